// Stand-in for Minecraft's BakedModelManager (class_1092): baked models by id, with a missing-model fallback.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import net.fabricmc.fabric.api.client.model.loading.v1.FabricBakedModelManager;

public class class_1092 implements FabricBakedModelManager {
    private final Map<class_2960, class_1087> models = new HashMap<>();
    private final class_1087 missingModel = new class_1087() {};

    public void putModel(class_2960 id, class_1087 model) { models.put(id, model); }

    @Override public class_1087 getModel(class_2960 id) { return models.getOrDefault(id, missingModel); }

    public class_1087 method_4744() { return missingModel; }
}
