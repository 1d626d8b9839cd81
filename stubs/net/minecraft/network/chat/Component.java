// Stand-in for Minecraft's Component: chat text, either literal or a translation key with arguments.
package net.minecraft.network.chat;

import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import net.minecraft.core.HolderLookup;

/**
 * Text here is only a literal or a translation key with arguments. The JSON written by Serializer
 * carries no style, unlike Minecraft's, which also writes formatting such as color and bold.
 */
public interface Component {
    // The plain text: no language files are loaded, so a translation shows its key (and arguments).
    String getString();

    List<Component> getSiblings();

    MutableComponent copy();

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent translatable(String key) {
        return new MutableComponent(null, key, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

    static MutableComponent empty() {
        return literal("");
    }

    // JSON form: {"text": ...} or {"translate": ..., "with": [...]}, with siblings under "extra".
    final class Serializer {
        private Serializer() {
        }

        /**
         * The provider is ignored here, while Minecraft's serializer encodes through the
         * registries it gives.
         */
        public static String toJson(Component component, HolderLookup.Provider provider) {
            return toTree(component).toString();
        }

        public static MutableComponent fromJson(String json, HolderLookup.Provider provider) {
            return json == null ? null : fromTree(JsonParser.parseString(json));
        }

        private static JsonElement toTree(Component component) {
            // Only MutableComponent is accepted here, so any other Component throws
            // ClassCastException, whereas Minecraft serializes any component.
            MutableComponent mutable = (MutableComponent) component;
            JsonObject object = new JsonObject();
            if (mutable.getKey() == null) {
                object.addProperty("text", mutable.getText());
            } else {
                object.addProperty("translate", mutable.getKey());
                if (mutable.getArgs().length > 0) {
                    JsonArray with = new JsonArray();
                    for (Object arg : mutable.getArgs()) {
                        with.add(arg instanceof Component c ? toTree(c) : new JsonPrimitive(String.valueOf(arg)));
                    }
                    object.add("with", with);
                }
            }
            if (!mutable.getSiblings().isEmpty()) {
                JsonArray extra = new JsonArray();
                for (Component sibling : mutable.getSiblings()) {
                    extra.add(toTree(sibling));
                }
                object.add("extra", extra);
            }
            return object;
        }

        private static MutableComponent fromTree(JsonElement element) {
            if (element.isJsonPrimitive()) {
                return literal(element.getAsString());
            }
            if (element.isJsonArray()) {
                MutableComponent result = null;
                for (JsonElement part : element.getAsJsonArray()) {
                    result = result == null ? fromTree(part) : result.append(fromTree(part));
                }
                return result == null ? empty() : result;
            }
            JsonObject object = element.getAsJsonObject();
            MutableComponent result;
            if (object.has("translate")) {
                Object[] args = new Object[0];
                if (object.has("with")) {
                    JsonArray with = object.getAsJsonArray("with");
                    args = new Object[with.size()];
                    for (int i = 0; i < args.length; i++) {
                        JsonElement arg = with.get(i);
                        args[i] = arg.isJsonPrimitive() ? arg.getAsString() : fromTree(arg);
                    }
                }
                result = translatable(object.get("translate").getAsString(), args);
            } else {
                result = literal(object.has("text") ? object.get("text").getAsString() : "");
            }
            if (object.has("extra")) {
                for (JsonElement sibling : object.getAsJsonArray("extra")) {
                    result.append(fromTree(sibling));
                }
            }
            return result;
        }
    }
}
