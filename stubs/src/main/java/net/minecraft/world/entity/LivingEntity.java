// Stand-in for Minecraft: a living entity: health, attributes, equipment, effects, item use, swinging, sleep, walking physics.
package net.minecraft.world.entity;

import com.mojang.datafixers.util.Pair;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.FluidTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;

public class LivingEntity extends Entity {
    private static final TagKey<Block> CLIMBABLE = TagKey.m_203882_(Registries.f_256747_, new ResourceLocation("climbable")); // BlockTags.CLIMBABLE
    private final AttributeMap attributes = new AttributeMap();
    private float health;
    private float absorption;
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    protected Brain<?> f_20939_; // brain
    public float f_20883_, f_20884_; // yBodyRot, yBodyRotO
    public float f_20885_, f_20886_; // yHeadRot, yHeadRotO
    public int f_20916_, f_20917_; // hurtTime, hurtDuration
    public int f_20919_; // deathTime
    protected boolean f_20890_; // dead
    protected float f_20898_; // lastHurt
    public float f_20900_, f_20901_, f_20902_; // xxa, yya, zza
    protected boolean f_20899_; // jumping
    private int noJumpDelay;
    private int airSupply = 300; // counts down with the eyes under water
    private float speed;
    public boolean f_20911_; // swinging
    public InteractionHand f_20912_; // swingingArm
    public int f_20913_; // swingTime
    public float f_20920_, f_20921_; // oAttackAnim, attackAnim
    @Nullable
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    private ItemStack useItem = ItemStack.f_41583_;
    private int useItemRemaining;
    @Nullable
    private InteractionHand usingHand;
    @Nullable
    private BlockPos sleepingPos;
    // official-name copies for the client files (see Entity)
    public float yBodyRot, yBodyRotO, yHeadRotO;
    private float yBodyRotSeen, yBodyRotOSeen, yHeadRotOSeen;

