// Stand-in for TLM: holds the registered maid animation states and picks the one that applies.
package com.github.tartaricacid.touhoulittlemaid.client.animation.gecko;

import com.github.tartaricacid.touhoulittlemaid.api.entity.IMaid;
import com.github.tartaricacid.touhoulittlemaid.geckolib3.core.event.predicate.AnimationEvent;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;

public final class AnimationManager {
    private static final AnimationManager INSTANCE = new AnimationManager();
    private final List<AnimationState> states = new ArrayList<>();

    // the single manager
    public static AnimationManager getInstance() {
        return INSTANCE;
    }

    // adds a state
    public void register(AnimationState state) {
        states.add(state);
    }

    // registered states
    public List<AnimationState> getStates() {
        return states;
    }

    // highest-priority state whose predicate holds
    public Optional<AnimationState> select(IMaid maid, AnimationEvent<?> event) {
        return states.stream().filter(s -> s.test(maid, event)).max(Comparator.comparingInt(AnimationState::getPriority));
    }
}
