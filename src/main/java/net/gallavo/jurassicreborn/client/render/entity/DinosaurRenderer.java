package net.gallavo.jurassicreborn.client.render.entity;

import com.github.alexthe666.citadel.client.model.container.TabulaModelContainer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.gallavo.jurassicreborn.JurassicReborn;
import net.gallavo.jurassicreborn.client.model.AnimatableModel;
import net.gallavo.jurassicreborn.client.render.entity.animation.EntityAnimator;
import net.gallavo.jurassicreborn.common.entities.DinosaurEntity;
import net.gallavo.jurassicreborn.common.legacy.tabula.TabulaModelHelper;

/**
 * Draws a species from its Tabula model (models/entity/NAME), posed by its animator, with one
 * texture per sex and variant.
 */
public class DinosaurRenderer<T extends DinosaurEntity> extends MobRenderer<T, EntityModel<T>> {
    private final String name;

    // Citadel's Tabula models are not generic, so the model is taken as an entity model of T unchecked.
    @SuppressWarnings("unchecked")
    public DinosaurRenderer(EntityRendererProvider.Context context, String name, EntityAnimator<T> animator) {
        super(context, new AnimatableModel(loadModel(name), animator), 0.5F);
        this.name = name;
    }

    private static TabulaModelContainer loadModel(String name) {
        try {
            return TabulaModelHelper.loadTabulaModel(JurassicReborn.resource("models/entity/" + name));
        } catch (Exception exception) {
            throw new RuntimeException("Unable to load the " + name + " model", exception);
        }
    }

    @Override
    public ResourceLocation getTextureLocation(T entity) {
        return JurassicReborn.resource("textures/entity/" + name + "/" + (entity.isMale() ? "male" : "female") + "_" + entity.getVariant() + ".png");
    }
}
