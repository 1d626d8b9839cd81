/*
 * Integration tests for dinosaur behaviour in one shared server level: escaping pens, pack
 * ranking, leaping walls, attack range, eating carcasses, the dinosaur inventory menu, spawn egg
 * tints, model animation and tracking implants. Most tests build a walled pen with pen at their
 * own x origin (from 4010 up to 4900) and hatch dinosaurs from spawn eggs through a throwaway
 * player. They then set saved values such as Energy through reload and advance the host with tick
 * or tickUntil until the expected state appears. inside gives every escape check the same test of
 * whether a dinosaur is within a pen.
 */
package net.gallavo.jurassicreborn.common.entities;

import static net.gallavo.jurassicreborn.Helpers.fill;
import static net.gallavo.jurassicreborn.Helpers.lastMessage;
import static net.gallavo.jurassicreborn.Helpers.tickUntil;
import static net.gallavo.jurassicreborn.Helpers.useOn;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.github.alexthe666.citadel.client.model.AdvancedModelBox;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.StandInLoader;
import net.gallavo.jurassicreborn.client.model.AnimatableModel;
import net.gallavo.jurassicreborn.client.render.entity.DinosaurRenderer;
import net.gallavo.jurassicreborn.client.screens.DinosaurInventoryScreen;
import net.gallavo.jurassicreborn.common.blocks.ModBlocks;
import net.gallavo.jurassicreborn.common.datagen.data.ModDataComponent;
import net.gallavo.jurassicreborn.common.entities.Dinosaurs.Dinosaur;
import net.gallavo.jurassicreborn.common.entities.Dinosaurs.DinosaurHandler;
import net.gallavo.jurassicreborn.common.entities.Dinosaurs.DinosaurInventoryMenu;
import net.gallavo.jurassicreborn.common.entities.ai.ContainmentAssessment;
import net.gallavo.jurassicreborn.common.entities.ai.EnclosureIntegrityScanner;
import net.gallavo.jurassicreborn.common.items.ModItems;
import net.gallavo.jurassicreborn.common.paleopad.AppHandler;
import net.gallavo.jurassicreborn.common.paleopad.DinoPediaApp;

class DinosaursTest {
    /**
     * The host and level are static and shared. Each test works at its own x origin, so leftover
     * walls and entities from one test stay clear of the others.
     */
    static final StandInLoader HOST = StandInLoader.get();
    static final ServerLevel LEVEL = HOST.level();

    /** A stone floor at y 64 around x0-8..x0+16, and a 2-high wall of the block round x0..x0+8, z 10..18. */
    static void pen(int x0, BlockState wall) {
        // The floor spans x0-8..x0+16 and z 2..26, so a dinosaur that gets over or through the
        // wall still has stone to stand on outside it.
        fill(Blocks.STONE, x0 - 8, 64, 2, x0 + 16, 64, 26);
        // Every cell of the 9 by 9 by 2 box is set: edge cells get the wall and interior cells
        // become air. Building a pen again at the same origin therefore clears anything left
        // inside it.
        for (BlockPos pos : BlockPos.betweenClosed(x0, 65, 10, x0 + 8, 66, 18)) {
            boolean edge = pos.getX() == x0 || pos.getX() == x0 + 8 || pos.getZ() == 10 || pos.getZ() == 18;
            LEVEL.setBlockAndUpdate(pos, edge ? wall : Blocks.AIR.defaultBlockState());
        }
    }

    static boolean inside(DinosaurEntity dinosaur, int x0) {
        // The bounds are strict and reach x0+9 and z 19, one past the last wall cell, so a
        // dinosaur standing over a wall cell still counts as inside. For example, with x0 4100 an
        // x of 4108.5 (over the east wall column) is inside, while 4109.2 is out.
        return dinosaur.getX() > x0 && dinosaur.getX() < x0 + 9 && dinosaur.getZ() > 10 && dinosaur.getZ() < 19;
    }

    /** A player uses the egg on top of pos. */
    static DinosaurEntity hatch(ItemStack egg, BlockPos pos) {
        // The keeper stands one block above pos, uses the egg on pos and is removed at once, so
        // only the hatched dinosaur stays in the level.
        ServerPlayer player = HOST.newPlayer("keeper", pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 0.5);
        useOn(player, egg, pos);
        player.discard();
        // Exactly one dinosaur must be in the cell above pos, grown by 0.4 on each side. A
        // dinosaur from earlier standing there would also fail this count.
        List<DinosaurEntity> found = LEVEL.getEntitiesOfClass(DinosaurEntity.class, new AABB(pos.above()).inflate(0.4));
        assertEquals(1, found.size());
        return found.get(0);
    }

