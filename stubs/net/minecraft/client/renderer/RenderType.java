// Stand-in for Minecraft's RenderType: how geometry is drawn; nothing is drawn here, so it is only one instance per kind and texture.
package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class RenderType {
    private static final Map<List<Object>, RenderType> TYPES = new HashMap<>();

    protected RenderType() {
    }

    /** The same name and texture give the same instance, as the game's cached render types do. */
    private static RenderType of(String name, ResourceLocation texture) {
        return TYPES.computeIfAbsent(java.util.Arrays.asList(name, texture), k -> new RenderType());
    }

    public static RenderType cutout() {
        return of("cutout", null);
    }

    public static RenderType translucent() {
        return of("translucent", null);
    }

    public static RenderType lines() {
        return of("lines", null);
    }

    public static RenderType entityCutout(ResourceLocation texture) {
        return of("entity_cutout", texture);
    }

    public static RenderType entityCutoutNoCull(ResourceLocation texture) {
        return of("entity_cutout_no_cull", texture);
    }

    public static RenderType entityTranslucent(ResourceLocation texture) {
        return of("entity_translucent", texture);
    }

    public static RenderType entityTranslucent(ResourceLocation texture, boolean outline) {
        return of(outline ? "entity_translucent" : "entity_translucent_no_outline", texture);
    }

    public static RenderType entityTranslucentEmissive(ResourceLocation texture) {
        return of("entity_translucent_emissive", texture);
    }

    public static RenderType entityNoOutline(ResourceLocation texture) {
        return of("entity_no_outline", texture);
    }

    public static RenderType entityShadow(ResourceLocation texture) {
        return of("entity_shadow", texture);
    }

    public static RenderType crumbling(ResourceLocation texture) {
        return of("crumbling", texture);
    }
}
