// Stand-in for Forge: the registry of recipe condition serializers and the condition check used when recipes load.
package net.minecraftforge.common.crafting;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.crafting.conditions.ICondition;
import net.minecraftforge.common.crafting.conditions.IConditionSerializer;

public class CraftingHelper {
    private static final Map<ResourceLocation, IConditionSerializer<?>> conditions = new HashMap<>();

    public static synchronized <T extends ICondition> IConditionSerializer<T> register(IConditionSerializer<T> serializer) {
        ResourceLocation key = serializer.getID();
        if (conditions.containsKey(key)) {
            throw new IllegalStateException("Duplicate recipe condition serializer: " + key);
        }
        conditions.put(key, serializer);
        return serializer;
    }

    // Reads a condition by its "type".
    public static synchronized ICondition getCondition(JsonObject json) {
        ResourceLocation type = ResourceLocation.m_135820_(json.get("type").getAsString());
        IConditionSerializer<?> serializer = conditions.get(type);
        if (serializer == null) {
            throw new IllegalArgumentException("Unknown condition type: " + type);
        }
        return serializer.read(json);
    }

    // True when every condition in the array holds (what decides whether a recipe with "conditions" loads).
    public static boolean processConditions(JsonArray conditions, ICondition.IContext context) {
        for (JsonElement element : conditions) {
            if (!getCondition(element.getAsJsonObject()).test(context)) {
                return false;
            }
        }
        return true;
    }
}
