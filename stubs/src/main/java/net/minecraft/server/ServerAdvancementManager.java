// Stand-in for Minecraft: the loaded advancements by id.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;

public class ServerAdvancementManager {
    private final Map<ResourceLocation, Advancement> advancements = new LinkedHashMap<>();

    // adds a loaded advancement
    public void add(Advancement advancement) {
        advancements.put(advancement.m_138327_(), advancement);
    }

    // getAdvancement: null when unknown
    public Advancement m_136041_(ResourceLocation id) {
        return advancements.get(id);
    }
}
