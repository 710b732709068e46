// Stand-in for TLM: the registered edible blocks.
package com.github.tartaricacid.touhoulittlemaid.entity.ai.edible;

import com.github.tartaricacid.touhoulittlemaid.api.block.IMaidEdibleBlock;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MaidEdibleBlockManager {
    private static final List<IMaidEdibleBlock> EDIBLE_BLOCKS = new ArrayList<>();

    private MaidEdibleBlockManager() {
    }

    // adds an edible block
    public static void register(IMaidEdibleBlock edibleBlock) {
        EDIBLE_BLOCKS.add(edibleBlock);
    }

    // every edible block
    public static List<IMaidEdibleBlock> getEdibleBlocks() {
        return Collections.unmodifiableList(EDIBLE_BLOCKS);
    }
}
