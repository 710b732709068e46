// Stand-in for Minecraft: a world: block states in a map (air where absent), entities in a list, time and weather.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.level.ExplosionEvent;

public class Level implements LevelAccessor {
    private static final ResourceKey<Registry<Level>> DIMENSION = ResourceKey.m_135788_(new ResourceLocation("dimension"));
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(DIMENSION, new ResourceLocation("overworld")); // OVERWORLD
    public static final ResourceKey<Level> f_46429_ = ResourceKey.m_135785_(DIMENSION, new ResourceLocation("the_nether")); // NETHER
    public static final ResourceKey<Level> f_46430_ = ResourceKey.m_135785_(DIMENSION, new ResourceLocation("the_end")); // END
    public static final int MIN_Y = -64;
    public static final int MAX_Y = 320;

    public final boolean f_46443_; // isClientSide
    public final RandomSource f_46441_; // random
    private final ResourceKey<Level> dimension;
    protected final Map<BlockPos, BlockState> blocks = new HashMap<>();
    protected final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    private final WorldBorder worldBorder = new WorldBorder();
    private final GameRules gameRules = new GameRules();
    protected long gameTime;
    protected long dayTime;
    protected boolean raining;
    protected boolean thundering;

    // an overworld on the server side
    protected Level() {
        this(f_46428_, false);
    }

    public Level(ResourceKey<Level> dimension, boolean clientSide) {
        this.dimension = dimension;
        this.f_46443_ = clientSide;
        // Seeded from the dimension id's hash, so every level of one dimension repeats the same
        // random sequence, whereas the game gives each level a fresh random.
        this.f_46441_ = RandomSource.m_216335_(dimension.m_135782_().hashCode());
    }

    public boolean m_5776_() { return f_46443_; } // isClientSide

    public RandomSource m_213780_() { return f_46441_; } // getRandom

    public ResourceKey<Level> m_46472_() { return dimension; } // dimension

    public ResourceKey<Level> dimension() { return m_46472_(); }

    public long m_46467_() { return gameTime; } // getGameTime

    public long getGameTime() { return m_46467_(); }

    public long m_46468_() { return dayTime; } // getDayTime

    // one tick of world time
    public void advanceTime() {
        gameTime++;
        dayTime++;
    }

    // sets the weather (what /weather does)
    public void setWeather(boolean raining, boolean thundering) {
        this.raining = raining;
        this.thundering = raining && thundering;
    }

    public boolean m_46471_() { return raining; } // isRaining

    public boolean m_46470_() { return thundering; } // isThundering

    // isRainingAt: raining and open sky above the position
    public boolean m_46758_(BlockPos pos) {
        // Unlike the game, the biome's precipitation is not checked, so only the raining flag and
        // the blocks above decide this.
        return raining && canSeeSky(pos);
    }

    private boolean canSeeSky(BlockPos pos) {
        for (int y = pos.m_123342_() + 1; y < MAX_Y; y++) {
            BlockState s = blocks.get(new BlockPos(pos.m_123341_(), y, pos.m_123343_()));
            if (s != null && (!s.m_60812_(this, pos).m_83281_() || !s.m_60819_().m_76178_())) return false;
        }
        return true;
    }

    // getMaxLocalRawBrightness: sky light reduced by time of day and weather (no block light sources here)
    public int m_46803_(BlockPos pos) {
        if (!canSeeSky(pos)) return 0;
        float f = ((dayTime % 24000L) / 24000.0F) - 0.25F;
        f = f - (float) Math.floor(f);
        float angle = (f * 2.0F + (0.5F - (float) Math.cos(f * Math.PI) / 2.0F)) / 3.0F;
        double d = 1.0D - (Math.cos(angle * Math.PI * 2.0D) * 2.0D + 0.5D);
        d = 1.0D - Math.max(0.0D, Math.min(1.0D, d));
        d *= 1.0D - (raining ? 5.0D / 16.0D : 0.0D);
        d *= 1.0D - (thundering ? 5.0D / 16.0D : 0.0D);
        return 15 - (int) ((1.0D - d) * 11.0D);
    }

