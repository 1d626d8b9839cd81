// Stand-in for Minecraft's ItemStack: an item, a count and the item's data components.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.UnaryOperator;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Item) null, 0);
    // Read from JSON as {"id": "<item>", "count": n}; count defaults to 1.
    public static final com.mojang.serialization.Codec<ItemStack> CODEC = new com.mojang.serialization.Codec<>() {
        @Override
        public ItemStack decodeJson(com.google.gson.JsonElement json) {
            // Only "id" and "count" are read here; a "components" object in the JSON is ignored,
            // whereas Minecraft's codec applies it to the stack.
            com.google.gson.JsonObject object = json.getAsJsonObject();
            Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(object.get("id").getAsString()));
            if (item == null) {
                throw new IllegalArgumentException("Unknown item " + object.get("id"));
            }
            return new ItemStack(item, object.has("count") ? object.get("count").getAsInt() : 1);
        }
    };

    // Sent as the tag save writes; an empty stack cannot be sent.
    public static final net.minecraft.network.codec.StreamCodec<net.minecraft.network.RegistryFriendlyByteBuf, ItemStack> STREAM_CODEC = net.minecraft.network.codec.StreamCodec.of(
            (buffer, stack) -> buffer.writeNbt(stack.save(buffer.registryAccess())),
            buffer -> parseOptional(buffer.registryAccess(), buffer.readNbt()));

    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
        this.components = this.item == null ? new LinkedHashMap<>() : new LinkedHashMap<>(this.item.components());
    }

    private ItemStack(Item item, int count, Map<DataComponentType<?>, Object> components) {
        this.item = item;
        this.count = count;
        this.components = new LinkedHashMap<>(components);
    }

    public boolean isEmpty() {
        return this == EMPTY || item == null || item == Items.AIR || count <= 0;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        if (this != EMPTY) {
            this.count = count;
        }
    }

    public void grow(int amount) {
        setCount(count + amount);
    }

    public void shrink(int amount) {
        grow(-amount);
    }

    public int getMaxStackSize() {
        return getOrDefault(DataComponents.MAX_STACK_SIZE, 1);
    }

    public boolean isStackable() {
        return getMaxStackSize() > 1;
    }

    public boolean is(Item other) {
        return getItem() == other;
    }

    public boolean is(ItemLike other) {
        return getItem() == other.asItem();
    }

    public boolean is(net.minecraft.tags.TagKey<Item> tag) {
        return net.minecraft.tags.ItemTags.contains(tag, getItem());
    }

    public ItemStack copy() {
        return isEmpty() ? EMPTY : new ItemStack(item, count, components);
    }

    public ItemStack copyWithCount(int count) {
        ItemStack copy = copy();
        copy.setCount(count);
        return copy;
    }

    public ItemStack split(int amount) {
        int taken = Math.min(amount, getCount());
        ItemStack part = copyWithCount(taken);
        shrink(taken);
        return part;
    }

    /** Takes amount out and returns it; a player with infinite materials (creative) keeps the stack. */
    public ItemStack consumeAndReturn(int amount, LivingEntity entity) {
        ItemStack taken = copyWithCount(amount);
        if (!(entity instanceof Player player && player.getAbilities().instabuild)) {
            shrink(amount);
        }
        return taken;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) {
        return (T) components.get(type);
    }

    public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
        T value = get(type);
        return value == null ? fallback : value;
    }

    public boolean has(DataComponentType<?> type) {
        return components.containsKey(type);
    }

    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<? super T> type, T value) {
        if (value == null) {
            return (T) components.remove(type);
        }
        return (T) components.put(type, value);
    }

    public <T> T update(DataComponentType<T> type, T fallback, UnaryOperator<T> updater) {
        return set(type, updater.apply(getOrDefault(type, fallback)));
    }

    @SuppressWarnings("unchecked")
    public <T> T remove(DataComponentType<? extends T> type) {
        return (T) components.remove(type);
    }

    public Component getHoverName() {
        Component custom = get(DataComponents.CUSTOM_NAME);
        return custom != null ? custom : getItem().getName(this);
    }

    public String getDescriptionId() {
        return getItem().getDescriptionId(this);
    }

    public void inventoryTick(Level level, Entity entity, int slot, boolean selected) {
        if (!isEmpty()) {
            getItem().inventoryTick(this, level, entity, slot, selected);
        }
    }

    public static boolean isSameItem(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem();
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        if (a.isEmpty() || b.isEmpty()) {
            return a.isEmpty() && b.isEmpty();
        }
        return a.getItem() == b.getItem() && a.components.equals(b.components);
    }

    public static boolean matches(ItemStack a, ItemStack b) {
        return a.getCount() == b.getCount() && isSameItemSameComponents(a, b);
    }

    /** Writes id, count and the persistent components that hold plain values. */
    public Tag save(HolderLookup.Provider registries) {
        if (isEmpty()) {
            throw new IllegalStateException("Cannot encode empty ItemStack");
        }
        return save(registries, new CompoundTag());
    }

    public Tag save(HolderLookup.Provider registries, Tag prefix) {
        CompoundTag tag = (CompoundTag) prefix;
        tag.putString("id", BuiltInRegistries.ITEM.getKey(item).toString());
        tag.putInt("count", count);
        CompoundTag saved = new CompoundTag();
        components.forEach((type, value) -> {
            // A component taken away from the item's defaults leaves no trace here, so
            // parseOptional brings it back; Minecraft saves such a removal as a key prefixed with
            // "!".
            if (type.isTransient() || Objects.equals(item.components().get(type), value)) {
                return;
            }
            String key = BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type).toString();
            // Values of any other type are silently dropped here, while Minecraft encodes every
            // persistent component through its own codec; since STREAM_CODEC sends this tag, they
            // are lost over the network as well.
            if (value instanceof CustomData data) {
                saved.put(key, data.copyTag());
            } else if (value instanceof Tag valueTag) {
                saved.put(key, valueTag.copy());
            } else if (value instanceof Integer i) {
                saved.putInt(key, i);
            } else if (value instanceof Boolean b) {
                saved.putBoolean(key, b);
            } else if (value instanceof String s) {
                saved.putString(key, s);
            } else if (value instanceof Long l) {
                saved.putLong(key, l);
            } else if (value instanceof Float f) {
                saved.putFloat(key, f);
            } else if (value instanceof Double d) {
                saved.putDouble(key, d);
            }
        });
        if (!saved.isEmpty()) {
            tag.put("components", saved);
        }
        return tag;
    }

    public static ItemStack parseOptional(HolderLookup.Provider registries, CompoundTag tag) {
        if (tag.isEmpty() || !tag.contains("id")) {
            return EMPTY;
        }
        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.tryParse(tag.getString("id")));
        if (item == null || item == Items.AIR) {
            return EMPTY;
        }
        ItemStack stack = new ItemStack(item, tag.contains("count") ? tag.getInt("count") : 1);
        CompoundTag saved = tag.getCompound("components");
        for (String key : saved.getAllKeys()) {
            DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.get(ResourceLocation.tryParse(key));
            if (type == null) {
                continue;
            }
            Object value = switch (saved.getTagType(key)) {
                case Tag.TAG_INT -> saved.getInt(key);
                case Tag.TAG_BYTE -> saved.getBoolean(key);
                case Tag.TAG_STRING -> saved.getString(key);
                case Tag.TAG_LONG -> saved.getLong(key);
                case Tag.TAG_FLOAT -> saved.getFloat(key);
                case Tag.TAG_DOUBLE -> saved.getDouble(key);
                case Tag.TAG_COMPOUND -> type == DataComponents.CUSTOM_DATA ? CustomData.of(saved.getCompound(key)) : saved.getCompound(key);
                default -> saved.get(key).copy();
            };
            stack.components.put(type, value);
        }
        return stack;
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem();
    }
}
