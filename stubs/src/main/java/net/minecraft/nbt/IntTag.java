// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.nbt;

public class IntTag extends NumericTag {
    private final int data;

    private IntTag(int data) {
        this.data = data;
    }

    public static IntTag valueOf(int data) {
        return new IntTag(data);
    }

    @Override
    public byte getId() {
        return Tag.TAG_INT;
    }

    @Override
    public IntTag copy() {
        return this;
    }

    @Override
    public Number getAsNumber() {
        return Integer.valueOf(data);
    }
}
