// Stand-in for Minecraft: a mob: AI switch, target, navigation and controls, home restriction, leash.
package net.minecraft.world.entity;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.control.JumpControl;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;

public class Mob extends LivingEntity {
    protected LookControl f_21365_; // lookControl
    protected MoveControl f_21342_; // moveControl
    protected JumpControl f_21343_; // jumpControl
    protected PathNavigation f_21344_; // navigation
    @Nullable
    private LivingEntity target;
    private boolean noAi;
    private BlockPos restrictCenter = new BlockPos(0, 0, 0);
    private float restrictRadius = -1.0F;
    @Nullable
    private Entity leashHolder;

    public Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.f_21365_ = new LookControl(this);
        this.f_21342_ = new MoveControl(this);
        this.f_21343_ = new JumpControl(this);
        this.f_21344_ = m_6037_(level);
    }

    // createNavigation
    protected PathNavigation m_6037_(Level level) {
        return new GroundPathNavigation(this, level);
    }

    // getNavigation
    public PathNavigation m_21573_() {
        return f_21344_;
    }

    // getLookControl
    public LookControl m_21563_() {
        return f_21365_;
    }

    // getMoveControl
    public MoveControl m_21566_() {
        return f_21342_;
    }

    // getJumpControl
    public JumpControl m_21569_() {
        return f_21343_;
    }

    // getViewYRot: a mob looks where its head (turned by its look control) faces
    @Override
    protected float viewYRot(float partial) {
        return f_20886_ + (f_20885_ - f_20886_) * partial;
    }

    // getTarget
    @Nullable
    public LivingEntity m_5448_() {
        return target;
    }

    // setTarget: Forge change-target event, cancel keeps the old target
    public void m_6710_(@Nullable LivingEntity target) {
        LivingChangeTargetEvent event = new LivingChangeTargetEvent(this, target, LivingChangeTargetEvent.LivingTargetType.MOB_TARGET);
        if (!MinecraftForge.EVENT_BUS.post(event)) {
            this.target = event.getNewTarget();
        }
    }

    // isNoAi
    public boolean m_21525_() {
        return noAi;
    }

    // setNoAi
    public void m_21557_(boolean noAi) {
        this.noAi = noAi;
    }

    // isWithinMeleeAttackRange: target within reach of this mob's width
    public boolean m_217066_(LivingEntity target) {
        double reach = m_20205_() * 2.0F * m_20205_() * 2.0F + target.m_20205_();
        return m_20275_(target.m_20185_(), target.m_20186_(), target.m_20189_()) <= reach;
    }

    // ---- home restriction ----

    // isWithinRestriction(pos)
    public boolean m_21444_(BlockPos pos) {
        return restrictRadius == -1.0F || restrictCenter.m_123331_(pos) < (double) (restrictRadius * restrictRadius);
    }

    // restrictTo
    public void m_21446_(BlockPos center, int radius) {
        restrictCenter = center;
        restrictRadius = radius;
    }

    // getRestrictCenter
    public BlockPos m_21534_() {
        return restrictCenter;
    }

    // getRestrictRadius
    public float m_21535_() {
        return restrictRadius;
    }

    // hasRestriction
    public boolean m_21536_() {
        return restrictRadius != -1.0F;
    }

    // ---- leash ----

    // isLeashed
    public boolean m_21523_() {
        return leashHolder != null;
    }

    // getLeashHolder
    @Nullable
    public Entity m_21524_() {
        return leashHolder;
    }

    // setLeashedTo
    public void m_21463_(Entity holder, boolean broadcast) {
        leashHolder = holder;
    }

    // dropLeash: lets go, dropping a lead item when asked
    public void m_21455_(boolean broadcast, boolean dropLead) {
        if (leashHolder != null) {
            leashHolder = null;
            if (dropLead && !m_9236_().f_46443_) {
                m_19998_(Items.f_42655_);
            }
        }
    }

    // tickLeash: a lead snaps when the holder is gone or more than 10 blocks away
    protected void m_6119_() {
        if (leashHolder != null && (!leashHolder.m_6084_() || leashHolder.m_9236_() != m_9236_() || m_20270_(leashHolder) > 10.0F)) {
            m_21455_(true, true);
        }
    }

    // ---- interaction and tick ----

    // interact: the mob's own reaction
    @Override
    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        return m_21224_() ? InteractionResult.PASS : m_6071_(player, hand);
    }

    // mobInteract
    protected InteractionResult m_6071_(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!m_9236_().f_46443_) {
            m_6119_();
        }
    }

    // serverAiStep: navigation, the mob's own AI step, then move, look and jump controls
    @Override
    protected void m_6140_() {
        if (noAi) {
            return;
        }
        f_21344_.m_7638_();
        m_8024_();
        f_21342_.m_8126_();
        f_21365_.m_8128_();
        f_21343_.m_8124_();
    }

    // customServerAiStep: brain-driven mobs tick their brain here
    protected void m_8024_() {
    }
}
