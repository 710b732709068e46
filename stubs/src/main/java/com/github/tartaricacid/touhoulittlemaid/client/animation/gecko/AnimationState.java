// Stand-in for TLM: a named maid animation chosen when its predicate holds; higher priority wins.
package com.github.tartaricacid.touhoulittlemaid.client.animation.gecko;

import com.github.tartaricacid.touhoulittlemaid.api.entity.IMaid;
import com.github.tartaricacid.touhoulittlemaid.geckolib3.core.builder.ILoopType;
import com.github.tartaricacid.touhoulittlemaid.geckolib3.core.event.predicate.AnimationEvent;
import java.util.function.BiPredicate;

public class AnimationState {
    private final String animationName;
    private final ILoopType loopType;
    private final int priority;
    private final BiPredicate<IMaid, AnimationEvent<?>> predicate;

    public AnimationState(String animationName, ILoopType loopType, int priority, BiPredicate<IMaid, AnimationEvent<?>> predicate) {
        this.animationName = animationName;
        this.loopType = loopType;
        this.priority = priority;
        this.predicate = predicate;
    }

    // animation name
    public String getAnimationName() {
        return animationName;
    }

    // loop mode
    public ILoopType getLoopType() {
        return loopType;
    }

    // priority among matching states
    public int getPriority() {
        return priority;
    }

    // whether the state applies to the maid now
    public boolean test(IMaid maid, AnimationEvent<?> event) {
        return predicate.test(maid, event);
    }
}
