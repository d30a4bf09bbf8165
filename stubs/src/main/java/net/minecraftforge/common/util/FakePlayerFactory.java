// Stand-in for Forge's FakePlayerFactory: one fake player per profile and level; only what this mod calls.
package net.minecraftforge.common.util;

import com.mojang.authlib.GameProfile;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.server.level.ServerLevel;

public class FakePlayerFactory {
    private static final Map<String, FakePlayer> FAKES = new HashMap<>();
    public static FakePlayer get(ServerLevel level, GameProfile profile) {
        String key = level.m_46472_().m_135782_() + "|" + profile.getId() + "|" + profile.getName();
        FakePlayer fake = FAKES.get(key);
        if (fake == null || fake.m_9236_() != level) { fake = new FakePlayer(level, profile); FAKES.put(key, fake); }
        return fake;
    }
    public static void unloadLevel(ServerLevel level) { FAKES.values().removeIf(f -> f.m_9236_() == level); }
}
