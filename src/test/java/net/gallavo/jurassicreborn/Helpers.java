package net.gallavo.jurassicreborn;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.StandInLoader;

/** What the test classes do as a player (or the client) would, shared by all of them. */
public final class Helpers {
    private Helpers() {
    }

    /** The player right-clicks the face of pos, at the face's centre, holding the stack. */
    public static void useOn(ServerPlayer player, ItemStack held, BlockPos pos, Direction face) {
        player.setItemInHand(InteractionHand.MAIN_HAND, held);
        player.gameMode.useItemOn(player, player.serverLevel(), held, InteractionHand.MAIN_HAND, new BlockHitResult(hit(pos, face), face, pos, false));
    }

    /** The player right-clicks the top of pos holding the stack. */
    public static void useOn(ServerPlayer player, ItemStack held, BlockPos pos) {
        useOn(player, held, pos, Direction.UP);
    }

    /** The client right-clicks the top of pos holding the stack. */
    public static void useOn(LocalPlayer client, ItemStack held, BlockPos pos) {
        client.setItemInHand(InteractionHand.MAIN_HAND, held);
        Minecraft.getInstance().gameMode.useItemOn(client, InteractionHand.MAIN_HAND, new BlockHitResult(hit(pos, Direction.UP), Direction.UP, pos, false));
    }

    private static Vec3 hit(BlockPos pos, Direction face) {
        return new Vec3(pos.getX() + 0.5 + face.getStepX() * 0.5, pos.getY() + 0.5 + face.getStepY() * 0.5, pos.getZ() + 0.5 + face.getStepZ() * 0.5);
    }

    /** The player uses one of the item on the top of each position, which places it there (or in it, where that is air). */
    public static void place(ServerPlayer player, Item item, BlockPos... positions) {
        for (BlockPos pos : positions) {
            useOn(player, new ItemStack(item), pos);
        }
    }

    /** The player puts the stack into the menu's slot with the cursor. */
    public static void put(AbstractContainerMenu menu, Player player, int slot, ItemStack stack) {
        menu.setCarried(stack);
        menu.clicked(slot, 0, ClickType.PICKUP, player);
    }

    /** Sets every block from (x0, y0, z0) to (x1, y1, z1) to the block. */
    public static void fill(Block block, int x0, int y0, int z0, int x1, int y1, int z1) {
        ServerLevel level = StandInLoader.get().level();
        for (BlockPos pos : BlockPos.betweenClosed(x0, y0, z0, x1, y1, z1)) {
            level.setBlockAndUpdate(pos, block.defaultBlockState());
        }
    }

    public static <T extends Entity> T spawn(T entity, double x, double y, double z) {
        entity.moveTo(x, y, z, 0.0F, 0.0F);
        entity.level().addFreshEntity(entity);
        return entity;
    }

    /** Ticks the server until done, at most max times. */
    public static void tickUntil(int max, BooleanSupplier done) {
        for (int i = 0; i < max && !done.getAsBoolean(); i++) {
            StandInLoader.get().tick(1);
        }
    }

    /** The block entity as the world would load it from what it saves. */
    @SuppressWarnings("unchecked")
    public static <T extends BlockEntity> T reload(T blockEntity) {
        RegistryAccess registries = blockEntity.getLevel().registryAccess();
        return (T) BlockEntity.loadStatic(blockEntity.getBlockPos(), blockEntity.getBlockState(), blockEntity.saveWithFullMetadata(registries), registries);
    }

    /** Draws the block entity at pos through its registered renderer (the stand-in draws nothing). */
    public static void render(BlockPos pos) {
        BlockEntity blockEntity = StandInLoader.get().level().getBlockEntity(pos);
        BlockEntityRenderer<BlockEntity> renderer = Minecraft.getInstance().getBlockEntityRenderDispatcher().getRenderer(blockEntity);
        renderer.render(blockEntity, 0.5F, new PoseStack(), MultiBufferSource.immediate(null), LightTexture.FULL_BRIGHT, OverlayTexture.NO_OVERLAY);
    }

    /** The stack's tooltip lines, as shown in the level (or with none). */
    public static List<String> tooltip(ItemStack stack, Level level) {
        List<Component> lines = new ArrayList<>();
        stack.getItem().appendHoverText(stack, Item.TooltipContext.of(level), lines, TooltipFlag.NORMAL);
        return lines.stream().map(Component::getString).toList();
    }

    public static String lastMessage(Player player) {
        return player.messages.get(player.messages.size() - 1).getString();
    }
}
