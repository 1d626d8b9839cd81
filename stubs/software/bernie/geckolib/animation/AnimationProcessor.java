// Stand-in for GeckoLib's AnimationProcessor: the bones of a model's active baked model, by name.
package software.bernie.geckolib.animation;

import java.util.LinkedHashMap;
import java.util.Map;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;

public class AnimationProcessor {
    private final Map<String, GeoBone> bones = new LinkedHashMap<>();
    private BakedGeoModel model = new BakedGeoModel(java.util.List.of());

    /** Makes the model's bones the ones animations and renderers reach by name. */
    public void setActiveModel(BakedGeoModel model) {
        this.model = model;
        bones.clear();
        model.topLevelBones().forEach(this::register);
    }

    private void register(GeoBone bone) {
        bones.put(bone.getName(), bone);
        bone.getChildBones().forEach(this::register);
    }

    public BakedGeoModel getActiveModel() {
        return model;
    }

    public GeoBone getBone(String name) {
        return bones.get(name);
    }
}
