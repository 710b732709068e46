/*
 * Installs nine skill definitions as Markdown files, each with a front-matter header naming the
 * skill, under the Forge config directory at touhou_little_maid/skills/<skill name>/skill.md.
 * installConfigSkill pairs each name constant with its text block and resolves the target path
 * through skillPath. It then hands every pair to writeIfMissing, which writes only when the file
 * is absent or differs from the built-in text. The class holds no mutable state, so repeated calls
 * are harmless, and an I/O failure on one skill is logged without stopping the rest.
 */
package com.telrinor.maid_survival.ai;

import com.telrinor.maid_survival.MaidSurvival;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraftforge.fml.loading.FMLPaths;

/**
 * Static-only holder; the name constants are public, so other classes can use the same strings
 * that become the skill directory names.
 */
public final class CreativeAISkillInstaller {
    /**
     * Each name is used twice: as the directory under skills/ through skillPath, and inside the
     * matching body's front matter as name:. Changing one without the other leaves the directory
     * and the declared skill name out of step.
     */
    public static final String EXECUTE_COMMAND_SKILL_NAME = "creative_execute_command";
    public static final String CONFIRM_COMMAND_SKILL_NAME = "creative_confirm_command";
    public static final String SEARCH_REGISTRY_SKILL_NAME = "creative_search_registry";
    public static final String TALK_TO_VERITY_SKILL_NAME = "creative_talk_to_verity";
    public static final String DROP_ITEM_SKILL_NAME = "maid_drop_item";
    public static final String MOVE_TO_SKILL_NAME = "maid_bridge_dig_move_to_position_or_mob_tool";
    public static final String QUERY_MOD_KNOWLEDGE_SKILL_NAME = "query_mod_knowledge";
    public static final String GIFT_CONVERSATION_ITEM_SKILL_NAME = "maid_gift_to_conversation_partner";
    public static final String SHOW_CONVERSATION_ITEM_SKILL_NAME = "maid_show_conversation_item";

    /**
     * A text block strips the indentation it shares with its closing delimiter, so each body
     * starts with --- at column zero and ends with one newline. writeIfMissing compares that exact
     * string, final newline included, with the file on disk, so editing any body makes the next
     * install overwrite the existing file.
     */
    private static final String EXECUTE_COMMAND_BODY = """
            ---
            name: creative_execute_command
            description: >
              Execute exactly one Minecraft command.
            ---

            Use `creative_execute_command` when the owner asks for one concrete Minecraft command.
            Prefer safe stable commands such as `particle`, `playsound`, `title`, `tellraw`, `effect`, `time`, `weather`, `xp`, `give`, `clear`, or `locate`.
            Do not invent complex NBT unless the owner asked for that exact command.
            Do not paraphrase an explicit command request into chat.
            Do not use this for movement, following, catching, bridging, digging, or lead-mode requests.
            If the owner says "go", "follow", "catch", "grab", "靠近", "跟着", "抓只猪", "带路", or "往上搭", use the maid movement tool instead.
            When the maid holds a spyglass, treat "看前面的村庄", "最近的村庄在哪里", "你看到沙漠神殿了吗", and "用望远镜找要塞" as locate requests.
            For a generic village, call `/locate structure minecraft:village_plains`; do not call `/locate village`.
            For an unknown building or biome, first call `creative_search_registry` with type `structure` or `biome`, then use the exact returned namespaced ID in `/locate structure ...` or `/locate biome ...`.
            Do not guess a modded structure or biome ID.
            """;

    /**
     * Per its text, this skill is the second half of a two-step flow: it is meant only for a
     * confirm_id returned earlier for a pending dangerous command, and only after the wait time.
     */
    private static final String CONFIRM_COMMAND_BODY = """
            ---
            name: creative_confirm_command
            description: >
              Confirm a pending dangerous command by confirm_id.
            ---

            Use `creative_confirm_command` only for a previously pending dangerous command after the wait time has passed.
            It accepts only the exact confirm_id returned earlier.
            """;

    /**
     * This body and EXECUTE_COMMAND_BODY describe one chain and must stay consistent: unknown
     * structures and biomes are searched here first, and the returned namespace:path ID is passed
     * back unchanged to creative_execute_command.
     */
    private static final String SEARCH_REGISTRY_BODY = """
            ---
            name: creative_search_registry
            description: >
              Search loaded registry IDs before using modded items, blocks, entities, biomes, or commands.
            ---

            Use `creative_search_registry` when the owner asks for modded ids, registry ids, or commands that need a lookup first.
            For locate fallback, search with type `structure` for buildings and type `biome` for biomes. Then pass the exact returned `namespace:path` ID to `creative_execute_command`.
            Treat the results as candidates, not as guaranteed gameplay knowledge.
            """;

    private static final String TALK_TO_VERITY_BODY = """
            ---
            name: creative_talk_to_verity
            description: >
              Send one short public chat line to the configured external target.
            ---

            Use `creative_talk_to_verity` only for direct conversation with the configured external target.
            Do not use it for world actions or to replace command execution.
            """;

