/*
 * Per-level saved state for altar rituals and a four-beast cycle. Each owner has a Cycle of
 * bitmasks: summoned and defeated use bit variant-12 for variants 12-15, and discovered uses bit
 * variant. Rituals are keyed by packed block position. begin records a ritual; then either cancel
 * undoes it, or finish seals the position and, for variants 12 and up, links the spawned boss UUID
 * to its owner so that defeated can update the cycle. Every mutator marks the data dirty.
 */
package com.solbero.tendaysend.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.saveddata.SavedData;

public final class AltarProgress extends SavedData {
	public record Ritual(int remaining, int variant, UUID owner) {}
	private record ActiveBoss(int variant, UUID owner) {}
	private static final class Cycle { int summoned, defeated, discovered; }
	/**
	 * cycle() creates an empty record on first use, while discovered reads with get so that a
	 * query adds no entry.
	 */
	private final Map<UUID, Cycle> cycles = new HashMap<>(); private Cycle cycle(UUID owner) { return cycles.computeIfAbsent(owner, key -> new Cycle()); }
	/**
	 * rituals is public, so callers can change entries directly. begin refuses any position held
	 * in sealed.
	 */
	public final Map<Long, Ritual> rituals = new HashMap<>(); private final Set<Long> sealed = new HashSet<>(); private final Map<UUID, ActiveBoss> bosses = new HashMap<>();
	/**
	 * Loads or creates the data under the name echo_altar_progress in this level's storage.
	 */
	public static AltarProgress get(ServerLevel level) { return level.m_8895_().m_164861_(AltarProgress::load, AltarProgress::new, "echo_altar_progress"); }
	public boolean sealed(long pos) { return sealed.contains(pos); } public int discovered(UUID owner){Cycle c=cycles.get(owner);return c==null?0:c.discovered;} public void discover(UUID owner,int variant){cycle(owner).discovered|=1<<variant;m_77762_();}
	/**
	 * Picks at random among variants 12-14 not yet summoned in this cycle; with summoned=0b011,
	 * only 14 remains. Once all three are summoned, it offers 15 only when all three are defeated
	 * (defeated&7==7) and 15 is unsummoned; otherwise it returns -1.
	 */
	public int next(UUID owner, RandomSource random) { Cycle c = cycle(owner); List<Integer> choices = new ArrayList<>(); for (int i=0;i<3;i++) if ((c.summoned & 1 << i) == 0) choices.add(12+i); if (!choices.isEmpty()) return choices.get(random.m_188503_(choices.size())); return (c.defeated&7) == 7 && (c.summoned&8) == 0 ? 15 : -1; }
	/**
	 * Variants below 12 skip the cycle checks. The summoned bit is set at ritual start, so the
	 * same beast cannot be started at a second altar while a ritual is pending.
	 */
	public void begin(long pos, int variant, UUID owner) { if (sealed(pos) || rituals.containsKey(pos)) throw new IllegalStateException("Altar already used"); if (variant >= 12) { Cycle c = cycle(owner); if ((c.summoned & 1 << variant - 12) != 0 || variant == 15 && (c.defeated&7) != 7) throw new IllegalStateException("Divine beast unavailable"); c.summoned |= 1 << variant - 12; } rituals.put(pos, new Ritual(120, variant, owner)); m_77762_(); }
	/**
	 * Clearing the summoned bit lets next offer that beast again. The data is marked dirty even
	 * when no ritual existed.
	 */
	public void cancel(long pos) { Ritual r = rituals.remove(pos); if (r != null && r.variant >= 12) cycle(r.owner).summoned &= ~(1 << r.variant - 12); m_77762_(); }
	/**
	 * A missing ritual is ignored. Only variants 12 and up register the boss, so only those reach
	 * the cycle update in defeated.
	 */
	public void finish(long pos, UUID boss) { Ritual r = rituals.remove(pos); if(r==null)return; sealed.add(pos); cycle(r.owner).discovered|=1<<r.variant; if(r.variant>=12)bosses.put(boss,new ActiveBoss(r.variant,r.owner)); m_77762_(); }
	/**
	 * Unknown boss UUIDs are ignored. Defeating variant 15 clears summoned and defeated, which
	 * starts a new cycle with 12-14 available again; discovered bits are kept.
	 */
	public void defeated(UUID boss) { ActiveBoss b = bosses.remove(boss); if (b == null) return; Cycle c=cycle(b.owner); c.defeated |= 1 << b.variant-12; if (b.variant==15) { c.summoned=0; c.defeated=0; } m_77762_(); }
	// Saves without "Discovered" derive it from the defeated divine beasts (variants 12-15)
	public static AltarProgress load(CompoundTag tag) { AltarProgress data=new AltarProgress(); for(Tag item:tag.m_128437_("Players",10)){var t=(CompoundTag)item;Cycle c=data.cycle(t.m_128342_("Owner"));c.summoned=t.m_128451_("Summoned");c.defeated=t.m_128451_("Defeated");c.discovered=t.m_128441_("Discovered")?t.m_128451_("Discovered"):c.defeated<<12;} for(long pos:tag.m_128467_("Sealed"))data.sealed.add(pos); for(Tag item:tag.m_128437_("Rituals",10)){var t=(CompoundTag)item;data.rituals.put(t.m_128454_("Pos"),new Ritual(t.m_128451_("Ticks"),t.m_128451_("Variant"),t.m_128342_("Owner")));} for(Tag item:tag.m_128437_("Bosses",10)){var t=(CompoundTag)item;data.bosses.put(t.m_128342_("Id"),new ActiveBoss(t.m_128451_("Variant"),t.m_128342_("Owner")));data.cycle(t.m_128342_("Owner")).discovered|=1<<t.m_128451_("Variant");} return data; }
	/**
	 * Writes the same keys that load reads: Players, Sealed as a long array, Rituals with their
	 * remaining ticks, and Bosses.
	 */
	@Override public CompoundTag m_7176_(CompoundTag tag){ListTag players=new ListTag();cycles.forEach((id,c)->{var t=new CompoundTag();t.m_128362_("Owner",id);t.m_128405_("Summoned",c.summoned);t.m_128405_("Defeated",c.defeated);t.m_128405_("Discovered",c.discovered);players.add(t);});tag.m_128365_("Players",players);tag.m_128388_("Sealed",sealed.stream().mapToLong(Long::longValue).toArray());ListTag pending=new ListTag();rituals.forEach((pos,r)->{var t=new CompoundTag();t.m_128356_("Pos",pos);t.m_128405_("Ticks",r.remaining);t.m_128405_("Variant",r.variant);t.m_128362_("Owner",r.owner);pending.add(t);});tag.m_128365_("Rituals",pending);ListTag active=new ListTag();bosses.forEach((id,v)->{var t=new CompoundTag();t.m_128362_("Id",id);t.m_128405_("Variant",v.variant);t.m_128362_("Owner",v.owner);active.add(t);});tag.m_128365_("Bosses",active);return tag;}
}
