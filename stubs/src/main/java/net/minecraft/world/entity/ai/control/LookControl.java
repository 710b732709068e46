// Stand-in for Minecraft: turns a mob's head toward a point, a few degrees per tick.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class LookControl {
    protected final Mob mob;
    protected float yMaxRotSpeed;
    protected float xMaxRotAngle;
    protected int lookAtCooldown;
    protected double wantedX;
    protected double wantedY;
    protected double wantedZ;

    public LookControl(Mob mob) {
        this.mob = mob;
    }

    // setLookAt(x, y, z) with the default turn speeds
    public void m_24946_(double x, double y, double z) {
        m_24950_(x, y, z, 10.0F, 40.0F);
    }

    // setLookAt(entity eyes, maxYRot, maxXRot)
    public void m_24960_(Entity entity, float maxYRot, float maxXRot) {
        m_24950_(entity.m_20185_(), entity.m_20186_() + entity.m_20192_(), entity.m_20189_(), maxYRot, maxXRot);
    }

    // setLookAt(x, y, z, maxYRot, maxXRot)
    public void m_24950_(double x, double y, double z, float maxYRot, float maxXRot) {
        wantedX = x;
        wantedY = y;
        wantedZ = z;
        yMaxRotSpeed = maxYRot;
        xMaxRotAngle = maxXRot;
        lookAtCooldown = 2;
    }

    // tick: while a look target is fresh the head turns toward it, otherwise back toward the body
    public void m_8128_() {
        if (lookAtCooldown > 0) {
            lookAtCooldown--;
            double dx = wantedX - mob.m_20185_();
            double dy = wantedY - (mob.m_20186_() + mob.m_20192_());
            double dz = wantedZ - mob.m_20189_();
            double horizontal = Math.sqrt(dx * dx + dz * dz);
            if (horizontal > 1.0E-5D || Math.abs(dy) > 1.0E-5D) {
                float yaw = (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0D);
                float pitch = (float) -Math.toDegrees(Math.atan2(dy, horizontal));
                mob.f_20885_ = rotateTowards(mob.f_20885_, yaw, yMaxRotSpeed);
                mob.m_146926_(rotateTowards(mob.m_146909_(), pitch, xMaxRotAngle));
            }
        } else {
            mob.f_20885_ = rotateTowards(mob.f_20885_, mob.f_20883_, 10.0F);
        }
    }

    private static float rotateTowards(float from, float to, float maxDelta) {
        float delta = ((to - from) % 360.0F + 540.0F) % 360.0F - 180.0F;
        return from + Math.max(-maxDelta, Math.min(maxDelta, delta));
    }
}
