// Stand-in for Minecraft: something that receives command feedback.
package net.minecraft.commands;

import net.minecraft.network.chat.Component;

public interface CommandSource {
    CommandSource f_80164_ = new CommandSource() { // NULL: drops everything
        public void m_213846_(Component component) {
        }

        public boolean m_6999_() {
            return false;
        }

        public boolean m_7028_() {
            return false;
        }

        public boolean m_6102_() {
            return false;
        }
    };

    // sendSystemMessage
    void m_213846_(Component component);

    // acceptsSuccess
    boolean m_6999_();

    // acceptsFailure
    boolean m_7028_();

    // shouldInformAdmins
    boolean m_6102_();
}
