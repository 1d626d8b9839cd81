/*
 * Spawns a full-grown dinosaur of one fixed species beside the clicked block face, on the server
 * only. The entity goes through the spawn-egg spawn path, its age is set to the species' maximum,
 * and a gender mode stored on the stack may force its sex before one egg is used up.
 */
package net.gallavo.jurassicreborn.common.items.misc;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.gallavo.jurassicreborn.common.datagen.data.ModDataComponent;
import net.gallavo.jurassicreborn.common.entities.DinosaurEntity;
import net.gallavo.jurassicreborn.common.entities.Dinosaurs.Dinosaur;

/**
 * Spawns a grown dinosaur of its species on the clicked face; the egg's gender mode (1 male,
 * 2 female) sets its sex, and unset leaves it to chance.
 */
public class DinosaurSpawnEggItem extends Item {
    private final Dinosaur dinosaur;
    private final Supplier<? extends EntityType<? extends DinosaurEntity>> type;

    public DinosaurSpawnEggItem(Dinosaur dinosaur, Supplier<? extends EntityType<? extends DinosaurEntity>> type, Properties properties) {
        super(properties);
        this.dinosaur = dinosaur;
        this.type = type;
    }

    public Dinosaur getDinosaur() {
        return dinosaur;
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        // Clients only report success, and all spawning happens on the server level.
        if (!(context.getLevel() instanceof ServerLevel level)) {
            return InteractionResult.SUCCESS;
        }
        ItemStack stack = context.getItemInHand();
        BlockPos pos = context.getClickedPos().relative(context.getClickedFace());
        // spawn can return null when no entity is created; then nothing is set and the egg is
        // kept.
        DinosaurEntity entity = type.get().spawn(level, pos, MobSpawnType.SPAWN_EGG);
        if (entity != null) {
            entity.setAge(dinosaur.getMaximumAge());
            // 0 means unset and leaves whatever sex the spawn gave. 1 makes the dinosaur male, and
            // any other nonzero value, such as 2, makes it female.
            int gender = stack.getOrDefault(ModDataComponent.GENDER_MODE.get(), 0);
            if (gender != 0) {
                entity.setMale(gender == 1);
            }
            // Players who can build instantly keep the egg, while a null player or any other
            // player uses one up.
            if (context.getPlayer() == null || !context.getPlayer().getAbilities().instabuild) {
                stack.shrink(1);
            }
        }
        return InteractionResult.CONSUME;
    }
}
