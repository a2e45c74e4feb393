// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.server;

import net.minecraft.world.TickRateManager;

/** The server's tick rate and frozen state; clients read it directly. */
public class ServerTickRateManager extends TickRateManager {
    public ServerTickRateManager(MinecraftServer server) { }
}
