// Stand-in for TLM: whether the maid means to swim (then she moves through water).
package com.github.tartaricacid.touhoulittlemaid.entity.passive;

public class MaidSwimManager {
    private boolean wantToSwim;

    // whether she swims
    public boolean wantToSwim() {
        return wantToSwim;
    }

    // sets whether she swims
    public void setWantToSwim(boolean wantToSwim) {
        this.wantToSwim = wantToSwim;
    }
}
