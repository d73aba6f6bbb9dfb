// Stand-in for brigadier's CommandSyntaxException: a parse or run error with a readable message.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    private final String message;
    private final String input;
    private final int cursor;

    public CommandSyntaxException(String message) {
        this(message, null, -1);
    }

    public CommandSyntaxException(String message, String input, int cursor) {
        // Records no stack trace, unlike brigadier, which does unless its
        // ENABLE_COMMAND_STACK_TRACES flag is off.
        super(message, null, false, false);
        this.message = message;
        this.input = input;
        this.cursor = cursor;
    }

    public String getInput() { return input; }
    public int getCursor() { return cursor; }

    @Override
    public String getMessage() {
        if (input == null || cursor < 0) return message;
        int c = Math.min(cursor, input.length());
        String before = input.substring(Math.max(0, c - 10), c);
        return message + " at position " + c + ": " + (c > 10 ? "..." : "") + before + "<--[HERE]";
    }
}
