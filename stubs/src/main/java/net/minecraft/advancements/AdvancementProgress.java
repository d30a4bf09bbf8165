// Stand-in for Minecraft's AdvancementProgress: which criteria are obtained and when; only what this mod calls.
package net.minecraft.advancements;

import java.util.*;

public class AdvancementProgress {
    private final Map<String, Long> obtained = new LinkedHashMap<>();
    private Set<String> criteria = new LinkedHashSet<>();
    private String[][] requirements = new String[0][];

    public void m_8198_(Set<String> criteria, String[][] requirements) {
        this.criteria = new LinkedHashSet<>(criteria);
        this.requirements = requirements;
        obtained.keySet().retainAll(this.criteria);
    }
    /** Done when every requirement group has at least one obtained criterion. */
    public boolean m_8193_() {
        if (requirements.length == 0) return false;
        for (String[] group : requirements) {
            boolean any = false;
            for (String c : group) if (obtained.containsKey(c)) { any = true; break; }
            if (!any) return false;
        }
        return true;
    }
    public boolean m_8196_(String criterion) {
        if (!criteria.contains(criterion) || obtained.containsKey(criterion)) return false;
        obtained.put(criterion, System.currentTimeMillis());
        return true;
    }
    public boolean m_8209_(String criterion) { return obtained.remove(criterion) != null; }
    public Iterable<String> m_8220_() { return new ArrayList<>(obtained.keySet()); }
    public float m_8213_() {
        if (requirements.length == 0) return 0.0F;
        int done = 0;
        for (String[] group : requirements) for (String c : group) if (obtained.containsKey(c)) { done++; break; }
        return (float) done / requirements.length;
    }
}