    static DinosaurEntity hatch(Dinosaur species, BlockPos pos) {
        return hatch(new ItemStack(ModItems.DINO_SPAWN_EGGS.get(species).get()), pos);
    }

    /** A baby of the species, hatched on top of pos and killed where it stands. */
    static DinosaurEntity carcass(Dinosaur species, BlockPos pos) {
        // The returned entity is expected to stay in the level as a carcass after the killing hit.
        // The carcass tests check this with isCarcass and isRemoved.
        DinosaurEntity dinosaur = hatch(species, pos);
        dinosaur.setAge(0);
        dinosaur.hurt(new DamageSource("generic", null, null), 1000.0F);
        return dinosaur;
    }

    /** A dinosaur of any species, put into the world on a Hyaenodon's entity type. */
    static DinosaurEntity other(Dinosaur species, double x, double y, double z, double agePercent) {
        // The anonymous subclass overrides getDinosaur, so code that asks for the species sees the
        // given one while the entity's registered type stays Hyaenodon's.
        DinosaurEntity dinosaur = new DinosaurEntity(ModEntityTypes.HYAENODON.get(), LEVEL) {
            @Override
            public Dinosaur getDinosaur() {
                return species;
            }
        };
        dinosaur.moveTo(x, y, z);
        // The age is the species maximum times the fraction, truncated by the int cast. For
        // example, 1.0 gives exactly the maximum age and 0.5 gives half of it, rounded down.
        dinosaur.setAge((int) (species.getMaximumAge() * agePercent));
        LEVEL.addFreshEntity(dinosaur);
        return dinosaur;
    }

    /** Sets a saved value, as a reloaded world would. */
    static void reload(DinosaurEntity dinosaur, String key, int value) {
        // The change goes through a full save and load, so it enters by the same path a saved
        // world uses. The key must be the entity's own saved name, such as Energy or Variant.
        CompoundTag tag = dinosaur.saveWithoutId(new CompoundTag());
        tag.putInt(key, value);
        dinosaur.load(tag);
    }

    @Test
    void theScanFindsTheWeakestBarrierAndJudgesEachByTheContainmentRules() {
        pen(4010, Blocks.BEDROCK.defaultBlockState());
        DinosaurEntity hyaenodon = hatch(DinosaurHandler.HYAENODON, new BlockPos(4014, 64, 14));
        // A stone pillar inside the pen has floor all round, so it is no boundary.
        LEVEL.setBlockAndUpdate(new BlockPos(4012, 65, 12), Blocks.STONE.defaultBlockState());
        // With only the bedrock wall and an inner pillar, a forced rescan rates the pen SECURE.
        assertEquals(ContainmentAssessment.Status.SECURE, hyaenodon.refreshContainmentAssessment(true).getStatus());

        // An unpowered wire keeps 65% of the medium strength (6), so it is the weak point.
        BlockPos wire = new BlockPos(4018, 65, 14);
        LEVEL.setBlockAndUpdate(wire, ModBlocks.MED_SECURITY_FENCE_WIRE.get().defaultBlockState());
        // One wire replaces a bedrock cell in the east wall. 65% of 6 is 3.9, the weakest strength
        // asserted below, and that wire cell becomes both the escape target and a known weak point
        // for this dinosaur.
        ContainmentAssessment weak = hyaenodon.refreshContainmentAssessment(true);
        assertEquals(ContainmentAssessment.Status.WEAK, weak.getStatus());
        assertEquals(wire, weak.getEscapeTargetPos());
        assertEquals(ContainmentAssessment.BarrierKind.MEDIUM_FENCE, weak.getWeakestKind());
        assertEquals(3.9, weak.getWeakestStrength(), 1e-9);
        assertTrue(hyaenodon.isContainmentWeakPoint(wire));

        // A high pole meets a medium requirement; a low one is below the tier whatever its strength.
        var highPole = EnclosureIntegrityScanner.assessBarrier(hyaenodon, wire, ModBlocks.HIGH_SECURITY_FENCE_POLE.get().defaultBlockState());
        assertTrue(highPole.isSecure());
        assertFalse(EnclosureIntegrityScanner.assessBarrier(hyaenodon, wire, ModBlocks.LOW_SECURITY_FENCE_POLE.get().defaultBlockState()).isSecure());
        var bedrock = EnclosureIntegrityScanner.assessBarrier(hyaenodon, wire, Blocks.BEDROCK.defaultBlockState());
        assertTrue(bedrock.isSecure());
        assertFalse(bedrock.isActionable());

        // A closed gate is a door only to a dinosaur clever and small enough to work it.
        BlockState gate = Blocks.OAK_FENCE_GATE.defaultBlockState();
        // An open gate rates as a plain block. A hatched Postosuchus and an Allosaurus at full
        // maximum age, built with other, also see the closed gate as a plain block, while the
        // Hyaenodon sees a door.
        assertEquals(ContainmentAssessment.BarrierKind.DOOR, EnclosureIntegrityScanner.assessBarrier(hyaenodon, wire, gate).getKind());
        assertEquals(ContainmentAssessment.BarrierKind.BLOCK, EnclosureIntegrityScanner.assessBarrier(hyaenodon, wire, gate.setValue(BlockStateProperties.OPEN, true)).getKind());
        DinosaurEntity postosuchus = hatch(DinosaurHandler.POSTOSUCHUS, new BlockPos(4014, 64, 16));
        assertEquals(ContainmentAssessment.BarrierKind.BLOCK, EnclosureIntegrityScanner.assessBarrier(postosuchus, wire, gate).getKind());
        DinosaurEntity allosaurus = other(DinosaurHandler.ALLOSAURUS, 4014.5, 65, 12.5, 1.0);
        assertEquals(ContainmentAssessment.BarrierKind.BLOCK, EnclosureIntegrityScanner.assessBarrier(allosaurus, wire, gate).getKind());
        postosuchus.discard();
        allosaurus.discard();
        hyaenodon.discard();
    }

