// Stand-in for Fabric Loader's FabricLoader: the mods the host knows, and the config folder.
// Settings: -Dhost.config=<folder> (default run/config); -Dhost.absent=<mod id,...> reports those stand-in mods not loaded.
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

public final class FabricLoader {
    /** This mod, the host's own parts, and the mods that stand-ins in stubs/ play. */
    private static final List<String> KNOWN = List.of("re-legal-aot", "minecraft", "fabricloader", "fabric-api", "geckolib",
            "dannys-aot", "dannys-aot-configs", "daotoc", "zeke_scream", "royal_attire", "los_gear", "yet_another_config_lib_v3");
    private static final FabricLoader INSTANCE = new FabricLoader();

    private FabricLoader() {}

    public static FabricLoader getInstance() { return INSTANCE; }

    public Set<String> loaded() {
        Set<String> mods = new LinkedHashSet<>(KNOWN);
        for (String absent : System.getProperty("host.absent", "").split(",")) mods.remove(absent.trim());
        return mods;
    }

    public boolean isModLoaded(String id) { return loaded().contains(id); }

    public Optional<ModContainer> getModContainer(String id) { return isModLoaded(id) ? Optional.of(new ModContainer(id)) : Optional.empty(); }

    public Path getConfigDir() { return Path.of(System.getProperty("host.config", "run/config")); }
}
