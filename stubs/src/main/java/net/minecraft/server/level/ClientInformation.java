// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.server.level;

/**
 * A client's settings as the server knows them. The game's record also carries the chat visibility
 * and the main arm; the stand-in leaves those two out.
 */
public record ClientInformation(String language, int viewDistance, boolean chatColors, int modelCustomisation,
        boolean textFilteringEnabled, boolean allowsListing) {
    public static final int MAX_LANGUAGE_LENGTH = 16;

    public static ClientInformation createDefault() { return new ClientInformation("en_us", 2, true, 0, false, false); }
}
