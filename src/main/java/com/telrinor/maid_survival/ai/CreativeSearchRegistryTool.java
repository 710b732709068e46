/*
 * Offers the model a read-only lookup of registry IDs, filtered by a type and a keyword. onCall
 * passes the decoded request to search. search checks access and input, then runs one collector
 * per requested type, and each collector appends "type:id" strings to a single shared list. That
 * list is sorted and cut to 20 entries, and the reply reports both the total and the shown count.
 * Static registries are read directly. Structures, biomes and commands are reached through the
 * maid's level server, so those categories are skipped silently when no server is available.
 */
package com.telrinor.maid_survival.ai;

import com.github.tartaricacid.touhoulittlemaid.ai.agent.tool.ITool;
import com.github.tartaricacid.touhoulittlemaid.ai.manager.entity.LLMCallback;
import com.github.tartaricacid.touhoulittlemaid.ai.service.function.schema.parameter.ObjectParameter;
import com.github.tartaricacid.touhoulittlemaid.ai.service.function.schema.parameter.Parameter;
import com.github.tartaricacid.touhoulittlemaid.ai.service.function.schema.parameter.StringParameter;
import com.github.tartaricacid.touhoulittlemaid.ai.service.llm.openai.request.ChatCompletion;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;

public final class CreativeSearchRegistryTool implements ITool<CreativeSearchRegistryTool.SearchRequest> {
    public static final String TOOL_ID = "creative_search_registry";

