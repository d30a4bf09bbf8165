/*
 * Runs a three-phase overload stored in the player's Echo tag: a 300-tick active window that
 * starts with SAN refilled to maximum, then an 800-tick debt and a 1200-tick echo lock that both
 * begin when the window runs out or the player dies during it. tick is meant to run once per
 * server tick for each player, and start is refused while any of the three counters is above zero.
 */
package com.solbero.tendaysend.data;

import com.solbero.tendaysend.text.ModText;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;

public final class ConsciousnessOverload {
    private static final String ACTIVE="OverloadTicks", DEBT="OverloadDebtTicks";
    /**
     * Counters are clamped at zero, so a negative stored value reads the same as zero.
     */
    public static int active(Player player){return Math.max(0,EchoData.tag(player).m_128451_(ACTIVE));}
    public static int debt(Player player){return Math.max(0,EchoData.tag(player).m_128451_(DEBT));}
    public static int echoLock(Player player){return Math.max(0,EchoData.tag(player).m_128451_("OverloadEchoLockTicks"));}
    public static boolean busy(Player player){return active(player)>0||debt(player)>0||echoLock(player)>0;}

    public static boolean start(ServerPlayer player){
        if(!player.m_6084_()||busy(player))return false;
        EchoData.tag(player).m_128405_(ACTIVE,300);
        EchoData.restoreSan(player,EchoData.maxSan(player));
        return true;
    }

    /**
     * A death counts only during the active window; a death during the debt or the lock leaves
     * those counters as they are.
     */
    public static void onDeath(Player player){if(active(player)>0)withdraw(player);}

    private static void withdraw(Player player){
        EchoData.tag(player).m_128405_(ACTIVE,0);
        EchoData.tag(player).m_128347_("San",EchoData.san(player)); // write back the current SAN reading
        EchoData.tag(player).m_128405_(DEBT,800);
        EchoData.tag(player).m_128405_("OverloadEchoLockTicks",1200);
    }

    public static void tick(ServerPlayer player){
        // While the player is not alive, the method returns right after onDeath, so no counter
        // advances.
        if(!player.m_6084_()){onDeath(player);return;}
        int active=active(player), debt=debt(player);
        // The lock counts down on every tick outside the active window, debt ticks included, so
        // after a withdrawal it outlasts the 800-tick debt by 400 ticks.
        if(active==0&&echoLock(player)>0)EchoData.tag(player).m_128405_("OverloadEchoLockTicks",echoLock(player)-1);
        if(active>0){
            int next=active-1;
            EchoData.tag(player).m_128405_(ACTIVE,next);
            if(next==0){
                withdraw(player);
                player.m_5661_(ModText.component("意识透支：40秒内无法自然恢复SAN"),true);
            }
            return;
        }
        if(debt>0){
            // The effect is reapplied on every debt tick with duration min(40, debt), so with 10
            // debt ticks left it gets 10, and it never runs more than 40 ticks past the end of the
            // debt.
            player.m_7292_(new MobEffectInstance(MobEffects.f_19613_,Math.min(40,debt),1,false,false));
            EchoData.tag(player).m_128405_(DEBT,debt-1);
        }
    }
}