    @Test
    void aStarvingDinosaurBreaksTheWeakBlockInItsPenAndWalksOut() {
        pen(4100, Blocks.BEDROCK.defaultBlockState());
        BlockPos weak = new BlockPos(4108, 65, 14);
        LEVEL.setBlockAndUpdate(weak, Blocks.STONE.defaultBlockState());
        DinosaurEntity dino = hatch(DinosaurHandler.HYAENODON, new BlockPos(4104, 64, 14));
        // After 100 ticks at its hatched energy the dinosaur is still inside, so the weak stone
        // alone does not start an escape.
        HOST.tick(100);
        assertTrue(inside(dino, 4100));

        // With Energy set to 100, the dinosaur has up to 600 ticks to break the stone at x 4108
        // and get out. It must also record that cell as a learned escape.
        reload(dino, "Energy", 100);
        tickUntil(600, () -> !inside(dino, 4100));
        assertTrue(LEVEL.getBlockState(weak).isAir());
        assertFalse(inside(dino, 4100));
        assertTrue(dino.hasLearnedEscapeAt(weak));
    }

    @Test
    void aCleverDinosaurOpensTheDoorOfItsPenAndWalksOut() {
        pen(4200, Blocks.BEDROCK.defaultBlockState());
        BlockPos door = new BlockPos(4208, 65, 14);
        LEVEL.setBlockAndUpdate(door, Blocks.OAK_DOOR.defaultBlockState());
        LEVEL.setBlockAndUpdate(door.above(), Blocks.OAK_DOOR.defaultBlockState());
        DinosaurEntity dino = hatch(DinosaurHandler.HYAENODON, new BlockPos(4204, 64, 14));
        // Only the energy is changed. The door is the only gap in the bedrock wall, and both door
        // cells must be flagged OPEN once the dinosaur is out.
        reload(dino, "Energy", 100);
        tickUntil(600, () -> !inside(dino, 4200));
        assertTrue(LEVEL.getBlockState(door).getValue(BlockStateProperties.OPEN));
        assertTrue(LEVEL.getBlockState(door.above()).getValue(BlockStateProperties.OPEN));
        assertFalse(inside(dino, 4200));
        dino.discard();
    }

