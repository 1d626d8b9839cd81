// Stand-in for Minecraft's RecipeManager: the recipes in the mods' data (data/<namespace>/recipe/*.json on the class
// path), read with Gson on first use and decoded by the codec of the serializer their "type" names; a client's holds
// the recipes the server sent.
package net.minecraft.world.item.crafting;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class RecipeManager {
    private List<RecipeHolder<?>> recipes;

    @SuppressWarnings("unchecked")
    public <I extends RecipeInput, T extends Recipe<I>> List<RecipeHolder<T>> getAllRecipesFor(RecipeType<T> type) {
        List<RecipeHolder<T>> found = new ArrayList<>();
        for (RecipeHolder<?> holder : recipes()) {
            if (holder.value().getType() == type) {
                found.add((RecipeHolder<T>) holder);
            }
        }
        return found;
    }

    public Collection<RecipeHolder<?>> getRecipes() {
        return Collections.unmodifiableList(recipes());
    }

    public synchronized void replaceRecipes(Iterable<RecipeHolder<?>> recipes) {
        List<RecipeHolder<?>> replaced = new ArrayList<>();
        recipes.forEach(replaced::add);
        this.recipes = replaced;
    }

    private synchronized List<RecipeHolder<?>> recipes() {
        if (recipes == null) {
            recipes = load();
        }
        return recipes;
    }

    private static List<RecipeHolder<?>> load() {
        List<RecipeHolder<?>> loaded = new ArrayList<>();
        try {
            for (URL url : Collections.list(RecipeManager.class.getClassLoader().getResources("data"))) {
                // Only class-path entries that are directories are read; a data folder inside a
                // jar file is skipped in this stub.
                if (!url.getProtocol().equals("file")) {
                    continue;
                }
                Path data = Paths.get(url.toURI());
                try (Stream<Path> files = Files.walk(data)) {
                    // Recipes with the same id from two class-path entries are both kept here,
                    // whereas Minecraft keeps one recipe per id.
                    for (Path file : files.filter(p -> p.toString().endsWith(".json")).sorted().toList()) {
                        // <namespace>/recipe/<path>.json
                        Path relative = data.relativize(file);
                        if (relative.getNameCount() < 3 || !relative.getName(1).toString().equals("recipe")) {
                            continue;
                        }
                        String path = relative.subpath(2, relative.getNameCount()).toString().replace(File.separatorChar, '/');
                        ResourceLocation id = ResourceLocation.fromNamespaceAndPath(relative.getName(0).toString(), path.substring(0, path.length() - ".json".length()));
                        JsonObject json;
                        try (Reader reader = Files.newBufferedReader(file)) {
                            json = JsonParser.parseReader(reader).getAsJsonObject();
                        }
                        RecipeSerializer<?> serializer = BuiltInRegistries.RECIPE_SERIALIZER.get(ResourceLocation.parse(json.get("type").getAsString()));
                        // A file whose type names no registered serializer is dropped silently
                        // here; Minecraft logs a parse error for it.
                        if (serializer != null) {
                            loaded.add(new RecipeHolder<>(id, serializer.codec().decodeJson(json)));
                        }
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Could not read the recipes", e);
        }
        return loaded;
    }
}
