// Stand-in for TLM: one chat bubble shown over a maid.
package com.github.tartaricacid.touhoulittlemaid.entity.chatbubble;

public interface IChatBubbleData {
    // ticks the bubble stays
    int existTick();
}
