/*
 * Checks that booting the mod leaves TLM's skill loader with exactly nine named skills, each text
 * opening with a front-matter header that names that skill. It then overwrites the config skill
 * file by hand and calls the installer directly, without rebooting, to show the file's earlier
 * content comes back.
 */
package com.telrinor.maid_survival.ai;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.tartaricacid.touhoulittlemaid.ai.agent.skill.SkillLoader;

import com.telrinor.maid_survival.config.WorkModeConfig;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.ExampleHost;

class CreativeAISkillInstallerTest {
    @TempDir
    static Path gameDir;

    // Loading the mod writes the nine skill files that TLM's skill loader then reads; an edited file is put back.
    @Test
    void modStartInstallsNineSkillsAndRestoresAnEditedOne() throws Exception {
        ExampleHost.boot(gameDir.resolve("config"));
        WorkModeConfig.ENABLE_CREATIVE_AI_MCMOD_LOOKUP.set(false);
        // Compared as a set: one extra or one missing skill fails the test, and order does not
        // matter.
        Map<String, String> skills = SkillLoader.getAllSkills();
        assertEquals(Set.of("creative_execute_command", "creative_confirm_command", "creative_search_registry",
                "creative_talk_to_verity", "maid_drop_item", "maid_bridge_dig_move_to_position_or_mob_tool",
                "query_mod_knowledge", "maid_gift_to_conversation_partner", "maid_show_conversation_item"), skills.keySet());
        // The header's name field must match the map key it was loaded under, and the description
        // must follow as a folded block.
        skills.forEach((name, text) -> assertTrue(text.startsWith("---\nname: " + name + "\ndescription: >\n"), name));

        Path file = CreativeAISkillInstaller.configSkillPath();
        // The content is read before the edit, so the assertion compares against what the
        // installer wrote at boot.
        String original = Files.readString(file);
        Files.writeString(file, "edited by hand");
        CreativeAISkillInstaller.installConfigSkill();
        assertEquals(original, Files.readString(file));
    }
}
