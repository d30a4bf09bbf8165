/*
 * Shows a paged, scrollable text book in one of two modes chosen at construction: a six-page flow
 * guide or a bestiary of twelve zodiac pages followed by one page per DivineBeast value. The
 * current page and scroll offset are the mutable state: each page button changes the page, resets
 * the scroll and calls m_232761_. Rendering wraps the current page into the panel and records
 * maxScroll, which the wheel handler clamps against, so scroll limits come from the last drawn
 * frame. In bestiary mode a page shows locked placeholder text until ClientHooks.knowsBoss accepts
 * its page index.
 */
package com.solbero.tendaysend.client.screen;

import com.solbero.tendaysend.client.ClientHooks;
import com.solbero.tendaysend.client.UiText;
import com.solbero.tendaysend.echo.DivineBeast;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public final class TerminusRecordsScreen extends Screen {
  /**
   * The name is drawn as the heading; the text is split on newlines into paragraphs that are
   * wrapped separately.
   */
  public record Page(String name, String text) {}

  /**
   * Built once in the constructor and indexed by page, so page must stay between 0 and size minus
   * one; the flags set on the previous and next buttons from page keep it there.
   */
  private final List<Page> pages;
  private final Screen parent;
  private final boolean bestiary;
  private int page;
  /**
   * Pixel offset of the text, kept between 0 and maxScroll.
   */
  private int scroll;
  /**
   * Recomputed on every render and only 0 before the first frame, so wheel input before any
   * drawing clamps scroll to 0.
   */
  private int maxScroll;

  public TerminusRecordsScreen(boolean bestiary, Screen parent) {
    super(Component.m_237113_(bestiary ? UiText.tr("终焉生物图鉴") : UiText.tr("终焉之地流程指南")));
    this.parent = parent;
    this.bestiary = bestiary;
    pages = bestiary ? bestiary() : flow();
  }

  @Override
  protected void m_7856_() {
    if (bestiary) {
      m_142416_(
              TerminusTheme.button(
                          Component.m_237113_(UiText.tr("天级")),
                          b -> {
                            // Page 0 is the first zodiac entry.
                            page = 0;
                            scroll = 0;
                            m_232761_();
                          })
                      .bounds(12, 14, 44, 18)
                      .build());
      m_142416_(
              TerminusTheme.button(
                          Component.m_237113_(UiText.tr("神兽")),
                          b -> {
                            // Index 12 is the first beast page, because bestiary() adds the twelve
                            // zodiac pages before any beast.
                            page = 12;
                            scroll = 0;
                            m_232761_();
                          })
                      .bounds(f_96543_ - 56, 14, 44, 18)
                      .build());
    }
    m_142416_(
                    TerminusTheme.button(
                                Component.m_237113_(UiText.tr("上一页")),
                                b -> {
                                  page--;
                                  // Resetting scroll makes every newly opened page start at its
                                  // top.
                                  scroll = 0;
                                  m_232761_();
                                })
                            .bounds(f_96543_ / 2 - 106, f_96544_ - 32, 70, 20)
                            .build())
        .f_93623_ = page > 0;
    m_142416_(
            TerminusTheme.button(
                        Component.m_237113_(UiText.tr("返回")),
                        button -> m_7379_())
                    .bounds(f_96543_ / 2 - 32, f_96544_ - 32, 64, 20)
                    .build());
    m_142416_(
                    TerminusTheme.button(
                                Component.m_237113_(UiText.tr("下一页")),
                                b -> {
                                  page++;
                                  scroll = 0;
                                  m_232761_();
                                })
                            .bounds(f_96543_ / 2 + 36, f_96544_ - 32, 70, 20)
                            .build())
        .f_93623_ = page + 1 < pages.size();
  }

  @Override
  public void m_7379_() {
    f_96541_.m_91152_(parent);
  }

  @Override
  public boolean m_7043_() {
    return false;
  }

  @Override
  public boolean m_6050_(double x, double y, double amount) {
    // Each wheel unit moves 24 pixels, and a positive amount scrolls toward the top; for example,
    // scroll 30 with amount 1 gives 6, which the clamp keeps within 0 and maxScroll.
    scroll = Math.max(0, Math.min(maxScroll, scroll - (int) (amount * 24)));
    return true;
  }

  @Override
  public void m_88315_(GuiGraphics g, int mx, int my, float dt) {
    TerminusTheme.backdrop(g, f_96543_, f_96544_);
    // Centers a column that is at most 320 wide: width 480 gives left 80 and right 400, and width
    // 200 gives left 18 and right 182.
    int left = Math.max(18, (f_96543_ - 320) / 2);
    int right = f_96543_ - left;
    TerminusTheme.panel(g, left - 8, 10, right - left + 16, f_96544_ - 52);
    g.m_280653_(f_96547_, f_96539_, f_96543_ / 2, 20, -1721466);
    g.m_280137_(f_96547_, pages.get(page).name, f_96543_ / 2, 38, -1319739);
    g.m_280588_(left, 55, right, f_96544_ - 58);
    // Text starts at 59 and is shifted up by the scroll offset.
    int y = 59 - scroll;
    // The page index serves as the boss id, covering the zodiac pages and the beast pages from
    // index 12 on; the flow guide is never locked.
    String text =
        bestiary && !ClientHooks.knowsBoss(page)
            ? UiText.tr("尚未召唤。\n成功完成对应召唤仪式后，解锁血量、攻击、掉落和应对方法。解锁仅属于召唤者，永久保存。")
            : pages.get(page).text;
    for (String paragraph : text.split("\n")) {
      // Each wrapped line fits right minus left pixels and advances 12; each paragraph then adds a
      // 6-pixel gap.
      for (FormattedCharSequence line : f_96547_.m_92923_(Component.m_237113_(paragraph), right - left)) {
        g.m_280649_(f_96547_, line, left, y, -1319739, false);
        y += 12;
      }
      y += 6;
    }
    // Adding scroll back gives the unscrolled bottom of the text; for example, a bottom at 400
    // with height 300 leaves 400 minus 242, so maxScroll is 158.
    maxScroll = Math.max(0, y + scroll - (f_96544_ - 58));
    g.m_280618_();
    g.m_280137_(
        f_96547_,
        page + 1 + " / " + pages.size() + UiText.tr(" · 滚轮阅读"),
        f_96543_ / 2,
        f_96544_ - 52,
        -4480885);
    super.m_88315_(g, mx, my, dt);
  }

  private static List<Page> flow() {
    return List.of(
        new Page(
            UiText.tr("01 · 初醒与准备"),
            UiText.tr(
                "首次选择决定初始回响；R打开技能轮盘，G打开图鉴。\nSAN低于20会锁定能力并出现负面效果，恢复到20以上再行动。准备食物、护甲、手术刀与恢复剂；本书不替你完成任何任务。")),
        new Page(
            UiText.tr("02 · 打开终焉之门"),
            UiText.tr(
                "在普通草地寻找血肉之花，也可用击杀生物获得的血右键花朵转化。\n挖2×2水池，四周布置血肉之花，将发酵蛛眼丢入水中形成传送池。准备返程物资，传送后站在池边，避免反复进入。")),
        new Page(
            UiText.tr("03 · 探索与补给"),
            UiText.tr(
                "探索村庄、血色哨塔、终焉要塞；警惕烈焰人、凋零骷髅与蝼蚁。箱子可获得回响眼球、道、药剂材料和核心碎片。\n原住民只显示两个随机交易，累计最多兑换两次：两字回响24道，三字48道。使用手术刀打开眼球槽；颠人吞食获得临时使用权。")),
        new Page(
            UiText.tr("04 · 挑战十二天级"),
            UiText.tr(
                "四个终焉核心碎片合成终焉核心。寻找带高柱与光柱的祭坛；约6秒召唤仪式结束才出现天级。\n每座祭坛成功召唤一次后永久封印，不能重复利用。成功召唤的天级会解锁生物图鉴，战斗与奖励信息请在解锁后查看。")),
        new Page(
            UiText.tr("05 · 进入神兽轮次"),
            UiText.tr(
                "终焉核心居中，周围8个道合成神兽核心。每位玩家独立轮次，从朱雀、白虎、玄武随机抽取尚未召唤者。\n前三只最终击败后解锁青龙；青龙最终死亡后开始下一轮。协助击杀计入核心使用者；详细战斗机制在召唤后查阅图鉴。")),
        new Page(
            UiText.tr("06 · 回响进阶与收集"),
            UiText.tr(
                "召唤神兽后解锁对应图鉴，再查阅其奖励和战斗信息。特殊眼球用于提升对应回响等级，最高5级。\n颠人吞食特殊眼球提升等级并取得临时使用权；每吞食十颗眼球提升颠人等级，持续时间每级增加15秒。查看G图鉴追踪回响与百眼盛宴。")));
  }

  private static List<Page> bestiary() {
    List<Page> result = new ArrayList<>();
    // Array order sets the page order, so the sign at index i is on page i, and that index is what
    // knowsBoss checks.
    String[] zodiac = {
      UiText.tr("鼠"),
      UiText.tr("牛"),
      UiText.tr("虎"),
      UiText.tr("兔"),
      UiText.tr("龙"),
      UiText.tr("蛇"),
      UiText.tr("马"),
      UiText.tr("羊"),
      UiText.tr("猴"),
      UiText.tr("鸡"),
      UiText.tr("狗"),
      UiText.tr("猪")
    };
    // Read through beast.ordinal(), so these entries must follow the declaration order of
    // DivineBeast.
    String[] skills = {
      UiText.tr(
          "焚羽火印：锁定28格内最多4名可见玩家的当前位置，预警1秒后对印记3格内造成8点伤害并点燃4秒。逃离原先火圈即可躲避。"),
      UiText.tr(
          "裂空风刃：瞄准最近的可见玩家，预警1秒后扫过长20格、半径2格的直线路径，造成12点伤害并击退。横向移动，别顺着风刃跑。"),
      UiText.tr(
          "玄甲撼地：蓄力时获得抗性提升III共2秒；预警1秒后震击蓄力位置10格内玩家，造成8点伤害、缓慢III持续3秒并击飞。提前退出圆环。首次致死恢复750生命。发送“我想杀你”可触发一次10秒停手。"),
      UiText.tr(
          "天威三叠：锁定28格内最多4名可见玩家的当前位置，1秒后开始，在原雷印连续落雷三次，间隔1秒，每次对2.5格内造成10点伤害。离开雷印，不要立即返回。首次致死恢复1000生命。")
    };
    for (String sign : zodiac)
      result.add(
          new Page(
              UiText.tr("天") + sign + UiText.tr(" · 天级"),
              UiText.tr("生命：300（150颗心）。普通终焉核心随机召唤十二天级之一。\n近战攻击；每5秒对18格内玩家吼叫击退，只有第一次附带黑暗。活动范围为祭坛周围48格。\n必掉：天")
                  + sign
                  + UiText.tr(
                      "面具、1–2核心碎片；50%概率掉落随机三字回响眼球，35%概率掉落意识增强剂。\n建议：护甲、食物、恢复剂；保留退路，避免在场地边缘被击退。")));
    for (DivineBeast beast : DivineBeast.values())
      result.add(
          new Page(
              UiText.tr(beast.title) + UiText.tr(" · 神兽"),
              UiText.tr("生命：")
                  + beast.health
                  + UiText.tr("。活动范围：祭坛周围48格。\n")
                  + skills[beast.ordinal()]
                  + UiText.tr("\n特技结束后冷却：")
                  + (beast == DivineBeast.AZURE_DRAGON ? 4 : 6)
                  + UiText.tr("秒；保留近战。技能不破坏方块，不施加失明。\n必掉：专属面具、")
                  + beast.drops.stream()
                      .map(e -> e.displayComponent().getString())
                      .collect(Collectors.joining(", "))
                  + UiText.tr("神兽眼球；35%概率掉落意识增强剂。\n此为已解锁玩法资料，阅读不会解锁击杀成就或回响。")));
    // Returns an unmodifiable copy, so the page list cannot change after construction.
    return List.copyOf(result);
  }
}
