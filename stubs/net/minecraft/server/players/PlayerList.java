// Stand-in for Minecraft's PlayerList: the players on the server.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public List<ServerPlayer> getPlayers() {
        return List.copyOf(players);
    }

    public ServerPlayer getPlayer(UUID uuid) {
        for (ServerPlayer player : players) {
            if (player.getUUID().equals(uuid)) {
                return player;
            }
        }
        return null;
    }

    public void placeNewPlayer(ServerPlayer player) {
        players.add(player);
        player.serverLevel().addFreshEntity(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /**
     * A dead player respawns (the client's respawn button): a new player with the same id replaces the old one in the
     * list and the level, taking over what restoreFrom carries. The stand-in world has no spawn point, so it stands
     * where the old one fell.
     */
    public ServerPlayer respawn(ServerPlayer player, boolean keepInventory, net.minecraft.world.entity.Entity.RemovalReason reason) {
        players.remove(player);
        player.serverLevel().removeEntity(player);
        ServerPlayer respawned = new ServerPlayer(server, player.serverLevel(), player.getScoreboardName());
        respawned.setUUID(player.getUUID());
        respawned.setId(player.getId());
        respawned.restoreFrom(player, keepInventory);
        respawned.moveTo(player.getX(), player.getY(), player.getZ(), player.getYRot(), player.getXRot());
        players.add(respawned);
        respawned.serverLevel().addFreshEntity(respawned);
        return respawned;
    }

    /** The player logs out. */
    public void remove(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        players.remove(player);
        player.remove(net.minecraft.world.entity.Entity.RemovalReason.UNLOADED_WITH_PLAYER);
    }
}
