// Stand-in for Minecraft: block tags (members are bound in Blocks).
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    public static final TagKey<Block> f_144274_ = create("dirt"); // DIRT
    public static final TagKey<Block> f_13029_ = create("sand"); // SAND
    public static final TagKey<Block> f_13061_ = create("base_stone_overworld"); // BASE_STONE_OVERWORLD (probable)
    public static final TagKey<Block> f_13062_ = create("base_stone_nether"); // BASE_STONE_NETHER (probable)
    public static final TagKey<Block> f_13035_ = create("ice"); // ICE (probable)
    public static final TagKey<Block> f_13047_ = create("nylium"); // NYLIUM (probable)
    public static final TagKey<Block> f_13106_ = create("logs"); // LOGS (probable)
    public static final TagKey<Block> f_198156_ = create("terracotta"); // TERRACOTTA (probable)

    private BlockTags() {
    }

    private static TagKey<Block> create(String name) {
        return TagKey.m_203882_(Registries.f_256747_, new ResourceLocation(name));
    }
}
