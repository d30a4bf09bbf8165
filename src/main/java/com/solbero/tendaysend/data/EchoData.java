/*
 * Keeps each player's echo state in one compound entry of the player's persistent data, and every
 * accessor reaches it through tag, which creates it with SAN and cap at 100 on first access. The
 * initial echo, installed eyes, temporary grants with expiry ticks, discovered and eaten-eye sets,
 * per-echo levels, SAN with its lock, and free-form keyed state all live as separate keys of that
 * compound. While ConsciousnessOverload reports an active overload, effective levels and the SAN
 * cap get a bonus, and the stored permanent values are left as they are. Temporary grants are
 * pruned of expired or unknown ids each time they are read.
 */
package com.solbero.tendaysend.data;

import com.solbero.tendaysend.echo.DivineAbilities;
import com.solbero.tendaysend.echo.EchoType;
import com.solbero.tendaysend.text.ModText;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

/** Typed access to the per-player echo state stored in the player's persistent data. */
public final class EchoData {
    /**
     * Key of the compound in persistent data; OverloadVerification also writes it directly to put
     * snapshots back.
     */
    public static final String ROOT_KEY = "tendaysend_echoes";
    private static final double DEFAULT_MAX_SAN = 100D;
    /**
     * Ceiling on the stored permanent MaxSan; the overload bonus can still lift the effective cap
     * above it, up to 600.
     */
    private static final double ABSOLUTE_MAX_SAN = 500D;
    /**
     * SAN at or below this value sets SanLocked, which blocks spendSan until SAN rises above it
     * again.
     */
    private static final double SAN_DANGER_THRESHOLD = 20D;

    private EchoData() {
    }

    /**
     * Callers write through the returned compound, so their changes land in the player's data; the
     * first call seeds San and MaxSan at 100, so a new player starts full.
     */
    public static CompoundTag tag(Player player) {
        CompoundTag root = player.getPersistentData();
        // 10 = compound tag type
        if (!root.m_128425_(ROOT_KEY, 10)) {
            CompoundTag data = new CompoundTag();
            data.m_128347_("San", DEFAULT_MAX_SAN);
            data.m_128347_("MaxSan", DEFAULT_MAX_SAN);
            root.m_128365_(ROOT_KEY, data);
        }
        return root.m_128469_(ROOT_KEY);
    }

    /** Copies the echo data from the old player entity to its replacement. */
    public static void copy(Player oldPlayer, Player newPlayer) {
        // Copies only when the old entity has the compound, storing a copy under the same key on
        // the new entity.
        if (oldPlayer.getPersistentData().m_128425_(ROOT_KEY, 10)) {
            newPlayer.getPersistentData().m_128365_(
                ROOT_KEY,
                oldPlayer.getPersistentData().m_128469_(ROOT_KEY).m_6426_()
            );
        }
    }

    public static boolean hasChosen(Player player) {
        // A blank InitialEcho counts as no choice; renounceMadman removes the key to return to
        // that state.
        return !tag(player).m_128461_("InitialEcho").isBlank();
    }

    public static Optional<EchoType> initial(Player player) {
        return EchoType.byId(tag(player).m_128461_("InitialEcho"));
    }

    /**
     * Does nothing once a choice exists, so onboarding cannot overwrite it. Order: the echo's
     * level is seeded at 1, SAN is refilled to the current cap, then the echo is marked
     * discovered.
     */
    public static void chooseInitial(Player player, EchoType echo) {
        if (hasChosen(player)) return;
        tag(player).m_128359_("InitialEcho", echo.id());
        rememberLevel(player, echo);
        tag(player).m_128347_("San", maxSan(player));
        discover(player, echo);
    }

