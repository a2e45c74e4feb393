// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.network;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.WrappedByteBuf;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.nbt.TagParser;
import net.minecraft.resources.ResourceLocation;

/** A netty ByteBuf (all reads and writes go to the wrapped one) with the game's extra encodings. */
public class FriendlyByteBuf extends WrappedByteBuf {
    public static final int MAX_STRING_LENGTH = 32767;

    public FriendlyByteBuf(ByteBuf source) {
        super(source);
    }

    public int readVarInt() {
        return VarInt.read(this);
    }

    public FriendlyByteBuf writeVarInt(int value) {
        VarInt.write(this, value);
        return this;
    }

    public String readUtf() {
        return readUtf(MAX_STRING_LENGTH);
    }

    /** A VarInt byte count, then UTF-8 bytes; refuses text longer than maxLength chars. */
    public String readUtf(int maxLength) {
        int bytes = readVarInt();
        // Length failures throw IllegalStateException here; the game's buffer throws netty's
        // DecoderException.
        if (bytes < 0 || bytes > maxLength * 3 || bytes > readableBytes()) {
            throw new IllegalStateException("Bad string length " + bytes + " (max " + maxLength + ")");
        }
        byte[] data = new byte[bytes];
        readBytes(data);
        String text = new String(data, StandardCharsets.UTF_8);
        if (text.length() > maxLength) {
            throw new IllegalStateException("String longer than " + maxLength + ": " + text.length());
        }
        return text;
    }

    public FriendlyByteBuf writeUtf(String text) {
        return writeUtf(text, MAX_STRING_LENGTH);
    }

    public FriendlyByteBuf writeUtf(String text, int maxLength) {
        // The game's buffer throws EncoderException here, not IllegalStateException.
        if (text.length() > maxLength) {
            throw new IllegalStateException("String too big (was " + text.length() + " characters, max " + maxLength + ")");
        }
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        writeVarInt(data.length);
        writeBytes(data);
        return this;
    }

    public <T extends Enum<T>> T readEnum(Class<T> enumClass) {
        return enumClass.getEnumConstants()[readVarInt()];
    }

    public FriendlyByteBuf writeEnum(Enum<?> value) {
        return writeVarInt(value.ordinal());
    }

    public UUID readUUID() {
        return new UUID(readLong(), readLong());
    }

    public FriendlyByteBuf writeUUID(UUID uuid) {
        writeLong(uuid.getMostSignificantBits());
        writeLong(uuid.getLeastSignificantBits());
        return this;
    }

    public BlockPos readBlockPos() {
        return BlockPos.of(readLong());
    }

    public FriendlyByteBuf writeBlockPos(BlockPos pos) {
        writeLong(pos.asLong());
        return this;
    }

    public ResourceLocation readResourceLocation() {
        return ResourceLocation.parse(readUtf(MAX_STRING_LENGTH));
    }

    public FriendlyByteBuf writeResourceLocation(ResourceLocation id) {
        return writeUtf(id.toString());
    }

    /** The stand-in writes the tag as SNBT text behind a presence flag. */
    @Nullable
    public CompoundTag readNbt() {
        if (!readBoolean()) {
            return null;
        }
        try {
            return TagParser.parseTag(readUtf(Integer.MAX_VALUE / 4));
        } catch (CommandSyntaxException e) {
            throw new IllegalStateException("Bad NBT in buffer", e);
        }
    }

    public FriendlyByteBuf writeNbt(@Nullable Tag tag) {
        // A non-compound tag is written as absent and reads back as null; the game's buffer writes
        // any tag in binary NBT.
        boolean present = tag instanceof CompoundTag;
        writeBoolean(present);
        if (present) {
            writeUtf(tag.getAsString(), Integer.MAX_VALUE / 4);
        }
        return this;
    }

    public byte[] readByteArray() {
        // No size check: the game refuses a count above the readable bytes before allocating.
        byte[] data = new byte[readVarInt()];
        readBytes(data);
        return data;
    }

    public FriendlyByteBuf writeByteArray(byte[] data) {
        writeVarInt(data.length);
        writeBytes(data);
        return this;
    }

    @Override
    public FriendlyByteBuf writeBoolean(boolean value) {
        super.writeBoolean(value);
        return this;
    }

    @Override
    public FriendlyByteBuf writeByte(int value) {
        super.writeByte(value);
        return this;
    }

    @Override
    public FriendlyByteBuf writeShort(int value) {
        super.writeShort(value);
        return this;
    }

    @Override
    public FriendlyByteBuf writeInt(int value) {
        super.writeInt(value);
        return this;
    }

    @Override
    public FriendlyByteBuf writeLong(long value) {
        super.writeLong(value);
        return this;
    }

    @Override
    public FriendlyByteBuf writeFloat(float value) {
        super.writeFloat(value);
        return this;
    }

    @Override
    public FriendlyByteBuf writeDouble(double value) {
        super.writeDouble(value);
        return this;
    }

    @Override
    public FriendlyByteBuf writeBytes(byte[] data) {
        super.writeBytes(data);
        return this;
    }
}
