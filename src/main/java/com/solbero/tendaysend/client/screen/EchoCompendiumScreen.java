/*
 * Shows a paged grid of every EchoType with a scrollable detail panel for the selected one, plus
 * buttons that open the records, guide and quest views. The init method builds navigation buttons
 * and six cell buttons for the current page; clicking a cell stores the type in selected and
 * resets the scroll state. Rendering reads discovery, installed, eaten and initial ids from
 * ClientHooks on every frame, draws the summary lines and the detail text, and recomputes
 * maxDetailScroll. The mouse-wheel handler then clamps detailScroll against that value, so
 * scrolling limits come from the last rendered frame.
 */
package com.solbero.tendaysend.client.screen;

import com.solbero.tendaysend.client.ClientHooks;
import com.solbero.tendaysend.client.UiText;
import com.solbero.tendaysend.echo.EchoType;
import com.solbero.tendaysend.network.ModNetwork;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public final class EchoCompendiumScreen extends Screen {
    /**
     * Null until a cell button is clicked; it may hold an undiscovered type, which the render path
     * handles separately.
     */
    private EchoType selected;
    /**
     * Zero-based page index; it is not clamped when changed, so only the enabled state of the
     * paging buttons keeps it within range.
     */
    private int page;
    /**
     * Pixels the detail text is shifted upward, kept between 0 and maxDetailScroll by the wheel
     * handler.
     */
    private int detailScroll;
    /**
     * Recomputed during rendering only while a discovered type is selected; otherwise it keeps its
     * last value until a cell click resets it to 0.
     */
    private int maxDetailScroll;
    private static final int PAGE_SIZE = 6;

    public EchoCompendiumScreen() {
        super(Component.m_237113_(UiText.tr("回响图鉴")));
    }

    @Override
    protected void m_7856_() {
        // The quest button and the guide button share the right-hand column at x = width - 58; the
        // two records buttons share the left column at x = 10.
        m_142416_(TerminusTheme.button(Component.m_237115_("quest.echo.title"),
            b -> ModNetwork.questRequest(-1)).bounds(f_96543_ - 58, 30, 48, 16).build());
        // Both records buttons open TerminusRecordsScreen and differ only in the boolean argument;
        // each passes this screen as the second argument.
        m_142416_(TerminusTheme.button(Component.m_237113_(UiText.tr("生物图鉴")),
            b -> f_96541_.m_91152_(new TerminusRecordsScreen(true, this))).bounds(10, 8, 44, 16).build());
        m_142416_(TerminusTheme.button(Component.m_237113_(UiText.tr("流程")),
            b -> f_96541_.m_91152_(new TerminusRecordsScreen(false, this))).bounds(10, 26, 44, 16).build());
        m_142416_(TerminusTheme.button(Component.m_237113_(UiText.tr("手册")),
            b -> f_96541_.m_91152_(new GuideScreen())).bounds(f_96543_ - 58, 10, 48, 18).build());
        EchoType[] values = EchoType.values();
        // Cell width is the width left after a 14 px margin on each side, split three ways and
        // clamped to 88–112. Width 400 gives 372 / 3 = 124, capped to 112; width 250 gives 74,
        // raised to 88.
        int cellWidth = Math.min(112, Math.max(88, (f_96543_ - 28) / 3));
        // Centres three cells plus two 4 px gaps. Width 400 with cell 112 gives (400 - 336 - 8) /
        // 2 = 28.
        int start = (f_96543_ - cellWidth * 3 - 8) / 2;
        int y = 45;
        // Changing page calls m_232761_ so the cell buttons for the new page are created again; no
        // cell button from the old page is reused.
        Button previous = m_142416_(TerminusTheme.button(Component.m_237113_(UiText.tr("上一页")), b -> {
            page--;
            m_232761_();
        }).bounds(f_96543_ / 2 - 110, 94, 66, 18).build());
        // The f_93623_ flag of the previous button is true only when page > 0.
        previous.f_93623_ = page > 0;
        Button next = m_142416_(TerminusTheme.button(Component.m_237113_(UiText.tr("下一页")), b -> {
            page++;
            m_232761_();
        }).bounds(f_96543_ / 2 + 44, 94, 66, 18).build());
        // The next button's flag is true only while entries remain past this page. With 14 types,
        // page 1 gives 2 * 6 = 12 < 14, so it is true; on page 2, 18 < 14 is false.
        next.f_93623_ = (page + 1) * PAGE_SIZE < values.length;
        // The loop index is the global position in EchoType.values(), so the last page may hold
        // fewer than six cells.
        for (int i = page * PAGE_SIZE; i < Math.min(values.length, (page + 1) * PAGE_SIZE); i++) {
            EchoType type = values[i];
            boolean known = ClientHooks.discoveredIds().contains(type.id());
            // Undiscovered types still get a clickable cell labelled "???"; selecting one makes
            // the render path show the not-discovered message instead of details.
            String name = known ? type.displayComponent().getString() : "???";
            // Column and row come from the global index: i % 3 picks the column, and (i % 6) / 3
            // picks row 0 at y = 45 or row 1 at y = 68. For example, i = 10 gives column 1 and row
            // 4 / 3 = 1.
            int x = start + i % 3 * (cellWidth + 4);
            int cellY = y + i % PAGE_SIZE / 3 * 23;
            // Each lambda captures its own loop-local type, so every cell selects the entry it was
            // built for.
            m_142416_(TerminusTheme.button(Component.m_237113_(name), b -> {
                selected = type;
                // Switching entries resets the scroll and its limit so the new text starts at the
                // top and a short text cannot scroll.
                detailScroll = maxDetailScroll = 0;
            })
                .bounds(x, cellY, cellWidth, 20).build());
        }
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // Scrolling only applies below y = 118, the area just above the detail panel. Each wheel
        // unit moves 22 px, and positive delta reduces detailScroll toward the top. The handler
        // returns true whether or not anything changed.
        if (mouseY > 118) detailScroll = Math.max(0, Math.min(maxDetailScroll, detailScroll - (int) (delta * 22)));
        return true;
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        TerminusTheme.backdrop(g, f_96543_, f_96544_);
        // Ceiling division, so a partial last page still counts. For example, 14 types give (14 +
        // 5) / 6 = 3 pages.
        int pages = (EchoType.values().length + PAGE_SIZE - 1) / PAGE_SIZE;
        g.m_280137_(f_96547_, (page + 1) + " / " + pages, f_96543_ / 2, 99, 0xFFC0A69C);
        // The feast counter is shown only when the initial echo is MADMAN. It compares eaten ids
        // with the size of EchoType.explorationPool(); otherwise a grey fixed label is drawn.
        boolean madman = ClientHooks.initialId().equals(EchoType.MADMAN.id());
        g.m_280137_(f_96547_, UiText.tr("回响图鉴（G）"), f_96543_ / 2, 14, 0xFFEBDCC5);
        g.m_280137_(f_96547_, UiText.tr("已发现 ") + ClientHooks.discoveredIds().size() + "/" +
            EchoType.values().length, f_96543_ / 2, 23, 0xFFFFFFFF);
        String feast = madman
            ? UiText.tr("百眼盛宴：") + ClientHooks.eatenIds().size() + "/" + EchoType.explorationPool().size()
            : UiText.tr("百眼盛宴：仅颠人可累计");
        g.m_280137_(f_96547_, feast, f_96543_ / 2, 34, madman ? 0xFFFF9C52 : 0xFF999999);
        // The panel starts at y = 116 with height at least 12. The following m_280588_ call takes
        // the inner rectangle 20,120 to width-20,height-20, and m_280618_ ends that region after
        // the detail content.
        TerminusTheme.panel(g, 14, 116, f_96543_ - 28, Math.max(12, f_96544_ - 132));
        g.m_280588_(20, 120, f_96543_ - 20, f_96544_ - 20);
        // Content is drawn 126 px down and shifted up by the scroll amount, so all three branches
        // scroll together.
        int contentY = 126 - detailScroll;
        if (selected == null) {
            g.m_280137_(f_96547_, UiText.tr("点击回响查看效果与收集状态"), f_96543_ / 2, contentY, 0xFFB8B8B8);
        } else if (!ClientHooks.discoveredIds().contains(selected.id())) {
            g.m_280137_(f_96547_, UiText.tr("尚未发现该回响"), f_96543_ / 2, contentY, 0xFF777777);
        } else {
            String status = status(selected);
            // The header combines name, echo level, status text and SAN cost, and is fitted to
            // width - 52 so long names do not overflow the panel.
            TerminusTheme.centeredFitted(g, f_96547_, selected.displayComponent().getString() + " Lv." +
                    ClientHooks.echoLevel(selected) + "  |  " + status + "  |  SAN " + selected.sanCost(),
                f_96543_ / 2, contentY, f_96543_ - 52, 0xFFFFD36A);
            EchoStats stats = stats(selected);
            int left = 26;
            int y = contentY + 15;
            // Six blocks are drawn in order: the baseline note, the four EchoStats fields and the
            // description. Each is wrapped to width - 52, with 12 px per line and 4 px after each
            // block.
            for (String text : new String[]{UiText.tr("以下为一级基准；升级规则见手册。"), UiText.tr("类型：") + stats.type,
                UiText.tr("距离/范围：") + stats.range, UiText.tr("持续：") + stats.duration,
                UiText.tr("目标：") + stats.target, description(selected)}) {
                for (FormattedCharSequence line : f_96547_.m_92923_(Component.m_237113_(text), f_96543_ - 52)) {
                    g.m_280649_(f_96547_, line, left, y, 0xFFE6D8C7, false);
                    y += 12;
                }
                y += 4;
            }
            // y + detailScroll is where the content ends when unscrolled; anything below height -
            // 25 becomes scrollable. For example, with height 240 and unscrolled content ending at
            // 300, the limit is 300 - 215 = 85.
            maxDetailScroll = Math.max(0, y + detailScroll - (f_96544_ - 25));
        }
        g.m_280618_();
        // The discovered check matches the branch that computed maxDetailScroll, so a value left
        // over from an earlier selection does not draw a bar for the placeholder text.
        if (maxDetailScroll > 0 && selected != null && ClientHooks.discoveredIds().contains(selected.id())) {
            int trackHeight = Math.max(8, f_96544_ - 148);
            g.m_280509_(f_96543_ - 21, 123, f_96543_ - 19, 123 + trackHeight, 0xFF43262B);
            // The thumb travels trackHeight - 8 px in proportion to scroll progress. With height
            // 240 the track is 92 px, and scroll 40 of 80 gives 123 + 42 = 165.
            int thumbY = 123 + (int) ((trackHeight - 8) * Math.min(1.0, (double) detailScroll / maxDetailScroll));
            g.m_280509_(f_96543_ - 21, thumbY, f_96543_ - 19, thumbY + 8, 0xFFC39C70);
        }
        super.m_88315_(g, mx, my, pt);
    }

    /**
     * Only called for discovered types. It lists every matching flag in the fixed order initial,
     * installed, eaten, and falls back to the plain discovered label when none match.
     */
    private String status(EchoType type) {
        List<String> statuses = new ArrayList<>();
        if (ClientHooks.initialId().equals(type.id())) statuses.add(UiText.tr("初始"));
        if (ClientHooks.installedIds().contains(type.id())) statuses.add(UiText.tr("已安装"));
        if (ClientHooks.eatenIds().contains(type.id())) statuses.add(UiText.tr("已吞食"));
        return statuses.isEmpty() ? UiText.tr("已发现") : String.join(" / ", statuses);
    }

    private void drawWrapped(GuiGraphics g, String text, int x, int y, int maxWidth, int color) {
        for (FormattedCharSequence line : f_96547_.m_92923_(Component.m_237113_(text), maxWidth)) {
            g.m_280649_(f_96547_, line, x, y, color, false);
            y += 11;
        }
    }

    /**
     * A switch expression without a default, so adding an EchoType constant fails to compile until
     * a case is added here and in stats.
     */
    private static String description(EchoType type) {
        return switch (type) {
            case ENERGY_STORE -> UiText.tr("开启后吸收部分伤害并储存，再次发动释放储存力量。");
            case PUPPET ->
                UiText.tr("控制普通生物；再次指向目标发动可下达攻击命令，不能控制玩家和Boss。");
            case SOUL_TETHER ->
                UiText.tr("选择已击杀的原版生物变身，包含末影龙、凋灵和监守者；固定300秒，V键使用已适配的生物技能。模组生物不可选。");
            case VERDURE -> UiText.tr("目标区域出现根须粒子并束缚敌人，不替换或破坏方块。");
            case IMMORTAL ->
                UiText.tr("30秒内抵挡致命伤害：1–2级1次、3–4级2次、5级3次，保留1点生命并保护3秒。冷却一级120秒，每级缩短10秒。");
            case FORGET_SORROW ->
                UiText.tr("清除并暂时抵抗失明、反胃、缓慢、中毒、凋零、虚弱；不解除低SAN惩罚。");
            case SILENCE -> UiText.tr("范围内敌方玩家的回响只能对自己释放；Boss特殊攻击封禁时间减半，不影响聊天或普通近战。");
            case LEAP -> UiText.tr("最远跃迁256格，每3格消耗1 SAN且向上取整；SAN不足则不传送。");
            case THUNDER -> UiText.tr("在目标位置召唤惊雷。");
            case PHASE -> UiText.tr("进入旁观者模式5秒，结束后恢复原游戏模式。");
            case HEAL -> UiText.tr("治疗自身与附近玩家的生命值。");
            case HARDEN -> UiText.tr("短时间获得防御与抗击退强化。");
            case SMOKE -> UiText.tr("在周围制造持续烟幕，使其他生物失明并干扰仇恨。");
            case PICKPOCKET -> UiText.tr("打开附近目标的背包，尝试探取物品。");
            case CRAFT -> UiText.tr("打开巧物工作台；完成一次合成后关闭，产物获得随机1级附魔。");
            case COUNTERFEIT -> UiText.tr("复制手持物品；赝品离开主人后会在短时间内变成泥土。");
            case WIND -> UiText.tr("向视线方向释放劲风，推开生物。");
            case ITEM_STORAGE -> UiText.tr("将物品存入回响空间，再次发动可取出。");
            case SCAPEGOAT ->
                UiText.tr("把技能期间受到的伤害转移给范围内所有生物与其他玩家；无目标时自行承受。");
            case DISINTEGRATE ->
                UiText.tr("离析5×5×5范围内的方块；玩家模式需额外80 SAN并按规则处决。");
            case BRUTE_FORCE -> UiText.tr("短时大幅增强近战力量与抗击退。");
            case TRACK -> UiText.tr("列出范围内玩家与生物，选择后持续显示距离和坐标。");
            case EXPLOSIVE -> UiText.tr("将石子强化为爆燃石子，投掷命中后引发爆炸。");
            case SPIRIT_HEARING -> UiText.tr("感知附近回响的发动，显示“我听到了××的回响”。");
            case SPIRIT_SIGHT -> UiText.tr("感知附近回响的发动，显示“我看到了××的激荡”。");
            case SPIRIT_SMELL -> UiText.tr("感知附近回响的发动，显示“我闻到了××的清香”。");
            case GRAFT -> UiText.tr("无需手术刀即可打开自己或他人的眼球槽，并拥有第4个眼球槽。");
            case LUCK -> UiText.tr("切换强运状态，提高生物掉落与方块幸运收获。");
            case MIND_SEIZE ->
                UiText.tr("夺取玩家身体控制权，受害者无法操作；被发动者占据的原身死亡时，受害者也强制死亡，不能免死。");
            case DISASTER ->
                UiText.tr("每秒对区域目标造成4点基础伤害，非玩家为10点，持续12轮；不伤发动者，保留落石与火灾。伤害受护甲与抗性影响。");
            case INSPIRE -> UiText.tr("使目标临时获得一种回响。");
            case HEAVENLY_VIGOR ->
                UiText.tr("获得力量V、抗性提升V、额外20颗心和生命恢复V。");
            case CONCEAL -> UiText.tr("隐去自身存在，攻击后提前解除。");
            case BREAK_ALL -> UiText.tr("封禁范围内其他玩家的回响60秒。");
            case TWIN_FLOWER -> UiText.tr("与一名玩家连结，分担伤害并共享治疗。");
            case MADMAN ->
                UiText.tr("没有眼球槽；吞食不同眼球可同时获得多个回响，各自持续60–120秒；每吞食10个眼球提升颠人一级，最高5级；同种刷新时长。吞食视为发动“颠人”。");
        };
    }

    /**
     * Returns level-one baseline figures split into type, range, duration and target. The three
     * SPIRIT types share one case and therefore identical figures.
     */
    private static EchoStats stats(EchoType type) {
        return switch (type) {
            case TRACK -> new EchoStats(UiText.tr("主动/感知"), UiText.tr("三维球形半径500格"),
                UiText.tr("60秒"), UiText.tr("选定玩家或生物"));
            case HEAL ->
                new EchoStats(UiText.tr("主动/范围治疗"), UiText.tr("三维球形半径5格"), UiText.tr("瞬时"),
                UiText.tr("自身及附近玩家"));
            case SILENCE ->
                new EchoStats(UiText.tr("主动/自身限制"), UiText.tr("三维半径8格"),
                UiText.tr("6秒；Boss减半"), UiText.tr("敌方玩家与敌对生物"));
            case FORGET_SORROW ->
                new EchoStats(UiText.tr("主动/净化"), UiText.tr("自身"), UiText.tr("10秒"),
                UiText.tr("自身"));
            case SOUL_TETHER ->
                new EchoStats(UiText.tr("主动/变身"), UiText.tr("自身"), UiText.tr("300秒"),
                UiText.tr("已击杀的原版生物"));
            case LUCK ->
                new EchoStats(UiText.tr("主动切换/被动"), UiText.tr("自身掉落"),
                UiText.tr("开启至关闭"), UiText.tr("生物与方块掉落"));
            case DISASTER ->
                new EchoStats(UiText.tr("主动/区域"), UiText.tr("三维射程50格；球形半径8格"),
                UiText.tr("12秒/12次"), UiText.tr("指定区域"));
            case MIND_SEIZE ->
                new EchoStats(UiText.tr("主动/状态交换"), UiText.tr("三维射程100格"), UiText.tr("20秒"),
                UiText.tr("玩家"));
            case INSPIRE ->
                new EchoStats(UiText.tr("主动/赋予"), UiText.tr("三维射程10格"), UiText.tr("30秒"),
                UiText.tr("玩家（无目标则自身）"));
            case LEAP ->
                new EchoStats(UiText.tr("主动/位移"), UiText.tr("最近256格"), UiText.tr("瞬时"),
                UiText.tr("视线落点"));
            case CRAFT ->
                new EchoStats(UiText.tr("主动/制作"), UiText.tr("自身界面"), UiText.tr("合成1次"),
                UiText.tr("可附魔合成产物"));
            case GRAFT ->
                new EchoStats(UiText.tr("被动/眼球槽"), UiText.tr("自身或近距离玩家"),
                UiText.tr("永久"), UiText.tr("玩家眼球槽"));
            case MADMAN ->
                new EchoStats(UiText.tr("被动/吞食"), UiText.tr("自身"),
                UiText.tr("临时回响60–120秒"), UiText.tr("回响眼球"));
            case COUNTERFEIT ->
                new EchoStats(UiText.tr("主动/复制"), UiText.tr("手持物"),
                UiText.tr("离主10秒后失效"), UiText.tr("非赝品手持物"));
            case PUPPET ->
                new EchoStats(UiText.tr("主动/控制"), UiText.tr("视线16格"),
                UiText.tr("15秒"), UiText.tr("普通生物；再次指定攻击目标"));
            case THUNDER ->
                new EchoStats(UiText.tr("主动/单体伤害"), UiText.tr("三维射程20格"),
                UiText.tr("瞬时"), UiText.tr("生物"));
            case PHASE ->
                new EchoStats(UiText.tr("主动/位移"), UiText.tr("自身"),
                UiText.tr("5秒"), UiText.tr("自身"));
            case WIND ->
                new EchoStats(UiText.tr("主动/范围推力"),
                UiText.tr("前方三维锥形12格"), UiText.tr("瞬时"), UiText.tr("视线前方实体与火焰"));
            case ITEM_STORAGE ->
                new EchoStats(UiText.tr("主动/储存"), UiText.tr("自身界面"),
                UiText.tr("永久储存"), UiText.tr("物品"));
            case VERDURE ->
                new EchoStats(UiText.tr("主动/束缚"), UiText.tr("射程16格；三维半径5格"),
                UiText.tr("8秒"), UiText.tr("区域内敌人"));
            case IMMORTAL ->
                new EchoStats(UiText.tr("主动/保命"), UiText.tr("自身"),
                UiText.tr("30秒内1/2/3次；每次保护3秒"), UiText.tr("自身"));
            case SPIRIT_SMELL, SPIRIT_SIGHT, SPIRIT_HEARING ->
                new EchoStats(UiText.tr("混合/感知"),
                UiText.tr("主动三维24格；被动三维100格"), UiText.tr("主动10秒"),
                UiText.tr("附近玩家与回响发动"));
            case ENERGY_STORE ->
                new EchoStats(UiText.tr("主动/储能"), UiText.tr("自身；三维球形半径6格"),
                UiText.tr("10秒"), UiText.tr("自身与周围生物"));
            case PICKPOCKET ->
                new EchoStats(UiText.tr("主动/交互"), UiText.tr("三维射程12格"),
                UiText.tr("取出1件后结束"), UiText.tr("玩家"));
            case HARDEN ->
                new EchoStats(UiText.tr("主动/强化"), UiText.tr("自身"),
                UiText.tr("30秒"), UiText.tr("自身"));
            case TWIN_FLOWER ->
                new EchoStats(UiText.tr("主动/连结"), UiText.tr("三维射程256格"),
                UiText.tr("60秒"), UiText.tr("一名玩家"));
            case DISINTEGRATE -> new EchoStats(UiText.tr("主动/方块+处决"),
                UiText.tr("射程12格；5×5×5"), UiText.tr("瞬时"), UiText.tr("方块或玩家"));
            case SMOKE -> new EchoStats(UiText.tr("主动/范围"), UiText.tr("三维球形半径6格"),
                UiText.tr("10秒"), UiText.tr("范围内其他生物"));
            case CONCEAL ->
                new EchoStats(UiText.tr("主动/隐匿"), UiText.tr("三维球形64格清除仇恨"),
                UiText.tr("30秒或攻击前"), UiText.tr("自身"));
            case BRUTE_FORCE ->
                new EchoStats(UiText.tr("主动/强化"), UiText.tr("自身"),
                UiText.tr("30秒"), UiText.tr("自身"));
            case SCAPEGOAT ->
                new EchoStats(UiText.tr("主动/伤害转移"), UiText.tr("三维球形半径12格"),
                UiText.tr("10秒"), UiText.tr("范围内所有存活生物与其他玩家"));
            case BREAK_ALL ->
                new EchoStats(UiText.tr("主动/封禁"), UiText.tr("三维球形半径30格"),
                UiText.tr("60秒"), UiText.tr("其他玩家"));
            case EXPLOSIVE ->
                new EchoStats(UiText.tr("主动/物品强化+投掷"), UiText.tr("三维爆炸半径5格"),
                UiText.tr("强化10秒"), UiText.tr("石子及命中区域"));
            case HEAVENLY_VIGOR ->
                new EchoStats(UiText.tr("主动/强化"), UiText.tr("自身"),
                UiText.tr("3分钟"), UiText.tr("自身"));
        };
    }

    /// Level-one baseline figures shown in the detail panel.
    private record EchoStats(String type, String range, String duration, String target) {}

    /**
     * Answers false regardless of any screen state.
     */
    @Override public boolean m_7043_() { return false; }
}
