/*
 * Keeps, per thread, which living entity is attacking while a slash blade target selector runs
 * during a duel. Callers bracket the selection with an enter method and leave, and attacker reads
 * the value in between. enterFromAttackEffect takes the shooter from a projectile's owner, or
 * failing that from a public getShooter method found by reflection. If that does not yield a
 * living entity, it clears the slot instead of leaving an older attacker behind.
 */
package com.telrinor.maid_survival.task;

import java.lang.reflect.Method;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;

public final class SlashBladeTargetSelectorDuelContext {
    private static final ThreadLocal<LivingEntity> ATTACKER = new ThreadLocal<>();

    private SlashBladeTargetSelectorDuelContext() {
    }

    public static void enter(LivingEntity attacker) {
        ATTACKER.set(attacker);
    }

    public static void enterFromAttackEffect(Entity attackEffect) {
        Entity shooter = attackEffect instanceof Projectile projectile ? projectile.m_19749_() : null;
        if (shooter == null && attackEffect != null) {
            shooter = reflectedShooter(attackEffect);
        }
        if (shooter instanceof LivingEntity livingShooter) {
            enter(livingShooter);
        } else {
            leave();
        }
    }

    public static void leave() {
        ATTACKER.remove();
    }

    public static LivingEntity attacker() {
        return ATTACKER.get();
    }

    /**
     * Returns null when the class has no public getShooter, the call fails, or the result is not
     * an entity.
     */
    private static Entity reflectedShooter(Entity attackEffect) {
        try {
            Method method = attackEffect.getClass().getMethod("getShooter");
            Object shooter = method.invoke(attackEffect);
            return shooter instanceof Entity entity ? entity : null;
        } catch (ReflectiveOperationException ignored) {
            return null;
        }
    }
}
