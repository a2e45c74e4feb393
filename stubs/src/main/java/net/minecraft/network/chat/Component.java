// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.network.chat;

import com.mojang.brigadier.Message;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.network.chat.contents.PlainTextContents;
import net.minecraft.network.chat.contents.TranslatableContents;

/** Chat text: contents (literal or translatable with args), a style, and appended siblings. */
public interface Component extends Message, FormattedText {
    Style getStyle();

    ComponentContents getContents();

    List<Component> getSiblings();

    /** Readable text: this part's text followed by each sibling's. */
    @Override
    default String getString() {
        StringBuilder out = new StringBuilder(getContents().text());
        for (Component sibling : getSiblings()) {
            out.append(sibling.getString());
        }
        return out.toString();
    }

    /** Same contents, style and siblings, in a new mutable component. */
    default MutableComponent copy() {
        MutableComponent copy = MutableComponent.create(getContents());
        copy.setStyle(getStyle());
        copy.getSiblings().addAll(getSiblings());
        return copy;
    }

    static MutableComponent literal(String text) {
        return MutableComponent.create(PlainTextContents.create(text));
    }

    static MutableComponent translatable(String key) {
        return MutableComponent.create(new TranslatableContents(key, null, TranslatableContents.NO_ARGS));
    }

    static MutableComponent translatable(String key, Object... args) {
        return MutableComponent.create(new TranslatableContents(key, null, args));
    }

    static MutableComponent translatableWithFallback(String key, @Nullable String fallback, Object... args) {
        return MutableComponent.create(new TranslatableContents(key, fallback, args));
    }

    static MutableComponent empty() {
        return MutableComponent.create(PlainTextContents.EMPTY);
    }
}
