/*
 * Runs on the server each time a maid ticks and lets an idle maid either eat a food block standing
 * on a nearby stand block or place a whitelisted block item from her main hand on top of a free
 * stand. onMaidTick gates the work, tries eating first and only places when nothing was eaten, and
 * throttles both through tick values kept in the maid's persistent data. Eating tries a
 * right-click by a fake player, then a registered maid edible-block handler, then edits a
 * "servings" or "bites" property directly. Afterwards food effects are applied and leftover items
 * go into the maid's backpack, or are dropped at her feet when it is full.
 */
package com.telrinor.maid_survival.task;

import com.github.tartaricacid.touhoulittlemaid.api.block.IMaidEdibleBlock;
import com.github.tartaricacid.touhoulittlemaid.entity.ai.edible.MaidEdibleBlockManager;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.entity.task.TaskManager;
import com.mojang.datafixers.util.Pair;
import com.telrinor.maid_survival.advancement.MaidSurvivalAdvancements;
import com.telrinor.maid_survival.config.WorkModeConfig;
import com.telrinor.maid_survival.path.MaidPathAssist;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Comparator;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.TagKey;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.CakeBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.common.util.FakePlayerFactory;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.items.IItemHandlerModifiable;
import net.minecraftforge.items.ItemHandlerHelper;

public final class MaidCakeInteractionController {
    /**
     * Game tick of the last successful eat or place, shared by both actions to space them by the
     * general interaction interval.
     */
    private static final String LAST_CAKE_INTERACTION_TICK_KEY = "MaidSurvivalLastCakeInteractionTick";
    /**
     * Game tick of the last successful eat only, so placing never resets the separate eating
     * cooldown.
     */
    private static final String LAST_CAKE_EAT_TICK_KEY = "MaidSurvivalLastCakeEatTick";

    private MaidCakeInteractionController() {
    }

    /**
     * Each return below skips this tick without touching the stored ticks, so a skipped tick costs
     * nothing and the check simply repeats on the next one.
     */
    @SubscribeEvent
    public static void onMaidTick(LivingEvent.LivingTickEvent event) {
        if (!WorkModeConfig.ENABLE_CAKE_INTERACTION.get()) {
            return;
        }

        if (!(event.getEntity() instanceof EntityMaid maid)) {
            return;
        }

        Level level = maid.m_9236_();
        // Block edits and fake players are only used server-side, so client-side and non-server
        // levels leave at once.
        if (level.f_46443_ || !(level instanceof ServerLevel serverLevel)) {
            return;
        }
        if (MaidDuelController.isDueling(maid)) {
            return;
        }
        if (MaidPathAssist.isPathAssistBusy(maid)) {
            return;
        }
        if (!canRun(maid, serverLevel.m_46467_())) {
            return;
        }
        // Eating wins over placing in the same tick; a successful eat stamps both keys with the
        // same tick, so the next placement also waits the full interaction interval.
        if (tryEatNearbyPlacedFood(serverLevel, maid)) {
            maid.getPersistentData().m_128356_(LAST_CAKE_INTERACTION_TICK_KEY, serverLevel.m_46467_());
            maid.getPersistentData().m_128356_(LAST_CAKE_EAT_TICK_KEY, serverLevel.m_46467_());
            return;
        }

        // Placement stamps only the interaction key, so a maid may eat the cake she just placed
        // once the interaction interval has passed, even if the eat interval has not.
        if (tryPlaceCake(serverLevel, maid)) {
            maid.getPersistentData().m_128356_(LAST_CAKE_INTERACTION_TICK_KEY, serverLevel.m_46467_());
        }
    }

    /**
     * A maid with no stored eat tick may eat at once; otherwise at least the configured eat
     * interval must have passed, e.g. last eat 1000, now 1150, interval 200 gives 150 < 200, so no
     * eat.
     */
    private static boolean canEat(EntityMaid maid, long gameTime) {
        if (!maid.getPersistentData().m_128441_(LAST_CAKE_EAT_TICK_KEY)) {
            return true;
        }
        long lastEatTick = maid.getPersistentData().m_128454_(LAST_CAKE_EAT_TICK_KEY);
        return gameTime - lastEatTick >= WorkModeConfig.CAKE_INTERACTION_EAT_INTERVAL_TICKS.get();
    }

