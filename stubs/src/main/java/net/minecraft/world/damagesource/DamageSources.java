// Stand-in for Minecraft: makes damage sources of the registered damage types.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;

public class DamageSources {
    private final Registry<DamageType> damageTypes;

    public DamageSources(RegistryAccess registries) {
        this.damageTypes = registries.m_175515_(Registries.f_268580_);
        // Fills the registry itself, whereas Minecraft's DamageSources only looks types up in a
        // registry loaded from data.
        DamageTypes.bootstrap(damageTypes);
    }

    // source(key, ...)
    public DamageSource m_269079_(ResourceKey<DamageType> key, @Nullable Entity direct, @Nullable Entity causing) {
        return new DamageSource(damageTypes.m_246971_(key), direct, causing);
    }

    private DamageSource source(ResourceKey<DamageType> key) {
        // Creates a new source on each call, where Minecraft hands out one cached source per type.
        return new DamageSource(damageTypes.m_246971_(key));
    }

    // onFire
    public DamageSource m_269387_() {
        return source(DamageTypes.f_268468_);
    }

    // inWall
    public DamageSource m_269318_() {
        return source(DamageTypes.f_268612_);
    }

    // drown
    public DamageSource m_269063_() {
        return source(DamageTypes.f_268722_);
    }

    // lava
    public DamageSource m_269233_() {
        return source(DamageTypes.f_268546_);
    }

    // fall
    public DamageSource m_268989_() {
        return source(DamageTypes.f_268671_);
    }

    // fellOutOfWorld
    public DamageSource m_269341_() {
        return source(DamageTypes.f_268724_);
    }

    // magic
    public DamageSource m_269425_() {
        return source(DamageTypes.f_268515_);
    }

    // mobAttack
    public DamageSource m_269333_(LivingEntity mob) {
        return m_269079_(DamageTypes.f_268566_, mob, mob);
    }


    // arrow: shot by the owner, the arrow itself hits
    public DamageSource arrow(AbstractArrow arrow, @Nullable Entity owner) {
        return m_269079_(DamageTypes.ARROW, arrow, owner);
    }

    // playerAttack
    public DamageSource m_269075_(Player player) {
        return m_269079_(DamageTypes.f_268464_, player, player);
    }
}
