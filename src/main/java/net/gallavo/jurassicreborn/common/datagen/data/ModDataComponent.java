/*
 * Registers one integer item data component under the mod id through a NeoForge deferred register.
 * It is saved with items through a plain int codec and sent to clients as a variable-length int.
 */
package net.gallavo.jurassicreborn.common.datagen.data;

import com.mojang.serialization.Codec;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.network.codec.ByteBufCodecs;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.gallavo.jurassicreborn.JurassicReborn;

public class ModDataComponent {
    /**
     * The entries exist only once this register is attached to the mod event bus; the holder below
     * resolves after that.
     */
    public static final DeferredRegister.DataComponents DATA_COMPONENTS = DeferredRegister.createDataComponents(JurassicReborn.MODID);

    /** A spawn egg's gender: 0 unset, 1 male, 2 female. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> GENDER_MODE = DATA_COMPONENTS.registerComponentType("gender_mode",
            builder -> builder.persistent(Codec.INT).networkSynchronized(ByteBufCodecs.VAR_INT));
}
