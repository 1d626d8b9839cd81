// Stand-in for FML's ModConfig: one registered config of a mod, its type, spec and file name.
package net.neoforged.fml.config;

import java.util.Locale;

public class ModConfig {
    private final Type type;
    private final IConfigSpec spec;
    private final String modId;

    public ModConfig(Type type, IConfigSpec spec, String modId) {
        this.type = type;
        this.spec = spec;
        this.modId = modId;
    }

    public Type getType() {
        return type;
    }

    public IConfigSpec getSpec() {
        return spec;
    }

    /** The file in the run directory's config folder, e.g. "examplemod-common.toml". */
    public String getFileName() {
        return String.format(Locale.ROOT, "%s-%s.toml", modId, type.extension());
    }

    public enum Type {
        COMMON, CLIENT, SERVER, STARTUP;

        public String extension() {
            return name().toLowerCase(Locale.ROOT);
        }
    }
}
