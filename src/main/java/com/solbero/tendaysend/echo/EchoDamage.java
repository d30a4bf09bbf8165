/*
 * Multiplies echo damage against non-players by 2.5 and records which player caused it. The
 * four-argument hurt sets ACTOR for the nested call so listeners can read actor(), then restores
 * the previous actor so nested calls unwind correctly. While hurt runs, DIRECT stops
 * amplifiedMelee from scaling the same damage a second time.
 */
package com.solbero.tendaysend.echo;

import com.solbero.tendaysend.data.EchoData;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid="tendaysend_echoes")
public final class EchoDamage {
    public static final float PVE_MULTIPLIER=2.5F;
    private static final ThreadLocal<Boolean> DIRECT=ThreadLocal.withInitial(()->false);
    private static final ThreadLocal<Player> ACTOR=new ThreadLocal<>();

    public static Player actor(){return ACTOR.get();}

    public static boolean hurt(Entity target,DamageSource source,float base,Player actor){
        Player previous=ACTOR.get();
        ACTOR.set(actor);
        try{return hurt(target,source,base);}
        finally{if(previous==null)ACTOR.remove();else ACTOR.set(previous);}
    }

    /**
     * A base of 4 deals 10 to a mob but stays 4 against a player.
     */
    public static float amount(Entity target,float base){return target instanceof Player?base:base*PVE_MULTIPLIER;}
    // DIRECT marks damage already scaled by amount(), so amplifiedMelee skips it
    public static boolean hurt(Entity target,DamageSource source,float base){boolean old=DIRECT.get();DIRECT.set(true);try{return target.m_6469_(source,amount(target,base));}finally{DIRECT.set(old);}}
    /**
     * Only non-player victims hit directly by a server player are scaled, and only while that
     * player's force or heavenly-vigor timer is still running.
     */
    @SubscribeEvent public static void amplifiedMelee(LivingHurtEvent e){if(DIRECT.get()||e.getEntity() instanceof Player)return;if(e.getSource().m_7640_() instanceof ServerPlayer p){long now=p.m_9236_().m_46467_();if(EchoData.state(p,"force_until")>now||EchoData.state(p,"heavenly_vigor_until")>now)e.setAmount(e.getAmount()*PVE_MULTIPLIER);}}
}