    /**
     * Like the gift and show bodies, this one states that no item is created, so the skill only
     * moves items the maid already has.
     */
    private static final String DROP_ITEM_BODY = """
            ---
            name: maid_drop_item
            description: >
              Drop or hand over an item the maid already has.
            ---

            Use `maid_drop_item` when the owner wants an item from the maid's hands or backpack.
            It does not create items.
            """;

    /**
     * The largest body routes requests between tools: movement, following, catching, bridging and
     * digging come here, EXECUTE_COMMAND_BODY excludes exactly those, and vague or "what is
     * nearby" questions go to TLM. Its templates map coordinates to maid_move_to with an arrival
     * mode such as touch or wait, and living targets to maid_to_mob with follow, touch or catch.
     * For example, "go there and sit" becomes one maid_move_to ... wait call, not two.
     */
    private static final String MOVE_TO_BODY = """
            ---
            name: maid_bridge_dig_move_to_position_or_mob_tool
            description: >
              Move, follow, reach, dig, bridge, or catch a maid toward a specific coordinate or living target.
            ---

            Use `maid_bridge_dig_move_to_position_or_mob_tool` for one clear movement order.
            This is the main tool for:
            - moving to a coordinate
            - following or touching a living target
            - catching a living target
            - bridging or digging while moving toward a target

            Important:
            - If the owner gives a clear movement order, use this tool first.
            - Do not send movement work to `creative_execute_command`.
            - A named creature can be passed as `target_name`, for example `猪`, `僵尸`, `村民`, `pig`, or `minecraft:pig`.
            - "跟着某个生物", "跟着那只猪", "靠近最近的僵尸", and "抓只猪" are movement/catch orders, not nearby-entity queries.
            - Use TLM's generic nearby-entity query only when the owner asks what is nearby, such as "附近有什么猪".
            - If the request is vague, let TLM handle it instead of forcing this tool.
            - This tool is for the maid's movement jobs, not for generic creative commands.
            - If the owner asks "what can you do with this", answer that it moves, follows, catches, bridges, and digs toward a target.
            - Any movement-like action chain belongs here, including "go there and wait / stay / sit / 呆在那 / 停留". Treat that as one coordinate move with `wait`, not as a second tool.
            - Do not split a movement request into "move first" and "sit later" if the owner already described the full intent in one sentence.

            How to choose the command:
            - Use `maid_move_to` for coordinates.
            - Use `maid_to_mob` for a mob or living target.
            - Use `catch` only when the owner explicitly asks to catch or grab.
            - `wait`, `stay`, `sit`, `呆在那`, and `停留` are the same arrival-state for coordinate movement.

            Command templates:
            - `/maid_survival maid_move_to 12 64 -8 touch`
            - `/maid_survival maid_move_to ~ ~1 ~ wait`
            - `/maid_survival maid_to_mob @e[type=minecraft:pig,limit=1,sort=nearest] follow`
            - `/maid_survival maid_to_mob @e[type=minecraft:villager,limit=1,sort=nearest] touch`
            - `/maid_survival maid_to_mob @e[type=minecraft:pig,limit=1,sort=nearest] catch`

            Examples of owner intent:
            - "往上搭高10格" -> use `/maid_survival maid_move_to`
            - "往上搭高10格后坐下" -> use `/maid_survival maid_move_to ... wait`
            - "去 120 80 -30" -> use `/maid_survival maid_move_to`
            - "靠近最近的猪" -> use `/maid_survival maid_to_mob`
            - "跟着那只猪" -> use this tool with `action=entity`, `mode=follow`, `target_name=猪`
            - "抓只猪" -> use this tool with `action=catch`, `mode=catch`, `target_name=猪`
            - "带路，等主人" -> use this tool with coordinate movement and `mode=lead`
            - "抓住 @e[type=minecraft:pig,limit=1,sort=nearest]" -> use `/maid_survival maid_to_mob ... catch`

            Rules:
            - Coordinates use `maid_move_to`.
            - Selector / living target use `maid_to_mob`.
            - Do not mix a place and a living target in one command unless the owner explicitly asks for both.
            - If the user is clearly asking for movement, this tool beats generic command tools.
            """;

    /**
     * The enchantment rules stop the skill from explaining a held enchanted book unprompted. By
     * default it looks up only the registry id or display name, and enchantment details need a
     * separate question.
     */
    private static final String QUERY_MOD_KNOWLEDGE_BODY = """
            ---
            name: query_mod_knowledge
            description: >
              Query read-only mod knowledge for a modded item, block, entity, or mechanism.
            ---

            Use `query_mod_knowledge` when the owner asks what a modded thing is or how it works.
            This is for lookup only.
            When the owner is holding an item, use only the item's registry id or display name.
            Never automatically explain enchantments from an enchanted book's NBT, `StoredEnchantments`, lore, or tooltip.
            Only query enchantments when the owner separately asks what the enchantment is, what it does, or what level it has.
            Examples of separate enchantment questions: "这是什么附魔", "这个附魔有什么效果", "这个附魔几级", "解释这本附魔书里的附魔".
            """;

