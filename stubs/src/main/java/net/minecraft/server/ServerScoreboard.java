// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.server;

import net.minecraft.world.scores.Scoreboard;

/** The server's one scoreboard. */
public class ServerScoreboard extends Scoreboard {
    private final MinecraftServer server;

    public ServerScoreboard(MinecraftServer server) { this.server = server; }
}
