// Stand-in for Minecraft: the vanilla blocks the mod names (natural blocks as plain solid blocks; loot simplified).
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.item.Items;

public final class Blocks {
    public static final Block f_50016_ = reg("air", new Block(Block.Properties.of(0.0F, 0.0F).air())); // AIR
    public static final Block f_50033_ = reg("cobweb", new Block(Block.Properties.of(4.0F, 4.0F).noCollision())); // COBWEB
    public static final Block f_50626_ = reg("void_air", new Block(Block.Properties.of(0.0F, 0.0F).air())); // VOID_AIR
    public static final Block f_49990_ = reg("water", new Block(Block.Properties.of(100.0F, 100.0F).water())); // WATER
    public static final Block f_50069_ = reg("stone", new Block(Block.Properties.of(1.5F, 6F).tool("pickaxe", 0).drops(() -> Items.f_42594_))); // STONE
    public static final Block f_50652_ = reg("cobblestone", new Block(Block.Properties.of(2F, 6F).tool("pickaxe", 0))); // COBBLESTONE
    public static final Block f_152550_ = reg("deepslate", new Block(Block.Properties.of(3F, 6F).tool("pickaxe", 0).drops(() -> Items.f_151035_))); // DEEPSLATE
    public static final Block f_152551_ = reg("cobbled_deepslate", new Block(Block.Properties.of(3.5F, 6F).tool("pickaxe", 0))); // COBBLED_DEEPSLATE
    public static final Block f_50122_ = reg("granite", new Block(Block.Properties.of(1.5F, 6F).tool("pickaxe", 0))); // GRANITE
    public static final Block f_50228_ = reg("diorite", new Block(Block.Properties.of(1.5F, 6F).tool("pickaxe", 0))); // DIORITE
    public static final Block f_50334_ = reg("andesite", new Block(Block.Properties.of(1.5F, 6F).tool("pickaxe", 0))); // ANDESITE
    public static final Block f_152496_ = reg("tuff", new Block(Block.Properties.of(1.5F, 6F).tool("pickaxe", 0))); // TUFF
    public static final Block f_152497_ = reg("calcite", new Block(Block.Properties.of(0.75F, 0.75F).tool("pickaxe", 0))); // CALCITE
    public static final Block f_152537_ = reg("dripstone_block", new Block(Block.Properties.of(1.5F, 1F).tool("pickaxe", 0))); // DRIPSTONE_BLOCK
    public static final Block f_152597_ = reg("smooth_basalt", new Block(Block.Properties.of(1.25F, 4.2F).tool("pickaxe", 0))); // SMOOTH_BASALT
    public static final Block f_50493_ = reg("dirt", new Block(Block.Properties.of(0.5F, 0.5F).tool("shovel", -1))); // DIRT
    public static final Block f_50546_ = reg("coarse_dirt", new Block(Block.Properties.of(0.5F, 0.5F).tool("shovel", -1))); // COARSE_DIRT
    public static final Block f_152549_ = reg("rooted_dirt", new Block(Block.Properties.of(0.5F, 0.5F).tool("shovel", -1))); // ROOTED_DIRT
    public static final Block f_50440_ = reg("grass_block", new Block(Block.Properties.of(0.6F, 0.6F).tool("shovel", -1).drops(() -> Items.f_42329_))); // GRASS_BLOCK
    public static final Block f_50599_ = reg("podzol", new Block(Block.Properties.of(0.5F, 0.5F).tool("shovel", -1).drops(() -> Items.f_42329_))); // PODZOL
    public static final Block f_50195_ = reg("mycelium", new Block(Block.Properties.of(0.6F, 0.6F).tool("shovel", -1).drops(() -> Items.f_42329_))); // MYCELIUM
    public static final Block f_49992_ = reg("sand", new Block(Block.Properties.of(0.5F, 0.5F).tool("shovel", -1))); // SAND
    public static final Block f_49993_ = reg("red_sand", new Block(Block.Properties.of(0.5F, 0.5F).tool("shovel", -1))); // RED_SAND
    public static final Block f_49994_ = reg("gravel", new Block(Block.Properties.of(0.6F, 0.6F).tool("shovel", -1))); // GRAVEL
    public static final Block f_220864_ = reg("mud", new Block(Block.Properties.of(0.5F, 0.5F).tool("shovel", -1))); // MUD
    public static final Block f_152481_ = reg("dirt_path", new Block(Block.Properties.of(0.65F, 0.65F).tool("shovel", -1).drops(() -> Items.f_42329_))); // DIRT_PATH
    public static final Block f_50129_ = reg("clay", new Block(Block.Properties.of(0.6F, 0.6F).tool("shovel", -1))); // CLAY
    public static final Block f_50127_ = reg("snow_block", new Block(Block.Properties.of(0.2F, 0.2F).tool("shovel", -1))); // SNOW_BLOCK
    public static final Block f_50126_ = reg("ice", new Block(Block.Properties.of(0.5F, 0.5F).tool("pickaxe", -1).drops(() -> Items.f_41852_))); // ICE
    public static final Block f_50354_ = reg("packed_ice", new Block(Block.Properties.of(0.5F, 0.5F).tool("pickaxe", -1).drops(() -> Items.f_41852_))); // PACKED_ICE
    public static final Block f_50568_ = reg("blue_ice", new Block(Block.Properties.of(2.8F, 2.8F).tool("pickaxe", -1).drops(() -> Items.f_41852_))); // BLUE_ICE
    public static final Block f_50134_ = reg("netherrack", new Block(Block.Properties.of(0.4F, 0.4F).tool("pickaxe", 0))); // NETHERRACK
    public static final Block f_50135_ = reg("soul_sand", new Block(Block.Properties.of(0.5F, 0.5F).tool("shovel", -1))); // SOUL_SAND
    public static final Block f_50136_ = reg("soul_soil", new Block(Block.Properties.of(0.5F, 0.5F).tool("shovel", -1))); // SOUL_SOIL
    public static final Block f_50137_ = reg("basalt", new Block(Block.Properties.of(1.25F, 4.2F).tool("pickaxe", 0))); // BASALT
    public static final Block f_50730_ = reg("blackstone", new Block(Block.Properties.of(1.5F, 6F).tool("pickaxe", 0))); // BLACKSTONE
    public static final Block f_50699_ = reg("crimson_nylium", new Block(Block.Properties.of(0.4F, 0.4F).tool("pickaxe", 0).drops(() -> Items.f_42048_))); // CRIMSON_NYLIUM
    public static final Block f_50690_ = reg("warped_nylium", new Block(Block.Properties.of(0.4F, 0.4F).tool("pickaxe", 0).drops(() -> Items.f_42048_))); // WARPED_NYLIUM
    public static final Block f_50259_ = reg("end_stone", new Block(Block.Properties.of(3F, 9F).tool("pickaxe", 0))); // END_STONE
    public static final Block f_50080_ = reg("obsidian", new Block(Block.Properties.of(50F, 1200F).tool("pickaxe", 3))); // OBSIDIAN
    public static final Block f_50723_ = reg("crying_obsidian", new Block(Block.Properties.of(50F, 1200F).tool("pickaxe", 3))); // CRYING_OBSIDIAN
    public static final Block f_50062_ = reg("sandstone", new Block(Block.Properties.of(0.8F, 0.8F).tool("pickaxe", 0))); // SANDSTONE
    public static final Block f_50064_ = reg("cut_sandstone", new Block(Block.Properties.of(0.8F, 0.8F).tool("pickaxe", 0))); // CUT_SANDSTONE
    public static final Block f_50471_ = reg("smooth_sandstone", new Block(Block.Properties.of(2F, 6F).tool("pickaxe", 0))); // SMOOTH_SANDSTONE
    public static final Block f_50063_ = reg("chiseled_sandstone", new Block(Block.Properties.of(0.8F, 0.8F).tool("pickaxe", 0))); // CHISELED_SANDSTONE
    public static final Block f_50394_ = reg("red_sandstone", new Block(Block.Properties.of(0.8F, 0.8F).tool("pickaxe", 0))); // RED_SANDSTONE
    public static final Block f_50396_ = reg("cut_red_sandstone", new Block(Block.Properties.of(0.8F, 0.8F).tool("pickaxe", 0))); // CUT_RED_SANDSTONE
    public static final Block f_50473_ = reg("smooth_red_sandstone", new Block(Block.Properties.of(2F, 6F).tool("pickaxe", 0))); // SMOOTH_RED_SANDSTONE
    public static final Block f_50395_ = reg("chiseled_red_sandstone", new Block(Block.Properties.of(0.8F, 0.8F).tool("pickaxe", 0))); // CHISELED_RED_SANDSTONE
    public static final Block f_50287_ = reg("white_terracotta", new Block(Block.Properties.of(1.25F, 4.2F).tool("pickaxe", 0))); // WHITE_TERRACOTTA
    public static final Block f_50288_ = reg("orange_terracotta", new Block(Block.Properties.of(1.25F, 4.2F).tool("pickaxe", 0))); // ORANGE_TERRACOTTA
    public static final Block f_50289_ = reg("magenta_terracotta", new Block(Block.Properties.of(1.25F, 4.2F).tool("pickaxe", 0))); // MAGENTA_TERRACOTTA
    public static final Block f_50290_ = reg("light_blue_terracotta", new Block(Block.Properties.of(1.25F, 4.2F).tool("pickaxe", 0))); // LIGHT_BLUE_TERRACOTTA
    public static final Block f_50291_ = reg("yellow_terracotta", new Block(Block.Properties.of(1.25F, 4.2F).tool("pickaxe", 0))); // YELLOW_TERRACOTTA
    public static final Block f_50292_ = reg("lime_terracotta", new Block(Block.Properties.of(1.25F, 4.2F).tool("pickaxe", 0))); // LIME_TERRACOTTA
    public static final Block f_50293_ = reg("pink_terracotta", new Block(Block.Properties.of(1.25F, 4.2F).tool("pickaxe", 0))); // PINK_TERRACOTTA
    public static final Block f_50294_ = reg("gray_terracotta", new Block(Block.Properties.of(1.25F, 4.2F).tool("pickaxe", 0))); // GRAY_TERRACOTTA
    public static final Block f_50295_ = reg("light_gray_terracotta", new Block(Block.Properties.of(1.25F, 4.2F).tool("pickaxe", 0))); // LIGHT_GRAY_TERRACOTTA
    public static final Block f_50296_ = reg("cyan_terracotta", new Block(Block.Properties.of(1.25F, 4.2F).tool("pickaxe", 0))); // CYAN_TERRACOTTA
    public static final Block f_50297_ = reg("purple_terracotta", new Block(Block.Properties.of(1.25F, 4.2F).tool("pickaxe", 0))); // PURPLE_TERRACOTTA
    public static final Block f_50298_ = reg("blue_terracotta", new Block(Block.Properties.of(1.25F, 4.2F).tool("pickaxe", 0))); // BLUE_TERRACOTTA
    public static final Block f_50299_ = reg("brown_terracotta", new Block(Block.Properties.of(1.25F, 4.2F).tool("pickaxe", 0))); // BROWN_TERRACOTTA
    public static final Block f_50300_ = reg("green_terracotta", new Block(Block.Properties.of(1.25F, 4.2F).tool("pickaxe", 0))); // GREEN_TERRACOTTA
    public static final Block f_50301_ = reg("red_terracotta", new Block(Block.Properties.of(1.25F, 4.2F).tool("pickaxe", 0))); // RED_TERRACOTTA
    public static final Block f_50302_ = reg("black_terracotta", new Block(Block.Properties.of(1.25F, 4.2F).tool("pickaxe", 0))); // BLACK_TERRACOTTA
    public static final Block f_49997_ = reg("coal_ore", new Block(Block.Properties.of(3F, 3F).tool("pickaxe", 0))); // COAL_ORE
    public static final Block f_152469_ = reg("deepslate_coal_ore", new Block(Block.Properties.of(4.5F, 3F).tool("pickaxe", 0))); // DEEPSLATE_COAL_ORE
    public static final Block f_152505_ = reg("copper_ore", new Block(Block.Properties.of(3F, 3F).tool("pickaxe", 1))); // COPPER_ORE
    public static final Block f_152506_ = reg("deepslate_copper_ore", new Block(Block.Properties.of(4.5F, 3F).tool("pickaxe", 1))); // DEEPSLATE_COPPER_ORE
    public static final Block f_49996_ = reg("iron_ore", new Block(Block.Properties.of(3F, 3F).tool("pickaxe", 1))); // IRON_ORE
    public static final Block f_152468_ = reg("deepslate_iron_ore", new Block(Block.Properties.of(4.5F, 3F).tool("pickaxe", 1))); // DEEPSLATE_IRON_ORE
    public static final Block f_49995_ = reg("gold_ore", new Block(Block.Properties.of(3F, 3F).tool("pickaxe", 2))); // GOLD_ORE
    public static final Block f_152467_ = reg("deepslate_gold_ore", new Block(Block.Properties.of(4.5F, 3F).tool("pickaxe", 2))); // DEEPSLATE_GOLD_ORE
    public static final Block f_50173_ = reg("redstone_ore", new Block(Block.Properties.of(3F, 3F).tool("pickaxe", 2))); // REDSTONE_ORE
    public static final Block f_152473_ = reg("deepslate_redstone_ore", new Block(Block.Properties.of(4.5F, 3F).tool("pickaxe", 2))); // DEEPSLATE_REDSTONE_ORE
    public static final Block f_50059_ = reg("lapis_ore", new Block(Block.Properties.of(3F, 3F).tool("pickaxe", 1))); // LAPIS_ORE
    public static final Block f_152472_ = reg("deepslate_lapis_ore", new Block(Block.Properties.of(4.5F, 3F).tool("pickaxe", 1))); // DEEPSLATE_LAPIS_ORE
    public static final Block f_50089_ = reg("diamond_ore", new Block(Block.Properties.of(3F, 3F).tool("pickaxe", 2))); // DIAMOND_ORE
    public static final Block f_152474_ = reg("deepslate_diamond_ore", new Block(Block.Properties.of(4.5F, 3F).tool("pickaxe", 2))); // DEEPSLATE_DIAMOND_ORE
    public static final Block f_50264_ = reg("emerald_ore", new Block(Block.Properties.of(3F, 3F).tool("pickaxe", 2))); // EMERALD_ORE
    public static final Block f_152479_ = reg("deepslate_emerald_ore", new Block(Block.Properties.of(4.5F, 3F).tool("pickaxe", 2))); // DEEPSLATE_EMERALD_ORE
    public static final Block f_49998_ = reg("nether_gold_ore", new Block(Block.Properties.of(3F, 3F).tool("pickaxe", 0))); // NETHER_GOLD_ORE
    public static final Block f_50331_ = reg("nether_quartz_ore", new Block(Block.Properties.of(3F, 3F).tool("pickaxe", 0))); // NETHER_QUARTZ_ORE
    public static final Block f_50722_ = reg("ancient_debris", new Block(Block.Properties.of(30F, 1200F).tool("pickaxe", 3))); // ANCIENT_DEBRIS
    public static final Block f_152499_ = reg("powder_snow", new Block(Block.Properties.of(0.25F, 0.25F).noCollision())); // POWDER_SNOW
    public static final Block f_50685_ = reg("sweet_berry_bush", new SweetBerryBushBlock(Block.Properties.of(0.0F, 0.0F).noCollision().drops(() -> Items.f_42780_))); // SWEET_BERRY_BUSH
    public static final Block f_50717_ = reg("bee_nest", new BeehiveBlock(Block.Properties.of(0.3F, 0.3F).tool("axe", -1))); // BEE_NEST
    public static final Block f_50718_ = reg("beehive", new BeehiveBlock(Block.Properties.of(0.6F, 0.6F).tool("axe", -1))); // BEEHIVE
    public static final Block f_152588_ = reg("unidentified_block_152588", new Block(Block.Properties.of(1.5F, 6.0F).tool("pickaxe", 0))); // natural block of the path-assist break list (not identified)
    public static final Block f_50197_ = reg("unidentified_block_50197", new Block(Block.Properties.of(1.5F, 6.0F).tool("pickaxe", 0))); // natural block of the path-assist break list (not identified)
    public static final Block f_50198_ = reg("unidentified_block_50198", new Block(Block.Properties.of(1.5F, 6.0F).tool("pickaxe", 0))); // natural block of the path-assist break list (not identified)
    public static final Block f_50199_ = reg("unidentified_block_50199", new Block(Block.Properties.of(1.5F, 6.0F).tool("pickaxe", 0))); // natural block of the path-assist break list (not identified)
    public static final Block f_50412_ = reg("unidentified_block_50412", new Block(Block.Properties.of(1.5F, 6.0F).tool("pickaxe", 0))); // natural block of the path-assist break list (not identified)
    public static final Block f_50441_ = reg("unidentified_block_50441", new Block(Block.Properties.of(1.5F, 6.0F).tool("pickaxe", 0))); // natural block of the path-assist break list (not identified)
    public static final Block f_50442_ = reg("unidentified_block_50442", new Block(Block.Properties.of(1.5F, 6.0F).tool("pickaxe", 0))); // natural block of the path-assist break list (not identified)
    public static final Block f_50443_ = reg("unidentified_block_50443", new Block(Block.Properties.of(1.5F, 6.0F).tool("pickaxe", 0))); // natural block of the path-assist break list (not identified)
    public static final Block f_50450_ = reg("unidentified_block_50450", new Block(Block.Properties.of(1.5F, 6.0F).tool("pickaxe", 0))); // natural block of the path-assist break list (not identified)
    public static final Block f_50451_ = reg("unidentified_block_50451", new Block(Block.Properties.of(1.5F, 6.0F).tool("pickaxe", 0))); // natural block of the path-assist break list (not identified)
    public static final Block f_50452_ = reg("unidentified_block_50452", new Block(Block.Properties.of(1.5F, 6.0F).tool("pickaxe", 0))); // natural block of the path-assist break list (not identified)
    public static final Block f_50469_ = reg("unidentified_block_50469", new Block(Block.Properties.of(1.5F, 6.0F).tool("pickaxe", 0))); // natural block of the path-assist break list (not identified)
    public static final Block f_50490_ = reg("unidentified_block_50490", new Block(Block.Properties.of(1.5F, 6.0F).tool("pickaxe", 0))); // natural block of the path-assist break list (not identified)
    public static final Block f_50491_ = reg("unidentified_block_50491", new Block(Block.Properties.of(1.5F, 6.0F).tool("pickaxe", 0))); // natural block of the path-assist break list (not identified)
    public static final Block f_50492_ = reg("unidentified_block_50492", new Block(Block.Properties.of(1.5F, 6.0F).tool("pickaxe", 0))); // natural block of the path-assist break list (not identified)
    public static final Block f_50601_ = reg("unidentified_block_50601", new Block(Block.Properties.of(1.5F, 6.0F).tool("pickaxe", 0))); // natural block of the path-assist break list (not identified)
    public static final Block f_50610_ = reg("unidentified_block_50610", new Block(Block.Properties.of(1.5F, 6.0F).tool("pickaxe", 0))); // natural block of the path-assist break list (not identified)
    public static final Block f_50612_ = reg("unidentified_block_50612", new Block(Block.Properties.of(1.5F, 6.0F).tool("pickaxe", 0))); // natural block of the path-assist break list (not identified)
    public static final Block f_50614_ = reg("unidentified_block_50614", new Block(Block.Properties.of(1.5F, 6.0F).tool("pickaxe", 0))); // natural block of the path-assist break list (not identified)
    public static final Block f_50634_ = reg("unidentified_block_50634", new Block(Block.Properties.of(1.5F, 6.0F).tool("pickaxe", 0))); // natural block of the path-assist break list (not identified)
    public static final Block f_50640_ = reg("unidentified_block_50640", new Block(Block.Properties.of(1.5F, 6.0F).tool("pickaxe", 0))); // natural block of the path-assist break list (not identified)
    public static final Block f_50648_ = reg("unidentified_block_50648", new Block(Block.Properties.of(1.5F, 6.0F).tool("pickaxe", 0))); // natural block of the path-assist break list (not identified)
    public static final Block f_50692_ = reg("unidentified_block_50692", new Block(Block.Properties.of(1.5F, 6.0F).tool("pickaxe", 0))); // natural block of the path-assist break list (not identified)
    public static final Block f_50701_ = reg("unidentified_block_50701", new Block(Block.Properties.of(1.5F, 6.0F).tool("pickaxe", 0))); // natural block of the path-assist break list (not identified)
    public static final Block f_50706_ = reg("unidentified_block_50706", new Block(Block.Properties.of(1.5F, 6.0F).tool("pickaxe", 0))); // natural block of the path-assist break list (not identified)
    public static final Block f_50707_ = reg("unidentified_block_50707", new Block(Block.Properties.of(1.5F, 6.0F).tool("pickaxe", 0))); // natural block of the path-assist break list (not identified)
    public static final Block f_50708_ = reg("unidentified_block_50708", new Block(Block.Properties.of(1.5F, 6.0F).tool("pickaxe", 0))); // natural block of the path-assist break list (not identified)
    public static final Block f_50711_ = reg("unidentified_block_50711", new Block(Block.Properties.of(1.5F, 6.0F).tool("pickaxe", 0))); // natural block of the path-assist break list (not identified)
    public static final Block f_50712_ = reg("unidentified_block_50712", new Block(Block.Properties.of(1.5F, 6.0F).tool("pickaxe", 0))); // natural block of the path-assist break list (not identified)
    public static final Block f_50713_ = reg("unidentified_block_50713", new Block(Block.Properties.of(1.5F, 6.0F).tool("pickaxe", 0))); // natural block of the path-assist break list (not identified)
    public static final Block f_50731_ = reg("unidentified_block_50731", new Block(Block.Properties.of(1.5F, 6.0F).tool("pickaxe", 0))); // natural block of the path-assist break list (not identified)
    public static final Block f_50732_ = reg("unidentified_block_50732", new Block(Block.Properties.of(1.5F, 6.0F).tool("pickaxe", 0))); // natural block of the path-assist break list (not identified)
    public static final Block f_50733_ = reg("unidentified_block_50733", new Block(Block.Properties.of(1.5F, 6.0F).tool("pickaxe", 0))); // natural block of the path-assist break list (not identified)
    public static final Block f_50734_ = reg("unidentified_block_50734", new Block(Block.Properties.of(1.5F, 6.0F).tool("pickaxe", 0))); // natural block of the path-assist break list (not identified)
    public static final Block f_50735_ = reg("unidentified_block_50735", new Block(Block.Properties.of(1.5F, 6.0F).tool("pickaxe", 0))); // natural block of the path-assist break list (not identified)
    public static final Block f_50736_ = reg("unidentified_block_50736", new Block(Block.Properties.of(1.5F, 6.0F).tool("pickaxe", 0))); // natural block of the path-assist break list (not identified)
    public static final Block f_50737_ = reg("unidentified_block_50737", new Block(Block.Properties.of(1.5F, 6.0F).tool("pickaxe", 0))); // natural block of the path-assist break list (not identified)
    public static final Block f_50738_ = reg("unidentified_block_50738", new Block(Block.Properties.of(1.5F, 6.0F).tool("pickaxe", 0))); // natural block of the path-assist break list (not identified)
    public static final Block f_50739_ = reg("unidentified_block_50739", new Block(Block.Properties.of(1.5F, 6.0F).tool("pickaxe", 0))); // natural block of the path-assist break list (not identified)
    public static final Block f_50740_ = reg("unidentified_block_50740", new Block(Block.Properties.of(1.5F, 6.0F).tool("pickaxe", 0))); // natural block of the path-assist break list (not identified)

    static {
        Registry<Block> r = BuiltInRegistries.f_256975_;
        r.bindTag(BlockTags.f_144274_, f_50493_, f_50546_, f_152549_, f_50440_, f_50599_, f_50195_, f_220864_);
        r.bindTag(BlockTags.f_13029_, f_49992_, f_49993_);
        r.bindTag(BlockTags.f_13061_, f_50069_, f_50122_, f_50228_, f_50334_, f_152496_, f_152550_);
        r.bindTag(BlockTags.f_13062_, f_50134_, f_50137_, f_50730_);
        r.bindTag(BlockTags.f_13035_, f_50126_, f_50354_, f_50568_);
        r.bindTag(BlockTags.f_13047_, f_50699_, f_50690_);
        r.bindTag(BlockTags.f_198156_, f_50287_, f_50288_, f_50289_, f_50290_, f_50291_, f_50292_, f_50293_, f_50294_, f_50295_, f_50296_, f_50297_, f_50298_, f_50299_, f_50300_, f_50301_, f_50302_);
    }

    private Blocks() {
    }

    private static <T extends Block> T reg(String name, T block) {
        block.register(name);
        return block;
    }
}
