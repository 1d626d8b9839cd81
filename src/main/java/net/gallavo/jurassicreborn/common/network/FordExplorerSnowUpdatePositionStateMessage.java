/*
 * A clientbound payload pairing an entity id with a block position for the vehicle's rail state.
 * The codec writes the id as a var-int and then the position, and reads them back in that order.
 * The handler, queued onto the main thread, passes the position to the matching
 * FordExplorerSnowEntity in the receiving player's level.
 */
package net.gallavo.jurassicreborn.common.network;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.gallavo.jurassicreborn.JurassicReborn;
import net.gallavo.jurassicreborn.common.entities.vehicle.FordExplorerSnowEntity;

/**
 * Clientbound. Tells clients which tour rail a Ford Explorer is on (FordExplorerSnowEntity.INACTIVE
 * for none).
 */
public class FordExplorerSnowUpdatePositionStateMessage implements CustomPacketPayload {
    public static final Type<FordExplorerSnowUpdatePositionStateMessage> TYPE = new Type<>(JurassicReborn.resource("ford_explorer_snow_update_position_state"));
    /**
     * The decoder reads fields in the order encode writes them; changing either side alone breaks
     * every message of this type.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, FordExplorerSnowUpdatePositionStateMessage> STREAM_CODEC = StreamCodec.of(
            (buffer, message) -> message.encode(buffer), buffer -> new FordExplorerSnowUpdatePositionStateMessage(buffer.readVarInt(), buffer.readBlockPos()));

    private final int entityId;
    /**
     * The rail position as the server last set it, including the INACTIVE value.
     */
    private final BlockPos railPos;

    public FordExplorerSnowUpdatePositionStateMessage(int entityId, BlockPos railPos) {
        this.entityId = entityId;
        this.railPos = railPos;
    }

    private void encode(FriendlyByteBuf buffer) {
        buffer.writeVarInt(entityId);
        buffer.writeBlockPos(railPos);
    }

    @Override
    public Type<FordExplorerSnowUpdatePositionStateMessage> type() {
        return TYPE;
    }

    public static void handle(FordExplorerSnowUpdatePositionStateMessage message, IPayloadContext context) {
        context.enqueueWork(() -> {
            // Messages for entities this client has not loaded, or of another type, are ignored.
            if (context.player().level().getEntity(message.entityId) instanceof FordExplorerSnowEntity ford)
                ford.applyServerRailSync(message.railPos);
        });
    }
}
