/*
 * Lets a server player look through a security camera. begin records the player's place and game
 * mode, switches them to spectator and moves them to the camera's eye point, and end puts them
 * back. Sessions live in a static map keyed by player UUID. The same pre-camera state is also
 * written to the player's persistent data, so a later end or login without a session can still
 * restore it. Every tenth tick the viewer is placed back at the camera, and a rotation update
 * moves them at once. A session ends when its camera block entity is missing, on removal or at
 * logout.
 */
package net.gallavo.jurassicreborn.common.paleopad;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;
import net.gallavo.jurassicreborn.common.blocks.entities.securitycamera.SecurityCameraBlockEntity;
import net.gallavo.jurassicreborn.common.network.CloseSecurityCameraViewPacket;
import net.gallavo.jurassicreborn.common.network.Network;
import net.gallavo.jurassicreborn.common.network.OpenSecurityCameraViewPacket;

@EventBusSubscriber(modid = "jurassicreborn")
public final class SecurityCameraSessionManager {
    /**
     * Key of the recovery compound in the player's persistent data.
     */
    private static final String RECOVERY_TAG = "JurassicRebornSecurityCameraRecovery";
    /**
     * ConcurrentHashMap lets onCameraRemoved iterate entries while end removes them, which a plain
     * HashMap iterator would reject.
     */
    private static final Map<UUID, Session> SESSIONS = new ConcurrentHashMap<>();

    private SecurityCameraSessionManager() {
    }

    /**
     * The original* fields are what restore puts back; cameraDimension and cameraPos identify the
     * camera being viewed.
     */
    private record Session(
        ResourceKey<Level> originalDimension,
        double originalX,
        double originalY,
        double originalZ,
        float originalYaw,
        float originalPitch,
        GameType originalGameMode,
        ResourceKey<Level> cameraDimension,
        BlockPos cameraPos
    ) {
    }

    /**
     * Returns false, doing nothing, when the camera's level is not a ServerLevel or the player is
     * riding something.
     */
    public static boolean begin(ServerPlayer player, SecurityCameraBlockEntity camera) {
        if (!(camera.getLevel() instanceof ServerLevel cameraLevel)) {
            return false;
        }
        if (player.isPassenger()) {
            player.displayClientMessage(Component.literal("Dismount before opening a security camera."), true);
            return false;
        }
        // Closes any earlier session first, so switching from one camera to another records the
        // player's real position, not the first camera's eye point. With no session, it applies
        // any leftover recovery tag.
        end(player, false, null);
        Session session = new Session(
            player.level().dimension(),
            player.getX(),
            player.getY(),
            player.getZ(),
            player.getYRot(),
            player.getXRot(),
            player.gameMode.getGameModeForPlayer(),
            cameraLevel.dimension(),
            camera.getBlockPos().immutable()
        );
        SESSIONS.put(player.getUUID(), session);
        // Recovery data is written before the game mode and position change, so a crash after this
        // point can still be undone.
        writeRecovery(player, session);
        player.setGameMode(GameType.SPECTATOR);
        teleportToCamera(player, cameraLevel, camera);
        // The client receives the camera's dimension, position, name, pan, tilt and facing to set
        // up its view.
        Network.sendTo(player, new OpenSecurityCameraViewPacket(
            cameraLevel.dimension().location().toString(),
            camera.getBlockPos(),
            camera.getName().getString(),
            camera.getPan(),
            camera.getTilt(),
            camera.getFacing()
        ));
        return true;
    }

    /**
     * True only when the player's session points at this exact dimension and position.
     */
    public static boolean isViewing(ServerPlayer player, ResourceKey<Level> dimension, BlockPos pos) {
        Session session = SESSIONS.get(player.getUUID());
        return session != null && session.cameraDimension.equals(dimension) && session.cameraPos.equals(pos);
    }

    /**
     * Ignored unless the player is viewing that camera. If its level or block entity is gone, the
     * session ends with a message. Otherwise the new rotation is applied and the player is
     * re-placed, so their view follows the camera's new yaw and pitch.
     */
    public static void updateRotation(ServerPlayer player, ResourceKey<Level> dimension, BlockPos pos, float pan, float tilt) {
        if (!isViewing(player, dimension, pos) || player.getServer() == null) {
            return;
        }
        ServerLevel level = player.getServer().getLevel(dimension);
        if (level == null || !(level.getBlockEntity(pos) instanceof SecurityCameraBlockEntity camera)) {
            end(player, true, "Camera is no longer available.");
            return;
        }
        camera.setRotation(pan, tilt);
        teleportToCamera(player, level, camera);
    }

    public static void end(ServerPlayer player) {
        end(player, false, null);
    }

    /**
     * With no session, falls back to applying a stored recovery tag. With one, it restores the
     * player, clears the tag and, only when asked, tells the client why the view closed.
     */
    private static void end(ServerPlayer player, boolean notifyClient, String reason) {
        Session session = SESSIONS.remove(player.getUUID());
        if (session == null) {
            restoreRecovery(player);
            return;
        }
        restore(player, session);
        clearRecovery(player);
        if (notifyClient) {
            Network.sendTo(player, new CloseSecurityCameraViewPacket(reason == null ? "Camera view closed." : reason));
        }
    }

