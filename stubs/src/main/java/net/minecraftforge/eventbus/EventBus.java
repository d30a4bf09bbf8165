// Stand-in for Forge's event bus implementation: dispatch by parameter type, priority and cancel state.
package net.minecraftforge.eventbus;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

public class EventBus implements IEventBus {
    private final String name;
    private volatile List<Listener> listeners = List.of(); // replaced whole on change, so posting never sees a half-built list
    private long order;

    public EventBus(String name) { this.name = name; }

    private final class Listener {
        final Object owner;               // registered object/class, for unregister
        final EventPriority priority;
        final boolean receiveCanceled;
        volatile Class<?> type;           // null: lambda listener whose type is not known yet
        final Set<Class<?>> rejected = ConcurrentHashMap.newKeySet();
        final Consumer<Event> call;
        final long seq = order++;

        Listener(Object owner, EventPriority priority, boolean receiveCanceled, Class<?> type, Consumer<Event> call) {
            this.owner = owner; this.priority = priority; this.receiveCanceled = receiveCanceled; this.type = type; this.call = call;
        }
    }

    @Override
    public synchronized void register(Object target) {
        boolean statics = target instanceof Class<?>;
        Class<?> cls = statics ? (Class<?>) target : target.getClass();
        int found = 0;
        for (Class<?> c = cls; c != null && c != Object.class; c = statics ? null : c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
                if (sub == null || Modifier.isStatic(m.getModifiers()) != statics) continue;
                if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0]))
                    throw new IllegalArgumentException("Method " + m + " has @SubscribeEvent but does not take one Event");
                m.setAccessible(true);
                Object recv = statics ? null : target;
                add(new Listener(target, sub.priority(), sub.receiveCanceled(), m.getParameterTypes()[0], e -> invoke(m, recv, e)));
                found++;
            }
        }
        if (found == 0)
            throw new IllegalArgumentException(cls + " has no @SubscribeEvent " + (statics ? "static" : "instance") + " methods");
    }

    private static void invoke(Method m, Object recv, Event e) {
        try {
            m.invoke(recv, e);
        } catch (InvocationTargetException ex) {
            Throwable t = ex.getCause();
            if (t instanceof RuntimeException r) throw r;
            if (t instanceof Error err) throw err;
            throw new RuntimeException(t);
        } catch (IllegalAccessException ex) {
            throw new IllegalStateException(ex);
        }
    }

    @Override
    public synchronized void unregister(Object target) {
        List<Listener> all = new ArrayList<>(listeners);
        all.removeIf(l -> l.owner == target);
        listeners = List.copyOf(all);
    }

    @Override public <T extends Event> void addListener(Consumer<T> consumer) { addListener(EventPriority.NORMAL, false, consumer); }
    @Override public <T extends Event> void addListener(EventPriority priority, Consumer<T> consumer) { addListener(priority, false, consumer); }

    @SuppressWarnings("unchecked")
    @Override
    public synchronized <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Consumer<T> consumer) {
        // The event type is left unknown here and learned by trial when events are posted, while
        // Forge's bus works it out from the lambda's type when the listener is added.
        add(new Listener(consumer, priority, receiveCanceled, null, (Consumer<Event>) consumer));
    }

    @SuppressWarnings("unchecked")
    @Override
    public synchronized <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> eventType, Consumer<T> consumer) {
        add(new Listener(consumer, priority, receiveCanceled, eventType, (Consumer<Event>) consumer));
    }

    private void add(Listener l) {
        List<Listener> all = new ArrayList<>(listeners);
        all.add(l);
        all.sort(Comparator.<Listener>comparingInt(x -> x.priority.ordinal()).thenComparingLong(x -> x.seq));
        listeners = List.copyOf(all);
    }

    @Override
    public boolean post(Event event) {
        for (Listener l : listeners) {
            if (event.isCanceled() && !l.receiveCanceled) continue;
            Class<?> type = l.type;
            if (type != null) {
                if (type.isInstance(event)) l.call.accept(event);
                continue;
            }
            if (l.rejected.contains(event.getClass())) continue;
            callUntyped(l, event);
        }
        return event.isCanceled();
    }

    /**
     * A lambda listener casts the event to its parameter type before its body runs. A ClassCastException
     * raised right at this frame (the lambda's own frame is hidden) is that cast failing: not its type.
     */
    private void callUntyped(Listener l, Event event) {
        try {
            l.call.accept(event);
        } catch (ClassCastException ex) {
            StackTraceElement[] st = ex.getStackTrace();
            if (st.length > 0 && st[0].getClassName().equals(EventBus.class.getName()) && st[0].getMethodName().equals("callUntyped")) {
                l.rejected.add(event.getClass());
                return;
            }
            throw ex;
        }
    }

    @Override public String toString() { return "EventBus[" + name + ", " + listeners.size() + " listeners]"; }
}
