// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft;

import java.util.Locale;
import javax.annotation.Nullable;

/**
 * Unlike the game's ChatFormatting, this stub has no getChar, getId or isFormat getters, no lookup
 * by code character or id, and no stripFormatting. A caller that needs those cannot use this enum.
 */
public enum ChatFormatting {
    BLACK('0', 0, 0x000000),
    DARK_BLUE('1', 1, 0x0000AA),
    DARK_GREEN('2', 2, 0x00AA00),
    DARK_AQUA('3', 3, 0x00AAAA),
    DARK_RED('4', 4, 0xAA0000),
    DARK_PURPLE('5', 5, 0xAA00AA),
    GOLD('6', 6, 0xFFAA00),
    GRAY('7', 7, 0xAAAAAA),
    DARK_GRAY('8', 8, 0x555555),
    BLUE('9', 9, 0x5555FF),
    GREEN('a', 10, 0x55FF55),
    AQUA('b', 11, 0x55FFFF),
    RED('c', 12, 0xFF5555),
    LIGHT_PURPLE('d', 13, 0xFF55FF),
    YELLOW('e', 14, 0xFFFF55),
    WHITE('f', 15, 0xFFFFFF),
    OBFUSCATED('k', true),
    BOLD('l', true),
    STRIKETHROUGH('m', true),
    UNDERLINE('n', true),
    ITALIC('o', true),
    RESET('r', -1, null);

    public static final char PREFIX_CODE = '\u00a7';

    private final char code;
    private final boolean isFormat;
    private final int id;
    @Nullable
    private final Integer color;

    ChatFormatting(char code, int id, @Nullable Integer color) {
        this.code = code;
        this.isFormat = false;
        this.id = id;
        this.color = color;
    }

    ChatFormatting(char code, boolean isFormat) {
        this.code = code;
        this.isFormat = isFormat;
        this.id = -1;
        this.color = null;
    }

    public boolean isColor() {
        return !isFormat && this != RESET;
    }

    @Nullable
    public Integer getColor() {
        return color;
    }

    public String getName() {
        return name().toLowerCase(Locale.ROOT);
    }

    @Override
    public String toString() {
        return "" + PREFIX_CODE + code;
    }

    @Nullable
    public static ChatFormatting getByName(@Nullable String name) {
        if (name == null) {
            return null;
        }
        String wanted = name.toLowerCase(Locale.ROOT).replaceAll("[^a-z]", "");
        for (ChatFormatting value : values()) {
            if (value.getName().replace("_", "").equals(wanted)) {
                return value;
            }
        }
        return null;
    }
}
