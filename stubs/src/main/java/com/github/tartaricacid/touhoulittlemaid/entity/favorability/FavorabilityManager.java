// Stand-in for TLM: a maid's favorability points and the level they reach.
package com.github.tartaricacid.touhoulittlemaid.entity.favorability;

public class FavorabilityManager {
    // points needed for levels 1, 2 and 3
    private static final int[] LEVEL_POINTS = {64, 192, 384};
    private int favorability;

    // current points
    public int getFavorability() {
        return favorability;
    }

    // sets the points (not below 0)
    public void setFavorability(int favorability) {
        this.favorability = Math.max(0, favorability);
    }

    // adds points (may be negative)
    public void add(int points) {
        setFavorability(favorability + points);
    }

    // level 0 to 3 reached by the points
    public int getLevel() {
        int level = 0;
        while (level < LEVEL_POINTS.length && favorability >= LEVEL_POINTS[level]) {
            level++;
        }
        return level;
    }
}
