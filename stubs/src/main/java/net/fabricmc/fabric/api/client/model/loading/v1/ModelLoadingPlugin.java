// Stand-in for Fabric API's ModelLoadingPlugin: registered plugins name extra models for the host's model loader to load.
package net.fabricmc.fabric.api.client.model.loading.v1;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import net.minecraft.class_2960;

@FunctionalInterface
public interface ModelLoadingPlugin {
    void onInitializeModelLoader(Context pluginContext);

    List<ModelLoadingPlugin> PLUGINS = new ArrayList<>();

    static void register(ModelLoadingPlugin plugin) { PLUGINS.add(plugin); }

    interface Context {
        void addModels(Collection<? extends class_2960> ids);

        default void addModels(class_2960... ids) { addModels(List.of(ids)); }
    }
}