    /**
     * Dead or removed maids, and maids whose task uid differs from the idle task's uid, are
     * rejected before any timing check.
     */
    private static boolean canRun(EntityMaid maid, long gameTime) {
        if (!maid.m_6084_() || maid.m_213877_()) {
            return false;
        }
        // Only idle maids interact with placed food
        if (maid.getTask() == null || !TaskManager.getIdleTask().getUid().equals(maid.getTask().getUid())) {
            return false;
        }

        // With no stored tick the maid may act immediately; afterwards e.g. last tick 500, now
        // 700, interval 200 gives 200 >= 200, so she may act again.
        if (!maid.getPersistentData().m_128441_(LAST_CAKE_INTERACTION_TICK_KEY)) {
            return true;
        }

        long lastTick = maid.getPersistentData().m_128454_(LAST_CAKE_INTERACTION_TICK_KEY);
        return gameTime - lastTick >= WorkModeConfig.CAKE_INTERACTION_INTERVAL_TICKS.get();
    }

    /**
     * Requires a main-hand item that passes the whitelist and is a BlockItem; on success one item
     * has been taken from the held stack by placeFoodBlock and the maid swings her main hand.
     */
    private static boolean tryPlaceCake(ServerLevel level, EntityMaid maid) {
        ItemStack held = maid.m_21205_();
        if (!isWhitelistedCakeItem(held) || !(held.m_41720_() instanceof BlockItem blockItem) || !canPlaceAsFood(maid, held)) {
            return false;
        }

        // The stand is the nearest allowed block whose upper neighbour is replaceable and within
        // the maid's restriction; the food goes on that upper position.
        BlockPos standPos = findNearestStandWithEmptyTop(level, maid).orElse(null);
        if (standPos == null) {
            return false;
        }

        BlockPos cakePos = standPos.m_7494_();
        if (!placeFoodBlock(level, maid, blockItem, standPos, held)) {
            return false;
        }

        faceBlock(maid, cakePos);
        maid.m_6674_(InteractionHand.MAIN_HAND);
        return true;
    }

    /**
     * Checks the eat cooldown, picks the nearest edible block on an allowed stand, and works out
     * which item one bite stands for before consuming, because the block may be gone afterwards.
     */
    private static boolean tryEatNearbyPlacedFood(ServerLevel level, EntityMaid maid) {
        if (!canEat(maid, level.m_46467_())) {
            return false;
        }

        BlockPos foodPos = findNearestPlacedFoodOnStand(level, maid).orElse(null);
        if (foodPos == null) {
            return false;
        }

        BlockState state = level.m_8055_(foodPos);
        ItemStack eatenFood = getFoodStackForBite(state);
        ConsumeResult consumeResult = consumePlacedFood(level, maid, foodPos, state, eatenFood);
        if (!consumeResult.success()) {
            return false;
        }
        // The state is re-read after consuming: if the position no longer holds edible food, this
        // bite was the last one.
        boolean ateLastBite = !isEdiblePlacedFood(maid, foodPos, level.m_8055_(foodPos));
        // A container is only handed out here for the direct state-edit fallbacks; the fake-player
        // and handler paths already produced or moved their own result items.
        applyMaidFoodBenefit(maid, eatenFood, state, ateLastBite && consumeResult.needsManualContainer());
        collectNearbyContainers(level, maid, foodPos);
        MaidSurvivalAdvancements.awardPlacedFood(maid);
        faceBlock(maid, foodPos);
        level.m_142346_(maid, GameEvent.f_157806_, foodPos);
        // The eating effect uses the block's own item rather than the bite item, with a count of
        // 8.
        maid.m_21060_(new ItemStack(state.m_60734_().m_5456_()), 8);
        maid.m_216990_(SoundEvents.f_11912_);
        maid.m_6674_(InteractionHand.MAIN_HAND);
        return true;
    }

