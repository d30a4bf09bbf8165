// Stand-in for Minecraft's GoalSelector: goals by priority; each tick a usable goal starts and ticks, a finished one stops.
package net.minecraft.world.entity.ai.goal;

import java.util.*;
import java.util.function.Predicate;

public class GoalSelector {
    private final List<WrappedGoal> goals = new ArrayList<>();

    public GoalSelector() { }
    public void m_25352_(int priority, Goal goal) {
        goals.add(new WrappedGoal(priority, goal));
        goals.sort(Comparator.comparingInt(WrappedGoal::m_26012_));
    }
    public void m_25363_(Goal goal) {
        for (Iterator<WrappedGoal> it = goals.iterator(); it.hasNext(); ) {
            WrappedGoal w = it.next();
            if (w.m_26015_() == goal) { if (w.running) goal.m_8041_(); it.remove(); }
        }
    }
    public void m_262460_(Predicate<Goal> filter) {
        for (WrappedGoal w : new ArrayList<>(goals)) if (filter.test(w.m_26015_())) m_25363_(w.m_26015_());
    }
    public Set<WrappedGoal> m_148105_() { return new LinkedHashSet<>(goals); }
    public List<WrappedGoal> m_25386_() { List<WrappedGoal> out = new ArrayList<>(); for (WrappedGoal w : goals) if (w.running) out.add(w); return out; }
    /** tick */
    public void m_25373_() {
        // Flags are ignored here, so all usable goals run together. Minecraft starts a goal only
        // if no more urgent running goal holds its flags.
        for (WrappedGoal w : new ArrayList<>(goals)) {
            Goal g = w.m_26015_();
            if (w.running) {
                if (!g.m_8045_()) { w.running = false; g.m_8041_(); continue; }
                g.m_8037_();
            } else if (g.m_8036_()) {
                w.running = true; g.m_8056_(); g.m_8037_();
            }
        }
    }
}
