/*
 * Holds four per-maid on/off switches for adventure mode, plus the codec that stores them.
 */
package com.telrinor.maid_survival.task.data;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public record AdventureTaskConfigData(boolean meleeEnabled, boolean rangedEnabled, boolean otherEnabled, boolean miningEnabled) {
    public static final AdventureTaskConfigData DEFAULT = new AdventureTaskConfigData(true, true, true, true);

    /**
     * The first three keys are required, so decoding fails without them. mining_enabled may be
     * absent and then decodes as true; for example, stored data with only melee, ranged and other
     * keys yields mining enabled.
     */
    public static final Codec<AdventureTaskConfigData> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.BOOL.fieldOf("melee_enabled").forGetter(AdventureTaskConfigData::meleeEnabled),
            Codec.BOOL.fieldOf("ranged_enabled").forGetter(AdventureTaskConfigData::rangedEnabled),
            Codec.BOOL.fieldOf("other_enabled").forGetter(AdventureTaskConfigData::otherEnabled),
            Codec.BOOL.optionalFieldOf("mining_enabled", true).forGetter(AdventureTaskConfigData::miningEnabled)
    ).apply(instance, AdventureTaskConfigData::new));
}
