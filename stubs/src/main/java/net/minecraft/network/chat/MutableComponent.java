// Stand-in for Minecraft: a component with literal or translatable contents, a style and siblings.
package net.minecraft.network.chat;

import net.minecraft.locale.Language;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String text;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.f_131099_;

    MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    String text() {
        return text;
    }

    String key() {
        return key;
    }

    Object[] args() {
        return args;
    }

    // withStyle(ChatFormatting)
    public MutableComponent m_130940_(ChatFormatting format) {
        style = style.m_131157_(format);
        return this;
    }

    // append
    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    @Override
    public Style m_7383_() {
        return style;
    }

    @Override
    public List<Component> m_7360_() {
        return siblings;
    }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder();
        if (key == null) {
            sb.append(text);
        } else if (Language.getInstance().get(key) != null) {
            // String.format throws on a pattern it cannot fill, such as %d or too few arguments,
            // while Minecraft parses only %s-style slots and shows the raw text on a bad pattern.
            sb.append(String.format(Language.getInstance().get(key),
                    Arrays.stream(args).map(a -> a instanceof Component c ? c.getString() : a).toArray()));
        } else {
            // a key no lang file holds: the key, then its arguments
            sb.append(key);
            // Minecraft shows only the key here, so the bracketed argument list exists only in
            // this stub.
            if (args.length > 0) {
                sb.append(Arrays.stream(args).map(a -> a instanceof Component c ? c.getString() : String.valueOf(a))
                        .collect(Collectors.joining(", ", "[", "]")));
            }
        }
        siblings.forEach(s -> sb.append(s.getString()));
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MutableComponent m && java.util.Objects.equals(text, m.text) && java.util.Objects.equals(key, m.key)
                && Arrays.equals(args, m.args) && siblings.equals(m.siblings) && style.toString().equals(m.style.toString());
    }

    @Override
    public int hashCode() {
        return getString().hashCode();
    }

    @Override
    public String toString() {
        // Style and siblings are left out, while Minecraft appends them in brackets when present.
        return key == null ? "literal{" + text + "}" : "translation{key='" + key + "', args=" + Arrays.toString(args) + "}";
    }
}
