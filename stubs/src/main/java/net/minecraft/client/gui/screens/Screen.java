// Stand-in for Minecraft: a GUI screen with a title.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class Screen {
    protected final Component f_96539_; // title

    protected Screen(Component title) {
        this.f_96539_ = title;
    }
}
