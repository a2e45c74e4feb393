// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.world.inventory;

/** A few ints a menu keeps in step between server and client. */
public interface ContainerData {
    int get(int index);

    void set(int index, int value);

    int getCount();
}
