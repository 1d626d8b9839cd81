// Stand-in for Minecraft's ModelManager: the models loaded for the client; only registered names are kept, each with an empty model.
package net.minecraft.client.resources.model;

import java.util.HashMap;
import java.util.Map;

public class ModelManager {
    private final BakedModel missingModel = new BakedModel() {
    };
    private final Map<ModelResourceLocation, BakedModel> models = new HashMap<>();

    public void register(ModelResourceLocation location) {
        models.computeIfAbsent(location, l -> new BakedModel() {
        });
    }

    public BakedModel getModel(ModelResourceLocation location) {
        return models.getOrDefault(location, missingModel);
    }

    public BakedModel getMissingModel() {
        return missingModel;
    }
}
