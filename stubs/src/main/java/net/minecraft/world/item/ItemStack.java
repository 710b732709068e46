// Stand-in for Minecraft: an item, a count and an optional NBT tag (damage lives in the tag, as in the game).
package net.minecraft.world.item;

import com.google.common.collect.Multimap;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.ToolAction;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;

/**
 * Keeps the game's rules for empty stacks, counts, tags and damage, but builds Forge capabilities
 * on the first getCapability rather than when the stack is made.
 */
public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack((ItemLike) null); // EMPTY
    private final Item item;
    private int count;
    private CompoundTag tag;
    private Entity entityRepresentation;
    private net.minecraftforge.common.capabilities.ICapabilityProvider capabilities; // Forge capabilities, built from the item on first use

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
    }

    // of: reads a stack saved by save()
    public static ItemStack m_41712_(CompoundTag nbt) {
        // A malformed id throws here; the game's reader catches such errors and returns the empty
        // stack.
        Item item = BuiltInRegistries.f_257033_.m_7745_(ResourceLocation.m_135820_(nbt.m_128461_("id")));
        ItemStack stack = new ItemStack(item, nbt.m_128451_("Count"));
        if (nbt.m_128441_("tag")) stack.tag = nbt.m_128469_("tag").m_6426_();
        return stack;
    }

    // save: id, Count and tag into the given compound
    public CompoundTag m_41739_(CompoundTag nbt) {
        nbt.m_128359_("id", BuiltInRegistries.f_257033_.m_7981_(m_41720_()).toString());
        // Written as an int; the game saves Count as a byte.
        nbt.m_128405_("Count", count);
        if (tag != null) nbt.m_128365_("tag", tag.m_6426_());
        return nbt;
    }

    // isEmpty
    public boolean m_41619_() {
        return this == f_41583_ || item == null || item == Items.f_41852_ || count <= 0;
    }

    // getItem
    public Item m_41720_() {
        return m_41619_() ? Items.f_41852_ : item;
    }

    public boolean m_150930_(Item other) { return m_41720_() == other; } // is(Item)

    public boolean is(Item other) { return m_150930_(other); }

    // is(TagKey)
    public boolean m_204117_(TagKey<Item> tagKey) {
        var holder = m_41720_().m_204114_();
        return holder != null && holder.m_203656_(tagKey);
    }

    // isSameItemSameTags
    public static boolean m_150942_(ItemStack a, ItemStack b) {
        return a.m_150930_(b.m_41720_()) && (a.m_41619_() && b.m_41619_() || Objects.equals(a.tag, b.tag));
    }

    // matches: same item, count and tag
    public static boolean m_41728_(ItemStack a, ItemStack b) {
        if (a.m_41619_() && b.m_41619_()) return true;
        return !a.m_41619_() && !b.m_41619_() && a.count == b.count && m_150942_(a, b);
    }

    public int m_41613_() { return m_41619_() ? 0 : count; } // getCount

    public void m_41764_(int count) { this.count = count; } // setCount

    public void m_41769_(int n) { m_41764_(count + n); } // grow

    public void m_41774_(int n) { m_41769_(-n); } // shrink

    // split: takes up to n items off into a new stack
    public ItemStack m_41620_(int n) {
        int taken = Math.min(n, m_41613_());
        ItemStack out = m_255036_(taken);
        m_41774_(taken);
        return out;
    }

    // copy
    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        ItemStack copy = new ItemStack(item, count);
        if (tag != null) copy.tag = tag.m_6426_();
        return copy;
    }

    // copyWithCount
    public ItemStack m_255036_(int n) {
        if (m_41619_()) return f_41583_;
        ItemStack copy = m_41777_();
        copy.m_41764_(n);
        return copy;
    }

    public int m_41741_() { return m_41720_().m_41459_(); } // getMaxStackSize

    public boolean m_41782_() { return !m_41619_() && tag != null; } // hasTag

    public CompoundTag m_41783_() { return tag; } // getTag

    // getOrCreateTag
    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    public void m_41751_(CompoundTag tag) { this.tag = tag; } // setTag

    // isDamageableItem
    public boolean m_41763_() {
        return !m_41619_() && m_41720_().m_41462_() > 0 && (tag == null || !tag.m_128471_("Unbreakable"));
    }

    public int m_41773_() { return tag == null ? 0 : tag.m_128451_("Damage"); } // getDamageValue

    public void m_41721_(int damage) { m_41784_().m_128405_("Damage", Math.max(0, damage)); } // setDamageValue

    public int m_41776_() { return m_41720_().m_41462_(); } // getMaxDamage

    // hurtAndBreak: adds damage (not for creative players); a broken stack calls onBroken and is used up
    public <T extends LivingEntity> void m_41622_(int amount, T entity, Consumer<T> onBroken) {
        // No Unbreaking roll and no client-side check here; the game's stack lets Unbreaking skip
        // damage and only damages on the server.
        if (!m_41763_() || entity instanceof Player player && player.m_7500_()) return;
        int damage = m_41773_() + amount;
        m_41721_(damage);
        if (damage >= m_41776_()) {
            onBroken.accept(entity);
            m_41774_(1);
            m_41721_(0);
        }
    }

    // getAttributeModifiers
    public Multimap<Attribute, AttributeModifier> m_41638_(EquipmentSlot slot) {
        return m_41720_().m_7167_(slot);
    }

    public float m_41691_(BlockState state) { return m_41720_().m_8102_(this, state); } // getDestroySpeed

    public boolean m_41735_(BlockState state) { return m_41720_().m_8096_(state); } // isCorrectToolForDrops

    public int m_41779_() { return m_41720_().m_8105_(this); } // getUseDuration

    // finishUsingItem
    public ItemStack m_41671_(Level level, LivingEntity entity) {
        return m_41720_().m_5922_(this, level, entity);
    }

    public boolean m_41614_() { return m_41720_().m_41472_(); } // isEdible

    // Forge getFoodProperties(entity)
    public FoodProperties getFoodProperties(LivingEntity entity) {
        return m_41720_().getFoodProperties(this, entity);
    }

    // Forge getCapability: asks the provider the item gave this stack
    public <T> net.minecraftforge.common.util.LazyOptional<T> getCapability(net.minecraftforge.common.capabilities.Capability<T> cap) {
        if (capabilities == null && !m_41619_()) {
            capabilities = m_41720_().initCapabilities(this, tag);
        }
        return capabilities == null ? net.minecraftforge.common.util.LazyOptional.empty() : capabilities.getCapability(cap);
    }

    public boolean canPerformAction(ToolAction action) { return m_41720_().canPerformAction(this, action); }

    public boolean hasCraftingRemainingItem() { return m_41720_().m_41470_(); }

    public ItemStack getCraftingRemainingItem() {
        return hasCraftingRemainingItem() ? new ItemStack(m_41720_().m_41469_()) : f_41583_;
    }

    // getEnchantmentTags
    public ListTag m_41785_() {
        return tag != null && tag.m_128441_("Enchantments") ? tag.m_128437_("Enchantments", 10) : new ListTag();
    }

    // hasCustomHoverName
    public boolean m_41788_() {
        return tag != null && tag.m_128441_("display") && tag.m_128469_("display").m_128441_("Name");
    }

    // getHoverName: the custom name (a JSON text) or the item's name
    public Component m_41786_() {
        if (m_41788_()) {
            String json = tag.m_128469_("display").m_128461_("Name");
            try {
                JsonElement e = JsonParser.parseString(json);
                // Keeps only plain text; the game parses the full styled component and, on bad
                // JSON, drops the name and shows the item's name instead of the raw string.
                String text = e.isJsonObject() && e.getAsJsonObject().has("text") ? e.getAsJsonObject().get("text").getAsString() : e.getAsString();
                return Component.m_237113_(text);
            } catch (RuntimeException ex) {
                return Component.m_237113_(json);
            }
        }
        return m_41720_().m_7626_(this);
    }

    // getDisplayName: the hover name in square brackets
    public Component m_41611_() {
        // Plain text only; the game's name also takes rarity colour, italics for custom names and
        // a hover tooltip.
        return Component.m_237113_("[" + m_41786_().getString() + "]");
    }

    // getTooltipLines: name, the item's lines, then Forge's tooltip event
    public List<Component> m_41651_(Player player, TooltipFlag flag) {
        // No enchantment, attribute or durability lines, which the game's tooltip adds.
        List<Component> lines = new ArrayList<>();
        lines.add(m_41786_());
        m_41720_().m_7373_(this, player == null ? null : player.m_9236_(), lines, flag);
        MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(this, player, lines, flag));
        return lines;
    }

    public Entity m_41795_() { return entityRepresentation; } // getEntityRepresentation

    public Entity getEntityRepresentation() { return m_41795_(); }

    public void m_41636_(Entity entity) { this.entityRepresentation = entity; } // setEntityRepresentation

    @Override
    public String toString() {
        return m_41613_() + " " + m_41720_();
    }
}