    @Test
    void aPackRanksItselfAndTheFollowersLeaveWithTheLeader() {
        pen(4300, Blocks.BEDROCK.defaultBlockState());
        BlockPos weak = new BlockPos(4308, 65, 14);
        LEVEL.setBlockAndUpdate(weak, Blocks.STONE.defaultBlockState());
        List<DinosaurEntity> pack = List.of(hatch(DinosaurHandler.HYAENODON, new BlockPos(4302, 64, 14)),
                hatch(DinosaurHandler.HYAENODON, new BlockPos(4304, 64, 14)), hatch(DinosaurHandler.HYAENODON, new BlockPos(4306, 64, 14)));
        // A rank above 0 counts as assigned. Within 130 ticks each of the three must have one,
        // together they must hold exactly 1, 2 and 3, and every member, the leader included, must
        // store the rank-1 dinosaur's UUID as its leader.
        tickUntil(130, () -> pack.stream().allMatch(d -> d.getPackRank() > 0));
        DinosaurEntity leader = pack.stream().filter(d -> d.getPackRank() == 1).findFirst().orElseThrow();
        assertEquals(List.of(1, 2, 3), pack.stream().map(DinosaurEntity::getPackRank).sorted().toList());
        assertTrue(pack.stream().allMatch(d -> leader.getUUID().equals(d.getPackLeader())));

        // The starving leader breaks out; the fed followers take its plan and go through the same hole.
        reload(leader, "Energy", 100);
        // Only the leader's energy is dropped. Within 400 ticks the whole pack must be outside
        // through the single broken stone.
        tickUntil(400, () -> pack.stream().noneMatch(d -> inside(d, 4300)));
        assertTrue(LEVEL.getBlockState(weak).isAir());
        assertTrue(pack.stream().noneMatch(d -> inside(d, 4300)));
        pack.forEach(DinosaurEntity::discard);
    }

    @Test
    void aHighJumperLeapsTheLowWallOfItsPen() {
        // Its top is dangerous, so the Postosuchus lands beyond the wall, never on it.
        pen(4400, Blocks.MAGMA_BLOCK.defaultBlockState());
        DinosaurEntity leaper = hatch(DinosaurHandler.POSTOSUCHUS, new BlockPos(4402, 64, 12));
        DinosaurEntity ankylosaurus = hatch(DinosaurHandler.ANKYLOSAURUS, new BlockPos(4406, 64, 15));
        // A player's hit holds it back only until the player walks off beyond its follow range.
        ServerPlayer player = HOST.newPlayer("poacher", 4402.5, 65, 13.5);
        // One tick before the hit and one after it, so the target is read only once the hurt has
        // been handled.
        HOST.tick(1);
        leaper.hurt(new DamageSource("player", player, player), 1.0F);
        HOST.tick(1);
        assertSame(player, leaper.getTarget());
        // The player is moved along x to the leaper's follow range plus one block from its
        // starting point, which should make the leaper drop its target by the end.
        player.moveTo(4402.5 + leaper.getAttributeValue(Attributes.FOLLOW_RANGE) + 1, 65, 13.5);
        tickUntil(400, () -> !inside(leaper, 4400));
        // Twenty ticks after leaving, the leaper must stand at y 65, the top of the floor, and not
        // at y 67, the top of the two-high magma wall.
        HOST.tick(20);
        assertFalse(inside(leaper, 4400));
        assertEquals(65.0, leaper.getY(), 1e-6);
        // A dinosaur that cannot jump high stays in.
        assertTrue(inside(ankylosaurus, 4400));
        assertNull(leaper.getTarget());
        player.discard();
        leaper.discard();
        ankylosaurus.discard();
    }

    @Test
    void aHurtLeaperTurnsOnItsAttackerButBitesOnlyWithinItsBand() {
        pen(4500, Blocks.BEDROCK.defaultBlockState());
        DinosaurEntity hunter = hatch(DinosaurHandler.HYAENODON, new BlockPos(4502, 64, 14));
        // The player stands at x 4503.0 and the hunter hatched at 4502.5, half a block apart on
        // the same z.
        ServerPlayer player = HOST.newPlayer("poacher", 4503.0, 65, 14.5);
        HOST.tick(1);
        hunter.hurt(new DamageSource("player", player, player), 1.0F);
        HOST.tick(1);
        assertSame(player, hunter.getTarget());
        // Width 0.6 gives a band of 0.9 to 3.6 blocks: half a block away the player is too close to be bitten.
        float health = player.getHealth();
        HOST.tick(60);
        assertEquals(health, player.getHealth());
        // Three blocks away, it closes in and bites.
        player.moveTo(4505.5, 65, 14.5);
        tickUntil(60, () -> player.getHealth() < health);
        assertTrue(player.getHealth() < health);
        player.discard();
        hunter.discard();
    }

