// Stand-in for TLM: the maid entity: owner, restriction (home mode or around her owner), task and brain, inventories, baubles, chat bubbles, AI chat, favorability.
package com.github.tartaricacid.touhoulittlemaid.entity.passive;

import com.github.tartaricacid.touhoulittlemaid.ai.manager.entity.MaidAIChatManager;
import com.github.tartaricacid.touhoulittlemaid.api.entity.IMaid;
import com.github.tartaricacid.touhoulittlemaid.entity.ai.brain.task.MaidFollowOwnerVehicleTask;
import com.github.tartaricacid.touhoulittlemaid.entity.ai.brain.task.MaidWorkMealTask;
import com.github.tartaricacid.touhoulittlemaid.entity.ai.control.MaidMoveControl;
import com.github.tartaricacid.touhoulittlemaid.api.entity.data.TaskDataKey;
import com.github.tartaricacid.touhoulittlemaid.api.event.InteractMaidEvent;
import com.github.tartaricacid.touhoulittlemaid.api.event.MaidAfterEatEvent;
import com.github.tartaricacid.touhoulittlemaid.api.event.MaidPickupEvent;
import com.github.tartaricacid.touhoulittlemaid.api.task.IAttackTask;
import com.github.tartaricacid.touhoulittlemaid.api.task.IMaidTask;
import com.github.tartaricacid.touhoulittlemaid.config.subconfig.MaidConfig;
import com.github.tartaricacid.touhoulittlemaid.entity.chatbubble.ChatBubbleManager;
import com.github.tartaricacid.touhoulittlemaid.entity.favorability.FavorabilityManager;
import com.github.tartaricacid.touhoulittlemaid.entity.task.TaskManager;
import com.github.tartaricacid.touhoulittlemaid.inventory.handler.BaubleItemHandler;
import com.mojang.datafixers.util.Pair;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.behavior.LookAtTargetSink;
import net.minecraft.world.entity.ai.behavior.MoveToTargetSink;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.schedule.Activity;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.items.IItemHandlerModifiable;
import net.minecraftforge.items.ItemHandlerHelper;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.items.wrapper.CombinedInvWrapper;
import net.minecraftforge.items.wrapper.RangedWrapper;

public class EntityMaid extends TamableAnimal implements IMaid {
    private final ItemStackHandler maidInv = new ItemStackHandler(36);
    private final ItemStackHandler hideInv = new ItemStackHandler(1);
    private final BaubleItemHandler maidBauble = new BaubleItemHandler(9);
    private final MaidHandsInvWrapper handsInv = new MaidHandsInvWrapper(this);
    private final Brain<EntityMaid> maidBrain = new Brain<>(List.of(MemoryModuleType.f_26370_, MemoryModuleType.f_26371_, MemoryModuleType.f_26372_, MemoryModuleType.f_26377_));
    private final ChatBubbleManager chatBubbleManager = new ChatBubbleManager(this);
    private final FavorabilityManager favorabilityManager = new FavorabilityManager();
    private final MaidSwimManager swimManager = new MaidSwimManager();
    private final MaidAIChatManager aiChatManager = new MaidAIChatManager(this);
    private final Map<TaskDataKey<?>, Object> taskData = new HashMap<>();
    private IMaidTask task = TaskManager.getIdleTask();
    private boolean brainBuilt;
    private boolean homeMode;
    private Integer nonHomeRadius;
    private boolean pickup = true;
    private boolean rideable = true;
    private boolean ysmModel;
    private boolean swingingArms;
    private boolean aiming;
    private int experience;
    private String rouletteAnim = "";

    public EntityMaid(EntityType<EntityMaid> type, Level level) {
        super(type, level);
        this.f_20939_ = maidBrain;
        this.f_21342_ = new MaidMoveControl(this);
    }

    @Override
    public Mob asEntity() {
        return this;
    }

    // getBrain: the maid's own brain
    @Override
    public Brain<EntityMaid> m_6274_() {
        return maidBrain;
    }

    // current task
    public IMaidTask getTask() {
        return task;
    }

    // switches task (refreshBrain applies it)
    public void setTask(IMaidTask task) {
        this.task = task == null ? TaskManager.getIdleTask() : task;
    }

    // rebuilds the brain: core behaviours (look, walk, board the owner's vehicle, meals) and the task's work (or ride) behaviours
    public void refreshBrain(ServerLevel level) {
        maidBrain.stopAll(level, this);
        maidBrain.removeAllBehaviors();
        maidBrain.addActivity(Activity.CORE, List.of(Pair.of(0, new LookAtTargetSink(45, 90)), Pair.of(1, new MoveToTargetSink()),
                Pair.of(2, new MaidFollowOwnerVehicleTask()), Pair.of(6, new MaidWorkMealTask())));
        maidBrain.addActivity(Activity.WORK, m_20159_() ? task.createRideBrainTasks(this) : task.createBrainTasks(this));
        maidBrain.setCoreActivities(Set.of(Activity.CORE));
        maidBrain.setDefaultActivity(Activity.WORK);
        maidBrain.useDefaultActivity();
        brainBuilt = true;
    }

