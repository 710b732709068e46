// Stand-in for Minecraft: a mining tool (fast and correct on the blocks of its tool type).
package net.minecraft.world.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import java.util.UUID;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Matches blocks by a tool-type string and required tier level, where the game's tool uses block
 * tags.
 */
public class DiggerItem extends TieredItem {
    static final UUID BASE_ATTACK_DAMAGE_UUID = UUID.fromString("CB3F55D3-645C-4F38-A497-9C13A33DB5CF");
    private final String toolType;
    private final float attackDamage;

    public DiggerItem(String toolType, float attackDamage, Tier tier, Properties properties) {
        super(tier, properties);
        this.toolType = toolType;
        this.attackDamage = attackDamage + tier.m_6631_();
    }

    @Override
    public float m_8102_(ItemStack stack, BlockState state) {
        return toolType.equals(state.m_60734_().toolType()) ? m_43314_().m_6624_() : 1.0F;
    }

    @Override
    public boolean m_8096_(BlockState state) {
        return toolType.equals(state.m_60734_().toolType()) && m_43314_().m_6604_() >= Math.max(0, state.m_60734_().requiredTier());
    }

    @Override
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        // Damage only; the game's tool also adds an attack speed modifier.
        return damageModifiers(slot, attackDamage);
    }

    static Multimap<Attribute, AttributeModifier> damageModifiers(EquipmentSlot slot, double damage) {
        if (slot != EquipmentSlot.MAINHAND) return ImmutableMultimap.of();
        return ImmutableMultimap.of(Attributes.f_22281_, new AttributeModifier(BASE_ATTACK_DAMAGE_UUID, "Tool modifier", damage, AttributeModifier.Operation.ADDITION));
    }
}
