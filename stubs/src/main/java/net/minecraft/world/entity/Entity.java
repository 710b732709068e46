// Stand-in for Minecraft: an entity: position, motion, rotation, box, riding, flags, plain collision physics.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;

public class Entity implements ICapabilityProvider {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    private static final TagKey<Fluid> LAVA = TagKey.m_203882_(ResourceKey.m_135788_(new ResourceLocation("fluid")), new ResourceLocation("lava")); // FluidTags.LAVA
    private final EntityType<?> type;
    private Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    private UUID uuid;
    protected final RandomSource f_19796_; // random
    private double x, y, z;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private float yRot, xRot;
    private AABB bb;
    private EntityDimensions dimensions;
    private float eyeHeight;
    private Pose pose = Pose.STANDING;
    private byte sharedFlags;
    private boolean onGround, noGravity;
    private float maxUpStep;
    private int remainingFireTicks;
    private RemovalReason removalReason;
    @Nullable
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();
    private CompoundTag persistentData;
    private final Map<Capability<?>, Object> capabilities = new HashMap<>();
    private DamageSources damageSources;
    public double f_19854_, f_19855_, f_19856_; // xo, yo, zo
    public float f_19859_; // yRotO
    public float xRotO;
    public float f_19789_; // fallDistance
    public boolean f_19794_; // noPhysics
    public int f_19797_; // tickCount
    public int f_19802_; // invulnerableTime
    public boolean f_19864_; // hurtMarked
    public boolean horizontalCollision, verticalCollision;
    // official-name copies for the client files written with official names: a write is taken over at the next tick
    public boolean noPhysics;
    public int tickCount;
    public float yRotO;
    private boolean noPhysicsSeen;
    private float yRotOSeen;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        // The UUID is built from the numeric id, so each run gives the same UUIDs in creation
        // order; Minecraft draws a random one.
        this.uuid = new UUID(0x5374616e64496eL, id);
        // The random is seeded by the id, so its draws repeat from run to run; Minecraft seeds
        // each entity's random afresh.
        this.f_19796_ = RandomSource.m_216335_(id);
        this.dimensions = type.m_20680_();
        this.eyeHeight = m_6380_(pose, dimensions);
        m_6034_(0.0D, 0.0D, 0.0D);
    }

    // level
    public Level m_9236_() {
        return level;
    }

    // setLevel
    protected void m_284535_(Level level) {
        this.level = level;
    }

    // getType
    public EntityType<?> m_6095_() {
        return type;
    }

    public EntityType<?> getType() {
        return m_6095_();
    }

    // getId
    public int m_19879_() {
        return id;
    }

    public int getId() {
        return m_19879_();
    }

    // setId: the client's copy takes the network id the server's entity has
    public void m_20234_(int id) {
        this.id = id;
    }

    // getUUID
    public UUID m_20148_() {
        return uuid;
    }

    public UUID getUUID() {
        return m_20148_();
    }

    // setUUID
    public void m_20084_(UUID uuid) {
        this.uuid = uuid;
    }

    // getName: the type's translated name
    public Component m_7755_() {
        // Any custom name is ignored here; Minecraft returns the custom name when one is set.
        return type.m_20676_();
    }

    // getDisplayName
    public Component m_5446_() {
        return m_7755_();
    }

    // hasPermissions
    public boolean m_20310_(int level) {
        return m_8088_() >= level;
    }

    // getPermissionLevel
    protected int m_8088_() {
        return 0;
    }

    // damageSources: the level's damage sources (made from its registries)
    public DamageSources m_269291_() {
        if (damageSources == null) {
            damageSources = new DamageSources(level.m_9598_());
        }
        return damageSources;
    }

    // getPersistentData (Forge): free data kept with the entity
    public CompoundTag getPersistentData() {
        if (persistentData == null) {
            persistentData = new CompoundTag();
        }
        return persistentData;
    }

    // saveWithoutId: the UUID and Forge data, then what the subclasses keep
    public CompoundTag m_20240_(CompoundTag tag) {
        // Only the UUID and Forge data are saved here; Minecraft also writes position, motion,
        // rotation, fall distance, fire, air and more, so a load here leaves all of those as they
        // were.
        tag.m_128362_("UUID", uuid);
        tag.m_128365_("ForgeData", getPersistentData().m_6426_());
        m_7380_(tag);
        return tag;
    }

    // load: reads back what saveWithoutId wrote
    public void m_20258_(CompoundTag tag) {
        if (tag.m_128403_("UUID")) {
            uuid = tag.m_128342_("UUID");
        }
        persistentData = tag.m_128469_("ForgeData").m_6426_();
        m_7378_(tag);
    }

    // addAdditionalSaveData: a subclass writes its own state
    protected void m_7380_(CompoundTag tag) {
    }

    // readAdditionalSaveData: a subclass reads its own state
    protected void m_7378_(CompoundTag tag) {
    }

    // getCapability (Forge)
    @Override
    @SuppressWarnings("unchecked")
    public <T> LazyOptional<T> getCapability(Capability<T> cap) {
        Object value = capabilities.get(cap);
        return value == null ? LazyOptional.empty() : LazyOptional.of(() -> (T) value);
    }

    public <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side) {
        // The side is ignored, and capabilities come only from attachCapability.
        return getCapability(cap);
    }

    // attaches a capability instance (Forge: AttachCapabilitiesEvent.addCapability)
    public <T> void attachCapability(Capability<T> cap, T instance) {
        capabilities.put(cap, instance);
    }

    // ---- position, box, rotation ----

    // getX
    public double m_20185_() {
        return x;
    }

    public double getX() {
        return m_20185_();
    }

    // getY
    public double m_20186_() {
        return y;
    }

    // getZ
    public double m_20189_() {
        return z;
    }

    public double getZ() {
        return m_20189_();
    }

    // position
    public Vec3 m_20182_() {
        return new Vec3(x, y, z);
    }

    public Vec3 position() {
        return m_20182_();
    }

    // blockPosition
    public BlockPos m_20183_() {
        return BlockPos.m_274561_(x, y, z);
    }

    // chunkPosition
    public ChunkPos m_146902_() {
        return new ChunkPos(((int) Math.floor(x)) >> 4, ((int) Math.floor(z)) >> 4);
    }

    // setPosRaw
    public void m_20343_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    // setPos: moves the entity and its box
    public void m_6034_(double x, double y, double z) {
        m_20343_(x, y, z);
        bb = dimensions.m_20393_(x, y, z);
    }

    // moveTo: place and turn, with no interpolation from the old place
    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6034_(x, y, z);
        m_146922_(yRot);
        m_146926_(xRot);
        f_19854_ = x;
        f_19855_ = y;
        f_19856_ = z;
        f_19859_ = yRot;
        xRotO = xRot;
    }

    // teleportTo: moves there and brings the passengers along
    public void m_6021_(double x, double y, double z) {
        m_7678_(x, y, z, yRot, xRot);
        for (Entity passenger : passengers) {
            m_7332_(passenger);
        }
    }

    // getBoundingBox
    public AABB m_20191_() {
        return bb;
    }

    public AABB getBoundingBox() {
        return m_20191_();
    }

    // getBbWidth
    public float m_20205_() {
        return dimensions.f_20377_;
    }

    // getBbHeight
    public float m_20206_() {
        return dimensions.f_20378_;
    }

    // getDimensions for a pose
    public EntityDimensions m_6972_(Pose pose) {
        return type.m_20680_();
    }

    // getEyeHeight for a pose and size
    protected float m_6380_(Pose pose, EntityDimensions dimensions) {
        return dimensions.f_20378_ * 0.85F;
    }

    // refreshDimensions: size and eye height follow the pose
    public void m_6210_() {
        dimensions = m_6972_(pose);
        eyeHeight = m_6380_(pose, dimensions);
        bb = dimensions.m_20393_(x, y, z);
    }

    // getEyeHeight
    public float m_20192_() {
        return eyeHeight;
    }

    // getEyeY
    public double m_20188_() {
        return y + eyeHeight;
    }

    // getEyePosition
    public Vec3 m_146892_() {
        return new Vec3(x, m_20188_(), z);
    }

    // getEyePosition(partialTick)
    public Vec3 m_20299_(float partial) {
        return new Vec3(f_19854_ + (x - f_19854_) * partial, f_19855_ + (y - f_19855_) * partial + eyeHeight, f_19856_ + (z - f_19856_) * partial);
    }

    public Vec3 getEyePosition(float partial) {
        return m_20299_(partial);
    }

    // getYRot
    public float m_146908_() {
        return yRot;
    }

    public float getYRot() {
        return m_146908_();
    }

    // setYRot
    public void m_146922_(float yRot) {
        if (Float.isFinite(yRot)) {
            this.yRot = yRot;
        }
    }

    public void setYRot(float yRot) {
        m_146922_(yRot);
    }

    // getXRot
    public float m_146909_() {
        return xRot;
    }

    public float getXRot() {
        return m_146909_();
    }

    // setXRot
    public void m_146926_(float xRot) {
        if (Float.isFinite(xRot)) {
            // The angle is clamped to -90..90 here; Minecraft's setXRot stores any finite value
            // and clamps only in callers such as turning.
            this.xRot = Math.max(-90.0F, Math.min(90.0F, xRot));
        }
    }

    public void setXRot(float xRot) {
        m_146926_(xRot);
    }

    // getYHeadRot (no head apart from the body here)
    public float m_6080_() {
        return 0.0F;
    }

    public float getYHeadRot() {
        return m_6080_();
    }

    // setYHeadRot
    public void m_5616_(float yHeadRot) {
    }

    public void setYHeadRot(float yHeadRot) {
        m_5616_(yHeadRot);
    }

    // getRotationVector: (xRot, yRot)
    public Vec2 m_20155_() {
        return new Vec2(xRot, yRot);
    }

    // calculateViewVector
    protected final Vec3 m_20171_(float xRot, float yRot) {
        double pitch = xRot * (Math.PI / 180.0D);
        double yaw = -yRot * (Math.PI / 180.0D);
        double cosPitch = Math.cos(pitch);
        return new Vec3(Math.sin(yaw) * cosPitch, -Math.sin(pitch), Math.cos(yaw) * cosPitch);
    }

    // getViewVector(partialTick)
    public Vec3 m_20252_(float partial) {
        return m_20171_(xRotO + (xRot - xRotO) * partial, viewYRot(partial));
    }

    // getViewYRot(partialTick): the yaw the entity looks along
    protected float viewYRot(float partial) {
        return f_19859_ + (yRot - f_19859_) * partial;
    }

    public Vec3 getViewVector(float partial) {
        return m_20252_(partial);
    }

    // pick: the first block along the view within the distance (outline shapes, fluids as asked), or a miss at its end
    public HitResult m_19907_(double distance, float partial, boolean fluids) {
        Vec3 eye = m_20299_(partial);
        Vec3 end = eye.m_82549_(m_20252_(partial).m_82490_(distance));
        return m_9236_().m_45547_(new ClipContext(eye, end, ClipContext.Block.OUTLINE, fluids ? ClipContext.Fluid.ANY : ClipContext.Fluid.NONE, this));
    }

    public HitResult pick(double distance, float partial, boolean fluids) {
        return m_19907_(distance, partial, fluids);
    }

    // getLookAngle
    public Vec3 m_20154_() {
        return m_20252_(1.0F);
    }

    // getDirection: the horizontal facing of yRot
    public Direction m_6350_() {
        int quarter = (int) Math.floor(yRot / 90.0D + 0.5D) & 3;
        return switch (quarter) {
            case 0 -> Direction.SOUTH;
            case 1 -> Direction.WEST;
            case 2 -> Direction.NORTH;
            default -> Direction.EAST;
        };
    }

    // distanceTo
    public float m_20270_(Entity other) {
        return (float) Math.sqrt(m_20280_(other));
    }

    // distanceToSqr(Entity)
    public double m_20280_(Entity other) {
        return m_20275_(other.x, other.y, other.z);
    }

    // distanceToSqr(Vec3)
    public double m_20238_(Vec3 pos) {
        return m_20275_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
    }

    // distanceToSqr(x, y, z)
    public double m_20275_(double px, double py, double pz) {
        double dx = x - px, dy = y - py, dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    // ---- motion and physics ----

    // getDeltaMovement
    public Vec3 m_20184_() {
        return deltaMovement;
    }

    public Vec3 getDeltaMovement() {
        return m_20184_();
    }

    // setDeltaMovement(Vec3)
    public void m_20256_(Vec3 motion) {
        deltaMovement = motion;
    }

    // setDeltaMovement(x, y, z)
    public void m_20334_(double dx, double dy, double dz) {
        m_20256_(new Vec3(dx, dy, dz));
    }

    // onGround
    public boolean m_20096_() {
        return onGround;
    }

    public boolean onGround() {
        return m_20096_();
    }

    // isNoGravity
    public boolean m_20068_() {
        return noGravity;
    }

    public boolean isNoGravity() {
        return m_20068_();
    }

    // setNoGravity
    public void m_20242_(boolean noGravity) {
        this.noGravity = noGravity;
    }

    // maxUpStep
    public float m_274421_() {
        return maxUpStep;
    }

    // setMaxUpStep
    public void m_274367_(float step) {
        maxUpStep = step;
    }

    // moveRelative: adds input turned by yRot, scaled by speed
    public void m_19920_(float speed, Vec3 input) {
        double len = input.m_82556_();
        if (len < 1.0E-7D) {
            return;
        }
        Vec3 in = (len > 1.0D ? input.m_82541_() : input).m_82490_(speed);
        double sin = Math.sin(yRot * (Math.PI / 180.0D)), cos = Math.cos(yRot * (Math.PI / 180.0D));
        m_20256_(deltaMovement.m_82520_(in.f_82479_ * cos - in.f_82481_ * sin, in.f_82480_, in.f_82481_ * cos + in.f_82479_ * sin));
    }

    // move: moves by the delta, stopped by block collisions (axis by axis, stepping up small ledges), then fall bookkeeping
    public void m_6478_(MoverType mover, Vec3 delta) {
        // The mover type is never read here; Minecraft uses it to limit piston moves.
        if (f_19794_) {
            m_6034_(x + delta.f_82479_, y + delta.f_82480_, z + delta.f_82481_);
            return;
        }
        AABB start = bb;
        Vec3 moved = collide(start, delta);
        boolean hitHorizontal = moved.f_82479_ != delta.f_82479_ || moved.f_82481_ != delta.f_82481_;
        boolean falling = delta.f_82480_ < 0.0D && moved.f_82480_ != delta.f_82480_;
        if (hitHorizontal && maxUpStep > 0.0F && (onGround || falling)) {
            double up = collideAxis(start, 1, maxUpStep);
            Vec3 stepped = collide(start.m_82386_(0.0D, up, 0.0D), new Vec3(delta.f_82479_, 0.0D, delta.f_82481_));
            if (stepped.f_82479_ * stepped.f_82479_ + stepped.f_82481_ * stepped.f_82481_ > moved.f_82479_ * moved.f_82479_ + moved.f_82481_ * moved.f_82481_ + 1.0E-7D) {
                AABB raised = start.m_82386_(stepped.f_82479_, up, stepped.f_82481_);
                double down = collideAxis(raised, 1, -up + Math.min(0.0D, delta.f_82480_));
                moved = new Vec3(stepped.f_82479_, up + down, stepped.f_82481_);
            }
        }
        m_6034_(x + moved.f_82479_, y + moved.f_82480_, z + moved.f_82481_);
        horizontalCollision = moved.f_82479_ != delta.f_82479_ || moved.f_82481_ != delta.f_82481_;
        verticalCollision = moved.f_82480_ != delta.f_82480_;
        onGround = verticalCollision && delta.f_82480_ < 0.0D;
        BlockPos below = BlockPos.m_274561_(x, y - 0.2D, z);
        m_7840_(moved.f_82480_, onGround, level.m_8055_(below), below);
        Vec3 motion = deltaMovement;
        m_20334_(moved.f_82479_ != delta.f_82479_ ? 0.0D : motion.f_82479_, verticalCollision ? 0.0D : motion.f_82480_, moved.f_82481_ != delta.f_82481_ ? 0.0D : motion.f_82481_);
    }

    private Vec3 collide(AABB box, Vec3 delta) {
        double dy = collideAxis(box, 1, delta.f_82480_);
        box = box.m_82386_(0.0D, dy, 0.0D);
        double dx = collideAxis(box, 0, delta.f_82479_);
        box = box.m_82386_(dx, 0.0D, 0.0D);
        double dz = collideAxis(box, 2, delta.f_82481_);
        return new Vec3(dx, dy, dz);
    }

    // how far the box can go along one axis (0 x, 1 y, 2 z): in steps of at most half a block, the last one halved until free
    private double collideAxis(AABB box, int axis, double amount) {
        double done = 0.0D;
        while (Math.abs(amount - done) > 1.0E-7D) {
            double step = Math.max(-0.5D, Math.min(0.5D, amount - done));
            if (level.m_45756_(this, shift(box, axis, done + step))) {
                done += step;
                continue;
            }
            double lo = 0.0D, hi = 1.0D;
            // Twelve halvings pin the free distance to a 4096th of the step, so a half-block step
            // can stop up to about 0.00012 short of a wall, which Minecraft's shape collision
            // reaches exactly; a remainder under 1.0E-4 is dropped.
            for (int i = 0; i < 12; i++) {
                double mid = (lo + hi) / 2.0D;
                if (level.m_45756_(this, shift(box, axis, done + step * mid))) {
                    lo = mid;
                } else {
                    hi = mid;
                }
            }
            double last = step * lo;
            return Math.abs(last) < 1.0E-4D ? done : done + last;
        }
        return amount;
    }

    private static AABB shift(AABB box, int axis, double d) {
        return box.m_82386_(axis == 0 ? d : 0.0D, axis == 1 ? d : 0.0D, axis == 2 ? d : 0.0D);
    }

    // checkFallDamage: counts the fall while going down; landing deals the fall damage
    protected void m_7840_(double dy, boolean onGround, BlockState state, BlockPos pos) {
        if (onGround) {
            if (f_19789_ > 0.0F) {
                // Fall damage goes straight to causeFallDamage with multiplier 1; Minecraft routes
                // it through the landed-on block, so hay, slime and other blocks that soften or
                // cancel a fall do nothing here.
                m_142535_(f_19789_, 1.0F, m_269291_().m_268989_());
            }
            f_19789_ = 0.0F;
        } else if (dy < 0.0D) {
            f_19789_ -= (float) dy;
        }
    }

    // causeFallDamage: nothing for a plain entity
    public boolean m_142535_(float distance, float multiplier, DamageSource source) {
        return false;
    }

    // ---- tick ----

    // tick
    public void m_8119_() {
        m_6075_();
    }

    // baseTick: old position, age, water, fire, falling out of the world
    public void m_6075_() {
        syncOfficialFields();
        f_19854_ = x;
        f_19855_ = y;
        f_19856_ = z;
        f_19859_ = yRot;
        xRotO = xRot;
        if (m_20069_()) {
            f_19789_ = 0.0F;
            remainingFireTicks = 0;
        }
        // Lava is not handled here; Minecraft's base tick hurts and ignites an entity in lava and
        // skips this on-fire damage while it is there.
        if (remainingFireTicks > 0) {
            if (type.m_20672_()) {
                remainingFireTicks = Math.max(0, remainingFireTicks - 4);
            } else {
                if (remainingFireTicks % 20 == 0) {
                    m_6469_(m_269291_().m_269387_(), 1.0F);
                }
                remainingFireTicks--;
            }
        }
        // This is only a hurt call, which for a plain entity just marks it, and the height is
        // fixed; Minecraft discards a plain entity that falls 64 below the level's lowest build
        // height.
        if (y < -128.0D) {
            m_6469_(m_269291_().m_269341_(), 4.0F);
        }
        f_19797_++;
        tickCount = f_19797_;
    }

    // takes over the official-name copies the client files wrote since the last tick, then refreshes them
    protected void syncOfficialFields() {
        // A client file's write to noPhysics or yRotO reaches f_19794_ or f_19859_ only here, at
        // the next base tick, so reads in between see the old value; if both names changed, the
        // official-name copy wins.
        if (noPhysics != noPhysicsSeen) {
            f_19794_ = noPhysics;
        }
        if (yRotO != yRotOSeen) {
            f_19859_ = yRotO;
        }
        noPhysics = noPhysicsSeen = f_19794_;
        yRotO = yRotOSeen = f_19859_;
        // A write to tickCount is always overwritten from f_19797_ and never taken over.
        tickCount = f_19797_;
    }

    // ---- state ----

    // isAlive
    public boolean m_6084_() {
        return removalReason == null;
    }

    public boolean isAlive() {
        return m_6084_();
    }

    // isRemoved
    public boolean m_213877_() {
        return removalReason != null;
    }

    // remove: leaves the world (the level drops removed entities); riders get off
    public void m_142687_(RemovalReason reason) {
        if (removalReason == null) {
            removalReason = reason;
        }
        // Riding ends here for every reason; Minecraft stops a removed entity's own riding only
        // for reasons that destroy it, such as killed or discarded, and not for unloading.
        m_20153_();
        m_8127_();
    }

    // discard
    public void m_146870_() {
        m_142687_(RemovalReason.DISCARDED);
    }

    // hurt: a plain entity only notes it was hit
    public boolean m_6469_(DamageSource source, float amount) {
        f_19864_ = true;
        return false;
    }

    // isPickable: can be targeted by the crosshair
    public boolean m_6087_() {
        return false;
    }

    public boolean isPickable() {
        return m_6087_();
    }

    // isPushable
    public boolean m_6094_() {
        return false;
    }

    // isSpectator
    public boolean m_5833_() {
        return false;
    }

    // getPose
    public Pose m_20089_() {
        return pose;
    }

    public Pose getPose() {
        return m_20089_();
    }

    // setPose
    public void m_20124_(Pose pose) {
        if (this.pose != pose) {
            this.pose = pose;
            m_6210_();
        }
    }

    // getSharedFlag
    protected boolean m_20291_(int flag) {
        return (sharedFlags & (1 << flag)) != 0;
    }

    // setSharedFlag: 0 on fire, 1 shift, 3 sprint, 4 swimming, 5 invisible, 6 glowing, 7 fall flying
    public void m_20115_(int flag, boolean value) {
        // The flags are kept in a plain byte on this object; Minecraft holds them in synched
        // entity data that is sent to clients.
        sharedFlags = (byte) (value ? sharedFlags | (1 << flag) : sharedFlags & ~(1 << flag));
    }

    // isShiftKeyDown
    public boolean m_6144_() {
        return m_20291_(1);
    }

    public boolean isShiftKeyDown() {
        return m_6144_();
    }

    // setShiftKeyDown
    public void m_20260_(boolean down) {
        m_20115_(1, down);
    }

    // isCrouching
    public boolean m_6047_() {
        return pose == Pose.CROUCHING;
    }

    public boolean isCrouching() {
        return m_6047_();
    }

    // isSwimming
    public boolean m_6069_() {
        return m_20291_(4);
    }

    public boolean isSwimming() {
        return m_6069_();
    }

    // setSwimming
    public void m_20282_(boolean swimming) {
        m_20115_(4, swimming);
    }

    // isVisuallySwimming
    public boolean m_6067_() {
        return pose == Pose.SWIMMING;
    }

    // isVisuallyCrawling: swimming pose out of water
    public boolean m_20143_() {
        return m_6067_() && !m_20069_();
    }

    public boolean isVisuallyCrawling() {
        return m_20143_();
    }

    // isOnFire
    public boolean m_6060_() {
        return !type.m_20672_() && (remainingFireTicks > 0 || m_20291_(0));
    }

    // setSecondsOnFire: burns at least that long
    public void m_20254_(int seconds) {
        remainingFireTicks = Math.max(remainingFireTicks, seconds * 20);
    }

    // isInWater: a water fluid in a block the box touches
    public boolean m_20069_() {
        return touchesFluid(FluidTags.f_13131_);
    }

    // isInWaterOrBubble (a bubble column holds water too)
    public boolean m_20072_() {
        return m_20069_();
    }

    // isInLava
    public boolean m_20077_() {
        return touchesFluid(LAVA);
    }

    private boolean touchesFluid(TagKey<Fluid> tag) {
        AABB box = bb.m_82400_(-0.001D);
        for (int bx = (int) Math.floor(box.f_82288_); bx <= (int) Math.floor(box.f_82291_); bx++) {
            for (int by = (int) Math.floor(box.f_82289_); by <= (int) Math.floor(box.f_82292_); by++) {
                for (int bz = (int) Math.floor(box.f_82290_); bz <= (int) Math.floor(box.f_82293_); bz++) {
                    // Any fluid with the tag in a touched block counts, whatever its level;
                    // Minecraft also needs the fluid surface to reach the box and updates the
                    // water state once per tick.
                    if (level.m_6425_(new BlockPos(bx, by, bz)).m_205070_(tag)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    // isEyeInFluid
    public boolean m_204029_(TagKey<Fluid> tag) {
        return level.m_6425_(BlockPos.m_274561_(x, m_20188_(), z)).m_205070_(tag);
    }

    // isInWall: the eyes are inside a block that collides
    public boolean m_5830_() {
        if (f_19794_) {
            return false;
        }
        BlockPos eye = BlockPos.m_274561_(x, m_20188_(), z);
        // Only the one block at the eye point and any collision shape count here; Minecraft tests
        // a small box around the eyes against blocks that suffocate.
        return !level.m_8055_(eye).m_60812_(level, eye).m_83281_();
    }

    // ---- riding ----

    // startRiding
    public boolean m_7998_(Entity vehicle, boolean force) {
        if (vehicle == this.vehicle || vehicle == this) {
            return false;
        }
        for (Entity e = vehicle; e.vehicle != null; e = e.vehicle) {
            if (e.vehicle == this) {
                return false;
            }
        }
        if (!force && (m_6144_() || !vehicle.passengers.isEmpty())) {
            return false;
        }
        if (m_20159_()) {
            m_8127_();
        }
        m_20124_(Pose.STANDING);
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        vehicle.m_7332_(this);
        return true;
    }

    // stopRiding
    public void m_8127_() {
        if (vehicle != null) {
            Entity old = vehicle;
            vehicle = null;
            old.passengers.remove(this);
        }
    }

    // ejectPassengers
    public void m_20153_() {
        for (Entity passenger : new ArrayList<>(passengers)) {
            passenger.m_8127_();
        }
    }

    // getPassengers
    public List<Entity> m_20197_() {
        return List.copyOf(passengers);
    }

    // getFirstPassenger
    @Nullable
    public Entity m_146895_() {
        return passengers.isEmpty() ? null : passengers.get(0);
    }

    // hasPassenger
    public boolean m_20363_(Entity entity) {
        return passengers.contains(entity);
    }

    // isPassenger
    public boolean m_20159_() {
        return vehicle != null;
    }

    public boolean isPassenger() {
        return m_20159_();
    }

    // isVehicle
    public boolean m_20160_() {
        return !passengers.isEmpty();
    }

    // getVehicle
    @Nullable
    public Entity m_20202_() {
        return vehicle;
    }

    @Nullable
    public Entity getVehicle() {
        return m_20202_();
    }

    // positionRider
    public void m_7332_(Entity passenger) {
        m_19956_(passenger, Entity::m_6034_);
    }

    public void positionRider(Entity passenger) {
        m_7332_(passenger);
    }

    // positionRider(passenger, moveFunction): on top of this entity
    protected void m_19956_(Entity passenger, MoveFunction move) {
        if (m_20363_(passenger)) {
            move.m_20372_(passenger, x, y + m_6048_() + passenger.m_6049_(), z);
        }
    }

    // getPassengersRidingOffset
    public double m_6048_() {
        return m_20206_() * 0.75D;
    }

    // getMyRidingOffset
    public double m_6049_() {
        return 0.0D;
    }

    // rideTick: a passenger ticks standing still, then sits on its vehicle
    public void m_6083_() {
        m_20256_(Vec3.f_82478_);
        m_8119_();
        if (vehicle != null) {
            vehicle.m_7332_(this);
        }
    }

    // ---- interaction, items, sound ----

    // interact: a plain entity does nothing with a player's click
    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    // spawnAtLocation(ItemLike)
    @Nullable
    public ItemEntity m_19998_(ItemLike item) {
        return m_19983_(new ItemStack(item));
    }

    // spawnAtLocation(ItemStack)
    @Nullable
    public ItemEntity m_19983_(ItemStack stack) {
        if (stack.m_41619_() || level.f_46443_) {
            return null;
        }
        // No pickup delay is set here; Minecraft gives a dropped item its default ten-tick delay.
        ItemEntity drop = new ItemEntity(level, x, y, z, stack);
        level.m_7967_(drop);
        return drop;
    }

    // getSoundSource
    public SoundSource m_5720_() {
        return SoundSource.NEUTRAL;
    }

    // playSound
    public void m_216990_(SoundEvent sound) {
        m_5496_(sound, 1.0F, 1.0F);
    }

    // playSound(sound, volume, pitch)
    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        // Silent entities are not checked here; Minecraft plays nothing for them.
        level.m_6263_(null, x, y, z, sound, m_5720_(), volume, pitch);
    }

    public enum RemovalReason {
        KILLED, DISCARDED, UNLOADED_TO_CHUNK, UNLOADED_WITH_PLAYER, CHANGED_DIMENSION
    }

    @FunctionalInterface
    public interface MoveFunction {
        // accept: place the passenger at (x, y, z)
        void m_20372_(Entity passenger, double x, double y, double z);
    }
}
