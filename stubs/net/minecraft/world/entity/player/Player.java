// Stand-in for Minecraft's Player: inventory, abilities, the open menu and chat messages.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    /** NeoForge's key, in the persistent data, of the part that is carried over when the player respawns. */
    public static final String PERSISTED_NBT_TAG = "PlayerPersisted";
    private final String name;
    private final Inventory inventory;
    private final Abilities abilities = new Abilities();
    private final CompoundTag persistentData = new CompoundTag();
    /** Every chat or action-bar message sent to this player, oldest first. */
    public final List<Component> messages = new ArrayList<>();
    public final InventoryMenu inventoryMenu;
    public AbstractContainerMenu containerMenu;
    private boolean shiftKeyDown;

    protected Player(Level level, String name) {
        this(level, name, null);
    }

    /** A client player whose inventory shows its server player's stacks (both sides run in one process). */
    protected Player(Level level, String name, Inventory shared) {
        super(EntityType.PLAYER, level);
        this.name = name;
        this.inventory = new Inventory(this, shared);
        this.inventoryMenu = new InventoryMenu(inventory, !level.isClientSide, this);
        this.containerMenu = inventoryMenu;
    }

    public String getScoreboardName() {
        return name;
    }

    @Override
    public Component getName() {
        return Component.literal(name);
    }

    public Inventory getInventory() {
        return inventory;
    }

    public Abilities getAbilities() {
        return abilities;
    }

    /** NeoForge's per-entity data that mods may keep across saves. */
    public CompoundTag getPersistentData() {
        return persistentData;
    }

    public abstract boolean isCreative();

    /** True only for the client's own player. */
    public boolean isLocalPlayer() {
        return false;
    }

    public abstract boolean isSpectator();

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    public boolean isSecondaryUseActive() {
        return shiftKeyDown;
    }

    public Direction getDirection() {
        return Direction.fromYRot(getYRot());
    }

    /**
     * The actionBar flag is ignored here, so chat and action-bar messages both go into messages;
     * the game's players show the two kinds in different places.
     */
    public void displayClientMessage(Component message, boolean actionBar) {
        messages.add(message);
    }

    @Override
    public ItemStack getMainHandItem() {
        return inventory.getSelected();
    }

    @Override
    public ItemStack getOffhandItem() {
        return inventory.offhand.get(0);
    }

    @Override
    protected void setMainHandItem(ItemStack stack) {
        inventory.items.set(inventory.selected, stack);
    }

    @Override
    protected void setOffhandItem(ItemStack stack) {
        inventory.offhand.set(0, stack);
    }

    /** Right-click on an entity: the entity's own interaction first, then the held item's use on a living one. */
    public net.minecraft.world.InteractionResult interactOn(net.minecraft.world.entity.Entity entity, InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        net.minecraft.world.InteractionResult result = entity.interact(this, hand);
        if (result.consumesAction() || stack.isEmpty() || !(entity instanceof LivingEntity living)) {
            return result;
        }
        return stack.getItem().interactLivingEntity(stack, this, living, hand);
    }

    public ItemEntity drop(ItemStack stack, boolean randomly) {
        if (stack.isEmpty()) {
            return null;
        }
        // The randomly flag is ignored and the item gets no motion in this stub, unlike the game,
        // which tosses the item forward, or in a random direction when randomly is true.
        ItemEntity item = new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack);
        item.setPickUpDelay(40);
        if (!level().isClientSide) {
            level().addFreshEntity(item);
        }
        return item;
    }

    /** A menu opens only on the server, where ServerPlayer overrides these. */
    public OptionalInt openMenu(MenuProvider provider) {
        return openMenu(provider, (Consumer<RegistryFriendlyByteBuf>) null);
    }

    public OptionalInt openMenu(MenuProvider provider, BlockPos pos) {
        return openMenu(provider, buf -> buf.writeBlockPos(pos));
    }

    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraDataWriter) {
        return OptionalInt.empty();
    }

    public void closeContainer() {
        if (containerMenu != inventoryMenu) {
            containerMenu.removed(this);
        }
        this.containerMenu = inventoryMenu;
    }

    @Override
    public void tick() {
        super.tick();
        inventory.tick();
        if (!level().isClientSide && containerMenu != inventoryMenu && !containerMenu.stillValid(this)) {
            closeContainer();
        }
        // Only the Post event is posted here; NeoForge's Player also posts PlayerTickEvent.Pre
        // before the tick's work.
        net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.tick.PlayerTickEvent.Post(this));
    }

    /**
     * Only the inventory, the selected slot and the persistent data are written here; the game's
     * Player also saves abilities, experience, food and more.
     */
    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        ListTag items = new ListTag();
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            ItemStack stack = inventory.getItem(i);
            if (!stack.isEmpty()) {
                CompoundTag entry = (CompoundTag) stack.save(level().registryAccess());
                entry.putByte("Slot", (byte) i);
                items.add(entry);
            }
        }
        tag.put("Inventory", items);
        tag.putInt("SelectedItemSlot", inventory.selected);
        tag.put("NeoForgeData", persistentData.copy());
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        inventory.clearContent();
        ListTag items = tag.getList("Inventory", Tag.TAG_COMPOUND);
        for (int i = 0; i < items.size(); i++) {
            CompoundTag entry = items.getCompound(i);
            inventory.setItem(entry.getByte("Slot") & 255, ItemStack.parseOptional(level().registryAccess(), entry));
        }
        inventory.selected = tag.getInt("SelectedItemSlot");
        CompoundTag data = tag.getCompound("NeoForgeData");
        for (String key : data.getAllKeys()) {
            persistentData.put(key, data.get(key).copy());
        }
    }
}
