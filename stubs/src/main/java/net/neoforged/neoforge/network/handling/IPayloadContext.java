// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;
import net.minecraft.world.entity.player.Player;

/** What a payload handler knows: who it came from (or goes to) and the main thread to run on. */
public interface IPayloadContext {
    /** The server player who sent it (server side), or the client's own player (client side). */
    Player player();

    /** The stand-in runs everything on one thread: the task runs at once. */
    CompletableFuture<Void> enqueueWork(Runnable task);
}
