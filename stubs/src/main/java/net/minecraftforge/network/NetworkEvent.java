// Stand-in for Forge's NetworkEvent: only what this mod calls.
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import javax.annotation.Nullable;
import net.minecraft.network.Connection;
import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    /**
     * What a message handler gets: direction, sender (the ServerPlayer for client-to-server) and
     * enqueueWork, whose tasks go to the receiving side's executor after the handler returns, in order.
     */
    public static class Context {
        private final Connection connection;
        private final NetworkDirection direction;
        @Nullable
        private final ServerPlayer sender;
        private final Executor executor;
        private final List<Runnable> pending = new ArrayList<>();
        private boolean dispatched;
        private boolean packetHandled;

        public Context(Connection connection, NetworkDirection direction, @Nullable ServerPlayer sender, Executor executor) {
            this.connection = connection;
            this.direction = direction;
            this.sender = sender;
            this.executor = executor;
        }

        public NetworkDirection getDirection() {
            return direction;
        }

        /** The player who sent a client-to-server message; null for server-to-client messages. */
        @Nullable
        public ServerPlayer getSender() {
            return sender;
        }

        public Connection getNetworkManager() {
            return connection;
        }

        public CompletableFuture<Void> enqueueWork(Runnable runnable) {
            CompletableFuture<Void> future = new CompletableFuture<>();
            Runnable task = () -> {
                try {
                    runnable.run();
                    future.complete(null);
                } catch (Throwable t) {
                    future.completeExceptionally(t);
                    NetworkRegistry.LOGGER.error("Work enqueued by a {} message failed", direction, t);
                }
            };
            synchronized (pending) {
                if (dispatched) {
                    executor.execute(task);
                } else {
                    pending.add(task);
                }
            }
            return future;
        }

        public void setPacketHandled(boolean packetHandled) {
            this.packetHandled = packetHandled;
        }

        public boolean getPacketHandled() {
            return packetHandled;
        }

        /** Called once the handler has returned: hands the queued work to the executor in order. */
        public void dispatchQueuedWork() {
            List<Runnable> tasks;
            synchronized (pending) {
                dispatched = true;
                tasks = new ArrayList<>(pending);
                pending.clear();
            }
            for (Runnable task : tasks) {
                executor.execute(task);
            }
        }
    }
}
