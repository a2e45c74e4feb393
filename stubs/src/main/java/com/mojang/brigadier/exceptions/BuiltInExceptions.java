// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.LiteralMessage;

public class BuiltInExceptions implements BuiltInExceptionProvider {
    private static final Dynamic2CommandExceptionType INT_LOW = new Dynamic2CommandExceptionType((v, min) -> new LiteralMessage("Integer must not be less than " + min + ", found " + v));
    private static final Dynamic2CommandExceptionType INT_HIGH = new Dynamic2CommandExceptionType((v, max) -> new LiteralMessage("Integer must not be more than " + max + ", found " + v));
    private static final Dynamic2CommandExceptionType FLOAT_LOW = new Dynamic2CommandExceptionType((v, min) -> new LiteralMessage("Float must not be less than " + min + ", found " + v));
    private static final Dynamic2CommandExceptionType FLOAT_HIGH = new Dynamic2CommandExceptionType((v, max) -> new LiteralMessage("Float must not be more than " + max + ", found " + v));
    private static final DynamicCommandExceptionType LITERAL_INCORRECT = new DynamicCommandExceptionType(e -> new LiteralMessage("Expected literal " + e));
    private static final SimpleCommandExceptionType EXPECTED_START_OF_QUOTE = new SimpleCommandExceptionType(new LiteralMessage("Expected quote to start a string"));
    private static final SimpleCommandExceptionType EXPECTED_END_OF_QUOTE = new SimpleCommandExceptionType(new LiteralMessage("Unclosed quoted string"));
    private static final DynamicCommandExceptionType INVALID_INT = new DynamicCommandExceptionType(v -> new LiteralMessage("Invalid integer '" + v + "'"));
    private static final SimpleCommandExceptionType EXPECTED_INT = new SimpleCommandExceptionType(new LiteralMessage("Expected integer"));
    private static final DynamicCommandExceptionType INVALID_FLOAT = new DynamicCommandExceptionType(v -> new LiteralMessage("Invalid float '" + v + "'"));
    private static final SimpleCommandExceptionType EXPECTED_FLOAT = new SimpleCommandExceptionType(new LiteralMessage("Expected float"));
    private static final SimpleCommandExceptionType UNKNOWN_COMMAND = new SimpleCommandExceptionType(new LiteralMessage("Unknown command"));
    private static final SimpleCommandExceptionType UNKNOWN_ARGUMENT = new SimpleCommandExceptionType(new LiteralMessage("Incorrect argument for command"));
    private static final SimpleCommandExceptionType EXPECTED_SEPARATOR = new SimpleCommandExceptionType(new LiteralMessage("Expected whitespace to end one argument, but found trailing data"));

    @Override public Dynamic2CommandExceptionType integerTooLow() { return INT_LOW; }
    @Override public Dynamic2CommandExceptionType integerTooHigh() { return INT_HIGH; }
    @Override public Dynamic2CommandExceptionType floatTooLow() { return FLOAT_LOW; }
    @Override public Dynamic2CommandExceptionType floatTooHigh() { return FLOAT_HIGH; }
    @Override public DynamicCommandExceptionType literalIncorrect() { return LITERAL_INCORRECT; }
    @Override public SimpleCommandExceptionType readerExpectedStartOfQuote() { return EXPECTED_START_OF_QUOTE; }
    @Override public SimpleCommandExceptionType readerExpectedEndOfQuote() { return EXPECTED_END_OF_QUOTE; }
    @Override public DynamicCommandExceptionType readerInvalidInt() { return INVALID_INT; }
    @Override public SimpleCommandExceptionType readerExpectedInt() { return EXPECTED_INT; }
    @Override public DynamicCommandExceptionType readerInvalidFloat() { return INVALID_FLOAT; }
    @Override public SimpleCommandExceptionType readerExpectedFloat() { return EXPECTED_FLOAT; }
    @Override public SimpleCommandExceptionType dispatcherUnknownCommand() { return UNKNOWN_COMMAND; }
    @Override public SimpleCommandExceptionType dispatcherUnknownArgument() { return UNKNOWN_ARGUMENT; }
    @Override public SimpleCommandExceptionType dispatcherExpectedArgumentSeparator() { return EXPECTED_SEPARATOR; }
}
