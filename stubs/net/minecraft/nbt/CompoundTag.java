// Stand-in of Minecraft's CompoundTag: named values in a map; booleans are kept as bytes as the game does.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    private Number number(String key) {
        return values.get(key) instanceof Number n ? n : 0;
    }

    /** putBoolean */
    public void m_128379_(String key, boolean value) { values.put(key, (byte) (value ? 1 : 0)); }

    /** getBoolean */
    public boolean m_128471_(String key) { return number(key).byteValue() != 0; }

    /** putInt */
    public void m_128405_(String key, int value) { values.put(key, value); }

    /** getInt */
    public int m_128451_(String key) { return number(key).intValue(); }

    /** putLong */
    public void m_128356_(String key, long value) { values.put(key, value); }

    /** getLong */
    public long m_128454_(String key) { return number(key).longValue(); }

    /** putFloat */
    public void m_128350_(String key, float value) { values.put(key, value); }

    /** getFloat */
    public float m_128457_(String key) { return number(key).floatValue(); }

    /** putDouble */
    public void m_128347_(String key, double value) { values.put(key, value); }

    /** getDouble */
    public double m_128459_(String key) { return number(key).doubleValue(); }

    /** putString */
    public void m_128359_(String key, String value) { values.put(key, value); }

    /** getString */
    public String m_128461_(String key) { return values.get(key) instanceof String s ? s : ""; }

    /** put */
    public Tag m_128365_(String key, Tag value) { return (Tag) values.put(key, value); }

    /** getCompound */
    public CompoundTag m_128469_(String key) {
        return values.get(key) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    /** putUUID */
    public void m_128362_(String key, UUID value) { values.put(key, value); }

    /** getUUID */
    public UUID m_128342_(String key) { return (UUID) values.get(key); }

    /** contains */
    public boolean m_128441_(String key) { return values.containsKey(key); }

    /** isEmpty */
    public boolean m_128456_() { return values.isEmpty(); }

    /** copy */
    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        // Only nested compounds are copied; any other Tag stored through put is shared with the
        // copy, whereas Minecraft copies every nested tag.
        values.forEach((k, v) -> copy.values.put(k, v instanceof CompoundTag tag ? tag.m_6426_() : v));
        return copy;
    }

    @Override
    public String toString() { return values.toString(); }
}