    public WorldBorder m_6857_() { return worldBorder; } // getWorldBorder

    public GameRules m_46469_() { return gameRules; } // getGameRules

    public RegistryAccess m_9598_() { return RegistryAccess.STANDIN; } // registryAccess

    public MinecraftServer m_7654_() { return null; } // getServer (none for a plain or client level)

    // getBiome (the stand-in's worlds are all plains)
    public Holder<Biome> m_204166_(BlockPos pos) {
        Registry<Biome> biomes = m_9598_().m_175515_(Registries.f_256952_);
        return biomes.m_246971_(ResourceKey.m_135785_(Registries.f_256952_, new ResourceLocation("plains")));
    }

    // isLoaded: every chunk inside the build height and world bounds is loaded
    public boolean m_46749_(BlockPos pos) {
        return pos.m_123342_() >= MIN_Y && pos.m_123342_() < MAX_Y && m_46805_(pos);
    }

    // hasChunkAt
    public boolean m_46805_(BlockPos pos) {
        return Math.abs(pos.m_123341_()) < 30000000 && Math.abs(pos.m_123343_()) < 30000000;
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        if (!m_46749_(pos)) return Blocks.f_50626_.m_49966_();
        return blocks.getOrDefault(pos, Blocks.f_50016_.m_49966_());
    }

    @Override
    public BlockEntity m_7702_(BlockPos pos) {
        return blockEntities.get(pos);
    }

