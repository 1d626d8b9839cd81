/*
 * Reads a Tabula model from the classpath. The resource location maps to a .tbl resource, which is
 * opened as a zip. The first entry named model.json is parsed with Gson into a
 * TabulaModelContainer.
 */
package net.gallavo.jurassicreborn.common.legacy.tabula;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import com.github.alexthe666.citadel.client.model.container.TabulaModelContainer;
import com.google.gson.Gson;

import net.minecraft.resources.ResourceLocation;

/**
 * Loads Tabula models: a .tbl file is a zip holding the model as model.json.
 */
public class TabulaModelHelper {
    /** "ns:models/x" is read from assets/ns/models/x.tbl. */
    public static TabulaModelContainer loadTabulaModel(ResourceLocation location) throws IOException {
        // The leading slash makes getResourceAsStream resolve from the classpath root rather than
        // from this class's package.
        String path = "/assets/" + location.getNamespace() + "/" + location.getPath() + ".tbl";
        InputStream stream = TabulaModelHelper.class.getResourceAsStream(path);
        if (stream == null) {
            throw new FileNotFoundException(path);
        }
        try (ZipInputStream zip = new ZipInputStream(stream)) {
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                if (entry.getName().equals("model.json")) {
                    // The zip stream is positioned at this entry and ends where the entry ends, so
                    // Gson reads only model.json. The try block closes the zip when this returns.
                    return new Gson().fromJson(new InputStreamReader(zip, StandardCharsets.UTF_8), TabulaModelContainer.class);
                }
            }
        }
        // Reached only after every entry has been scanned without a match.
        throw new IOException("No model.json in " + path);
    }
}
