// Stand-in for Minecraft's HierarchicalModel: a model drawn from one root part.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.Optional;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Entity;

/**
 * Keeps only the root and its drawing; Minecraft's class also has keyframe animation helpers that
 * this stub lacks.
 */
public abstract class HierarchicalModel<E extends Entity> extends EntityModel<E> {
    /** root */
    public abstract ModelPart m_142109_();

    @Override
    public void m_7695_(PoseStack pose, VertexConsumer out, int light, int overlay, float r, float g, float b, float a) {
        m_142109_().m_104306_(pose, out, light, overlay, r, g, b, a);
    }

    /** Finds a part anywhere under the root by name. */
    public Optional<ModelPart> findPart(String name) { return find(m_142109_(), name); }

    private static Optional<ModelPart> find(ModelPart part, String name) {
        if (part.m_233562_(name)) return Optional.of(part.m_171324_(name));
        for (ModelPart child : part.children().values()) {
            Optional<ModelPart> found = find(child, name);
            if (found.isPresent()) return found;
        }
        return Optional.empty();
    }
}
