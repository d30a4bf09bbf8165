// Stand-in for Minecraft's AbstractContainerScreen: a menu's panel, slots, labels, clicks and Forge container events.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.ContainerScreenEvent;
import net.minecraftforge.common.MinecraftForge;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen implements MenuAccess<T> {
    /** menu */
    protected final T f_97732_;
    /** playerInventoryTitle */
    protected final Component f_169604_;
    /** imageWidth, imageHeight */
    protected int f_97726_ = 176, f_97727_ = 166;
    /** titleLabelX/Y, inventoryLabelX/Y (read by the mod through reflection) */
    protected int f_97728_, f_97729_, f_97730_, f_97731_;
    /** leftPos, topPos */
    protected int f_97735_, f_97736_;
    /** hoveredSlot */
    protected Slot f_97734_;

    public AbstractContainerScreen(T menu, Inventory inventory, Component title) {
        super(title);
        this.f_97732_ = menu;
        this.f_169604_ = inventory.m_5446_();
        this.f_97728_ = 8;
        this.f_97729_ = 6;
        this.f_97730_ = 8;
        this.f_97731_ = f_97727_ - 94;
    }

    @Override
    protected void m_7856_() {
        f_97735_ = (f_96543_ - f_97726_) / 2;
        f_97736_ = (f_96544_ - f_97727_) / 2;
    }

    /** renderBg */
    protected abstract void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY);

    /** renderLabels: title and inventory title at their label origins (pose already at the panel corner). */
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.m_280614_(f_96547_, f_96539_, f_97728_, f_97729_, 0xFF404040, false);
        graphics.m_280614_(f_96547_, f_169604_, f_97730_, f_97731_, 0xFF404040, false);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_7286_(graphics, partialTick, mouseX, mouseY);
        MinecraftForge.EVENT_BUS.post(new ContainerScreenEvent.Render.Background(this, graphics, mouseX, mouseY));
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_252880_(f_97735_, f_97736_, 0);
        f_97734_ = null;
        for (Slot slot : f_97732_.f_38839_) {
            if (!slot.m_6659_()) continue;
            ItemStack stack = slot.m_7993_();
            if (!stack.m_41619_()) {
                graphics.m_280480_(stack, slot.f_40220_, slot.f_40221_);
                graphics.m_280370_(f_96547_, stack, slot.f_40220_, slot.f_40221_);
            }
            if (m_6774_(slot, mouseX, mouseY)) f_97734_ = slot;
        }
        m_280003_(graphics, mouseX, mouseY);
        MinecraftForge.EVENT_BUS.post(new ContainerScreenEvent.Render.Foreground(this, graphics, mouseX, mouseY));
        ItemStack carried = f_97732_.m_142621_();
        if (!carried.m_41619_()) graphics.m_280480_(carried, mouseX - f_97735_ - 8, mouseY - f_97736_ - 8);
        graphics.m_280168_().m_85849_();
    }

    /** renderTooltip: the hovered slot's item, when nothing is carried. */
    protected void m_280072_(GuiGraphics graphics, int mouseX, int mouseY) {
        if (f_97732_.m_142621_().m_41619_() && f_97734_ != null && f_97734_.m_6657_())
            graphics.m_280153_(f_96547_, f_97734_.m_7993_(), mouseX, mouseY);
    }

    /** isHovering(slot, mouse) */
    protected boolean m_6774_(Slot slot, double mouseX, double mouseY) {
        return m_6774_(slot.f_40220_, slot.f_40221_, 16, 16, mouseX, mouseY);
    }

    /** isHovering(x, y, w, h, mouse), panel-relative */
    protected boolean m_6774_(int x, int y, int w, int h, double mouseX, double mouseY) {
        double mx = mouseX - f_97735_, my = mouseY - f_97736_;
        return mx >= x - 1 && mx < x + w + 1 && my >= y - 1 && my < y + h + 1;
    }

    /** findSlot */
    protected Slot m_97744_(double mouseX, double mouseY) {
        for (Slot slot : f_97732_.f_38839_) if (slot.m_6659_() && m_6774_(slot, mouseX, mouseY)) return slot;
        return null;
    }

    /** hasClickedOutside */
    protected boolean m_7467_(double mouseX, double mouseY, int left, int top, int button) {
        return mouseX < left || mouseY < top || mouseX >= left + f_97726_ || mouseY >= top + f_97727_;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (super.m_6375_(mouseX, mouseY, button)) return true;
        Slot slot = m_97744_(mouseX, mouseY);
        boolean outside = m_7467_(mouseX, mouseY, f_97735_, f_97736_, button);
        int slotId = slot != null ? slot.f_40219_ : outside ? -999 : -1;
        if (slotId == -1) return false;
        ClickType type = slotId != -999 && m_96638_() ? ClickType.QUICK_MOVE : ClickType.PICKUP;
        m_6597_(slot, slotId, button, type);
        return true;
    }

    /** Shift held: a launcher sets this before clicking for a quick move. */
    public boolean shiftDown;

    /** hasShiftDown */
    protected boolean m_96638_() { return shiftDown; }

    /**
     * slotClicked: the click goes to the player's open menu. When the integrated server holds the menu this one
     * mirrors, the click runs there (as the click packet would) and the server's sync brings the result back.
     */
    protected void m_6597_(Slot slot, int slotId, int button, ClickType type) {
        Player player = f_96541_.f_91074_;
        if (player == null) return;
        if (!onServerMenu((sp, menu) -> menu.m_150399_(slotId, button, type, sp))) f_97732_.m_150399_(slotId, button, type, player);
    }

    /**
     * Runs the action on the server, as a packet would, with the server player and its open menu, when that menu is
     * the one this screen mirrors; false (nothing run) otherwise.
     */
    protected boolean onServerMenu(java.util.function.BiConsumer<ServerPlayer, AbstractContainerMenu> action) {
        IntegratedServer server = f_96541_.m_91092_();
        Player player = f_96541_.f_91074_;
        ServerPlayer sp = server == null || player == null ? null : server.m_6846_().m_11259_(player.m_20148_());
        if (sp == null || sp.f_36096_.getRemote() != f_97732_) return false;
        AbstractContainerMenu serverMenu = sp.f_36096_;
        server.execute(() -> { if (sp.f_36096_ == serverMenu) action.accept(sp, serverMenu); });
        return true;
    }

    @Override
    public boolean m_7933_(int key, int scanCode, int modifiers) {
        if (super.m_7933_(key, scanCode, modifiers)) return true;
        if (f_96541_.f_91066_.f_92092_.getKey().m_84873_() == key) { m_7379_(); return true; }
        return false;
    }

    @Override
    public void m_86600_() {
        if (f_96541_.f_91074_ != null && !f_96541_.f_91074_.m_6084_()) f_96541_.f_91074_.m_6915_();
    }

    /** onClose: closes the player's menu, which also closes this screen. */
    @Override
    public void m_7379_() {
        if (f_96541_.f_91074_ != null) f_96541_.f_91074_.m_6915_();
        if (f_96541_.f_91080_ == this) super.m_7379_();
    }

    /** removed: the menu is told the player left it. */
    @Override
    public void m_7861_() {
        if (f_96541_.f_91074_ != null) f_97732_.m_6877_(f_96541_.f_91074_);
    }

    @Override public boolean m_7043_() { return false; }

    /** getMenu */
    @Override public T m_6262_() { return f_97732_; }
    public int getGuiLeft() { return f_97735_; }
    public int getGuiTop() { return f_97736_; }
    public int getXSize() { return f_97726_; }
    public int getYSize() { return f_97727_; }
    public Slot getSlotUnderMouse() { return f_97734_; }
}
