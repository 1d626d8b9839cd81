/*
 * Tests the skull display block and checks that the camera and skull display blocks and the
 * network payloads load without the client's classes. The first test places a display on stone,
 * puts a skull on it, sets an offset through its settings screen and checks where the block entity
 * renderer draws the skull. It does this by recording the pose translation at each popPose. It
 * then takes the skull off while sneaking, puts it back as a creative player, and breaks the block
 * to count the dropped skulls. The second test loads the blocks and the network registration
 * through a class loader that refuses every client package.
 */
package net.gallavo.jurassicreborn.common.paleopad;

import static net.gallavo.jurassicreborn.Helpers.useOn;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.neoforged.fml.loading.StandInLoader;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.gallavo.jurassicreborn.client.screens.SkullDisplaySettingsScreen;
import net.gallavo.jurassicreborn.common.blocks.entities.SkullDisplayBlock;
import net.gallavo.jurassicreborn.common.blocks.entities.SkullDisplayBlockEntity;
import net.gallavo.jurassicreborn.common.blocks.entities.securitycamera.SecurityCameraBlock;
import net.gallavo.jurassicreborn.common.items.ModItems;
import net.gallavo.jurassicreborn.common.network.Network;

class SkullDisplayTest {
    /** Where the display's renderer draws: the pose it pops after drawing, once per draw (none when it draws nothing). */
    static List<Vector3f> drawnAt(SkullDisplayBlockEntity display) {
        // The stack starts from an identity pose, so each recorded translation is the renderer's
        // own offset inside the block.
        List<Vector3f> at = new ArrayList<>();
        PoseStack poses = new PoseStack() {
            @Override
            public void popPose() {
                // The translation is read before super.popPose, while the pose being popped is
                // still last(); after the call, last() would give its parent.
                at.add(last().pose().getTranslation(new Vector3f()));
                super.popPose();
            }
        };
        // Goes through the dispatcher's renderer for this block entity, with partial tick 0.5,
        // full-bright light and no overlay.
        Minecraft.getInstance().getBlockEntityRenderDispatcher().getRenderer(display)
                .render(display, 0.5F, poses, MultiBufferSource.immediate(null), LightTexture.FULL_BRIGHT, OverlayTexture.NO_OVERLAY);
        return at;
    }

