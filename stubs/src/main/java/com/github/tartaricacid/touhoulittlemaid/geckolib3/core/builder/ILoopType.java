// Stand-in for TLM: loop mode of a Gecko animation (TLM's bundled geckolib3 core).
package com.github.tartaricacid.touhoulittlemaid.geckolib3.core.builder;

public interface ILoopType {
    // built-in loop modes
    enum EDefaultLoopTypes implements ILoopType {
        LOOP, PLAY_ONCE, HOLD_ON_LAST_FRAME
    }
}
