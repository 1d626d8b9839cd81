// Stand-in for Minecraft's LocalPlayer: the client's player, standing for one server player and showing its inventory.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;

public class LocalPlayer extends net.minecraft.world.entity.player.Player {
    private final Minecraft minecraft;
    /** The server player this client plays (the connection's other end). */
    public final ServerPlayer serverPlayer;

    public LocalPlayer(Minecraft minecraft, ClientLevel level, ServerPlayer serverPlayer) {
        super(level, serverPlayer.getScoreboardName(), serverPlayer.getInventory());
        this.minecraft = minecraft;
        this.serverPlayer = serverPlayer;
        setId(serverPlayer.getId());
        setUUID(serverPlayer.getUUID());
        getInventory().selected = serverPlayer.getInventory().selected;
        moveTo(serverPlayer.getX(), serverPlayer.getY(), serverPlayer.getZ(), serverPlayer.getYRot(), serverPlayer.getXRot());
    }

    @Override
    public boolean isLocalPlayer() {
        return true;
    }

    @Override
    public boolean isCreative() {
        return serverPlayer.isCreative();
    }

    @Override
    public boolean isSpectator() {
        return serverPlayer.isSpectator();
    }

    /** Closes the menu on the server too, then the screen (whose removal releases the client's copy of the menu). */
    @Override
    public void closeContainer() {
        serverPlayer.closeContainer();
        if (minecraft.screen != null) {
            minecraft.setScreen(null);
        }
        containerMenu = inventoryMenu;
    }
}
