/*
 * Rescues a player from a killing hit by spending one pointer item carried by one of their maids.
 * The damage and death handlers both screen the player, look for a qualifying maid, cancel the
 * event, heal and teleport the player, consume the pointer, and queue a message book. Queued books
 * live in a shared static map keyed by player UUID. The end-phase server tick delivers them after
 * a short delay, and server shutdown empties the map. The same maid search and pointer checks are
 * reused by the debug helpers, which only print when the config flags are on.
 */
package com.telrinor.maid_survival.guard;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.telrinor.maid_survival.MaidSurvival;
import com.telrinor.maid_survival.advancement.MaidSurvivalAdvancements;
import com.telrinor.maid_survival.config.GuardConfig;
import com.telrinor.maid_survival.task.MaidDuelController;

import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.StreamSupport;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Owner-side rescue guard backed by pointers carried by nearby owned maids.
 *
 * If the owner holds no Totem of Undying and a loaded owned maid carries a pointer, the owner's
 * lethal damage/death is canceled, the owner is moved to the respawn position (or world spawn),
 * and one pointer is consumed from the maid. A message book with the maid's location is delivered
 * afterwards unless the maid is nearby.
 */
public final class OwnerRewindPointerGuard {
    /**
     * Radius in blocks within which a maid in the owner's dimension counts as close enough that no
     * book is needed; it is squared before comparing with the squared distance.
     */
    private static final double MESSAGE_BOOK_NEARBY_MAID_RADIUS = 64.0;
    /**
     * Delay in game ticks between the rescue and the book delivery, added to the level's game time
     * when the book is queued.
     */
    private static final int MESSAGE_BOOK_DELAY_TICKS = 20;
    /**
     * Concurrent map, so the tick loop can remove entries while iterating over it. Keyed by owner
     * UUID, so a second rescue before delivery replaces the first pending book.
     */
    private static final Map<UUID, PendingMessageBook> PENDING_MESSAGE_BOOKS = new ConcurrentHashMap<>();

    private OwnerRewindPointerGuard() {
    }

    /**
     * Diagnostic-only hook: logs the incoming hit before the lethal handling below.
     */
    @SubscribeEvent
    public static void onOwnerHurt(LivingHurtEvent event) {
        // Only server players are handled; other living entities pass through untouched.
        if (!(event.getEntity() instanceof ServerPlayer owner)) {
            return;
        }
        // Players in a maid duel are left to the duel logic.
        if (MaidDuelController.isDueling(owner)) {
            return;
        }
        // All format arguments are evaluated before debug checks its config flag, so the maid
        // search runs on every hurt event.
        debug(owner, "hurt", String.format(
                "amount=%.2f health=%.2f absorption=%.2f source=%s totemHands=%s pointerMaid=%s",
                event.getAmount(),
                owner.m_21223_(),
                owner.m_6103_(),
                event.getSource().m_19385_(),
                hasTotem(owner),
                findLoadedOwnedMaidWithPointer(owner) != null
        ));
    }

