/*
 * A recipe condition whose result depends only on a config flag, so recipes that carry it under ID
 * are enabled only while that flag is on. The serializer carries no data: write leaves the JSON
 * untouched and read always returns a fresh instance.
 */
package com.telrinor.maid_survival.recipe;

import com.google.gson.JsonObject;
import com.telrinor.maid_survival.config.WorkModeConfig;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.crafting.conditions.ICondition;
import net.minecraftforge.common.crafting.conditions.IConditionSerializer;

public final class ForceChatBaubleRecipeCondition implements ICondition {
    public static final ResourceLocation ID = new ResourceLocation("maid_survival", "force_chat_bauble_recipe_enabled");
    public static final Serializer SERIALIZER = new Serializer();

    @Override
    public ResourceLocation getID() {
        return ID;
    }

    @Override
    public boolean test(IContext context) {
        // The context is ignored; only the config value decides.
        return WorkModeConfig.ENABLE_FORCE_CHAT_BAUBLE_RECIPE.get();
    }

    public static final class Serializer implements IConditionSerializer<ForceChatBaubleRecipeCondition> {
        @Override
        public void write(JsonObject json, ForceChatBaubleRecipeCondition value) {
        }

        @Override
        public ForceChatBaubleRecipeCondition read(JsonObject json) {
            return new ForceChatBaubleRecipeCondition();
        }

        @Override
        public ResourceLocation getID() {
            return ID;
        }
    }
}
