// Stand-in for TLM: a text chat bubble; the text is the private field "text".
package com.github.tartaricacid.touhoulittlemaid.entity.chatbubble.implement;

import com.github.tartaricacid.touhoulittlemaid.entity.chatbubble.IChatBubbleData;
import net.minecraft.network.chat.Component;

public class TextChatBubbleData implements IChatBubbleData {
    private static final int DEFAULT_EXIST_TICK = 200;
    private final int existTick;
    private final Component text;
    private final String type;

    private TextChatBubbleData(int existTick, Component text, String type) {
        this.existTick = existTick;
        this.text = text;
        this.type = type;
    }

    // text bubble of style type 1
    public static TextChatBubbleData type1(Component text) {
        return new TextChatBubbleData(DEFAULT_EXIST_TICK, text, "type_1");
    }

    // text bubble of style type 2
    public static TextChatBubbleData type2(Component text) {
        return new TextChatBubbleData(DEFAULT_EXIST_TICK, text, "type_2");
    }

    @Override
    public int existTick() {
        return existTick;
    }
}
