// Stand-in for Forge's ParallelDispatchEvent: lifecycle events whose enqueued work runs after the listeners, in order.
package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.eventbus.api.Event;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class ParallelDispatchEvent extends Event {
    private final List<Runnable> work = new ArrayList<>();

    public CompletableFuture<Void> enqueueWork(Runnable runnable) {
        CompletableFuture<Void> f = new CompletableFuture<>();
        synchronized (work) {
            work.add(() -> {
                try { runnable.run(); f.complete(null); }
                catch (Throwable t) { f.completeExceptionally(t); throw t; }
            });
        }
        return f;
    }

    /** Called by the loader after the event was posted: runs the enqueued work on the loading thread. */
    public void runEnqueuedWork() {
        List<Runnable> todo;
        synchronized (work) { todo = new ArrayList<>(work); work.clear(); }
        for (Runnable r : todo) r.run();
    }
}
