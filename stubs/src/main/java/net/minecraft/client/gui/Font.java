// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

/** A fixed-width font: every character is 6 pixels wide. */
public class Font {
    public static final int CHAR_WIDTH = 6;

    /**
     * Formatting codes after the section sign are counted like any other character here, while the
     * game's font gives them no width and measures each glyph.
     */
    public int width(String text) {
        return text == null ? 0 : text.codePointCount(0, text.length()) * CHAR_WIDTH;
    }

    public int width(FormattedText text) {
        return width(text.getString());
    }

    public int width(FormattedCharSequence text) {
        int[] count = {0};
        text.accept((index, style, codePoint) -> {
            count[0]++;
            return true;
        });
        return count[0] * CHAR_WIDTH;
    }

    /** Word-wraps the text into lines no wider than maxWidth (a word longer than a line is cut). */
    public List<FormattedCharSequence> split(FormattedText text, int maxWidth) {
        // Every line is built with Style.EMPTY, so the text's styles are dropped, whereas the
        // game's split keeps them.
        int perLine = Math.max(1, maxWidth / CHAR_WIDTH);
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (String paragraph : text.getString().split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" ")) {
                while (word.length() > perLine) {
                    if (line.length() > 0) {
                        lines.add(FormattedCharSequence.forward(line.toString(), Style.EMPTY));
                        line.setLength(0);
                    }
                    lines.add(FormattedCharSequence.forward(word.substring(0, perLine), Style.EMPTY));
                    word = word.substring(perLine);
                }
                int needed = line.length() == 0 ? word.length() : line.length() + 1 + word.length();
                if (needed > perLine) {
                    lines.add(FormattedCharSequence.forward(line.toString(), Style.EMPTY));
                    line.setLength(0);
                }
                if (line.length() > 0) {
                    line.append(' ');
                }
                line.append(word);
            }
            lines.add(FormattedCharSequence.forward(line.toString(), Style.EMPTY));
        }
        return lines;
    }
}
