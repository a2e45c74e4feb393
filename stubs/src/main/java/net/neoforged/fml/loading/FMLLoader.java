// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public class FMLLoader {
    private static Dist dist = Dist.CLIENT;

    public static Dist getDist() {
        return dist;
    }

    public static void setDist(Dist value) {
        dist = value;
    }
}
