// Stand-in for JEI's plugin loader and runtime: calls the plugins' register methods in JEI's order and keeps what they
// register; it lays out a recipe through its category and does the "+" transfer into the player's open menu as JEI does.
package mezz.jei.library.load;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.recipe.transfer.IRecipeTransferInfo;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.registration.IRecipeTransferRegistration;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public final class PluginLoader implements IRecipeCategoryRegistration, IRecipeCatalystRegistration, IRecipeRegistration,
        IRecipeTransferRegistration, IJeiHelpers, IGuiHelper {
    /**
     * Every layout gets this empty focus group, where JEI passes the ingredients the user is
     * looking up.
     */
    private static final IFocusGroup NO_FOCUS = new IFocusGroup() {
    };

    public final Map<RecipeType<?>, IRecipeCategory<?>> categories = new LinkedHashMap<>();
    public final Map<RecipeType<?>, List<ItemStack>> catalysts = new LinkedHashMap<>();
    public final Map<RecipeType<?>, List<Object>> recipes = new LinkedHashMap<>();
    public final List<IngredientInfo> ingredientInfo = new ArrayList<>();
    public final List<IRecipeTransferInfo<?, ?>> transferInfos = new ArrayList<>();

    public PluginLoader(List<IModPlugin> plugins) {
        // Only these four register methods are called; JEI also calls others, such as
        // registerItemSubtypes, registerGuiHandlers and onRuntimeAvailable.
        plugins.forEach(plugin -> plugin.registerCategories(this));
        plugins.forEach(plugin -> plugin.registerRecipeCatalysts(this));
        plugins.forEach(plugin -> plugin.registerRecipes(this));
        plugins.forEach(plugin -> plugin.registerRecipeTransferHandlers(this));
    }

    public record IngredientInfo(Object ingredient, List<Component> description) {
    }

    public record Drawable(ResourceLocation texture, ItemStack stack, int getWidth, int getHeight) implements IDrawable {
    }

    public static final class RecipeSlot implements IRecipeSlotBuilder {
        public final RecipeIngredientRole role;
        public final int x;
        public final int y;
        public final List<ItemStack> stacks = new ArrayList<>();

        RecipeSlot(RecipeIngredientRole role, int x, int y) {
            this.role = role;
            this.x = x;
            this.y = y;
        }

        // An empty stack shows nothing, as in JEI.
        @Override
        public IRecipeSlotBuilder addItemStack(ItemStack stack) {
            if (!stack.isEmpty()) {
                stacks.add(stack);
            }
            return this;
        }

        @Override
        public IRecipeSlotBuilder addItemStacks(List<ItemStack> stacks) {
            stacks.forEach(this::addItemStack);
            return this;
        }
    }

    // ---- registration

    @Override
    public void addRecipeCategories(IRecipeCategory<?>... recipeCategories) {
        for (IRecipeCategory<?> category : recipeCategories) {
            if (categories.putIfAbsent(category.getRecipeType(), category) != null) {
                throw new IllegalArgumentException("Duplicate recipe category " + category.getRecipeType().getUid());
            }
        }
    }

    @Override
    public IJeiHelpers getJeiHelpers() {
        return this;
    }

    @Override
    public IGuiHelper getGuiHelper() {
        return this;
    }

    @Override
    public IDrawable createDrawable(ResourceLocation resourceLocation, int u, int v, int width, int height) {
        // u and v are ignored and nothing is drawn, only the size is kept; JEI's drawable draws
        // that region of the texture.
        return new Drawable(resourceLocation, ItemStack.EMPTY, width, height);
    }

    @Override
    public IDrawable createDrawableItemStack(ItemStack ingredient) {
        return new Drawable(null, ingredient, 16, 16);
    }

    @Override
    public void addRecipeCatalyst(ItemStack ingredient, RecipeType<?>... recipeTypes) {
        for (RecipeType<?> type : recipeTypes) {
            catalysts.computeIfAbsent(checkRegistered(type), t -> new ArrayList<>()).add(ingredient);
        }
    }

    @Override
    public <T> void addRecipes(RecipeType<T> recipeType, List<T> recipes) {
        for (T recipe : recipes) {
            if (!recipeType.getRecipeClass().isInstance(recipe)) {
                throw new IllegalArgumentException("Recipe " + recipe + " is not a " + recipeType.getRecipeClass());
            }
        }
        this.recipes.computeIfAbsent(checkRegistered(recipeType), t -> new ArrayList<>()).addAll(recipes);
    }

    @Override
    public <T> void addIngredientInfo(T ingredient, IIngredientType<T> ingredientType, Component... descriptionComponents) {
        ingredientInfo.add(new IngredientInfo(ingredient, List.of(descriptionComponents)));
    }

    @Override
    public <C extends AbstractContainerMenu, R> void addRecipeTransferHandler(Class<? extends C> containerClass, MenuType<C> menuType,
            RecipeType<R> recipeType, int recipeSlotStart, int recipeSlotCount, int inventorySlotStart, int inventorySlotCount) {
        addRecipeTransferHandler(new IRecipeTransferInfo<C, R>() {
            @Override
            public Class<? extends C> getContainerClass() {
                return containerClass;
            }

            @Override
            public Optional<MenuType<C>> getMenuType() {
                return Optional.of(menuType);
            }

            @Override
            public RecipeType<R> getRecipeType() {
                return recipeType;
            }

            @Override
            public boolean canHandle(C container, R recipe) {
                return true;
            }

            @Override
            public List<Slot> getRecipeSlots(C container, R recipe) {
                return container.slots.subList(recipeSlotStart, recipeSlotStart + recipeSlotCount);
            }

            @Override
            public List<Slot> getInventorySlots(C container, R recipe) {
                return container.slots.subList(inventorySlotStart, inventorySlotStart + inventorySlotCount);
            }
        });
    }

    @Override
    public <C extends AbstractContainerMenu, R> void addRecipeTransferHandler(IRecipeTransferInfo<C, R> recipeTransferInfo) {
        checkRegistered(recipeTransferInfo.getRecipeType());
        transferInfos.add(recipeTransferInfo);
    }

    private RecipeType<?> checkRegistered(RecipeType<?> type) {
        if (!categories.containsKey(type)) {
            throw new IllegalArgumentException("No recipe category is registered for " + type.getUid());
        }
        return type;
    }

    // ---- runtime

    /** The slots the recipe's category lays out, in the order it adds them. */
    @SuppressWarnings("unchecked")
    public <T> List<RecipeSlot> layout(RecipeType<T> type, T recipe) {
        List<RecipeSlot> slots = new ArrayList<>();
        ((IRecipeCategory<T>) categories.get(type)).setRecipe((role, x, y) -> {
            RecipeSlot slot = new RecipeSlot(role, x, y);
            slots.add(slot);
            return slot;
        }, recipe, NO_FOCUS);
        return slots;
    }

    /**
     * The "+" button with the player's open menu: the recipe's i-th input slot is filled into the handler's i-th recipe
     * slot, with one matching item taken from its inventory slots. Nothing moves when an input is missing; items a slot
     * refuses stay in the inventory. True when every input was placed.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public <R> boolean transfer(Player player, RecipeType<R> type, R recipe) {
        AbstractContainerMenu menu = player.containerMenu;
        for (IRecipeTransferInfo info : transferInfos) {
            Optional<MenuType<?>> menuType = info.getMenuType();
            if (info.getRecipeType().equals(type) && info.getContainerClass().isInstance(menu)
                    && menuType.map(t -> t == menu.getType()).orElse(true) && info.canHandle(menu, recipe)) {
                return transfer(player, info.getRecipeSlots(menu, recipe), info.getInventorySlots(menu, recipe), layout(type, recipe));
            }
        }
        return false;
    }

    /**
     * The items are moved right in this process's menus, where JEI's basic transfer handler sends
     * the move to the server as a packet.
     */
    private static boolean transfer(Player player, List<Slot> recipeSlots, List<Slot> inventorySlots, List<RecipeSlot> layout) {
        List<RecipeSlot> inputs = layout.stream().filter(slot -> slot.role == RecipeIngredientRole.INPUT).toList();
        if (inputs.size() > recipeSlots.size()) {
            return false;
        }
        Map<Integer, Slot> sources = new HashMap<>();
        Map<Slot, Integer> taken = new HashMap<>();
        for (int i = 0; i < inputs.size(); i++) {
            List<ItemStack> wanted = inputs.get(i).stacks;
            if (wanted.isEmpty()) {
                continue;
            }
            Slot found = inventorySlots.stream()
                    .filter(slot -> slot.getItem().getCount() > taken.getOrDefault(slot, 0)
                            && wanted.stream().anyMatch(stack -> ItemStack.isSameItem(stack, slot.getItem())))
                    .findFirst().orElse(null);
            if (found == null) {
                return false;
            }
            taken.merge(found, 1, Integer::sum);
            sources.put(i, found);
        }
        // The recipe slots are emptied into the inventory first.
        for (Slot slot : recipeSlots) {
            if (slot.hasItem()) {
                player.getInventory().add(slot.getItem());
                slot.set(ItemStack.EMPTY);
            }
        }
        boolean placed = true;
        for (Map.Entry<Integer, Slot> source : sources.entrySet()) {
            Slot target = recipeSlots.get(source.getKey());
            if (target.mayPlace(source.getValue().getItem())) {
                target.set(source.getValue().remove(1));
            } else {
                placed = false;
            }
        }
        return placed;
    }
}
