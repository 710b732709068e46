// Stand-in for TLM: adds and expires a maid's chat bubbles.
package com.github.tartaricacid.touhoulittlemaid.entity.chatbubble;

import com.github.tartaricacid.touhoulittlemaid.entity.chatbubble.implement.TextChatBubbleData;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import net.minecraft.network.chat.Component;

public class ChatBubbleManager {
    private final EntityMaid maid;
    private final ChatBubbleDataCollection chatBubbleDataCollection = new ChatBubbleDataCollection();

    public ChatBubbleManager(EntityMaid maid) {
        this.maid = maid;
    }

    // adds a bubble; returns its key
    public long addChatBubble(IChatBubbleData data) {
        long now = maid.m_9236_().m_46467_();
        chatBubbleDataCollection.removeExpired(now);
        return chatBubbleDataCollection.add(now + data.existTick(), data);
    }

    // adds a text bubble from a lang key; returns its key
    public long addTextChatBubble(String key) {
        return addChatBubble(TextChatBubbleData.type2(Component.m_237115_(key)));
    }

    // adds the lang-key bubble when the timeout tick has passed; returns the next timeout tick
    public long addTextChatBubbleIfTimeout(String key, long timeout) {
        long now = maid.m_9236_().m_46467_();
        if (now < timeout) {
            return timeout;
        }
        addTextChatBubble(key);
        return now + TextChatBubbleData.type2(Component.m_237115_(key)).existTick();
    }

    // live bubble by key, or null once expired
    public IChatBubbleData getChatBubble(long key) {
        chatBubbleDataCollection.removeExpired(maid.m_9236_().m_46467_());
        return chatBubbleDataCollection.get(key);
    }

    // expires old bubbles; called every tick
    public void tick() {
        chatBubbleDataCollection.removeExpired(maid.m_9236_().m_46467_());
    }

    // the live bubbles
    public ChatBubbleDataCollection getChatBubbleDataCollection() {
        return chatBubbleDataCollection;
    }
}