    /**
     * Both conversation bodies limit use to an active maid-to-maid conversation; the show body
     * below also requires an idle maid and moves only one backpack item to the main hand.
     */
    private static final String GIFT_CONVERSATION_ITEM_BODY = """
            ---
            name: maid_gift_to_conversation_partner
            description: >
              Give a backpack item to the current maid conversation partner.
            ---

            Use `maid_gift_to_conversation_partner` only during an active maid-to-maid conversation.
            It gives a real item to the partner and does not create items.
            """;

    private static final String SHOW_CONVERSATION_ITEM_BODY = """
            ---
            name: maid_show_conversation_item
            description: >
              Put one backpack item into the maid main hand for showing to the conversation partner.
            ---

            Use `maid_show_conversation_item` only during an active maid-to-maid conversation and only when the maid is idle.
            It does not create items.
            """;

    /**
     * Private constructor, because every member is static.
     */
    private CreativeAISkillInstaller() {
    }

    /**
     * Entry point, and idempotent: files that already match their body are read but neither
     * rewritten nor logged. Example: if a user edits creative_confirm_command/skill.md, the next
     * call sees the difference and restores the built-in text.
     */
    public static void installConfigSkill() {
        // LinkedHashMap keeps put order, so files are written and logged in the order listed. If
        // two names resolved to the same path, only the later body would be kept.
        Map<Path, String> skills = new LinkedHashMap<>();
        skills.put(skillPath(EXECUTE_COMMAND_SKILL_NAME), EXECUTE_COMMAND_BODY);
        skills.put(skillPath(CONFIRM_COMMAND_SKILL_NAME), CONFIRM_COMMAND_BODY);
        skills.put(skillPath(SEARCH_REGISTRY_SKILL_NAME), SEARCH_REGISTRY_BODY);
        skills.put(skillPath(TALK_TO_VERITY_SKILL_NAME), TALK_TO_VERITY_BODY);
        skills.put(skillPath(DROP_ITEM_SKILL_NAME), DROP_ITEM_BODY);
        skills.put(skillPath(MOVE_TO_SKILL_NAME), MOVE_TO_BODY);
        skills.put(skillPath(QUERY_MOD_KNOWLEDGE_SKILL_NAME), QUERY_MOD_KNOWLEDGE_BODY);
        skills.put(skillPath(GIFT_CONVERSATION_ITEM_SKILL_NAME), GIFT_CONVERSATION_ITEM_BODY);
        skills.put(skillPath(SHOW_CONVERSATION_ITEM_SKILL_NAME), SHOW_CONVERSATION_ITEM_BODY);
        // Each entry is handled on its own, because writeIfMissing catches its own IOException;
        // one failing directory does not skip the skills after it.
        for (Map.Entry<Path, String> entry : skills.entrySet()) {
            writeIfMissing(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Writes when the file is absent or its content differs from body; a file that already matches
     * is left untouched.
     */
    private static void writeIfMissing(Path skillPath, String body) {
        try {
            // Creates skills/<name> and any missing parents, and an existing directory is not an
            // error. If something that is not a directory already sits at that path, the resulting
            // IOException is logged below.
            Files.createDirectories(skillPath.getParent());
            // The || short-circuits: when the path is not a regular file, readString is never
            // called, so a missing file goes straight to the write instead of throwing. The
            // comparison is exact, so whitespace or line-ending changes also count as a
            // difference.
            if (!Files.isRegularFile(skillPath)
                    || !body.equals(Files.readString(skillPath, StandardCharsets.UTF_8))) {
                // writeString creates or truncates the file and writes the whole body as UTF-8,
                // which the non-ASCII example phrases in the bodies need.
                Files.writeString(skillPath, body, StandardCharsets.UTF_8);
                MaidSurvival.LOGGER.info("[CreativeAIDev] installed TLM skill at {}", skillPath);
            }
        } catch (IOException ex) {
            // The failure is only logged with its exception, and the method then returns normally.
            // A file on disk that is not valid UTF-8 makes readString throw, so such a file is
            // reported here and left in place, not replaced.
            MaidSurvival.LOGGER.warn("[CreativeAIDev] failed to install TLM skill at {}", skillPath, ex);
        }
    }

    /**
     * Example: skillPath("maid_drop_item") gives <config
     * dir>/touhou_little_maid/skills/maid_drop_item/skill.md. Every skill therefore gets its own
     * directory, and the file is always named skill.md.
     */
    private static Path skillPath(String skillName) {
        return FMLPaths.CONFIGDIR.get()
                .resolve("touhou_little_maid")
                .resolve("skills")
                .resolve(skillName)
                .resolve("skill.md");
    }

    /**
     * Returns the path of the creative_execute_command file only, one of the nine. The path is
     * computed, so the file exists only after installConfigSkill has written it successfully.
     */
    public static Path configSkillPath() {
        return skillPath(EXECUTE_COMMAND_SKILL_NAME);
    }
}
