/*
 * Block entity with two roles chosen by its block. On the echo display block it holds three eye
 * slots and shows messages; on any other block it acts as a bell that plays strokes. trigger finds
 * complete 5x3 display walls near a player, builds messages from the eyes the members hold and
 * shows them for 80 ticks. It also rings bells near the wall's center and sends players a title.
 * Server instances join LOADED on load and leave it on removal. sync marks the entity changed and
 * sends a block update so clients receive the saved tag.
 */
package com.solbero.tendaysend.blockentity;

import com.solbero.tendaysend.data.ModAdvancements;
import com.solbero.tendaysend.echo.EchoType;
import com.solbero.tendaysend.item.EchoEyeItem;
import com.solbero.tendaysend.menu.GiantBellMenu;
import com.solbero.tendaysend.registry.ModBlockEntities;
import com.solbero.tendaysend.registry.ModBlocks;
import com.solbero.tendaysend.text.ModText;
import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.jetbrains.annotations.Nullable;

public final class GiantBellBlockEntity extends BaseContainerBlockEntity {
    /**
     * Holds server-side instances only; trigger iterates over copies so that ringing and syncing
     * cannot disturb the iteration.
     */
    private static final Set<GiantBellBlockEntity> LOADED = ConcurrentHashMap.newKeySet();
    /**
     * Slot 0 takes a hearing eye, slot 1 a sight eye and slot 2 a smell eye (see the slot check
     * below).
     */
    private NonNullList<ItemStack> eyes = NonNullList.m_122780_(3, ItemStack.f_41583_);
    private String message = "等待感知信号";
    /**
     * -1 means the bell has never rung; loading restores -1 when the tag lacks the key.
     */
    private long ringStart = -1L;
    /**
     * The game time until which displayText shows the message; after that it returns an empty
     * string.
     */
    private long messageUntil;
    /**
     * The number of strokes already played, from 0 to 3.
     */
    private int strokes;

