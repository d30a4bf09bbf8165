// Stand-in for Minecraft's Advancement: id, parent, criteria names and requirement groups; only what this mod calls.
package net.minecraft.advancements;

import java.util.*;
import net.minecraft.resources.ResourceLocation;

public class Advancement {
    private final ResourceLocation id;
    private final ResourceLocation parentId;
    private Advancement parent;
    private final Set<String> criteria;
    private final String[][] requirements;
    private final int rewardExperience;
    private final String title;

    public Advancement(ResourceLocation id, ResourceLocation parentId, Collection<String> criteria, String[][] requirements, int rewardExperience, String title) {
        this.id = id; this.parentId = parentId; this.criteria = new LinkedHashSet<>(criteria);
        this.requirements = requirements; this.rewardExperience = rewardExperience; this.title = title;
    }
    public ResourceLocation m_138327_() { return id; }
    /**
     * This stays null until setParent is called, unlike the game's Advancement, which is built
     * with its parent.
     */
    public Advancement m_138319_() { return parent; }
    public ResourceLocation parentId() { return parentId; }
    public void setParent(Advancement parent) { this.parent = parent; }
    public Set<String> m_138325_() { return Collections.unmodifiableSet(criteria); }
    public String[][] m_138329_() { return requirements; }
    public int rewardExperience() { return rewardExperience; }
    /** The display title key or text, if the file has one. */
    public String title() { return title; }
    @Override public String toString() { return "Advancement{" + id + "}"; }
}
