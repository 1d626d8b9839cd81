// Stand-in for Minecraft's ByteBufCodecs: stream codecs for the basic wire types.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;
import net.minecraft.network.FriendlyByteBuf;

public final class ByteBufCodecs {
    public static final StreamCodec<ByteBuf, Integer> VAR_INT = StreamCodec.of(
            (buffer, value) -> friendly(buffer).writeVarInt(value), buffer -> friendly(buffer).readVarInt());

    private ByteBufCodecs() {
    }

    // The game helpers live on FriendlyByteBuf, so a plain buffer is wrapped to reach them.
    private static FriendlyByteBuf friendly(ByteBuf buffer) {
        return buffer instanceof FriendlyByteBuf friendly ? friendly : new FriendlyByteBuf(buffer);
    }
}