    /**
     * Only the shown entries are capped; the reply still reports the full match count.
     */
    private static final int MAX_RESULTS = 20;
    /**
     * Both fields are declared with fieldOf, so an arguments object missing either "type" or
     * "keyword" fails to decode.
     */
    private static final Codec<SearchRequest> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.STRING.fieldOf("type").forGetter(SearchRequest::type),
            Codec.STRING.fieldOf("keyword").forGetter(SearchRequest::keyword)
    ).apply(instance, SearchRequest::new));

    @Override
    public String id() {
        return TOOL_ID;
    }

    @Override
    public String summary(EntityMaid maid) {
        return """
                Search loaded registry IDs before using modded items, blocks, entities, or biomes in Creative Mode commands.
                This tool is read-only and only returns candidate IDs. It does not execute commands.
                Supported types: item, block, entity, structure, biome, command, all.
                """.trim();
    }

    @Override
    public Parameter parameters(ObjectParameter root, EntityMaid maid) {
        // The 16 and 64 character limits are only advertised in the schema; search itself does not
        // check lengths.
        StringParameter type = StringParameter.create()
                .setDescription("Registry type to search: item, block, entity, structure, biome, command, or all.")
                .setMaxLength(16);
        StringParameter keyword = StringParameter.create()
                .setDescription("Keyword, namespace, or partial ID to search for. Examples: minecraft, sword, village, alexsmobs.")
                .setMaxLength(64);
        root.addProperties("type", type);
        root.addProperties("keyword", keyword);
        return root;
    }

    @Override
    public Codec<SearchRequest> codec() {
        return CODEC;
    }

    @Override
    public LLMCallback onCall(String toolCallId, SearchRequest request, LLMCallback callback) {
        String result = search(callback.getMaid(), request);
        return callback.addToolResult(result, toolCallId);
    }

    @Override
    public Component invocationSummaryComponent(SearchRequest request) {
        return Component.m_237113_(TOOL_ID);
    }

    @Override
    public boolean trigger(EntityMaid maid, ChatCompletion chatCompletion) {
        // The tool is offered whenever the feature check passes, whatever the user said.
        boolean result = CreativeCommandAccess.isCommandFeatureEnabled(maid);
        CreativeAIDebugController.onToolTrigger(maid, TOOL_ID, result);
        return result;
    }

    private static String search(EntityMaid maid, SearchRequest request) {
        // Access is checked again at call time, so a call that arrives after access has changed
        // gets this message instead of results.
        if (!CreativeCommandAccess.isCommandFeatureEnabled(maid)) {
            return "Registry search is only available when Creative Mode AI commands are enabled, or when the maid holds a spyglass for locate-only help.";
        }
        // Only the keyword is required here. A null type becomes "", matches no branch and ends in
        // the unsupported-type reply.
        if (request == null || request.keyword() == null || request.keyword().isBlank()) {
            return "Missing keyword.";
        }

        // Both values are lowercased and trimmed, so the keyword "  Sword " matches
        // "minecraft:diamond_sword".
        String type = normalize(request.type());
        String keyword = normalize(request.keyword());
        List<String> results = new ArrayList<>();

        // With "all", every collector runs. The same ID can appear under several prefixes, for
        // example item:minecraft:stone and block:minecraft:stone.
        if ("all".equals(type) || "item".equals(type)) {
            addRegistryMatches(results, "item", BuiltInRegistries.f_257033_, keyword);
        }
        if ("all".equals(type) || "block".equals(type)) {
            addRegistryMatches(results, "block", BuiltInRegistries.f_256975_, keyword);
        }
        if ("all".equals(type) || "entity".equals(type)) {
            addRegistryMatches(results, "entity", BuiltInRegistries.f_256780_, keyword);
        }
        if ("all".equals(type) || "structure".equals(type)) {
            addDynamicRegistryMatches(results, "structure", maid, Registries.f_256944_, keyword);
        }
        if ("all".equals(type) || "biome".equals(type)) {
            addBiomeMatches(results, maid.m_9236_(), keyword);
        }
        if ("all".equals(type) || "command".equals(type)) {
            addCommandMatches(results, maid, keyword);
        }

        // An unsupported type never reaches any collector, so its results are always empty and it
        // always lands here.
        if (results.isEmpty() && !isSupportedType(type)) {
            return "Unsupported type. Use item, block, entity, structure, biome, command, or all.";
        }
        if (results.isEmpty()) {
            return "No registry matches found for type=" + type + ", keyword=" + keyword + ".";
        }

        // The sort uses the whole "type:id" string, so with "all" the prefixes order as biome,
        // block, command, entity, item, structure. Truncation therefore drops the later categories
        // first; with 25 matches the reply says results=25 showing=20.
        results.sort(String::compareTo);
        int total = results.size();
        if (results.size() > MAX_RESULTS) {
            results = results.subList(0, MAX_RESULTS);
        }
        return "Registry search type=%s keyword=%s results=%d showing=%d: %s"
                .formatted(type, keyword, total, results.size(), String.join(", ", results));
    }

    private static <T> void addRegistryMatches(List<String> results, String type, Registry<T> registry, String keyword) {
        // Every ResourceLocation the registry yields is tested against the keyword.
        for (ResourceLocation id : registry.m_6566_()) {
            if (matches(id, keyword)) {
                results.add(type + ":" + id);
            }
        }
    }

    private static void addBiomeMatches(List<String> results, Level level, String keyword) {
        // A null server, as on a client-side level, adds no biome entries and gives no error.
        MinecraftServer server = level.m_7654_();
        if (server == null) {
            return;
        }
        // If the server has no registry for this key, the Optional is empty and nothing is added.
        Optional<Registry<Biome>> registry = server.m_206579_().m_6632_(Registries.f_256952_);
        registry.ifPresent(biomes -> {
            for (ResourceKey<Biome> key : biomes.m_214010_()) {
                ResourceLocation id = key.m_135782_();
                if (matches(id, keyword)) {
                    results.add("biome:" + id);
                }
            }
        });
    }

    /**
     * Generic over any registry key resolved through the server's registry access; this file uses
     * it only for structures.
     */
    private static <T> void addDynamicRegistryMatches(List<String> results, String type, EntityMaid maid, ResourceKey<Registry<T>> registryKey, String keyword) {
        MinecraftServer server = maid.m_9236_().m_7654_();
        if (server == null) {
            return;
        }
        Optional<Registry<T>> registry = server.m_206579_().m_6632_(registryKey);
        registry.ifPresent(values -> {
            for (ResourceKey<T> key : values.m_214010_()) {
                ResourceLocation id = key.m_135782_();
                if (matches(id, keyword)) {
                    results.add(type + ":" + id);
                }
            }
        });
    }

    private static void addCommandMatches(List<String> results, EntityMaid maid, String keyword) {
        MinecraftServer server = maid.m_9236_().m_7654_();
        if (server == null) {
            return;
        }
        // Only top-level command names are searched. "loc" finds command:locate, but subcommand
        // words such as "structure" inside /locate are not visited.
        server.m_129892_().m_82094_().getRoot().getChildren().forEach(node -> {
            String command = node.getName();
            if (normalize(command).contains(keyword)) {
                results.add("command:" + command);
            }
        });
    }

    /**
     * The keyword "minecraft" matches every vanilla entry through the namespace, and
     * "minecraft:stone" matches through the full ID.
     */
    private static boolean matches(ResourceLocation id, String keyword) {
        return normalize(id.toString()).contains(keyword)
                || normalize(id.m_135827_()).contains(keyword)
                || normalize(id.m_135815_()).contains(keyword);
    }

    private static boolean isSupportedType(String type) {
        return "all".equals(type)
                || "item".equals(type)
                || "block".equals(type)
                || "entity".equals(type)
                || "structure".equals(type)
                || "biome".equals(type)
                || "command".equals(type);
    }

    private static String normalize(String value) {
        return value == null ? "" : value.toLowerCase(Locale.ROOT).trim();
    }

    /**
     * Carries the raw decoded arguments; both values are normalized only inside search.
     */
    public record SearchRequest(String type, String keyword) {
    }
}