    /**
     * Tries three ways in order and stops at the first that works; only the last two count as a
     * manual fallback, which makes the caller add the food's container itself.
     */
    private static ConsumeResult consumePlacedFood(ServerLevel level, EntityMaid maid, BlockPos pos, BlockState state, ItemStack eatenFood) {
        if (tryUseBlockAsFakePlayer(level, maid, pos, state, eatenFood)) {
            return ConsumeResult.realInteraction();
        }

        Optional<IMaidEdibleBlock> edibleBlock = findEdibleBlock(maid, pos, state);
        if (edibleBlock.isPresent() && edibleBlock.get().consume(maid, pos, state)) {
            return ConsumeResult.realInteraction();
        }

        // Fallback: edit the block state directly, counting servings down
        Optional<IntegerProperty> servings = findIntegerProperty(state, "servings");
        if (servings.isPresent()) {
            int current = state.m_61143_(servings.get());
            if (current > 1) {
                level.m_7731_(pos, state.m_61124_(servings.get(), current - 1), 3);
            } else {
                level.m_7471_(pos, false);
                level.m_142346_(maid, GameEvent.f_157794_, pos);
            }
            return ConsumeResult.manualFallback();
        }

        // Fallback: edit the block state directly, counting bites up
        Optional<IntegerProperty> bites = findIntegerProperty(state, "bites");
        if (bites.isPresent()) {
            IntegerProperty bitesProperty = bites.get();
            int current = state.m_61143_(bitesProperty);
            // The maximum comes from the property's allowed values; the orElse fallback to the
            // current value makes an empty value set count as already full.
            int max = bitesProperty.m_6908_().stream().mapToInt(Integer::intValue).max().orElse(current);
            if (current < max) {
                level.m_7731_(pos, state.m_61124_(bitesProperty, current + 1), 3);
            } else {
                level.m_7471_(pos, false);
                level.m_142346_(maid, GameEvent.f_157794_, pos);
            }
            return ConsumeResult.manualFallback();
        }

        // A block with neither property and no working interaction reports failure, so the caller
        // neither stamps the cooldown nor plays effects.
        return ConsumeResult.failed();
    }

    /**
     * Among scanned positions, keeps those whose block is an allowed stand and whose block above
     * is replaceable and inside the maid's restriction, then picks the one with the smallest
     * squared distance to the maid.
     */
    private static Optional<BlockPos> findNearestStandWithEmptyTop(ServerLevel level, EntityMaid maid) {
        return scanNearby(maid)
                .filter(pos -> {
                    BlockState stand = level.m_8055_(pos);
                    BlockPos topPos = pos.m_7494_();
                    return canUseStandBlock(stand) && level.m_8055_(topPos).m_247087_() && maid.m_21444_(topPos);
                })
                .min(Comparator.comparingDouble(pos -> pos.m_123331_(maid.m_20183_())));
    }

    /**
     * The candidate is the food position itself, and the block directly below it must be an
     * allowed stand; ties in distance go to whichever position the stream meets first.
     */
    private static Optional<BlockPos> findNearestPlacedFoodOnStand(ServerLevel level, EntityMaid maid) {
        return scanNearby(maid)
                .filter(pos -> {
                    BlockState state = level.m_8055_(pos);
                    return isEdiblePlacedFood(maid, pos, state) && canUseStandBlock(level.m_8055_(pos.m_7495_()));
                })
                .min(Comparator.comparingDouble(pos -> pos.m_123331_(maid.m_20183_())));
    }

    /**
     * True when any registered edible-block handler accepts the stack; otherwise any BlockItem
     * counts as placeable food.
     */
    private static boolean canPlaceAsFood(EntityMaid maid, ItemStack stack) {
        for (IMaidEdibleBlock edibleBlock : MaidEdibleBlockManager.getEdibleBlocks()) {
            if (edibleBlock.canPlaceAsFood(maid, stack, -1)) {
                return true;
            }
        }
        return stack.m_41720_() instanceof BlockItem;
    }