    @Test
    void skullDisplayHoldsASkullDrawnWithTheOffsetsFromItsScreen() {
        StandInLoader host = StandInLoader.get();
        Minecraft mc = Minecraft.getInstance();
        // The player and block sit near x 9100, apart from the x ranges the camera tests use in
        // the same level.
        ServerPlayer player = host.newPlayer("skull_editor", 9100.5, 65, 2.5);
        LocalPlayer client = host.connectClient(player);
        BlockPos ground = new BlockPos(9100, 64, 0);
        BlockPos pos = ground.above();
        host.level().setBlockAndUpdate(ground, Blocks.STONE.defaultBlockState());
        useOn(client, new ItemStack(ModItems.SKULL_DISPLAY.get()), ground);
        SkullDisplayBlockEntity display = (SkullDisplayBlockEntity) host.level().getBlockEntity(pos);
        // An empty display pops no pose, so the list stays empty.
        assertTrue(drawnAt(display).isEmpty());

        // One skull goes on; an empty hand still opens the settings
        useOn(client, new ItemStack(Items.SKELETON_SKULL, 2), pos);
        // A stack of two leaves one in hand, so the display takes a single skull.
        assertEquals(1, client.getMainHandItem().getCount());
        // The player is not sneaking, so an empty hand opens the settings screen rather than
        // taking the skull off.
        useOn(client, ItemStack.EMPTY, pos);

        // Offset X becomes 0.25, then Done
        Screen screen = assertInstanceOf(SkullDisplaySettingsScreen.class, mc.screen);
        int centerX = screen.width / 2;
        // The screen's rows are placed from 55 pixels above its vertical centre; the clicks below
        // use the same layout.
        int top = screen.height / 2 - 55;
        // Focuses the Offset X field on the first row, 15 pixels left of centre.
        screen.mouseClicked(centerX - 15, top + 5, 0);
        // Backspace (GLFW key 259) deletes from the field's current text before 0.25 is typed.
        screen.keyPressed(259, 0, 0);
        "0.25".chars().forEach(c -> screen.charTyped((char) c, 0));
        // Clicks the Done button below the fourth row on the left side: if the height is 240, top
        // is 65 and y is 65 + 78 + 17 = 160.
        screen.mouseClicked(centerX - 105, top + 26 * 3 + 17, 0);

        assertNull(mc.screen);
        // Only X changed: Y stays 0 and the stand red scale stays at 1, so the draw lands at 0.5 +
        // 0.25 = 0.75 on x.
        assertEquals(0.25F, display.getNoStandOffsetX());
        assertEquals(0.0F, display.getNoStandOffsetY());
        assertEquals(1.0F, display.getStandRedScale());
        // The skull is drawn at the block's centre, moved by the offsets
        assertEquals(List.of(new Vector3f(0.75F, 0.5F, 0.5F)), drawnAt(display));

        // Sneaking with an empty hand takes it back
        player.setShiftKeyDown(true);
        // The server player is used here because that is where sneaking was set.
        useOn(player, ItemStack.EMPTY, pos);
        assertTrue(player.getMainHandItem().is(Items.SKELETON_SKULL));
        assertTrue(drawnAt(display).isEmpty());

        // Put on again by a creative player, who keeps the skull, and broken, the display gives back its one skull
        player.setShiftKeyDown(false);
        player.setGameMode(GameType.CREATIVE);
        // The held stack itself is put on; in creative the count stays at 1.
        useOn(player, player.getMainHandItem(), pos);
        assertEquals(1, player.getMainHandItem().getCount());
        player.setGameMode(GameType.SURVIVAL);
        // Switching back to survival makes the break take the non-creative path.
        player.gameMode.destroyBlock(pos);
        // Counts skull item entities within 1.5 blocks of the block; exactly one is expected.
        assertEquals(1, host.level().getEntitiesOfClass(ItemEntity.class, new AABB(pos).inflate(1.5), e -> e.getItem().is(Items.SKELETON_SKULL)).size());
    }

    @Test
    void cameraAndSkullDisplayBlocksAndEveryPayloadLoadWithoutTheClientsClasses() throws Exception {
        // As on a dedicated server, the client's classes are missing where the mod and the game's classes are loaded
        URL classes = SkullDisplayBlock.class.getProtectionDomain().getCodeSource().getLocation();
        // The test's own loader is the parent, so any class this loader cannot define itself comes
        // from there.
        try (URLClassLoader server = new URLClassLoader(new URL[] {classes}, getClass().getClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                // Client packages are refused outright, so any reference to them during linking
                // fails, as it would on a dedicated server.
                if (name.startsWith("net.minecraft.client.") || name.startsWith("com.mojang.blaze3d.") || name.startsWith("net.gallavo.jurassicreborn.client.")) {
                    throw new ClassNotFoundException(name);
                }
                // Child-first lookup means a class found at the mod's location is defined by this
                // loader, so its references come back through this method rather than through the
                // parent, which can see the client classes.
                synchronized (getClassLoadingLock(name)) {
                    Class<?> loaded = findLoadedClass(name);
                    if (loaded != null) {
                        return loaded;
                    }
                    try {
                        return findClass(name);
                    } catch (ClassNotFoundException notHere) {
                        // Game and library classes outside the mod's location fall back to normal
                        // parent delegation.
                        return super.loadClass(name, resolve);
                    }
                }
            }
        }) {
            // Initialising a class first links and verifies it, which loads every class its code needs to check
            for (Class<?> block : List.of(SecurityCameraBlock.class, SkullDisplayBlock.class)) {
                // Passing true initialises each block class inside the server loader and does not
                // just load it.
                Class.forName(block.getName(), true, server);
            }
            // Registering the payloads, as the server does, initialises each payload class
            Class<?> event = server.loadClass(RegisterPayloadHandlersEvent.class.getName());
            // register is static, so the target is null; any class it cannot find surfaces as an
            // exception that fails the test.
            Class.forName(Network.class.getName(), true, server).getMethod("register", event).invoke(null, event.getConstructor().newInstance());
        }
    }
}