    // setBlock: false when outside the world or unchanged
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        // The flags argument is ignored: there are no neighbour updates, placement or removal
        // hooks, or client sync, unlike the game.
        if (!m_46749_(pos)) return false;
        BlockPos key = pos.m_7949_();
        BlockState old = m_8055_(key);
        if (old == state) return false;
        if (state.m_60795_()) blocks.remove(key);
        else blocks.put(key, state);
        if (old.m_60734_() != state.m_60734_()) blockEntities.remove(key);
        if (state.m_155947_() && !blockEntities.containsKey(key)) blockEntities.put(key, new BlockEntity(key, state));
        return true;
    }

    // setBlockAndUpdate
    public boolean m_46597_(BlockPos pos, BlockState state) {
        return m_7731_(pos, state, 3);
    }

    // removeBlock: leaves the block's fluid, or air
    public boolean m_7471_(BlockPos pos, boolean isMoving) {
        return m_7731_(pos, m_6425_(pos).m_76188_(), 3 | (isMoving ? 64 : 0));
    }

    public boolean m_46859_(BlockPos pos) { return m_8055_(pos).m_60795_(); } // isEmptyBlock

    // every entity object in this level (servers and clients iterate and prune it)
    public List<Entity> entityList() {
        return entities;
    }

    // addFreshEntity: Forge's join event first, cancelling keeps the entity out
    public boolean m_7967_(Entity entity) {
        if (entities.contains(entity) || MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) return false;
        entities.add(entity);
        return true;
    }

    // getEntity(int id)
    public Entity m_6815_(int id) {
        for (Entity e : entities) if (e.m_19879_() == id && !e.m_213877_()) return e;
        return null;
    }

    // getEntities(except, box, predicate)
    public List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> predicate) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : List.copyOf(entities)) {
            if (e != except && !e.m_213877_() && e.m_20191_().m_82381_(box) && predicate.test(e)) out.add(e);
        }
        return out;
    }

    // getEntitiesOfClass(class, box, predicate)
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> predicate) {
        List<T> out = new ArrayList<>();
        for (Entity e : List.copyOf(entities)) {
            if (type.isInstance(e) && !e.m_213877_() && e.m_20191_().m_82381_(box)) {
                T t = type.cast(e);
                if (predicate.test(t)) out.add(t);
            }
        }
        return out;
    }

    // getEntitiesOfClass(class, box)
    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        return m_6443_(type, box, e -> true);
    }

    // noCollision: no block collision shape overlaps the box
    public boolean m_45756_(Entity entity, AABB box) {
        // Unlike the game, only block shapes are tested; entities and the world border never count
        // as collisions.
        int x0 = (int) Math.floor(box.f_82288_), x1 = (int) Math.floor(box.f_82291_);
        int y0 = (int) Math.floor(box.f_82289_), y1 = (int) Math.floor(box.f_82292_);
        int z0 = (int) Math.floor(box.f_82290_), z1 = (int) Math.floor(box.f_82293_);
        for (int x = x0; x <= x1; x++)
            for (int y = y0; y <= y1; y++)
                for (int z = z0; z <= z1; z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    for (AABB b : m_8055_(pos).m_60812_(this, pos).m_83299_()) {
                        if (b.m_82386_(x, y, z).m_82381_(box)) return false;
                    }
                }
        return true;
    }

    // clip: walks the blocks along the ray and returns the first shape it enters
    public BlockHitResult m_45547_(ClipContext ctx) {
        Vec3 from = ctx.from, to = ctx.to;
        double dx = to.x - from.x, dy = to.y - from.y, dz = to.z - from.z;
        int x = (int) Math.floor(from.x), y = (int) Math.floor(from.y), z = (int) Math.floor(from.z);
        int sx = (int) Math.signum(dx), sy = (int) Math.signum(dy), sz = (int) Math.signum(dz);
        double tdx = sx == 0 ? Double.MAX_VALUE : sx / dx, tdy = sy == 0 ? Double.MAX_VALUE : sy / dy, tdz = sz == 0 ? Double.MAX_VALUE : sz / dz;
        double tx = sx == 0 ? Double.MAX_VALUE : tdx * (sx > 0 ? 1.0D - (from.x - Math.floor(from.x)) : from.x - Math.floor(from.x));
        double ty = sy == 0 ? Double.MAX_VALUE : tdy * (sy > 0 ? 1.0D - (from.y - Math.floor(from.y)) : from.y - Math.floor(from.y));
        double tz = sz == 0 ? Double.MAX_VALUE : tdz * (sz > 0 ? 1.0D - (from.z - Math.floor(from.z)) : from.z - Math.floor(from.z));
        // At most 4096 cells are visited, so a longer ray then reports a miss at its end, unlike
        // the game, which walks the whole ray.
        for (int guard = 0; guard < 4096; guard++) {
            BlockHitResult hit = clipBlock(ctx, new BlockPos(x, y, z));
            if (hit != null) return hit;
            if (tx > 1.0D && ty > 1.0D && tz > 1.0D) break;
            if (tx < ty && tx < tz) { x += sx; tx += tdx; }
            else if (ty < tz) { y += sy; ty += tdy; }
            else { z += sz; tz += tdz; }
        }
        Direction face = nearest(-dx, -dy, -dz);
        return BlockHitResult.m_82426_(to, face, BlockPos.m_274446_(to));
    }

    private BlockHitResult clipBlock(ClipContext ctx, BlockPos pos) {
        BlockState state = m_8055_(pos);
        VoxelShape shape = ctx.block == ClipContext.Block.COLLIDER ? state.m_60812_(this, pos) : state.m_60808_(this, pos);
        FluidState fluid = state.m_60819_();
        // Any fluid fills the whole cell for every mode except NONE, whereas the game uses the
        // fluid's own shape and tells SOURCE_ONLY and WATER apart.
        if (ctx.fluid != ClipContext.Fluid.NONE && !fluid.m_76178_()) shape = Shapes.m_83144_();
        double best = Double.MAX_VALUE;
        AABB bestBox = null;
        for (AABB b : shape.m_83299_()) {
            AABB moved = b.m_82386_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
            double t = moved.clipFraction(ctx.from, ctx.to);
            if (t >= 0 && t < best) { best = t; bestBox = moved; }
        }
        if (bestBox == null) return null;
        Vec3 dir = ctx.to.m_82546_(ctx.from);
        Vec3 at = ctx.from.m_82549_(dir.m_82490_(best));
        if (best == 0.0D) return new BlockHitResult(at, nearest(-dir.x, -dir.y, -dir.z), pos, true);
        return new BlockHitResult(at, faceOf(bestBox, at), pos, false);
    }

    private static Direction faceOf(AABB b, Vec3 p) {
        double[] d = {Math.abs(p.x - b.f_82288_), Math.abs(p.x - b.f_82291_), Math.abs(p.y - b.f_82289_), Math.abs(p.y - b.f_82292_), Math.abs(p.z - b.f_82290_), Math.abs(p.z - b.f_82293_)};
        Direction[] faces = {Direction.WEST, Direction.EAST, Direction.DOWN, Direction.UP, Direction.NORTH, Direction.SOUTH};
        int best = 0;
        for (int i = 1; i < 6; i++) if (d[i] < d[best]) best = i;
        return faces[best];
    }

    private static Direction nearest(double x, double y, double z) {
        double ax = Math.abs(x), ay = Math.abs(y), az = Math.abs(z);
        if (ax >= ay && ax >= az) return x >= 0 ? Direction.EAST : Direction.WEST;
        if (ay >= az) return y >= 0 ? Direction.UP : Direction.DOWN;
        return z >= 0 ? Direction.SOUTH : Direction.NORTH;
    }

    // playSound at a block (no audio in the stand-in)
    public void m_5594_(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    // playSound at a point (no audio in the stand-in)
    public void m_6263_(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    // levelEvent: client-side effects (particles, sounds), nothing to do here
    public void m_46796_(int type, BlockPos pos, int data) {
    }

    // destroyBlockProgress: the client's crack overlay, nothing to do here
    public void m_6801_(int breakerId, BlockPos pos, int progress) {
    }

    // gameEvent(event, pos, context): no vibration listeners in the stand-in
    public void m_220407_(GameEvent event, BlockPos pos, GameEvent.Context context) {
    }

    // gameEvent(entity, event, pos)
    public void m_142346_(Entity entity, GameEvent event, BlockPos pos) {
        m_220407_(event, pos, GameEvent.Context.m_223719_(entity, null));
    }

    // explode: removes the blocks the blast overpowers and pushes entities away
    public Explosion m_254849_(Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
        Explosion explosion = new Explosion(source, x, y, z, radius);
        Vec3 center = new Vec3(x, y, z);
        boolean breaks = interaction != ExplosionInteraction.NONE
                && (interaction != ExplosionInteraction.MOB || gameRules.m_46207_(GameRules.f_46132_));
        int r = (int) Math.ceil(radius);
        BlockPos c = BlockPos.m_274561_(x, y, z);
        for (BlockPos pos : BlockPos.m_121940_(c.m_7918_(-r, -r, -r), c.m_7918_(r, r, r))) {
            BlockState state = m_8055_(pos);
            if (state.m_60795_() || !state.m_60819_().m_76178_() || state.m_60800_(this, pos) < 0) continue;
            double dist = Math.sqrt(pos.m_203193_(center));
            Block block = state.m_60734_();
            // Blocks are picked by this single distance-against-resistance formula, not by the
            // game's rays from the centre, so a block behind a wall can still be destroyed.
            if (radius - 0.75D * dist - (block.explosionResistance() + 0.3F) * 0.3F > 0) explosion.toBlow.add(pos);
        }
        double reach = radius * 2.0D;
        List<Entity> reached = m_6249_(source, new AABB(x - reach, y - reach, z - reach, x + reach, y + reach, z + reach), e -> true);
        // Forge's detonate event may change the blocks and entities before the blast acts on them
        MinecraftForge.EVENT_BUS.post(new ExplosionEvent.Detonate(this, explosion, reached));
        // Entities are only pushed away and never damaged, unlike in the game's explosion.
        for (Entity e : reached) {
            Vec3 away = e.m_20182_().m_82546_(center);
            double dist = away.m_82553_();
            if (dist > reach || dist == 0.0D) continue;
            double impact = 1.0D - dist / reach;
            e.m_20256_(e.m_20184_().m_82549_(away.m_82541_().m_82490_(impact)));
            explosion.hitEntities.add(e);
        }
        // Broken blocks just become air and drop nothing, unlike in the game.
        if (breaks && !f_46443_) for (BlockPos pos : explosion.toBlow) m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
        return explosion;
    }

    public enum ExplosionInteraction {
        NONE, BLOCK, MOB, TNT
    }
}
