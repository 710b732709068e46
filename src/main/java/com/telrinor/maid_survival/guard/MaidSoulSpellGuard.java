package com.telrinor.maid_survival.guard;

/**
 * Returns a badly hurt maid into her owner's empty Soul Spell. Registered first on the game bus.
 */
public final class MaidSoulSpellGuard {
    private MaidSoulSpellGuard() {
    }
}
