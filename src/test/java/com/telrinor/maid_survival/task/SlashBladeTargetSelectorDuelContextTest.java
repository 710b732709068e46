/*
 * Checks SlashBladeTargetSelectorDuelContext, whose static attacker() is set when an attack effect
 * entity enters the context, taken from that effect's owner. The first test drives it directly
 * with a Snowball. The second runs a real SlashBlade duel under the true_power_of_maid blade task.
 * Every LivingEntity attack the maid makes on her owner calls the
 * SlashBladeAttackablePredicateMixin handler through reflection, and each such call must let the
 * hit through. Once the attack is over, the context has to be empty again.
 */
package com.telrinor.maid_survival.task;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.telrinor.maid_survival.mixin.SlashBladeAttackablePredicateMixin;

import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import mods.flammpfeil.slashblade.item.ItemSlashBlade;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Snowball;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;
import standin.ExampleHost;

class SlashBladeTargetSelectorDuelContextTest {
    @TempDir
    static Path gameDir;

    @Test
    void attackEffectNamesItsShooterAsAttackerAndAnOwnerlessOneClearsIt() {
        ExampleHost host = ExampleHost.boot(gameDir.resolve("config"));
        // The snowball is created with the maid as its shooter, and that shooter is what
        // enterFromAttackEffect reports as the attacker.
        Snowball effect = new Snowball(host.level, host.maid);
        SlashBladeTargetSelectorDuelContext.enterFromAttackEffect(effect);
        assertSame(host.maid, SlashBladeTargetSelectorDuelContext.attacker());

        effect.m_5602_(null);
        // When the effect has no owner, entering the context again replaces the earlier attacker
        // with null instead of keeping it.
        SlashBladeTargetSelectorDuelContext.enterFromAttackEffect(effect);
        assertNull(SlashBladeTargetSelectorDuelContext.attacker());
    }

    // While a duel maid's blade hits her owner, the predicate mixin's handler reads her as attacker and lets the hit
    // through; after the attack the context is empty again.
    @Test
    void theMixinSeesTheDuelMaidAsAttackerWhileHerBladeAttackRuns() {
        // Both the slashblade and true_power_of_maid mods are marked present, so the blade item
        // and the maid's slashblade_attack task can be used.
        ExampleHost host = ExampleHost.boot(gameDir.resolve("config"), "slashblade", "true_power_of_maid");
        EntityMaid maid = host.maid;
        maid.setTask(() -> new ResourceLocation("true_power_of_maid", "slashblade_attack"));
        maid.refreshBrain(host.level);
        maid.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ItemSlashBlade.SLASHBLADE));
        // The bauble in slot 0 together with favorability 1000 sets up the conditions this test
        // relies on for a duel to start.
        maid.getMaidBauble().setStackInSlot(0, new ItemStack(Items.f_42729_));
        maid.getFavorabilityManager().setFavorability(1000);
        List<Boolean> allowed = new ArrayList<>();
        // The listener records something only for attacks on the owner whose source entity is the
        // maid, and for each one it stores what the mixin handler decides at that moment.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, LivingAttackEvent.class, event -> {
            if (event.getEntity() == host.owner && event.getSource().m_7639_() == maid) allowed.add(mixinAllows(host.owner));
        });
        // 110 ticks let the duel start and let the blade land at least one hit on the owner.
        host.tick(110);
        assertFalse(allowed.isEmpty());
        // Collapsing the list to its distinct values must give just true, so no hit on the owner
        // was rejected by the handler.
        assertEquals(List.of(true), allowed.stream().distinct().toList());
        // Checking after the ticks shows that the context is cleared once the attack ends, not
        // left holding the maid.
        assertNull(SlashBladeTargetSelectorDuelContext.attacker());
        host.stop();
    }

    /**
     * A cancellable callback with a default of true is passed to the mixin's private handler,
     * which is invoked on an empty anonymous subclass. The hit counts as allowed only when the
     * handler cancels the callback with the return value true.
     */
    private static boolean mixinAllows(LivingEntity target) {
        CallbackInfoReturnable<Boolean> cir = new CallbackInfoReturnable<>("test", true);
        try {
            Method handler = SlashBladeAttackablePredicateMixin.class.getDeclaredMethod("maidSurvival$allowDuelMaidTarget",
                    LivingEntity.class, CallbackInfoReturnable.class);
            handler.setAccessible(true);
            handler.invoke(new SlashBladeAttackablePredicateMixin() { }, target, cir);
        } catch (ReflectiveOperationException e) {
            // Any reflective failure, such as the handler being renamed or its signature changing,
            // becomes a test failure rather than a silent false.
            throw new AssertionError(e);
        }
        return cir.isCancelled() && cir.getReturnValue();
    }
}
