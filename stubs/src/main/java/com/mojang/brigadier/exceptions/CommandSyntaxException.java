// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package com.mojang.brigadier.exceptions;

import javax.annotation.Nullable;

import com.mojang.brigadier.Message;

public class CommandSyntaxException extends Exception {
    public static final int CONTEXT_AMOUNT = 10;
    public static BuiltInExceptionProvider BUILT_IN_EXCEPTIONS = new BuiltInExceptions();

    private final Message message;
    @Nullable
    private final String input;
    private final int cursor;

    /**
     * The type argument is ignored and never stored, unlike Brigadier, which keeps it for getType;
     * no stack trace is filled in either.
     */
    public CommandSyntaxException(CommandExceptionType type, Message message) {
        super(message.getString(), null, false, false);
        this.message = message;
        this.input = null;
        this.cursor = -1;
    }

    public CommandSyntaxException(CommandExceptionType type, Message message, String input, int cursor) {
        super(message.getString(), null, false, false);
        this.message = message;
        this.input = input;
        this.cursor = cursor;
    }

    @Override
    public String getMessage() {
        String context = getContext();
        return context == null ? message.getString() : message.getString() + " at position " + cursor + ": " + context;
    }

    /** Up to ten characters of input before the error, then a marker. */
    @Nullable
    public String getContext() {
        if (input == null || cursor < 0) return null;
        int end = Math.min(input.length(), cursor);
        StringBuilder sb = new StringBuilder();
        if (end > CONTEXT_AMOUNT) sb.append("...");
        sb.append(input, Math.max(0, end - CONTEXT_AMOUNT), end);
        sb.append("<--[HERE]");
        return sb.toString();
    }
}
