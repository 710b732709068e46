// Stand-in for Minecraft: an advancement, its id and criterion names.
package net.minecraft.advancements;

import com.google.gson.JsonObject;
import java.util.List;
import net.minecraft.resources.ResourceLocation;

public class Advancement {
    private final ResourceLocation id;
    private final List<String> criteria;

    public Advancement(ResourceLocation id, List<String> criteria) {
        this.id = id;
        this.criteria = List.copyOf(criteria);
    }

    // reads the criterion names of an advancement file
    public static Advancement fromJson(ResourceLocation id, JsonObject json) {
        return new Advancement(id, json.has("criteria") ? List.copyOf(json.getAsJsonObject("criteria").keySet()) : List.of());
    }

    // getId
    public ResourceLocation m_138327_() {
        return id;
    }

    // getCriteria (names)
    public List<String> criteria() {
        return criteria;
    }

    @Override
    public String toString() {
        return "Advancement{" + id + "}";
    }
}
