// Stand-in for Minecraft: an entity type (factory, category, size), registered in the entity type registry.
package net.minecraft.world.entity;

import javax.annotation.Nullable;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public static final EntityType<net.minecraft.world.entity.player.Player> f_20532_ = m_20634_("player", Builder.<net.minecraft.world.entity.player.Player>m_20710_(MobCategory.MISC).m_20699_(0.6F, 1.8F)); // PLAYER
    /**
     * Item, TNT, snowball, both fireballs and arrow are built with createNothing here, so m_20615_
     * gives null for them; in the game each has a factory and creates a new entity.
     */
    public static final EntityType<net.minecraft.world.entity.item.ItemEntity> f_20461_ = m_20634_("item", Builder.<net.minecraft.world.entity.item.ItemEntity>m_20710_(MobCategory.MISC).m_20699_(0.25F, 0.25F)); // ITEM
    public static final EntityType<net.minecraft.world.entity.item.PrimedTnt> f_20515_ = m_20634_("tnt", Builder.<net.minecraft.world.entity.item.PrimedTnt>m_20710_(MobCategory.MISC).m_20719_().m_20699_(0.98F, 0.98F)); // TNT
    public static final EntityType<net.minecraft.world.entity.projectile.Snowball> f_20477_ = m_20634_("snowball", Builder.<net.minecraft.world.entity.projectile.Snowball>m_20710_(MobCategory.MISC).m_20699_(0.25F, 0.25F)); // SNOWBALL
    public static final EntityType<net.minecraft.world.entity.projectile.LargeFireball> f_20463_ = m_20634_("fireball", Builder.<net.minecraft.world.entity.projectile.LargeFireball>m_20710_(MobCategory.MISC).m_20699_(1.0F, 1.0F)); // FIREBALL
    public static final EntityType<net.minecraft.world.entity.projectile.SmallFireball> f_20527_ = m_20634_("small_fireball", Builder.<net.minecraft.world.entity.projectile.SmallFireball>m_20710_(MobCategory.MISC).m_20699_(0.3125F, 0.3125F)); // SMALL_FIREBALL
    public static final EntityType<net.minecraft.world.entity.monster.Silverfish> f_20523_ = m_20634_("silverfish", Builder.<net.minecraft.world.entity.monster.Silverfish>m_20704_(net.minecraft.world.entity.monster.Silverfish::new, MobCategory.MONSTER).m_20699_(0.4F, 0.3F)); // SILVERFISH
    public static final EntityType<net.minecraft.world.entity.animal.Cow> f_20557_ = m_20634_("cow", Builder.<net.minecraft.world.entity.animal.Cow>m_20704_(net.minecraft.world.entity.animal.Cow::new, MobCategory.CREATURE).m_20699_(0.9F, 1.4F)); // COW
    public static final EntityType<net.minecraft.world.entity.animal.Sheep> f_20520_ = m_20634_("sheep", Builder.<net.minecraft.world.entity.animal.Sheep>m_20704_(net.minecraft.world.entity.animal.Sheep::new, MobCategory.CREATURE).m_20699_(0.9F, 1.3F)); // SHEEP
    public static final EntityType<net.minecraft.world.entity.projectile.Arrow> ARROW = m_20634_("arrow", Builder.<net.minecraft.world.entity.projectile.Arrow>m_20710_(MobCategory.MISC).m_20699_(0.5F, 0.5F));
    public static final EntityType<net.minecraft.world.entity.animal.Cod> COD = m_20634_("cod", Builder.<net.minecraft.world.entity.animal.Cod>m_20704_(net.minecraft.world.entity.animal.Cod::new, MobCategory.WATER_AMBIENT).m_20699_(0.5F, 0.3F));
    public static final EntityType<net.minecraft.world.entity.animal.Salmon> SALMON = m_20634_("salmon", Builder.<net.minecraft.world.entity.animal.Salmon>m_20704_(net.minecraft.world.entity.animal.Salmon::new, MobCategory.WATER_AMBIENT).m_20699_(0.7F, 0.4F));
    public static final EntityType<net.minecraft.world.entity.animal.TropicalFish> TROPICAL_FISH = m_20634_("tropical_fish", Builder.<net.minecraft.world.entity.animal.TropicalFish>m_20704_(net.minecraft.world.entity.animal.TropicalFish::new, MobCategory.WATER_AMBIENT).m_20699_(0.5F, 0.4F));
    public static final EntityType<net.minecraft.world.entity.animal.axolotl.Axolotl> AXOLOTL = m_20634_("axolotl", Builder.<net.minecraft.world.entity.animal.axolotl.Axolotl>m_20704_(net.minecraft.world.entity.animal.axolotl.Axolotl::new, MobCategory.AXOLOTLS).m_20699_(0.75F, 0.42F));
    public static final EntityType<net.minecraft.world.entity.monster.Evoker> f_20568_ = m_20634_("evoker", Builder.<net.minecraft.world.entity.monster.Evoker>m_20704_(net.minecraft.world.entity.monster.Evoker::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F)); // EVOKER

    @Nullable
    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final EntityDimensions dimensions;
    private final boolean fireImmune;

    public EntityType(@Nullable EntityFactory<T> factory, MobCategory category, EntityDimensions dimensions, boolean fireImmune) {
        this.factory = factory;
        this.category = category;
        this.dimensions = dimensions;
        this.fireImmune = fireImmune;
    }

    // register: adds a vanilla type to the entity type registry
    private static <T extends Entity> EntityType<T> m_20634_(String id, Builder<T> builder) {
        EntityType<T> type = builder.m_20712_(id);
        BuiltInRegistries.f_256780_.register(new ResourceLocation(id), type);
        return type;
    }

    // create: a new entity of this type in the level, or null when the type cannot be summoned
    @Nullable
    public T m_20615_(Level level) {
        return factory == null ? null : factory.m_20721_(this, level);
    }

    // builtInRegistryHolder
    public Holder.Reference<EntityType<?>> m_204041_() {
        return BuiltInRegistries.f_256780_.holderOf(this);
    }

    public Holder.Reference<EntityType<?>> builtInRegistryHolder() {
        return m_204041_();
    }

    // getDescriptionId: "entity.<namespace>.<path>"
    public String m_20675_() {
        ResourceLocation id = BuiltInRegistries.f_256780_.m_7981_(this);
        // An unregistered type gives "entity.unregistered" here, where the game gives
        // "entity.unregistered_sadface". The game also turns each '/' in the path into '.', which
        // this stub does not.
        return id == null ? "entity.unregistered" : "entity." + id.m_135827_() + "." + id.m_135815_();
    }

    // getDescription: the translated type name
    public Component m_20676_() {
        return Component.m_237115_(m_20675_());
    }

    // getCategory
    public MobCategory m_20674_() {
        return category;
    }

    // fireImmune
    public boolean m_20672_() {
        return fireImmune;
    }

    // getDimensions
    public EntityDimensions m_20680_() {
        return dimensions;
    }

    @Override
    public String toString() {
        return m_20675_();
    }

    public interface EntityFactory<T extends Entity> {
        // create
        T m_20721_(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        @Nullable
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private EntityDimensions dimensions = EntityDimensions.m_20395_(0.6F, 1.8F);
        private boolean fireImmune;

        private Builder(@Nullable EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        // of
        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        // createNothing: a type that cannot be summoned by id
        public static <T extends Entity> Builder<T> m_20710_(MobCategory category) {
            return new Builder<>(null, category);
        }

        // sized
        public Builder<T> m_20699_(float width, float height) {
            dimensions = EntityDimensions.m_20395_(width, height);
            return this;
        }

        // fireImmune
        public Builder<T> m_20719_() {
            fireImmune = true;
            return this;
        }

        // build
        public EntityType<T> m_20712_(String id) {
            // The id is ignored here. In the game, build uses it for a data-fixer lookup on saved
            // types, and the type also carries tracking range, update interval and other settings
            // this stub leaves out.
            return new EntityType<>(factory, category, dimensions, fireImmune);
        }
    }
}
