// Stand-in for Minecraft's Player: inventory, abilities, menus, XP, messages; ServerPlayer extends it.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Keeps inventory, abilities, XP and messages locally; combat, interaction, dropping and saving
 * are trimmed, and several checks give fixed answers instead of asking the server.
 */
public class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final GameProfile gameProfile;
    public final InventoryMenu f_36095_;
    public AbstractContainerMenu f_36096_;
    public int f_36078_; // experienceLevel
    public int f_36079_; // totalExperience
    public float f_36080_; // experienceProgress
    /** Messages shown to this player (displayClientMessage / sendSystemMessage), newest last. */
    public final List<Component> receivedMessages = new ArrayList<>();
    public final List<Component> actionBarMessages = new ArrayList<>();

    public Player(Level level, BlockPos pos, float yaw, GameProfile profile) {
        super(EntityType.PLAYER, level);
        this.gameProfile = profile;
        if (profile != null && profile.getId() != null) m_20084_(profile.getId());
        m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, yaw, 0F);
        this.f_36095_ = new InventoryMenu(inventory, level == null || !level.f_46443_, this);
        this.f_36096_ = f_36095_;
    }

    public static AttributeSupplier.Builder m_36340_() {
        return LivingEntity.m_21183_().m_22268_(Attributes.f_22281_, 1.0).m_22268_(Attributes.f_22279_, 0.1)
                .m_22266_(Attributes.f_22283_).m_22266_(Attributes.f_22286_);
    }

    @Override public Component m_7755_() { return gameProfile != null && gameProfile.getName() != null ? Component.m_237113_(gameProfile.getName()) : super.m_7755_(); }
    /** attack: AttackEntityEvent (cancelable), then a player attack for the attack damage attribute. */
    public void m_5706_(net.minecraft.world.entity.Entity target) {
        if (net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.player.AttackEntityEvent(this, target))) return;
        if (!target.m_6097_() && !(target instanceof LivingEntity)) return;
        // Only the damage attribute is used; the real attack also weighs attack strength and adds
        // critical hits, sweeping, enchantment bonuses and exhaustion.
        float damage = (float) m_21133_(Attributes.f_22281_);
        if (damage > 0 && target.m_6469_(m_269291_().m_269075_(this), damage)) {
            m_21335_(target);
            if (target instanceof LivingEntity living) {
                double yaw = Math.toRadians(m_146908_());
                living.m_147240_(0.4, Math.sin(yaw), -Math.cos(yaw));
            }
        }
    }
    /** interactOn: PlayerInteractEvent.EntityInteract (cancelable), then the entity's interact. */
    public net.minecraft.world.InteractionResult m_36157_(net.minecraft.world.entity.Entity target, net.minecraft.world.InteractionHand hand) {
        if (m_5833_()) return net.minecraft.world.InteractionResult.PASS;
        var event = new net.minecraftforge.event.entity.player.PlayerInteractEvent.EntityInteract(this, hand, target);
        if (net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(event)) return event.getCancellationResult();
        // The real method then tries the held item on a living target if the entity does not act;
        // here the entity's result is returned directly.
        return target.m_6096_(this, hand);
    }
    /** awardKillScore: counts the kill in the player's stats. */
    @Override public void m_5993_(net.minecraft.world.entity.Entity killed, int score, DamageSource source) {
        if (this instanceof net.minecraft.server.level.ServerPlayer sp && killed.m_6095_() != null)
            sp.m_8951_().m_13023_(sp, net.minecraft.stats.Stats.f_12986_.m_12902_(killed.m_6095_()), 1);
    }
    public Inventory m_150109_() { return inventory; }
    public Abilities m_150110_() { return abilities; }
    public GameProfile m_36316_() { return gameProfile; }
    /**
     * Fixed answers: creative follows the instabuild flag, spectator and permission checks are
     * false and any player may be harmed, where the real player uses game mode, op level and team
     * friendly fire.
     */
    public boolean m_7500_() { return abilities.f_35937_; }
    public boolean m_5833_() { return false; }
    public boolean m_20310_(int level) { return false; }
    public void m_6885_() { }
    public boolean m_7099_(Player other) { return true; }
    public void m_6330_(SoundEvent sound, SoundSource source, float volume, float pitch) { }
    public void m_5661_(Component message, boolean actionBar) { (actionBar ? actionBarMessages : receivedMessages).add(message); }
    @Override public void m_213846_(Component message) { receivedMessages.add(message); }
    public OptionalInt m_5893_(MenuProvider provider) { return OptionalInt.empty(); }
    /** closeContainer */
    public void m_6915_() { f_36096_ = f_36095_; }
    public void m_6749_(int levels) {
        f_36078_ += levels;
        if (f_36078_ < 0) { f_36078_ = 0; f_36080_ = 0; f_36079_ = 0; }
    }
    public void m_6756_(int points) {
        f_36080_ += (float) points / m_36323_();
        f_36079_ = Math.max(0, f_36079_ + points);
        while (f_36080_ < 0) { float p = f_36080_ * m_36323_(); if (f_36078_ > 0) { m_6749_(-1); f_36080_ = 1 + p / m_36323_(); } else { m_6749_(-1); f_36080_ = 0; } }
        while (f_36080_ >= 1) { f_36080_ = (f_36080_ - 1) * m_36323_(); m_6749_(1); f_36080_ /= m_36323_(); }
    }
    public int m_36323_() { return f_36078_ >= 30 ? 112 + (f_36078_ - 30) * 9 : f_36078_ >= 15 ? 37 + (f_36078_ - 15) * 5 : 7 + f_36078_ * 2; }

    /** drop: throws the stack from the eyes along the look direction and adds it to the level. */
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrower) { return m_7197_(stack, false, includeThrower); }
    /**
     * The randomly flag is ignored: drops always fly straight along the look, while the real
     * method scatters them randomly when it is set and otherwise adds a small random spread.
     */
    public ItemEntity m_7197_(ItemStack stack, boolean randomly, boolean includeThrower) {
        if (stack.m_41619_()) return null;
        ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), m_20188_() - 0.3, m_20189_(), stack);
        item.m_32010_(40);
        if (includeThrower) item.m_32052_(m_20148_());
        Vec3 look = m_20154_();
        item.m_20334_(look.f_82479_ * 0.3, look.f_82480_ * 0.3 + 0.1, look.f_82481_ * 0.3);
        if (!m_9236_().f_46443_) m_9236_().m_7967_(item);
        return item;
    }

    // ---- equipment lives in the inventory ----
    @Override public ItemStack m_6844_(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.m_36056_();
            case OFFHAND -> inventory.f_35976_.get(0);
            default -> inventory.f_35975_.get(slot.m_20749_());
        };
    }
    @Override public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        if (stack == null) stack = ItemStack.f_41583_;
        switch (slot) {
            case MAINHAND -> inventory.f_35974_.set(inventory.f_35977_, stack);
            case OFFHAND -> inventory.f_35976_.set(0, stack);
            default -> inventory.f_35975_.set(slot.m_20749_(), stack);
        }
    }

    @Override public boolean m_6673_(DamageSource source) {
        return super.m_6673_(source) || abilities.f_35934_ && !source.bypassesInvulnerability();
    }
    /** The host does not simulate player movement (a client would); players move by teleports and pushes only. */
    @Override public boolean m_21515_() { return false; }
    @Override protected void m_7334_() {
        if (abilities.f_35936_) { f_19789_ = 0; return; }
        super.m_7334_();
    }

    @Override protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128365_("Inventory", inventory.m_36026_(new net.minecraft.nbt.ListTag()));
        tag.m_128405_("SelectedItemSlot", inventory.f_35977_);
        tag.m_128405_("XpLevel", f_36078_);
        tag.m_128405_("XpTotal", f_36079_);
        tag.m_128350_("XpP", f_36080_);
        abilities.m_35945_(tag);
    }
    @Override protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        inventory.m_36035_(tag.m_128437_("Inventory", 10));
        inventory.f_35977_ = tag.m_128451_("SelectedItemSlot");
        f_36078_ = tag.m_128451_("XpLevel");
        f_36079_ = tag.m_128451_("XpTotal");
        f_36080_ = tag.m_128457_("XpP");
        abilities.m_35950_(tag);
    }
}
