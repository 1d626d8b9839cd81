/*
 * Registers the car gate's part models as standalone models so they are baked alongside the normal
 * block models. The location constants are public so CarGateRenderer can fetch the same baked
 * models by these ids. The JP group holds the frame, struts, bars, lock and cross pieces of the
 * hinged gate. The JW group holds the frame and the sliding centre panel, with a red alternative.
 * Registration runs once through the client mod-bus ModelEvent.RegisterAdditional subscription.
 */
package net.gallavo.jurassicreborn.client.render.block;

import java.util.List;

import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.gallavo.jurassicreborn.JurassicReborn;

@EventBusSubscriber(modid = "jurassicreborn", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class CarGateModelHandler {
    /**
     * Static holder only; the private constructor keeps it from being instantiated.
     */
    private CarGateModelHandler() {
    }

    /**
     * JP parts are drawn repeatedly at grid offsets by the renderer, one block-sized piece per
     * call.
     */
    public static final ResourceLocation JP_SIDE = JurassicReborn.resource("block/car_gate/jp/reference/side");
    public static final ResourceLocation JP_TOP = JurassicReborn.resource("block/car_gate/jp/reference/top");
    public static final ResourceLocation JP_VERTICAL_STRUT = JurassicReborn.resource("block/car_gate/jp/reference/vertical_strut");
    public static final ResourceLocation JP_HORIZONTAL_STRUT = JurassicReborn.resource("block/car_gate/jp/reference/horizontal_strut");
    public static final ResourceLocation JP_BARS = JurassicReborn.resource("block/car_gate/jp/reference/bars");
    public static final ResourceLocation JP_LOCK_LEFT = JurassicReborn.resource("block/car_gate/jp/reference/lock_left");
    /**
     * The right lock has two models; the renderer picks one from the gate block's OPEN state.
     */
    public static final ResourceLocation JP_LOCK_RIGHT_CLOSED = JurassicReborn.resource("block/car_gate/jp/reference/lock_right_closed");
    public static final ResourceLocation JP_LOCK_RIGHT_OPEN = JurassicReborn.resource("block/car_gate/jp/reference/lock_right_open");
    public static final ResourceLocation JP_CROSS_UPPER_LEFT = JurassicReborn.resource("block/car_gate/jp/reference/cross_upper_left");
    public static final ResourceLocation JP_CROSS_LOWER_LEFT = JurassicReborn.resource("block/car_gate/jp/reference/cross_lower_left");
    public static final ResourceLocation JP_CROSS_UPPER_RIGHT = JurassicReborn.resource("block/car_gate/jp/reference/cross_upper_right");
    public static final ResourceLocation JP_CROSS_LOWER_RIGHT = JurassicReborn.resource("block/car_gate/jp/reference/cross_lower_right");

    public static final ResourceLocation JW_CENTER = JurassicReborn.resource("block/car_gate/jw/jw_gate_center");
    /**
     * Used in place of JW_CENTER when the gate variant is JW_RED.
     */
    public static final ResourceLocation JW_CENTER_RED = JurassicReborn.resource("block/car_gate/jw/jw_gate_center_red");
    public static final ResourceLocation JW_SIDE = JurassicReborn.resource("block/car_gate/jw/jw_gate_side");
    public static final ResourceLocation JW_TOP = JurassicReborn.resource("block/car_gate/jw/jw_gate_top");

    /**
     * Only ids in this list get baked. A new constant the renderer uses must also be added here,
     * or getModel will not find a baked model for it.
     */
    private static final List<ResourceLocation> MODELS = List.of(
            JP_SIDE,
            JP_TOP,
            JP_VERTICAL_STRUT,
            JP_HORIZONTAL_STRUT,
            JP_BARS,
            JP_LOCK_LEFT,
            JP_LOCK_RIGHT_CLOSED,
            JP_LOCK_RIGHT_OPEN,
            JP_CROSS_UPPER_LEFT,
            JP_CROSS_LOWER_LEFT,
            JP_CROSS_UPPER_RIGHT,
            JP_CROSS_LOWER_RIGHT,
            JW_CENTER,
            JW_CENTER_RED,
            JW_SIDE,
            JW_TOP
    );

    @SubscribeEvent
    public static void registerAdditionalModels(ModelEvent.RegisterAdditional event) {
        // Each id is wrapped as a standalone ModelResourceLocation, the same form
        // CarGateRenderer.renderModelAt passes to getModel.
        MODELS.forEach(id -> event.register(ModelResourceLocation.standalone(id)));
    }
}
