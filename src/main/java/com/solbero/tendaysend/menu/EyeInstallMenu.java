/*
 * Shows a target player's installed echo eyes in four display-only slots and lets the operator
 * install the eye held on the cursor by clicking one of them. On the server, the constructor fills
 * the slots from EchoData and puts the eye capacity into a single data slot that syncs to the
 * client. A click on an eye slot passes, in order, access, capacity and fill-order checks, a
 * divine-eye level check and a SAN payment before anything changes. The echo is then upgraded or
 * installed, advancements are granted, the display is rebuilt, one eye is taken from the cursor
 * and both players are resynced.
 */
package com.solbero.tendaysend.menu;

import com.solbero.tendaysend.data.EchoData;
import com.solbero.tendaysend.data.ModAdvancements;
import com.solbero.tendaysend.echo.DivineAbilities;
import com.solbero.tendaysend.echo.EchoType;
import com.solbero.tendaysend.item.DivineEyeItem;
import com.solbero.tendaysend.item.EchoEyeItem;
import com.solbero.tendaysend.network.ModNetwork;
import com.solbero.tendaysend.registry.ModItems;
import com.solbero.tendaysend.registry.ModMenus;
import com.solbero.tendaysend.text.ModText;

import java.util.List;
import java.util.UUID;

import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkHooks;

public final class EyeInstallMenu extends AbstractContainerMenu {
    private static final int EYE_SLOTS = 4;

    private final SimpleContainer eyes = new SimpleContainer(EYE_SLOTS);
    /**
     * A single synced int, index 0, holding the target's eye capacity; the client reads it through
     * eyeCapacity().
     */
    private final SimpleContainerData data = new SimpleContainerData(1);
    private final Player operator;
    private final Player target;

