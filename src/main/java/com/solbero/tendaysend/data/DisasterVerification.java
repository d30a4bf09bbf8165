/*
 * Tests the private disaster ability of EchoAbilityService through reflection, and only on a
 * development save whose path contains echo-visual-acceptance. It casts once to check the 35-SAN
 * cost and the refusal of a second cast. It then writes sessions straight into the private
 * DISASTERS map and calls tickDisaster to measure per-pulse damage on three cows, pulse cadence,
 * expiry, and cancellation when the session's dimension differs. The cows are discarded in the
 * finally block whether a check fails or not, and reflection errors are rethrown as
 * IllegalStateException.
 */
package com.solbero.tendaysend.data;

import com.solbero.tendaysend.echo.EchoAbilityService;
import com.mojang.logging.LogUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.fml.loading.FMLEnvironment;

public final class DisasterVerification {
    private static void require(boolean value, String message){ if(!value) throw new IllegalStateException("DISASTER_VERIFY FAIL: "+message); }
    public static void run(ServerPlayer player){
        if(FMLEnvironment.production || !player.m_20194_().m_129843_(LevelResource.f_78182_).toString().contains("echo-visual-acceptance"))throw new IllegalStateException("Isolated development save required");
        ArrayList<Cow> mobs=new ArrayList<>();
        try{
            Field field=EchoAbilityService.class.getDeclaredField("DISASTERS"); field.setAccessible(true);
            Map<UUID,Object> sessions=(Map)field.get(null);
            // The session type is found by its simple name and built through its first declared
            // constructor, which is called here with the level's dimension key, the centre, the
            // current time reading, a pulse count and false.
            Class<?> type=Arrays.stream(EchoAbilityService.class.getDeclaredClasses()).filter(c->c.getSimpleName().equals("DisasterSession")).findFirst().orElseThrow();
            Constructor<?> ctor=type.getDeclaredConstructors()[0]; ctor.setAccessible(true);
            Method cast=EchoAbilityService.class.getDeclaredMethod("disaster",ServerPlayer.class); cast.setAccessible(true);
            Method tick=EchoAbilityService.class.getDeclaredMethod("tickDisaster",ServerPlayer.class); tick.setAccessible(true);
            // before is read after the restore, so the charge is checked as before − 35 whatever
            // value the restore leaves. The second cast, made while a session exists, must return
            // false and leave that same value.
            EchoData.restoreSan(player,500D); double before=EchoData.san(player);
            require((boolean)cast.invoke(null,player),"cast succeeds"); require(EchoData.san(player)==before-35D,"35 SAN charged");
            require(!(boolean)cast.invoke(null,player)&&EchoData.san(player)==before-35D,"duplicate cast costs nothing");
            ServerLevel level=player.m_284548_(); BlockPos center=new BlockPos(0,101,0);
            // Measured from centre 0,101,0, the first cow is 3.5 blocks away horizontally, the
            // second 9.5 horizontally and the third about 9.5 vertically. Only the first may take
            // damage, so the radius check covers height as well as width.
            double[][] positions={{3.5,101.5,0.5},{9.5,101.5,0.5},{0.5,110.5,0.5}};
            for(double[] pos:positions){Cow cow=EntityType.f_20557_.m_20615_(level);cow.m_21051_(Attributes.f_22276_).m_22100_(500);cow.m_21153_(500);cow.m_21557_(true);cow.m_20242_(true);cow.m_7678_(pos[0],pos[1],pos[2],0,0);level.m_7967_(cow);mobs.add(cow);}    
            for(int i=0;i<12;i++){
                // Each round replaces the session with a new one whose pulse count falls from 12
                // to 1. This overwrites the session created by the cast, and the last round's
                // single pulse must remove the session.
                sessions.put(player.m_20148_(),ctor.newInstance(level.m_46472_(),center,level.m_46467_(),12-i,false));
                mobs.forEach(c->c.f_19802_=0); tick.invoke(null,player);
                // After round i the first cow has lost 10 per pulse, so round 0 leaves 490 and
                // round 11 leaves 380.
                require(mobs.get(0).m_21223_()==500-10*(i+1),"10 PvE damage per pulse"); require(mobs.get(1).m_21223_()==500&&mobs.get(2).m_21223_()==500,"horizontal and vertical sphere exclusions");
                // A second tick made straight away, with no time passing, must leave health
                // unchanged.
                float health=mobs.get(0).m_21223_(); mobs.get(0).f_19802_=0; tick.invoke(null,player);
                require(mobs.get(0).m_21223_()==health,"no early pulse");
            }
            require(!sessions.containsKey(player.m_20148_()),"expires after twelve pulses");
            // A session carrying the dimension of another server level must be removed by a single
            // tick.
            sessions.put(player.m_20148_(),ctor.newInstance(player.m_20194_().m_129783_().m_46472_(),center,level.m_46467_(),12,false));
            tick.invoke(null,player); require(!sessions.containsKey(player.m_20148_()),"dimension mismatch cancels");
            EchoData.restoreSan(player,500D);
            LogUtils.getLogger().info("DISASTER_VERIFY PASS: cost, duplicate rejection, 12x10 PvE damage, 3D radius, cadence, expiry and dimension cancellation");
        }catch(ReflectiveOperationException exception){throw new IllegalStateException(exception);}
        finally{mobs.forEach(Entity::m_146870_);}
    }
}
