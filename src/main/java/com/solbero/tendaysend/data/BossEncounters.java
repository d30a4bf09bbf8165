/*
 * Keeps the boss ids with arrival and death lines indexed alike by variant. It passes a spoken
 * chat challenge to nearby variant-14 bosses. On a defeat it grants the per-boss advancement, plus
 * completion ones for variants 0-11, 12-15 and all sixteen.
 */
package com.solbero.tendaysend.data;

import com.solbero.tendaysend.entity.TerminusEchoBoss;

import java.util.Comparator;

import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "tendaysend_echoes")
public final class BossEncounters {
	/**
	 * Sixteen ids: indexes 0-11 form the first set and 12-15 the second, and advancement paths are
	 * built from these names.
	 */
	public static final String[] IDS = {"rat","ox","tiger","rabbit","dragon","snake","horse","goat","monkey","rooster","dog","pig","vermilion","white_tiger","black_tortoise","azure_dragon"};
	private static final String[] ARRIVAL = {"脚步轻些，你已经踏进我的局了。","站稳了，这一次可没人替你挡。","既然敢来，就别退。","你追得上自己的命运吗？","抬头，看清你要挑战的是谁。","别急，恐惧会慢慢缠住你。","路已在脚下，谁也别想回头。","欢迎入局，先让我看看你的信念。","真假之间，你还能相信什么？","钟声未落，胜负未定。","我记住你的气息了。","来到这里，你准备付出什么？","余烬未冷，谁来试我的火？","白刃向前，不问归途。","我就在这里，你能让我倒下吗？","四象之首在此，向我证明你的信念。"};
	private static final String[] DEATH = {"原来，最后落入局中的是我……","这一次……你站得更稳。","你的锋芒，我认下了。","终究……还是慢了一步。","抬起头……这是你的胜局。","缠住命运的线……断了。","我的路，到这里了。","你的信念……比我想的更重。","这一回……竟不是幻象。","这声终响……是为我而鸣。","你的气息……我不会忘。","这场代价……由我偿还。","火会熄灭……余烬却会记住你。","这一战，你胜得堂堂正正。","这一次……我真的倒下了。","天命之外……原来还有你。"};
	/**
	 * floorMod wraps any int into 0-15, so arrival(-1) uses index 15 and arrival(16) uses index 0.
	 */
	public static String arrival(int id){return ARRIVAL[Math.floorMod(id,IDS.length)];}
	public static String death(int id){return DEATH[Math.floorMod(id,IDS.length)];}
	// The nearest variant-14 boss within 96 blocks that accepts the spoken challenge takes it
	@SubscribeEvent public static void chat(ServerChatEvent event) { if (!event.getRawText().trim().equals("我想杀你")) return; ServerPlayer p=event.getPlayer(); p.m_20194_().execute(() -> { if (!p.m_6084_() || p.m_5833_()) return; p.m_284548_().m_6443_(TerminusEchoBoss.class,p.m_20191_().m_82400_(96),b->b.m_6084_()&&b.getVariant()==14&&p.m_20280_(b)<=9216).stream().sorted(Comparator.comparingDouble(p::m_20280_)).filter(b->b.acceptChallenge(p)).findFirst(); }); }
	/**
	 * IDS[variant] throws for variants outside 0-15. The set checks run after the per-boss grant
	 * and read each advancement's done state.
	 */
	public static void defeated(ServerPlayer player, int variant) { ModAdvancements.grant(player, "bosses/"+IDS[variant]); if (completed(player,0,12)) ModAdvancements.grant(player,"defeat_all_zodiac"); if (completed(player,12,16)) ModAdvancements.grant(player,"defeat_all_divine"); if (completed(player,0,16)) ModAdvancements.grant(player,"defeat_all_bosses"); }
	/**
	 * Returns false at the first id whose advancement is absent from the server or not done for
	 * this player; an empty range returns true.
	 */
	private static boolean completed(ServerPlayer player,int start,int end){for(int i=start;i<end;i++){Advancement advancement=player.m_20194_().m_129889_().m_136041_(new ResourceLocation("tendaysend_echoes","bosses/"+IDS[i]));if(advancement==null||!player.m_8960_().m_135996_(advancement).m_8193_())return false;}return true;}
}
