// Stand-in for Minecraft: an enchantment, known by its id.
package net.minecraft.world.item.enchantment;

import net.minecraft.resources.ResourceLocation;

public class Enchantment {
    final String id;

    public Enchantment(String id) {
        this.id = id;
    }

    // getDescriptionId
    public String m_44704_() {
        ResourceLocation key = new ResourceLocation(id);
        return "enchantment." + key.m_135827_() + "." + key.m_135815_();
    }

    @Override
    public String toString() {
        return id;
    }
}
