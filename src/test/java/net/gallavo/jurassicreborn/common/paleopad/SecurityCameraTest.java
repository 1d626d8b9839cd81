package net.gallavo.jurassicreborn.common.paleopad;

import static net.gallavo.jurassicreborn.Helpers.lastMessage;
import static net.gallavo.jurassicreborn.Helpers.useOn;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.loading.StandInLoader;
import net.gallavo.jurassicreborn.client.screens.PaleoPadScreen;
import net.gallavo.jurassicreborn.client.screens.SecurityCameraNameScreen;
import net.gallavo.jurassicreborn.client.screens.SecurityCameraViewScreen;
import net.gallavo.jurassicreborn.common.blocks.entities.securitycamera.SecurityCameraBlockEntity;
import net.gallavo.jurassicreborn.common.items.ModItems;
import net.gallavo.jurassicreborn.common.util.networking.PlayerData;

class SecurityCameraTest {
    static final StandInLoader HOST = StandInLoader.get();
    static final ServerLevel LEVEL = HOST.level();
    static final Minecraft MC = Minecraft.getInstance();
    static final SecurityCameraApp CAMERAS = (SecurityCameraApp) AppHandler.INSTANCE.securityCameras;

    /** A camera placed on stone at (x, 64, z) by the client, which then names it through the screen that opens. */
    static SecurityCameraBlockEntity placeAndName(LocalPlayer client, int x, int z, String suffix) {
        BlockPos ground = new BlockPos(x, 64, z);
        LEVEL.setBlockAndUpdate(ground, Blocks.STONE.defaultBlockState());
        useOn(client, new ItemStack(ModItems.SECURITY_CAMERA.get()), ground);
        Screen naming = assertInstanceOf(SecurityCameraNameScreen.class, MC.screen);
        suffix.chars().forEach(c -> naming.charTyped((char) c, 0));
        naming.keyPressed(257, 0, 0);
        return (SecurityCameraBlockEntity) LEVEL.getBlockEntity(ground.above());
    }

    /** Clicks the first card of the camera app on the open PaleoPad. */
    static void viewFirstCamera() {
        Screen pad = assertInstanceOf(PaleoPadScreen.class, MC.screen);
        pad.mouseClicked(pad.width / 2 - 115 + 10, 65 + 20, 0);
    }

    @Test
    void cameraIsNamedListedViewedTurnedAndLeft() {
        ServerPlayer player = HOST.newPlayer("camera_viewer", 9000.5, 65, 3.5);
        LocalPlayer client = HOST.connectClient(player);
        SecurityCameraBlockEntity camera = placeAndName(client, 9000, 0, " North");

        // Naming registers the camera and opens the PaleoPad on the camera list, which is saved as opened
        assertEquals("Security Camera North", camera.getName().getString());
        assertInstanceOf(PaleoPadScreen.class, MC.screen);
        assertTrue(PlayerData.get(player).getAppdata().getCompound(CAMERAS.getName()).getBoolean("PreviouslyOpened"));
        assertEquals("Security Camera North", CAMERAS.getCameras().get(0).name);
        assertTrue(CAMERAS.getCameras().get(0).loaded);

        viewFirstCamera();
        SecurityCameraViewScreen view = assertInstanceOf(SecurityCameraViewScreen.class, MC.screen);
        assertTrue(player.isSpectator());
        assertEquals(0.5 - 0.28, player.getZ(), 1e-6);
        assertEquals(Direction.NORTH, camera.getFacing());
        assertEquals(camera.getViewYaw(), player.getYRot());

        // The view leaves the world in sight: no menu background is painted over it
        int[] backgrounds = {0};
        Screen probe = new SecurityCameraViewScreen(Level.OVERWORLD.location(), camera.getBlockPos(), "Test", 0, 0, Direction.NORTH) {
            @Override
            public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
                backgrounds[0]++;
            }
        };
        probe.init(MC, view.width, view.height);
        probe.render(new GuiGraphics(), 0, 0, 0);
        assertEquals(0, backgrounds[0]);

        // Holding D pans right until the 90 degree limit; the head turns on the block
        view.keyPressed(68, 0, 0);
        for (int i = 0; i < 100; i++) {
            view.tick();
        }
        view.keyReleased(68, 0, 0);
        assertEquals(90.0F, camera.getPan());
        assertEquals(-90.0F, player.getYRot());

        // Esc puts the player back where they stood, in their own game mode
        view.keyPressed(256, 0, 0);
        assertNull(MC.screen);
        assertFalse(player.isSpectator());
        assertEquals(3.5, player.getZ(), 1e-6);

        // Viewing again from the pad's home page; the server pins the viewer to the camera, and ends the view when
        // the camera is broken
        client.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.PALEO_PAD.get()));
        MC.gameMode.useItem(client, InteractionHand.MAIN_HAND);
        Screen home = assertInstanceOf(PaleoPadScreen.class, MC.screen);
        home.mouseClicked(home.width / 2 - 100, 65 + 20 + 24 + 5, 0);
        viewFirstCamera();
        player.teleportTo(LEVEL, 9005, 70, 5, 0, 0);
        HOST.tick(10);
        assertEquals(0.5 - 0.28, player.getZ(), 1e-6);
        LEVEL.removeBlock(camera.getBlockPos(), false);
        assertNull(MC.screen);
        assertEquals(GameType.SURVIVAL, player.gameMode.getGameModeForPlayer());
        assertEquals("The security camera was removed.", lastMessage(client));
        CAMERAS.refresh(player);
        assertFalse(CAMERAS.getCameras().get(0).loaded);
    }

    @Test
    void viewerWhoDropsOutIsPutBackOnReturnWithTheirCameras() {
        ServerPlayer player = HOST.newPlayer("camera_dropout", 9010.5, 65, 3.5);
        player.setGameMode(GameType.CREATIVE);
        LocalPlayer client = HOST.connectClient(player);
        // A camera left unnamed is registered with the PaleoPad, which then opens on it
        BlockPos ground = new BlockPos(9010, 64, 0);
        LEVEL.setBlockAndUpdate(ground, Blocks.STONE.defaultBlockState());
        useOn(client, new ItemStack(ModItems.WHITE_SECURITY_CAMERA.get()), ground);
        MC.screen.keyPressed(256, 0, 0);
        BlockPos pos = ground.above();
        assertFalse(CAMERAS.isRegistered(player, Level.OVERWORLD, pos));
        useOn(client, new ItemStack(ModItems.PALEO_PAD.get()), pos);
        assertInstanceOf(PaleoPadScreen.class, MC.screen);
        viewFirstCamera();
        assertTrue(player.isSpectator());

        // The last save was made while viewing; the player then drops out and comes back from it
        CompoundTag saved = player.saveWithoutId(new CompoundTag());
        HOST.server().getPlayerList().remove(player);
        ServerPlayer back = new ServerPlayer(HOST.server(), LEVEL, "camera_dropout");
        back.load(saved);
        assertTrue(back.getZ() < 1.0);
        HOST.server().getPlayerList().placeNewPlayer(back);

        assertEquals(GameType.CREATIVE, back.gameMode.getGameModeForPlayer());
        assertEquals(3.5, back.getZ(), 1e-6);
        assertTrue(CAMERAS.isRegistered(back, Level.OVERWORLD, pos));
    }
}
