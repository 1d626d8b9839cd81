// Stand-in for NeoForge's ModelData: extra data a block model may use when drawn; none is used here.
package net.neoforged.neoforge.client.model.data;

public final class ModelData {
    public static final ModelData EMPTY = new ModelData();

    private ModelData() {
    }
}
