/*
 * Keeps the client's copy of the player's echo state and a bitmask of discovered bosses, both
 * replaced wholesale by sync and syncBosses, and opens screens based on that state. A blank
 * initial id means no starting echo is chosen yet: openChoice acts only while it is blank, and
 * openMenu and openCompendium only once it is set. When a sync delivers a non-blank id while a
 * ChoiceScreen is shown, that screen is cleared. The list getters return immutable snapshots, so
 * callers cannot change the stored lists.
 */
package com.solbero.tendaysend.client;

import com.solbero.tendaysend.client.screen.ChoiceScreen;
import com.solbero.tendaysend.client.screen.EchoCompendiumScreen;
import com.solbero.tendaysend.client.screen.EchoMenuScreen;
import com.solbero.tendaysend.client.screen.GuideScreen;
import com.solbero.tendaysend.client.screen.QuestScreen;
import com.solbero.tendaysend.client.screen.TerminusRecordsScreen;
import com.solbero.tendaysend.client.screen.TrackSelectionScreen;
import com.solbero.tendaysend.echo.EchoType;
import com.solbero.tendaysend.network.ModNetwork;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;

public final class ClientHooks {
    /**
     * One bit per boss variant; only the low 16 bits are kept, so knowsBoss is false for variants
     * 16 to 31.
     */
    private static int discoveredBosses;

    public static void syncBosses(int mask) {
        // Example: mask 0x10005 is stored as 0x0005, so knowsBoss(0) and knowsBoss(2) are true and
        // knowsBoss(16) is false.
        discoveredBosses = mask & 0xffff;
    }

    public static boolean knowsBoss(int variant) {
        return (discoveredBosses & 1 << variant) != 0;
    }

    public static void openChoice() {
        var minecraft = Minecraft.m_91087_();
        // Skipped when a ChoiceScreen is already shown, so repeated calls do not replace it with a
        // fresh instance.
        if (!(minecraft.f_91080_ instanceof ChoiceScreen) && initial.isBlank()) {
            minecraft.m_91152_(new ChoiceScreen());
        }
    }

    public static void openMenu() {
        if (!initial.isBlank()) {
            Minecraft.m_91087_().m_91152_(new EchoMenuScreen(owned()));
        }
    }

    public static void openCompendium() {
        if (!initial.isBlank()) {
            Minecraft.m_91087_().m_91152_(new EchoCompendiumScreen());
        }
    }

    public static void showQuests(int done, int claimed, boolean open) {
        var mc = Minecraft.m_91087_();
        // An open QuestScreen is always updated in place, even when open is false; a new one is
        // created only if open is true and f_91074_ is non-null.
        if (mc.f_91080_ instanceof QuestScreen q) {
            q.update(done, claimed);
        } else if (open && mc.f_91074_ != null) {
            mc.m_91152_(new QuestScreen(done, claimed));
        }
    }

    public static void openGuide() {
        Minecraft.m_91087_().m_91152_(new GuideScreen());
    }

    public static void openFlowGuide() {
        Minecraft.m_91087_().m_91152_(new TerminusRecordsScreen(false, null));
    }

    public static void openTrackSelection(java.util.List<ModNetwork.TrackTarget> targets) {
        Minecraft.m_91087_().m_91152_(new TrackSelectionScreen(targets));
    }

    /**
     * Every field is overwritten; the lists are copied into new ArrayLists, so later changes to
     * the caller's lists do not reach this state.
     */
    public static void sync(String initialId, List<String> installedIds, List<String> discoveredIds, List<String> eatenIds, double value, double maximum, boolean isLocked, List<String> activeTimers, CompoundTag ranks) {
        // A null ranks becomes an empty tag, so echoLevel never reads from null.
        levels = ranks == null ? new CompoundTag() : ranks.m_6426_();
        initial = initialId;
        installed = new java.util.ArrayList<>(installedIds);
        san = value;
        maxSan = maximum;
        locked = isLocked;
        discovered = new java.util.ArrayList<>(discoveredIds);
        eaten = new java.util.ArrayList<>(eatenIds);
        timers = new java.util.ArrayList<>(activeTimers);
        if (!initial.isBlank() && Minecraft.m_91087_().f_91080_ instanceof ChoiceScreen) {
            Minecraft.m_91087_().m_91152_(null);
        }
    }

    /**
     * Blank until the first sync that carries a starting echo.
     */
    private static String initial = "";
    private static List<String> installed = new java.util.ArrayList<>();
    private static List<String> discovered = new java.util.ArrayList<>();
    private static List<String> eaten = new java.util.ArrayList<>();
    /**
     * Both stay at 100.0 until the first sync.
     */
    private static double san = 100.0;
    private static double maxSan = 100.0;
    private static boolean locked;
    private static List<String> timers = new java.util.ArrayList<>();
    private static CompoundTag levels = new CompoundTag();

    public static int echoLevel(com.solbero.tendaysend.echo.EchoType echo) {
        // Clamps the stored rank to 1..5: a value of 0 reads as 1, and 9 reads as 5.
        return Math.max(1, Math.min(5, levels.m_128451_(echo.id())));
    }

    /**
     * The initial echo comes first, then the installed echoes in order; ids that byId cannot
     * resolve are skipped and duplicates are kept.
     */
    public static List<EchoType> owned() {
        List<EchoType> result = new java.util.ArrayList<>();
        EchoType.byId(initial).ifPresent(result::add);
        installed.forEach(id -> EchoType.byId(id).ifPresent(result::add));
        return result;
    }

    public static String initialId() {
        return initial;
    }

    public static List<String> installedIds() {
        return List.copyOf(installed);
    }

    public static List<String> discoveredIds() {
        return List.copyOf(discovered);
    }

    public static List<String> eatenIds() {
        return List.copyOf(eaten);
    }

    public static double san() {
        return san;
    }

    public static double maxSan() {
        return maxSan;
    }

    public static boolean locked() {
        return locked;
    }

    public static List<String> timers() {
        return List.copyOf(timers);
    }

    private ClientHooks() {
    }
}
