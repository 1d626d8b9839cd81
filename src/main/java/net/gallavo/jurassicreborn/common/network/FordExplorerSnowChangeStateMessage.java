/*
 * A clientbound payload carrying an entity id and an on-rails flag. The server builds it with the
 * constructor, and the codec writes the two fields through encode and reads them back in the same
 * order. The handler runs on the client's main thread, finds the entity in the receiving player's
 * level, and applies the flag.
 */
package net.gallavo.jurassicreborn.common.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.gallavo.jurassicreborn.JurassicReborn;
import net.gallavo.jurassicreborn.common.entities.vehicle.FordExplorerSnowEntity;

/**
 * Clientbound. Tells clients a Ford Explorer went onto or off its tour rails, which also changes
 * its box.
 */
public class FordExplorerSnowChangeStateMessage implements CustomPacketPayload {
    public static final Type<FordExplorerSnowChangeStateMessage> TYPE = new Type<>(JurassicReborn.resource("ford_explorer_snow_change_state"));
    /**
     * Encoding and decoding must agree on order: var-int entity id first, then the boolean.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, FordExplorerSnowChangeStateMessage> STREAM_CODEC = StreamCodec.of(
            (buffer, message) -> message.encode(buffer), buffer -> new FordExplorerSnowChangeStateMessage(buffer.readVarInt(), buffer.readBoolean()));

    /**
     * Network id of the entity, resolved again in the receiving client's level.
     */
    private final int entityId;
    private final boolean onRails;

    public FordExplorerSnowChangeStateMessage(int entityId, boolean onRails) {
        this.entityId = entityId;
        this.onRails = onRails;
    }

    private void encode(FriendlyByteBuf buffer) {
        buffer.writeVarInt(entityId);
        buffer.writeBoolean(onRails);
    }

    @Override
    public Type<FordExplorerSnowChangeStateMessage> type() {
        return TYPE;
    }

    public static void handle(FordExplorerSnowChangeStateMessage message, IPayloadContext context) {
        context.enqueueWork(() -> {
            // If the id is not loaded on this client, or belongs to something other than a
            // FordExplorerSnowEntity, the message is dropped.
            if (context.player().level().getEntity(message.entityId) instanceof FordExplorerSnowEntity ford) {
                ford.setOnRails(message.onRails);
            }
        });
    }
}
