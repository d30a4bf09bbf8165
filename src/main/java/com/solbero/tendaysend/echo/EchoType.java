/*
 * Defines each echo ability as an enum constant with a lowercase id, a display name, a category, a
 * sanCost and an initial flag. byId lowercases its input before it matches ids. pool(category)
 * returns only the initial entries of one category. explorationPool and randomExploration draw
 * from every entry except MADMAN. randomExploration first chooses between three-character and
 * other display names, then picks an entry within that group.
 */
package com.solbero.tendaysend.echo;

import com.solbero.tendaysend.text.ModText;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.util.RandomSource;

public enum EchoType {
    /**
     * The first twenty entries use the four-argument constructor, so they are initial. Each of the
     * four categories gets five of them in pool(category).
     */
    ENERGY_STORE("energy_store", "储能", EchoCategory.SURVIVAL, 40),
    PHASE("phase", "穿梭", EchoCategory.SURVIVAL, 25),
    HEAL("heal", "治愈", EchoCategory.SURVIVAL, 25),
    HARDEN("harden", "硬化", EchoCategory.SURVIVAL, 20),
    SMOKE("smoke", "浓烟", EchoCategory.SURVIVAL, 30),
    PICKPOCKET("pickpocket", "探囊", EchoCategory.CREATION, 30),
    CRAFT("craft", "巧物", EchoCategory.CREATION, 30),
    COUNTERFEIT("counterfeit", "赝品", EchoCategory.CREATION, 35),
    WIND("wind", "劲风", EchoCategory.CREATION, 20),
    ITEM_STORAGE("item_storage", "贮能", EchoCategory.CREATION, 20),
    SCAPEGOAT("scapegoat", "嫁祸", EchoCategory.COMBAT, 35),
    DISINTEGRATE("disintegrate", "离析", EchoCategory.COMBAT, 20),
    BRUTE_FORCE("brute_force", "蛮力", EchoCategory.COMBAT, 40),
    TRACK("track", "寻踪", EchoCategory.COMBAT, 30),
    EXPLOSIVE("explosive", "爆燃", EchoCategory.COMBAT, 30),
    SPIRIT_HEARING("spirit_hearing", "灵闻", EchoCategory.SPECIAL, 40),
    SPIRIT_SIGHT("spirit_sight", "灵视", EchoCategory.SPECIAL, 40),
    SPIRIT_SMELL("spirit_smell", "灵嗅", EchoCategory.SPECIAL, 40),
    GRAFT("graft", "嫁接", EchoCategory.SPECIAL, 45),
    LUCK("luck", "强运", EchoCategory.SPECIAL, 20),
    /**
     * From here on every entry passes initial=false, so none of them appears in pool(category).
     * All of them except MADMAN still reach explorationPool.
     */
    MIND_SEIZE("mind_seize", "夺心魄", EchoCategory.SPECIAL, 80, false),
    DISASTER("disaster", "招灾", EchoCategory.SPECIAL, 35, false),
    INSPIRE("inspire", "激发", EchoCategory.SPECIAL, 30, false),
    HEAVENLY_VIGOR("heavenly_vigor", "天行健", EchoCategory.SPECIAL, 70, false),
    LEAP("leap", "跃迁", EchoCategory.SPECIAL, 1, false),
    THUNDER("thunder", "惊雷", EchoCategory.SPECIAL, 60, false),
    CONCEAL("conceal", "隐匿", EchoCategory.SPECIAL, 30, false),
    BREAK_ALL("break_all", "破万法", EchoCategory.SPECIAL, 80, false),
    TWIN_FLOWER("twin_flower", "双生花", EchoCategory.SPECIAL, 80, false),
    PUPPET("puppet", "傀儡", EchoCategory.SPECIAL, 40, false),
    SOUL_TETHER("soul_tether", "魂迁", EchoCategory.SPECIAL, 35, false),
    VERDURE("verdure", "茂木", EchoCategory.SPECIAL, 35, false),
    IMMORTAL("immortal", "不灭", EchoCategory.SPECIAL, 80, false),
    FORGET_SORROW("forget_sorrow", "忘忧", EchoCategory.SPECIAL, 30, false),
    SILENCE("silence", "缄默", EchoCategory.SPECIAL, 60, false),
    MADMAN("madman", "颠人", EchoCategory.SPECIAL, 0, false);

    private final String id;
    private final String displayName;
    private final EchoCategory category;
    private final int sanCost;
    private final boolean initial;

    EchoType(String id, String displayName, EchoCategory category, int sanCost) {
        this(id, displayName, category, sanCost, true);
    }

    EchoType(String id, String displayName, EchoCategory category, int sanCost, boolean initial) {
        this.id = id;
        this.displayName = displayName;
        this.category = category;
        this.sanCost = sanCost;
        this.initial = initial;
    }

    public String id() {
        return id;
    }

    public String displayName() {
        return displayName;
    }

    public Component displayComponent() {
        return ModText.component(displayName);
    }

    public EchoCategory category() {
        return category;
    }

    public int sanCost() {
        return sanCost;
    }

    public boolean isInitial() {
        return initial;
    }

    /**
     * Counts code points rather than chars, so a character outside the Basic Multilingual Plane
     * still counts once. Of the exploration entries, only MIND_SEIZE, HEAVENLY_VIGOR, BREAK_ALL
     * and TWIN_FLOWER have three.
     */
    public boolean isThreeCharacters() {
        return displayName.codePointCount(0, displayName.length()) == 3;
    }

    public static Optional<EchoType> byId(String id) {
        // A null id gives an empty Optional instead of failing in toLowerCase.
        if (id == null) {
            return Optional.empty();
        }
        // Locale.ROOT keeps case folding independent of the default locale, so "HEAL" or "Heal"
        // both resolve to HEAL. An id that matches no entry gives an empty Optional.
        String normalized = id.toLowerCase(java.util.Locale.ROOT);
        return Arrays.stream(values()).filter(value -> value.id.equals(normalized)).findFirst();
    }

    public static List<EchoType> pool(EchoCategory category) {
        // Filters in declaration order, so the result follows the order of the constants above.
        return Arrays.stream(values()).filter(value -> value.initial && value.category == category).toList();
    }

    public static List<EchoType> explorationPool() {
        return Arrays.stream(values()).filter(echo -> echo != MADMAN).toList();
    }

    /**
     * Picks the group first and the entry second. A draw below 0.20 selects the four
     * three-character names, otherwise the 31 two-character ones. An index bounded by that group's
     * size then picks within it, so a three-character echo's chance does not shrink as
     * two-character echoes are added.
     */
    public static EchoType randomExploration(RandomSource random) {
        List<EchoType> three = explorationPool().stream().filter(EchoType::isThreeCharacters).toList();
        List<EchoType> two = explorationPool().stream().filter(e -> !e.isThreeCharacters()).toList();
        List<EchoType> selected = random.m_188501_() < 0.20F ? three : two;
        return selected.get(random.m_188503_(selected.size()));
    }
}
