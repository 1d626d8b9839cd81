// Stand-in for Minecraft's BooleanOp: how two shapes combine, decided per point from "in first" and "in second".
package net.minecraft.world.phys.shapes;

@FunctionalInterface
public interface BooleanOp {
    BooleanOp OR = (first, second) -> first || second;

    boolean apply(boolean first, boolean second);
}
