// Stand-in for Fabric Loader's ModContainer: a loaded mod; its files are looked up on the classpath.
package net.fabricmc.loader.api;

import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Path;
import java.util.Optional;

public final class ModContainer {
    private final String id;

    ModContainer(String id) { this.id = id; }

    public String id() { return id; }

    public Optional<Path> findPath(String file) {
        URL url = ModContainer.class.getClassLoader().getResource(file.startsWith("/") ? file.substring(1) : file);
        if (url == null) return Optional.empty();
        try {
            return Optional.of(Path.of(url.toURI()));
        } catch (URISyntaxException | RuntimeException e) {
            return Optional.empty();
        }
    }
}
