// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.neoforged.neoforge.network.payload;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.MenuType;

/** NeoForge's own payload: open a menu on the client, with the extra data the server wrote. */
public record AdvancedOpenScreenPayload(int windowId, MenuType<?> menuType, Component name, byte[] additionalData)
        implements CustomPacketPayload {
    public static final Type<AdvancedOpenScreenPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("neoforge", "advanced_open_screen"));

    public static final StreamCodec<RegistryFriendlyByteBuf, AdvancedOpenScreenPayload> STREAM_CODEC = StreamCodec.of(
            (buf, payload) -> {
                buf.writeVarInt(payload.windowId());
                ResourceLocation typeId = BuiltInRegistries.MENU.getKey(payload.menuType());
                if (typeId == null) {
                    throw new IllegalStateException("Menu type is not registered: " + payload.menuType());
                }
                // The menu type is written as its resource location, whereas NeoForge writes the
                // menu registry's numeric id, so the bytes differ.
                buf.writeResourceLocation(typeId);
                ComponentSerialization.TRUSTED_STREAM_CODEC.encode(buf, payload.name());
                buf.writeByteArray(payload.additionalData());
            },
            buf -> new AdvancedOpenScreenPayload(buf.readVarInt(), BuiltInRegistries.MENU.get(buf.readResourceLocation()),
                    ComponentSerialization.TRUSTED_STREAM_CODEC.decode(buf), buf.readByteArray()));

    @Override
    public Type<AdvancedOpenScreenPayload> type() {
        return TYPE;
    }
}