    /** Voluntarily replace another initial Echo only after the onboarding choice was already made. */
    public static boolean becomeMadman(Player player) {
        CompoundTag data = tag(player);
        // Refuses before onboarding and when the player is already MADMAN, returning false with
        // nothing changed.
        if (!hasChosen(player) || initial(player).orElse(null) == EchoType.MADMAN) return false;

        DivineAbilities.clear(player);
        data.m_128359_("InitialEcho", EchoType.MADMAN.id());
        // Installed eyes and temporary grants are cleared in both stored forms, along with the old
        // expiry state, so only the initial echo remains; the flag feeds
        // hasVoluntarilyBecomeMadman.
        data.m_128473_("Installed");
        data.m_128473_("TemporaryEcho");
        data.m_128473_("TemporaryEchoes");
        setState(player, "temporary_echo_until", 0);
        data.m_128379_("VoluntarilyBecameMadman", true);
        discover(player, EchoType.MADMAN);
        return true;
    }

    /**
     * Undoes MADMAN by removing InitialEcho, so hasChosen turns false and chooseInitial can run
     * again; eyes and grants are cleared as in becomeMadman, and VoluntarilyBecameMadman is left
     * set.
     */
    public static boolean renounceMadman(Player player) {
        CompoundTag data = tag(player);
        if (initial(player).orElse(null) != EchoType.MADMAN) return false;
        DivineAbilities.clear(player);
        data.m_128473_("InitialEcho");
        data.m_128473_("Installed");
        data.m_128473_("TemporaryEcho");
        data.m_128473_("TemporaryEchoes");
        setState(player, "temporary_echo_until", 0);
        data.m_128379_("RenouncedMadman", true);
        return true;
    }

    public static boolean hasVoluntarilyBecomeMadman(Player player) {
        return tag(player).m_128471_("VoluntarilyBecameMadman");
    }

    public static boolean hasRenouncedMadman(Player player) {
        return tag(player).m_128471_("RenouncedMadman");
    }

    /**
     * Rewrites the stored list only when the id is new and returns false for an echo already
     * discovered, so callers can react to the first discovery alone.
     */
    public static boolean discover(Player player, EchoType echo) {
        CompoundTag data = tag(player);
        Set<String> discovered = readStringSet(data, "DiscoveredEchoes");
        if (!discovered.add(echo.id())) return false;
        writeStringSet(data, "DiscoveredEchoes", discovered);
        return true;
    }

    /**
     * Ids that EchoType.byId does not resolve are dropped, and the order follows HashSet
     * iteration, not the sorted stored list.
     */
    public static List<EchoType> discovered(Player player) {
        return readStringSet(tag(player), "DiscoveredEchoes").stream()
            .map(EchoType::byId).flatMap(Optional::stream).toList();
    }

    public static List<EchoType> eatenEyes(Player player) {
        return readStringSet(tag(player), "EatenEyes").stream()
            .map(EchoType::byId).flatMap(Optional::stream).toList();
    }

    public static boolean guideGiven(Player player) {
        return tag(player).m_128471_("GuideGiven");
    }

    public static void markGuideGiven(Player player) {
        tag(player).m_128379_("GuideGiven", true);
    }

    /**
     * Keeps list order, which install and installAt depend on: install evicts the last entry and
     * installAt addresses slots by index. Unknown ids are skipped.
     */
    public static List<EchoType> installed(Player player) {
        List<EchoType> echoes = new ArrayList<>();
        // 8 = string tag type
        ListTag list = tag(player).m_128437_("Installed", 8);
        for (Tag current : list) EchoType.byId(current.m_7916_()).ifPresent(echoes::add);
        return echoes;
    }

    /**
     * Order is the initial echo, then installed ones with duplicates kept, then temporary ones not
     * already present.
     */
    public static List<EchoType> owned(Player player) {
        List<EchoType> result = new ArrayList<>();
        initial(player).ifPresent(result::add);
        result.addAll(installed(player));
        for (EchoType temporary : temporary(player)) if (!result.contains(temporary)) result.add(temporary);
        return result;
    }