    /**
     * Intercepts damage that would bring the owner's health to zero or below.
     */
    @SubscribeEvent
    public static void onOwnerLethalDamage(LivingDamageEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer owner)) {
            return;
        }
        // Duels are excluded here too, so a duel can end in a real death through this path.
        if (MaidDuelController.isDueling(owner)) {
            return;
        }
        debug(owner, "damage", String.format(
                "amount=%.2f health=%.2f absorption=%.2f source=%s creative=%s spectator=%s totemHands=%s",
                event.getAmount(),
                owner.m_21223_(),
                owner.m_6103_(),
                event.getSource().m_19385_(),
                owner.m_7500_(),
                owner.m_5833_(),
                hasTotem(owner)
        ));
        // The two flags, logged above as creative and spectator, skip the rescue entirely.
        if (owner.m_7500_() || owner.m_5833_()) {
            debug(owner, "damage_skip", "owner is creative/spectator");
            return;
        }
        // The hit counts as lethal when the amount is at least the value logged as health.
        // Absorption is not subtracted. For example, with health 6.0, an amount of 6.0 proceeds
        // but 5.9 returns.
        if (event.getAmount() < owner.m_21223_()) {
            debug(owner, "damage_skip", "not lethal at LivingDamageEvent");
            return;
        }

        /* Keep vanilla totem behavior first. This mod is only the no-totem safety net. */
        if (hasTotem(owner)) {
            debug(owner, "damage_skip", "owner has totem in main/off hand");
            return;
        }

        // Returns the first matching maid in entity iteration order, so with several eligible
        // maids only one is charged.
        EntityMaid maid = findLoadedOwnedMaidWithPointer(owner);
        if (maid == null) {
            debugMaidSearch(owner);
            debug(owner, "damage_skip", "no loaded owned maid with trace pointer");
            return;
        }

        debug(owner, "damage_hit", "maid=" + maid.m_20148_() + " pointer=" + hasPointer(maid));
        /* Cancel the lethal hit right here at LivingDamageEvent. */
        event.setCanceled(true);
        // The amount is zeroed as well as cancelling, so later listeners that ignore cancellation
        // still see no damage.
        event.setAmount(0.0F);

        // Healing happens before the teleport, so the owner is stabilized even if the teleport
        // below fails.
        stabilizeOwner(owner);
        /* Capture before teleport so the message book can point back to the original maid location. */
        MaidLocation maidLocation = MaidLocation.from(maid);
        // If this fails, the hit stays cancelled and no pointer is spent.
        if (!teleportToRespawn(owner)) {
            debug(owner, "damage_result", "damage canceled but respawn teleport failed");
            return;
        }
        // The maid reference was found before the teleport, so the pointer is taken from the same
        // maid whose location was captured.
        if (!consumePointer(maid)) {
            /* The teleport is not undone; the failure is only reported through debug output. */
            debug(owner, "damage_result", "damage canceled and teleported but pointer consume failed maid=" + maid.m_20148_());
            return;
        }
        debug(owner, "damage_result", "rescued by maid=" + maid.m_20148_());
        MaidSurvivalAdvancements.awardRewindPointer(owner);
        // Queued only after a successful consume, so a book is sent only for a rescue that
        // actually spent a pointer.
        scheduleMessageBook(owner, maid, maidLocation);

        // Runs after the teleport, so the sound plays at the owner's new position in the
        // destination level.
        owner.m_284548_().m_5594_(null, owner.m_20183_(), SoundEvents.f_11757_, SoundSource.PLAYERS, 0.8F, 1.0F);
    }

    /** Secondary safety net for paths that finish by entering LivingDeathEvent. */
    @SubscribeEvent
    public static void onOwnerDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer owner)) {
            return;
        }
        debug(owner, "death", String.format(
                "health=%.2f absorption=%.2f source=%s creative=%s spectator=%s totemHands=%s",
                owner.m_21223_(),
                owner.m_6103_(),
                event.getSource().m_19385_(),
                owner.m_7500_(),
                owner.m_5833_(),
                hasTotem(owner)
        ));
        // Unlike the damage handler, there is no lethal-amount test here. Reaching the death event
        // is itself treated as lethal.
        if (owner.m_7500_() || owner.m_5833_() || hasTotem(owner)) {
            debug(owner, "death_skip", "creative/spectator or totem in hands");
            return;
        }

        EntityMaid maid = findLoadedOwnedMaidWithPointer(owner);
        if (maid == null) {
            debugMaidSearch(owner);
            debug(owner, "death_skip", "no loaded owned maid with trace pointer");
            return;
        }

        debug(owner, "death_hit", "maid=" + maid.m_20148_() + " pointer=" + hasPointer(maid));
        // Cancels the death. The same heal, teleport and consume sequence as the damage handler
        // then follows.
        event.setCanceled(true);
        stabilizeOwner(owner);
        MaidLocation maidLocation = MaidLocation.from(maid);
        if (!teleportToRespawn(owner)) {
            debug(owner, "death_result", "death canceled but respawn teleport failed");
            return;
        }
        if (!consumePointer(maid)) {
            debug(owner, "death_result", "death canceled and teleported but pointer consume failed maid=" + maid.m_20148_());
            return;
        }
        debug(owner, "death_result", "rescued by maid=" + maid.m_20148_());
        MaidSurvivalAdvancements.awardRewindPointer(owner);
        scheduleMessageBook(owner, maid, maidLocation);

        owner.m_284548_().m_5594_(null, owner.m_20183_(), SoundEvents.f_11757_, SoundSource.PLAYERS, 0.8F, 1.0F);
    }

    /** Delivers pending message books once their delay has passed, unless the maid is nearby. */
    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Only the END phase is used, and an empty map returns at once, so the loop costs nothing
        // when no book is pending.
        if (event.phase != TickEvent.Phase.END || PENDING_MESSAGE_BOOKS.isEmpty()) {
            return;
        }
        for (Map.Entry<UUID, PendingMessageBook> entry : PENDING_MESSAGE_BOOKS.entrySet()) {
            PendingMessageBook pending = entry.getValue();
            ServerPlayer owner = pending.findOwner();
            // The owner is offline or no server exists. The entry is dropped, and that book is
            // never delivered.
            if (owner == null) {
                PENDING_MESSAGE_BOOKS.remove(entry.getKey());
                continue;
            }
            // Compares against the game time of the level the owner is in now, while the delivery
            // time was taken from their level right after the teleport.
            if (owner.m_284548_().m_46467_() < pending.deliverAtGameTime()) {
                continue;
            }

            // The maid is looked up only in the owner's current level. A maid elsewhere is not
            // found, and the book is given.
            EntityMaid maid = pending.findMaid(owner);
            // The book is skipped only when the maid is found, is in the owner's dimension and is
            // within 64 blocks. In every other case it is delivered.
            if (maid == null || !isSameDimensionNearby(owner, maid, MESSAGE_BOOK_NEARBY_MAID_RADIUS)) {
                giveMessageBook(owner, pending.maidLocation());
            }
            // Removed whether or not a book was given, so each entry is handled once after its
            // delay.
            PENDING_MESSAGE_BOOKS.remove(entry.getKey());
        }
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        // The map is static, so without clearing it, entries could outlive the server instance
        // that created them.
        PENDING_MESSAGE_BOOKS.clear();
    }

    private static void stabilizeOwner(ServerPlayer owner) {
        // Sets the value to the m_21233_ result capped at 8 with a floor of 1. A result of 20
        // gives 8, a result of 4 gives 4, and a result of 0.5 gives 1.
        owner.m_21153_(Math.max(1.0F, Math.min(owner.m_21233_(), 8.0F)));
        owner.m_20254_(0);
        owner.f_19789_ = 0.0F;
        // Only ever raises this field to at least 100 and never lowers a larger existing value.
        owner.f_19802_ = Math.max(owner.f_19802_, 100);

        /* Short buffs preserve survivability without creating a permanent trait or reward. */
        owner.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 100, 1, false, false));
        // Both effects last 100 ticks at amplifier 1 and are created with the ambient and visible
        // flags false.
        owner.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 100, 1, false, false));
    }

    private static boolean teleportToRespawn(ServerPlayer owner) {
        // The level may be null if the stored respawn dimension is not loaded, which leads to the
        // world-spawn fallback.
        ServerLevel targetLevel = owner.f_8924_.m_129880_(owner.m_8963_());
        BlockPos respawnPos = owner.m_8961_();
        float angle = owner.m_8962_();

        if (targetLevel != null && respawnPos != null) {
            /* Validates the bed/anchor spawn point the same way vanilla respawning does. */
            Optional<Vec3> safePos = ServerPlayer.m_36130_(targetLevel, respawnPos, angle, owner.m_8964_(), false);
            if (safePos.isPresent()) {
                Vec3 pos = safePos.get();
                // Uses the validated position and the stored respawn angle as yaw, with pitch 0.
                owner.m_8999_(targetLevel, pos.f_82479_, pos.f_82480_, pos.f_82481_, angle, 0.0F);
                return true;
            }
        }

        // Fallback path when there is no stored respawn, the level is missing, or validation finds
        // no spot.
        ServerLevel overworld = owner.f_8924_.m_129880_(Level.f_46428_);
        if (overworld == null) {
            // The only case that returns false; every other path teleports.
            return false;
        }
        BlockPos sharedSpawn = overworld.m_220360_();
        // Offsets of 0.5 on X and Z centre the player on the spawn block, and 0.1 on Y lifts them
        // slightly above it.
        owner.m_8999_(overworld,sharedSpawn.m_123341_() + 0.5D,sharedSpawn.m_123342_() + 0.1D,sharedSpawn.m_123343_() + 0.5D,
                overworld.m_220361_(),0.0F);
        return true;
    }

    /**
     * Searches the owner's current level for a living owned maid within 256 blocks that carries a pointer.
     */
    private static EntityMaid findLoadedOwnedMaidWithPointer(ServerPlayer owner) {
        ServerLevel level = owner.m_284548_();
        // 65536.0 is 256 squared, compared against the squared distance. Only maids in the owner's
        // current level are considered.
        return StreamSupport.stream(level.m_8583_().spliterator(), false)
                .filter(entity -> entity instanceof EntityMaid)
                .map(entity -> (EntityMaid) entity)
                .filter(maid -> maid.m_6084_() && maid.m_20280_(owner) <= 65536.0)
                .filter(maid -> isOwnedBy(maid, owner))
                .filter(OwnerRewindPointerGuard::hasPointer)
                .findFirst()
                .orElse(null);
    }

    private static boolean isOwnedBy(EntityMaid maid, ServerPlayer owner) {
        Entity ownerEntity = maid.m_269323_();
        // Accepts either the maid's own owner check or a UUID match against the entity returned by
        // m_269323_, which may be null.
        return maid.m_21830_(owner) || (ownerEntity != null && ownerEntity.m_20148_().equals(owner.m_20148_()));
    }

    private static boolean hasTotem(ServerPlayer owner) {
        return owner.m_21205_().m_150930_(Items.f_42747_) || owner.m_21206_().m_150930_(Items.f_42747_);
    }

    /**
     * Checks both hands and every slot of the maid inventory.
     */
    private static boolean hasPointer(EntityMaid maid) {
        // Checks in the same order that consumePointer spends items: main hand, off hand, then
        // inventory slots. A true result here means consumePointer will find a stack, as long as
        // nothing changes in between.
        if (isPointer(maid.m_21205_()) || isPointer(maid.m_21206_())) {
            return true;
        }
        ItemStackHandler inventory = maid.getMaidInv();
        for (int i = 0; i < inventory.getSlots(); i++) {
            if (isPointer(inventory.getStackInSlot(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Consumes one pointer, hands first; an inventory slot is replaced with a shrunk copy of its stack.
     */
    private static boolean consumePointer(EntityMaid maid) {
        // Hand stacks are shrunk in place and then written back to the slot, so the maid's
        // equipment is updated even when the count drops to zero.
        ItemStack mainHand = maid.m_21205_();
        if (isPointer(mainHand)) {
            mainHand.m_41774_(1);
            maid.m_8061_(EquipmentSlot.MAINHAND, mainHand);
            return true;
        }

        ItemStack offhand = maid.m_21206_();
        if (isPointer(offhand)) {
            offhand.m_41774_(1);
            maid.m_8061_(EquipmentSlot.OFFHAND, offhand);
            return true;
        }

        ItemStackHandler inventory = maid.getMaidInv();
        for (int i = 0; i < inventory.getSlots(); i++) {
            ItemStack stack = inventory.getStackInSlot(i);
            if (isPointer(stack)) {
                // The inventory slot gets a shrunk copy through setStackInSlot rather than being
                // shrunk in place, so the handler receives an explicit slot update.
                ItemStack copy = stack.m_41777_();
                copy.m_41774_(1);
                inventory.setStackInSlot(i, copy);
                return true;
            }
        }
        return false;
    }

    private static boolean isPointer(ItemStack stack) {
        // The empty check comes first, so an empty stack is never treated as a pointer.
        return !stack.m_41619_() && stack.m_150930_(Items.f_220211_);
    }

    /**
     * Developer diagnostics listing the loaded maids considered by the rescue search. No-op unless
     * the trace pointer developer mode is enabled in the config.
     */
    private static void debugMaidSearch(ServerPlayer owner) {
        if (!GuardConfig.TRACE_POINTER_DEVELOPER_MODE.get()) {
            return;
        }
        ServerLevel level = owner.m_284548_();
        long loadedMaidCount = 0;
        long nearbyMaidCount = 0;
        long ownedMaidCount = 0;
        long pointerMaidCount = 0;
        StringBuilder samples = new StringBuilder();
        // Unlike the rescue search, this loop applies no alive check, so dead maids are still
        // counted and sampled.
        for (Entity entity : level.m_8583_()) {
            if (!(entity instanceof EntityMaid maid)) {
                continue;
            }
            loadedMaidCount++;
            double distance = Math.sqrt(maid.m_20280_(owner));
            // Uses the square root of the squared distance, giving the same 256-block limit as the
            // rescue search's 65536 comparison.
            boolean nearby = distance <= 256.0D;
            boolean owned = isOwnedBy(maid, owner);
            boolean pointer = hasPointer(maid);
            if (nearby) {
                nearbyMaidCount++;
            }
            if (nearby && owned) {
                ownedMaidCount++;
            }
            if (nearby && owned && pointer) {
                pointerMaidCount++;
            }
            // Samples stop being added once the text reaches 700 characters. The last entry can
            // push it past that limit.
            if (samples.length() < 700) {
                samples.append(" maid=").append(maid.m_20148_())
                        .append(" dist=").append(String.format(Locale.ROOT, "%.1f", distance))
                        .append(" alive=").append(maid.m_6084_())
                        .append(" owned=").append(owned)
                        .append(" pointer=").append(pointer)
                        .append(" main=").append(itemId(maid.m_21205_()))
                        .append(" off=").append(itemId(maid.m_21206_()))
                        .append(" invPointer=").append(hasInventoryPointer(maid));
            }
        }
        debug(owner, "maid_search", String.format(
                "loaded=%d nearby=%d ownedNearby=%d pointerOwnedNearby=%d%s",
                loadedMaidCount,
                nearbyMaidCount,
                ownedMaidCount,
                pointerMaidCount,
                samples
        ));
    }

    private static void debug(ServerPlayer owner, String stage, String message) {
        if (!GuardConfig.ENABLE_OWNER_REWIND_POINTER_DEBUG.get()) {
            return;
        }
        // Sends the line to the owner in chat and also writes it to the server log with the
        // profile name.
        owner.m_5661_(Component.m_237113_("[PointerDebug] " + stage + " " + message), false);
        MaidSurvival.LOGGER.info("[PointerDebug] owner={} stage={} {}", owner.m_36316_().getName(), stage, message);
    }

    /**
     * Same slot scan as hasPointer but without the hands, so the debug output can tell where a
     * pointer sits.
     */
    private static boolean hasInventoryPointer(EntityMaid maid) {
        ItemStackHandler inventory = maid.getMaidInv();
        for (int i = 0; i < inventory.getSlots(); i++) {
            if (isPointer(inventory.getStackInSlot(i))) {
                return true;
            }
        }
        return false;
    }

    private static String itemId(ItemStack stack) {
        if (stack.m_41619_()) {
            return "empty";
        }
        return ForgeRegistries.ITEMS.getKey(stack.m_41720_()).toString();
    }

    private static void scheduleMessageBook(ServerPlayer owner, EntityMaid maid, MaidLocation maidLocation) {
        // The delivery time is read after the teleport, so it comes from the owner's destination
        // level.
        long deliverAt = owner.m_284548_().m_46467_() + MESSAGE_BOOK_DELAY_TICKS;
        PENDING_MESSAGE_BOOKS.put(owner.m_20148_(), new PendingMessageBook(owner.m_20148_(), maid.m_20148_(), maidLocation, deliverAt));
    }

    private static void giveMessageBook(ServerPlayer owner, MaidLocation maidLocation) {
        ItemStack book = createMessageBook(maidLocation);
        // If the call on the owner's inventory returns false, the book is passed to m_36176_
        // instead.
        if (!owner.m_150109_().m_36054_(book)) {
            owner.m_36176_(book, false);
        }
    }

    private static boolean isSameDimensionNearby(ServerPlayer owner, EntityMaid maid, double radius) {
        // Requires the same dimension key before comparing squared distance against the squared
        // radius. For radius 64, the limit is 4096.
        return owner.m_9236_().m_46472_().equals(maid.m_9236_().m_46472_())
                && maid.m_20280_(owner) <= radius * radius;
    }

    private static ItemStack createMessageBook(MaidLocation maidLocation) {
        ItemStack book = new ItemStack(Items.f_42615_);
        // Book data is written into the stack's tag under the keys "title", "author" and "pages".
        CompoundTag tag = book.m_41784_();

        tag.m_128359_("title", "女仆的留言");
        tag.m_128359_("author", "你的女仆");

        ListTag pages = new ListTag();
        // One page holding the dimension key string and the maid's block coordinates captured
        // before the teleport.
        String text = """
                主人，我用追溯指针把你送回来了。

                我还在原来的地方等你。

                维度：%s
                坐标：X %d, Y %d, Z %d

                快来找我吧。
                """.formatted(maidLocation.dimension(), maidLocation.x(), maidLocation.y(), maidLocation.z());

        // The page text is stored as a serialized text component inside a string tag.
        pages.add(StringTag.m_129297_(Component.Serializer.m_130703_(Component.m_237113_(text))));
        tag.m_128365_("pages", pages);

        return book;
    }

    private record MaidLocation(ResourceKey<Level> dimensionKey, int x, int y, int z) {
        static MaidLocation from(EntityMaid maid) {
            BlockPos pos = maid.m_20183_();
            // Stores block coordinates from the maid's block position and the key of the maid's
            // level.
            return new MaidLocation(maid.m_9236_().m_46472_(), pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
        }

        String dimension() {
            // Returns the location string of the dimension key.
            return dimensionKey.m_135782_().toString();
        }
    }

    /**
     * A pending entry stores only identifiers and the source position, not a live player reference.
     */
    private record PendingMessageBook(UUID ownerId, UUID maidId, MaidLocation maidLocation, long deliverAtGameTime) {
        ServerPlayer findOwner() {
            MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
            if (server == null) {
                return null;
            }
            // Looks up the player by UUID in the server's player list. The result can be null, for
            // example when the owner is not online.
            return server.m_6846_().m_11259_(ownerId);
        }

        EntityMaid findMaid(ServerPlayer owner) {
            // Linear scan by UUID over the entities of the owner's current level. Returns null
            // when the maid is not loaded there.
            for (Entity entity : owner.m_284548_().m_8583_()) {
                if (entity instanceof EntityMaid maid && maid.m_20148_().equals(maidId)) {
                    return maid;
                }
            }
            return null;
        }
    }
}