    @Test
    void aHungryEaterFindsACarcassAndEatsItAndAFlyerComesDownToOne() {
        pen(4600, Blocks.BEDROCK.defaultBlockState());
        DinosaurEntity carcass = carcass(DinosaurHandler.HADROSAURUS, new BlockPos(4606, 64, 16));
        // The killed baby stays in the level as a carcass and records the damage type's name as
        // its DinoPedia death cause.
        assertTrue(carcass.isCarcass());
        assertFalse(carcass.isRemoved());
        assertEquals("generic", carcass.getDinoPediaDeathCause());

        DinosaurEntity eater = hatch(DinosaurHandler.POSTOSUCHUS, new BlockPos(4602, 64, 12));
        // A fed herbivore nearby is no threat to the carcass.
        reload(eater, "Energy", 1000);
        // While it eats a bite, it stands still even when steered away.
        tickUntil(600, eater::isMovementBlocked);
        Vec3 eating = eater.position();
        eater.getMoveControl().setWantedPosition(4602.5, 65, 12.5, 1.0);
        HOST.tick(1);
        assertEquals(eating, eater.position());
        // Eating goes on until the carcass is removed. Energy must end above the 1000 set earlier,
        // with the eater within 2.5 blocks of where the carcass lay.
        tickUntil(600, carcass::isRemoved);
        assertTrue(carcass.isRemoved());
        assertTrue(eater.getMetabolism().getEnergy() > 1000);
        assertTrue(eater.distanceTo(carcass) < 2.5);
        eater.discard();

        // A hungry flyer comes down from the air to eat a marine carcass.
        DinosaurEntity fish = carcass(DinosaurHandler.TYLOSAURUS, new BlockPos(4606, 64, 12));
        DinosaurEntity flyer = hatch(DinosaurHandler.PTERANODON, new BlockPos(4602, 64, 16));
        // The flyer is lifted to y 72, seven blocks above the floor top, and must be on the ground
        // once the Tylosaurus carcass is gone.
        flyer.moveTo(4602.5, 72, 16.5);
        reload(flyer, "Energy", 1000);
        tickUntil(600, fish::isRemoved);
        assertTrue(fish.isRemoved());
        assertTrue(flyer.onGround());
        flyer.discard();

        // A nearer carcass up on a 3-high pillar, which no path reaches, is passed over for one it can walk to.
        fill(Blocks.BEDROCK, 4604, 65, 12, 4604, 67, 12);
        DinosaurEntity high = carcass(DinosaurHandler.HADROSAURUS, new BlockPos(4604, 67, 12));
        DinosaurEntity low = carcass(DinosaurHandler.HADROSAURUS, new BlockPos(4606, 64, 17));
        eater = hatch(DinosaurHandler.POSTOSUCHUS, new BlockPos(4602, 64, 14));
        reload(eater, "Energy", 1000);
        tickUntil(600, low::isRemoved);
        assertTrue(low.isRemoved());
        assertFalse(high.isRemoved());
        eater.discard();
        high.discard();
    }

