// Stand-in for Minecraft's ServerGamePacketListenerImpl: a player's link to its client; here the client lives in the same process.
package net.minecraft.server.network;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;
    /** The client-side player this connection delivers to, or null when no client is attached. */
    public Player clientPlayer;

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }
}
