// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.network.codec.StreamCodec;

/**
 * Components on the wire. The stand-in writes a component as a compound tag: "text" or
 * "translate"/"fallback"/"with", the style keys that are set, and "extra" for the siblings.
 */
public class ComponentSerialization {
    public static final StreamCodec<RegistryFriendlyByteBuf, Component> STREAM_CODEC = StreamCodec.of(
            (buf, component) -> buf.writeNbt(toTag(component)), buf -> fromTag(buf.readNbt()));
    public static final StreamCodec<RegistryFriendlyByteBuf, Component> TRUSTED_STREAM_CODEC = STREAM_CODEC;

    private ComponentSerialization() {
    }

    public static CompoundTag toTag(Component component) {
        CompoundTag tag = new CompoundTag();
        if (component.getContents() instanceof TranslatableContents translatable) {
            tag.putString("translate", translatable.getKey());
            if (translatable.getFallback() != null) {
                tag.putString("fallback", translatable.getFallback());
            }
            ListTag args = new ListTag();
            // Each argument goes into a compound keyed by its kind; the game writes string, number
            // and boolean arguments as bare values.
            for (Object arg : translatable.getArgs()) {
                args.add(argToTag(arg));
            }
            if (!args.isEmpty()) {
                tag.put("with", args);
            }
        } else {
            tag.putString("text", component.getContents().text());
        }
        // No hover event or font is written; the game's style codec carries both.
        Style style = component.getStyle();
        if (style.getColor() != null) {
            tag.putString("color", style.getColor().serialize());
        }
        // Only true flags are written, so an explicit false reads back as unset; the game's codec
        // keeps false too.
        putFlag(tag, "bold", style.isBold());
        putFlag(tag, "italic", style.isItalic());
        putFlag(tag, "underlined", style.isUnderlined());
        putFlag(tag, "strikethrough", style.isStrikethrough());
        putFlag(tag, "obfuscated", style.isObfuscated());
        if (style.getClickEvent() != null) {
            CompoundTag click = new CompoundTag();
            // Writes the constant name, OPEN_FILE; the game's codec uses the lowercase name,
            // open_file.
            click.putString("action", style.getClickEvent().getAction().name());
            click.putString("value", style.getClickEvent().getValue());
            tag.put("clickEvent", click);
        }
        if (style.getInsertion() != null) {
            tag.putString("insertion", style.getInsertion());
        }
        if (!component.getSiblings().isEmpty()) {
            ListTag extra = new ListTag();
            for (Component sibling : component.getSiblings()) {
                extra.add(toTag(sibling));
            }
            tag.put("extra", extra);
        }
        return tag;
    }

    public static MutableComponent fromTag(CompoundTag tag) {
        MutableComponent component;
        if (tag.contains("translate", Tag.TAG_STRING)) {
            ListTag with = tag.getList("with", Tag.TAG_COMPOUND);
            Object[] args = new Object[with.size()];
            for (int i = 0; i < args.length; i++) {
                args[i] = argFromTag(with.getCompound(i));
            }
            String fallback = tag.contains("fallback", Tag.TAG_STRING) ? tag.getString("fallback") : null;
            component = Component.translatableWithFallback(tag.getString("translate"), fallback, args);
        } else {
            component = Component.literal(tag.getString("text"));
        }
        Style style = Style.EMPTY;
        if (tag.contains("color", Tag.TAG_STRING)) {
            style = style.withColor(parseColor(tag.getString("color")));
        }
        if (tag.getBoolean("bold")) {
            style = style.withBold(true);
        }
        if (tag.getBoolean("italic")) {
            style = style.withItalic(true);
        }
        if (tag.getBoolean("underlined")) {
            style = style.withUnderlined(true);
        }
        if (tag.getBoolean("strikethrough")) {
            style = style.withStrikethrough(true);
        }
        if (tag.getBoolean("obfuscated")) {
            style = style.withObfuscated(true);
        }
        if (tag.contains("clickEvent", Tag.TAG_COMPOUND)) {
            CompoundTag click = tag.getCompound("clickEvent");
            style = style.withClickEvent(new ClickEvent(ClickEvent.Action.valueOf(click.getString("action")), click.getString("value")));
        }
        if (tag.contains("insertion", Tag.TAG_STRING)) {
            style = style.withInsertion(tag.getString("insertion"));
        }
        component.setStyle(style);
        ListTag extra = tag.getList("extra", Tag.TAG_COMPOUND);
        for (int i = 0; i < extra.size(); i++) {
            component.append(fromTag(extra.getCompound(i)));
        }
        return component;
    }

    private static void putFlag(CompoundTag tag, String key, boolean value) {
        if (value) {
            tag.putBoolean(key, true);
        }
    }

    private static TextColor parseColor(String text) {
        if (text.startsWith("#")) {
            return TextColor.fromRgb(Integer.parseInt(text.substring(1), 16));
        }
        ChatFormatting format = ChatFormatting.getByName(text);
        // An unknown or non-color name gives a null color here; the game's parser reports an
        // error.
        return format != null && format.isColor() ? TextColor.fromLegacyFormat(format) : null;
    }

    private static CompoundTag argToTag(Object arg) {
        CompoundTag tag = new CompoundTag();
        if (arg instanceof Component component) {
            tag.put("component", toTag(component));
        } else if (arg instanceof Integer || arg instanceof Short || arg instanceof Byte) {
            tag.putInt("int", ((Number) arg).intValue());
        } else if (arg instanceof Long value) {
            tag.putLong("long", value);
        } else if (arg instanceof Float value) {
            tag.putFloat("float", value);
        } else if (arg instanceof Double value) {
            tag.putDouble("double", value);
        } else if (arg instanceof Boolean value) {
            tag.putBoolean("bool", value);
        } else {
            tag.putString("string", String.valueOf(arg));
        }
        return tag;
    }

    private static Object argFromTag(CompoundTag tag) {
        if (tag.contains("component")) {
            return fromTag(tag.getCompound("component"));
        }
        if (tag.contains("int")) {
            return tag.getInt("int");
        }
        if (tag.contains("long")) {
            return tag.getLong("long");
        }
        if (tag.contains("float")) {
            return tag.getFloat("float");
        }
        if (tag.contains("double")) {
            return tag.getDouble("double");
        }
        if (tag.contains("bool")) {
            return tag.getBoolean("bool");
        }
        return tag.getString("string");
    }
}
