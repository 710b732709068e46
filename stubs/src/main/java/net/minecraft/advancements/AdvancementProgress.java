// Stand-in for Minecraft: which criteria of an advancement a player has done.
package net.minecraft.advancements;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class AdvancementProgress {
    private final List<String> criteria;
    private final Set<String> done = new LinkedHashSet<>();

    public AdvancementProgress(List<String> criteria) {
        this.criteria = criteria;
    }

    // grantProgress: false when unknown or already done
    public boolean m_8196_(String criterion) {
        return criteria.contains(criterion) && done.add(criterion);
    }

    // isDone
    public boolean m_8193_() {
        return !criteria.isEmpty() && done.containsAll(criteria);
    }

    // getRemainingCriteria: a fresh list
    public Iterable<String> m_8219_() {
        List<String> left = new ArrayList<>(criteria);
        left.removeAll(done);
        return left;
    }
}
