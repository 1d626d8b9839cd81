// Stand-in for Mojang's RenderSystem: render state calls; nothing is drawn, so only the calls are taken (work given to it runs).
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;

public final class RenderSystem {
    private RenderSystem() {
    }

    public static void setShader(Supplier<ShaderInstance> shader) {
    }

    public static void setShaderColor(float red, float green, float blue, float alpha) {
    }

    public static void setShaderTexture(int unit, ResourceLocation texture) {
    }

    public static void enableDepthTest() {
    }

    public static void clear(int mask, boolean checkError) {
    }

    public static void runAsFancy(Runnable work) {
        work.run();
    }
}
