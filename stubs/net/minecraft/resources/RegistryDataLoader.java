// Stand-in for Minecraft's RegistryDataLoader: fills a data-driven registry with one entry per data file
// (data/<namespace>/<registry path>/<id>.json on the class path). The files are not decoded: the entries stand in
// for content the stand-in world never generates.
package net.minecraft.resources;

import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.function.Supplier;
import java.util.stream.Stream;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;

public final class RegistryDataLoader {
    private RegistryDataLoader() {
    }

    public static <T> void load(RegistryAccess access, ResourceKey<? extends Registry<T>> key, Supplier<T> entry) {
        MappedRegistry<T> registry = access.addDynamic(key);
        try {
            for (URL url : Collections.list(RegistryDataLoader.class.getClassLoader().getResources("data"))) {
                // Jar entries are skipped, so data packaged inside a jar adds no entries in this
                // stub.
                if (!url.getProtocol().equals("file")) {
                    continue;
                }
                Path data = Paths.get(url.toURI());
                try (Stream<Path> namespaces = Files.list(data)) {
                    for (Path namespace : namespaces.toList()) {
                        Path folder = namespace.resolve(key.location().getPath());
                        if (!Files.isDirectory(folder)) {
                            continue;
                        }
                        try (Stream<Path> files = Files.walk(folder)) {
                            for (Path file : files.filter(p -> p.toString().endsWith(".json")).sorted().toList()) {
                                String path = folder.relativize(file).toString().replace('\\', '/');
                                ResourceLocation id = ResourceLocation.fromNamespaceAndPath(namespace.getFileName().toString(), path.substring(0, path.length() - 5));
                                registry.register(ResourceKey.create(key, id), entry.get());
                            }
                        }
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Could not read the " + key.location() + " data", e);
        }
    }
}
