// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.nbt;

import java.util.Map;
import java.util.regex.Pattern;

/** Writes a tag as SNBT text, the form TagParser reads. */
final class SnbtWriter {
    private static final Pattern PLAIN_KEY = Pattern.compile("[A-Za-z0-9._+-]+");

    private SnbtWriter() {
    }

    static String write(Tag tag) {
        StringBuilder out = new StringBuilder();
        append(out, tag);
        return out.toString();
    }

    /**
     * Always quotes with double quotes and escapes them; the game picks single quotes when the
     * text holds a double quote before any single one.
     */
    static String quote(String text) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                out.append('\\');
            }
            out.append(c);
        }
        return out.append('"').toString();
    }

    private static void append(StringBuilder out, Tag tag) {
        if (tag instanceof CompoundTag compound) {
            out.append('{');
            boolean first = true;
            // Keys come out in the map's iteration order; the game's writer sorts them first.
            for (Map.Entry<String, Tag> entry : compound.entries().entrySet()) {
                if (!first) {
                    out.append(',');
                }
                first = false;
                String key = entry.getKey();
                out.append(PLAIN_KEY.matcher(key).matches() ? key : quote(key)).append(':');
                append(out, entry.getValue());
            }
            out.append('}');
        } else if (tag instanceof ListTag list) {
            out.append('[');
            for (int i = 0; i < list.size(); i++) {
                if (i > 0) {
                    out.append(',');
                }
                append(out, list.get(i));
            }
            out.append(']');
        } else if (tag instanceof StringTag) {
            out.append(quote(tag.getAsString()));
        } else if (tag instanceof ByteTag b) {
            out.append(b.getAsByte()).append('b');
        } else if (tag instanceof ShortTag s) {
            out.append(s.getAsShort()).append('s');
        } else if (tag instanceof IntTag i) {
            out.append(i.getAsInt());
        } else if (tag instanceof LongTag l) {
            out.append(l.getAsLong()).append('L');
        } else if (tag instanceof FloatTag f) {
            out.append(f.getAsFloat()).append('f');
        } else if (tag instanceof DoubleTag d) {
            out.append(d.getAsDouble()).append('d');
        } else if (tag instanceof IntArrayTag a) {
            out.append("[I;");
            int[] v = a.getAsArray();
            for (int i = 0; i < v.length; i++) {
                out.append(i > 0 ? "," : "").append(v[i]);
            }
            out.append(']');
        } else {
            out.append("END");
        }
    }
}
