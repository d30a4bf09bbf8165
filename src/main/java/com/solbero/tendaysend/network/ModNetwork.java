/*
 * Defines the mod's single network channel, the packets it carries, and the server and client
 * entry points that send them. Server code calls the static senders (openChoice, openGuide, sync,
 * openTrackSelection) to push UI prompts and state to one player, while client code calls choose,
 * activate, selectTrackTarget, changeIdentity and questRequest to send requests back. Each nested
 * record holds its own encode, decode and handle trio, and register wires them to the channel.
 * Server-bound handlers read the sender, check it, and change EchoData or quest state on the main
 * thread, often ending with sync so the client sees the result.
 */
package com.solbero.tendaysend.network;

import com.solbero.tendaysend.client.ClientHooks;
import com.solbero.tendaysend.data.AltarProgress;
import com.solbero.tendaysend.data.ConsciousnessOverload;
import com.solbero.tendaysend.data.EchoData;
import com.solbero.tendaysend.data.ModAdvancements;
import com.solbero.tendaysend.data.QuestProgress;
import com.solbero.tendaysend.echo.DivineAbilities;
import com.solbero.tendaysend.echo.EchoAbilityService;
import com.solbero.tendaysend.echo.EchoCategory;
import com.solbero.tendaysend.echo.EchoType;
import com.solbero.tendaysend.echo.SoulMorph;
import com.solbero.tendaysend.text.ModText;
import com.solbero.tendaysend.world.EndLandManager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class ModNetwork {
    /**
     * Both the client and the server check the peer's version against this exact string, so a peer
     * reporting any other value is refused by the channel.
     */
    private static final String VERSION = "6";
    private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(new ResourceLocation("tendaysend_echoes", "main"),
            () -> VERSION, v -> VERSION.equals(v), v -> VERSION.equals(v));
    /**
     * Message discriminators come from this counter in registration order, so both sides must run
     * register with the same calls in the same order or packets decode as the wrong type.
     */
    private static int id;

    private ModNetwork() {
    }

    /**
     * Call once during setup, before any send; SoulMorphNetwork registers first, and the ten
     * messages below then take the next ids in sequence.
     */
    public static void register() {
        SoulMorphNetwork.register();
        CHANNEL.registerMessage(id++, OpenChoice.class, OpenChoice::encode, OpenChoice::decode, OpenChoice::handle);
        CHANNEL.registerMessage(id++, ChooseCategory.class, ChooseCategory::encode, ChooseCategory::decode, ChooseCategory::handle);
        CHANNEL.registerMessage(id++, SyncData.class, SyncData::encode, SyncData::decode, SyncData::handle);
        CHANNEL.registerMessage(id++, ActivateEcho.class, ActivateEcho::encode, ActivateEcho::decode, ActivateEcho::handle);
        CHANNEL.registerMessage(id++, OpenTrackSelection.class, OpenTrackSelection::encode, OpenTrackSelection::decode, OpenTrackSelection::handle);
        CHANNEL.registerMessage(id++, SelectTrackTarget.class, SelectTrackTarget::encode, SelectTrackTarget::decode, SelectTrackTarget::handle);
        CHANNEL.registerMessage(id++, OpenGuide.class, OpenGuide::encode, OpenGuide::decode, OpenGuide::handle);
        CHANNEL.registerMessage(id++, ChangeIdentity.class, ChangeIdentity::encode, ChangeIdentity::decode, ChangeIdentity::handle);
        CHANNEL.registerMessage(id++, QuestRequest.class, QuestRequest::encode, QuestRequest::decode, QuestRequest::handle);
        CHANNEL.registerMessage(id++, QuestSnapshot.class, QuestSnapshot::encode, QuestSnapshot::decode, QuestSnapshot::handle);
    }

    public static void openChoice(ServerPlayer player) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new OpenChoice());
    }

    public static void openGuide(ServerPlayer player) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new OpenGuide(false));
    }

    public static void openFlowGuide(ServerPlayer player) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new OpenGuide(true));
    }

    /**
     * Builds one full snapshot of the player's echo state and sends it only to that player; called
     * after any server change the client must see, such as choosing or changing identity.
     */
    public static void sync(ServerPlayer player) {
        // Starts from the stored EchoLevels tag and then overwrites the entry for each owned echo
        // with EchoData.echoLevel, so the client gets effective levels rather than only the stored
        // ones.
        CompoundTag effectiveLevels = EchoData.tag(player).m_128469_("EchoLevels").m_6426_();
        for (EchoType echo : EchoData.owned(player)) {
            effectiveLevels.m_128405_(echo.id(), EchoData.echoLevel(player, echo));
        }
        // Installed echoes come first, then temporary echoes that are not already listed, so an
        // echo both installed and temporary appears once.
        List<String> installed = new ArrayList<>(EchoData.installed(player).stream().map(EchoType::id).toList());
        EchoData.temporary(player).stream().map(EchoType::id).filter(id -> !installed.contains(id)).forEach(installed::add);
        // An absent initial echo is sent as an empty string because the packet writes a plain
        // string and cannot carry an empty Optional.
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new SyncData(
                EchoData.initial(player).map(EchoType::id).orElse(""), installed,
                EchoData.discovered(player).stream().map(EchoType::id).toList(),
                EchoData.eatenEyes(player).stream().map(EchoType::id).toList(),
                EchoData.san(player), EchoData.maxSan(player), EchoData.sanLocked(player),
                activeTimers(player), effectiveLevels, discoveredBosses(player)));
    }

    /**
     * Counts bosses found through AltarProgress in the END_LAND dimension, falling back to 0 when
     * the server returns no level for that key.
     */
    private static int discoveredBosses(ServerPlayer player) {
        ServerLevel level = player.m_20194_().m_129880_(EndLandManager.END_LAND);
        return level == null ? 0 : AltarProgress.get(level).discovered(player.m_20148_());
    }

    /**
     * Collects human-readable countdown lines for every effect still running at the current game
     * time; expired effects add nothing, so an empty list means nothing is active.
     */
    private static List<String> activeTimers(ServerPlayer player) {
        long now = player.m_9236_().m_46467_();
        List<String> result = new ArrayList<>();
        int morph = SoulMorph.remaining(player);
        // Ticks are rounded up to whole seconds with (t + 19) / 20, so 21 ticks shows 2 seconds,
        // 20 ticks shows 1, and 1 tick still shows 1 rather than 0.
        if (morph > 0) result.add("魂迁：" + ((morph + 19) / 20) + "秒");
        // Skill cooldown, beam charge and fuse lines are only listed while the soul morph itself
        // still has time left.
        if (morph > 0) {
            addTimer(result, "魂迁技能冷却", EchoData.tag(player).m_128454_("SoulMorphSkillCooldown"), now);
            int charge = EchoData.tag(player).m_128451_("SoulMorphBeamTicks");
            if (charge > 0) result.add("魂迁蓄力：" + ((charge + 19) / 20) + "秒");
            int fuse = EchoData.tag(player).m_128451_("SoulMorphFuse");
            if (fuse > 0) result.add("自爆引燃：" + ((fuse + 19) / 20) + "秒");
        }
        // These three counters are tick counts that remain, not end times, so they use the same
        // rounding directly instead of going through addTimer.
        int overload = ConsciousnessOverload.active(player), debt = ConsciousnessOverload.debt(player);
        if (overload > 0) result.add("意识过载：" + ((overload + 19) / 20) + "秒");
        if (debt > 0) result.add("意识透支：" + ((debt + 19) / 20) + "秒");
        int lock = ConsciousnessOverload.echoLock(player);
        if (lock > 0) result.add("过载封禁：" + ((lock + 19) / 20) + "秒");
        DivineAbilities.timers(player, result);
        // Energy and phase have end times too, but they are only shown while their active flag
        // equals 1.
        if (EchoData.state(player, "energy_active") == 1) addTimer(result, "储能", EchoData.state(player, "energy_until"), now);
        if (EchoData.state(player, "phase_active") == 1) addTimer(result, "穿梭·旁观者", EchoData.state(player, "phase_until"), now);
        addTimer(result, "硬化", EchoData.state(player, "harden_until"), now);
        addTimer(result, "浓烟", EchoData.state(player, "smoke_until"), now);
        addTimer(result, "嫁祸", EchoData.state(player, "scapegoat_until"), now);
        addTimer(result, "蛮力", EchoData.state(player, "force_until"), now);
        addTimer(result, "寻踪", EchoData.state(player, "track_until"), now);
        addTimer(result, "灵闻", EchoData.state(player, "spirit_hearing_until"), now);
        addTimer(result, "灵视", EchoData.state(player, "spirit_sight_until"), now);
        addTimer(result, "灵嗅", EchoData.state(player, "spirit_smell_until"), now);
        // Each temporary echo gets its own line, named after its display name, using its own
        // expiry time.
        EchoData.temporary(player).forEach(echo -> addTimer(result, "临时回响·" + echo.displayName(), EchoData.temporaryUntil(player, echo), now));
        addTimer(result, "天行健", EchoData.state(player, "heavenly_vigor_until"), now);
        addTimer(result, "隐匿", EchoData.state(player, "conceal_until"), now);
        addTimer(result, "破万法封禁", EchoData.state(player, "echo_sealed_until"), now);
        addTimer(result, "双生花", EchoData.state(player, "twin_until"), now);
        addTimer(result, "夺心魄", EchoData.state(player, "mind_seize_until"), now);
        // Only the item in the player's main hand is checked, and only when it has a tag whose
        // Explosive flag is set.
        ItemStack held = player.m_21205_();
        if (held.m_41782_() && held.m_41783_().m_128471_("Explosive")) addTimer(result, "爆燃石子", held.m_41783_().m_128454_("ExplosiveUntil"), now);
        // Luck is a toggle rather than a timer, so it shows as a plain on line, and only while the
        // player still owns the echo.
        if (EchoData.toggled(player, "luck") && EchoData.owns(player, EchoType.LUCK)) result.add("强运：已开启");
        return result;
    }

    /**
     * end is an absolute game time; a line is added only while end > now, e.g. end 1000 at now 975
     * gives (25 + 19) / 20 = 2 seconds.
     */
    private static void addTimer(List<String> output, String name, long end, long now) {
        if (end > now) output.add(name + "：" + ((end - now + 19) / 20) + "秒");
    }

    public static void choose(EchoCategory category) {
        CHANNEL.sendToServer(new ChooseCategory(category.ordinal()));
    }

    /**
     * Sends the index one past the last category, which the ChooseCategory handler treats as
     * choosing the madman echo instead of a category pool.
     */
    public static void chooseMadman() {
        CHANNEL.sendToServer(new ChooseCategory(EchoCategory.values().length));
    }

    public static void activate(EchoType echo) {
        CHANNEL.sendToServer(new ActivateEcho(echo.id()));
    }

    public static void openTrackSelection(ServerPlayer player, List<TrackTarget> targets) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new OpenTrackSelection(targets));
    }

    public static void selectTrackTarget(UUID id) {
        CHANNEL.sendToServer(new SelectTrackTarget(id));
    }

    public static void changeIdentity(boolean renounceMadman) {
        CHANNEL.sendToServer(new ChangeIdentity(renounceMadman));
    }

    /**
     * Ids 0 to 6 claim that quest; -1 asks for the quest screen to open, and -2 only refreshes the
     * numbers; the server ignores anything else.
     */
    public static void questRequest(int id) {
        CHANNEL.sendToServer(new QuestRequest(id));
    }

    public record QuestRequest(int id) {
        static void encode(QuestRequest p, FriendlyByteBuf b) { b.writeInt(p.id); }
        static QuestRequest decode(FriendlyByteBuf b) { return new QuestRequest(b.readInt()); }

        static void handle(QuestRequest packet, Supplier<NetworkEvent.Context> context) {
            var ctx = context.get();
            // Only acts when received on the server, and all work runs inside enqueueWork on the
            // main thread.
            if (ctx.getDirection().getReceptionSide().isServer()) ctx.enqueueWork(() -> {
                var p = ctx.getSender();
                // Out-of-range ids and requests with no sending player are dropped without any
                // reply.
                if (p == null || packet.id < -2 || packet.id > 6) return;
                var ledger = QuestProgress.get(p);
                if (packet.id >= 0) ledger.claim(p, packet.id);
                // A snapshot is always sent back, even after a claim, and its open flag is true
                // only for id -1.
                CHANNEL.send(PacketDistributor.PLAYER.with(() -> p), new QuestSnapshot(
                        QuestProgress.completed(p), ledger.claimed(p), packet.id == -1));
            });
            ctx.setPacketHandled(true);
        }
    }

    public record QuestSnapshot(int done, int claimed, boolean open) {
        static void encode(QuestSnapshot p, FriendlyByteBuf b) {
            b.writeInt(p.done); b.writeInt(p.claimed); b.writeBoolean(p.open);
        }
        static QuestSnapshot decode(FriendlyByteBuf b) {
            // Each count is masked with 127 so only its low seven bits are kept, limiting both
            // values to 0 through 127 on the client.
            return new QuestSnapshot(b.readInt() & 127, b.readInt() & 127, b.readBoolean());
        }

        static void handle(QuestSnapshot packet, Supplier<NetworkEvent.Context> context) {
            var ctx = context.get();
            // The client hook runs only on the client and only when the packet arrived on the
            // client side.
            if (ctx.getDirection().getReceptionSide().isClient()) ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                    () -> () -> ClientHooks.showQuests(packet.done, packet.claimed, packet.open)));
            ctx.setPacketHandled(true);
        }
    }

    public record TrackTarget(UUID id, String name, String kind, int distance) {}
    public record OpenChoice() {
        static void encode(OpenChoice packet, FriendlyByteBuf buffer) {}
        static OpenChoice decode(FriendlyByteBuf buffer) { return new OpenChoice(); }
        /**
         * Unlike OpenGuide, this does not check which side received the packet; DistExecutor alone
         * keeps the hook from running off the client.
         */
        static void handle(OpenChoice packet, Supplier<NetworkEvent.Context> context) {
            context.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> ClientHooks::openChoice));
            context.get().setPacketHandled(true);
        }
    }
    public record OpenGuide(boolean flow) {
        static void encode(OpenGuide packet, FriendlyByteBuf buffer) { buffer.writeBoolean(packet.flow); }
        static OpenGuide decode(FriendlyByteBuf buffer) { return new OpenGuide(buffer.readBoolean()); }
        static void handle(OpenGuide packet, Supplier<NetworkEvent.Context> context) {
            // The flow flag picks between the two guide screens; false opens the standard guide.
            if (context.get().getDirection().getReceptionSide().isClient()) context.get().enqueueWork(() ->
                    DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> { if (packet.flow) ClientHooks.openFlowGuide(); else ClientHooks.openGuide(); }));
            context.get().setPacketHandled(true);
        }
    }
    public record ChooseCategory(int category) {
        static void encode(ChooseCategory packet, FriendlyByteBuf buffer) { buffer.m_130130_(packet.category); }
        static ChooseCategory decode(FriendlyByteBuf buffer) { return new ChooseCategory(buffer.m_130242_()); }
        /**
         * Accepts a category only from a player who has not chosen yet, with an index from 0 up to
         * and including the category count.
         */
        static void handle(ChooseCategory packet, Supplier<NetworkEvent.Context> context) {
            // The sender is read here, before the work is queued, and the null check happens
            // inside the queued task.
            ServerPlayer player = context.get().getSender();
            context.get().enqueueWork(() -> {
                if (player == null || EchoData.hasChosen(player)
                        || packet.category < 0 || packet.category > EchoCategory.values().length) return;
                EchoType chosen;
                // With, say, 4 categories, index 4 means madman, and 0 to 3 draw a random echo
                // from that category's pool using the player's random source.
                if (packet.category == EchoCategory.values().length) chosen = EchoType.MADMAN;
                else {
                    List<EchoType> pool = EchoType.pool(EchoCategory.values()[packet.category]);
                    chosen = pool.get(player.m_217043_().m_188503_(pool.size()));
                }
                // The initial echo is stored before advancements and the chat message, and sync
                // runs last so the client sees the final state.
                EchoData.chooseInitial(player, chosen);
                ModAdvancements.grant(player, "terminus_question"); ModAdvancements.grantEcho(player, chosen);
                if (chosen == EchoType.MADMAN) ModAdvancements.grant(player, "new_world_god");
                player.m_5661_(ModText.component("你的初始回响是：%s", chosen.displayComponent()), false);
                sync(player);
            });
            context.get().setPacketHandled(true);
        }
    }
    /**
     * Field order here, in encode and in decode must stay identical, since the buffer carries no
     * field names.
     */
    public record SyncData(String initial, List<String> installed, List<String> discovered, List<String> eaten,
                           double san, double maxSan, boolean locked, List<String> timers, CompoundTag levels, int bosses) {
        static void encode(SyncData packet, FriendlyByteBuf buffer) {
            buffer.m_130070_(packet.initial);
            buffer.m_236828_(packet.installed, (b, s) -> b.m_130070_(s));
            buffer.m_236828_(packet.discovered, (b, s) -> b.m_130070_(s));
            buffer.m_236828_(packet.eaten, (b, s) -> b.m_130070_(s));
            buffer.writeDouble(packet.san); buffer.writeDouble(packet.maxSan); buffer.writeBoolean(packet.locked);
            buffer.m_236828_(packet.timers, (b, s) -> b.m_130070_(s));
            buffer.m_130079_(packet.levels); buffer.writeInt(packet.bosses);
        }
        static SyncData decode(FriendlyByteBuf buffer) {
            return new SyncData(buffer.m_130277_(), buffer.m_236845_(b -> b.m_130277_()),
                    buffer.m_236845_(b -> b.m_130277_()), buffer.m_236845_(b -> b.m_130277_()),
                    buffer.readDouble(), buffer.readDouble(), buffer.readBoolean(),
                    buffer.m_236845_(b -> b.m_130277_()), buffer.m_130260_(), buffer.readInt());
        }
        static void handle(SyncData packet, Supplier<NetworkEvent.Context> context) {
            context.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
                // Boss count is passed to the client before the main sync call.
                ClientHooks.syncBosses(packet.bosses);
                ClientHooks.sync(packet.initial, packet.installed, packet.discovered, packet.eaten,
                        packet.san, packet.maxSan, packet.locked, packet.timers, packet.levels);
            }));
            context.get().setPacketHandled(true);
        }
    }
    public record ActivateEcho(String echoId) {
        static void encode(ActivateEcho packet, FriendlyByteBuf buffer) { buffer.m_130070_(packet.echoId); }
        static ActivateEcho decode(FriendlyByteBuf buffer) { return new ActivateEcho(buffer.m_130277_()); }
        /**
         * Unknown echo ids are ignored silently, and a known echo activates only if the sender
         * owns it.
         */
        static void handle(ActivateEcho packet, Supplier<NetworkEvent.Context> context) {
            ServerPlayer player = context.get().getSender();
            context.get().enqueueWork(() -> EchoType.byId(packet.echoId).ifPresent(echo -> {
                if (player != null && EchoData.owns(player, echo)) EchoAbilityService.activate(player, echo);
            }));
            context.get().setPacketHandled(true);
        }
    }
    public record ChangeIdentity(boolean renounceMadman) {
        static void encode(ChangeIdentity packet, FriendlyByteBuf buffer) { buffer.writeBoolean(packet.renounceMadman); }
        static ChangeIdentity decode(FriendlyByteBuf buffer) { return new ChangeIdentity(buffer.readBoolean()); }
        static void handle(ChangeIdentity packet, Supplier<NetworkEvent.Context> context) {
            ServerPlayer player = context.get().getSender();
            context.get().enqueueWork(() -> {
                if (player == null) return;
                // Identity changes are refused while phase is active; sync still runs so the
                // client's state stays current after the refusal.
                if (EchoData.state(player, "phase_active") == 1) {
                    player.m_5661_(ModText.component("穿梭结束前无法转换身份"), false); sync(player); return;
                }
                // True means giving up madman, which reopens the category choice; false means
                // becoming madman, which drops all echoes.
                if (packet.renounceMadman) {
                    // If EchoData refuses the change, the handler returns before any advancement,
                    // message or sync.
                    if (!EchoData.renounceMadman(player)) return;
                    ModAdvancements.grant(player, "renounce_madman");
                    player.m_5661_(ModText.component("你舍弃了颠人身份，请重新做出选择。"), false);
                    sync(player); openChoice(player);
                } else {
                    if (!EchoData.becomeMadman(player)) return;
                    ModAdvancements.grant(player, "voluntary_madness"); ModAdvancements.grantEcho(player, EchoType.MADMAN);
                    player.m_5661_(ModText.component("你舍弃了全部回响，成为颠人。"), false); sync(player);
                }
                // This combined advancement is granted only once the player has both volunteered
                // for madness and later renounced it, in either order across requests.
                if (EchoData.hasVoluntarilyBecomeMadman(player) && EchoData.hasRenouncedMadman(player))
                    ModAdvancements.grant(player, "between_sanity_and_madness");
            });
            context.get().setPacketHandled(true);
        }
    }
    public record OpenTrackSelection(List<TrackTarget> targets) {
        static void encode(OpenTrackSelection packet, FriendlyByteBuf buffer) {
            // Each target writes its id, name, kind and distance in the same order decode reads
            // them back.
            buffer.m_236828_(packet.targets, (b, target) -> { b.m_130077_(target.id); b.m_130070_(target.name); b.m_130070_(target.kind); b.m_130130_(target.distance); });
        }
        static OpenTrackSelection decode(FriendlyByteBuf buffer) {
            return new OpenTrackSelection(buffer.m_236845_(b -> new TrackTarget(b.m_130259_(), b.m_130277_(), b.m_130277_(), b.m_130242_())));
        }
        static void handle(OpenTrackSelection packet, Supplier<NetworkEvent.Context> context) {
            context.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                    () -> () -> ClientHooks.openTrackSelection(packet.targets)));
            context.get().setPacketHandled(true);
        }
    }
    public record SelectTrackTarget(UUID targetId) {
        static void encode(SelectTrackTarget packet, FriendlyByteBuf buffer) { buffer.m_130077_(packet.targetId); }
        static SelectTrackTarget decode(FriendlyByteBuf buffer) { return new SelectTrackTarget(buffer.m_130259_()); }
        /**
         * The chosen target UUID goes to EchoAbilityService unchanged; checking it against the
         * offered list is left to that service.
         */
        static void handle(SelectTrackTarget packet, Supplier<NetworkEvent.Context> context) {
            ServerPlayer player = context.get().getSender();
            context.get().enqueueWork(() -> { if (player != null) EchoAbilityService.trackSelected(player, packet.targetId); });
            context.get().setPacketHandled(true);
        }
    }
}
