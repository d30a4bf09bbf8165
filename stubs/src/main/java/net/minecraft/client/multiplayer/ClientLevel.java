// Stand-in for Minecraft's ClientLevel: the client's copy of a level (isClientSide), its players and sky effects.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.flag.FeatureFlagSet;

public class ClientLevel extends Level {
    private final ResourceLocation effectsId;
    private final FeatureFlagSet enabledFeatures;

    /** A client level for a dimension whose type names the given sky effects id. */
    public ClientLevel(ResourceKey<Level> dimension, ResourceLocation effectsId, long seed, FeatureFlagSet enabledFeatures) {
        super(dimension, true, seed);
        this.effectsId = effectsId;
        this.enabledFeatures = enabledFeatures;
    }

    public ClientLevel(ResourceKey<Level> dimension, long seed) {
        this(dimension, dimension.m_135782_(), seed, FeatureFlagSet.vanilla());
    }

    /** The client's copy of a server level: same dimension, seed and sky effects id. */
    public static ClientLevel of(net.minecraft.server.level.ServerLevel level) {
        return new ClientLevel(level.m_46472_(), level.m_6042_().f_63837_(), level.m_7328_(), FeatureFlagSet.vanilla());
    }

    /** players */
    @Override
    public List<AbstractClientPlayer> m_6907_() {
        List<AbstractClientPlayer> out = new ArrayList<>();
        for (Entity e : allEntities()) if (e instanceof AbstractClientPlayer p) out.add(p);
        return out;
    }

    /** addEntity(id, entity): the entity joins this level under that network id. */
    public void m_104630_(int id, Entity entity) {
        Entity old = m_6815_(id);
        if (old != null && old != entity) m_171642_(id, Entity.RemovalReason.DISCARDED);
        entity.m_20234_(id);
        m_7967_(entity);
    }

    /** removeEntity(id, reason) */
    public void m_171642_(int id, Entity.RemovalReason reason) {
        Entity entity = m_6815_(id);
        if (entity == null) return;
        entity.m_142687_(reason);
        removeEntity(entity);
    }

    /** effects: the registered sky effects for this level's effects id, else plain overworld-like effects. */
    public DimensionSpecialEffects m_104583_() {
        DimensionSpecialEffects effects = DimensionSpecialEffects.forId(effectsId);
        return effects != null ? effects : PlainEffects.INSTANCE;
    }

    public ResourceLocation effectsId() { return effectsId; }

    /** enabledFeatures */
    public FeatureFlagSet m_246046_() { return enabledFeatures; }

    /** Follows the server's clock for this dimension, as the time packet does. */
    public void syncTime(long gameTime, long dayTime) {
        this.gameTime = gameTime;
        this.dayTime = dayTime;
    }

    /** The client tick: every entity in the level ticks, removed ones leave. */
    public void tickClient() {
        gameTime++;
        for (Entity e : allEntities()) if (!e.m_213877_()) e.m_8119_();
        purgeRemovedEntities();
    }

    private static final class PlainEffects extends DimensionSpecialEffects {
        static final PlainEffects INSTANCE = new PlainEffects();
        PlainEffects() { super(192.0F, true, SkyType.NORMAL, false, false); }
        @Override public Vec3 m_5927_(Vec3 fogColor, float sunHeight) { return fogColor.m_82542_(sunHeight * 0.94F + 0.06F, sunHeight * 0.94F + 0.06F, sunHeight * 0.91F + 0.09F); }
        @Override public boolean m_5781_(int x, int y) { return false; }
    }
}