    /**
     * First lets a registered handler place the block; failing that, a single-item copy is placed
     * by a fake player aimed at the top face of the stand, so the held stack is only shrunk by one
     * after a confirmed placement.
     */
    private static boolean placeFoodBlock(ServerLevel level, EntityMaid maid, BlockItem blockItem, BlockPos standPos, ItemStack heldStack) {
        BlockPos placePos = standPos.m_7494_();
        if (tryPlaceWithTlmEdible(maid, placePos, heldStack)) {
            heldStack.m_41774_(1);
            return true;
        }

        ItemStack placeStack = heldStack.m_41777_();
        placeStack.m_41764_(1);

        // Place through a fake player standing where the maid stands
        FakePlayer fakePlayer = FakePlayerFactory.getMinecraft(level);
        fakePlayer.m_7678_(maid.m_20185_(), maid.m_20186_(), maid.m_20189_(), maid.m_146908_(), maid.m_146909_());
        fakePlayer.m_21008_(InteractionHand.MAIN_HAND, placeStack);

        BlockHitResult hitResult = new BlockHitResult(Vec3.m_82512_(standPos), Direction.UP, standPos, false);
        InteractionResult result = blockItem.m_40576_(new BlockPlaceContext(level, fakePlayer, InteractionHand.MAIN_HAND, placeStack, hitResult));

        // Success needs both an accepted interaction result and a placed position that is no
        // longer replaceable, so a result that changes nothing does not consume the maid's item.
        if (result.m_19077_() && !level.m_8055_(placePos).m_247087_()) {
            heldStack.m_41774_(1);
            return true;
        }

        return false;
    }

