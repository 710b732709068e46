// Stand-in for Minecraft: the vanilla items the mod names (plus a block item for each other stand-in block).
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class Items {
    public static final Item f_41852_ = reg("air", new Item(new Item.Properties())); // AIR
    public static final Item f_42329_ = reg("dirt", block(Blocks.f_50493_)); // DIRT
    public static final Item f_42594_ = reg("cobblestone", block(Blocks.f_50652_)); // COBBLESTONE
    public static final Item f_42048_ = reg("netherrack", block(Blocks.f_50134_)); // NETHERRACK
    public static final Item f_42102_ = reg("end_stone", block(Blocks.f_50259_)); // END_STONE
    public static final Item f_151035_ = reg("cobbled_deepslate", block(Blocks.f_152551_)); // COBBLED_DEEPSLATE
    public static final Item f_41863_ = reg("cobweb", block(Blocks.f_50033_)); // COBWEB
    /**
     * TNT, the end rod and the command block are built here as plain blocks with only hardness and
     * resistance, so they have none of the game's own behaviour for those blocks.
     */
    public static final Item f_41996_ = reg("tnt", block(newBlock("tnt", Block.Properties.of(0.0F, 0.0F)))); // TNT
    public static final Item f_42001_ = reg("end_rod", block(newBlock("end_rod", Block.Properties.of(0.0F, 0.0F)))); // END_ROD
    public static final Item f_42116_ = reg("command_block", block(newBlock("command_block", Block.Properties.of(-1.0F, 3600000.0F)))); // COMMAND_BLOCK
    public static final Item f_42780_ = reg("sweet_berries", new BlockItem(Blocks.f_50685_, new Item.Properties().m_41489_(new FoodProperties.Builder().m_38760_(2).m_38758_(0.1F).m_38767_()))); // SWEET_BERRIES
    public static final Item f_42383_ = reg("iron_sword", new SwordItem(Tiers.IRON, 3, -2.4F, new Item.Properties())); // IRON_SWORD
    public static final Item f_42385_ = reg("iron_pickaxe", new PickaxeItem(Tiers.IRON, 1, -2.8F, new Item.Properties())); // IRON_PICKAXE
    /**
     * The turtle helmet, the netherite armour and the elytra are plain items that carry only
     * durability, whereas the game uses armour and elytra item classes.
     */
    public static final Item f_42354_ = reg("turtle_helmet", new Item(new Item.Properties().m_41503_(275))); // TURTLE_HELMET
    public static final Item f_42480_ = reg("netherite_helmet", new Item(new Item.Properties().m_41503_(407))); // NETHERITE_HELMET
    public static final Item f_42481_ = reg("netherite_chestplate", new Item(new Item.Properties().m_41503_(592))); // NETHERITE_CHESTPLATE
    public static final Item f_42482_ = reg("netherite_leggings", new Item(new Item.Properties().m_41503_(555))); // NETHERITE_LEGGINGS
    public static final Item f_42483_ = reg("netherite_boots", new Item(new Item.Properties().m_41503_(481))); // NETHERITE_BOOTS
    public static final Item f_42741_ = reg("elytra", new Item(new Item.Properties().m_41503_(432))); // ELYTRA
    public static final Item f_42740_ = reg("shield", new ShieldItem(new Item.Properties().m_41503_(336))); // SHIELD
    public static final Item f_42574_ = reg("shears", new ShearsItem(new Item.Properties().m_41503_(238))); // SHEARS
    public static final Item f_42411_ = reg("bow", new BowItem(new Item.Properties().m_41503_(384))); // BOW
    public static final Item f_42412_ = reg("arrow", new Item(new Item.Properties())); // ARROW
    public static final Item f_42717_ = reg("crossbow", new CrossbowItem(new Item.Properties().m_41503_(465))); // CROSSBOW
    public static final Item f_42737_ = reg("spectral_arrow", new Item(new Item.Properties())); // SPECTRAL_ARROW
    public static final Item f_42738_ = reg("tipped_arrow", new Item(new Item.Properties())); // TIPPED_ARROW
    public static final Item f_42399_ = reg("bowl", new Item(new Item.Properties())); // BOWL
    /**
     * This food grants one effect, whereas the game's golden apple also gives absorption.
     */
    public static final Item f_42436_ = reg("golden_apple", new Item(new Item.Properties().m_41489_(new FoodProperties.Builder().m_38760_(4).m_38758_(1.2F).m_38757_()
            .effect(() -> new MobEffectInstance(MobEffects.f_19605_, 100, 1, false, true), 1.0F).m_38767_()))); // GOLDEN_APPLE
    public static final Item f_42446_ = reg("bucket", new Item(new Item.Properties().m_41487_(16))); // BUCKET
    public static final Item f_42447_ = reg("water_bucket", new Item(new Item.Properties().m_41495_(f_42446_).m_41487_(1))); // WATER_BUCKET
    public static final Item f_42455_ = reg("milk_bucket", new Item(new Item.Properties().m_41495_(f_42446_).m_41487_(1))); // MILK_BUCKET
    /**
     * These buckets are built without any fluid, whereas the game's fish buckets also carry water.
     */
    public static final Item f_42457_ = reg("salmon_bucket", new MobBucketItem(EntityType.SALMON, new Item.Properties().m_41487_(1))); // SALMON_BUCKET
    public static final Item f_42458_ = reg("cod_bucket", new MobBucketItem(EntityType.COD, new Item.Properties().m_41487_(1))); // COD_BUCKET
    public static final Item f_42459_ = reg("tropical_fish_bucket", new MobBucketItem(EntityType.TROPICAL_FISH, new Item.Properties().m_41487_(1))); // TROPICAL_FISH_BUCKET
    public static final Item f_151057_ = reg("axolotl_bucket", new MobBucketItem(EntityType.AXOLOTL, new Item.Properties().m_41487_(1))); // AXOLOTL_BUCKET
    public static final Item f_151055_ = reg("powder_snow_bucket", new Item(new Item.Properties().m_41487_(1))); // POWDER_SNOW_BUCKET
    public static final Item f_42499_ = reg("bone_meal", new BoneMealItem(new Item.Properties())); // BONE_MEAL
    /**
     * From here on the items are plain Item objects, whereas the game gives the compass, spyglass,
     * ender pearl, snowball and others their own classes.
     */
    public static final Item f_42522_ = reg("compass", new Item(new Item.Properties())); // COMPASS
    public static final Item f_42524_ = reg("clock", new Item(new Item.Properties())); // CLOCK
    public static final Item f_151059_ = reg("spyglass", new Item(new Item.Properties().m_41487_(1))); // SPYGLASS
    public static final Item f_220211_ = reg("recovery_compass", new Item(new Item.Properties())); // RECOVERY_COMPASS
    public static final Item f_42584_ = reg("ender_pearl", new Item(new Item.Properties().m_41487_(16))); // ENDER_PEARL
    public static final Item f_42613_ = reg("fire_charge", new Item(new Item.Properties())); // FIRE_CHARGE
    public static final Item f_42452_ = reg("snowball", new Item(new Item.Properties().m_41487_(16))); // SNOWBALL
    public static final Item f_42590_ = reg("glass_bottle", new Item(new Item.Properties())); // GLASS_BOTTLE
    public static final Item f_42615_ = reg("written_book", new Item(new Item.Properties().m_41487_(16))); // WRITTEN_BOOK
    public static final Item f_42655_ = reg("lead", new Item(new Item.Properties())); // LEAD
    public static final Item f_42686_ = reg("nether_star", new Item(new Item.Properties())); // NETHER_STAR
    public static final Item f_42729_ = reg("end_crystal", new Item(new Item.Properties())); // END_CRYSTAL
    public static final Item f_42747_ = reg("totem_of_undying", new Item(new Item.Properties().m_41487_(1))); // TOTEM_OF_UNDYING
    public static final Item CLOCK = f_42524_;

    static {
        // every other placeable stand-in block gets its block item, so blocks drop and place as in the game
        for (ResourceLocation id : BuiltInRegistries.f_256975_.m_6566_()) {
            Block b = BuiltInRegistries.f_256975_.m_7745_(id);
            if (Item.m_41439_(b) == null && !b.isAir() && b != Blocks.f_49990_ && b != Blocks.f_152499_ && !BuiltInRegistries.f_257033_.m_7804_(id)) {
                reg(id.m_135815_(), block(b));
            }
        }
    }

    private Items() {
    }

    private static Block newBlock(String name, Block.Properties properties) {
        Block b = new Block(properties);
        b.register(name);
        return b;
    }

    private static Item block(Block b) {
        return new BlockItem(b, new Item.Properties());
    }

    private static <T extends Item> T reg(String name, T item) {
        BuiltInRegistries.f_257033_.register(new ResourceLocation(name), item);
        return item;
    }
}