    /**
     * Unless the player is MADMAN, a new grant removes all existing ones, so only one temporary
     * echo is held; MADMAN builds up grants. Granting the same id again overwrites its expiry.
     */
    public static void grantTemporary(Player player, EchoType echo, long expiresAt) {
        rememberLevel(player, echo);
        CompoundTag echoes = temporaryStorage(player);
        // Iterates a copy of the key set because keys are removed inside the loop.
        if (initial(player).orElse(null) != EchoType.MADMAN) for (String id : new HashSet<>(echoes.m_128431_())) {
            echoes.m_128473_(id);
        }
        echoes.m_128356_(echo.id(), expiresAt);
    }

    /**
     * Returns true when every echo in the exploration pool has been eaten, and keeps returning
     * true on later calls once the set is complete.
     */
    public static boolean recordEatenEye(Player player, EchoType echo) {
        CompoundTag tag = tag(player);
        Set<String> eaten = readStringSet(tag, "EatenEyes");
        eaten.add(echo.id());
        writeStringSet(tag, "EatenEyes", eaten);
        return EchoType.explorationPool().stream().allMatch(type -> eaten.contains(type.id()));
    }

    /**
     * Clamped so a missing or negative stored count reads as 0.
     */
    public static int madmanEatenCount(Player player) {
        return Math.max(0, tag(player).m_128451_("MadmanEatenCount"));
    }

    public static void recordMadmanMeal(Player player) {
        if (initial(player).orElse(null) != EchoType.MADMAN) return;
        int count = madmanEatenCount(player);
        // Holds at Integer.MAX_VALUE instead of wrapping negative.
        tag(player).m_128405_("MadmanEatenCount", count == Integer.MAX_VALUE ? count : count + 1);
        // One level per ten meals, starting at 1 and capped at 5: 9 meals give 1, 10 give 2, 40 or
        // more give 5.
        int level = Math.min(5, 1 + madmanEatenCount(player) / 10);
        // Makes sure the EchoLevels compound exists so the write below lands in the stored data.
        rememberLevel(player, EchoType.MADMAN);
        tag(player).m_128469_("EchoLevels").m_128405_(EchoType.MADMAN.id(), level);
    }

    public static int madmanDurationSeconds(Player player) {
        // 60 seconds plus 15 per effective level above 1: level 1 gives 60 and level 5 gives 120.
        // The overload bonus counts here too.
        return 60 + 15 * (echoLevel(player, EchoType.MADMAN) - 1);
    }

    private static Set<String> readStringSet(CompoundTag tag, String key) {
        Set<String> result = new HashSet<>();
        ListTag list = tag.m_128437_(key, 8);
        for (Tag current : list) result.add(current.m_7916_());
        return result;
    }

    private static void writeStringSet(CompoundTag tag, String key, Set<String> values) {
        ListTag list = new ListTag();
        // Sorted so the stored order stays stable whatever the HashSet order.
        values.stream().sorted().forEach(value -> list.add(StringTag.m_129297_(value)));
        tag.m_128365_(key, list);
    }

    /**
     * Returns the live TemporaryEchoes compound after two passes. The first moves an old single
     * TemporaryEcho string and its State_temporary_echo_until tick into the map, keeping the later
     * expiry if the id is already there. The second deletes entries whose expiry is at or before
     * the current game time or whose id is unknown. Every reader goes through here, so expiry
     * needs no separate timer.
     */
    private static CompoundTag temporaryStorage(Player player) {
        CompoundTag root = tag(player);
        if (!root.m_128425_("TemporaryEchoes", 10)) root.m_128365_("TemporaryEchoes", new CompoundTag());
        CompoundTag echoes = root.m_128469_("TemporaryEchoes");
        if (root.m_128425_("TemporaryEcho", 8)) {
            String id = root.m_128461_("TemporaryEcho");
            long legacyExpiry = state(player, "temporary_echo_until");
            // The old grant is moved only if its id is known and still unexpired; both old keys
            // are removed either way, so this runs once.
            if (EchoType.byId(id).isPresent() && legacyExpiry > player.m_9236_().m_46467_()) {
                echoes.m_128356_(id, Math.max(legacyExpiry, echoes.m_128454_(id)));
            }
            root.m_128473_("TemporaryEcho");
            root.m_128473_("State_temporary_echo_until");
        }
        long gameTime = player.m_9236_().m_46467_();
        // Loops over a copy of the keys because entries are removed inside the loop.
        for (String id : new HashSet<>(echoes.m_128431_())) {
            if (echoes.m_128454_(id) <= gameTime || EchoType.byId(id).isEmpty()) echoes.m_128473_(id);
        }
        return echoes;
    }

