// Stand-in for TLM: a maid's live chat bubbles keyed by expiry game time.
package com.github.tartaricacid.touhoulittlemaid.entity.chatbubble;

import java.util.TreeMap;

public class ChatBubbleDataCollection {
    private final TreeMap<Long, IChatBubbleData> bubbles = new TreeMap<>();

    // adds a bubble expiring at the given tick (moved to the next free key); returns its key
    public long add(long expireTick, IChatBubbleData data) {
        long key = bubbles.isEmpty() ? expireTick : Math.max(expireTick, bubbles.lastKey() + 1);
        bubbles.put(key, data);
        return key;
    }

    // bubble by key, or null
    public IChatBubbleData get(long key) {
        return bubbles.get(key);
    }

    // drops bubbles expired at the given tick
    public void removeExpired(long now) {
        bubbles.headMap(now, true).clear();
    }

    // whether no bubble is shown
    public boolean isEmpty() {
        return bubbles.isEmpty();
    }

    // bubble with the largest key (the newest), or null
    public IChatBubbleData getLast() {
        return bubbles.isEmpty() ? null : bubbles.lastEntry().getValue();
    }
}
