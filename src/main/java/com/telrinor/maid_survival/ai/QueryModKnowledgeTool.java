/*
 * Answers a tool call from the maid's language model with a text description of the registry
 * entries and mods that match a query string. onCall passes the request to query, which trims and
 * lowercases it, scans the item, block, entity type and enchantment registries and then the loaded
 * mod list, and joins up to ten matches into one line that goes back to the callback under the
 * tool call id. When the site lookup is switched on in WorkModeConfig, a plain-text excerpt from a
 * search page is added on a second line. The class keeps no state between calls and changes
 * nothing in the game.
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
import com.telrinor.maid_survival.config.WorkModeConfig;

import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.forgespi.language.IModInfo;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;

/**
 * Read-only lookup of a modded item, block, entity, enchantment or mod, answered from the loaded
 * registries and the mod list. With the MC百科 lookup on, a short site excerpt may follow.
 */
public final class QueryModKnowledgeTool implements ITool<QueryModKnowledgeTool.KnowledgeRequest> {
    /**
     * Returned by id() and also used as the invocation summary text and the debug trigger label,
     * so all three show the same name.
     */
    public static final String TOOL_ID = "query_mod_knowledge";

    /**
     * Caps only how many matches are described. The full count is still reported.
     */
    private static final int MAX_RESULTS = 10;
    /**
     * Upper bound in characters on the stripped search page text; shorter text is kept whole.
     */
    private static final int MAX_SITE_TEXT = 400;
    /**
     * Decodes the model's arguments as an object with one string field named query; fieldOf makes
     * that field required.
     */
    private static final Codec<KnowledgeRequest> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.STRING.fieldOf("query").forGetter(KnowledgeRequest::query)
    ).apply(instance, KnowledgeRequest::new));

    @Override
    public String id() {
        return TOOL_ID;
    }

    @Override
    public String summary(EntityMaid maid) {
        return """
                Query read-only knowledge about a modded item, block, entity, enchantment, or mod.
                Returns registry ids, names, the owning mod and its description. It changes nothing.
                """.trim();
    }

    @Override
    public Parameter parameters(ObjectParameter root, EntityMaid maid) {
        StringParameter query = StringParameter.create()
                .setDescription("Registry id or display name of the thing to look up. Examples: minecraft:stone, maid_survival:maid_command, Sharpness.")
                .setMaxLength(64);
        // The property name has to match the codec's field name, or the value the model sends is
        // not decoded.
        root.addProperties("query", query);
        return root;
    }

    @Override
    public Codec<KnowledgeRequest> codec() {
        return CODEC;
    }

    @Override
    public LLMCallback onCall(String toolCallId, KnowledgeRequest request, LLMCallback callback) {
        return callback.addToolResult(query(request), toolCallId);
    }

    @Override
    public Component invocationSummaryComponent(KnowledgeRequest request) {
        return Component.m_237113_(TOOL_ID);
    }

    @Override
    public boolean trigger(EntityMaid maid, ChatCompletion chatCompletion) {
        // Always returns true, so the tool is never held back; the call only reports the trigger
        // to the debug controller.
        CreativeAIDebugController.onToolTrigger(maid, TOOL_ID, true);
        return true;
    }

    static String query(KnowledgeRequest request) {
        // A blank query is refused before scanning, because an empty string is contained in every
        // id and name and would match everything.
        if (request == null || request.query() == null || request.query().isBlank()) {
            return "Missing query.";
        }
        // Locale.ROOT keeps the lowercasing the same on any server locale; display names are
        // lowercased the same way before they are compared.
        String query = request.query().trim().toLowerCase(Locale.ROOT);
        List<String> results = new ArrayList<>();
        // Registries are scanned in a fixed order, so with more than ten matches the ones shown
        // are items first, then blocks, entities, enchantments, and mods last.
        addMatches(results, "item", ForgeRegistries.ITEMS, item -> item.m_41466_().getString(), query);
        addMatches(results, "block", ForgeRegistries.BLOCKS, block -> block.m_49954_().getString(), query);
        addMatches(results, "entity", ForgeRegistries.ENTITY_TYPES, type -> type.m_20676_().getString(), query);
        // An enchantment yields a translation key, which is wrapped in a translatable component to
        // get its resolved name.
        addMatches(results, "enchantment", ForgeRegistries.ENCHANTMENTS,
                enchantment -> Component.m_237115_(enchantment.m_44704_()).getString(), query);
        for (var mod : ModList.get().getMods()) {
            IModInfo info = mod.getModInfo();
            // Mods match only on an exact id or an exact lowercased display name, unlike the
            // substring match used for registry entries.
            if (info.getModId().equals(query) || info.getDisplayName().toLowerCase(Locale.ROOT).equals(query)) {
                results.add("mod %s \"%s\" version %s: %s".formatted(info.getModId(), info.getDisplayName(),
                        info.getVersion(), info.getDescription().trim()));
            }
        }
        if (results.isEmpty()) {
            return "No item, block, entity, enchantment or mod matches \"" + request.query().trim() + "\".";
        }
        // Example: 14 matches give results=14 showing=10, and only the first ten entries are
        // listed, joined by semicolons.
        int total = results.size();
        String answer = "Mod knowledge query=%s results=%d showing=%d: %s".formatted(query, total,
                Math.min(total, MAX_RESULTS), String.join("; ", results.subList(0, Math.min(total, MAX_RESULTS))));
        // The site search receives the trimmed text as typed, not the lowercased query.
        String site = siteExcerpt(request.query().trim());
        return site == null ? answer : answer + "\nMC百科: " + site;
    }

    /**
     * Matches the full id, the path alone, or the display name; a partial id or name matches too.
     */
    private static <T> void addMatches(List<String> results, String kind, IForgeRegistry<T> registry,
            Function<T, String> name, String query) {
        for (ResourceLocation id : registry.getKeys()) {
            T value = registry.getValue(id);
            String displayName = name.apply(value);
            // Substring match, so the query stone matches minecraft:stone, minecraft:cobblestone
            // and any entry whose display name contains stone.
            if (id.toString().contains(query) || displayName.toLowerCase(Locale.ROOT).contains(query)) {
                // The owning mod is looked up from the id's namespace, so an entry a mod adds
                // under the minecraft namespace is reported as coming from that namespace.
                results.add("%s %s \"%s\" from %s".formatted(kind, id, displayName, describeMod(id.m_135827_())));
            }
        }
    }

    private static String describeMod(String modId) {
        // Falls back to the bare namespace when no loaded mod container has that id.
        return ModList.get().getModContainerById(modId)
                .map(mod -> "%s (%s): %s".formatted(mod.getModInfo().getDisplayName(), modId,
                        mod.getModInfo().getDescription().trim()))
                .orElse(modId);
    }

    /**
     * A short MC百科 search excerpt, or null when the lookup is off or fails in any way. The
     * whole request is bounded by the configured timeout.
     */
    private static String siteExcerpt(String query) {
        // Checked first, so no HTTP client is built while the lookup is off.
        if (!WorkModeConfig.ENABLE_CREATIVE_AI_MCMOD_LOOKUP.get()) {
            return null;
        }
        try {
            // One configured value bounds both the connection and the whole request.
            Duration timeout = Duration.ofSeconds(WorkModeConfig.CREATIVE_AI_MCMOD_LOOKUP_TIMEOUT_SECONDS.get());
            String username = WorkModeConfig.CREATIVE_AI_MCMOD_USERNAME.get();
            String password = WorkModeConfig.CREATIVE_AI_MCMOD_PASSWORD.get();
            HttpClient.Builder client = HttpClient.newBuilder().connectTimeout(timeout);
            // An authenticator is set only when both username and password are non-blank; with one
            // of them blank the request goes out without one.
            if (!username.isBlank() && !password.isBlank()) {
                client.authenticator(new Authenticator() {
                    @Override
                    protected PasswordAuthentication getPasswordAuthentication() {
                        return new PasswordAuthentication(username, password.toCharArray());
                    }
                });
            }
            // The query is URL-encoded as UTF-8, so spaces and non-ASCII names survive in the key
            // parameter.
            HttpRequest.Builder request = HttpRequest.newBuilder(URI.create("https://search.mcmod.cn/s?key="
                    + URLEncoder.encode(query, StandardCharsets.UTF_8))).timeout(timeout);
            if (!WorkModeConfig.CREATIVE_AI_MCMOD_COOKIE.get().isBlank()) {
                request.header("Cookie", WorkModeConfig.CREATIVE_AI_MCMOD_COOKIE.get());
            }
            // A blocking send: the calling thread waits for the response for up to the timeout.
            HttpResponse<String> response = client.build().send(request.build(), HttpResponse.BodyHandlers.ofString());
            // Script blocks are removed together with their contents, then every remaining tag,
            // and runs of whitespace collapse to a single space.
            String text = response.body().replaceAll("(?s)<script.*?</script>|<[^>]+>", " ").replaceAll("\\s+", " ").trim();
            // A status other than 200 or empty text gives null; otherwise at most MAX_SITE_TEXT
            // characters are kept from the start.
            return response.statusCode() != 200 || text.isEmpty() ? null : text.substring(0, Math.min(text.length(), MAX_SITE_TEXT));
        } catch (Exception e) {
            // Any failure, timeout included, only drops the excerpt; the registry answer is still
            // returned.
            return null;
        }
    }

    /**
     * One decoded call argument; query may be null when the record is built directly, and query()
     * handles that case.
     */
    public record KnowledgeRequest(String query) {
    }
}
