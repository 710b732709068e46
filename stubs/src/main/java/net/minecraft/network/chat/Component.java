// Stand-in for Minecraft: chat text component.
package net.minecraft.network.chat;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.List;
import net.minecraft.ChatFormatting;

public interface Component {
    // getStyle
    Style m_7383_();

    // getSiblings
    List<Component> m_7360_();

    // plain text of this component and its siblings
    String getString();

    // literal
    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    // translatable
    static MutableComponent m_237115_(String key) {
        return new MutableComponent(null, key, new Object[0]);
    }

    // translatable with arguments
    static MutableComponent m_237110_(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

    // empty
    static MutableComponent m_237119_() {
        return m_237113_("");
    }

    class Serializer {
        // toJson
        public static String m_130703_(Component component) {
            return toTree(component).toString();
        }

        private static JsonObject toTree(Component c) {
            JsonObject o = new JsonObject();
            // Only literal and translatable contents are written here, while Minecraft's
            // serializer also handles keybind, score, selector and NBT contents.
            if (c instanceof MutableComponent m && m.key() != null) {
                o.addProperty("translate", m.key());
                if (m.args().length > 0) {
                    JsonArray with = new JsonArray();
                    for (Object a : m.args()) {
                        if (a instanceof Component ac) {
                            with.add(toTree(ac));
                        } else {
                            with.add(String.valueOf(a));
                        }
                    }
                    o.add("with", with);
                }
            } else {
                o.addProperty("text", c instanceof MutableComponent m ? m.text() : c.getString());
            }
            Style s = c.m_7383_();
            if (s.m_131135_() != null) {
                o.addProperty("color", s.m_131135_().m_126666_());
            }
            for (ChatFormatting f : s.formats()) {
                o.addProperty(f.m_126666_(), true);
            }
            if (!c.m_7360_().isEmpty()) {
                JsonArray extra = new JsonArray();
                c.m_7360_().forEach(x -> extra.add(toTree(x)));
                o.add("extra", extra);
            }
            return o;
        }
    }
}
