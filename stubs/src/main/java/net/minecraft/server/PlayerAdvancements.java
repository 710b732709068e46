// Stand-in for Minecraft: one player's advancement progress.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.server.level.ServerPlayer;

public class PlayerAdvancements {
    private final ServerPlayer player;
    private final Map<Advancement, AdvancementProgress> progress = new LinkedHashMap<>();

    public PlayerAdvancements(ServerPlayer player) {
        this.player = player;
    }

    // getOrStartProgress
    public AdvancementProgress m_135996_(Advancement advancement) {
        return progress.computeIfAbsent(advancement, a -> new AdvancementProgress(a.criteria()));
    }

    // award: grants one criterion; true when it was newly granted
    public boolean m_135988_(Advancement advancement, String criterion) {
        boolean granted = m_135996_(advancement).m_8196_(criterion);
        // This stub only logs, while Minecraft also hands out rewards and may announce it in chat,
        // and does so only on the first completion.
        if (granted && m_135996_(advancement).m_8193_()) {
            org.slf4j.LoggerFactory.getLogger(PlayerAdvancements.class).info("{} has made the advancement [{}]",
                    player.m_36316_().getName(), advancement.m_138327_());
        }
        return granted;
    }
}
