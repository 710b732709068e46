// Stand-in for Minecraft: text style (colour plus formats).
package net.minecraft.network.chat;

import java.util.EnumSet;
import java.util.Set;
import net.minecraft.ChatFormatting;

public class Style {
    public static final Style f_131099_ = new Style(null, EnumSet.noneOf(ChatFormatting.class)); // EMPTY
    private final ChatFormatting color;
    private final Set<ChatFormatting> formats;

    private Style(ChatFormatting color, Set<ChatFormatting> formats) {
        this.color = color;
        this.formats = formats;
    }

    // applyFormat: a colour replaces the colour, a format is added, RESET clears
    public Style m_131157_(ChatFormatting format) {
        if (format == ChatFormatting.RESET) {
            return f_131099_;
        }
        Set<ChatFormatting> f = formats.isEmpty() ? EnumSet.noneOf(ChatFormatting.class) : EnumSet.copyOf(formats);
        if (format.m_126664_()) {
            return new Style(format, f);
        }
        f.add(format);
        return new Style(color, f);
    }

    // getColor (as the formatting colour here)
    public ChatFormatting m_131135_() {
        return color;
    }

    Set<ChatFormatting> formats() {
        return formats;
    }

    @Override
    public String toString() {
        return "Style{color=" + color + ", formats=" + formats + "}";
    }
}
