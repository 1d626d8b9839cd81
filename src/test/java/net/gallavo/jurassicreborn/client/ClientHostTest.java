package net.gallavo.jurassicreborn.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.fml.loading.StandInLoader;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.gallavo.jurassicreborn.client.render.block.SecurityCameraModelHandler;

class ClientHostTest {
    /** A one-slot menu whose client copy takes a number from the open packet. */
    static class OneSlotMenu extends AbstractContainerMenu {
        final int extra;

        OneSlotMenu(int id, Container container, int extra) {
            super(TYPE, id);
            this.extra = extra;
            addSlot(new Slot(container, 0, 80, 35));
        }

        @Override
        public ItemStack quickMoveStack(Player player, int index) {
            return ItemStack.EMPTY;
        }

        @Override
        public boolean stillValid(Player player) {
            return true;
        }
    }

    static final MenuType<OneSlotMenu> TYPE = IMenuTypeExtension.create((id, inventory, data) -> new OneSlotMenu(id, new SimpleContainer(1), data.readVarInt()));

    static class OneSlotScreen extends AbstractContainerScreen<OneSlotMenu> {
        OneSlotScreen(OneSlotMenu menu, Inventory inventory, Component title) {
            super(menu, inventory, title);
        }

        @Override
        protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        }
    }

    @Test
    void clientStartRegistersSubscribersAndScreenClicksReachTheServerMenu() {
        StandInLoader host = StandInLoader.get();
        Minecraft minecraft = Minecraft.getInstance();
        assertTrue(host.subscribers.contains(JurassicClient.class));
        assertNotSame(minecraft.getModelManager().getMissingModel(),
                minecraft.getModelManager().getModel(ModelResourceLocation.standalone(SecurityCameraModelHandler.BLACK_MODELS.head())));

        ServerPlayer server = host.newPlayer("client_host", 11000.5, 64, 0.5);
        LocalPlayer client = host.connectClient(server);
        assertSame(client, server.connection.clientPlayer);
        assertTrue(client.level().isClientSide);

        MenuScreens.register(TYPE, OneSlotScreen::new);
        SimpleContainer machine = new SimpleContainer(1);
        server.openMenu(new SimpleMenuProvider((id, inventory, player) -> new OneSlotMenu(id, machine, 0), Component.literal("Machine")),
                buf -> buf.writeVarInt(7));
        OneSlotScreen screen = assertInstanceOf(OneSlotScreen.class, minecraft.screen);
        assertEquals(7, screen.getMenu().extra);
        assertSame(screen.getMenu(), client.containerMenu);

        // The server's slot reaches the client's copy on the next tick; a click on it takes the stack on the server.
        machine.setItem(0, new ItemStack(Items.IRON_INGOT, 5));
        host.tick(1);
        assertEquals(5, screen.getMenu().getSlot(0).getItem().getCount());
        int x = (screen.width - 176) / 2 + 81;
        int y = (screen.height - 166) / 2 + 36;
        assertTrue(screen.mouseClicked(x, y, 0));
        assertTrue(machine.isEmpty());
        assertEquals(5, server.containerMenu.getCarried().getCount());
        assertTrue(screen.getMenu().getSlot(0).getItem().isEmpty());

        // Escape closes the screen and the server menu; the carried stack goes back to the shared inventory.
        assertTrue(screen.keyPressed(256, 0, 0));
        assertNull(minecraft.screen);
        assertSame(server.inventoryMenu, server.containerMenu);
        assertEquals(5, client.getInventory().items.stream().mapToInt(ItemStack::getCount).sum());
    }
}
