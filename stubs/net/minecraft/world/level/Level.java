// Stand-in for Minecraft's Level: holds block states, block entities and entities, and ticks them.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.extensions.ILevelExtension;

public abstract class Level implements LevelAccessor, AutoCloseable, ILevelExtension {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));

    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    private final net.minecraft.world.damagesource.DamageSources damageSources = new net.minecraft.world.damagesource.DamageSources();
    private final ResourceKey<Level> dimension;
    private final RegistryAccess registryAccess;
    /** The world's contents; a client view of a level shares them with the server's level. */
    protected final Contents contents;

    protected Level(ResourceKey<Level> dimension, RegistryAccess registryAccess, boolean isClientSide) {
        this.dimension = dimension;
        this.registryAccess = registryAccess;
        this.isClientSide = isClientSide;
        this.contents = new Contents();
    }

    /** A view of another level's contents, e.g. the client's view of the server's world. */
    protected Level(Level shared, boolean isClientSide) {
        this.dimension = shared.dimension;
        this.registryAccess = shared.registryAccess;
        this.isClientSide = isClientSide;
        this.contents = shared.contents;
    }

    protected static final class Contents {
        final Map<BlockPos, BlockState> blocks = new HashMap<>();
        final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
        final List<Entity> entities = new ArrayList<>();
        final PriorityQueue<ScheduledTick> scheduledTicks = new PriorityQueue<>();
        // The recipes the world was loaded with; a client view holds those the server sent it.
        final net.minecraft.world.item.crafting.RecipeManager recipeManager = new net.minecraft.world.item.crafting.RecipeManager();
        long gameTime;
        long tickOrder;
        final GameRules gameRules = new GameRules();
    }

    private record ScheduledTick(BlockPos pos, Block block, long time, long order) implements Comparable<ScheduledTick> {
        @Override
        public int compareTo(ScheduledTick o) {
            return time != o.time ? Long.compare(time, o.time) : Long.compare(order, o.order);
        }
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    @Override
    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    @Override
    public boolean isClientSide() {
        return isClientSide;
    }

    @Override
    public RandomSource getRandom() {
        return random;
    }

    @Override
    public long getGameTime() {
        return contents.gameTime;
    }

    public net.minecraft.world.item.crafting.RecipeManager getRecipeManager() {
        return contents.recipeManager;
    }

    public boolean isLoaded(BlockPos pos) {
        // Only the height range is checked in this stub, so every column counts as loaded;
        // Minecraft also asks whether the chunk itself is loaded.
        return hasChunkAt(pos);
    }

    /** Every chunk's blocks are kept here, so this only hands back the chunk holding pos (a server level loads it). */
    public net.minecraft.world.level.chunk.LevelChunk getChunkAt(BlockPos pos) {
        return getChunk(pos.getX() >> 4, pos.getZ() >> 4);
    }

    public net.minecraft.world.level.chunk.LevelChunk getChunk(int x, int z) {
        // A new chunk object is made on each call here; Minecraft hands back the loaded chunk that
        // its chunk source keeps.
        return new net.minecraft.world.level.chunk.LevelChunk(this, new ChunkPos(x, z));
    }

    // ---- blocks

    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState state = contents.blocks.get(pos);
        return state == null ? Blocks.AIR.defaultBlockState() : state;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return setBlock(pos, state, Block.UPDATE_ALL);
    }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (!hasChunkAt(pos)) {
            return false;
        }
        pos = pos.immutable();
        BlockState old = getBlockState(pos);
        if (old == state) {
            return false;
        }
        if (state.isAir()) {
            contents.blocks.remove(pos);
        } else {
            contents.blocks.put(pos, state);
        }
        boolean sameBlock = old.getBlock() == state.getBlock();
        if (!isClientSide && !sameBlock) {
            old.onRemove(this, pos, state, (flags & Block.UPDATE_MOVE_BY_PISTON) != 0);
        }
        if (state.getBlock() instanceof EntityBlock entityBlock) {
            BlockEntity existing = contents.blockEntities.get(pos);
            if (existing == null || !existing.getType().isValid(state)) {
                BlockEntity created = entityBlock.newBlockEntity(pos, state);
                if (created != null) {
                    setBlockEntity(created);
                }
            } else {
                existing.setBlockState(state);
            }
        } else if (!sameBlock) {
            removeBlockEntity(pos);
        }
        if (!isClientSide && !sameBlock) {
            state.onPlace(this, pos, old, (flags & Block.UPDATE_MOVE_BY_PISTON) != 0);
        }
        if ((flags & Block.UPDATE_NEIGHBORS) != 0) {
            updateNeighborsAt(pos, state.getBlock());
        }
        if ((flags & Block.UPDATE_KNOWN_SHAPE) == 0) {
            for (Direction direction : Direction.values()) {
                BlockPos neighborPos = pos.relative(direction);
                BlockState neighbor = getBlockState(neighborPos);
                BlockState updated = neighbor.updateShape(direction.getOpposite(), state, this, neighborPos, pos);
                if (updated != neighbor) {
                    if (updated.isAir()) {
                        destroyBlock(neighborPos, (flags & Block.UPDATE_SUPPRESS_DROPS) == 0, null);
                    } else {
                        setBlock(neighborPos, updated, flags & ~(Block.UPDATE_NEIGHBORS | Block.UPDATE_SUPPRESS_DROPS));
                    }
                }
            }
        }
        sendBlockUpdated(pos, old, state, flags);
        return true;
    }

    @Override
    public boolean removeBlock(BlockPos pos, boolean movedByPiston) {
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL | (movedByPiston ? Block.UPDATE_MOVE_BY_PISTON : 0));
    }

    @Override
    public boolean destroyBlock(BlockPos pos, boolean dropBlock, Entity entity) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) {
            return false;
        }
        if (dropBlock) {
            Block.dropResources(state, this, pos, getBlockEntity(pos), entity, net.minecraft.world.item.ItemStack.EMPTY);
        }
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    public void updateNeighborsAt(BlockPos pos, Block block) {
        for (Direction direction : Direction.values()) {
            neighborChanged(pos.relative(direction), block, pos);
        }
    }

    public void neighborChanged(BlockPos pos, Block neighborBlock, BlockPos neighborPos) {
        if (!isClientSide) {
            getBlockState(pos).handleNeighborChanged(this, pos, neighborBlock, neighborPos, false);
        }
    }

    public void updateNeighbourForOutputSignal(BlockPos pos, Block block) {
        // All six neighbors get an ordinary neighbor update here; Minecraft looks only sideways
        // and also reaches past a solid block to the one beyond it.
        updateNeighborsAt(pos, block);
    }

    /** Tells clients a block changed; both sides share one world here, so only the hook remains. */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    /** Sounds are not played; the call is taken and nothing is kept. */
    public void playSound(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public net.minecraft.world.damagesource.DamageSources damageSources() {
        return damageSources;
    }

    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
    }

    /** Level events only make sounds and particles; the call is taken and dropped. */
    public void levelEvent(Player player, int type, BlockPos pos, int data) {
    }

    public GameRules getGameRules() {
        return contents.gameRules;
    }

    /** True when no block's collision shape overlaps the box (entities are not obstacles here). */
    public boolean noCollision(Entity entity, AABB box) {
        for (BlockPos pos : BlockPos.betweenClosed(BlockPos.containing(box.minX, box.minY - 1, box.minZ), BlockPos.containing(box.maxX, box.maxY, box.maxZ))) {
            for (AABB part : getBlockState(pos).getCollisionShape(this, pos).toAabbs()) {
                if (part.move(pos.getX(), pos.getY(), pos.getZ()).intersects(box)) {
                    return false;
                }
            }
        }
        return true;
    }

    /** Particles are not drawn here; the call is taken and dropped. */
    public void addParticle(net.minecraft.core.particles.ParticleOptions particle, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
    }

    public int getSignal(BlockPos pos, Direction direction) {
        // Only the block's own signal is read in this stub; Minecraft also passes on direct power
        // that a solid block receives from its neighbors.
        return getBlockState(pos).getSignal(this, pos, direction);
    }

    public boolean hasNeighborSignal(BlockPos pos) {
        return getBestNeighborSignal(pos) > 0;
    }

    public int getBestNeighborSignal(BlockPos pos) {
        int best = 0;
        for (Direction direction : Direction.values()) {
            best = Math.max(best, getSignal(pos.relative(direction), direction));
        }
        return best;
    }

    @Override
    public void scheduleTick(BlockPos pos, Block block, int delay) {
        contents.scheduledTicks.add(new ScheduledTick(pos.immutable(), block, getGameTime() + delay, contents.tickOrder++));
    }

    // ---- block entities

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        BlockEntity blockEntity = contents.blockEntities.get(pos);
        return blockEntity == null || blockEntity.isRemoved() ? null : blockEntity;
    }

    public void setBlockEntity(BlockEntity blockEntity) {
        BlockPos pos = blockEntity.getBlockPos();
        BlockEntity old = contents.blockEntities.put(pos, blockEntity);
        if (old != null && old != blockEntity) {
            old.setRemoved();
        }
        blockEntity.setLevel(this);
        blockEntity.clearRemoved();
        blockEntity.onLoad();
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity old = contents.blockEntities.remove(pos);
        if (old != null) {
            old.setRemoved();
        }
    }

    /**
     * Empty here; Minecraft marks the chunk holding the position as unsaved.
     */
    public void blockEntityChanged(BlockPos pos) {
    }

    // ---- entities

    @Override
    public boolean addFreshEntity(Entity entity) {
        // Always true in this stub, and the same object is never listed twice; Minecraft returns
        // false for an entity whose UUID is already in the level.
        if (!contents.entities.contains(entity)) {
            contents.entities.add(entity);
        }
        entity.onAddedToLevel();
        return true;
    }

    /** Takes an entity out without removing it, e.g. when it changes dimension. */
    public void removeEntity(Entity entity) {
        contents.entities.remove(entity);
    }

    public Entity getEntity(int id) {
        for (Entity entity : contents.entities) {
            if (entity.getId() == id) {
                return entity;
            }
        }
        return null;
    }

    public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> found = new ArrayList<>();
        for (Entity entity : contents.entities) {
            if (entity != except && !entity.isRemoved() && entity.getBoundingBox().intersects(box) && filter.test(entity)) {
                found.add(entity);
            }
        }
        return found;
    }

    public List<Entity> getEntities(Entity except, AABB box) {
        return getEntities(except, box, e -> true);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : contents.entities) {
            if (type.isInstance(entity) && !entity.isRemoved() && entity.getBoundingBox().intersects(box) && filter.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        return getEntitiesOfClass(type, box, e -> true);
    }

    public List<Entity> getAllEntities() {
        return List.copyOf(contents.entities);
    }

    public abstract List<? extends Player> players();

    // ---- ticking

    /** One game tick: due block ticks, block entity tickers, then entities. */
    public void tick() {
        contents.gameTime++;
        if (this instanceof ServerLevel serverLevel) {
            // Only scheduled ticks run here; unlike a Minecraft server level, there are no random
            // block ticks and no block events.
            while (!contents.scheduledTicks.isEmpty() && contents.scheduledTicks.peek().time() <= contents.gameTime) {
                ScheduledTick due = contents.scheduledTicks.poll();
                BlockState state = getBlockState(due.pos());
                if (state.is(due.block())) {
                    state.tick(serverLevel, due.pos(), random);
                }
            }
        }
        // Block entities tick before entities in this stub; a Minecraft server level ticks
        // entities first and then block entities.
        tickBlockEntities();
        for (Entity entity : List.copyOf(contents.entities)) {
            if (!entity.isRemoved() && !entity.isPassenger()) {
                tickWithPassengers(entity, false);
            }
        }
        contents.entities.removeIf(Entity::isRemoved);
    }

    /** Passengers tick after their vehicle, which then places them, as the game does. */
    private void tickWithPassengers(Entity entity, boolean riding) {
        entity.tickCount++;
        if (riding) {
            entity.rideTick();
        } else {
            entity.tick();
        }
        for (Entity passenger : entity.getPassengers()) {
            if (!passenger.isRemoved()) {
                tickWithPassengers(passenger, true);
            }
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void tickBlockEntities() {
        for (BlockEntity blockEntity : List.copyOf(contents.blockEntities.values())) {
            if (blockEntity.isRemoved()) {
                continue;
            }
            BlockState state = getBlockState(blockEntity.getBlockPos());
            if (state.getBlock() instanceof EntityBlock entityBlock) {
                BlockEntityTicker ticker = entityBlock.getTicker(this, state, blockEntity.getType());
                if (ticker != null) {
                    ticker.tick(this, blockEntity.getBlockPos(), state, blockEntity);
                }
            }
        }
    }

    @Override
    public void close() {
    }
}
