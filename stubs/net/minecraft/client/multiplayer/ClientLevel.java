// Stand-in for Minecraft's ClientLevel: the client's view of a server level, sharing its contents (isClientSide is true)
// but holding its own recipes, those the server sent.
package net.minecraft.client.multiplayer;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final Level shared;
    private final RecipeManager recipeManager = new RecipeManager();

    public ClientLevel(Level shared) {
        super(shared, true);
        this.shared = shared;
        // Empty until the server sends its recipes.
        recipeManager.replaceRecipes(List.of());
    }

    @Override
    public RecipeManager getRecipeManager() {
        return recipeManager;
    }

    @Override
    public List<? extends Player> players() {
        return shared.players();
    }

    @Override
    public void addParticle(ParticleOptions particle, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        Minecraft.getInstance().particleEngine.createParticle(particle, this, x, y, z, xSpeed, ySpeed, zSpeed);
    }
}
