// Stand-in of Minecraft's EntityType with its Builder and the vanilla types the mod and the tests use.
package net.minecraft.world.entity;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityType<T extends Entity> {
    public static final EntityType<Villager> f_20492_ = vanilla("villager", Villager::new, MobCategory.MISC, Mob.m_21552_());
    public static final EntityType<IronGolem> f_20460_ = vanilla("iron_golem", IronGolem::new, MobCategory.MISC, Mob.m_21552_());
    public static final EntityType<Zombie> f_20501_ = vanilla("zombie", Zombie::new, MobCategory.MONSTER, Monster.m_33035_());
    public static final EntityType<Cow> f_20557_ = vanilla("cow", Cow::new, MobCategory.CREATURE, Mob.m_21552_());
    /** The entity type registry's default. */
    public static final EntityType<Pig> f_20510_ = vanilla("pig", Pig::new, MobCategory.CREATURE, Mob.m_21552_());
    public static final EntityType<Player> f_20532_ = vanilla("player", null, MobCategory.MISC, LivingEntity.m_21183_());

    @Nullable
    private final EntityFactory<T> factory;
    private final MobCategory category;

    /**
     * Only factory and category are kept; Minecraft's type also holds size, fire immunity,
     * tracking range and more.
     */
    EntityType(@Nullable EntityFactory<T> factory, MobCategory category) {
        this.factory = factory;
        this.category = category;
    }

    private static <T extends Entity> EntityType<T> vanilla(String name, EntityFactory<T> factory, MobCategory category,
                                                            AttributeSupplier.Builder attributes) {
        EntityType<T> type = new EntityType<>(factory, category);
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("minecraft", name), type);
        DefaultAttributes.put(type, attributes.m_22265_());
        return type;
    }

    /** create */
    @Nullable
    public T m_20615_(Level level) { return factory == null ? null : factory.m_20721_(this, level); }

    /** getCategory */
    public MobCategory m_20674_() { return category; }

    /** toShortString: the id's path */
    public String m_147048_() {
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(this);
        return id == null ? "unregistered" : id.m_135815_();
    }

    @Override
    public String toString() { return "EntityType[" + m_147048_() + "]"; }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        /** create */
        T m_20721_(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        /** of */
        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        /** sized; no collision box is kept */
        public Builder<T> m_20699_(float width, float height) { return this; }

        /** build */
        public EntityType<T> m_20712_(String id) { return new EntityType<>(factory, category); }
    }
}
