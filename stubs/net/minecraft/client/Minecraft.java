// Stand-in for Minecraft's Minecraft: the client, in the server's process: its player, level view, screen, font and client registries.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import io.netty.buffer.Unpooled;

import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.color.item.ItemColors;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;

public class Minecraft {
    public static final boolean ON_OSX = false;
    /** The GUI-scaled window size screens are laid out in (854 x 480 at GUI scale 2). */
    public static final int GUI_WIDTH = 427;
    public static final int GUI_HEIGHT = 240;
    private static Minecraft instance;

    public final Font font = new Font();
    public final Options options = new Options();
    public final ParticleEngine particleEngine = new ParticleEngine();
    public LocalPlayer player;
    public ClientLevel level;
    public MultiPlayerGameMode gameMode;
    public Screen screen;
    private final ModelManager modelManager = new ModelManager();
    private final BlockColors blockColors = new BlockColors();
    private final ItemColors itemColors = new ItemColors();
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();
    private final BlockEntityRenderDispatcher blockEntityRenderDispatcher = new BlockEntityRenderDispatcher();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final EntityModelSet entityModels = new EntityModelSet();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final DeltaTracker timer = new DeltaTracker();
    private final SoundManager soundManager = new SoundManager();
    private final ResourceManager resourceManager = new ResourceManager();

    public static synchronized Minecraft getInstance() {
        if (instance == null) {
            instance = new Minecraft();
        }
        return instance;
    }

    /** The old screen is told it was removed, then the new one is laid out (init). */
    public void setScreen(Screen screen) {
        if (this.screen != null) {
            this.screen.removed();
        }
        this.screen = screen;
        if (screen != null) {
            screen.init(this, GUI_WIDTH, GUI_HEIGHT);
        }
    }

    /**
     * Attaches this client to a player of the in-process server: a client view of its level, holding the recipes
     * the server sends on joining, a LocalPlayer over its inventory, and the game mode that sends clicks to it. A
     * client attached before is detached.
     */
    public LocalPlayer connect(ServerPlayer serverPlayer) {
        setScreen(null);
        if (player != null) {
            player.serverPlayer.connection.clientPlayer = null;
        }
        level = new ClientLevel(serverPlayer.serverLevel());
        level.getRecipeManager().replaceRecipes(receiveRecipes(serverPlayer.serverLevel().getRecipeManager().getRecipes()));
        player = new LocalPlayer(this, level, serverPlayer);
        gameMode = new MultiPlayerGameMode(this);
        serverPlayer.connection.clientPlayer = player;
        return player;
    }

    /** The server's recipe sync: each recipe goes through its serializer's stream codec into a buffer and back. */
    private List<RecipeHolder<?>> receiveRecipes(Collection<RecipeHolder<?>> sent) {
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer(), level.registryAccess());
        buffer.writeVarInt(sent.size());
        sent.forEach(holder -> RecipeHolder.STREAM_CODEC.encode(buffer, holder));
        List<RecipeHolder<?>> received = new ArrayList<>();
        for (int i = buffer.readVarInt(); i > 0; i--) {
            received.add(RecipeHolder.STREAM_CODEC.decode(buffer));
        }
        return received;
    }

    /** The server opened a menu for the attached player: build the client's copy from the extra data and open its screen. */
    public void openMenu(ServerPlayer serverPlayer, AbstractContainerMenu serverMenu, Component title, RegistryFriendlyByteBuf extraData) {
        if (player == null || serverPlayer.connection.clientPlayer != player) {
            return;
        }
        AbstractContainerMenu menu = serverMenu.getType().create(serverMenu.containerId, player.getInventory(), extraData);
        if (MenuScreens.create(menu, this, player.getInventory(), title)) {
            syncMenu();
        }
    }

    /** A client tick, run after each server tick: the open menu is synced, then sounds and particles update. */
    public void tick() {
        syncMenu();
        soundManager.tick();
        particleEngine.tick();
    }

    /**
     * What the server sends each tick: the open server menu's slot stacks and data values, into the client's copy;
     * a menu the server closed closes its screen.
     */
    public void syncMenu() {
        if (player == null || player.containerMenu == player.inventoryMenu) {
            return;
        }
        AbstractContainerMenu client = player.containerMenu;
        AbstractContainerMenu server = player.serverPlayer.containerMenu;
        if (client.containerId != server.containerId) {
            setScreen(null);
            player.containerMenu = player.inventoryMenu;
            return;
        }
        for (int i = 0; i < Math.min(client.slots.size(), server.slots.size()); i++) {
            ItemStack stack = server.slots.get(i).getItem();
            if (!ItemStack.matches(client.slots.get(i).getItem(), stack)) {
                client.slots.get(i).set(stack.copy());
            }
        }
        List<DataSlot> data = server.dataSlots();
        for (int i = 0; i < Math.min(data.size(), client.dataSlots().size()); i++) {
            client.setData(i, data.get(i).get());
        }
    }

    public ModelManager getModelManager() {
        return modelManager;
    }

    public BlockColors getBlockColors() {
        return blockColors;
    }

    public ItemColors getItemColors() {
        return itemColors;
    }

    public BlockRenderDispatcher getBlockRenderer() {
        return blockRenderer;
    }

    public BlockEntityRenderDispatcher getBlockEntityRenderDispatcher() {
        return blockEntityRenderDispatcher;
    }

    public EntityRenderDispatcher getEntityRenderDispatcher() {
        return entityRenderDispatcher;
    }

    public EntityModelSet getEntityModels() {
        return entityModels;
    }

    public ItemRenderer getItemRenderer() {
        return itemRenderer;
    }

    public RenderBuffers renderBuffers() {
        return renderBuffers;
    }

    public DeltaTracker getTimer() {
        return timer;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }
}
