/*
 * Boots the mod in a test host and checks what it registers: items, the creative tab, config
 * files, network messages, event handlers, maid tasks, AI tools, the prompt context and commands.
 * A second test compares the mixin JSON config with the compiled mixin classes on disk.
 */
package com.telrinor.maid_survival;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.tartaricacid.touhoulittlemaid.ai.agent.context.GameContextRegister;
import com.github.tartaricacid.touhoulittlemaid.ai.agent.tool.ToolRegister;
import com.github.tartaricacid.touhoulittlemaid.entity.task.TaskManager;
import com.telrinor.maid_survival.client.ClockCommandClientController;
import com.telrinor.maid_survival.network.ClockCommandFocusPacket;
import com.telrinor.maid_survival.network.MaidSurvivalNetwork;
import com.telrinor.maid_survival.registry.ModItems;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.loading.FMLPaths;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.ExampleHost;

class MaidSurvivalBootTest {
    /**
     * JUnit creates this directory once for the class because the field is static, and the host's
     * config folder is placed inside it.
     */
    @TempDir
    static Path gameDir;

    @Test
    void bootRegistersWhatTheModDeclares() {
        // This one host is used by every later check in this test and is stopped only after all of
        // them pass.
        ExampleHost host = ExampleHost.boot(gameDir.resolve("config"));

        // Items and the creative tab.
        Set<String> items = BuiltInRegistries.f_257033_.m_6566_().stream().map(ResourceLocation::toString)
                .filter(id -> id.startsWith("maid_survival:")).collect(Collectors.toSet());
        // Because this is an exact set comparison on the mod's namespace, adding or removing any
        // item breaks the test until it is listed here.
        assertEquals(Set.of("maid_survival:kaleidoscope_tomato_pudding", "maid_survival:force_chat_bauble",
                "maid_survival:path_assist_material_bauble", "maid_survival:maid_command"), items);
        CreativeModeTab tab = ModItems.MAID_SURVIVAL_TAB.get();
        // Building the display contents first fills the list that the next line copies.
        tab.m_269498_(new CreativeModeTab.ItemDisplayParameters(true));
        List<ItemStack> shown = new ArrayList<>(tab.m_260957_());
        assertTrue(shown.stream().anyMatch(stack -> stack.m_150930_(ModItems.MAID_COMMAND.get())));

        // The five config files.
        for (String file : List.of("maid-survival-guard.toml", "maid-survival-path-assist.toml",
                "maid-survival-common.toml", "maid-survival-duel.toml", "maid-survival-ai-chat.toml")) {
            // The file name is passed as the failure message, so a missing config shows which file
            // was not written.
            assertTrue(Files.isRegularFile(FMLPaths.CONFIGDIR.get().resolve(file)), file);
        }

        // The four network messages go through the channel.
        assertDoesNotThrow(() -> {
            MaidSurvivalNetwork.syncCarryOwnerState(host.owner, false, host.maid.m_20148_());
            MaidSurvivalNetwork.syncPathAssistTarget(host.owner, true, new ResourceLocation("overworld"), BlockPos.f_121853_);
            MaidSurvivalNetwork.CHANNEL.sendToServer(new ClockCommandFocusPacket(host.maid.m_19879_()));
        });
        // The assertion after this line passes only if the enabled flag reaches the client
        // controller's state.
        MaidSurvivalNetwork.syncClockCommandState(host.owner, true);
        assertTrue(ClockCommandClientController.isClientClockCommandEnabled());

        // Handlers on the game bus, TLM tasks, AI tools and context, commands.
        List<String> handlers = ((EventBus) MinecraftForge.EVENT_BUS).describeListeners();
        assertTrue(handlers.stream().anyMatch(h -> h.contains("MaidSurvivalAdvancements")), handlers::toString);
        assertTrue(handlers.stream().anyMatch(h -> h.contains("MaidPathAssist")), handlers::toString);
        // Tasks are filtered to the maid_survival namespace and compared by path alone, so this
        // set must list exactly five names.
        assertEquals(Set.of("survival_mode", "adventure_mode", "survival_assist", "spectator_mode", "creative_mode"),
                TaskManager.getTaskIndex().keySet().stream().filter(id -> id.m_135827_().equals("maid_survival"))
                        .map(ResourceLocation::m_135815_).collect(Collectors.toSet()));
        // containsAll allows tools registered by other mods to be present; it only requires these
        // nine.
        assertTrue(ToolRegister.getAllTools().keySet().containsAll(List.of("creative_execute_command",
                "creative_confirm_command", "creative_search_registry", "creative_talk_to_verity", "maid_drop_item",
                "maid_bridge_dig_move_to_position_or_mob_tool", "query_mod_knowledge", "maid_gift_to_conversation_partner",
                "maid_show_conversation_item")));
        // The whole list must be equal, including its order, so any other prompt category breaks
        // the test.
        assertEquals(List.of("maid_survival_creative"), GameContextRegister.allPromptCategories());
        // Each command must report a result of 1 when run through the host.
        assertEquals(1, host.run("/maid_survival maid_path_status"));
        assertEquals(1, host.run("/maid_survival creative_ai_debug"));
        host.stop();
    }

    @Test
    void mixinConfigListsEveryMixinOnItsSide() throws Exception {
        // The code source location is turned into a Path through its URI, giving the compiled
        // class directory that holds the mixin folder and the JSON.
        Path classes = Path.of(MaidSurvival.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        Path mixins = classes.resolve("com/telrinor/maid_survival/mixin");
        JsonObject config;
        try (Reader reader = Files.newBufferedReader(classes.resolve("maid_survival.mixins.json"))) {
            config = JsonParser.parseReader(reader).getAsJsonObject();
        }
        Set<String> listed = new HashSet<>();
        // Common and client entries go into one set, so a name listed in both arrays counts only
        // once.
        config.getAsJsonArray("mixins").forEach(e -> listed.add(e.getAsString()));
        config.getAsJsonArray("client").forEach(e -> listed.add(e.getAsString()));
        Set<String> present;
        try (Stream<Path> files = Files.walk(mixins)) {
            // Nested classes (names with $) are skipped, and a path such as client/XMixin.class
            // becomes client.XMixin, the same form the JSON uses.
            present = files.filter(f -> f.toString().endsWith(".class") && !f.getFileName().toString().contains("$"))
                    .map(f -> mixins.relativize(f).toString().replace(".class", "").replace('/', '.'))
                    .collect(Collectors.toSet());
        }
        // Set equality fails on a class that is not listed and also on a listed name with no class
        // file.
        assertEquals(present, listed);
        // Entries in the client array must sit under the client package.
        config.getAsJsonArray("client").forEach(e -> assertTrue(e.getAsString().startsWith("client.")));
        // The refmap named in the config must exist next to the compiled classes.
        assertTrue(Files.isRegularFile(classes.resolve(config.get("refmap").getAsString())));
    }
}
