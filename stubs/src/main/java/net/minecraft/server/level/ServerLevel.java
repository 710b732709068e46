// Stand-in for Minecraft: a server-side level: its server, spawn point, forced chunks, placed structures, ticking.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final Set<Long> forcedChunks = new HashSet<>();
    private final Map<BlockPos, Structure> structures = new LinkedHashMap<>();
    private BlockPos sharedSpawnPos = new BlockPos(0, 64, 0);
    private float sharedSpawnAngle;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
    }

    // getServer
    @Override
    public MinecraftServer m_7654_() {
        return server;
    }

    // getAllEntities: a snapshot of the entities still in the level
    public Iterable<Entity> m_8583_() {
        List<Entity> all = new ArrayList<>();
        for (Entity e : entities) {
            if (!e.m_213877_()) {
                all.add(e);
            }
        }
        return all;
    }

    // getEntity(UUID)
    public Entity m_8791_(UUID id) {
        for (Entity e : entities) {
            if (!e.m_213877_() && e.m_20148_().equals(id)) {
                return e;
            }
        }
        return null;
    }

    // players
    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity e : entities) {
            if (e instanceof ServerPlayer p && !p.m_213877_()) {
                players.add(p);
            }
        }
        return players;
    }

    // addNewPlayer
    public void m_8834_(ServerPlayer player) {
        m_7967_(player);
    }

    // addDuringTeleport
    public void m_143334_(Entity entity) {
        m_7967_(entity);
    }

    // removePlayerImmediately: out of this level without being removed from the game
    public void m_143261_(ServerPlayer player) {
        if (entities.remove(player)) {
            MinecraftForge.EVENT_BUS.post(new EntityLeaveLevelEvent(player, this));
        }
    }

    // getSharedSpawnPos
    public BlockPos m_220360_() {
        return sharedSpawnPos;
    }

    // getSharedSpawnAngle
    public float m_220361_() {
        return sharedSpawnAngle;
    }

    // setDefaultSpawnPos
    public void m_8733_(BlockPos pos, float angle) {
        sharedSpawnPos = pos;
        sharedSpawnAngle = angle;
    }

    // setDayTime
    public void m_8615_(long time) {
        dayTime = time;
    }

    // setChunkForced: true when the state changed
    public boolean m_8602_(int chunkX, int chunkZ, boolean add) {
        long key = chunkX & 0xFFFFFFFFL | (chunkZ & 0xFFFFFFFFL) << 32;
        return add ? forcedChunks.add(key) : forcedChunks.remove(key);
    }

    // getForcedChunks (packed chunk positions)
    public Set<Long> m_8902_() {
        return forcedChunks;
    }

    // sendParticles: nothing is drawn; the number of players it would reach
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        int reached = 0;
        for (ServerPlayer p : m_6907_()) {
            if (p.m_20275_(x, y, z) < 32.0D * 32.0D) {
                reached++;
            }
        }
        return reached;
    }

    // places a generated structure start at a position (world generation's part)
    public void placeStructure(BlockPos pos, Structure structure) {
        structures.put(pos, structure);
    }

    // findNearestMapStructure: the nearest placed structure in the tag within radius chunks, or null
    public BlockPos m_215011_(TagKey<Structure> tag, BlockPos pos, int radius, boolean skipKnown) {
        BlockPos best = null;
        double bestDist = Double.MAX_VALUE;
        int range = radius * 16;
        for (Map.Entry<BlockPos, Structure> e : structures.entrySet()) {
            Holder.Reference<Structure> holder = m_9598_().m_175515_(Registries.f_256944_).holderOf(e.getValue());
            BlockPos p = e.getKey();
            int dx = p.m_123341_() - pos.m_123341_();
            int dz = p.m_123343_() - pos.m_123343_();
            if (holder == null || !holder.m_203656_(tag) || Math.abs(dx) > range || Math.abs(dz) > range) {
                continue;
            }
            double d = (double) dx * dx + (double) dz * dz;
            if (d < bestDist) {
                bestDist = d;
                best = p;
            }
        }
        return best;
    }

    // tick: world time, then each entity not riding (its passengers after it); removed entities leave
    public void m_8793_(BooleanSupplier haveTime) {
        advanceTime();
        for (Entity e : new ArrayList<>(entities)) {
            if (!e.m_213877_() && !e.m_20159_()) {
                tickWithPassengers(e);
            }
        }
        List<Entity> removed = new ArrayList<>();
        entities.removeIf(e -> e.m_213877_() && removed.add(e));
        removed.forEach(e -> MinecraftForge.EVENT_BUS.post(new EntityLeaveLevelEvent(e, this)));
    }

    private void tickWithPassengers(Entity e) {
        e.m_8119_();
        tickPassengers(e);
    }

    // tickPassenger: each rider ticks as a rider (rideTick: still, then placed on its vehicle), then its own riders
    private void tickPassengers(Entity e) {
        for (Entity passenger : new ArrayList<>(e.m_20197_())) {
            if (!passenger.m_213877_() && passenger.m_20202_() == e) {
                passenger.m_6083_();
                tickPassengers(passenger);
            }
        }
    }
}
