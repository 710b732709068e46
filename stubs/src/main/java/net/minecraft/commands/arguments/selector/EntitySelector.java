// Stand-in for Minecraft: a parsed entity selector (@s @p @a @r @e with type, name, distance, limit, sort; a name; a UUID).
package net.minecraft.commands.arguments.selector;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class EntitySelector {
    private char kind; // s p a r e, or 'n' for a name, 'u' for a UUID
    private String name;
    private UUID uuid;
    private ResourceLocation type;
    private boolean typeInverted;
    private Double maxDistance;
    private int limit = Integer.MAX_VALUE;
    private String sort = "arbitrary";

    public static EntitySelector parse(StringReader reader) throws CommandSyntaxException {
        EntitySelector s = new EntitySelector();
        int start = reader.getCursor();
        if (reader.canRead() && reader.peek() == '@') {
            reader.skip();
            if (!reader.canRead() || "spare".indexOf(reader.peek()) < 0) {
                throw reader.error("Unknown selector type");
            }
            s.kind = reader.read();
            if (s.kind == 'p' || s.kind == 'r') {
                s.limit = 1;
                s.sort = s.kind == 'p' ? "nearest" : "random";
            }
            if (s.kind == 's') {
                s.limit = 1;
            }
            if (reader.canRead() && reader.peek() == '[') {
                reader.skip();
                s.parseOptions(reader);
            }
            return s;
        }
        while (reader.canRead() && reader.peek() != ' ') {
            reader.skip();
        }
        String text = reader.getString().substring(start, reader.getCursor());
        if (text.isEmpty()) {
            throw reader.error("Invalid name or UUID");
        }
        try {
            s.uuid = UUID.fromString(text);
            s.kind = 'u';
        } catch (IllegalArgumentException e) {
            if (text.length() > 16) {
                reader.setCursor(start);
                throw reader.error("Invalid name or UUID");
            }
            s.name = text;
            s.kind = 'n';
        }
        s.limit = 1;
        return s;
    }

    private void parseOptions(StringReader reader) throws CommandSyntaxException {
        while (true) {
            reader.skipWhitespace();
            if (reader.canRead() && reader.peek() == ']') {
                reader.skip();
                return;
            }
            int keyStart = reader.getCursor();
            String key = reader.readUnquotedString();
            reader.skipWhitespace();
            if (!reader.canRead() || reader.read() != '=') {
                reader.setCursor(keyStart);
                throw reader.error("Expected value for option '" + key + "'");
            }
            reader.skipWhitespace();
            int valueStart = reader.getCursor();
            switch (key) {
                case "type" -> {
                    typeInverted = reader.canRead() && reader.peek() == '!';
                    if (typeInverted) {
                        reader.skip();
                    }
                    // Only a plain id is parsed, so a '#' entity type tag, which Minecraft accepts
                    // for type, gives an invalid type error here.
                    type = ResourceLocation.m_135820_(readToken(reader));
                    if (type == null) {
                        reader.setCursor(valueStart);
                        throw reader.error("Invalid entity type");
                    }
                }
                case "limit" -> {
                    limit = reader.readInt();
                    if (limit < 1) {
                        reader.setCursor(valueStart);
                        throw reader.error("Limit must be at least 1");
                    }
                }
                case "sort" -> {
                    sort = readToken(reader);
                    if (!List.of("nearest", "furthest", "random", "arbitrary").contains(sort)) {
                        reader.setCursor(valueStart);
                        throw reader.error("Invalid or unknown sort type '" + sort + "'");
                    }
                }
                case "distance" -> {
                    String range = readToken(reader);
                    int dots = range.indexOf("..");
                    try {
                        // Only the upper bound of a range is kept: distance=5..10 matches anything
                        // within 10, where Minecraft also applies the lower bound 5, and
                        // distance=5.. fails to parse here.
                        maxDistance = Double.parseDouble(dots < 0 ? range : range.substring(dots + 2));
                    } catch (NumberFormatException e) {
                        reader.setCursor(valueStart);
                        throw reader.error("Expected a distance range");
                    }
                }
                // Takes the name as it stands; the '!' negation that Minecraft allows for name is
                // not handled.
                case "name" -> name = reader.readString();
                // Every other option, such as x, tag or scores, is refused here, though Minecraft
                // supports them.
                default -> {
                    reader.setCursor(keyStart);
                    throw reader.error("Unknown option '" + key + "'");
                }
            }
            reader.skipWhitespace();
            if (reader.canRead() && reader.peek() == ',') {
                reader.skip();
            } else if (!reader.canRead() || reader.peek() != ']') {
                throw reader.error("Expected end of options");
            }
        }
    }

    private static String readToken(StringReader reader) {
        int start = reader.getCursor();
        while (reader.canRead() && reader.peek() != ',' && reader.peek() != ']' && reader.peek() != ' ') {
            reader.skip();
        }
        return reader.getString().substring(start, reader.getCursor());
    }

    // findEntities
    public List<? extends Entity> m_121160_(CommandSourceStack source) {
        List<Entity> candidates = new ArrayList<>();
        if (kind == 's') {
            if (source.m_81373_() != null) {
                candidates.add(source.m_81373_());
            }
        } else if (kind == 'p' || kind == 'a' || kind == 'r' || kind == 'n') {
            candidates.addAll(source.m_81377_().m_6846_().m_11314_());
        } else {
            for (ServerLevel level : source.m_81377_().m_129785_()) {
                level.m_8583_().forEach(candidates::add);
            }
        }
        Vec3 origin = source.m_81371_();
        List<Entity> result = new ArrayList<>();
        for (Entity e : candidates) {
            // Dead entities are dropped for every kind but @s, so @a misses dead players, which
            // Minecraft's @a includes; a bare name must also equal the profile name exactly, while
            // Minecraft's player lookup by name ignores case.
            if (!e.m_6084_() && kind != 's'
                    || uuid != null && !uuid.equals(e.m_20148_())
                    || kind == 'n' && !(e instanceof ServerPlayer p && p.m_36316_().getName().equals(name))
                    || kind != 'n' && name != null && !e.m_7755_().getString().equals(name)
                    || type != null && type.equals(BuiltInRegistries.f_256780_.m_7981_(e.m_6095_())) == typeInverted
                    || maxDistance != null && (e.m_9236_() != source.m_81372_() || e.m_20238_(origin) > maxDistance * maxDistance)) {
                continue;
            }
            result.add(e);
        }
        switch (sort) {
            case "nearest" -> result.sort(Comparator.comparingDouble(e -> e.m_20238_(origin)));
            case "furthest" -> result.sort(Comparator.comparingDouble((Entity e) -> e.m_20238_(origin)).reversed());
            case "random" -> java.util.Collections.shuffle(result, new java.util.Random(source.m_81377_().m_129921_()));
            default -> {
            }
        }
        return result.size() > limit ? result.subList(0, limit) : result;
    }
}
