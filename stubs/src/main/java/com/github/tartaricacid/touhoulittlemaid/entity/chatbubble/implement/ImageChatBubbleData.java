// Stand-in for TLM: a chat bubble showing one image.
package com.github.tartaricacid.touhoulittlemaid.entity.chatbubble.implement;

import com.github.tartaricacid.touhoulittlemaid.entity.chatbubble.IChatBubbleData;
import net.minecraft.resources.ResourceLocation;

/**
 * Bubble holding one image and its size; it always lasts 200 ticks.
 */
public class ImageChatBubbleData implements IChatBubbleData {
    private static final int DEFAULT_EXIST_TICK = 200;
    private final ResourceLocation image;
    private final int width;
    private final int height;

    private ImageChatBubbleData(ResourceLocation image, int width, int height) {
        this.image = image;
        this.width = width;
        this.height = height;
    }

    // bubble with one image of the given size
    public static ImageChatBubbleData singleImage(ResourceLocation image, int width, int height) {
        return new ImageChatBubbleData(image, width, height);
    }

    @Override
    public int existTick() {
        return DEFAULT_EXIST_TICK;
    }
}
