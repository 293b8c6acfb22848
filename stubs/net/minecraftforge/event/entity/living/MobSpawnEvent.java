// Stand-in of Forge's MobSpawnEvent: the position check and finalize steps of a spawn.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraftforge.eventbus.api.Event;

/**
 * Carries no spawn coordinates here, unlike Forge's event.
 */
public class MobSpawnEvent extends Event {
    private final Mob mob;
    private final ServerLevelAccessor level;
    private final MobSpawnType spawnType;

    protected MobSpawnEvent(Mob mob, ServerLevelAccessor level, MobSpawnType spawnType) {
        this.mob = mob;
        this.level = level;
        this.spawnType = spawnType;
    }

    public Mob getEntity() { return mob; }

    public ServerLevelAccessor getLevel() { return level; }

    public MobSpawnType getSpawnType() { return spawnType; }

    /** DENY fails the position check. */
    public static class PositionCheck extends MobSpawnEvent {
        public PositionCheck(Mob mob, ServerLevelAccessor level, MobSpawnType spawnType) { super(mob, level, spawnType); }
    }

    public static class FinalizeSpawn extends MobSpawnEvent {
        private boolean spawnCancelled;

        public FinalizeSpawn(Mob mob, ServerLevelAccessor level, MobSpawnType spawnType) { super(mob, level, spawnType); }

        public void setSpawnCancelled(boolean cancel) { spawnCancelled = cancel; }

        public boolean isSpawnCancelled() { return spawnCancelled; }
    }
}
