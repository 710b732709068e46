// Stand-in for Minecraft: a player: profile, inventory, hunger, item cooldowns, player-sized body, dropping items.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import java.util.Optional;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

/**
 * Concrete here, while Minecraft's Player is abstract and leaves creative and spectator checks to
 * subclasses.
 */
public class Player extends LivingEntity {
    private final GameProfile gameProfile;
    private final Inventory inventory;
    protected FoodData f_36095_ = new FoodData(); // foodData
    private final ItemCooldowns cooldowns;

    public Player(Level level, BlockPos pos, float yRot, GameProfile profile) {
        super(EntityType.f_20532_, level);
        this.gameProfile = profile;
        this.inventory = new Inventory(this);
        this.cooldowns = m_7478_();
        m_20084_(profile.getId());
        m_21051_(Attributes.f_22281_).m_22100_(1.0D);
        m_21051_(Attributes.f_22279_).m_22100_(0.1D);
        m_7678_(pos.m_123341_() + 0.5D, pos.m_123342_() + 1, pos.m_123343_() + 0.5D, yRot, 0.0F);
    }

    // tick: Forge player tick events around the living tick
    @Override
    public void m_8119_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        // Unlike Minecraft, the food data is never ticked, so hunger and natural healing do not
        // run.
        super.m_8119_();
        cooldowns.m_41518_(); // item cooldowns run down
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }

    // getGameProfile
    public GameProfile m_36316_() {
        return gameProfile;
    }

    @Override
    public Component m_7755_() {
        return Component.m_237113_(gameProfile.getName());
    }

    // getInventory
    public Inventory m_150109_() {
        return inventory;
    }

    // getFoodData
    public FoodData m_36324_() {
        return f_36095_;
    }

    // createItemCooldowns
    protected ItemCooldowns m_7478_() {
        return new ItemCooldowns();
    }

    // getCooldowns
    public ItemCooldowns m_36335_() {
        return cooldowns;
    }

    // isCreative: a plain player is in no game mode (the server player knows its mode)
    public boolean m_7500_() {
        return false;
    }

    // displayClientMessage: shown by the player's client (the server and local players handle it)
    public void m_5661_(Component message, boolean actionBar) {
    }

    // getEntityReach (Forge): the entity reach attribute, 3 more in creative
    public double getEntityReach() {
        double range = m_21133_(ForgeMod.ENTITY_REACH.get());
        return range == 0.0D ? 0.0D : range + (m_7500_() ? 3.0D : 0.0D);
    }

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.m_36056_();
            case OFFHAND -> inventory.f_35976_.get(0);
            default -> inventory.f_35975_.get(slot.m_20749_());
        };
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        // Unlike Minecraft, no equip check or equip sound runs when a slot is set.
        switch (slot) {
            case MAINHAND -> inventory.f_35974_.set(inventory.f_35977_, stack);
            case OFFHAND -> inventory.f_35976_.set(0, stack);
            default -> inventory.f_35975_.set(slot.m_20749_(), stack);
        }
    }

    @Override
    public float m_6113_() {
        return (float) m_21133_(Attributes.f_22279_);
    }

    @Override
    public EntityDimensions m_6972_(Pose pose) {
        // Unlike Minecraft, the spin-attack pose gets the standing box, not 0.6 by 0.6.
        return switch (pose) {
            case SLEEPING, DYING -> EntityDimensions.m_20398_(0.2F, 0.2F);
            case FALL_FLYING, SWIMMING -> EntityDimensions.m_20395_(0.6F, 0.6F);
            case CROUCHING -> EntityDimensions.m_20395_(0.6F, 1.5F);
            default -> EntityDimensions.m_20395_(0.6F, 1.8F);
        };
    }

    @Override
    protected float m_6380_(Pose pose, EntityDimensions dimensions) {
        return switch (pose) {
            case SWIMMING, FALL_FLYING -> 0.4F;
            case CROUCHING -> 1.27F;
            case SLEEPING, DYING -> 0.2F;
            default -> 1.62F;
        };
    }

    @Override
    public double m_6049_() {
        return -0.35D;
    }

    @Override
    public SoundSource m_5720_() {
        return SoundSource.PLAYERS;
    }

    // hurt: Forge attack event first; creative and spectator players only take void damage
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Unlike Minecraft, damage is not scaled by difficulty, and the game-mode check replaces
        // the invulnerable ability flag.
        if (!ForgeHooks.onLivingAttack(this, source, amount)) {
            return false;
        }
        if ((m_7500_() || m_5833_()) && !source.m_276093_(DamageTypes.f_268724_)) {
            return false;
        }
        return amount > 0.0F && hurtAsLiving(source, amount);
    }

    // hurtArmor: each damageable armour piece wears by a quarter of the damage, at least 1
    @Override
    protected void m_6472_(DamageSource source, float amount) {
        // Unlike Minecraft, zero damage still wears armour, fire spares no fire-resistant piece,
        // and no break event is sent.
        for (ItemStack piece : inventory.f_35975_) {
            piece.m_41622_((int) Math.max(1.0F, amount / 4.0F), this, p -> { });
        }
    }

    @Override
    public void m_6667_(DamageSource source) {
        super.m_6667_(source);
        // Unlike Minecraft, the keepInventory game rule is not checked, so everything drops.
        if (f_20890_ && !m_9236_().f_46443_) {
            inventory.m_36071_();
        }
    }

    // eat: the food fills the hunger bar, then the living-entity part
    @Override
    public ItemStack m_5584_(Level level, ItemStack stack) {
        FoodProperties food = stack.m_41614_() ? stack.getFoodProperties(this) : null;
        if (food != null) {
            f_36095_.m_38707_(food.m_38744_(), food.m_38745_());
        }
        return super.m_5584_(level, stack);
    }

    // interactOn: Forge entity-interact event (cancelling gives its result), the entity's reaction, then the held item's
    public InteractionResult m_36157_(Entity entity, InteractionHand hand) {
        if (m_5833_()) {
            return InteractionResult.PASS;
        }
        PlayerInteractEvent.EntityInteract event = new PlayerInteractEvent.EntityInteract(this, hand, entity);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            return event.getCancellationResult();
        }
        InteractionResult result = entity.m_6096_(this, hand);
        if (result.m_19077_()) {
            return result;
        }
        // Unlike Minecraft, a creative player's stack count is not restored and an emptied stack
        // stays in the hand.
        ItemStack stack = m_21120_(hand);
        if (!stack.m_41619_() && entity instanceof LivingEntity living) {
            InteractionResult used = stack.m_41720_().m_6880_(stack, this, living, hand);
            if (used.m_19077_()) {
                return used;
            }
        }
        return InteractionResult.PASS;
    }

    // attack: Forge attack event (cancelling stops it), then a hit with the attack damage
    public void m_5706_(Entity target) {
        if (!ForgeHooks.onPlayerAttackTarget(this, target)) {
            return;
        }
        // Unlike Minecraft, no cooldown scaling, enchantment bonus, critical hit, knockback or
        // sweep applies.
        float damage = (float) m_21133_(Attributes.f_22281_);
        if (damage > 0.0F) {
            target.m_6469_(m_269291_().m_269075_(this), damage);
        }
    }

    // drop (Forge): throws the stack in front of the player into the level
    @Nullable
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrower) {
        return m_7197_(stack, false, includeThrower);
    }

    // drop(stack, randomly, includeThrower)
    @Nullable
    public ItemEntity m_7197_(ItemStack stack, boolean randomly, boolean includeThrower) {
        if (stack.m_41619_() || m_9236_().f_46443_) {
            return null;
        }
        // Unlike Minecraft, no pickup delay or thrower is set, and a random drop gets no
        // scattering motion.
        ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), m_20188_() - 0.3D, m_20189_(), stack);
        if (!randomly) {
            Vec3 look = m_20252_(1.0F);
            item.m_20334_(look.f_82479_ * 0.3D, look.f_82480_ * 0.3D + 0.1D, look.f_82481_ * 0.3D);
        }
        m_9236_().m_7967_(item);
        return item;
    }

    // findRespawnPositionAndUseSpawnBlock: beside a bed, or (when forced) the position itself if it is free
    public static Optional<Vec3> m_36130_(ServerLevel level, BlockPos pos, float angle, boolean forced, boolean keepEverything) {
        // Unlike Minecraft, respawn anchors are not handled.
        if (level.m_8055_(pos).m_60734_() instanceof BedBlock) {
            for (Direction dir : new Direction[]{Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST}) {
                BlockPos side = pos.m_121945_(dir);
                if (standable(level, side)) {
                    return Optional.of(new Vec3(side.m_123341_() + 0.5D, side.m_123342_(), side.m_123343_() + 0.5D));
                }
            }
            return Optional.empty();
        }
        if (forced && free(level, pos) && free(level, pos.m_7494_())) {
            return Optional.of(new Vec3(pos.m_123341_() + 0.5D, pos.m_123342_() + 0.1D, pos.m_123343_() + 0.5D));
        }
        return Optional.empty();
    }

    private static boolean free(ServerLevel level, BlockPos pos) {
        return level.m_8055_(pos).m_60812_(level, pos).m_83281_();
    }

    private static boolean standable(ServerLevel level, BlockPos pos) {
        return free(level, pos) && free(level, pos.m_7494_()) && !free(level, pos.m_7495_());
    }

    public enum BedSleepingProblem {
        NOT_POSSIBLE_HERE, NOT_POSSIBLE_NOW, TOO_FAR_AWAY, OBSTRUCTED, OTHER_PROBLEM, NOT_SAFE
    }
}
