// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.world.entity.monster.warden;

public enum AngerLevel {
    CALM(0), AGITATED(40), ANGRY(80);

    private final int minimumAnger;

    AngerLevel(int minimumAnger) {
        this.minimumAnger = minimumAnger;
    }

    public int getMinimumAnger() { return minimumAnger; }

    public boolean isAngry() { return this == ANGRY; }

    public static AngerLevel byAnger(int anger) {
        if (anger >= ANGRY.minimumAnger) {
            return ANGRY;
        }
        return anger >= AGITATED.minimumAnger ? AGITATED : CALM;
    }
}
