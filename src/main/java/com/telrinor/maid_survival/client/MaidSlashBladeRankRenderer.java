/*
 * Draws a rank badge above maids after each living-entity render, using a rank texture from the
 * slashblade namespace. onRenderLiving filters down to post-render events for maids whose held
 * item passes TaskSurvivalAssist.isSlashBladeWeapon, and only while the true_power_of_maid mod is
 * loaded. rankSnapshot reads the rank data by reflection into a RankSnapshot, so nothing here
 * links to that mod's classes at compile time. drawTexturedQuad then issues each rectangle of the
 * badge from the texture atlas, with depth testing turned off during the draw and put back
 * afterwards.
 */
package com.telrinor.maid_survival.client;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.telrinor.maid_survival.task.TaskSurvivalAssist;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;
import org.lwjgl.opengl.GL11;

/**
 * Renders a SlashBlade-style rank badge above maids with real SlashBlade rank data.
 */
@Mod.EventBusSubscriber(Dist.CLIENT)
public final class MaidSlashBladeRankRenderer {
    private static final ResourceLocation RANK_IMG = new ResourceLocation("slashblade", "textures/gui/rank.png");

    private MaidSlashBladeRankRenderer() {
    }

    @SubscribeEvent
    public static void onRenderLiving(RenderLivingEvent<?, ?> event) {
        // Only the post-render event draws the badge, so it is drawn once per frame.
        if (!(event instanceof RenderLivingEvent.Post<?, ?>)) {
            return;
        }
        if (!ModList.get().isLoaded("true_power_of_maid")) {
            return;
        }
        if (!(event.getEntity() instanceof EntityMaid maid)) {
            return;
        }
        if (!TaskSurvivalAssist.isSlashBladeWeapon(maid.m_21205_())) {
            return;
        }

        RankSnapshot rank = rankSnapshot(maid);
        // A null snapshot means reflection failed or the maid has no rank data; levels of 0 or
        // below are also skipped, which keeps rankOffset below from going negative.
        if (rank == null || rank.level() <= 0) {
            return;
        }

        PoseStack poseStack = event.getPoseStack();
        // The push makes the translation, rotation and scale below apply only to the badge; the
        // matching pop at the end undoes them for later rendering.
        poseStack.m_85836_();
        poseStack.m_85837_(0.0D, maid.m_20206_() + 0.5F, 0.0D);
        poseStack.m_252781_(Minecraft.m_91087_().m_91290_().m_253208_());
        // Negative x and y flip the axes into screen-style coordinates where y grows downward, and
        // 0.018 shrinks texture pixels to world size, so the 64-pixel-wide badge is about 1.15
        // blocks wide.
        poseStack.m_85841_(-0.018f, -0.018f, 0.018f);

        // The current depth-test state is saved before disabling it, so the badge draws over
        // geometry in front of it and the previous state can be restored afterwards.
        boolean depthTestEnabled = GL11.glIsEnabled(GL11.GL_DEPTH_TEST);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableDepthTest();

        TextureManager textureManager = Minecraft.m_91087_().m_91097_();
        textureManager.m_118506_(RANK_IMG).m_117960_(false, false);
        RenderSystem.setShaderTexture(0, RANK_IMG);

        int x = 8;
        int y = -28;
        // Each rank level has its own 32-pixel row in the texture, so level 1 reads from v=0 and
        // level 3 from v=64.
        int rankOffset = 32 * (rank.level() - 1);
        // For 20 ticks after the last rank rise, the images are taken from a second set 128 pixels
        // to the right; with a rise at tick 1000, that set is used through tick 1019.
        int textOffset = maid.m_9236_().m_46467_() < rank.lastRankRise() + 20L ? 128 : 0;
        // Progress becomes a bar up to 33 pixels wide and an icon fill up to 18 pixels tall; at
        // progress 0.5 the bar is 16 pixels, the fill is 9 and progressIconInv is 8.
        int progress = (int) (33f * rank.progress());
        int progressIcon = (int) (18f * rank.progress());
        int progressIconInv = 17 - progressIcon;

        // Draws the full rank image, then a slice of the same row showing progress, then the bar
        // background at v=240 below the badge, then the filled bar at v=224 cut to the progress
        // width.
        drawTexturedQuad(poseStack, x, y, textOffset + 64, rankOffset, 64, 32, 0.0f);
        // The slice starts progressIconInv + 7 pixels down on both screen and texture, so the fill
        // grows upward from the bottom; at progress 0.5 it starts 15 pixels down and is 9 pixels
        // tall.
        drawTexturedQuad(poseStack, x, y + progressIconInv + 7, textOffset, rankOffset + progressIconInv + 7, 64, progressIcon, 0.0f);
        drawTexturedQuad(poseStack, x, y + 32, 0, 240, 64, 16, 0.0f);
        drawTexturedQuad(poseStack, x + 16, y + 32, 16, 224, progress, 16, 0.0f);

        if (depthTestEnabled) {
            RenderSystem.enableDepthTest();
        } else {
            RenderSystem.disableDepthTest();
        }
        poseStack.m_85849_();
    }

