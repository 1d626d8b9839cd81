package net.gallavo.jurassicreborn.common.items.guns;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * A gun fed with Bullet items. Each use fires a shot of pellets from the magazine; an empty
 * magazine reloads from the player's bullets, or clicks when there are none. The loaded rounds
 * and the time the gun is ready again are kept on the stack.
 */
public class Gun extends Item {
    /** Pellets reach this far, in blocks. */
    private static final double RANGE = 32.0D;
    private final int ammoPerShot;
    private final SoundEvent fireSound;
    private final SoundEvent emptySound;
    private final SoundEvent reloadSound;
    private final int magazineSize;
    private final int reloadTicks;
    private final int cooldownTicks;
    private final float damage;
    private final float spread;
    private final int recoil;
    private final int pellets;

    /**
     * @param spread cone of the pellets, in degrees across
     * @param recoil degrees the shooter's aim kicks up per shot
     */
    public Gun(int ammoPerShot, SoundEvent fireSound, SoundEvent emptySound, SoundEvent reloadSound, int magazineSize, int reloadTicks, int cooldownTicks, float damage, float spread, int recoil, int pellets) {
        super(new Properties().stacksTo(1));
        this.ammoPerShot = ammoPerShot;
        this.fireSound = fireSound;
        this.emptySound = emptySound;
        this.reloadSound = reloadSound;
        this.magazineSize = magazineSize;
        this.reloadTicks = reloadTicks;
        this.cooldownTicks = cooldownTicks;
        this.damage = damage;
        this.spread = spread;
        this.recoil = recoil;
        this.pellets = pellets;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack gun = player.getItemInHand(hand);
        CompoundTag data = gun.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        long now = level.getGameTime();
        // Still cycling after a shot, or reloading.
        if (now < data.getLong("Ready"))
            return InteractionResultHolder.fail(gun);
        if (level.isClientSide)
            return InteractionResultHolder.success(gun);
        int ammo = data.getInt("Ammo");
        if (ammo < ammoPerShot) {
            int loaded = takeBullets(player, magazineSize - ammo);
            if (loaded == 0) {
                level.playSound(null, player.blockPosition(), emptySound, SoundSource.PLAYERS, 1.0F, 1.0F);
            } else {
                ammo += loaded;
                data.putLong("Ready", now + reloadTicks);
                level.playSound(null, player.blockPosition(), reloadSound, SoundSource.PLAYERS, 1.0F, 1.0F);
            }
        } else {
            ammo -= ammoPerShot;
            for (int i = 0; i < pellets; i++)
                shoot(level, player);
            data.putLong("Ready", now + cooldownTicks);
            player.setXRot(player.getXRot() - recoil);
            level.playSound(null, player.blockPosition(), fireSound, SoundSource.PLAYERS, 1.0F, 1.0F);
        }
        data.putInt("Ammo", ammo);
        gun.set(DataComponents.CUSTOM_DATA, CustomData.of(data));
        return InteractionResultHolder.consume(gun);
    }

    private static int takeBullets(Player player, int wanted) {
        int taken = 0;
        for (int slot = 0; slot < player.getInventory().getContainerSize() && taken < wanted; slot++) {
            ItemStack stack = player.getInventory().getItem(slot);
            if (stack.getItem() instanceof Bullet) {
                int count = Math.min(wanted - taken, stack.getCount());
                stack.shrink(count);
                taken += count;
            }
        }
        return taken;
    }

    /**
     * One pellet leaves within the spread and hurts the first entity on its way, unless a block
     * stops it first. The shooter and what it rides are never hit.
     */
    private void shoot(Level level, Player player) {
        float pitch = (player.getXRot() + (level.random.nextFloat() - 0.5F) * spread) * Mth.DEG_TO_RAD;
        float yaw = -(player.getYRot() + (level.random.nextFloat() - 0.5F) * spread) * Mth.DEG_TO_RAD;
        Vec3 direction = new Vec3(Mth.sin(yaw) * Mth.cos(pitch), -Mth.sin(pitch), Mth.cos(yaw) * Mth.cos(pitch));
        Vec3 eye = player.getEyePosition();
        List<Entity> targets = level.getEntities(player, new AABB(eye, eye.add(direction.scale(RANGE))).inflate(1.0D),
                entity -> entity.isPickable() && entity != player.getVehicle());
        for (double distance = 0.0D; distance < RANGE; distance += 0.25D) {
            Vec3 point = eye.add(direction.scale(distance));
            BlockPos pos = BlockPos.containing(point.x, point.y, point.z);
            if (!level.getBlockState(pos).getCollisionShape(level, pos).isEmpty())
                return;
            for (Entity target : targets) {
                if (target.getBoundingBox().inflate(target.getPickRadius()).contains(point)) {
                    target.hurt(player.damageSources().playerAttack(player), damage);
                    return;
                }
            }
        }
    }
}