    @Test
    void aPlayerOpensADinosaursInventoryAndMovesItemsInAndOut() {
        pen(4700, Blocks.BEDROCK.defaultBlockState());
        DinosaurEntity dino = hatch(DinosaurHandler.OURANOSAURUS, new BlockPos(4704, 64, 14));
        // AI is off so the dinosaur stays put while the menu is used.
        dino.setNoAi(true);
        ServerPlayer player = HOST.newPlayer("rider", 4702.5, 65, 14.5);
        HOST.connectClient(player);
        player.getInventory().setItem(0, new ItemStack(Items.IRON_INGOT, 5));
        // Without sneaking the interaction passes.
        assertFalse(player.interactOn(dino, InteractionHand.MAIN_HAND).consumesAction());
        player.setShiftKeyDown(true);
        assertTrue(player.interactOn(dino, InteractionHand.MAIN_HAND).consumesAction());
        DinosaurInventoryMenu menu = assertInstanceOf(DinosaurInventoryMenu.class, player.containerMenu);
        DinosaurInventoryScreen screen = assertInstanceOf(DinosaurInventoryScreen.class, Minecraft.getInstance().screen);
        // Three rows of nine give 27 dinosaur slots. The player's 27 main slots follow, then the 9
        // hotbar slots, so slot 27 + 27 = 54 is hotbar slot 0, which holds the five ingots.
        assertEquals(3, screen.getMenu().getContainerRows());
        assertEquals(27, menu.getDinosaurSlotCount());

        // Shift-click the hotbar stack (the last 9 slots) into the dinosaur, then back out.
        menu.clicked(27 + 27, 0, ClickType.QUICK_MOVE, player);
        assertEquals(5, dino.getInventory().getItem(0).getCount());
        // Quick-moving slot 0 sends the stack back to the player. The test adds hotbar slots 8 and
        // 0 together rather than fix where the five ingots land.
        menu.clicked(0, 0, ClickType.QUICK_MOVE, player);
        assertTrue(dino.getInventory().isEmpty());
        assertEquals(5, player.getInventory().getItem(8).getCount() + player.getInventory().getItem(0).getCount());

        // Saved and reloaded, the inventory keeps its items; a dying dinosaur closes the menu and drops them.
        dino.getInventory().setItem(4, new ItemStack(Items.IRON_INGOT, 2));
        // The Variant value is only a vehicle for a save and load, after which the two ingots in
        // slot 4 must still be there.
        reload(dino, "Variant", 1);
        assertEquals(2, dino.getInventory().getItem(4).getCount());
        // Within one tick of the killing hit, the player's open menu must be back to the player's
        // own inventory menu, the dinosaur's inventory empty, and item entities within a block of
        // its bounding box.
        dino.hurt(new DamageSource("generic", null, null), 1000.0F);
        HOST.tick(1);
        assertSame(player.inventoryMenu, player.containerMenu);
        assertTrue(dino.getInventory().isEmpty());
        assertFalse(LEVEL.getEntitiesOfClass(net.minecraft.world.entity.item.ItemEntity.class, dino.getBoundingBox().inflate(1)).isEmpty());
        player.discard();
    }

    @Test
    void aSpawnEggSpawnsItsSpeciesAndIsTintedBySpeciesAndGender() {
        pen(4800, Blocks.BEDROCK.defaultBlockState());
        ItemStack egg = new ItemStack(ModItems.DINO_SPAWN_EGGS.get(DinosaurHandler.PTERANODON).get());
        // Gender mode 2 yields a female. A copy is hatched, so the stack checked for tints below
        // is not the one handed to the player.
        egg.set(ModDataComponent.GENDER_MODE.get(), 2);
        DinosaurEntity dino = hatch(egg.copy(), new BlockPos(4804, 64, 14));
        assertSame(ModEntityTypes.PTERANODON.get(), dino.getType());
        assertFalse(dino.isMale());
        // The egg-hatched Pteranodon has its species maximum age and a bounding width of 1.4.
        assertEquals(DinosaurHandler.PTERANODON.getMaximumAge(), dino.getDinosaurAge());
        assertEquals(1.4, dino.getBbWidth(), 1e-6);

        var colors = Minecraft.getInstance().getItemColors();
        // Tint layers 0 and 1 are the species' female primary and secondary colours with full
        // alpha forced on, and layer 2 is opaque white. Switching the same stack to gender mode 1
        // gives the male primary colour, and a Mosasaurus egg is checked the same way against its
        // own male colour.
        assertEquals(DinosaurHandler.PTERANODON.getEggPrimaryColorFemale() | 0xFF000000, colors.getColor(egg, 0));
        assertEquals(DinosaurHandler.PTERANODON.getEggSecondaryColorFemale() | 0xFF000000, colors.getColor(egg, 1));
        assertEquals(0xFFFFFFFF, colors.getColor(egg, 2));
        egg.set(ModDataComponent.GENDER_MODE.get(), 1);
        assertEquals(DinosaurHandler.PTERANODON.getEggPrimaryColorMale() | 0xFF000000, colors.getColor(egg, 0));
        ItemStack mosasaurus = new ItemStack(ModItems.DINO_SPAWN_EGGS.get(DinosaurHandler.MOSASAURUS).get());
        mosasaurus.set(ModDataComponent.GENDER_MODE.get(), 1);
        assertEquals(DinosaurHandler.MOSASAURUS.getEggPrimaryColorMale() | 0xFF000000, colors.getColor(mosasaurus, 0));
        dino.discard();
    }

