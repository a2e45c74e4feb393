// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.nbt;

public class StringTag implements Tag {
    private final String data;

    private StringTag(String data) {
        this.data = data;
    }

    public static StringTag valueOf(String data) {
        if (data == null) {
            throw new NullPointerException("Null string not allowed");
        }
        return new StringTag(data);
    }

    @Override
    public byte getId() {
        return TAG_STRING;
    }

    @Override
    public StringTag copy() {
        return this;
    }

    /** Unlike other tags, a string tag's getAsString is its plain text. */
    @Override
    public String getAsString() {
        return data;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StringTag other && other.data.equals(data);
    }

    @Override
    public int hashCode() {
        return data.hashCode();
    }

    @Override
    public String toString() {
        return SnbtWriter.write(this);
    }
}