    public LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            equipment.put(slot, ItemStack.f_41583_);
        }
        this.f_20939_ = new Brain<>(List.of());
        m_274367_(0.6F);
        this.health = m_21233_();
        this.f_20883_ = m_146908_();
        this.f_20885_ = m_146908_();
    }

    // ---- health and damage ----

    // getHealth
    public float m_21223_() {
        return health;
    }

    // setHealth: kept between 0 and the max health
    public void m_21153_(float value) {
        health = Math.max(0.0F, Math.min(value, m_21233_()));
    }

    // addAdditionalSaveData: health
    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128350_("Health", health);
    }

    // readAdditionalSaveData: health
    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128441_("Health")) {
            m_21153_(tag.m_128457_("Health"));
        }
    }

    // getMaxHealth
    public float m_21233_() {
        return (float) m_21133_(Attributes.f_22276_);
    }

    // heal
    public void m_5634_(float amount) {
        if (health > 0.0F) {
            m_21153_(health + amount);
        }
    }

    // isDeadOrDying
    public boolean m_21224_() {
        return health <= 0.0F;
    }

    @Override
    public boolean m_6084_() {
        return super.m_6084_() && health > 0.0F;
    }

    // getAbsorptionAmount
    public float m_6103_() {
        return absorption;
    }

    // setAbsorptionAmount
    public void m_7911_(float amount) {
        absorption = Math.max(0.0F, amount);
    }

    // hurt: Forge attack event, shield, invulnerability window, damage, knockback, totem or death
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        return ForgeHooks.onLivingAttack(this, source, amount) && hurtAsLiving(source, amount);
    }

    // the living-entity part of hurt, after the Forge attack event
    protected final boolean hurtAsLiving(DamageSource source, float amount) {
        // Unlike the game, no isInvulnerableTo check comes first, so an entity marked invulnerable
        // can still be hurt here.
        if (m_9236_().f_46443_ || m_213877_() || m_21224_()) {
            return false;
        }
        if (m_21023_(MobEffects.f_19607_) && isFire(source)) {
            return false;
        }
        if (m_5803_()) {
            m_5796_();
        }
        if (amount > 0.0F && m_21275_(source) && ForgeHooks.onShieldBlock(this, source, amount)) {
            return false;
        }
        boolean fresh = true;
        if (f_19802_ > 10) {
            if (amount <= f_20898_) {
                return false;
            }
            m_6475_(source, amount - f_20898_);
            f_20898_ = amount;
            fresh = false;
        } else {
            f_20898_ = amount;
            f_19802_ = 20;
            m_6475_(source, amount);
            f_20916_ = f_20917_ = 10;
        }
        if (source.m_7639_() instanceof LivingEntity attacker) {
            m_6703_(attacker);
        }
        if (fresh) {
            f_19864_ = true;
            Entity direct = source.m_7640_();
            if (direct != null && direct != this) {
                m_147240_(0.4D, direct.m_20185_() - m_20185_(), direct.m_20189_() - m_20189_());
            }
        }
        if (m_21224_() && !checkTotemDeathProtection(source)) {
            m_6667_(source);
        }
        return true;
    }

    private static boolean isFire(DamageSource source) {
        return source.m_276093_(DamageTypes.f_268631_) || source.m_276093_(DamageTypes.f_268468_) || source.m_276093_(DamageTypes.f_268546_);
    }

    // actuallyHurt: Forge hurt event, resistance, absorption, Forge damage event, then health
    protected void m_6475_(DamageSource source, float amount) {
        amount = ForgeHooks.onLivingHurt(this, source, amount);
        if (amount <= 0.0F) {
            return;
        }
        // armour takes hits dealt by an attacker (the types that bypass armour, e.g. falls, fire, magic, have none here)
        if (source.m_7639_() != null) {
            // Damage is not cut by armour points, toughness or protection enchantments here,
            // unlike the game, which reduces it after hurtArmor.
            m_6472_(source, amount);
        }
        MobEffectInstance resistance = m_21124_(MobEffects.f_19606_);
        if (resistance != null && !source.m_276093_(DamageTypes.f_268724_)) {
            amount = amount * Math.max(0, 25 - (resistance.m_19564_() + 1) * 5) / 25.0F;
        }
        float afterAbsorption = Math.max(amount - absorption, 0.0F);
        m_7911_(absorption - (amount - afterAbsorption));
        afterAbsorption = ForgeHooks.onLivingDamage(this, source, afterAbsorption);
        if (afterAbsorption != 0.0F) {
            m_21153_(health - afterAbsorption);
        }
    }

    // hurtArmor: a plain living entity's armour does not wear
    protected void m_6472_(DamageSource source, float amount) {
    }

    // isDamageSourceBlocked: a raised shield facing where the hit comes from
    public boolean m_21275_(DamageSource source) {
        Vec3 from = source.m_7270_();
        if (!m_21254_() || from == null || source.m_269533_(net.minecraft.tags.DamageTypeTags.f_276146_)) {
            return false;
        }
        Vec3 view = m_20252_(1.0F);
        Vec3 toSource = from.m_82505_(m_20182_()).m_82541_();
        return new Vec3(toSource.f_82479_, 0.0D, toSource.f_82481_).m_82526_(view) < 0.0D;
    }

    // knockback: pushed away from (x, z) relative to this entity
    public void m_147240_(double strength, double dx, double dz) {
        // The game scales strength by knockback resistance and fires Forge's knockback event,
        // which can cancel the push; this stub does neither.
        if (strength <= 0.0D || dx * dx + dz * dz < 1.0E-5D) {
            return;
        }
        Vec3 motion = m_20184_();
        Vec3 push = new Vec3(dx, 0.0D, dz).m_82541_().m_82490_(strength);
        m_20334_(motion.f_82479_ / 2.0D - push.f_82479_, m_20096_() ? Math.min(0.4D, motion.f_82480_ / 2.0D + strength) : motion.f_82480_, motion.f_82481_ / 2.0D - push.f_82481_);
    }

    // a totem of undying in a hand saves from death
    private boolean checkTotemDeathProtection(DamageSource source) {
        if (source.m_276093_(DamageTypes.f_268724_)) {
            return false;
        }
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = m_21120_(hand);
            if (stack.m_150930_(Items.f_42747_)) {
                stack.m_41774_(1);
                m_21153_(1.0F);
                m_21219_();
                // The game also gives absorption and broadcasts the totem animation; this stub
                // does neither.
                m_7292_(new MobEffectInstance(MobEffects.f_19605_, 900, 1));
                m_7292_(new MobEffectInstance(MobEffects.f_19607_, 800, 0));
                return true;
            }
        }
        return false;
    }

    // die: Forge death event (cancellable), then dead and lying down
    public void m_6667_(DamageSource source) {
        if (ForgeHooks.onLivingDeath(this, source)) {
            return;
        }
        if (m_213877_() || f_20890_) {
            return;
        }
        // In the game, death also drops loot and experience and credits the killer; this stub only
        // marks the entity dead and changes its pose.
        f_20890_ = true;
        m_20124_(Pose.DYING);
    }

    // tickDeath: removed 20 ticks after dying
    protected void m_6153_() {
        f_20919_++;
        if (f_20919_ >= 20 && !m_9236_().f_46443_ && !m_213877_()) {
            m_142687_(RemovalReason.KILLED);
        }
    }

    // causeFallDamage: Forge fall event, then the fall beyond 3 blocks as damage
    @Override
    public boolean m_142535_(float distance, float multiplier, DamageSource source) {
        float[] fall = ForgeHooks.onLivingFall(this, distance, multiplier);
        if (fall == null) {
            return false;
        }
        // Unlike the game, jump boost does not shorten the fall here: a 6-block fall at multiplier
        // 1 gives ceil(3 × 1) = 3 damage whatever effects are active.
        int damage = (int) Math.ceil((fall[0] - 3.0F) * fall[1]);
        if (damage > 0) {
            m_6469_(source, damage);
            return true;
        }
        return false;
    }

    // getLastHurtByMob
    @Nullable
    public LivingEntity m_21188_() {
        return lastHurtByMob;
    }

    // setLastHurtByMob
    public void m_6703_(@Nullable LivingEntity mob) {
        lastHurtByMob = mob;
        lastHurtByMobTimestamp = f_19797_;
    }

    // canAttack: a living, visible target
    public boolean m_6779_(LivingEntity target) {
        return target.m_6084_() && !target.m_5833_();
    }

    // ---- attributes ----

    // getAttribute
    @Nullable
    public AttributeInstance m_21051_(Attribute attribute) {
        return attributes.m_22146_(attribute);
    }

    @Nullable
    public AttributeInstance getAttribute(Attribute attribute) {
        return m_21051_(attribute);
    }

    // getAttributeValue
    public double m_21133_(Attribute attribute) {
        return attributes.m_22181_(attribute);
    }

    // getSpeed
    public float m_6113_() {
        return speed;
    }

    // setSpeed
    public void m_7910_(float speed) {
        this.speed = speed;
    }

    // ---- effects ----

    // addEffect
    public boolean m_7292_(MobEffectInstance effect) {
        return m_147207_(effect, null);
    }

    // addEffect(effect, source): a new effect, or a stronger or longer one, takes effect
    public boolean m_147207_(MobEffectInstance effect, @Nullable Entity source) {
        // The game first checks canBeAffected and fires Forge's effect events, so an entity can
        // refuse an effect; here any effect is accepted.
        MobEffectInstance old = activeEffects.get(effect.m_19544_());
        if (old == null) {
            activeEffects.put(effect.m_19544_(), effect);
            if (!m_9236_().f_46443_) {
                effect.m_19544_().m_6385_(this, attributes, effect.m_19564_());
            }
            return true;
        }
        if (old.m_19558_(effect)) {
            if (!m_9236_().f_46443_) {
                old.m_19544_().m_6386_(this, attributes, old.m_19564_());
                old.m_19544_().m_6385_(this, attributes, old.m_19564_());
            }
            return true;
        }
        return false;
    }

    // getEffect
    @Nullable
    public MobEffectInstance m_21124_(MobEffect effect) {
        return activeEffects.get(effect);
    }

    // hasEffect
    public boolean m_21023_(MobEffect effect) {
        return activeEffects.containsKey(effect);
    }

    // removeEffect
    public boolean m_21195_(MobEffect effect) {
        MobEffectInstance removed = activeEffects.remove(effect);
        if (removed != null && !m_9236_().f_46443_) {
            effect.m_6386_(this, attributes, removed.m_19564_());
        }
        return removed != null;
    }

    // removeAllEffects
    public boolean m_21219_() {
        if (m_9236_().f_46443_ || activeEffects.isEmpty()) {
            return false;
        }
        for (MobEffect effect : List.copyOf(activeEffects.keySet())) {
            m_21195_(effect);
        }
        return true;
    }

    // tickEffects: each effect acts and counts down; run-out ones end
    protected void m_21217_() {
        Iterator<MobEffectInstance> it = List.copyOf(activeEffects.values()).iterator();
        while (it.hasNext()) {
            MobEffectInstance effect = it.next();
            if (!effect.m_19552_(this, () -> { }) && !m_9236_().f_46443_) {
                m_21195_(effect.m_19544_());
            }
        }
    }

    // ---- equipment and hands ----

    // getItemBySlot
    public ItemStack m_6844_(EquipmentSlot slot) {
        return equipment.get(slot);
    }

    // setItemSlot
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    // getMainHandItem
    public ItemStack m_21205_() {
        return m_6844_(EquipmentSlot.MAINHAND);
    }

    public ItemStack getMainHandItem() {
        return m_21205_();
    }

    // getOffhandItem
    public ItemStack m_21206_() {
        return m_6844_(EquipmentSlot.OFFHAND);
    }

    public ItemStack getOffhandItem() {
        return m_21206_();
    }

    // getItemInHand
    public ItemStack m_21120_(InteractionHand hand) {
        return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    // setItemInHand
    public void m_21008_(InteractionHand hand, ItemStack stack) {
        m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    // broadcastBreakEvent: the item-break animation is client-side only
    public void m_21190_(InteractionHand hand) {
    }

    // spawnItemParticles: particles are client-side only (private in the game, widened for the mod)
    public void m_21060_(ItemStack stack, int count) {
    }

    // eat: food effects by chance, one item used up (not by a creative player)
    public ItemStack m_5584_(Level level, ItemStack stack) {
        if (stack.m_41614_()) {
            FoodProperties food = stack.getFoodProperties(this);
            if (food != null && !level.f_46443_) {
                for (Pair<MobEffectInstance, Float> effect : food.m_38749_()) {
                    if (effect.getFirst() != null && f_19796_.m_188501_() < effect.getSecond()) {
                        m_7292_(new MobEffectInstance(effect.getFirst()));
                    }
                }
            }
            if (!(this instanceof Player player && player.m_7500_())) {
                stack.m_41774_(1);
            }
        }
        return stack;
    }

    // ---- item use ----

    // startUsingItem
    public void m_6672_(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        // The game fires Forge's use-start event, which can change the duration or cancel the use;
        // here the item's own use duration is always taken.
        if (!stack.m_41619_() && !m_6117_()) {
            useItem = stack;
            useItemRemaining = stack.m_41779_();
            usingHand = hand;
        }
    }

    // isUsingItem
    public boolean m_6117_() {
        return usingHand != null;
    }

    // getUseItem
    public ItemStack m_21211_() {
        return useItem;
    }

    // getUseItemRemainingTicks
    public int m_21212_() {
        return useItemRemaining;
    }

    // getUsedItemHand
    public InteractionHand m_7655_() {
        return usingHand == null ? InteractionHand.MAIN_HAND : usingHand;
    }

    // releaseUsingItem: lets go of the item before it is finished
    public void m_5810_() {
        m_21253_();
    }

    // stopUsingItem
    public void m_21253_() {
        useItem = ItemStack.f_41583_;
        useItemRemaining = 0;
        usingHand = null;
    }

    // isBlocking: a shield held up for at least 5 ticks
    public boolean m_21254_() {
        // The game accepts any item whose use animation is blocking; this stub accepts only the
        // shield item.
        return m_6117_() && useItem.m_150930_(Items.f_42740_) && useItem.m_41779_() - useItemRemaining >= 5;
    }

    // updatingUsingItem: counts down; at zero the item is finished (Forge finish event) and its result goes to the hand
    private void updatingUsingItem() {
        if (!m_6117_()) {
            return;
        }
        ItemStack held = m_21120_(usingHand);
        if (held != useItem && !ItemStack.m_41728_(held, useItem)) {
            m_21253_();
            return;
        }
        // Unlike the game, the item's per-tick use callback and Forge's use-tick event do not run
        // while the count goes down.
        if (--useItemRemaining <= 0 && !m_9236_().f_46443_) {
            InteractionHand hand = usingHand;
            ItemStack before = useItem.m_41777_();
            LivingEntityUseItemEvent.Finish finish = new LivingEntityUseItemEvent.Finish(this, before, useItemRemaining, useItem.m_41671_(m_9236_(), this));
            MinecraftForge.EVENT_BUS.post(finish);
            ItemStack result = finish.getResultStack();
            m_21253_();
            m_21008_(hand, result);
        }
    }

    // swing
    public void m_6674_(InteractionHand hand) {
        m_21011_(hand, false);
    }

    // swing(hand, updateSelf)
    public void m_21011_(InteractionHand hand, boolean updateSelf) {
        // Here updateSelf is ignored and no swing packet is sent. A swing always lasts 6 ticks,
        // where the game lengthens or shortens it with haste and mining fatigue.
        if (!f_20911_ || f_20913_ >= 3 || f_20913_ < 0) {
            f_20913_ = -1;
            f_20911_ = true;
            f_20912_ = hand;
        }
    }

    // updateSwingTime: a swing lasts 6 ticks
    protected void m_21203_() {
        if (f_20911_) {
            f_20913_++;
            if (f_20913_ >= 6) {
                f_20913_ = 0;
                f_20911_ = false;
            }
        } else {
            f_20913_ = 0;
        }
        f_20921_ = f_20913_ / 6.0F;
    }

    // getAttackAnim
    public float m_21324_(float partial) {
        float diff = f_20921_ - f_20920_;
        if (diff < 0.0F) {
            diff++;
        }
        return f_20920_ + diff * partial;
    }

    // ---- senses and state ----

    // hasLineOfSight: no block collider between the eyes, within 128 blocks
    public boolean m_142582_(Entity other) {
        if (other.m_9236_() != m_9236_()) {
            return false;
        }
        Vec3 from = m_146892_(), to = other.m_146892_();
        if (to.m_82554_(from) > 128.0D) {
            return false;
        }
        return m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this)).m_6662_() == HitResult.Type.MISS;
    }

    // getRandom
    public RandomSource m_217043_() {
        return f_19796_;
    }

    // getBrain
    public Brain<?> m_6274_() {
        return f_20939_;
    }

    // isBaby
    public boolean m_6162_() {
        return false;
    }

    // isFallFlying
    public boolean m_21255_() {
        return m_20291_(7);
    }

    public boolean isFallFlying() {
        return m_21255_();
    }

    // onClimbable: in a climbable block (ladder, vines...)
    public boolean m_6147_() {
        // The game also counts an open trapdoor above a ladder as climbable, and Forge lets blocks
        // decide; this stub checks only the block tag.
        return !m_5833_() && m_9236_().m_8055_(m_20183_()).m_204336_(CLIMBABLE);
    }

    @Override
    public boolean m_6087_() {
        return !m_213877_();
    }

    @Override
    public boolean m_6094_() {
        return m_6084_() && !m_5833_() && !m_6147_();
    }

    @Override
    public float m_6080_() {
        return f_20885_;
    }

    @Override
    public void m_5616_(float yHeadRot) {
        f_20885_ = yHeadRot;
    }

    // ---- sleep ----

    // isSleeping
    public boolean m_5803_() {
        return sleepingPos != null;
    }

    // getSleepingPos
    public java.util.Optional<BlockPos> m_21257_() {
        return java.util.Optional.ofNullable(sleepingPos);
    }

    // startSleeping: lies down on the bed (occupying it)
    public void m_5802_(BlockPos pos) {
        if (m_20159_()) {
            m_8127_();
        }
        setBedOccupied(pos, true);
        m_20124_(Pose.SLEEPING);
        m_6034_(pos.m_123341_() + 0.5D, pos.m_123342_() + 0.6875D, pos.m_123343_() + 0.5D);
        sleepingPos = pos;
        m_20256_(Vec3.f_82478_);
    }

    // stopSleeping: frees the bed and stands up
    public void m_5796_() {
        if (sleepingPos != null) {
            setBedOccupied(sleepingPos, false);
            // The game looks for a free stand-up spot beside the bed; this stub keeps x and z and
            // only raises the entity above the bed.
            m_6034_(m_20185_(), sleepingPos.m_123342_() + 0.6D, m_20189_());
        }
        m_20124_(Pose.STANDING);
        sleepingPos = null;
    }

    private void setBedOccupied(BlockPos pos, boolean occupied) {
        BlockState state = m_9236_().m_8055_(pos);
        if (state.m_60734_() instanceof BedBlock && state.m_61138_(BedBlock.f_49441_)) {
            m_9236_().m_7731_(pos, state.m_61124_(BedBlock.f_49441_, occupied), 3);
        }
    }

    // ---- movement ----

    // setJumping
    public void m_6862_(boolean jumping) {
        f_20899_ = jumping;
    }

    // setZza: forward input
    public void m_21564_(float zza) {
        f_20902_ = zza;
    }

    // jumpFromGround
    protected void m_6135_() {
        Vec3 motion = m_20184_();
        // The game scales the jump by the block's jump factor, adds jump boost and a forward push
        // when sprinting, and fires Forge's jump event; here the jump is always 0.42 straight up.
        m_20334_(motion.f_82479_, 0.42D, motion.f_82481_);
    }

    // isImmobile
    protected boolean m_6107_() {
        return m_21224_();
    }

    // serverAiStep: nothing for a plain living entity
    protected void m_6140_() {
    }

    // aiStep: AI, jumping, then travel by the movement input
    public void m_8107_() {
        if (noJumpDelay > 0) {
            noJumpDelay--;
        }
        if (m_6107_()) {
            f_20899_ = false;
            f_20900_ = 0.0F;
            f_20902_ = 0.0F;
        } else if (!m_9236_().f_46443_) {
            m_6140_();
        }
        if (f_20899_) {
            if (m_20069_()) {
                m_20256_(m_20184_().m_82520_(0.0D, 0.04D, 0.0D));
            } else if (m_20096_() && noJumpDelay == 0) {
                m_6135_();
                noJumpDelay = 10;
            }
        } else {
            noJumpDelay = 0;
        }
        f_20900_ *= 0.98F;
        f_20902_ *= 0.98F;
        m_7023_(new Vec3(f_20900_, f_20901_, f_20902_));
    }

    // travel: water drag, or ground friction and gravity; ladders stop the fall
    public void m_7023_(Vec3 input) {
        // Slow falling and levitation do not change gravity here, unlike the game.
        double gravity = m_20068_() ? 0.0D : 0.08D;
        if (m_20069_() || m_20077_()) {
            double drag = m_20069_() ? 0.8D : 0.5D;
            m_19920_(0.02F, input);
            m_6478_(MoverType.SELF, m_20184_());
            Vec3 motion = m_20184_().m_82490_(drag).m_82520_(0.0D, -gravity / 16.0D, 0.0D);
            m_20256_(horizontalCollision ? new Vec3(motion.f_82479_, 0.3D, motion.f_82481_) : motion);
            return;
        }
        // Ground slipperiness is fixed at 0.6 here, so ice and slime act like stone, where the
        // game reads it from the block below.
        float friction = m_20096_() ? 0.6F * 0.91F : 0.91F;
        m_19920_(m_20096_() ? m_6113_() : 0.02F, input);
        if (m_6147_()) {
            f_19789_ = 0.0F;
            Vec3 motion = m_20184_();
            m_20334_(motion.f_82479_, Math.max(motion.f_82480_, -0.15D), motion.f_82481_);
        }
        m_6478_(MoverType.SELF, m_20184_());
        Vec3 motion = m_20184_();
        double dy = motion.f_82480_;
        if (m_6147_() && horizontalCollision) {
            dy = 0.2D;
        }
        m_20334_(motion.f_82479_ * friction, (dy - gravity) * 0.98D, motion.f_82481_ * friction);
    }

    // ---- tick ----

    // rideTick: as an entity's, then the fall is forgotten (a rider does not fall)
    @Override
    public void m_6083_() {
        super.m_6083_();
        f_19789_ = 0.0F;
    }

    // tick: Forge living tick event (cancellable), then base tick, item use, AI and movement, body turn, swing
    @Override
    public void m_8119_() {
        if (ForgeHooks.onLivingTick(this)) {
            return;
        }
        super.m_8119_();
        updatingUsingItem();
        m_8107_();
        Vec3 motion = m_20184_();
        if (motion.f_82479_ * motion.f_82479_ + motion.f_82481_ * motion.f_82481_ > 0.0025D) {
            f_20883_ = m_146908_();
        }
        m_21203_();
    }

    // baseTick: suffocation, lava, drowning, hurt and death timers, attacker memory, effects
    @Override
    public void m_6075_() {
        f_20920_ = f_20921_;
        super.m_6075_();
        if (f_19802_ > 0) {
            f_19802_--;
        }
        if (m_6084_() && m_5830_()) {
            m_6469_(m_269291_().m_269318_(), 1.0F);
        }
        if (m_6084_() && m_20077_()) {
            m_20254_(15);
            m_6469_(m_269291_().m_269233_(), 4.0F);
        }
        // Unlike the game, the breath check ignores canBreatheUnderwater, the respiration
        // enchantment and bubble columns.
        if (m_6084_() && m_204029_(FluidTags.f_13131_) && !m_21023_(MobEffects.f_19608_)) {
            if (--airSupply <= -20) {
                airSupply = 0;
                m_6469_(m_269291_().m_269063_(), 2.0F);
            }
        } else {
            airSupply = Math.min(airSupply + 4, 300);
        }
        if (f_20916_ > 0) {
            f_20916_--;
        }
        if (m_21224_()) {
            m_6153_();
        }
        if (lastHurtByMob != null && (!lastHurtByMob.m_6084_() || f_19797_ - lastHurtByMobTimestamp > 100)) {
            lastHurtByMob = null;
        }
        m_21217_();
        f_20884_ = f_20883_;
        f_20886_ = f_20885_;
        yBodyRot = yBodyRotSeen = f_20883_;
        yBodyRotO = yBodyRotOSeen = f_20884_;
        yHeadRotO = yHeadRotOSeen = f_20886_;
    }

    @Override
    protected void syncOfficialFields() {
        super.syncOfficialFields();
        if (yBodyRot != yBodyRotSeen) {
            f_20883_ = yBodyRot;
        }
        if (yBodyRotO != yBodyRotOSeen) {
            f_20884_ = yBodyRotO;
        }
        if (yHeadRotO != yHeadRotOSeen) {
            f_20886_ = yHeadRotO;
        }
    }
}