    public GiantBellBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.GIANT_BELL.get(), pos, state);
    }

    public boolean isDisplay() {
        return m_58900_().m_60713_(ModBlocks.ECHO_DISPLAY.get());
    }

    public long ringStart() {
        return ringStart;
    }

    public String displayText() {
        return f_58857_ != null && f_58857_.m_46467_() < messageUntil ? message : "";
    }

    private boolean validDisplay() {
        var wall = BellWall.find(this);
        // A display opens or accepts eyes only when it is element 0 of a complete wall, so each
        // wall has a single control block.
        return isDisplay() && wall.size() == 15 && wall.get(0) == this;
    }

    /** Plays up to three bell strokes, one every 20 ticks, within 60 ticks of the ring start. */
    public void serverTick() {
        // Displays never ring. Once 60 ticks have passed since the ring start, any strokes not yet
        // played are dropped.
        if (isDisplay() || !(f_58857_ instanceof ServerLevel server) || ringStart < 0) return;
        long age = f_58857_.m_46467_() - ringStart;
        if (age >= 60) {
            strokes = 3;
            return;
        }
        // Stroke n plays once age reaches n*20, so at ages 0, 20 and 40. Players within 300 blocks
        // (90,000 squared distance) hear it at volume 10 and pitch 0.55.
        if (strokes < 3 && age >= strokes * 20L) {
            for (var player : server.m_8795_(candidate -> candidate.m_20238_(f_58858_.m_252807_()) <= 90_000.0))
                player.m_6330_(SoundEvents.f_11699_, SoundSource.MASTER, 10.0F, 0.55F);
            strokes++;
            // Logs the stroke only outside production, and only when the environment variable has
            // that value.
            if (!FMLEnvironment.production && "devices".equals(System.getenv("ECHO_VISUAL_ACCEPTANCE")))
                LogUtils.getLogger().info("ECHO_BELL_STROKE pos={} stroke={} elapsed={}", f_58858_, strokes, age);
            m_6596_();
        }
    }

    private void ring() {
        if (f_58857_ == null) return;
        // A new ring within 60 ticks of the last ring is ignored, so strokes are not restarted.
        if (ringStart >= 0 && f_58857_.m_46467_() - ringStart < 60) return;
        ringStart = f_58857_.m_46467_();
        strokes = 0;
        sync();
        // Calling serverTick now plays the first stroke at age 0 instead of waiting for the next
        // tick.
        serverTick();
    }

    @Override public AABB getRenderBoundingBox() {
        // Widens the render box by 8 blocks on every side.
        return new AABB(f_58858_).m_82400_(8);
    }

    public static void trigger(ServerPlayer source, EchoType used) {
        Set<GiantBellBlockEntity> processed = new HashSet<>();
        Set<UUID> notified = new HashSet<>();
        for (var bell : Set.copyOf(LOADED)) {
            // Skips any display that is not on a server level, has been removed, is in another
            // dimension, is more than 100 blocks from the source, or belongs to a wall already
            // handled.
            if (!bell.isDisplay() || !(bell.f_58857_ instanceof ServerLevel level)
                    || bell.m_58901_() || !level.m_46472_().equals(source.m_9236_().m_46472_())
                    || source.m_20238_(bell.f_58858_.m_252807_()) > 100.0 * 100.0
                    || processed.contains(bell)) continue;
            var wall = BellWall.find(bell);
            if (wall.size() != 15) continue;
            // Marking all 15 members as processed ensures that each wall is handled once, even
            // though each of its displays is in LOADED.
            processed.addAll(wall);
            // Each member contributes one line per eye type it holds, and duplicates across
            // members are removed. Lines are then ordered hearing first, smell second and sight
            // last, by the prefixes that sensedMessages produces.
            List<String> messages = wall.stream().flatMap(b -> b.sensedMessages(used).stream())
                    .distinct().sorted(Comparator.comparingInt(s -> s.startsWith("我听") ? 0 : (s.startsWith("我闻") ? 1 : 2)))
                    .toList();
            // A wall with no eyes gets no message, rings no bell and sends no title.
            if (messages.isEmpty()) continue;
            for (var member : wall) {
                member.message = String.join("；", messages);
                member.messageUntil = level.m_46467_() + 80L;
                member.sync();
            }
            // The center is the average of the members' block centers.
            Vec3 center = wall.stream().reduce(Vec3.f_82478_, (sum, member) -> sum.m_82549_(member.f_58858_.m_252807_()), Vec3::m_82549_)
                    .m_82490_(1.0 / wall.size());
            for (var linked : Set.copyOf(LOADED)) {
                // Each bell's position offset by (1, 1.5, 1) must be within 50 blocks of the wall
                // center; the advancement is granted once for each bell rung.
                if (!linked.m_58901_() && !linked.isDisplay()
                        && linked.f_58857_ == level && Vec3.m_82528_(linked.f_58858_).m_82520_(1.0, 1.5, 1.0).m_82557_(center) <= 50.0 * 50.0) {
                    linked.ring();
                    ModAdvancements.grant(source, "bell_resonance");
                }
            }
            bell.sync();
            for (var player : level.m_8795_(candidate -> candidate.m_20275_(
                    bell.f_58858_.m_123341_() + 0.5,
                    bell.f_58858_.m_123342_() + 0.5,
                    bell.f_58858_.m_123343_() + 0.5) <= 300.0 * 300.0)) {
                // A player near several walls receives the title of the first wall only.
                if (!notified.add(player.m_20148_())) continue;
                // Fade-in of 5 ticks, stay of 60 ticks and fade-out of 15 ticks.
                player.f_8906_.m_9829_(new ClientboundSetTitlesAnimationPacket(5, 60, 15));
                player.f_8906_.m_9829_(new ClientboundSetTitleTextPacket(ModText.perception(bell.message)));
            }
        }
    }

    private List<String> sensedMessages(EchoType used) {
        List<String> result = new ArrayList<>();
        for (var type : List.of(EchoType.SPIRIT_HEARING, EchoType.SPIRIT_SMELL, EchoType.SPIRIT_SIGHT)) {
            // A type counts once, however many eyes of it are in the slots.
            if (!eyes.stream().anyMatch(stack -> EchoEyeItem.echo(stack).orElse(null) == type)) continue;
            String verb = type == EchoType.SPIRIT_HEARING ? "听到了" : type == EchoType.SPIRIT_SIGHT ? "看到了" : "闻到了";
            String noun = type == EchoType.SPIRIT_HEARING ? "回响" : type == EchoType.SPIRIT_SIGHT ? "激荡" : "清香";
            // For example, a hearing eye gives "我听到了" followed by used.displayName(), then "的回响".
            result.add("我" + verb + used.displayName() + "的" + noun);
        }
        return result;
    }

    private void sync() {
        m_6596_();
        // Passing the unchanged state with flag 3 makes the level send this entity's update packet
        // to clients.
        if (f_58857_ != null) f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
    }

    @Override public void onLoad() {
        super.onLoad();
        // Only server-side instances are registered, so trigger never touches client copies.
        if (f_58857_ != null && !f_58857_.f_46443_) LOADED.add(this);
    }

    @Override public void m_7651_() {
        LOADED.remove(this);
        super.m_7651_();
    }

    @Override protected Component m_6820_() {
        return Component.m_237115_("block.tendaysend_echoes.echo_display");
    }

    @Override protected AbstractContainerMenu m_6555_(int id, Inventory inventory) {
        return new GiantBellMenu(id, inventory, this);
    }

    @Override public int m_6643_() {
        return 3;
    }

    @Override public boolean m_7983_() {
        return eyes.stream().allMatch(ItemStack::m_41619_);
    }

    @Override public ItemStack m_8020_(int slot) {
        return eyes.get(slot);
    }

    @Override public ItemStack m_7407_(int slot, int amount) {
        ItemStack result = ContainerHelper.m_18969_(eyes, slot, amount);
        sync();
        return result;
    }

    @Override public ItemStack m_8016_(int slot) {
        return ContainerHelper.m_18966_(eyes, slot);
    }

    @Override public void m_6836_(int slot, ItemStack stack) {
        eyes.set(slot, stack);
        // The stored stack itself is trimmed to one item, matching the maximum stack size of 1.
        if (stack.m_41613_() > 1) stack.m_41764_(1);
        sync();
    }

    @Override public void m_6211_() {
        eyes.clear();
        sync();
    }

    @Override public int m_6893_() {
        return 1;
    }

    @Override public boolean m_7013_(int slot, ItemStack stack) {
        if (!validDisplay()) return false;
        var expected = slot == 0 ? EchoType.SPIRIT_HEARING : (slot == 1 ? EchoType.SPIRIT_SIGHT : EchoType.SPIRIT_SMELL);
        return EchoEyeItem.echo(stack).orElse(null) == expected;
    }

    @Override public boolean m_6542_(Player player) {
        // The menu stays open only while this is still the wall's control block at this position
        // and the player is within 10 blocks (100 squared).
        return f_58857_ != null && validDisplay()
                && f_58857_.m_7702_(f_58858_) == this
                && player.m_20238_(f_58858_.m_252807_()) <= 100.0;
    }

    @Override protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        ContainerHelper.m_18973_(tag, eyes);
        tag.m_128359_("Message", message);
        tag.m_128356_("MessageUntil", messageUntil);
        tag.m_128356_("RingStart", ringStart);
        tag.m_128405_("Strokes", strokes);
    }

    @Override public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        eyes = NonNullList.m_122780_(3, ItemStack.f_41583_);
        ContainerHelper.m_18980_(tag, eyes);
        message = tag.m_128461_("Message");
        messageUntil = tag.m_128454_("MessageUntil");
        // A missing key means the bell has never rung, so ringStart goes back to -1.
        ringStart = tag.m_128441_("RingStart") ? tag.m_128454_("RingStart") : -1L;
        strokes = tag.m_128451_("Strokes");
    }

    @Override public CompoundTag m_5995_() {
        // The update tag is the full saved data, so clients receive the eyes, the message and the
        // ring timing.
        return m_187482_();
    }

    @Nullable public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override public void onDataPacket(Connection connection, ClientboundBlockEntityDataPacket packet) {
        // Clients apply the packet's tag through the normal load path.
        if (packet.m_131708_() != null) m_142466_(packet.m_131708_());
    }

    @Override public @Nullable Packet<ClientGamePacketListener> m_58483_() {
        return getUpdatePacket();
    }
}
