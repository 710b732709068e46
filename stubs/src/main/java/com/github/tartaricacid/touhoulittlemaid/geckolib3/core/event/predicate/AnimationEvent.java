// Stand-in for TLM: the animation tick facts passed to animation predicates (TLM's bundled geckolib3 core).
package com.github.tartaricacid.touhoulittlemaid.geckolib3.core.event.predicate;

public class AnimationEvent<T> {
    private final T animatable;
    private final float limbSwingAmount;

    public AnimationEvent(T animatable, float limbSwingAmount) {
        this.animatable = animatable;
        this.limbSwingAmount = limbSwingAmount;
    }

    // the animated object
    public T getAnimatable() {
        return animatable;
    }

    // walk cycle strength
    public float getLimbSwingAmount() {
        return limbSwingAmount;
    }
}
