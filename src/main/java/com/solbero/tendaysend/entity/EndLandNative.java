/*
 * A mob that fights back when hurt and, only inside `EndLandManager.END_LAND`, opens a trade
 * screen. That screen sells echo eyes for DAO items: 48 for three-character echo types, 24 for the
 * others. The offers are built on first request from the exploration pool, shuffled with a seed
 * taken from the UUID. `echoTrades` counts completed trades up to a cap of 2. At the cap, every
 * offer is passed through `m_45381_` each time the offers are fetched. The trading customer is
 * released by the tick check when conditions no longer hold.
 */
package com.solbero.tendaysend.entity;

import com.solbero.tendaysend.echo.EchoType;
import com.solbero.tendaysend.item.EchoEyeItem;
import com.solbero.tendaysend.registry.ModItems;
import com.solbero.tendaysend.text.ModText;
import com.solbero.tendaysend.world.EndLandManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;

public final class EndLandNative extends PathfinderMob implements Merchant {
    /**
     * Caps both the number of echo offers and the number of completed trades that are counted.
     */
    private static final int ECHO_TRADE_LIMIT = 2;
    /**
     * Completed trades, kept between 0 and 2 and saved as `EchoTrades`.
     */
    private int echoTrades;
    /**
     * The player currently trading, or null when the native is free.
     */
    private Player customer;
    /**
     * Null until the first `m_6616_` call or a load with saved offers.
     */
    private MerchantOffers offers;

    public EndLandNative(EntityType<? extends EndLandNative> type, Level level) {
        super(type, level);
    }

    /**
     * Lower numbers take priority. Targeting comes only from `HurtByTargetGoal`, so the native
     * attacks only after being hurt.
     */
    @Override protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new MeleeAttackGoal(this, 1.1, false));
        this.f_21345_.m_25352_(3, new WaterAvoidingRandomStrollGoal(this, 0.7));
        this.f_21345_.m_25352_(4, new LookAtPlayerGoal(this, Player.class, 6));
        this.f_21345_.m_25352_(5, new RandomLookAroundGoal(this));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
    }

    @Override protected InteractionResult m_6071_(Player player, InteractionHand hand) {
        // Outside that dimension, interaction falls back to the default behaviour.
        if (!m_9236_().m_46472_().equals(EndLandManager.END_LAND)) return super.m_6071_(player, hand);
        // Interaction is refused while `m_5448_` is set or while another player is already
        // trading.
        if (m_5448_() != null || customer != null && customer != player) return InteractionResult.PASS;
        if (!m_9236_().f_46443_) {
            m_7189_(player);
            m_21573_().m_26573_();
            m_45301_(player, ModText.component("终焉交易 · 道"), 1);
        }
        return InteractionResult.m_19078_(m_9236_().f_46443_);
    }

    @Override public void m_8119_() {
        super.m_8119_();
        if (!m_9236_().f_46443_ && customer != null)
            if (!m_6084_() || !customer.m_6084_() || customer.m_9236_() != m_9236_() || m_20280_(customer) > 64 || m_5448_() != null) {
                if (customer instanceof ServerPlayer p)
                    p.m_6915_();
                customer = null;
            } else
                m_21573_().m_26573_();
    }

    @Override public void m_7189_(Player p) {
        customer = p;
    }

    @Override public Player m_7962_() {
        return customer;
    }

    @Override public MerchantOffers m_6616_() {
        if (offers == null) {
            offers = new MerchantOffers();
            ArrayList<EchoType> pool = new ArrayList<>(EchoType.explorationPool());
            // Seeding from the XOR of the two UUID halves makes the same native pick the same echo
            // types every time its offers are rebuilt.
            Collections.shuffle(pool, new Random(m_20148_().getMostSignificantBits() ^ m_20148_().getLeastSignificantBits()));
            // `Math.min` handles pools smaller than 2. An empty pool gives no offers.
            for (EchoType type : pool.subList(0, Math.min(ECHO_TRADE_LIMIT, pool.size())))
                offers.add(new MerchantOffer(new ItemStack(ModItems.DAO.get(), type.isThreeCharacters() ? 48 : 24), EchoEyeItem.create(type), 2, 0, 0));
        }
        // Prices are reapplied on every call, so loaded or externally set offers always cost 48 or
        // 24 according to their echo.
        for (MerchantOffer offer : offers) EchoEyeItem.echo(offer.m_45368_()).ifPresent(e -> offer.m_45352_().m_41764_(e.isThreeCharacters() ? 48 : 24));
        if (echoTrades >= ECHO_TRADE_LIMIT) offers.forEach(MerchantOffer::m_45381_);
        return offers;
    }

    @Override public void m_6255_(MerchantOffers value) {
        offers = value;
    }

    /**
     * The counter never exceeds the cap. Calling `m_6616_` afterwards applies the cap to the
     * offers at once.
     */
    @Override public void m_6996_(MerchantOffer offer) {
        offer.m_45374_();
        echoTrades = Math.min(ECHO_TRADE_LIMIT, echoTrades + 1);
        m_6616_();
    }

    /**
     * These merchant hooks are empty or constant. A trade changes only the offer and `echoTrades`.
     */
    @Override public void m_7713_(ItemStack item) {
    }

    @Override public int m_7809_() {
        return 0;
    }

    @Override public void m_6621_(int value) {
    }

    @Override public boolean m_7826_() {
        return false;
    }

    @Override public SoundEvent m_7596_() {
        return SoundEvents.f_12509_;
    }

    @Override public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("EchoTrades", echoTrades);
        // Offers are saved only if they were built. Otherwise they are rebuilt from the same seed
        // after loading.
        if (offers != null) tag.m_128365_("EchoOffers", offers.m_45388_());
    }

    @Override public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Clamps a saved or missing count to the range 0 to 2.
        echoTrades = Math.max(0, Math.min(ECHO_TRADE_LIMIT, tag.m_128451_("EchoTrades")));
        // 10 is the compound tag type. A missing or differently typed entry leaves the offers
        // null.
        offers = tag.m_128425_("EchoOffers", 10) ? new MerchantOffers(tag.m_128469_("EchoOffers")) : null;
        // Saved lists longer than 2 are shuffled with the UUID seed and then trimmed to 2, so the
        // same offers survive every load.
        if (offers != null && offers.size() > ECHO_TRADE_LIMIT) {
            Collections.shuffle(offers, new Random(m_20148_().getMostSignificantBits() ^ m_20148_().getLeastSignificantBits()));
            while (offers.size() > ECHO_TRADE_LIMIT)
                offers.remove(offers.size() - 1);
        }
        // Reapplies prices and the trade cap to loaded offers, or builds fresh offers when none
        // were saved.
        m_6616_();
    }

    @Override public boolean m_183595_() {
        return m_9236_().f_46443_;
    }
}
