// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.server.level;

/** A client's settings as the server knows them; the stand-in's clients have none to send. */
public record ClientInformation() {
    public static ClientInformation createDefault() { return new ClientInformation(); }
}
