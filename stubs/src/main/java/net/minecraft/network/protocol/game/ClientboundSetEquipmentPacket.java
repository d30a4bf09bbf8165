// Stand-in for Minecraft's ClientboundSetEquipmentPacket: only what this mod calls.
package net.minecraft.network.protocol.game;

import com.mojang.datafixers.util.Pair;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

/** Equipment of one entity (by network id); stacks are copied as a wire copy would. */
public class ClientboundSetEquipmentPacket implements Packet<ClientGamePacketListener> {
    private final int entityId;
    private final List<Pair<EquipmentSlot, ItemStack>> slots = new ArrayList<>();

    public ClientboundSetEquipmentPacket(int entityId, List<Pair<EquipmentSlot, ItemStack>> slots) {
        this.entityId = entityId;
        for (Pair<EquipmentSlot, ItemStack> slot : slots) {
            this.slots.add(Pair.of(slot.getFirst(), slot.getSecond().m_41777_()));
        }
    }

    public int getEntity() {
        return entityId;
    }

    public List<Pair<EquipmentSlot, ItemStack>> getSlots() {
        return slots;
    }

    @Override
    public void m_5797_(ClientGamePacketListener listener) {
        listener.handleSetEquipment(this);
    }
}
