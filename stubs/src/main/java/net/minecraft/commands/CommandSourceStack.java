// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.commands;

import java.util.function.Supplier;

import javax.annotation.Nullable;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

/** Who runs a command, where, with what permission; feedback goes back to the source unless silent. */
public class CommandSourceStack {
    public static final SimpleCommandExceptionType ERROR_NOT_ENTITY = new SimpleCommandExceptionType(Component.translatable("permissions.requires.entity"));

    private final CommandSource source;
    private final Vec3 worldPosition;
    private final ServerLevel level;
    private final int permissionLevel;
    private final String textName;
    private final Component displayName;
    private final MinecraftServer server;
    private final boolean silent;
    @Nullable
    private final Entity entity;
    private final CommandResultCallback resultCallback;
    private final Vec2 rotation;

    public CommandSourceStack(CommandSource source, Vec3 worldPosition, Vec2 rotation, ServerLevel level, int permissionLevel,
            String textName, Component displayName, MinecraftServer server, @Nullable Entity entity) {
        this(source, worldPosition, rotation, level, permissionLevel, textName, displayName, server, entity, false, CommandResultCallback.EMPTY);
    }

    protected CommandSourceStack(CommandSource source, Vec3 worldPosition, Vec2 rotation, ServerLevel level, int permissionLevel,
            String textName, Component displayName, MinecraftServer server, @Nullable Entity entity, boolean silent,
            CommandResultCallback resultCallback) {
        this.source = source;
        this.worldPosition = worldPosition;
        this.rotation = rotation;
        this.level = level;
        this.permissionLevel = permissionLevel;
        this.textName = textName;
        this.displayName = displayName;
        this.server = server;
        this.entity = entity;
        this.silent = silent;
        this.resultCallback = resultCallback;
    }

    private CommandSourceStack copy(CommandSource source, Vec3 pos, Vec2 rot, ServerLevel level, int permission, String textName,
            Component displayName, @Nullable Entity entity, boolean silent, CommandResultCallback callback) {
        return new CommandSourceStack(source, pos, rot, level, permission, textName, displayName, server, entity, silent, callback);
    }

    public CommandSourceStack withCallback(CommandResultCallback callback) {
        return copy(source, worldPosition, rotation, level, permissionLevel, textName, displayName, entity, silent, callback);
    }

    public CommandSourceStack withSuppressedOutput() {
        return copy(source, worldPosition, rotation, level, permissionLevel, textName, displayName, entity, true, resultCallback);
    }

    public boolean hasPermission(int level) { return permissionLevel >= level; }

    public Component getDisplayName() { return displayName; }

    public ServerLevel getLevel() { return level; }

    public MinecraftServer getServer() { return server; }

    public Entity getEntityOrException() throws CommandSyntaxException {
        if (entity == null) throw ERROR_NOT_ENTITY.create();
        return entity;
    }

    public CommandResultCallback callback() { return resultCallback; }

    /**
     * broadcastToAdmins is ignored here; in the game, true also relays the message to other
     * operators and the server log, as the game rules allow.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
        if (!silent && source.acceptsSuccess()) source.sendSystemMessage(message.get());
    }

    public void sendFailure(Component message) {
        if (!silent && source.acceptsFailure()) source.sendSystemMessage(Component.empty().append(message).withStyle(ChatFormatting.RED));
    }
}
