// Stand-in of Minecraft's Entity: type, level, position, rotation, UUID, tags, persistent data and removal.
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;

public abstract class Entity {
    public enum RemovalReason { KILLED, DISCARDED }

    private final EntityType<?> type;
    private final Level level;
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;
    private UUID uuid = UUID.randomUUID();
    /**
     * No limit on tags here; Minecraft's addTag refuses more than 1024.
     */
    private final Set<String> tags = new HashSet<>();
    private CompoundTag persistentData = new CompoundTag();
    private boolean shiftKeyDown;
    @Nullable
    private RemovalReason removalReason;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    /** getType */
    public EntityType<?> m_6095_() { return type; }

    /** level */
    public Level m_9236_() { return level; }

    /** getX */
    public double m_20185_() { return x; }

    /** getY */
    public double m_20186_() { return y; }

    /** getZ */
    public double m_20189_() { return z; }

    /** setPos */
    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** getYRot */
    public float m_146908_() { return yRot; }

    /** setYRot */
    public void m_146922_(float value) { yRot = value; }

    /** getXRot */
    public float m_146909_() { return xRot; }

    /** setXRot */
    public void m_146926_(float value) { xRot = value; }

    /** getUUID */
    public UUID m_20148_() { return uuid; }

    /** getTags */
    public Set<String> m_19880_() { return tags; }

    /** addTag */
    public boolean m_20049_(String tag) { return tags.add(tag); }

    /** removeTag */
    public boolean m_20137_(String tag) { return tags.remove(tag); }

    /** Forge: data kept with the entity across saves. */
    public CompoundTag getPersistentData() { return persistentData; }

    /** isShiftKeyDown */
    public boolean m_6144_() { return shiftKeyDown; }

    /** setShiftKeyDown */
    public void m_20260_(boolean value) { shiftKeyDown = value; }

    /** isAlive */
    public boolean m_6084_() { return removalReason == null; }

    /** isRemoved */
    public boolean m_213877_() { return removalReason != null; }

    /** remove */
    public void m_142687_(RemovalReason reason) { removalReason = reason; }

    /** saveWithoutId */
    public CompoundTag m_20240_(CompoundTag tag) {
        // Keys and layout differ from Minecraft's, which stores Pos and Rotation as lists, UUID as
        // an int array and Tags as a string list.
        tag.m_128347_("PosX", x);
        tag.m_128347_("PosY", y);
        tag.m_128347_("PosZ", z);
        tag.m_128350_("YRot", yRot);
        tag.m_128350_("XRot", xRot);
        tag.m_128362_("UUID", uuid);
        tag.m_128359_("Tags", String.join(",", tags));
        tag.m_128365_("ForgeData", persistentData.m_6426_());
        m_7380_(tag);
        return tag;
    }

    /** load */
    public void m_20258_(CompoundTag tag) {
        m_6034_(tag.m_128459_("PosX"), tag.m_128459_("PosY"), tag.m_128459_("PosZ"));
        yRot = tag.m_128457_("YRot");
        xRot = tag.m_128457_("XRot");
        if (tag.m_128441_("UUID")) uuid = tag.m_128342_("UUID");
        tags.clear();
        // A tag containing a comma comes back split in two, which Minecraft's list storage avoids.
        for (String t : tag.m_128461_("Tags").split(",")) if (!t.isEmpty()) tags.add(t);
        persistentData = tag.m_128469_("ForgeData").m_6426_();
        m_7378_(tag);
    }

    /** addAdditionalSaveData */
    protected void m_7380_(CompoundTag tag) {
    }

    /** readAdditionalSaveData */
    protected void m_7378_(CompoundTag tag) {
    }
}