    /**
     * Ends every session watching that camera. A session is left in place when there is no running
     * server or its player is not online.
     */
    public static void onCameraRemoved(ResourceKey<Level> dimension, BlockPos pos) {
        for (Map.Entry<UUID, Session> entry : SESSIONS.entrySet()) {
            Session session = entry.getValue();
            if (!session.cameraDimension.equals(dimension) || !session.cameraPos.equals(pos)) {
                continue;
            }
            MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
            if (server == null) {
                continue;
            }
            ServerPlayer player = server.getPlayerList().getPlayer(entry.getKey());
            if (player != null) {
                end(player, true, "The security camera was removed.");
            }
        }
    }

    /**
     * Builds the eye point from the block center, pushed 0.28 toward the facing and raised 0.66.
     * For example, a camera at (10, 64, 20) facing north gives an eye at (10.5, 64.66, 19.72).
     * Feet are placed one eye height lower so the eyes land on that point. Motion and fall
     * distance are zeroed, and body and head are turned to the camera's view.
     */
    private static void teleportToCamera(ServerPlayer player, ServerLevel level, SecurityCameraBlockEntity camera) {
        Direction facing = camera.getFacing();
        double eyeX = camera.getBlockPos().getX() + 0.5 + facing.getStepX() * 0.28;
        double eyeY = camera.getBlockPos().getY() + 0.66;
        double eyeZ = camera.getBlockPos().getZ() + 0.5 + facing.getStepZ() * 0.28;
        double feetY = eyeY - player.getEyeHeight();
        player.teleportTo(level, eyeX, feetY, eyeZ, camera.getViewYaw(), camera.getViewPitch());
        player.setDeltaMovement(0.0, 0.0, 0.0);
        player.fallDistance = 0.0F;
        player.setYRot(camera.getViewYaw());
        player.setXRot(camera.getViewPitch());
        player.yHeadRot = camera.getViewYaw();
        player.yBodyRot = camera.getViewYaw();
    }

    /**
     * Sends the player to the overworld if the original dimension no longer exists. With no
     * server, nothing is restored, not even the game mode.
     */
    private static void restore(ServerPlayer player, Session session) {
        MinecraftServer server = player.getServer();
        if (server == null) {
            return;
        }
        ServerLevel destination = server.getLevel(session.originalDimension);
        if (destination == null) {
            destination = server.overworld();
        }
        player.setGameMode(session.originalGameMode);
        player.teleportTo(destination, session.originalX, session.originalY, session.originalZ, session.originalYaw, session.originalPitch);
    }

    // Persists the pre-camera state so it can be restored after a crash or relog.
    private static void writeRecovery(ServerPlayer player, Session session) {
        CompoundTag tag = new CompoundTag();
        tag.putString("Dimension", session.originalDimension.location().toString());
        tag.putDouble("X", session.originalX);
        tag.putDouble("Y", session.originalY);
        tag.putDouble("Z", session.originalZ);
        tag.putFloat("Yaw", session.originalYaw);
        tag.putFloat("Pitch", session.originalPitch);
        // Stored by name; restoreRecovery parses it back with survival as the fallback.
        tag.putString("GameMode", session.originalGameMode.getName());
        player.getPersistentData().put(RECOVERY_TAG, tag);
    }

    private static void clearRecovery(ServerPlayer player) {
        player.getPersistentData().remove(RECOVERY_TAG);
    }

    /**
     * Acts only when a recovery compound exists, and always removes it afterward. A dimension that
     * cannot be parsed drops the tag without moving the player, and an unknown dimension sends
     * them to the overworld.
     */
    private static void restoreRecovery(ServerPlayer player) {
        CompoundTag persistent = player.getPersistentData();
        if (!persistent.contains(RECOVERY_TAG, Tag.TAG_COMPOUND)) {
            return;
        }
        CompoundTag tag = persistent.getCompound(RECOVERY_TAG);
        ResourceLocation id = ResourceLocation.tryParse(tag.getString("Dimension"));
        if (id == null || player.getServer() == null) {
            clearRecovery(player);
            return;
        }
        ResourceKey<Level> dimension = ResourceKey.create(Registries.DIMENSION, id);
        ServerLevel destination = player.getServer().getLevel(dimension);
        if (destination == null) {
            destination = player.getServer().overworld();
        }
        GameType gameType = GameType.byName(tag.getString("GameMode"), GameType.SURVIVAL);
        player.setGameMode(gameType);
        player.teleportTo(destination, tag.getDouble("X"), tag.getDouble("Y"), tag.getDouble("Z"), tag.getFloat("Yaw"), tag.getFloat("Pitch"));
        clearRecovery(player);
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        Session session = SESSIONS.get(player.getUUID());
        if (session == null || player.tickCount % 10 != 0 || player.getServer() == null) {
            return;
        }
        ServerLevel level = player.getServer().getLevel(session.cameraDimension);
        if (level == null || !(level.getBlockEntity(session.cameraPos) instanceof SecurityCameraBlockEntity camera)) {
            end(player, true, "Camera is no longer available.");
            return;
        }
        teleportToCamera(player, level, camera);
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        Session session = SESSIONS.remove(player.getUUID());
        if (session != null) {
            restore(player, session);
        }
    }

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            restoreRecovery(player);
        }
    }
}