    // customServerAiStep: brain (built on the first tick), swimming, pickup of touched items, bubbles
    @Override
    protected void m_8024_() {
        if (m_9236_() instanceof ServerLevel level) {
            if (!brainBuilt) {
                refreshBrain(level);
            }
            swimManager.setWantToSwim(m_20069_());
            maidBrain.tick(level, this);
            for (ItemEntity item : level.m_45976_(ItemEntity.class, m_20191_().m_82400_(1.0D))) {
                if (canPickup(item, true)) {
                    pickupItem(item, false);
                }
            }
            chatBubbleManager.tick();
        }
    }

    // home mode on: the restriction is the mob's own (centre and radius as set by restrictTo)
    public void setHomeModeEnable(boolean homeMode) {
        this.homeMode = homeMode;
    }

    // isWithinRestriction: out of home mode, within the non-home radius of her owner
    @Override
    public boolean m_21444_(BlockPos pos) {
        if (homeMode) {
            return super.m_21444_(pos);
        }
        float radius = m_21535_();
        return m_21534_().m_123331_(pos) < (double) (radius * radius);
    }

    // restrictTo: out of home mode only the radius changes; the centre stays on her owner
    @Override
    public void m_21446_(BlockPos center, int radius) {
        if (homeMode) {
            super.m_21446_(center, radius);
        } else {
            nonHomeRadius = radius;
        }
    }

    // getRestrictCenter: out of home mode her owner's position (her own without an owner in the level)
    @Override
    public BlockPos m_21534_() {
        if (homeMode) {
            return super.m_21534_();
        }
        LivingEntity owner = m_269323_();
        return owner == null ? m_20183_() : owner.m_20183_();
    }

    // getRestrictRadius: out of home mode the non-home range until restrictTo changes it
    @Override
    public float m_21535_() {
        if (homeMode) {
            return super.m_21535_();
        }
        return nonHomeRadius == null ? MaidConfig.MAID_NON_HOME_RANGE.get() : nonHomeRadius;
    }

    // hasRestriction: out of home mode always (around her owner)
    @Override
    public boolean m_21536_() {
        return !homeMode || super.m_21536_();
    }

    // getTarget: the brain's attack target, else the mob target
    @Override
    public LivingEntity m_5448_() {
        return maidBrain.m_21952_(MemoryModuleType.f_26372_).orElseGet(super::m_5448_);
    }

    // canAttack: decided by the attack task
    @Override
    public boolean m_6779_(LivingEntity target) {
        return super.m_6779_(target) && task instanceof IAttackTask attackTask && attackTask.canAttack(this, target);
    }

    // mobInteract: fires InteractMaidEvent; a cancelled event consumes the click
    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        InteractMaidEvent event = new InteractMaidEvent(player, this, player.m_21120_(hand));
        if (MinecraftForge.EVENT_BUS.post(event)) {
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.PASS;
    }

    // eat: heals by the food's nutrition, then eats as a living entity and fires MaidAfterEatEvent
    @Override
    public ItemStack m_5584_(Level level, ItemStack food) {
        FoodProperties properties = food.getFoodProperties(this);
        if (properties != null) {
            m_5634_(properties.m_38744_());
        }
        ItemStack rest = super.m_5584_(level, food);
        MinecraftForge.EVENT_BUS.post(new MaidAfterEatEvent(this, rest));
        return rest;
    }

    // after eating: the rest of the food goes to the backpack, the hidden hand item back to the offhand
    public void backCurrentHandItemStack() {
        ItemStack rest = m_21120_(InteractionHand.OFF_HAND);
        m_21008_(InteractionHand.OFF_HAND, hideInv.getStackInSlot(0));
        hideInv.setStackInSlot(0, ItemStack.f_41583_);
        if (!rest.m_41619_()) {
            ItemStack left = ItemHandlerHelper.insertItemStacked(getAvailableBackpackInv(), rest, false);
            if (!left.m_41619_()) {
                m_19983_(left);
            }
        }
    }

    // whether the maid will pick up the entity (asks the pickup event in simulate mode)
    public boolean canPickup(Entity entity, boolean checkInWater) {
        if (!pickup || !entity.m_6084_() || (checkInWater && entity.m_20069_() && !swimManager.wantToSwim())) {
            return false;
        }
        return entity instanceof ItemEntity item && pickupItem(item, true);
    }

