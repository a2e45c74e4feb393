// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.nbt;

import java.util.UUID;

public final class NbtUtils {
    private NbtUtils() {
    }

    /** A UUID as four ints, most significant first. */
    public static IntArrayTag createUUID(UUID uuid) {
        long most = uuid.getMostSignificantBits();
        long least = uuid.getLeastSignificantBits();
        return new IntArrayTag(new int[]{(int) (most >> 32), (int) most, (int) (least >> 32), (int) least});
    }

    public static UUID loadUUID(Tag tag) {
        if (!(tag instanceof IntArrayTag ints) || ints.size() != 4) {
            throw new IllegalArgumentException("Expected UUID-Tag to be of type IntArrayTag with 4 ints, but found " + tag);
        }
        int[] v = ints.getAsArray();
        long most = ((long) v[0] << 32) | (v[1] & 0xFFFFFFFFL);
        long least = ((long) v[2] << 32) | (v[3] & 0xFFFFFFFFL);
        return new UUID(most, least);
    }
}
