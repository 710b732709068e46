package com.telrinor.maid_survival.task;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.nio.file.Path;

import net.minecraft.world.entity.projectile.Snowball;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.ExampleHost;

class SlashBladeTargetSelectorDuelContextTest {
    @TempDir
    static Path gameDir;

    @Test
    void attackEffectNamesItsShooterAsAttackerAndAnOwnerlessOneClearsIt() {
        ExampleHost host = ExampleHost.boot(gameDir.resolve("config"));
        Snowball effect = new Snowball(host.level, host.maid);
        SlashBladeTargetSelectorDuelContext.enterFromAttackEffect(effect);
        assertSame(host.maid, SlashBladeTargetSelectorDuelContext.attacker());

        effect.m_5602_(null);
        SlashBladeTargetSelectorDuelContext.enterFromAttackEffect(effect);
        assertNull(SlashBladeTargetSelectorDuelContext.attacker());
    }
}
