// Stand-in for Minecraft: an animal that can be tamed: owner UUID, tame flag, sitting pose.
package net.minecraft.world.entity;

import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;

public class TamableAnimal extends Animal implements OwnableEntity {
    @Nullable
    private UUID ownerUUID;
    private boolean tame;
    private boolean inSittingPose;

    public TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
    }

    // addAdditionalSaveData: the owner
    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        if (ownerUUID != null) {
            tag.m_128362_("Owner", ownerUUID);
        }
    }

    // readAdditionalSaveData: the owner; an owned animal is tame
    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128403_("Owner")) {
            ownerUUID = tag.m_128342_("Owner");
            tame = true;
        }
    }

    // getOwnerUUID
    @Override
    @Nullable
    public UUID m_21805_() {
        return ownerUUID;
    }

    // setOwnerUUID
    public void m_21816_(@Nullable UUID uuid) {
        ownerUUID = uuid;
    }

    // isTame
    public boolean m_21824_() {
        return tame;
    }

    // setTame
    public void m_7105_(boolean tame) {
        this.tame = tame;
    }

    // isOwnedBy
    public boolean m_21830_(LivingEntity entity) {
        return entity == m_269323_();
    }

    // isInSittingPose
    public boolean m_21827_() {
        return inSittingPose;
    }

    // setInSittingPose
    public void m_21837_(boolean sitting) {
        inSittingPose = sitting;
    }
}