    /**
     * Sorted by id so the result is stable.
     */
    public static List<EchoType> temporary(Player player) {
        return temporaryStorage(player).m_128431_().stream().sorted()
            .map(EchoType::byId).flatMap(Optional::stream).toList();
    }

    /**
     * Reads 0 for an echo not currently granted, since expired entries have just been pruned.
     */
    public static long temporaryUntil(Player player, EchoType echo) {
        return temporaryStorage(player).m_128454_(echo.id());
    }

    public static boolean owns(Player player, EchoType echo) {
        return owned(player).contains(echo);
    }

    public static int echoLevel(Player player, EchoType echo) {
        // The overload adds one level only to owned echoes, capped at 5: a permanent 3 becomes 4,
        // and a permanent 5 stays 5.
        int overloadBonus = ConsciousnessOverload.active(player) > 0 && owns(player, echo) ? 1 : 0;
        return Math.min(5, permanentEchoLevel(player, echo) + overloadBonus);
    }

    public static int permanentEchoLevel(Player player, EchoType echo) {
        // Clamped to 1 through 5, so an echo with no stored level still reports 1.
        return Math.max(1, Math.min(5, tag(player).m_128469_("EchoLevels").m_128451_(echo.id())));
    }

    public static int upgradeEcho(Player player, EchoType echo) {
        CompoundTag root = tag(player);
        if (!root.m_128425_("EchoLevels", 10)) root.m_128365_("EchoLevels", new CompoundTag());
        CompoundTag levels = root.m_128469_("EchoLevels");
        // Starts from the stored level when one exists. Otherwise it starts at 1 for an echo
        // already eaten or owned and at 0 for one never obtained, so a first upgrade yields 1 for
        // a new echo and 2 for an owned one.
        int current = levels.m_128441_(echo.id()) ? permanentEchoLevel(player, echo)
            : eatenEyes(player).contains(echo) || owns(player, echo) ? 1 : 0;
        int next = Math.min(5, current + 1);
        levels.m_128405_(echo.id(), next);
        discover(player, echo);
        return next;
    }

    /** Effect multiplier: 15% stronger for each level above 1. */
    public static double levelScale(Player player, EchoType echo) {
        // Level 3 gives 1.3; level 5 gives 1.6.
        return 1D + 0.15D * (echoLevel(player, echo) - 1);
    }

    /**
     * Seeds level 1 only when none is stored, so a higher level is never lowered.
     */
    private static void rememberLevel(Player player, EchoType echo) {
        CompoundTag root = tag(player);
        if (!root.m_128425_("EchoLevels", 10)) root.m_128365_("EchoLevels", new CompoundTag());
        if (!root.m_128469_("EchoLevels").m_128441_(echo.id())) {
            root.m_128469_("EchoLevels").m_128405_(echo.id(), 1);
        }
    }

    public static int eyeCapacity(Player player) {
        // MADMAN has no eye slots; owning GRAFT by any route, including a temporary grant, raises
        // the usual 3 to 4.
        if (initial(player).orElse(null) == EchoType.MADMAN) return 0;
        return owns(player, EchoType.GRAFT) ? 4 : 3;
    }

