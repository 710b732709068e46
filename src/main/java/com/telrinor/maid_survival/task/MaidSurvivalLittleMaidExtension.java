/*
 * Hooks this mod into the maid library through the LittleMaidExtension annotation and the
 * ILittleMaid callbacks. It binds items to bauble markers, adds tasks, registers AI tools, adds an
 * AI context category with its context, and registers task data. The library calls each method
 * with its registry; nothing here keeps state beyond the constant bauble instances.
 */
package com.telrinor.maid_survival.task;

import com.github.tartaricacid.touhoulittlemaid.ai.agent.context.GameContextRegister;
import com.github.tartaricacid.touhoulittlemaid.ai.agent.tool.ToolRegister;
import com.github.tartaricacid.touhoulittlemaid.api.ILittleMaid;
import com.github.tartaricacid.touhoulittlemaid.api.LittleMaidExtension;
import com.github.tartaricacid.touhoulittlemaid.api.bauble.IMaidBauble;
import com.github.tartaricacid.touhoulittlemaid.entity.data.TaskDataRegister;
import com.github.tartaricacid.touhoulittlemaid.entity.task.TaskManager;
import com.github.tartaricacid.touhoulittlemaid.item.bauble.BaubleManager;
import com.telrinor.maid_survival.MaidSurvival;
import com.telrinor.maid_survival.ai.CreativeCommandContext;
import com.telrinor.maid_survival.ai.CreativeConfirmCommandTool;
import com.telrinor.maid_survival.ai.CreativeExecuteCommandTool;
import com.telrinor.maid_survival.ai.CreativeSearchRegistryTool;
import com.telrinor.maid_survival.ai.CreativeTalkToVerityTool;
import com.telrinor.maid_survival.ai.MaidDropItemTool;
import com.telrinor.maid_survival.ai.MaidGiftConversationItemTool;
import com.telrinor.maid_survival.ai.MaidMoveToTool;
import com.telrinor.maid_survival.ai.MaidShowConversationItemTool;
import com.telrinor.maid_survival.ai.QueryModKnowledgeTool;
import com.telrinor.maid_survival.registry.ModItems;
import com.telrinor.maid_survival.task.data.AdventureTaskData;

import net.minecraft.world.item.Items;

@LittleMaidExtension
public final class MaidSurvivalLittleMaidExtension implements ILittleMaid {
    /**
     * Empty anonymous baubles that only inherit IMaidBauble defaults; the object each item is
     * bound to serves as its marker.
     */
    private static final IMaidBauble END_CRYSTAL_DUEL_BAUBLE = new IMaidBauble() {
    };
    private static final IMaidBauble NETHER_STAR_HARD_DUEL_BAUBLE = new IMaidBauble() {
    };
    private static final IMaidBauble ELYTRA_SPECTATOR_BAUBLE = new IMaidBauble() {
    };
    private static final IMaidBauble FORCE_CHAT_BAUBLE = new IMaidBauble() {
    };
    private static final IMaidBauble PATH_ASSIST_MATERIAL_BAUBLE = new IMaidBauble() {
    };

    @Override
    public void bindMaidBauble(BaubleManager manager) {
        manager.bind(Items.f_42729_, END_CRYSTAL_DUEL_BAUBLE);
        manager.bind(Items.f_42686_, NETHER_STAR_HARD_DUEL_BAUBLE);
        manager.bind(Items.f_42741_, ELYTRA_SPECTATOR_BAUBLE);
        // Items from ModItems are bound only when the holder exists and is present, so a disabled
        // or missing item is skipped rather than failing registration.
        if (ModItems.FORCE_CHAT_BAUBLE != null && ModItems.FORCE_CHAT_BAUBLE.isPresent()) {
            manager.bind(ModItems.FORCE_CHAT_BAUBLE.get(), FORCE_CHAT_BAUBLE);
        }
        if (ModItems.PATH_ASSIST_MATERIAL_BAUBLE != null
                && ModItems.PATH_ASSIST_MATERIAL_BAUBLE.isPresent()) {
            manager.bind(ModItems.PATH_ASSIST_MATERIAL_BAUBLE.get(), PATH_ASSIST_MATERIAL_BAUBLE);
        }
    }

    @Override
    public void addMaidTask(TaskManager manager) {
        manager.add(new TaskSurvivalMode());
        manager.add(new TaskSurvivalAssist());
        // A second assist task built from the UID constant and the true flag, registered next to
        // the default assist task.
        manager.add(new TaskSurvivalAssist(TaskSurvivalAssist.UID, true));
        manager.add(new TaskSpectatorMode());
        manager.add(new TaskCreativeMode());
    }

    @Override
    public void registerAITool(ToolRegister register) {
        register.register(new CreativeExecuteCommandTool());
        register.register(new CreativeConfirmCommandTool());
        register.register(new CreativeSearchRegistryTool());
        register.register(new CreativeTalkToVerityTool());
        register.register(new MaidDropItemTool());
        register.register(new MaidMoveToTool());
        register.register(new QueryModKnowledgeTool());
        register.register(new MaidGiftConversationItemTool());
        register.register(new MaidShowConversationItemTool());
        // These names are literal strings, not read from the tool objects, so the log has to be
        // kept in step with the registrations above by hand.
        MaidSurvival.LOGGER.info("[CreativeAIDev] registerAITool: {}, {}, {}, {}, {}, {}, {}, {}, {}",
                "creative_execute_command",
                "creative_confirm_command",
                "creative_search_registry",
                "creative_talk_to_verity",
                "maid_drop_item",
                "maid_bridge_dig_move_to_position_or_mob_tool",
                "query_mod_knowledge",
                "maid_gift_to_conversation_partner",
                "maid_show_conversation_item");
    }

    @Override
    public void registerAIMaidContext(GameContextRegister register) {
        // The category is registered before the context is added under the same key
        // "maid_survival_creative".
        register.registerCategory("maid_survival_creative",
                "Maid Survival creative command availability.",
                true);
        register.registerContext("maid_survival_creative", new CreativeCommandContext());
        MaidSurvival.LOGGER.info("[CreativeAIDev] registerAIMaidContext: {}",
                "maid_survival_creative");
    }

    @Override
    public void registerTaskData(TaskDataRegister register) {
        // Registration of task data keys is left to AdventureTaskData.
        AdventureTaskData.register(register);
    }
}
