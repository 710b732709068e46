// Stand-in for Minecraft: steers a mob toward a wanted position at its movement speed.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class MoveControl {
    protected final Mob f_24974_; // mob
    protected double f_24975_; // wantedX
    protected double f_24976_; // wantedY
    protected double f_24977_; // wantedZ
    protected double f_24978_; // speedModifier
    protected Operation operation = Operation.WAIT;

    public MoveControl(Mob mob) {
        this.f_24974_ = mob;
    }

    // setWantedPosition
    public void m_6849_(double x, double y, double z, double speed) {
        f_24975_ = x;
        f_24976_ = y;
        f_24977_ = z;
        f_24978_ = speed;
        operation = Operation.MOVE_TO;
    }

    // tick: turns toward the wanted point and walks forward at speedModifier times the movement speed (forward input is cleared when nothing is wanted); jumps toward a point above step height
    public void m_8126_() {
        if (operation != Operation.MOVE_TO) {
            f_24974_.m_21564_(0.0F);
            return;
        }
        operation = Operation.WAIT;
        double dx = f_24975_ - f_24974_.m_20185_();
        double dy = f_24976_ - f_24974_.m_20186_();
        double dz = f_24977_ - f_24974_.m_20189_();
        if (dx * dx + dy * dy + dz * dz < 2.5E-7D) {
            f_24974_.m_21564_(0.0F);
            return;
        }
        float yaw = (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0D);
        float turn = ((yaw - f_24974_.m_146908_()) % 360.0F + 540.0F) % 360.0F - 180.0F;
        f_24974_.m_146922_(f_24974_.m_146908_() + Math.max(-90.0F, Math.min(90.0F, turn)));
        float speed = (float) (f_24978_ * f_24974_.m_21133_(Attributes.f_22279_));
        f_24974_.m_7910_(speed);
        f_24974_.m_21564_(speed);
        if (dy > f_24974_.m_274421_() && dx * dx + dz * dz < Math.max(1.0F, f_24974_.m_20205_())) {
            f_24974_.m_21569_().m_24901_();
        }
    }

    public enum Operation {
        WAIT,
        MOVE_TO
    }
}
