/*
 * Runs a one-shot server check of Echo damage scaling against a freshly created cow and of how the
 * boss treats the wither effect, throwing IllegalStateException with a COMBAT_VERIFY FAIL label at
 * the first mismatch and logging one PASS line otherwise. Before each hit the cow is reset to 200,
 * so every expected reading is 200 minus the scaled damage. The player's force_until and
 * heavenly_vigor_until state is changed along the way, and both keys are zeroed before the boss
 * stage.
 */
package com.solbero.tendaysend.data;

import com.solbero.tendaysend.echo.EchoDamage;
import com.solbero.tendaysend.entity.TerminusEchoBoss;
import com.solbero.tendaysend.registry.ModEntities;
import com.mojang.logging.LogUtils;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.monster.WitherSkeleton;

public final class CombatVerification {
    private static void require(boolean condition, String message){
        if (!condition) throw new IllegalStateException("COMBAT_VERIFY FAIL: "+message);
    }
    public static void run(ServerLevel level, ServerPlayer player){
        Cow target=EntityType.f_20557_.m_20615_(level);
        target.m_21051_(Attributes.f_22276_).m_22100_(200); target.m_21153_(200);
        // Against a player an 8-point amount stays 8, while against the cow it becomes 8 × 2.5 =
        // 20.
        require(EchoDamage.amount(player,8)==8,"PvP unchanged");
        require(EchoDamage.amount(target,8)==20,"PvE multiplier");
        EchoDamage.hurt(target,player.m_269291_().m_269075_(player),4);
        // A 4-point Echo hit scaled by 2.5 removes 10, which takes 200 to 190.
        require(target.m_21223_()==190,"direct Echo damage x2.5"); target.f_19802_=0; target.m_21153_(200);
        // Setting force_until to 100 past the level's current time reading puts the player in the
        // buffed state for the next two hits.
        EchoData.setState(player,"force_until",(int)level.m_46467_()+100);
        EchoDamage.hurt(target,player.m_269291_().m_269075_(player),4);
        // The reading stays 190 rather than 175 (4 × 2.5 × 2.5 = 25), which shows the 2.5 factor
        // is applied once even while the buff is active.
        require(target.m_21223_()==190,"no double scaling while buffed"); target.f_19802_=0; target.m_21153_(200);
        target.m_6469_(player.m_269291_().m_269075_(player),4);
        require(target.m_21223_()==190,"buffed melee x2.5");
        // Both buff keys are zeroed so the last melee hit is measured without scaling: 200 − 4 =
        // 196.
        EchoData.setState(player,"force_until",0); EchoData.setState(player,"heavenly_vigor_until",0); target.f_19802_=0; target.m_21153_(200);
        target.m_6469_(player.m_269291_().m_269075_(player),4);
        require(target.m_21223_()==196,"ordinary melee unchanged");
        TerminusEchoBoss boss=ModEntities.TERMINUS_ECHO_BOSS.get().m_20615_(level);
        // Each of the 16 variants, set in turn on one boss instance, must report a landed hit on
        // the reset cow and must leave no wither effect on it.
        for(int i=0;i<16;i++){boss.setVariant(i);target.f_19802_=0;target.m_21153_(200);target.m_21219_();require(boss.m_7327_(target),"boss landed hit "+i);require(!target.m_21023_(MobEffects.f_19615_),"boss no wither "+i);}
        WitherSkeleton skeleton=EntityType.f_20497_.m_20615_(level);
        target.f_19802_=0;target.m_21153_(200);
        require(skeleton.m_7327_(target)&&target.m_21023_(MobEffects.f_19615_),"normal wither skeleton unchanged");
        // A wither effect of duration 800 and amplifier 1 is applied first, and it must come out
        // of a boss hit with both values unchanged.
        target.m_7292_(new MobEffectInstance(MobEffects.f_19615_,800,1));
        target.f_19802_=0;target.m_21153_(200);
        boss.m_7327_(target);
        require(target.m_21124_(MobEffects.f_19615_).m_19564_()==1&&target.m_21124_(MobEffects.f_19615_).m_19557_()==800,"unrelated wither preserved");
        LogUtils.getLogger().info("COMBAT_VERIFY PASS: PvE 2.5x, PvP/base melee unchanged, no double scaling, all 16 bosses no wither, other wither preserved");
    }
}
