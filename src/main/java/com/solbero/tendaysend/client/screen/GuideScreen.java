/*
 * A paged, scrollable guide screen that shows a fixed list of titled text pages, one at a time, in
 * a themed panel. The two paging buttons change the page index and reset the scroll offset. Each
 * render works out which neighbour buttons apply, picks the current page, and may swap its body
 * for a locked notice when ClientHooks reports a listed boss id as unknown. It then wraps and
 * draws the text, shifted up by the scroll offset. The render also records how far the content
 * overflows, and the mouse-wheel handler uses that value to clamp scrolling.
 */
package com.solbero.tendaysend.client.screen;

import com.solbero.tendaysend.client.ClientHooks;
import com.solbero.tendaysend.client.UiText;

import java.util.List;
import java.util.stream.IntStream;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public final class GuideScreen extends Screen {
    /**
     * Pages show in list order, and the footer numbers them from their index here. Titles need not
     * be unique: the first four share one. A title also works as a key in the spoiler switch in
     * the render method, so renaming one of those titles stops its page from ever being hidden.
     */
    private static final List<Page> PAGES = List.of(
            new Page("魂迁·选择形态", "魂迁环境规则：水下呼吸形态不会溺水。鱼类、鱿鱼、发光鱿鱼离水约16秒开始受伤，此后每秒2点，回到水中重置。猫、豹猫、鸡和飞行形态免疫摔落伤害；蜘蛛与亡灵免疫中毒，亡灵不接受生命恢复效果。解除变身后恢复人类规则。"),
            new Page("魂迁·选择形态", "魂迁守卫者技能：V键锁定视线内16格目标，守卫者蓄力4秒，远古守卫者蓄力3秒，蓄力时显示光束，完成后造成伤害。目标死亡、超出16格、被遮挡或自身被封禁时中断；解除变身也会取消光束。"),
            new Page("魂迁·选择形态", "魂迁飞行与限制：飞行形态可双击跳跃起飞。烈焰人、恼鬼、悦灵也支持飞行；解除变身恢复原权限，不会因从创造切到生存而保留创造飞行。进入旁观模式或受到破万法封禁会结束变身。缄默期间不能发动对外攻击的变身技能。"),
            new Page("魂迁·选择形态", "魂迁技能补充：V键使用当前形态技能。女巫投毒、唤魔者尖牙、蜘蛛攀墙、鸡缓降、凋灵自然回血已接入。苦力怕按V后引燃1.5秒并自爆，通常会死亡，解除变身会取消引燃。末影人只能传送到有地面且无碰撞、无液体的有效位置。部分生物特殊行为仍在适配。"),

            new Page("意识过载剂", "过载期间已拥有回响临时升1级（最高5级）；结束后60秒不能发动回响或再次注射，永久等级不变。"),
            new Page("本次更新 · 0.2.20", "意识过载剂：持续右键3秒完成注射，立即增加100点临时SAN上限并回满，持续15秒，无额外持续恢复。永久上限不变，永久500的玩家过载时可达600。到期撤回临时上限，超额SAN截回正常上限。随后透支40秒，暂停自然SAN恢复并获得虚弱II；恢复剂仍有效。过载期间已拥有回响临时升1级，最高5级。结束或死亡后封禁回响与注射60秒，其中前40秒为透支；低SAN锁定规则不变。重登、切换维度或身份不能清除状态，离线暂停计时。终焉之地新建筑宝箱8%概率获得1支，堆叠上限16，旧箱子不补货。"),
            new Page("本次更新 · 0.2.19", "浓烟改为半径6格的立体球形烟团，内部和上方均有烟雾，混合浓烟与缓慢上升的烟缕，不再只是贴地圆盘。消耗仍为30 SAN，持续10秒，失明与干扰仇恨规则不变。每半秒最多生成64个粒子，跳过实心方块内部；粒子数量不随范围内生物数量增加。"),
            new Page("本次更新 · 0.2.18", "招灾消耗35 SAN，射程50格，球形半径8格，延迟1秒后每秒发动一轮，共12轮。每轮对区域内目标造成4点基础伤害，非玩家为10点，受护甲与抗性影响。持续期间重复发动不扣费。稳定伤害不影响发动者、创造或旁观玩家，并遵守队伍与PvP限制；原有落石和火灾仍有环境风险。离开维度或死亡会终止灾害，列车内仍禁止发动。"),
            new Page("本次更新 · 0.2.17", "列车28间已有房间新增阅读室、休息舱、餐叙间、护理间四种装饰主题，增加桌椅、吊灯、地毯、书架、衣柜与窗边细节。旧存档逐间补装，仅向空位添加装饰，不覆盖箱子和已有方块，不重置物资或修改40%补给箱概率。装饰完成后保存记录，不反复重建。床仍为安全装饰，不是可交互床。"),
            new Page("本次更新 · 0.2.16", "列车传送面改为原创铜骨眼门，不再使用哭泣黑曜石。加长走廊两侧新增16间补给房，每间40%概率有箱子，仅含普通食物、箭、煤、线、皮革和铁粒；旧房间与物资保留，不重复补货。普通玩家进入列车后强制冒险，离开恢复原模式。禁用破坏、放置、桶、点火、末影珍珠、紫颂果及穿墙/位移/改地形回响，避免绕过上锁房间；管理员创造与旁观可维护。撤销0.2.15新增音效，恢复此前声音。"),
            new Page("本次更新 · 0.2.15", "新增24段原创合成音效，覆盖八组回响音色、眼球植入与吞食、针剂、血液、祭祀台、传送门、巨钟、面具、交易、任务奖励及BOSS仪式。成功发动才播放回响声，同一玩家5刻内不重复播放。巨钟仍三声，间隔1秒，可用“方块”音量调节；其他音效按玩家、生物或方块分类调节。普通闪电保留原版音效。"),
            new Page("本次更新 · 0.2.14", "按J打开任务面板，也可从G图鉴进入。七个主线任务按个人成就判定；完成后手动领取食物、道和经验。奖励每人每项仅一次，死亡、重登或切换身份不会重置。旧存档可领取已完成任务。背包已满时剩余奖励掉在脚边。滚轮可阅读长任务说明。"),
            new Page("本次更新 · 0.2.13", "新增八阶段个人任务指引。完成初始选择、进入终焉、获取眼球、召唤与挑战BOSS后，聊天栏会显示下一步目标、材料和操作。每个阶段只自动提醒一次；右键初始手册或流程指南可重看当前任务。任务依据个人成就记录，不会替你完成目标，也不提前公开未召唤BOSS的数值或掉落。"),
            new Page("本次更新 · 0.2.12", "挑战级成就从32项减少为5项：百眼盛宴、击败全部十二天级、击败全部四神兽、击败全部BOSS、列车通关。其余27项调整为目标级。完成条件、奖励和已获得记录不变。"),
            new Page("本次更新 · 0.2.11", "列车延长至约240格、十二节车厢，向车头增建，不重置旧房间或宝箱。入口移至新车头，旧返程出口仍可使用。钥匙改为青金龙瞳造型，门框改为立体铜骨眼槽。\n\n青龙最终死亡后生成的门默认关闭。按提示前往坐标，用终焉之眼右键填满12个眼槽；配方为8个任意回响眼球围住1个道。填满才开启列车入口，钥匙仅用于车尾房门。"),
            new Page("列车回响对决", "以下为列车双BOSS的游戏改编回响，不改变玩家同名回响。青龙轮流使用惊雷、缄默、天行健；天龙轮流使用劲风与爆燃。\n\n施放前预警2秒。惊雷和爆燃打击预先标出的2.5格区域，造成10点基础伤害，不破坏方块；缄默仅使命中玩家3秒内回响只能对自己释放。天行健给予青龙5秒力量II、抗性I。劲风为20格直线、2格半径，造成8点基础伤害并推开玩家。\n\n青龙每次施法后冷却7秒，天龙9秒。创世与旁观者不被选为目标，不附加凋零或失明；回响被封禁时取消施法。"),
            new Page("列车终点", "列车两侧新增12间生肖生活房间，内有床铺装饰、桌子、书架与储物柜。每间有60%概率生成物资箱，包含高价值物资与终焉专属物品，不会反复补货。\n\n终焉之地的青龙最终死亡后，会留下列车钥匙并在附近安全空地生成未激活列车门，需填满12个终焉之眼。首次复活不掉钥匙。钥匙用于车尾上锁房间，开启时消耗一把。\n\n房间内同时出现青龙与天龙。青龙仍会复活一次，必须将两位BOSS最终击败才能通关。开门者与实际参与攻击的玩家分别保存通关记录；离线参与者上线后也可领取成就。室内出口可返回终焉之地。"),
            new Page("战斗调整 · 0.2.10", "战斗调整：伤害类回响对非玩家实体的伤害提高到2.5倍。惊雷、储能释放、爆燃、嫁祸、傀儡指令攻击，以及蛮力和天行健期间的近战均适用。普通近战和对玩家伤害不变。十二天级与四神兽的近战不再附带凋零；普通凋零骷髅不变。"),
            new Page("本次更新 · 0.2.10", "终焉之地新区域会生成十二眼门框遗迹。用8个任意回响眼球围住中央1个道，合成终焉之眼。将12个眼槽逐一填满后，门中出现列车入口。\n\n列车是独立维度中的十二节车厢，并非移动载具。首次进入需等待数秒建造完成，再走进入口。车头入口处的传送面可返回原门框附近。\n\n车厢持续刷新十二生肖的人级与地级变体。人级属性参考僵尸，地级参考持铁斧的卫道士；不继承天级BOSS能力。场内生肖上限72只，和平难度不刷新。面具、服装与声音使用模组自制资源。"),
            new Page("本次更新 · 0.2.9", "新增独立显示屏：宽5格、高3格的完整同朝向平面才能安装感知眼球。巨钟改为长2、宽2、高3格，周围空间不足无法放置。\n\n显示屏触发后在中央显示回响文字；50格内巨钟摇摆并响三声，每声间隔1秒。巨钟不再接受眼球，旧眼球拆钟后返还。详情见“显示屏与巨钟”页。"),
            new Page("本次更新 · 0.2.8", "界面、初始手册、流程指南和回响图鉴现在随游戏语言切换。\n\n在选项 → 语言中选择简体中文或English (US)。切换后等待资源重载完成，再打开手册和图鉴。英文内容支持自动换行与滚动阅读。\n\n只改变文字显示，不改变回响ID、存档、初始池、眼球掉落概率或等级机制。两字与三字回响的分类仍按原中文名称判断。未召唤BOSS的详细资料仍然隐藏。"),
            new Page("本次更新 · 0.2.7", "终焉之地新增灰烬荒地、苍白砾原和腐木疏林，以及街角残墙和岩簇。血色天空中的巨大眼球仅改变外观，不会攻击或降低SAN。\n\n背包、箱子、熔炉、酿造台等原版容器采用统一暗红铜金皮肤，在所有维度生效。顶部标识随当前维度变化；终焉之地显示“终焉 · 之地”。原本的物品名称、配方、进度条与操作方式不变。\n\n主菜单、世界选择、连接服务器、世界加载、维度切换及资源重载也采用终焉主题。加载百分比读取真实进度；没有百分比时显示等待动画，不会强行提前进入世界。Forge最早期启动画面不受模组接管。\n\n旧地图请探索尚未生成的区域寻找新地貌。升级前备份存档，并让客户端与服务器使用同一版本。按G查看流程指南与已解锁图鉴；未召唤的BOSS不会提前公开详细战斗资料。"),
            new Page("终焉环境", "终焉之地有腐败原野、灰烬荒地、苍白砾原与腐木疏林，均沿用连续的主世界式地形。灰烬区可见岩簇与破败街角，苍白区域有浅色石柱；地貌与分布属于游戏改编。\n\n血色天空中悬着带黑色脉络的巨大眼球，瞳孔缓慢游移。它是纯视觉天体，不会攻击玩家或改变SAN。\n\n新地貌、岩簇和街角只在新生成区块出现；不清空旧区块、不覆盖已有村庄或祭坛。"),
            new Page("道与新建筑", "终焉箱子有30%概率出现1–3个道。右键原住民交易：两字回响24道，三字回响48道。每名原住民固定显示两种随机回响，累计最多兑换2个，不出售神兽眼球。\n\n新区域可生成血色哨塔与终焉要塞，含守卫、宝箱、瞭望层或连桥。候选点避开村庄与祭坛，分批生成；旧区域不会强行补建。"),
            new Page("神兽核心", "终焉核心放中央，周围8个道合成神兽核心。手持神兽核心右键未封印祭坛，约6秒仪式后出现神兽。\n\n每位玩家独立一轮：先从朱雀、白虎、玄武中等概率抽取尚未召唤者，三只全部击败后才能召唤青龙。已召唤者本轮不会重复；青龙最终死亡后开启新一轮。协助击杀也计入使用核心者的进度。\n\n每座祭坛成功召唤一次后永久封印，对所有玩家生效；普通天兽也消耗祭坛。仪式、进度和封印均会保存。"),
            new Page("神兽之战", "青龙2000生命，其余1500，活动范围限祭坛周围48格。四神兽均为人形，最终击败后必定掉落对应面具和指定眼球。\n\n玄武、青龙首次致死分别恢复750、1000生命，不算击败；第二次死亡才发放奖励并推进召唤顺序。\n\n附近96格内对玄武发送“我想杀你”，它转身回应“那请你试试”，伴随钟声与中央字幕，停手10秒，每只仅一次。旧版本没有召唤者记录的神兽不计入新轮次。"),
            new Page("四象必掉回响", "朱雀：傀儡、魂迁、夺心魄、跃迁。\n白虎：爆燃、茂木、劲风、跃迁。\n玄武：不灭、探囊、忘忧、跃迁。\n青龙：夺心魄、天行健、惊雷、灵闻、缄默、跃迁。\n\n每种各掉一个神兽眼球，无随机抽取；青龙六个，其余四个。另有35%概率掉意识增强剂。"),
            new Page("永久等级", "神兽眼球首次获取回响为1级，已学过则提升一级，最高5级。\n\n普通人未拥有时通过眼球槽安装；已有时手持右键升级，不增加槽位；满级不消耗。\n\n颠人吞食提升永久等级，并按颠人等级获得/刷新60–120秒使用权。到期、死亡与身份转换不清除等级，满级仍可吞食刷新时间。普通眼球不会升级。"),
            new Page("升级效果", "一级至五级倍率：100%、115%、130%、145%、160%，SAN消耗不变。\n\n傀儡、茂木、缄默：范围与持续时间提升；忘忧、天行健：时间提升；不灭：固定30秒窗口，1–2级免死1次、3–4级2次、5级3次，每次保护3秒，冷却由120秒每级减10秒。\n\n夺心魄：距离与时间；探囊、劲风、跃迁、惊雷：距离；爆燃：石子有效时间；灵闻：主动范围与时间。颠人每累计吞食10个眼球升一级，最高5级，时长为60/75/90/105/120秒。魂迁改为固定300秒变身，不再采用旧牵引升级规则。"),
            new Page("新增回响说明", "六种新回响为Minecraft改编设计，不等同于原著精确效果。\n\n傀儡控制普通生物，再次指向敌人发动可指定攻击目标；魂迁变为已击杀的原版生物，持续300秒；茂木用根须粒子和缓慢束缚，不改地形。\n\n忘忧净化不解除低SAN惩罚；缄默使敌方玩家回响只能对自身释放，不影响聊天和普通攻击；无合法自身目标时不消耗SAN。详细一级距离、目标、SAN与时间见G图鉴。"),
            new Page("显示屏与巨钟 · 0.2.9", "显示屏与巨钟已分开。显示屏必须同朝向拼成宽5格、高3格的实心矩形，右键任意一格打开共用眼球槽。只接受灵闻、灵视、灵嗅；优先级仍为灵闻、灵嗅、灵视。\n\n显示屏感知100格内的回响，文字在屏幕中央浮现4秒，本身不响。屏幕中心50格球形范围内的巨钟会摇摆并响三声，间隔1秒。\n\n巨钟占用长2、宽2、高3格空间，空间不足不能放置，也不能安装眼球。旧巨钟里的眼球拆除后返还；旧巨钟建议拆下重新放置。"),
            new Page("终焉原住民", "新村庄中出现原住民，替代普通村民。\n\n他们游荡，右键可用“道”购买普通回响眼球，受击后反击。独立人形模型表现消瘦身躯、低垂头部和破损衣物。\n\n精神失常的原住民参考小说公开设定；20生命、3点伤害及具体行为是模组改编。村庄候选点会避让祭坛，实际数量可能少于候选数量。"),
            new Page("欢迎来到终焉", "你的第一次选择会决定初始回响。\n\n按 R 打开回响轮盘，鼠标悬停查看消耗，点击扇区发动能力；按 G 打开回响图鉴。\n\n图鉴会记录已发现、已安装和已吞食的回响。"),
            new Page("SAN与能力", "SAN是使用回响的代价。停止消耗5秒后，每秒恢复1点。\n\nSAN降至20或更低时，能力锁定，并持续获得失明、反胃和缓慢。SAN恢复到20以上后解除。"),
            new Page("回响眼球", "回响眼球主要出现在终焉之地的建筑宝箱中。\n\n手持终焉手术刀右键，可打开自己的眼球槽。安装后眼球会被消耗，且无法取下。\n\n普通玩家有3个槽位，拥有嫁接时为4个。"),
            new Page("前往终焉之地", "在地面挖出2×2水池，四周种满血肉之花，再向水中投入发酵蜘蛛眼。\n\n传送池生成时会降下闪电。穿过它即可探索终焉之地，寻找村庄、遗迹和回响眼球。"),
            new Page("颠人", "选择“我想成为新世界的神！！！”将固定获得颠人。\n\n颠人没有眼球槽，可直接吞食眼球，临时获得对应回响60–120秒。不同回响可同时拥有，各自独立计时；重复吞食同种眼球按当前颠人等级刷新时长，不叠加时长。\n\n颠人吃遍全35种可获取眼球后，解锁“百眼盛宴”。进度可在 G 图鉴中查看。"),
            new Page("身份转换", "回响轮盘中央可打开身份转换。\n\n普通玩家可放弃初始、已安装和临时回响，主动成为颠人；颠人可舍弃身份，重新回答终焉之问。\n\n转换不可撤销，但已发现图鉴和吞食眼球进度会保留。穿梭期间暂时无法转换。"),
            new Page("其他物品", "眼球包可存放36颗回响眼球。\n\n意识恢复剂恢复20 SAN；意识增强剂永久提高10点SAN上限，最高500。\n\n玩家击杀非玩家生物有10%概率掉落血；手持血右键任意花朵，可将其原地转化为血肉之花。\n\n巨钟可安装灵闻、灵视、灵嗅眼球，感知附近发动的回响。"),
            new Page("祭祀台与提纯", "祭祀台左侧放提纯介质，下方三格放相同血液原料，等待10秒后从上方取出产物。\n\n空瓶＋3份血＝精炼血液；血肉之花＋3份精炼血液＝浓缩精炼血液。\n\n合成祭祀台：腐烂土地围成上下底座，顶部血肉之花，中间两侧放血，中心放酿造台。"),
            new Page("血液增强剂", "酿造台中：粗制药水＋精炼血液＝血液增强剂；再加入浓缩精炼血液可升级为II。\n\n一级增加5颗心，II增加15颗心，基础持续1分钟。\n\n红石粉延长至3分钟；萤石粉强化效果：一级增加10颗心，II增加30颗心。喝完返还玻璃瓶。"),
            new Page("寻找回响祭坛", "村庄与遗迹宝箱有35%概率出现1–3个终焉核心碎片；4个碎片合成1个终焉核心。\n\n祭坛在新探索区域约每16×16区块一个，候选点平均相隔约256格，并带有37×37平整战斗场。\n\n寻找四根18格高的发光天柱、金红粒子光柱和周期性视觉闪电。祭坛建筑无法破坏；已生成区域不会被强行覆盖。"),
            new Page("十二天兽", "手持终焉核心右键中央祭坛，将开始约6秒的唤醒仪式；血环收拢、魂火升起并降下视觉闪电，仪式结束后天兽才会出现。\n\n仪式中的天兽完全不可见、无敌且不会行动，完成后正式开战。天兽只在祭坛周围48格内活动，超过42格会返回，无法被引离战斗场。\n\n天兽拥有300生命，每5秒对18格内玩家进行吼叫击退；只有第一次震荡附带黑暗。击败后必定掉落对应生肖面具，同时固定返还1–2碎片，50%概率掉落随机三字回响眼球，35%概率掉落意识增强剂。"),
            new Page("回响详细手册", "按 G 打开回响图鉴，选择任意已发现回响。\n\n每个条目会显示主动/被动类型、SAN消耗、释放距离或作用范围、持续时间、可选目标和完整效果。\n\n未发现的回响仍会隐藏名称与详细数值，需通过初始获得、找到眼球、安装或吞食解锁。")
    );

    /**
     * Zero-based index into PAGES. The click handlers never bounds-check it themselves.
     */
    private int page;
    /**
     * Pixel offset subtracted from the text's starting y. It is reset to 0 on every page change,
     * so a new page always opens at its top.
     */
    private int scroll;
    /**
     * Scroll limit measured on the most recent render. The wheel handler clamps against this
     * value, so it stays 0 until the first frame has been drawn.
     */
    private int maxScroll;
    private Button previous;
    private Button next;

    public GuideScreen() {
        // The screen title is the translated guide name wrapped as a literal component.
        super(Component.m_237113_(UiText.tr("终焉入门手册")));
    }

    @Override
    protected void m_7856_() {
        // Both buttons are 98 wide and sit 38 above the bottom edge. One starts 104 left of centre
        // and the other 6 right of it, which leaves a 12-pixel gap centred on the middle.
        previous = m_142416_(TerminusTheme.button(Component.m_237113_(UiText.tr("上一页")), b -> {
            page--;
            scroll = 0;
        }).bounds(f_96543_ / 2 - 104, f_96544_ - 38, 98, 20).build());
        next = m_142416_(TerminusTheme.button(Component.m_237113_(UiText.tr("下一页")), b -> {
            page++;
            scroll = 0;
        }).bounds(f_96543_ / 2 + 6, f_96544_ - 38, 98, 20).build());
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        TerminusTheme.backdrop(graphics, f_96543_, f_96544_);
        // The f_93623_ flags are recomputed every frame from the page index: previous only when
        // page > 0, next only when page < size - 1. The get call two lines down depends on these
        // flags to keep page in range.
        previous.f_93623_ = page > 0;
        next.f_93623_ = page < PAGES.size() - 1;
        Page current = PAGES.get(page);
        // The text margin is capped at 150 but shrinks on narrow screens. With a horizontal extent
        // of 400, margin = 150 and left = 50. With 200, margin = min(150, 82) = 82 and left = 18.
        int margin = Math.min(150, f_96543_ / 2 - 18);
        int left = f_96543_ / 2 - margin;
        // The panel is 12 pixels wider than the text area on each side. At extent 400 it starts at
        // x = 38 and is 400 - 100 + 24 = 324 wide.
        TerminusTheme.panel(graphics, left - 12, 14, f_96543_ - 2 * left + 24, f_96544_ - 64);
        graphics.m_280137_(f_96547_, UiText.tr("《终焉入门手册》"), f_96543_ / 2, 26, 0xffffd7a0);
        graphics.m_280137_(f_96547_, UiText.tr(current.title()), f_96543_ / 2, 47, 0xffebdcc5);

        // The rectangle runs from (left, 65) to (f_96543_ - left, f_96544_ - 67). It is paired
        // with the m_280618_ call after the body text, so the two calls bracket all the scrolled
        // drawing.
        graphics.m_280588_(left, 65, f_96543_ - left, f_96544_ - 67);
        int y = 70 - scroll;
        // Boss pages stay hidden until every boss they describe is known to the client.
        boolean hiddenBossSpoiler = switch (current.title()) {
            // IntStream.range(12, 16) checks ids 12 through 15. If any one of them is unknown, for
            // example id 13, the whole page shows the notice instead of its body.
            case "神兽之战", "四象必掉回响" -> IntStream.range(12, 16)
                    .anyMatch(id -> !ClientHooks.knowsBoss(id));
            // This page needs only ids 15 and 4, and hides if either is unknown.
            case "列车回响对决" -> !ClientHooks.knowsBoss(15) || !ClientHooks.knowsBoss(4);
            case "十二天兽" -> IntStream.range(0, 12)
                    .anyMatch(id -> !ClientHooks.knowsBoss(id));
            default -> false;
        };
        // A page that isn't listed in the switch is never replaced. A hidden page keeps its title
        // and shows only the notice text.
        String body = hiddenBossSpoiler
                ? UiText.tr("尚未解锁本节全部BOSS。请在G → 生物图鉴中查看已成功召唤者的详情；未召唤者不显示战斗与掉落资料。")
                : UiText.tr(current.body());
        // Splitting on newline means a "\n\n" in a body yields an empty paragraph. That empty
        // paragraph becomes the 8-pixel gap below rather than a blank 12-pixel line.
        for (String paragraph : body.split("\\n")) {
            if (paragraph.isBlank()) {
                y += 8;
                continue;
            }
            // Each paragraph is wrapped to at most 280 pixels, or narrower on small screens
            // (f_96543_ - 50). Every wrapped line advances y by 12.
            for (FormattedCharSequence line : f_96547_.m_92923_(Component.m_237113_(paragraph), Math.min(280, f_96543_ - 50))) {
                graphics.m_280649_(f_96547_, line, left, y, 0xfff0e8dd, false);
                y += 12;
            }
        }
        // Adding scroll back gives the unscrolled bottom of the text. The visible limit is
        // f_96544_ - 72, and anything past it is scrollable. Example: if content ends at y = 300
        // and f_96544_ is 240, maxScroll = 300 - 168 = 132. Short pages give 0.
        maxScroll = Math.max(0, y + scroll - (f_96544_ - 72));
        graphics.m_280618_();
        // The footer shows a one-based page number over the total page count, followed by the
        // translated scroll hint.
        graphics.m_280137_(f_96547_, (page + 1) + " / " + PAGES.size() + UiText.tr(" · 滚轮阅读"), f_96543_ / 2, f_96544_ - 52, 0xffaaaaaa);
        // The superclass render runs last, so the widgets added in m_7856_ draw over the panel and
        // text.
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // One wheel notch (delta 1) moves the text by 24 pixels. A positive delta lowers scroll
        // toward 0, and the result is clamped to [0, maxScroll]. The method always returns true,
        // whatever the position.
        scroll = Math.max(0, Math.min(maxScroll, scroll - (int) (delta * 24)));
        return true;
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    /**
     * A title and a body. Both pass through UiText.tr only when they are drawn.
     */
    private record Page(String title, String body) {
    }
}
