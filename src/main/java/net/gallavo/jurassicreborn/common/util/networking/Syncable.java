/*
 * Contract for objects that list their synced fields and read incoming packet data from a ByteBuf.
 */
package net.gallavo.jurassicreborn.common.util.networking;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.NonNullList;

public interface Syncable {

    NonNullList getSyncFields(NonNullList syncFields);

    void packetDataHandler(ByteBuf data);

}
