// Stand-in of Forge's NetworkEvent.Context: queued work runs when the host delivers the message.
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class NetworkEvent {
    public static class Context {
        private final NetworkDirection direction;
        private final List<Runnable> queued = new ArrayList<>();
        private boolean packetHandled;

        public Context(NetworkDirection direction) { this.direction = direction; }

        public CompletableFuture<Void> enqueueWork(Runnable work) {
            queued.add(work);
            return CompletableFuture.completedFuture(null);
        }

        public void setPacketHandled(boolean handled) { packetHandled = handled; }

        /** Host side: runs the queued work, as the main thread does. */
        public void runQueued() {
            queued.forEach(Runnable::run);
            queued.clear();
        }
    }
}
