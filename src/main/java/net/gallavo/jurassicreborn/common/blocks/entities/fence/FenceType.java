package net.gallavo.jurassicreborn.common.blocks.entities.fence;

public enum FenceType
{
    LOW,
    MED,
    HIGH,
    LOW_MK2,
    MED_MK2,
    HIGH_MK2;

    /**
     * The MK2 high wall: a full-cube foundation and no lights, so it holds by mass rather than by
     * current.
     */
    public boolean isHeavyBarrier()
    {
        return this == HIGH_MK2;
    }

    /**
     * Its wires keep their full strength unpowered, since the wall never carries current.
     */
    public boolean isNonElectrifiedBarrier()
    {
        return this == HIGH_MK2;
    }
}