    /**
     * Each handler must both accept the stack as food and agree to target the place position; the
     * first one whose maid placement succeeds ends the loop, and the caller then shrinks the held
     * stack.
     */
    private static boolean tryPlaceWithTlmEdible(EntityMaid maid, BlockPos placePos, ItemStack heldStack) {
        for (IMaidEdibleBlock edibleBlock : MaidEdibleBlockManager.getEdibleBlocks()) {
            if (!edibleBlock.canPlaceAsFood(maid, heldStack, -1)) {
                continue;
            }
            if (!edibleBlock.shouldPlaceTo(maid, placePos, maid.m_9236_().m_8055_(placePos), heldStack)) {
                continue;
            }
            ItemStack placeStack = heldStack.m_41777_();
            placeStack.m_41764_(1);
            if (maid.placeItemBlock(placePos, placeStack)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Picks the first registered handler that reports the maid should move to this block, in the
     * manager's order.
     */
    private static Optional<IMaidEdibleBlock> findEdibleBlock(EntityMaid maid, BlockPos pos, BlockState state) {
        return MaidEdibleBlockManager.getEdibleBlocks().stream()
                .filter(edibleBlock -> edibleBlock.shouldMoveTo(maid, pos, state))
                .findFirst();
    }

    /**
     * Simulates a player right-click on the food block with the container probe in hand; a
     * non-accepted result means nothing was eaten and the caller tries the next method.
     */
    private static boolean tryUseBlockAsFakePlayer(ServerLevel level, EntityMaid maid, BlockPos pos, BlockState state, ItemStack eatenFood) {
        FakePlayer fakePlayer = FakePlayerFactory.getMinecraft(level);
        fakePlayer.m_7678_(maid.m_20185_(), maid.m_20186_(), maid.m_20189_(), maid.m_146908_(), maid.m_146909_());
        // Hungry fake player so that food blocks accept the interaction
        fakePlayer.m_36324_().m_38705_(0);

        ItemStack beforeHandStack = getContainerProbeStack(eatenFood);
        // A copy is put in hand so the probe kept here stays unchanged for the comparisons after
        // the interaction.
        fakePlayer.m_21008_(InteractionHand.MAIN_HAND, beforeHandStack.m_41777_());
        InteractionResult result = state.m_60664_(level, fakePlayer, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false));
        if (!result.m_19077_()) {
            return false;
        }

        // Main inventory slots are emptied first, then the hand is checked separately; a hand item
        // that differs from the probe is passed on and the hand is cleared.
        transferFakePlayerItemsToMaid(maid, fakePlayer, eatenFood, beforeHandStack);
        ItemStack afterHandStack = fakePlayer.m_21205_();
        if (!afterHandStack.m_41619_() && !ItemStack.m_41728_(afterHandStack, beforeHandStack)) {
            ItemStack transferredStack = afterHandStack.m_41777_();
            transferInteractionResultItem(maid, transferredStack, eatenFood);
            fakePlayer.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        }
        return true;
    }

    // Container held by the fake player while interacting, e.g. a bowl for served food
    private static ItemStack getContainerProbeStack(ItemStack eatenFood) {
        ItemStack copy = eatenFood.m_41777_();
        copy.m_41764_(1);
        if (copy.hasCraftingRemainingItem()) {
            return copy.getCraftingRemainingItem();
        }
        return new ItemStack(Items.f_42399_);
    }

    /**
     * Walks every main-inventory slot of the fake player, hands each non-empty stack that differs
     * from the probe to the maid, and empties every non-empty slot. The fake player from the
     * factory is reused across calls, so leftovers would otherwise be handed out again later.
     */
    private static void transferFakePlayerItemsToMaid(EntityMaid maid, FakePlayer fakePlayer, ItemStack eatenFood, ItemStack initialProbeStack) {
        for (int i = 0; i < fakePlayer.m_150109_().f_35974_.size(); i++) {
            ItemStack stack = fakePlayer.m_150109_().f_35974_.get(i);
            if (stack.m_41619_()) {
                continue;
            }
            if (!ItemStack.m_41728_(stack, initialProbeStack)) {
                transferInteractionResultItem(maid, stack.m_41777_(), eatenFood);
            }
            fakePlayer.m_150109_().f_35974_.set(i, ItemStack.f_41583_);
        }
    }

    /**
     * Items matching the eaten food, and any item that is itself food for the maid, are not handed
     * out, because the bite already stands for them; everything else goes to the backpack or the
     * ground.
     */
    private static void transferInteractionResultItem(EntityMaid maid, ItemStack stack, ItemStack eatenFood) {
        if (isSameFoodResult(stack, eatenFood)) {
            return;
        }
        if (getFoodProperties(maid, stack) != null) {
            return;
        }
        giveToMaidOrDrop(maid, stack);
    }

    /**
     * Empty stacks never match, so an empty eaten-food stack lets every result item through to the
     * next check.
     */
    private static boolean isSameFoodResult(ItemStack stack, ItemStack eatenFood) {
        return !stack.m_41619_() && !eatenFood.m_41619_() && ItemStack.m_150942_(stack, eatenFood);
    }

    /**
     * Prefers a slice or serving item found by reflection, then the block's own item, and gives an
     * empty stack when the block has no item, which disables item-based food lookups later.
     */
    private static ItemStack getFoodStackForBite(BlockState state) {
        ItemStack reflectedStack = getReflectedFoodStack(state);
        if (!reflectedStack.m_41619_()) {
            return reflectedStack;
        }

        Item blockItem = state.m_60734_().m_5456_();
        if (blockItem != Items.f_41852_) {
            return new ItemStack(blockItem);
        }
        return ItemStack.f_41583_;
    }

    // Looks up the slice or serving item of modded food blocks by method name
    private static ItemStack getReflectedFoodStack(BlockState state) {
        Object block = state.m_60734_();
        // The slice lookup takes no arguments; the serving lookup passes the current state, so
        // both method shapes are tried.
        ItemStack stack = invokeItemStackMethod(block, "getPieSliceItem");
        if (!stack.m_41619_()) {
            return stack;
        }

        stack = invokeItemStackMethod(block, "getServingItem", BlockState.class, state);
        if (!stack.m_41619_()) {
            return stack;
        }

        return ItemStack.f_41583_;
    }

    /**
     * Only public methods found through getMethod are tried; any reflective failure, a
     * non-ItemStack result or a null result gives an empty stack, and a found stack is copied so
     * later changes do not reach the block's own stack.
     */
    private static ItemStack invokeItemStackMethod(Object target, String name, Class<?> parameterType, Object argument) {
        try {
            Method method = target.getClass().getMethod(name, parameterType);
            Object result = method.invoke(target, argument);
            return result instanceof ItemStack stack ? stack.m_41777_() : ItemStack.f_41583_;
        } catch (ReflectiveOperationException ignored) {
            return ItemStack.f_41583_;
        }
    }

    private static ItemStack invokeItemStackMethod(Object target, String name) {
        try {
            Method method = target.getClass().getMethod(name);
            Object result = method.invoke(target);
            return result instanceof ItemStack stack ? stack.m_41777_() : ItemStack.f_41583_;
        } catch (ReflectiveOperationException ignored) {
            return ItemStack.f_41583_;
        }
    }

    /**
     * Uses the bite item's food data, or else a "foodProperties" field on the block, and does
     * nothing when neither exists.
     */
    private static void applyMaidFoodBenefit(EntityMaid maid, ItemStack foodStack, BlockState state, boolean ateLastBite) {
        FoodProperties food = getFoodProperties(maid, foodStack);
        if (food == null) {
            food = getBlockFoodProperties(state);
        }
        if (food == null) {
            return;
        }

        int nutrition = food.m_38744_();
        float saturationModifier = food.m_38745_();
        // Hunger sums nutrition and twice nutrition times saturation: nutrition 2 with saturation
        // 0.1 gives 2 + 0.4 = 2.4, so random values 0, 1 and 2 of 0..4 pass (3 in 5) and the maid
        // heals max(2.4 / 5, 1) = 1.
        float hunger = nutrition + nutrition * saturationModifier * 2.0F;
        if (maid.m_217043_().m_188503_(5) < hunger) {
            maid.m_5634_(Math.max(hunger / 5.0F, 1));
        }

        // Each food effect is applied as a fresh copy with the chance given by its paired float;
        // null effect entries are skipped.
        for (Pair<MobEffectInstance, Float> effect : food.m_38749_()) {
            MobEffectInstance effectInstance = effect.getFirst();
            if (effectInstance != null && maid.m_217043_().m_188501_() < effect.getSecond()) {
                maid.m_7292_(new MobEffectInstance(effectInstance));
            }
        }

        if (ateLastBite) {
            addFoodContainerToMaid(maid, foodStack);
        }
    }

    /**
     * Returns null for an empty stack, which sends the caller to the block-field lookup.
     */
    private static FoodProperties getFoodProperties(EntityMaid maid, ItemStack stack) {
        if (stack.m_41619_()) {
            return null;
        }

        return stack.getFoodProperties(maid);
    }

    /**
     * getDeclaredField searches only the block's concrete class, so a field declared in a
     * superclass is not found and yields null, as does a value that is not FoodProperties.
     */
    private static FoodProperties getBlockFoodProperties(BlockState state) {
        try {
            Field field = state.m_60734_().getClass().getDeclaredField("foodProperties");
            field.setAccessible(true);
            Object result = field.get(state.m_60734_());
            return result instanceof FoodProperties food ? food : null;
        } catch (ReflectiveOperationException ignored) {
            return null;
        }
    }

    /**
     * A crafting remainder wins; otherwise a public getContainerItem method on the item is tried,
     * and the value returned when nothing is found means no container is given.
     */
    private static void addFoodContainerToMaid(EntityMaid maid, ItemStack foodStack) {
        if (foodStack.m_41619_()) {
            return;
        }

        if (foodStack.hasCraftingRemainingItem()) {
            giveToMaidOrDrop(maid, foodStack.getCraftingRemainingItem());
            return;
        }

        Item container = getReflectedContainerItem(foodStack.m_41720_());
        if (container != Items.f_41852_) {
            giveToMaidOrDrop(maid, new ItemStack(container));
        }
    }

    private static Item getReflectedContainerItem(Item item) {
        try {
            Method method = item.getClass().getMethod("getContainerItem");
            Object result = method.invoke(item);
            return result instanceof Item container ? container : Items.f_41852_;
        } catch (ReflectiveOperationException ignored) {
            return Items.f_41852_;
        }
    }

    /**
     * After eating, every live, non-empty item entity within 1.25 blocks of the food's block box
     * is copied into the maid's backpack, or dropped at her position if it does not fit, and the
     * original entity is discarded.
     */
    private static void collectNearbyContainers(ServerLevel level, EntityMaid maid, BlockPos pos) {
        level.m_6443_(ItemEntity.class, new AABB(pos).m_82400_(1.25), item -> item.m_6084_() && !item.m_32055_().m_41619_())
                .forEach(item -> {
                    giveToMaidOrDrop(maid, item.m_32055_().m_41777_());
                    item.m_146870_();
                });
    }

    /**
     * Empty stacks are ignored; insertion is real rather than simulated, and only what does not
     * fit is dropped at the maid's position.
     */
    private static void giveToMaidOrDrop(EntityMaid maid, ItemStack stack) {
        if (stack.m_41619_()) {
            return;
        }

        IItemHandlerModifiable inventory = maid.getAvailableBackpackInv();
        ItemStack remaining = ItemHandlerHelper.insertItemStacked(inventory, stack, false);
        if (!remaining.m_41619_()) {
            Containers.m_18992_(maid.m_9236_(), maid.m_20185_(), maid.m_20186_(), maid.m_20189_(), remaining);
        }
    }

    /**
     * The box reaches the radius rounded up (at least 1) horizontally and from one below to two
     * above the maid's feet, then positions are cut to a sphere of the configured radius and to
     * the maid's restriction area. With radius 2.5, x and z span -3..3 and only positions with
     * squared distance at most 6.25 remain.
     */
    private static Stream<BlockPos> scanNearby(EntityMaid maid) {
        int radius = Math.max(1, (int) Math.ceil(WorkModeConfig.CAKE_INTERACTION_RADIUS.get()));
        BlockPos center = maid.m_20183_();
        // Positions from the box iteration are copied to immutable ones before filtering, because
        // the nearest position is kept past the iteration by min.
        return BlockPos.m_121990_(center.m_7918_(-radius, -1, -radius), center.m_7918_(radius, 2, radius))
                .map(BlockPos::m_7949_)
                .filter(maid::m_21444_)
                .filter(pos -> pos.m_123331_(center) <= WorkModeConfig.CAKE_INTERACTION_RADIUS.get() * WorkModeConfig.CAKE_INTERACTION_RADIUS.get());
    }

    /**
     * Blank entries are skipped and entries are trimmed; a '#' entry matches by item tag, any
     * other entry must equal the item's full registry id string exactly.
     */
    private static boolean isWhitelistedCakeItem(ItemStack stack) {
        if (stack.m_41619_()) {
            return false;
        }

        ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_());
        for (String entry : WorkModeConfig.CAKE_INTERACTION_ITEM_WHITELIST.get()) {
            if (entry == null || entry.isBlank()) {
                continue;
            }

            // Entries starting with '#' name an item tag
            String trimmed = entry.trim();
            if (trimmed.startsWith("#") && isItemTag(stack, trimmed.substring(1))) {
                return true;
            }
            if (trimmed.equals(id.toString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Food counts as edible when it is a cake with a bites property, matches a registered
     * edible-block handler, or simply has an integer property named "bites" or "servings".
     */
    private static boolean isEdiblePlacedFood(EntityMaid maid, BlockPos pos, BlockState state) {
        if (state.m_60734_() instanceof CakeBlock && state.m_61138_(CakeBlock.f_51180_)) {
            return true;
        }

        if (findEdibleBlock(maid, pos, state).isPresent()) {
            return true;
        }

        return findIntegerProperty(state, "bites").isPresent() || findIntegerProperty(state, "servings").isPresent();
    }

    /**
     * Matching is by exact property name and requires an integer property, so a property with the
     * right name but another type is ignored.
     */
    private static Optional<IntegerProperty> findIntegerProperty(BlockState state, String propertyName) {
        for (Property<?> property : state.m_61147_()) {
            if (property instanceof IntegerProperty integerProperty && property.m_61708_().equals(propertyName)) {
                return Optional.of(integerProperty);
            }
        }
        return Optional.empty();
    }

    /**
     * A tag id that cannot be parsed gives false instead of throwing.
     */
    private static boolean isItemTag(ItemStack stack, String tagId) {
        ResourceLocation id = ResourceLocation.m_135820_(tagId);
        if (id == null) {
            return false;
        }
        return stack.m_204117_(TagKey.m_203882_(BuiltInRegistries.f_257033_.m_123023_(), id));
    }

    /**
     * Trimmed '#' entries match by block tag; plain entries must parse, exist in the block
     * registry and name the same block as the state.
     */
    private static boolean isWhitelistedStandBlock(BlockState state) {
        for (String entry : WorkModeConfig.CAKE_INTERACTION_STAND_BLOCK_WHITELIST.get()) {
            if (entry == null || entry.isBlank()) {
                continue;
            }

            // Entries starting with '#' name a block tag
            String trimmed = entry.trim();
            if (trimmed.startsWith("#") && isBlockTag(state, trimmed.substring(1))) {
                return true;
            }

            ResourceLocation id = ResourceLocation.m_135820_(trimmed);
            if (id != null && BuiltInRegistries.f_256975_.m_7804_(id) && state.m_60713_(BuiltInRegistries.f_256975_.m_7745_(id))) {
                return true;
            }
        }
        return false;
    }

    /**
     * With the allow-all option on, any non-air block is a stand; the whitelist is checked in
     * every case, so listed blocks work even with the option off.
     */
    private static boolean canUseStandBlock(BlockState state) {
        return WorkModeConfig.CAKE_INTERACTION_ALLOW_ALL_STAND_BLOCKS.get() && isSolidStandBlock(state) || isWhitelistedStandBlock(state);
    }

    private static boolean isSolidStandBlock(BlockState state) {
        return !state.m_60795_();
    }

    private static boolean isBlockTag(BlockState state, String tagId) {
        ResourceLocation id = ResourceLocation.m_135820_(tagId);
        if (id == null) {
            return false;
        }
        return state.m_204336_(TagKey.m_203882_(BuiltInRegistries.f_256975_.m_123023_(), id));
    }

    /**
     * Points the look control at the block's centre, turning at most 30 degrees per tick in each
     * of the two axes.
     */
    private static void faceBlock(EntityMaid maid, BlockPos pos) {
        Vec3 center = Vec3.m_82512_(pos);
        maid.m_21563_().m_24950_(center.f_82479_, center.f_82480_, center.f_82481_, 30f, 30f);
    }

    // needsManualContainer: the food was consumed by editing the block state, so no container was handed out yet
    private record ConsumeResult(boolean success, boolean needsManualContainer) {
        /**
         * Failure: nothing was consumed, so no container is owed.
         */
        private static ConsumeResult failed() {
            return new ConsumeResult(false, false);
        }

        /**
         * The block's own interaction or a handler consumed the food and dealt with its result
         * items.
         */
        private static ConsumeResult realInteraction() {
            return new ConsumeResult(true, false);
        }

        /**
         * Consumed by editing the block state, so the caller must add the container after the last
         * bite.
         */
        private static ConsumeResult manualFallback() {
            return new ConsumeResult(true, true);
        }
    }
}
