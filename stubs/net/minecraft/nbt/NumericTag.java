// Stand-in for Minecraft's NumericTag: the common base of the number tags, converting between widths.
package net.minecraft.nbt;

public abstract class NumericTag implements Tag {
    public abstract Number getAsNumber();

    // Number's own narrowing, as a Java cast does it; the floating-point tags floor their whole-number reads instead.
    public long getAsLong() {
        return getAsNumber().longValue();
    }

    public int getAsInt() {
        return getAsNumber().intValue();
    }

    // The low bits of the int read.
    public short getAsShort() {
        return (short) getAsInt();
    }

    public byte getAsByte() {
        return (byte) getAsInt();
    }

    public double getAsDouble() {
        return getAsNumber().doubleValue();
    }

    public float getAsFloat() {
        return getAsNumber().floatValue();
    }

    // Each tag type boxes to its own Number class, so equal tags share type and value (floating-point bitwise).
    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof NumericTag t && t.getAsNumber().equals(getAsNumber());
    }

    @Override
    public int hashCode() {
        return getAsNumber().hashCode();
    }

    @Override
    public String toString() {
        return getAsString();
    }
}
