// Stand-in for Minecraft's Tag: one NBT value, with its type id and binary payload writer.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public interface Tag {
    byte TAG_END = 0;
    byte TAG_BYTE = 1;
    byte TAG_SHORT = 2;
    byte TAG_INT = 3;
    byte TAG_LONG = 4;
    byte TAG_FLOAT = 5;
    byte TAG_DOUBLE = 6;
    byte TAG_BYTE_ARRAY = 7;
    byte TAG_STRING = 8;
    byte TAG_LIST = 9;
    byte TAG_COMPOUND = 10;
    byte TAG_INT_ARRAY = 11;
    byte TAG_LONG_ARRAY = 12;
    // Matches any of the numeric types in contains(key, type).
    int TAG_ANY_NUMERIC = 99;

    byte getId();

    Tag copy();

    // Writes the value only; the type id is written by whoever holds the tag.
    void write(DataOutput output) throws IOException;

    default String getAsString() {
        return toString();
    }
}