    public EyeInstallMenu(int id, Inventory inventory, UUID targetId) {
        super(ModMenus.EYE_INSTALL.get(), id);
        this.operator = inventory.f_35978_;
        Player resolved = inventory.f_35978_.m_9236_().m_46003_(targetId);
        // An unknown or absent target id falls back to the operator, so the menu always has a
        // target to act on.
        this.target = resolved == null ? inventory.f_35978_ : resolved;
        // Only the server reads echo data; the client gets the slot contents and the capacity
        // through normal menu sync.
        if (!this.operator.m_9236_().f_46443_) {
            this.refreshEyes();
            this.data.m_8050_(0, EchoData.eyeCapacity(this.target));
        }
        for (int i = 0; i < EYE_SLOTS; i++) {
            // Four locked slots at indices 0 to 3, which is why click handling treats indices
            // below EYE_SLOTS as eye slots.
            this.m_38897_(new LockedEyeSlot(this.eyes, i, 52 + i * 18, 25));
        }
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                this.m_38897_(new Slot(inventory, column + row * 9 + 9, 8 + column * 18, 68 + row * 18));
            }
        }
        for (int column = 0; column < 9; column++) {
            this.m_38897_(new Slot(inventory, column, 8 + column * 18, 126));
        }
        // Registers the capacity data slot so the value computed on the server reaches the client
        // menu.
        this.m_38884_(this.data);
    }

    public int eyeCapacity() {
        return this.data.m_6413_(0);
    }

    public static void open(ServerPlayer operator, ServerPlayer target) {
        // The target's UUID is written into the extra open data, and the title says whether the
        // operator is viewing their own slots or another player's.
        NetworkHooks.openScreen(operator,
                new SimpleMenuProvider((id, inventory, ignored) -> new EyeInstallMenu(id, inventory, target.m_20148_()),
                        target == operator
                                ? ModText.component("我的回响眼球槽")
                                : ModText.component("%s的回响眼球槽", target.m_7755_())),
                buffer -> buffer.m_130077_(target.m_20148_()));
    }

    @Override
    public void m_150399_(int slotId, int button, ClickType clickType, Player clickingPlayer) {
        // Inventory slots and outside clicks (negative ids) keep vanilla behaviour; only the four
        // eye slots get the custom install path.
        if (slotId < 0 || slotId >= EYE_SLOTS) {
            super.m_150399_(slotId, button, clickType, clickingPlayer);
            return;
        }
        // Clicks on eye slots do nothing on the client; the server does all the work and syncs the
        // result back.
        if (!(clickingPlayer instanceof ServerPlayer serverPlayer)) {
            return;
        }
        if (!this.canAccess(clickingPlayer)) {
            // Losing access mid-session closes the menu at once, not just this click.
            serverPlayer.m_6915_();
            serverPlayer.m_5661_(ModText.component("手术刀已离手，且你没有嫁接权限"), true);
            return;
        }
        if (EchoData.eyeCapacity(this.target) == 0) {
            serverPlayer.m_5661_(ModText.component("颠人没有眼球槽，只能吞食眼球获得临时回响"), true);
            return;
        }
        // With capacity 3, slot 3 is refused, while slots 0 to 2 continue.
        if (slotId >= EchoData.eyeCapacity(this.target)) {
            serverPlayer.m_5661_(ModText.component("第4个眼球槽需要回响“嫁接”"), true);
            return;
        }
        // The slot may be at most the current installed count; with two eyes installed, slots 0 to
        // 2 pass and slot 3 is refused.
        if (slotId > EchoData.installed(this.target).size()) {
            serverPlayer.m_5661_(ModText.component("请按顺序填充眼球槽"), true);
            return;
        }
        ItemStack carried = this.m_142621_();
        EchoEyeItem.echo(carried).ifPresentOrElse(echo -> {
            boolean divine = carried.m_41720_() instanceof DivineEyeItem;
            // The echo counts as owned if it is the target's initial echo or is already installed.
            boolean alreadyOwned = EchoData.initial(this.target).filter(current -> current == echo).isPresent()
                    || EchoData.installed(this.target).contains(echo);
            // A divine eye on an owned echo at level 5 or higher is refused before any SAN is
            // spent, so the eye is kept.
            if (divine && alreadyOwned && EchoData.permanentEchoLevel(this.target, echo) >= 5) {
                serverPlayer.m_5661_(ModText.component("此回响已达5级，不消耗眼球"), true);
                return;
            }
            // SAN is paid before any change; if the payment fails, nothing is upgraded, installed
            // or consumed.
            if (!EchoData.spendSan(serverPlayer, EchoType.GRAFT.sanCost())) {
                serverPlayer.m_5661_(ModText.component("安装需要45 SAN"), true);
                return;
            }
            // A divine eye upgrades an echo already owned instead of taking a slot
            if (divine) {
                EchoData.upgradeEcho(this.target, echo);
            }
            // A normal eye always installs into the clicked slot; a divine eye for an echo not yet
            // owned both upgrades it and installs it.
            if (!divine || !alreadyOwned) {
                EchoData.installAt(this.target, slotId, echo);
            }
            if (this.target instanceof ServerPlayer targetPlayer) {
                ModAdvancements.grant(targetPlayer, "forbidden_surgery");
                ModAdvancements.grantEcho(targetPlayer, echo);
                // Granted once the installed count reaches the capacity.
                if (EchoData.installed(targetPlayer).size() >= EchoData.eyeCapacity(targetPlayer)) {
                    ModAdvancements.grant(targetPlayer, "many_eyes");
                }
            }
            if (this.target != serverPlayer && EchoData.owns(serverPlayer, EchoType.GRAFT)) {
                ModAdvancements.grant(serverPlayer, "scalpelless_surgery");
            }
            // The display is rebuilt, not patched, so it matches the new installed list.
            this.refreshEyes();
            this.data.m_8050_(0, EchoData.eyeCapacity(this.target));
            ItemStack remainder = carried.m_41777_();
            // Creative players with instant build keep the eye; all others lose exactly one.
            if (!clickingPlayer.m_150110_().f_35937_) {
                remainder.m_41774_(1);
            }
            // Because the vanilla click path is skipped, the carried stack and its last-synced
            // copy are set by hand, the menu state is resent, and a cursor packet (container -1,
            // slot -1) keeps the client cursor in step.
            this.m_142503_(remainder);
            this.m_150422_(remainder.m_41777_());
            this.m_182423_();
            serverPlayer.f_8906_.m_9829_(new ClientboundContainerSetSlotPacket(-1, this.m_182425_(), -1, remainder.m_41777_()));
            ModNetwork.sync(serverPlayer);
            // The target is synced separately only when it is another player, since the operator
            // was synced just above.
            if (this.target instanceof ServerPlayer targetPlayer && targetPlayer != serverPlayer) {
                ModNetwork.sync(targetPlayer);
            }
        }, () -> serverPlayer.m_5661_(ModText.component("请先用鼠标拿起一个回响眼球"), true));
    }

    @Override
    public ItemStack m_7648_(Player player, int slot) {
        // Shift-click is disabled, so eyes can only be installed through the click path above.
        return ItemStack.f_41583_;
    }

    @Override
    public boolean m_6875_(Player player) {
        // Checked every tick while open, so walking away, dying or losing the scalpel closes the
        // menu.
        return player.m_6084_() && this.target.m_6084_() && this.canAccess(player);
    }

    private boolean canAccess(Player player) {
        // A player marked self-only by DivineAbilities can never operate on someone else.
        if (this.target != player && DivineAbilities.selfOnly(player)) {
            return false;
        }
        if (this.target == player) {
            return holdsScalpel(player) || EchoData.owns(player, EchoType.GRAFT);
        }
        // Squared distance 64 means the two players must be within 8 blocks and in the same level.
        return EchoData.owns(player, EchoType.GRAFT)
                && this.target.m_9236_() == player.m_9236_()
                && this.target.m_20280_(player) <= 64.0D;
    }

    private static boolean holdsScalpel(Player player) {
        // The scalpel counts in either hand.
        return player.m_21205_().m_150930_(ModItems.END_LAND_SCALPEL.get())
                || player.m_21206_().m_150930_(ModItems.END_LAND_SCALPEL.get());
    }

    private void refreshEyes() {
        // Cleared first so that slots past the installed count end up empty; at most four eyes are
        // shown.
        this.eyes.m_6211_();
        List<EchoType> installed = EchoData.installed(this.target);
        for (int i = 0; i < installed.size() && i < EYE_SLOTS; i++) {
            this.eyes.m_6836_(i, EchoEyeItem.create(installed.get(i)));
        }
    }

    /**
     * These slots only display eyes: nothing can be taken out or placed in, and installation goes
     * through the click override instead.
     */
    private static final class LockedEyeSlot extends Slot {
        LockedEyeSlot(SimpleContainer container, int slot, int x, int y) {
            super(container, slot, x, y);
        }

        @Override
        public boolean m_8010_(Player player) {
            return false;
        }

        @Override
        public boolean m_5857_(ItemStack stack) {
            return false;
        }
    }
}
