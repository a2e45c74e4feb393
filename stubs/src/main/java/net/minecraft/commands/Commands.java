// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.commands;

import javax.annotation.Nullable;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.ParseResults;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.scores.PlayerTeam;

/**
 * The server's command dispatcher, with a few commands of its own: say, kill (the source
 * entity), team add/remove/join.
 */
public class Commands {
    public static final int LEVEL_GAMEMASTERS = 2;
    private static final SimpleCommandExceptionType TEAM_DUPLICATE = new SimpleCommandExceptionType(Component.translatable("commands.team.add.duplicate"));
    private static final SimpleCommandExceptionType TEAM_UNKNOWN = new SimpleCommandExceptionType(Component.translatable("team.notFound"));

    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public Commands() {
        dispatcher.register(literal("say").requires(s -> s.hasPermission(LEVEL_GAMEMASTERS))
                .then(argument("message", StringArgumentType.greedyString()).executes(c -> {
                    CommandSourceStack s = c.getSource();
                    s.getServer().getPlayerList().broadcastSystemMessage(Component.translatable("chat.type.announcement",
                            s.getDisplayName(), Component.literal(StringArgumentType.getString(c, "message"))), false);
                    return 1;
                })));
        dispatcher.register(literal("kill").requires(s -> s.hasPermission(LEVEL_GAMEMASTERS)).executes(c -> {
            Entity entity = c.getSource().getEntityOrException();
            entity.kill();
            c.getSource().sendSuccess(() -> Component.translatable("commands.kill.success.single", entity.getDisplayName()), true);
            return 1;
        }));
        dispatcher.register(literal("team").requires(s -> s.hasPermission(LEVEL_GAMEMASTERS))
                .then(literal("add").then(argument("team", StringArgumentType.word()).executes(c -> {
                    String name = StringArgumentType.getString(c, "team");
                    if (c.getSource().getServer().getScoreboard().getPlayerTeam(name) != null) throw TEAM_DUPLICATE.create();
                    c.getSource().getServer().getScoreboard().addPlayerTeam(name);
                    return 1;
                })))
                .then(literal("remove").then(argument("team", StringArgumentType.word()).executes(c -> {
                    PlayerTeam team = team(c.getSource(), StringArgumentType.getString(c, "team"));
                    c.getSource().getServer().getScoreboard().removePlayerTeam(team);
                    return 1;
                })))
                .then(literal("join").then(argument("team", StringArgumentType.word()).executes(c -> {
                    PlayerTeam team = team(c.getSource(), StringArgumentType.getString(c, "team"));
                    Entity entity = c.getSource().getEntityOrException();
                    return c.getSource().getServer().getScoreboard().addPlayerToTeam(entity.getScoreboardName(), team) ? 1 : 0;
                }))));
    }

    private static PlayerTeam team(CommandSourceStack source, String name) throws CommandSyntaxException {
        PlayerTeam team = source.getServer().getScoreboard().getPlayerTeam(name);
        if (team == null) throw TEAM_UNKNOWN.create();
        return team;
    }

    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) { return LiteralArgumentBuilder.literal(name); }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> argument(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public CommandDispatcher<CommandSourceStack> getDispatcher() { return dispatcher; }

    /** The error that stops the parse, or null when the whole input was read. */
    @Nullable
    public static <S> CommandSyntaxException getParseException(ParseResults<S> parse) {
        if (!parse.getReader().canRead()) return null;
        if (parse.getExceptions().size() == 1) return parse.getExceptions().values().iterator().next();
        StringReader at = new StringReader(parse.getReader().getString());
        at.setCursor(parse.getReader().getCursor());
        return parse.getContext().getRange().isEmpty()
                ? CommandSyntaxException.BUILT_IN_EXCEPTIONS.dispatcherUnknownCommand().createWithContext(at)
                : CommandSyntaxException.BUILT_IN_EXCEPTIONS.dispatcherUnknownArgument().createWithContext(at);
    }

    public static <S> void validateParseResults(ParseResults<S> parse) throws CommandSyntaxException {
        CommandSyntaxException error = getParseException(parse);
        if (error != null) throw error;
    }

    public void performPrefixedCommand(CommandSourceStack source, String command) {
        String text = command.startsWith("/") ? command.substring(1) : command;
        performCommand(dispatcher.parse(text, source), text);
    }

    /** Runs the parsed command; errors go back to the source as failure messages. Either way the source's callback is told. */
    public void performCommand(ParseResults<CommandSourceStack> parse, String command) {
        // No CommandEvent is posted here; under NeoForge, performCommand first posts it, and a
        // listener may cancel the command or replace its parse results.
        CommandSourceStack source = parse.getContext().getSource();
        try {
            int result = dispatcher.execute(parse);
            source.callback().onSuccess(result);
        } catch (CommandSyntaxException e) {
            // Only the exception's full message is sent; the game sends the raw message and then a
            // separate line showing the command text up to the error.
            source.sendFailure(Component.literal(e.getMessage()));
            source.callback().onFailure();
        } catch (RuntimeException e) {
            // The game attaches the exception's message as hover text; here the failure line
            // carries no detail.
            source.sendFailure(Component.translatable("command.failed"));
            source.callback().onFailure();
        }
    }

}