    /**
     * Appends the echo. When the installed count has reached capacity, the last entry is removed
     * first and returned so the caller can report it; otherwise the method returns null.
     * Installing an echo already present adds a second copy.
     */
    public static EchoType install(Player player, EchoType echo) {
        rememberLevel(player, echo);
        List<EchoType> current = installed(player);
        EchoType replaced = null;
        if (current.size() >= eyeCapacity(player)) replaced = current.remove(current.size() - 1);
        current.add(echo);
        saveInstalled(player, current);
        discover(player, echo);
        return replaced;
    }

    /** Install at an index or overwrite an occupied slot. */
    public static boolean installAt(Player player, int slot, EchoType echo) {
        List<EchoType> current = installed(player);
        // Slots fill without gaps: with 2 installed and capacity 3, slot 2 appends, slot 0 or 1
        // overwrites, and slot 3 fails.
        if (slot < 0 || slot >= eyeCapacity(player) || slot > current.size()) return false;
        rememberLevel(player, echo);
        if (slot == current.size()) current.add(echo);
        else current.set(slot, echo);
        saveInstalled(player, current);
        discover(player, echo);
        // Capacity is recomputed after saving because overwriting the slot that held GRAFT can
        // drop it from 4 to 3; the list is then cut to its first capacity entries.
        int capacity = eyeCapacity(player);
        if (current.size() > capacity) {
            current = new ArrayList<>(current.subList(0, capacity));
            saveInstalled(player, current);
        }
        return true;
    }

    public static boolean removeInstalled(Player player, EchoType echo) {
        List<EchoType> current = installed(player);
        // Removes only the first matching entry.
        boolean removed = current.remove(echo);
        if (removed) saveInstalled(player, current);
        return removed;
    }

    private static void saveInstalled(Player player, List<EchoType> echoes) {
        ListTag list = new ListTag();
        echoes.forEach(echo -> list.add(StringTag.m_129297_(echo.id())));
        tag(player).m_128365_("Installed", list);
    }

    public static double san(Player player) {
        // Reads are clamped into 0 through the effective cap; the stored value itself is not
        // rewritten here.
        return Math.max(0D, Math.min(maxSan(player), tag(player).m_128459_("San")));
    }

    public static double maxSan(Player player) {
        // Permanent 100 gives 200 during an overload; permanent 500 gives 600.
        return permanentMaxSan(player) + (ConsciousnessOverload.active(player) > 0 ? 100D : 0D);
    }

    public static double permanentMaxSan(Player player) {
        CompoundTag root = tag(player);
        // A stored value below 100 is rewritten as 100; larger stored values are only capped at
        // 500 in the result.
        double max = root.m_128459_("MaxSan");
        if (max < DEFAULT_MAX_SAN) {
            max = DEFAULT_MAX_SAN;
            root.m_128347_("MaxSan", max);
        }
        return Math.min(ABSOLUTE_MAX_SAN, max);
    }

    public static boolean increaseMaxSan(Player player, double amount) {
        double current = permanentMaxSan(player);
        // Fails only when the cap is already reached; otherwise the sum is clamped, so 490 plus 10
        // and 490 plus 50 both store 500.
        if (current >= ABSOLUTE_MAX_SAN) return false;
        tag(player).m_128347_("MaxSan", Math.min(ABSOLUTE_MAX_SAN, current + amount));
        return true;
    }

    public static boolean restoreSan(Player player, double amount) {
        double current = san(player);
        // Fails when SAN is already full; otherwise it adds up to the effective cap and lifts the
        // lock once SAN is above 20.
        if (current >= maxSan(player)) return false;
        tag(player).m_128347_("San", Math.min(maxSan(player), current + amount));
        if (san(player) > SAN_DANGER_THRESHOLD) tag(player).m_128379_("SanLocked", false);
        return true;
    }