    /**
     * Looks up the rank capability by class and field name and calls its methods reflectively; any
     * missing class, field or method, or a linkage error, returns null, and the badge is then
     * silently skipped.
     */
    private static RankSnapshot rankSnapshot(EntityMaid maid) {
        try {
            Class<?> provider = Class.forName("mods.flammpfeil.slashblade.capability.concentrationrank.CapabilityConcentrationRank");
            Object capability = provider.getField("RANK_POINT").get(null);
            Class<?> capabilityClass = Class.forName("net.minecraftforge.common.capabilities.Capability");
            Object lazyOptional = EntityMaid.class.getMethod("getCapability", capabilityClass).invoke(maid, capability);
            // The null is wrapped in an array so that the varargs invoke passes null as the single
            // argument to orElse instead of treating it as the whole argument list.
            Object rankPoint = lazyOptional.getClass().getMethod("orElse", Object.class).invoke(lazyOptional, new Object[]{null});
            if (rankPoint == null) {
                return null;
            }
            // The same time value is passed to getRank and getRankProgress, so level and progress
            // describe one moment.
            long now = maid.m_9236_().m_46467_();
            Object rank = rankPoint.getClass().getMethod("getRank", long.class).invoke(rankPoint, now);
            int level = rank.getClass().getField("level").getInt(rank);
            float progress = ((Number) rankPoint.getClass().getMethod("getRankProgress", long.class).invoke(rankPoint, now)).floatValue();
            long lastRankRise = ((Number) rankPoint.getClass().getMethod("getLastRankRise").invoke(rankPoint)).longValue();
            return new RankSnapshot(level, progress, lastRankRise);
        } catch (ReflectiveOperationException | LinkageError ignored) {
            return null;
        }
    }

    private static void drawTexturedQuad(PoseStack poseStack, int x, int y, int u, int v, int width, int height, float zLevel) {
        // 0.00390625 is 1/256, which turns pixel coordinates on a 256-pixel texture into 0 to 1
        // UVs; v=240, for example, becomes 0.9375.
        float uvScale = 0.00390625F;
        RenderSystem.setShader(GameRenderer::m_172817_);
        Tesselator tesselator = Tesselator.m_85913_();
        BufferBuilder buffer = tesselator.m_85915_();
        buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85817_);
        Matrix4f matrix = poseStack.m_85850_().m_252922_();
        // Vertices run bottom-left, bottom-right, top-right, top-left, and each texture coordinate
        // matches its corner so the image is not mirrored.
        buffer.m_252986_(matrix, x, y + height, zLevel).m_7421_(u * uvScale, (v + height) * uvScale).m_5752_();
        buffer.m_252986_(matrix, x + width, y + height, zLevel).m_7421_((u + width) * uvScale, (v + height) * uvScale).m_5752_();
        buffer.m_252986_(matrix, x + width, y, zLevel).m_7421_((u + width) * uvScale, v * uvScale).m_5752_();
        buffer.m_252986_(matrix, x, y, zLevel).m_7421_(u * uvScale, v * uvScale).m_5752_();
        // Ending the buffer and uploading it right away makes each quad its own draw, using the
        // shader and texture set just before.
        BufferUploader.m_231202_(buffer.m_231175_());
    }

    private record RankSnapshot(int level, float progress, long lastRankRise) {
    }
}
