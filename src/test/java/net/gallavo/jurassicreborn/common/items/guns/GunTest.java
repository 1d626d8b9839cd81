/*
 * Drives the SPAS12 item through a player's use action and checks the click when empty, the reload
 * from bullets, both cooldowns, pellet damage and a block stopping the shot. fire sends the same
 * main-hand use call a right-click makes, and ammo reads the count kept in the stack's custom
 * data. One gun stack is shared by two shooters, so its ammo count carries from the first half
 * into the second, and the steps must run in this order.
 */
package net.gallavo.jurassicreborn.common.items.guns;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.loading.StandInLoader;
import net.gallavo.jurassicreborn.common.items.ModItems;

class GunTest {
    static final StandInLoader HOST = StandInLoader.get();
    static final ServerLevel LEVEL = HOST.level();

    /**
     * Sends the main-hand stack through the player's game mode and returns the result, so CONSUME
     * (a click), FAIL (busy) and a real shot can be told apart.
     */
    static InteractionResult fire(ServerPlayer shooter) {
        return shooter.gameMode.useItem(shooter, LEVEL, shooter.getMainHandItem(), InteractionHand.MAIN_HAND);
    }

    /**
     * getInt gives 0 when the "Ammo" key is absent, so a gun never loaded reads 0.
     */
    static int ammo(ItemStack gun) {
        return gun.get(DataComponents.CUSTOM_DATA).copyTag().getInt("Ammo");
    }

    @Test
    void aShotgunReloadsFromBulletsThenFiresItsPelletsAtWhatIsInFront() {
        // Shooter and target stand 2 blocks apart along z. A player with yaw 0 faces +z, so the
        // target is straight ahead.
        ServerPlayer shooter = HOST.newPlayer("gun_shooter", 8600.5, 64, 0.5);
        ServerPlayer target = HOST.newPlayer("gun_target", 8600.5, 64, 2.5);
        ItemStack gun = new ItemStack(ModItems.SPAS12.get());
        shooter.setItemInHand(InteractionHand.MAIN_HAND, gun);
        // No bullets: it only clicks.
        assertEquals(InteractionResult.CONSUME, fire(shooter));
        assertEquals(0, ammo(gun));
        // Eight bullets: the reload takes a full magazine of 6, which leaves the 2 checked below.
        shooter.getInventory().add(new ItemStack(ModItems.BULLET.get(), 8));
        // An empty gun reloads a full magazine of 6, then is busy for 60 ticks.
        fire(shooter);
        assertEquals(6, ammo(gun));
        assertEquals(2, shooter.getInventory().countItem(ModItems.BULLET.get()));
        // Straight after the reload the gun answers FAIL rather than firing, so the 60-tick wait
        // is needed before the first real shot.
        assertEquals(InteractionResult.FAIL, fire(shooter));
        HOST.tick(60);
        fire(shooter);
        // One shot takes a single round, so 6 becomes 5.
        assertEquals(5, ammo(gun));
        // Five pellets of 7.5 within a 15 degree cone all hit a player 2 blocks ahead.
        assertEquals(0.0F, target.getHealth());
        // Then it cycles for 20 ticks.
        assertEquals(InteractionResult.FAIL, fire(shooter));
        assertEquals(5, ammo(gun));

        // A block in the way stops the pellets.
        ServerPlayer shielded = HOST.newPlayer("gun_shielded", 8610.5, 64, 3.5);
        ServerPlayer other = HOST.newPlayer("gun_other", 8610.5, 64, 0.5);
        // The stone sits at z 2, between the second shooter at z 0.5 and the target at z 3.5. It
        // is at y 65, level with a standing player's eyes rather than their feet.
        LEVEL.setBlockAndUpdate(new BlockPos(8610, 65, 2), Blocks.STONE.defaultBlockState());
        // The same stack moves to the second shooter, so it still holds 5 rounds.
        other.setItemInHand(InteractionHand.MAIN_HAND, gun);
        // Waits out the 20-tick cycle that follows the previous shot.
        HOST.tick(20);
        fire(other);
        assertEquals(4, ammo(gun));
        // 20 is a player's full health, so no pellet got through.
        assertEquals(20.0F, shielded.getHealth());
        assertFalse(shielded.isDeadOrDying());
    }
}
