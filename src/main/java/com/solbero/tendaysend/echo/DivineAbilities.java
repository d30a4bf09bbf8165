/*
 * Keeps each entity's ability timers as absolute game-time expiries in one compound inside its
 * persistent data, creating that compound on first access. activate() looks up a target, runs the
 * checks, spends SAN only once they pass, and then writes the expiries and related values for the
 * chosen echo. tick() reads those values back on every player tick to keep cleansing and rooting,
 * and timers() turns them into seconds for display. The death and attack handlers spend the
 * Immortal charges and the brief invulnerability that follows, and the living-tick handler steers
 * puppets while both the mob's and its controller's records still agree.
 */
package com.solbero.tendaysend.echo;

import com.solbero.tendaysend.data.EchoData;
import com.solbero.tendaysend.entity.TerminusEchoBoss;
import com.solbero.tendaysend.text.ModText;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid="tendaysend_echoes")
public final class DivineAbilities {
    /**
     * Every key used below lives under this one entry, so clear() and the handlers all see the
     * same record.
     */
    private static final String KEY="EndDivine";
    private static CompoundTag data(LivingEntity e){CompoundTag r=e.getPersistentData();if(!r.m_128441_(KEY))r.m_128365_(KEY,new CompoundTag());return r.m_128469_(KEY);}
    /**
     * An entity stays sealed while its SilencedUntil expiry is later than the current game time.
     */
    public static boolean sealed(LivingEntity e){return data(e).m_128454_("SilencedUntil")>e.m_9236_().m_46467_();}
    public static boolean selfOnly(Player p){return sealed(p);}
    /**
     * The level is clamped to 1..5, and each level above 1 takes 15% off the base 24, so level 1
     * gives 24.0 and level 5 gives 24·(1−0.6) = 9.6.
     */
    public static double tetherThreshold(int lvl){return 24.0*(1.0-0.15*(Math.max(1,Math.min(5,lvl))-1));}
    /**
     * Integer division groups the clamped levels: levels 1–2 give 1 charge, 3–4 give 2 and 5 gives
     * 3.
     */
    public static int immortalCharges(int lvl){return 1+(Math.max(1,Math.min(5,lvl))-1)/2;}
    /**
     * Only these expiries are removed; SilencedUntil, ImmortalCooldown, ImmortalCharges and the
     * stored puppet and root data are kept.
     */
    public static void clear(Player p){var t=data(p);for(String k:new String[]{"PuppetUntil","TetherUntil","RootsUntil","ImmortalUntil","ForgetUntil","InvulnerableUntil"})t.m_128473_(k);}
    // entities that cannot change dimensions count as bosses too
    private static boolean boss(LivingEntity e){return e instanceof TerminusEchoBoss||e instanceof EnderDragon||e instanceof WitherBoss||!e.m_6072_();}
    // nearest living entity in the line of sight before any block; a sealed player can only target itself
    private static LivingEntity target(ServerPlayer p,double range){if(selfOnly(p))return p;Vec3 eye=p.m_146892_(),end=eye.m_82549_(p.m_20154_().m_82490_(range));Vec3 block=p.m_9236_().m_45547_(new ClipContext(eye,end,ClipContext.Block.COLLIDER,ClipContext.Fluid.NONE,p)).m_82450_();LivingEntity best=null;double bestSqr=eye.m_82557_(block);for(LivingEntity ent:p.m_9236_().m_6443_(LivingEntity.class,p.m_20191_().m_82400_(range),x->x!=p&&x.m_6084_())){Optional<Vec3> hit=ent.m_20191_().m_82400_(.25).m_82371_(eye,end);if(hit.isPresent()&&hit.get().m_82557_(eye)<bestSqr){best=ent;bestSqr=hit.get().m_82557_(eye);}}return best;}
    /**
     * SOUL_TETHER is handed to SoulMorph.open before any SAN check here; every other type goes
     * through target lookup, validation and the SAN cost in that order.
     */
    public static boolean activate(ServerPlayer p,EchoType type){if(type==EchoType.SOUL_TETHER)return SoulMorph.open(p);long now=p.m_9236_().m_46467_();var t=data(p);double scale=EchoData.levelScale(p,type);int lvl=EchoData.echoLevel(p,type);boolean self=selfOnly(p);LivingEntity target=null;
        // The search reaches 16·scale blocks, so 16 at scale 1; a sealed caster gets itself back,
        // which the Mob check below then refuses.
        if(type==EchoType.PUPPET){target=target(p,16*scale);if(target==null)return fail(p,"视线内没有有效目标");}
        // an active puppet gets redirected to the new target instead of taking control of it
        if(!self&&type==EchoType.PUPPET&&t.m_128454_("PuppetUntil")>now&&t.m_128403_("Puppet")){var old=p.m_284548_().m_8791_(t.m_128342_("Puppet"));if(old instanceof Mob m&&target!=m&&!p.m_7307_(target)){data(m).m_128362_("AttackTarget",target.m_20148_());m.m_6710_(target);return true;}}
        // This check runs after the redirect above, so the redirect path can aim an existing
        // puppet at a player or boss, and that path also returns without spending SAN.
        if(type==EchoType.PUPPET&&(!(target instanceof Mob)||boss(target)))return fail(p,"傀儡只能控制普通生物，不能控制玩家或Boss");
        if(type==EchoType.IMMORTAL&&(t.m_128454_("ImmortalUntil")>now||t.m_128454_("ImmortalCooldown")>now))return fail(p,"不灭尚在保护或冷却中");
        // SAN is spent only after every failure check has passed, so a refused activation costs
        // nothing.
        if(!EchoData.spendSan(p,type.sanCost()))return fail(p,"SAN不足");
        switch(type){
        // Both sides store the same expiry. With scale = 1 that is 300 ticks. The old target is
        // cleared so the mob starts without a target.
        case PUPPET->{long until=now+Math.round(300*scale);t.m_128362_("Puppet",target.m_20148_());t.m_128356_("PuppetUntil",until);var targetData=data(target);targetData.m_128362_("Controller",p.m_20148_());targetData.m_128356_("ControlledUntil",until);targetData.m_128473_("AttackTarget");((Mob)target).m_6710_(null);}
        // The root centre is the first block hit along a 16·scale ray, or the ray's end, or the
        // caster's own position when sealed. The dimension is stored so tick() only applies roots
        // there.
        case VERDURE->{Vec3 eye=p.m_146892_(),end=eye.m_82549_(p.m_20154_().m_82490_(16*scale));Vec3 center=p.m_9236_().m_45547_(new ClipContext(eye,end,ClipContext.Block.COLLIDER,ClipContext.Fluid.NONE,p)).m_82450_();if(self)center=p.m_20182_();t.m_128379_("RootsSelfOnly",self);t.m_128347_("RootX",center.f_82479_);t.m_128347_("RootY",center.f_82480_);t.m_128347_("RootZ",center.f_82481_);t.m_128359_("RootDimension",p.m_9236_().m_46472_().m_135782_().toString());t.m_128347_("RootRadius",5*scale);t.m_128356_("RootsUntil",now+Math.round(160*scale));}
        // The protection lasts 600 ticks whatever the scale; the cooldown is (120 − (lvl−1)·10)
        // seconds in ticks, so level 1 gives 2400 and level 5 gives 1600.
        case IMMORTAL->{t.m_128356_("ImmortalUntil",now+600);t.m_128405_("ImmortalCharges",immortalCharges(lvl));t.m_128356_("ImmortalCooldown",now+(120-(lvl-1)*10)*20L);}
        // One cleanse runs now, and tick() repeats it every tick until ForgetUntil passes.
        case FORGET_SORROW->{cleanse(p);t.m_128356_("ForgetUntil",now+Math.round(200*scale));}
        case SILENCE->{
            if(self){
                // Math.max means a new self-seal only lengthens an existing one, to 120·scale
                // ticks from now at least.
                t.m_128356_("SilencedUntil",Math.max(t.m_128454_("SilencedUntil"),now+Math.round(120*scale)));
                return true;
            }
            double radius=8*scale;
            // The box query is only a coarse filter; the squared-distance test then limits hits to
            // a true sphere of 8·scale, and allies and non-Enemy mobs are left out.
            for(LivingEntity e:p.m_9236_().m_6443_(LivingEntity.class,p.m_20191_().m_82400_(radius),x->x!=p&&x.m_6084_()&&!p.m_7307_(x)&&x.m_20280_(p)<=radius*radius&&(x instanceof ServerPlayer||x instanceof Enemy))){
                // A player is silenced only when m_7099_ returns true for them.
                if(e instanceof ServerPlayer sp&&!p.m_7099_(sp))continue;
                // Bosses are silenced for half as long: 60·scale ticks instead of 120·scale.
                data(e).m_128356_("SilencedUntil",now+Math.round((boss(e)?60:120)*scale));
            }
        }
        // Echo types without a case here report failure.
        default->{return false;}}
        return true;}
    /**
     * Shows the message on the action bar and returns false, so callers can return fail(...)
     * directly.
     */
    private static boolean fail(ServerPlayer p,String message){p.m_5661_(ModText.component(message),true);return false;}
    // while SAN is locked or low, the first three effects are kept
    private static void cleanse(ServerPlayer p){boolean locked=EchoData.sanLocked(p)||EchoData.san(p)<=20;for(MobEffect e:new MobEffect[]{MobEffects.f_19610_,MobEffects.f_19604_,MobEffects.f_19597_,MobEffects.f_19614_,MobEffects.f_19615_,MobEffects.f_19613_})if(!locked||(e!=MobEffects.f_19610_&&e!=MobEffects.f_19604_&&e!=MobEffects.f_19597_))p.m_21195_(e);}
    /**
     * Each tick repeats the cleanse while ForgetUntil is active and always removes TetherUntil;
     * roots apply only every fifth tick and only in the stored dimension, and the 8-tick slowness
     * outlasts that 5-tick gap. Upward speed is clamped to zero and the entity is marked so
     * clients receive the new motion. A self-only root holds the caster and returns before the
     * particles. timers() rounds up, so 21 ticks left shows 2 seconds, and reads missing charges
     * as 1.
     */
    public static void tick(ServerPlayer p){var t=data(p);long now=p.m_9236_().m_46467_();if(t.m_128454_("ForgetUntil")>now)cleanse(p);t.m_128473_("TetherUntil");if(t.m_128454_("RootsUntil")>now&&now%5==0&&t.m_128461_("RootDimension").equals(p.m_9236_().m_46472_().m_135782_().toString())){Vec3 center=new Vec3(t.m_128459_("RootX"),t.m_128459_("RootY"),t.m_128459_("RootZ"));double radius=t.m_128459_("RootRadius");if(selfOnly(p)||t.m_128471_("RootsSelfOnly")){p.m_7292_(new MobEffectInstance(MobEffects.f_19597_,8,9));p.m_20334_(0,Math.min(0,p.m_20184_().f_82480_),0);p.f_19864_=true;return;}for(LivingEntity e:p.m_9236_().m_6443_(LivingEntity.class,new AABB(center,center).m_82400_(radius),x->x!=p&&x.m_6084_()&&!p.m_7307_(x)&&x.m_20182_().m_82557_(center)<=radius*radius&&(x instanceof Enemy||x instanceof ServerPlayer))){if(e instanceof ServerPlayer sp&&!p.m_7099_(sp))continue;e.m_7292_(new MobEffectInstance(MobEffects.f_19597_,8,9));e.m_20334_(0,Math.min(0,e.m_20184_().f_82480_),0);e.f_19864_=true;}p.m_284548_().m_8767_(ParticleTypes.f_123749_,center.f_82479_,center.f_82480_+.3,center.f_82481_,20,radius,.3,radius,.01);}}public static void timers(ServerPlayer p,List<String> out){var t=data(p);long now=p.m_9236_().m_46467_();String[] keys={"PuppetUntil","TetherUntil","RootsUntil","ImmortalUntil","ImmortalCooldown","ForgetUntil","SilencedUntil"},labels={"傀儡","魂迁","茂木","不灭保护","不灭冷却","忘忧","缄默·仅限自身"};for(int i=0;i<keys.length;i++)if(t.m_128454_(keys[i])>now)out.add(labels[i]+"："+((t.m_128454_(keys[i])-now+19)/20)+"秒");if(t.m_128454_("ImmortalUntil")>now)out.add("不灭剩余免死："+(t.m_128441_("ImmortalCharges")?t.m_128451_("ImmortalCharges"):1)+"次");}
    /**
     * Each blocked death uses one charge, cancels the death, sets health to 1 and grants 60 ticks
     * of invulnerability; the last charge also clears ImmortalUntil, and a stored count of 0 lets
     * the death go through.
     */
    @SubscribeEvent public static void death(LivingDeathEvent e){if(e.getEntity() instanceof ServerPlayer p){if(MindSeizeGuard.forced(p))return;var t=data(p);long now=p.m_9236_().m_46467_();if(t.m_128454_("ImmortalUntil")>now){int left=t.m_128441_("ImmortalCharges")?t.m_128451_("ImmortalCharges"):1;if(left<=0)return;left--;t.m_128405_("ImmortalCharges",left);if(left==0)t.m_128473_("ImmortalUntil");t.m_128356_("InvulnerableUntil",now+60);e.setCanceled(true);p.m_21153_(1);p.m_5661_(ModText.component("不灭抵挡了致命伤害，剩余%s次",left),true);}}}
    /**
     * Runs only on the server and skips players under MindSeizeGuard.forced; any entity whose
     * InvulnerableUntil is still in the future has the attack cancelled.
     */
    @SubscribeEvent public static void protect(LivingAttackEvent e){if(e.getEntity() instanceof ServerPlayer p&&MindSeizeGuard.forced(p))return;if(e.getEntity().m_9236_().f_46443_)return;if(data(e.getEntity()).m_128454_("InvulnerableUntil")>e.getEntity().m_9236_().m_46467_())e.setCanceled(true);}
    // a controlled mob stays bound only while its controller still holds it as the active puppet
    @SubscribeEvent public static void controlled(LivingEvent.LivingTickEvent e){if(!(e.getEntity() instanceof Mob m)||m.m_9236_().f_46443_)return;var t=data(m);if(!t.m_128403_("Controller"))return;if(t.m_128454_("ControlledUntil")>m.m_9236_().m_46467_()){Player controller=m.m_9236_().m_46003_(t.m_128342_("Controller"));if(controller!=null&&controller.m_6084_()&&EchoData.owns(controller,EchoType.PUPPET)&&data(controller).m_128454_("PuppetUntil")>m.m_9236_().m_46467_()&&data(controller).m_128403_("Puppet")&&data(controller).m_128342_("Puppet").equals(m.m_20148_())){Entity target=t.m_128403_("AttackTarget")?((ServerLevel)m.m_9236_()).m_8791_(t.m_128342_("AttackTarget")):null;if(selfOnly(controller)){m.m_6710_(null);m.m_21573_().m_26573_();return;}if(target instanceof LivingEntity le&&le.m_6084_()&&le!=controller&&!controller.m_7307_(le)){m.m_6710_(le);m.m_21573_().m_5624_(le,1.1);if(m.f_19797_%20==0&&m.m_20280_(le)<6.0&&m.m_142582_(le))EchoDamage.hurt(le,m.m_269291_().m_269333_(m),4,controller);}else{m.m_6710_(null);if(m.m_20280_(controller)>9)m.m_21573_().m_5624_(controller,1.1);}return;}}t.m_128473_("Controller");t.m_128473_("AttackTarget");m.m_6710_(null);m.m_21573_().m_26573_();}
}