    public static boolean spendSan(ServerPlayer player, double amount) {
        CompoundTag data = tag(player);
        double current = san(player);
        // Fails with nothing changed while locked or when SAN is below the cost; a successful
        // spend records its tick, which tickSan uses to delay regeneration.
        if (data.m_128471_("SanLocked") || current < amount) return false;
        double remaining = Math.max(0D, current - amount);
        data.m_128347_("San", remaining);
        data.m_128356_("LastSanSpend", player.m_9236_().m_46467_());
        // Ending at 20 or below locks spending; the advancement and title fire only when this
        // spend crossed down from above 20, for example 30 minus 15.
        if (remaining <= SAN_DANGER_THRESHOLD) {
            data.m_128379_("SanLocked", true);
            if (current > SAN_DANGER_THRESHOLD) {
                ModAdvancements.grant(player, "san_collapse");
                // Timing is sent before the text so the title uses these fade and stay ticks.
                player.f_8906_.m_9829_(new ClientboundSetTitlesAnimationPacket(5, 50, 10));
                player.f_8906_.m_9829_(new ClientboundSetTitleTextPacket(ModText.component("我的回响似乎使用过度了")));
            }
        }
        return true;
    }

    /** Regenerates one SAN per second once five seconds have passed since the last spend, unless overload debt remains. */
    public static void tickSan(ServerPlayer player) {
        CompoundTag data = tag(player);
        double current = san(player);
        long now = player.m_9236_().m_46467_();
        int normalIntervalTicks = 20;
        int pauseTicks = 100;
        // All four conditions must hold: no overload debt, at least 100 ticks since LastSanSpend,
        // game time on a 20-tick boundary, and SAN below the cap. After a spend at tick 1000, the
        // first point can come at tick 1100.
        if (ConsciousnessOverload.debt(player) == 0
            && now - data.m_128454_("LastSanSpend") >= pauseTicks
            && now % normalIntervalTicks == 0L && current < maxSan(player)) {
            current = Math.min(maxSan(player), current + 1D);
            data.m_128347_("San", current);
        }
        // Runs every tick, even without regeneration, so the lock follows the current SAN both
        // ways.
        if (current <= SAN_DANGER_THRESHOLD) data.m_128379_("SanLocked", true);
        else if (data.m_128471_("SanLocked")) data.m_128379_("SanLocked", false);
    }

    public static boolean sanLocked(Player player) {
        return tag(player).m_128471_("SanLocked");
    }

    public static void setState(Player player, String key, int value) {
        // Each kind of state has its own prefix (State_, StateD_, StateU_, Toggle_), so one key
        // name can hold an int, a double, a UUID and a toggle without clashing.
        tag(player).m_128405_("State_" + key, value);
    }

    public static int state(Player player, String key) {
        return tag(player).m_128451_("State_" + key);
    }

    public static void setDoubleState(Player player, String key, double value) {
        tag(player).m_128347_("StateD_" + key, value);
    }

    public static double doubleState(Player player, String key) {
        return tag(player).m_128459_("StateD_" + key);
    }

    public static void setUuidState(Player player, String key, UUID value) {
        // Null removes the entry, so uuidState then returns empty.
        if (value == null) tag(player).m_128473_("StateU_" + key);
        else tag(player).m_128362_("StateU_" + key, value);
    }

    public static Optional<UUID> uuidState(Player player, String key) {
        CompoundTag data = tag(player);
        String stateKey = "StateU_" + key;
        return data.m_128403_(stateKey) ? Optional.of(data.m_128342_(stateKey)) : Optional.empty();
    }

    /** Toggle and return whether the state is now enabled. */
    public static boolean toggle(Player player, String key) {
        CompoundTag data = tag(player);
        // A missing key reads false, so the first toggle enables.
        boolean next = !data.m_128471_("Toggle_" + key);
        data.m_128379_("Toggle_" + key, next);
        return next;
    }

    public static boolean toggled(Player player, String key) {
        return tag(player).m_128471_("Toggle_" + key);
    }
}
