// Stand-in for Forge's PacketDistributor: only what this mod calls.
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.network.Connection;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/** Who a message goes to; with(...) or noArg() gives the target connections. */
public class PacketDistributor<T> {
    /** How far (blocks) a player tracks other entities: a view distance of 10 chunks. */
    public static final double TRACKING_RANGE = 160.0;

    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(
            player -> connectionsOf(List.of(player)), NetworkDirection.PLAY_TO_CLIENT);
    public static final PacketDistributor<Void> SERVER = new PacketDistributor<>(
            ignored -> {
                Connection local = Connection.localClient();
                return local == null ? List.of() : List.of(local);
            }, NetworkDirection.PLAY_TO_SERVER);
    public static final PacketDistributor<Void> ALL = new PacketDistributor<>(
            ignored -> {
                List<Connection> out = new ArrayList<>();
                for (Connection c : Connection.openConnections()) {
                    if (c.m_129538_() != null && c.getClient() != null) {
                        out.add(c);
                    }
                }
                return out;
            }, NetworkDirection.PLAY_TO_CLIENT);
    /**
     * Forge sends to the players whose chunk map tracks the entity, but this stub takes every
     * server player in the same level within TRACKING_RANGE blocks, whatever their view distance.
     */
    public static final PacketDistributor<Entity> TRACKING_ENTITY = new PacketDistributor<>(
            entity -> connectionsOf(trackers(entity, false)), NetworkDirection.PLAY_TO_CLIENT);
    public static final PacketDistributor<Entity> TRACKING_ENTITY_AND_SELF = new PacketDistributor<>(
            entity -> connectionsOf(trackers(entity, true)), NetworkDirection.PLAY_TO_CLIENT);

    private final Function<T, List<Connection>> resolver;
    private final NetworkDirection direction;

    private PacketDistributor(Function<T, List<Connection>> resolver, NetworkDirection direction) {
        this.resolver = resolver;
        this.direction = direction;
    }

    public PacketTarget with(Supplier<T> input) {
        return new PacketTarget(() -> resolver.apply(input.get()), direction);
    }

    public PacketTarget noArg() {
        return new PacketTarget(() -> resolver.apply(null), direction);
    }

    /** Server players in the entity's level within tracking range (the entity itself if asked). */
    private static List<ServerPlayer> trackers(Entity entity, boolean self) {
        List<ServerPlayer> out = new ArrayList<>();
        if (entity == null || entity.m_9236_() == null || entity.m_9236_().f_46443_) {
            return out;
        }
        if (self && entity instanceof ServerPlayer sp) {
            out.add(sp);
        }
        for (Player player : entity.m_9236_().m_6907_()) {
            if (player != entity && player instanceof ServerPlayer sp
                    && player.m_20280_(entity) <= TRACKING_RANGE * TRACKING_RANGE) {
                out.add(sp);
            }
        }
        return out;
    }

    private static List<Connection> connectionsOf(List<ServerPlayer> players) {
        List<Connection> out = new ArrayList<>();
        for (ServerPlayer player : players) {
            if (player != null && player.f_8906_ != null && player.f_8906_.f_9742_ != null) {
                out.add(player.f_8906_.f_9742_);
            }
        }
        return out;
    }

    /**
     * Forge's PacketTarget wraps a packet sender. This one only lists connections, recomputed on
     * each connections() call, and SimpleChannel.send does the sending.
     */
    public static final class PacketTarget {
        private final Supplier<List<Connection>> connections;
        private final NetworkDirection direction;

        PacketTarget(Supplier<List<Connection>> connections, NetworkDirection direction) {
            this.connections = connections;
            this.direction = direction;
        }

        public List<Connection> connections() {
            return connections.get();
        }

        public NetworkDirection getDirection() {
            return direction;
        }
    }
}
