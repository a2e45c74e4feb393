// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.nbt;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;

/** Reads SNBT text: {k:v,...}, [..], [I;..], quoted or bare strings, numbers with b/s/L/f/d. */
public class TagParser {
    private final String text;
    private int pos;

    private TagParser(String text) {
        this.text = text;
    }

    public static CompoundTag parseTag(String text) throws CommandSyntaxException {
        TagParser parser = new TagParser(text);
        try {
            parser.skipSpace();
            if (!parser.peekIs('{')) {
                throw parser.error("Expected '{'");
            }
            CompoundTag tag = parser.readCompound();
            parser.skipSpace();
            if (parser.pos < text.length()) {
                throw parser.error("Unexpected trailing data");
            }
            return tag;
        } catch (IllegalStateException e) {
            throw new SimpleCommandExceptionType(Component.literal(e.getMessage())).create();
        }
    }

    private IllegalStateException error(String message) {
        return new IllegalStateException(message + " at position " + pos + ": " + text);
    }

    private void skipSpace() {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
            pos++;
        }
    }

    private boolean peekIs(char c) {
        return pos < text.length() && text.charAt(pos) == c;
    }

    private void expect(char c) {
        skipSpace();
        if (!peekIs(c)) {
            throw error("Expected '" + c + "'");
        }
        pos++;
    }

    private Tag readValue() {
        skipSpace();
        if (pos >= text.length()) {
            throw error("Expected value");
        }
        char c = text.charAt(pos);
        if (c == '{') {
            return readCompound();
        }
        if (c == '[') {
            return readListOrArray();
        }
        if (c == '"' || c == '\'') {
            return StringTag.valueOf(readQuoted());
        }
        return typed(readBare());
    }

    private CompoundTag readCompound() {
        expect('{');
        CompoundTag tag = new CompoundTag();
        skipSpace();
        if (peekIs('}')) {
            pos++;
            return tag;
        }
        while (true) {
            skipSpace();
            String key = peekIs('"') || peekIs('\'') ? readQuoted() : readBare();
            if (key.isEmpty()) {
                throw error("Expected key");
            }
            expect(':');
            tag.put(key, readValue());
            skipSpace();
            if (peekIs(',')) {
                pos++;
                continue;
            }
            expect('}');
            return tag;
        }
    }

    private Tag readListOrArray() {
        expect('[');
        skipSpace();
        // Only [I; arrays are read; the game also reads [B; byte and [L; long arrays.
        if (pos + 1 < text.length() && text.charAt(pos + 1) == ';' && text.charAt(pos) == 'I') {
            pos += 2;
            List<Long> values = new ArrayList<>();
            skipSpace();
            while (!peekIs(']')) {
                Tag value = readValue();
                // Any numeric tag is cut to int, so 5000000000L gives 705032704; the game's parser
                // takes only int elements.
                if (!(value instanceof NumericTag n)) {
                    throw error("Expected number in array");
                }
                values.add(n.getAsLong());
                skipSpace();
                if (peekIs(',')) {
                    pos++;
                } else if (!peekIs(']')) {
                    throw error("Expected ',' or ']'");
                }
                skipSpace();
            }
            pos++;
            return new IntArrayTag(values.stream().mapToInt(Long::intValue).toArray());
        }
        ListTag list = new ListTag();
        skipSpace();
        while (!peekIs(']')) {
            Tag value = readValue();
            if (!list.addTag(list.size(), value)) {
                throw error("Mixed tag types in list");
            }
            skipSpace();
            if (peekIs(',')) {
                pos++;
            } else if (!peekIs(']')) {
                throw error("Expected ',' or ']'");
            }
            skipSpace();
        }
        pos++;
        return list;
    }

    private String readQuoted() {
        char quote = text.charAt(pos++);
        StringBuilder out = new StringBuilder();
        while (pos < text.length()) {
            char c = text.charAt(pos++);
            // Any escaped character is kept; Brigadier's reader accepts only a backslash or the
            // opening quote after one.
            if (c == '\\' && pos < text.length()) {
                out.append(text.charAt(pos++));
            } else if (c == quote) {
                return out.toString();
            } else {
                out.append(c);
            }
        }
        throw error("Unclosed quoted string");
    }

    private String readBare() {
        int start = pos;
        while (pos < text.length()) {
            char c = text.charAt(pos);
            // Non-ASCII letters and digits pass here; the game's reader allows only ASCII ones
            // besides these symbols.
            if (!(Character.isLetterOrDigit(c) || c == '_' || c == '-' || c == '.' || c == '+')) {
                break;
            }
            pos++;
        }
        return text.substring(start, pos);
    }

    private static Tag typed(String word) {
        if (word.equalsIgnoreCase("true")) {
            return ByteTag.valueOf(true);
        }
        if (word.equalsIgnoreCase("false")) {
            return ByteTag.valueOf(false);
        }
        try {
            if (word.matches("[-+]?\\d+[bB]")) {
                return ByteTag.valueOf(Byte.parseByte(word.substring(0, word.length() - 1)));
            }
            if (word.matches("[-+]?\\d+[sS]")) {
                return ShortTag.valueOf(Short.parseShort(word.substring(0, word.length() - 1)));
            }
            if (word.matches("[-+]?\\d+[lL]")) {
                return LongTag.valueOf(Long.parseLong(word.substring(0, word.length() - 1)));
            }
            // Leading zeros pass here, so 007 gives int 7; the game's patterns leave such a word
            // as a string.
            if (word.matches("[-+]?\\d+")) {
                return IntTag.valueOf(Integer.parseInt(word));
            }
            if (word.matches("[-+]?(\\d+\\.?\\d*|\\.\\d+)([eE][-+]?\\d+)?[fF]")) {
                return FloatTag.valueOf(Float.parseFloat(word.substring(0, word.length() - 1)));
            }
            // A word like 1e5, with no dot or suffix, gives a double here; the game keeps it as a
            // string.
            if (word.matches("[-+]?(\\d+\\.?\\d*|\\.\\d+)([eE][-+]?\\d+)?[dD]?")) {
                String digits = Character.isDigit(word.charAt(word.length() - 1)) || word.endsWith(".")
                        ? word : word.substring(0, word.length() - 1);
                return DoubleTag.valueOf(Double.parseDouble(digits));
            }
        } catch (NumberFormatException e) {
            // out of range: kept as text, as a bare word
        }
        if (word.isEmpty()) {
            throw new IllegalStateException("Expected value");
        }
        return StringTag.valueOf(word);
    }
}