    // picks up an item entity into the backpack after MaidPickupEvent.ItemResultPre; true when something moved
    public boolean pickupItem(ItemEntity entityItem, boolean simulate) {
        MaidPickupEvent.ItemResultPre pre = new MaidPickupEvent.ItemResultPre(this, entityItem, simulate);
        if (MinecraftForge.EVENT_BUS.post(pre) || !pre.canPickup()) {
            return false;
        }
        ItemStack stack = entityItem.m_32055_();
        ItemStack left = ItemHandlerHelper.insertItemStacked(getAvailableBackpackInv(), stack.m_41777_(), simulate);
        if (left.m_41613_() == stack.m_41613_()) {
            return false;
        }
        if (!simulate) {
            if (left.m_41619_()) {
                entityItem.m_146870_();
            } else {
                stack.m_41764_(left.m_41613_());
            }
        }
        return true;
    }

    // teleports next to the owner when in the same level
    public boolean teleportToOwner(LivingEntity owner) {
        if (owner == null || owner.m_9236_() != m_9236_()) {
            return false;
        }
        m_6021_(owner.m_20185_(), owner.m_20186_(), owner.m_20189_());
        m_21573_().m_26573_();
        return true;
    }

    // whether she sits
    public boolean isMaidInSittingPose() {
        return m_21827_();
    }

    // the 36-slot maid inventory
    public ItemStackHandler getMaidInv() {
        return maidInv;
    }

    // the slot holding the hand item put aside while eating
    public ItemStackHandler getHideInv() {
        return hideInv;
    }

    // bauble slots
    public BaubleItemHandler getMaidBauble() {
        return maidBauble;
    }

    // the usable backpack slots
    public IItemHandlerModifiable getAvailableBackpackInv() {
        return new RangedWrapper(maidInv, 0, maidInv.getSlots());
    }

    // hands plus backpack, hands first or last
    public CombinedInvWrapper getAvailableInv(boolean handsFirst) {
        IItemHandlerModifiable backpack = getAvailableBackpackInv();
        return handsFirst ? new CombinedInvWrapper(handsInv, backpack) : new CombinedInvWrapper(backpack, handsInv);
    }

    // whether the block may be broken by her (Forge destroy-block event)
    public boolean canDestroyBlock(BlockPos pos) {
        return ForgeEventFactory.onEntityDestroyBlock(this, pos, m_9236_().m_8055_(pos));
    }

    // reachable: the stand-in has no path finder, so inside her home area (anywhere without one) counts as reachable
    public boolean canPathReach(BlockPos pos) {
        return super.m_21444_(pos);
    }

    // reachable entity (see canPathReach(BlockPos))
    public boolean canPathReach(Entity entity) {
        return super.m_21444_(entity.m_20183_());
    }

    // places one item of a block item stack at a replaceable position
    public boolean placeItemBlock(BlockPos pos, ItemStack stack) {
        if (!(stack.m_41720_() instanceof BlockItem blockItem) || !m_9236_().m_8055_(pos).m_247087_()) {
            return false;
        }
        m_9236_().m_7731_(pos, blockItem.m_40614_().m_49966_(), 3);
        stack.m_41774_(1);
        return true;
    }

    // chat bubbles
    public ChatBubbleManager getChatBubbleManager() {
        return chatBubbleManager;
    }

    // AI chat
    public MaidAIChatManager getAiChatManager() {
        return aiChatManager;
    }

    // favorability
    public FavorabilityManager getFavorabilityManager() {
        return favorabilityManager;
    }

    // swimming state
    public MaidSwimManager getSwimManager() {
        return swimManager;
    }

    // task data of a kind, or null
    @SuppressWarnings("unchecked")
    public <T> T getData(TaskDataKey<T> key) {
        return (T) taskData.get(key);
    }

    // sets task data of a kind
    public <T> void setData(TaskDataKey<T> key, T value) {
        taskData.put(key, value);
    }

    // whether she picks up items
    public boolean isPickup() {
        return pickup;
    }

    public void setPickup(boolean pickup) {
        this.pickup = pickup;
    }

    // whether she may ride
    public boolean isRideable() {
        return rideable;
    }

    public void setRideable(boolean rideable) {
        this.rideable = rideable;
    }

    // whether a YSM model is used
    public boolean isYsmModel() {
        return ysmModel;
    }

    public void setYsmModel(boolean ysmModel) {
        this.ysmModel = ysmModel;
    }

    // plays a YSM roulette animation by name
    public void playRouletteAnim(String name) {
        this.rouletteAnim = name;
    }

    // stops the roulette animation
    public void stopRouletteAnim() {
        this.rouletteAnim = "";
    }

    // playing roulette animation, "" when none
    public String getRouletteAnim() {
        return rouletteAnim;
    }

    // arms raised for a ranged attack
    public void setSwingingArms(boolean swingingArms) {
        this.swingingArms = swingingArms;
    }

    public boolean isSwingingArms() {
        return swingingArms;
    }

    // aiming a gun
    public void setAiming(boolean aiming) {
        this.aiming = aiming;
    }

    public boolean isAiming() {
        return aiming;
    }

    // experience points
    public int getExperience() {
        return experience;
    }

    public void setExperience(int experience) {
        this.experience = experience;
    }
}
