// Stand-in for Minecraft: textures by id, made on first use.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class TextureManager {
    private final Map<ResourceLocation, AbstractTexture> byPath = new HashMap<>();

    // getTexture
    public AbstractTexture m_118506_(ResourceLocation id) {
        return byPath.computeIfAbsent(id, k -> new AbstractTexture());
    }
}
