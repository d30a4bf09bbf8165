/*
 * Builds the mod's single creative tab. The title comes from a translation key, the icon is the
 * SPIRIT_SIGHT echo eye, and one lambda emits the contents in a fixed order that is the order
 * players see. Items are fetched through ModItems registry objects with .get(); the lambda runs
 * when the tab contents are built, after registration.
 */
package com.solbero.tendaysend.registry;

import com.solbero.tendaysend.echo.DivineBeast;
import com.solbero.tendaysend.echo.EchoType;
import com.solbero.tendaysend.item.BloodEnhancerItem;
import com.solbero.tendaysend.item.DivineEyeItem;
import com.solbero.tendaysend.item.EchoEyeItem;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public final class ModCreativeTabs {
    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.f_279569_, "tendaysend_echoes");

    private ModCreativeTabs() {}

    public static final RegistryObject<CreativeModeTab> ECHOES = TABS.register("echoes",
            () -> CreativeModeTab.builder()
                    .m_257941_(Component.m_237115_("creativetab.tendaysend_echoes.echoes"))
                    .m_257737_(() -> EchoEyeItem.create(EchoType.SPIRIT_SIGHT))
                    .m_257501_((parameters, output) -> {
                        // One echo eye per EchoType value, in enum declaration order, so adding a
                        // constant to EchoType adds a tab entry without touching this lambda.
                        for (EchoType echo : EchoType.values()) {
                            output.m_246342_(EchoEyeItem.create(echo));
                        }
                        // Fixed single items follow the generated eyes; reorder these calls to
                        // change their place in the tab.
                        output.m_246326_(ModItems.PEBBLE.get());
                        output.m_246326_(ModItems.CONSCIOUSNESS_ENHANCER.get());
                        output.m_246326_(ModItems.CONSCIOUSNESS_RESTORER.get());
                        output.m_246326_(ModItems.CONSCIOUSNESS_OVERLOADER.get());
                        output.m_246326_(ModItems.END_LAND_SCALPEL.get());
                        output.m_246326_(ModItems.EYE_BAG.get());
                        output.m_246326_(ModItems.TERMINUS_GUIDE.get());
                        output.m_246326_(ModItems.TERMINUS_FLOW_GUIDE.get());
                        output.m_246326_(ModItems.TERMINUS_CORE_FRAGMENT.get());
                        output.m_246326_(ModItems.TERMINUS_CORE.get());
                        output.m_246326_(ModItems.DAO.get());
                        output.m_246326_(ModItems.DIVINE_CORE.get());
                        // The nested loop emits one divine eye per beast and echo pair in
                        // beast.drops, so a beast with three drops gives three entries, one with
                        // an empty drops list gives none, and a repeated echo in drops appears
                        // twice.
                        for (DivineBeast beast : DivineBeast.values()) {
                            for (EchoType echo : beast.drops) {
                                output.m_246342_(
                                        DivineEyeItem.create(beast, echo));
                            }
                        }
                        output.m_246326_(ModItems.BLOOD.get());
                        output.m_246326_(ModItems.REFINED_BLOOD.get());
                        output.m_246326_(ModItems.CONCENTRATED_REFINED_BLOOD.get());
                        // Both enhancer tiers are listed once, each built as NORMAL.
                        output.m_246342_(BloodEnhancerItem
                                .create(ModItems.BLOOD_ENHANCER.get(), BloodEnhancerItem.NORMAL));
                        output.m_246342_(BloodEnhancerItem
                                .create(ModItems.BLOOD_ENHANCER_II.get(), BloodEnhancerItem.NORMAL));
                        // Masks are added in the iteration order of the ZODIAC_MASKS and
                        // DIVINE_MASKS collections, zodiac first.
                        ModItems.ZODIAC_MASKS.forEach(mask -> output.m_246326_(mask.get()));
                        ModItems.DIVINE_MASKS.forEach(mask -> output.m_246326_(mask.get()));
                        output.m_246326_(ModItems.ROTTEN_SOIL.get());
                        output.m_246326_(ModItems.FLESH_FLOWER.get());
                        output.m_246326_(ModItems.CRIMSON_LOG.get());
                        output.m_246326_(ModItems.CRIMSON_PLANKS.get());
                        output.m_246326_(ModItems.CRIMSON_LEAVES.get());
                        output.m_246326_(ModItems.GIANT_CLOCK.get());
                        output.m_246326_(ModItems.TERMINUS_EYE.get());
                        output.m_246326_(ModItems.AZURE_TRAIN_KEY.get());
                        output.m_246326_(ModItems.TRAIN_GATE.get());
                        output.m_246326_(ModItems.ECHO_DISPLAY.get());
                        output.m_246326_(ModItems.ECHO_ALTAR.get());
                        output.m_246326_(ModItems.RITUAL_TABLE.get());
                    })
                    .m_257652_());
}
