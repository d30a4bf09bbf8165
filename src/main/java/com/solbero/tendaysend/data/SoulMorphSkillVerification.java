/*
 * Exercises SoulMorphSkills on a development save. For each ranged form it selects the form, fires
 * once, and finds the new projectile by comparing the owned projectiles nearby before and after.
 * It then checks the creeper fuse, casting with no morph, flight granted by three flying forms and
 * restored on stop, and that flight gained in creative mode does not carry into survival. Every
 * projectile created goes into cleanup, so finally can discard them and stop the morph even when a
 * check throws.
 */
package com.solbero.tendaysend.data;

import com.solbero.tendaysend.echo.SoulMorph;
import com.solbero.tendaysend.echo.SoulMorphSkills;
import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.projectile.DragonFireball;
import net.minecraft.world.entity.projectile.LargeFireball;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.SmallFireball;
import net.minecraft.world.entity.projectile.Snowball;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.entity.projectile.WitherSkull;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.loading.FMLEnvironment;

/** Isolated-save-only automated acceptance harness. */
public final class SoulMorphSkillVerification {
    private static void require(boolean value, String message) {
        if (!value) throw new IllegalStateException("SOUL_MORPH_SKILLS FAIL: " + message);
    }

    public static void run(ServerPlayer p) {
        String worldPath = p.m_20194_().m_129843_(LevelResource.f_78182_).toString();
        if (FMLEnvironment.production || !worldPath.contains("echo-visual-acceptance")) throw new IllegalStateException("Isolated development save required");
        // LinkedHashMap keeps insertion order, so forms are tested, and failures reported, in a
        // fixed sequence; three forms share Arrow.
        LinkedHashMap<String, Class<? extends Projectile>> cases = new LinkedHashMap<>();
        cases.put("ender_dragon", DragonFireball.class); cases.put("wither", WitherSkull.class);
        cases.put("blaze", SmallFireball.class); cases.put("ghast", LargeFireball.class);
        cases.put("skeleton", Arrow.class); cases.put("stray", Arrow.class); cases.put("pillager", Arrow.class);
        cases.put("snow_golem", Snowball.class); cases.put("witch", ThrownPotion.class);
        List<Entity> cleanup = new ArrayList<>();
        try {
            EchoData.tag(p).m_128473_("OverloadEchoLockTicks");
            for (var entry : cases.entrySet()) {
                String id = "minecraft:" + entry.getKey();
                EchoData.tag(p).m_128469_("SoulMorphKills").m_128379_(id, true);
                EchoData.tag(p).m_128347_("San", 100.0); EchoData.tag(p).m_128379_("SanLocked", false);
                SoulMorph.select(p, id); require(SoulMorph.form(p).equals(id), "select " + id);
                var before = shots(p); SoulMorphSkills.use(p);
                // A projectile counts as created only if it was absent from the earlier list, so
                // projectiles already in the area are ignored.
                var after = shots(p); var created = after.stream().filter(s -> !before.contains(s)).toList();
                cleanup.addAll(created);
                // Requires exactly one new projectile, of the mapped class and owned by the
                // player.
                require(created.size() == 1 && entry.getValue().isInstance(created.get(0)), "projectile type " + id);
                require(created.get(0).m_19749_() == p, "projectile attribution " + id);
                if (created.get(0) instanceof ThrownPotion potion) {
                    require(PotionUtils.m_43579_(potion.m_7846_()) == Potions.f_43584_, "witch poison payload");
                }
                // An immediate second use must add nothing, which shows the cooldown works; stop()
                // must then remove SoulMorphSkillCooldown.
                SoulMorphSkills.use(p); require(shots(p).size() == after.size(), "cooldown blocks repeat " + id);
                SoulMorph.stop(p); require(!EchoData.tag(p).m_128441_("SoulMorphSkillCooldown"), "cooldown cleanup " + id);
                created.forEach(Entity::m_146870_);
            }
            EchoData.tag(p).m_128469_("SoulMorphKills").m_128379_("minecraft:creeper", true);
            EchoData.tag(p).m_128347_("San", 100.0); SoulMorph.select(p, "minecraft:creeper"); SoulMorphSkills.use(p);
            // 30 ticks is the 1.5 seconds in the message at 20 ticks per second.
            require(EchoData.tag(p).m_128451_("SoulMorphFuse") == 30, "creeper 1.5-second fuse");
            SoulMorph.stop(p); require(!EchoData.tag(p).m_128441_("SoulMorphFuse"), "cancelled morph disarms fuse");
            // With the creeper morph stopped, a use must create no projectile.
            int count = shots(p).size(); SoulMorphSkills.use(p); require(shots(p).size() == count, "no cast without morph");
            for (String id : List.of("blaze", "vex", "allay")) {
                EchoData.tag(p).m_128469_("SoulMorphKills").m_128379_("minecraft:" + id, true);
                // The flight flag is read before select, so stop is checked against the player's
                // own starting value rather than against false.
                EchoData.tag(p).m_128347_("San", 100.0); boolean originalFlying = p.m_150110_().f_35936_;
                SoulMorph.select(p, "minecraft:" + id);
                // One END-phase player tick runs before flight is expected; select alone is not
                // checked for it.
                SoulMorph.tick(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, p));
                require(p.m_150110_().f_35936_, "flight granted " + id);
                SoulMorph.stop(p);
                require(p.m_150110_().f_35936_ == originalFlying, "flight restored " + id);
            }
            // Selecting in creative, where flight is already allowed, then switching to survival
            // before stop must leave flight off.
            p.m_143403_(GameType.CREATIVE);
            EchoData.tag(p).m_128347_("San", 100.0); SoulMorph.select(p, "minecraft:blaze");
            p.m_143403_(GameType.SURVIVAL); SoulMorph.stop(p);
            require(!p.m_150110_().f_35936_, "creative flight must not leak into survival");
            LogUtils.getLogger().info("SOUL_MORPH_SKILLS PASS: 9 projectile forms, ownership, poison payload, cooldowns, cleanup, creeper cancellation, flying forms and game-mode restoration");
        } finally { cleanup.forEach(Entity::m_146870_); SoulMorph.stop(p); }
    }

    private static List<Projectile> shots(ServerPlayer p) {
        // Searches a box grown by 40 around the player's bounds and keeps only projectiles that
        // the player owns and that are not yet removed, so discarded shots drop out.
        return p.m_284548_().m_6443_(Projectile.class, p.m_20191_().m_82400_(40.0),
            s -> s.m_19749_() == p && !s.m_213877_());
    }
}