    @Test
    void eachSpeciesRendererPosesItsModelWithItsAnimator() {
        PoseStack pose = new PoseStack();
        MultiBufferSource buffers = Minecraft.getInstance().renderBuffers().bufferSource();
        // Each registered dinosaur type is created without being added to the level, given tick
        // count 10 and head yaw 30, and rendered once at the origin. The model's cubes are read
        // only after that render has posed them.
        for (var holder : DinosaurEntity.CLASS_TYPE_LIST.values()) {
            DinosaurEntity dino = holder.get().create(LEVEL);
            dino.tickCount = 10;
            dino.yHeadRot = 30.0F;
            DinosaurRenderer<?> renderer = assertInstanceOf(DinosaurRenderer.class, Minecraft.getInstance().getEntityRenderDispatcher().getRenderer(dino));
            Minecraft.getInstance().getEntityRenderDispatcher().render(dino, 0, 0, 0, 0, 0.0F, pose, buffers, 0);
            AnimatableModel model = (AnimatableModel) renderer.getModel();
            AdvancedModelBox head = model.getCube("Head");
            // Crassigyrinus is checked by its body offset and jaw angle instead of a head turn.
            // Models without a Head cube skip the head check.
            if (dino instanceof net.gallavo.jurassicreborn.common.entities.DinosaurEntities.CrassigyrinusEntity) {
                assertNotEquals(0.0F, model.getCube("Body1").rotationPointY);
                assertNotEquals(0.0F, model.getCube("Jaw").rotateAngleX);
            } else if (head != null) {
                // Hadrosaurus, Ouranosaurus and the pterosaurs turn their heads toward the look.
                assertTrue(head.rotateAngleY > 0.0F, holder.getId().toString());
            }
            if (dino instanceof FlyingDinosaurEntity) {
                // On the ground the wings swing against each other; a faster swing is a run, with a longer stride.
                dino.setOnGround(true);
                // setupAnim is called directly with limb swing 0, limb swing amounts 0.5 and then
                // 1.0, and age 10. The wings must mirror each other, and the larger amount must
                // turn the left wing more than twice as far as the smaller one.
                model.setupAnim(dino, 0.0F, 0.5F, 10.0F, 0.0F, 0.0F);
                float walk = model.getCube("LeftWing").rotateAngleY;
                assertEquals(-walk, model.getCube("RightWing").rotateAngleY, 1e-6);
                model.setupAnim(dino, 0.0F, 1.0F, 10.0F, 0.0F, 0.0F);
                assertTrue(model.getCube("LeftWing").rotateAngleY > walk * 2.0F);
            }
        }
    }

    @Test
    void aTrackingImplantFitsALivingDinosaurAndRegistersItInTheDinoPedia() {
        pen(4900, Blocks.BEDROCK.defaultBlockState());
        DinosaurEntity dino = hatch(DinosaurHandler.HADROSAURUS, new BlockPos(4904, 64, 14));
        ServerPlayer player = HOST.newPlayer("ranger", 4902.5, 65, 14.5);
        // Two implants in hand: the first fit takes one, lists the player's UUID as a tracker and
        // creates a DinoPedia entry under the dinosaur's UUID.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.TRACKING_IMPLANT.get(), 2));
        assertTrue(player.interactOn(dino, InteractionHand.MAIN_HAND).consumesAction());
        assertTrue(dino.getTrackers().contains(player.getUUID()));
        assertEquals(1, player.getMainHandItem().getCount());
        assertEquals("Tracking implant installed. Dinosaur added to DinoPedia.", lastMessage(player));
        DinoPediaApp pedia = (DinoPediaApp) AppHandler.INSTANCE.dinoPedia;
        assertNotNull(pedia.get(dino.getUUID()));

        // A second use costs nothing; a carcass takes no implant.
        player.interactOn(dino, InteractionHand.MAIN_HAND);
        assertEquals(1, player.getMainHandItem().getCount());
        // The entry is flagged as a carcass straight after the hit, with no tick between. The
        // implant interaction on the carcass then does not consume the action.
        dino.hurt(new DamageSource("generic", null, null), 1000.0F);
        assertTrue(pedia.get(dino.getUUID()).carcass);
        assertFalse(player.interactOn(dino, InteractionHand.MAIN_HAND).consumesAction());
        player.discard();
    }
}
