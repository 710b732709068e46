// Stand-in for TLM: a maid-like entity seen by the renderer and animations.
package com.github.tartaricacid.touhoulittlemaid.api.entity;

import net.minecraft.world.entity.Mob;

public interface IMaid {
    // the entity itself
    Mob asEntity();
}
