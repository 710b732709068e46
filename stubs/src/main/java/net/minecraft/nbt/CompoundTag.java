// Stand-in for Minecraft: an NBT compound, a map of named typed values.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CompoundTag implements Tag {
    /**
     * Keeps insertion order, while Minecraft's compound uses a hash map, so code must not rely on
     * key order.
     */
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public CompoundTag() {
    }

    private Number num(String key) {
        return tags.get(key) instanceof NumericTag n ? n.m_8103_() : 0;
    }

    // put
    public Tag m_128365_(String key, Tag tag) {
        return tags.put(key, tag);
    }

    // putByte
    public void m_128344_(String key, byte v) {
        tags.put(key, new NumericTag((byte) 1, v));
    }

    // putBoolean
    public void m_128379_(String key, boolean v) {
        m_128344_(key, (byte) (v ? 1 : 0));
    }

    // putInt
    public void m_128405_(String key, int v) {
        tags.put(key, new NumericTag((byte) 3, v));
    }

    // putLong
    public void m_128356_(String key, long v) {
        tags.put(key, new NumericTag((byte) 4, v));
    }

    // putFloat
    public void m_128350_(String key, float v) {
        tags.put(key, new NumericTag((byte) 5, v));
    }

    // putDouble
    public void m_128347_(String key, double v) {
        tags.put(key, new NumericTag((byte) 6, v));
    }

    // putString
    public void m_128359_(String key, String v) {
        tags.put(key, StringTag.m_129297_(v));
    }

    // putUUID: stored as four ints
    public void m_128362_(String key, UUID id) {
        long m = id.getMostSignificantBits();
        long l = id.getLeastSignificantBits();
        tags.put(key, new IntArrayTag(new int[]{(int) (m >> 32), (int) m, (int) (l >> 32), (int) l}));
    }

    // hasUUID
    public boolean m_128403_(String key) {
        return tags.get(key) instanceof IntArrayTag t && t.m_128648_().length == 4;
    }

    // getUUID
    public UUID m_128342_(String key) {
        if (!m_128403_(key)) {
            throw new IllegalArgumentException("Expected UUID-Tag to be of type 11, but found " + m_128435_(key) + ".");
        }
        int[] a = ((IntArrayTag) tags.get(key)).m_128648_();
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }

    // getByte
    public byte m_128445_(String key) {
        return num(key).byteValue();
    }

    // getBoolean
    public boolean m_128471_(String key) {
        return m_128445_(key) != 0;
    }

    // getInt
    public int m_128451_(String key) {
        return num(key).intValue();
    }

    // getLong
    public long m_128454_(String key) {
        return num(key).longValue();
    }

    // getFloat
    public float m_128457_(String key) {
        return num(key).floatValue();
    }

    // getDouble
    public double m_128459_(String key) {
        return num(key).doubleValue();
    }

    // getString: empty when missing or not a string
    public String m_128461_(String key) {
        return tags.get(key) instanceof StringTag s ? s.m_7916_() : "";
    }

    // getCompound: a new empty compound when missing (not stored)
    public CompoundTag m_128469_(String key) {
        return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    // getList: a new empty list when missing or of another element type
    public ListTag m_128437_(String key, int type) {
        if (tags.get(key) instanceof ListTag l && (l.isEmpty() || l.m_7264_() == type)) {
            return l;
        }
        return new ListTag();
    }

    // getTagType: 0 when missing
    public byte m_128435_(String key) {
        Tag t = tags.get(key);
        return t == null ? 0 : t.m_7060_();
    }

    // contains
    public boolean m_128441_(String key) {
        return tags.containsKey(key);
    }

    // remove
    public void m_128473_(String key) {
        tags.remove(key);
    }

    // getAllKeys
    public Set<String> m_128431_() {
        return tags.keySet();
    }

    @Override
    public byte m_7060_() {
        return 10;
    }

    @Override
    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((k, v) -> copy.tags.put(k, v.m_6426_()));
        return copy;
    }

    @Override
    public String m_7916_() {
        // Gives Java map text with key=value entries inside braces, not the SNBT key:value form
        // that Minecraft writes.
        return tags.toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompoundTag c && c.tags.equals(tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }

    @Override
    public String toString() {
        return m_7916_();
    }
}
