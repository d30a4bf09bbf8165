// Stand-in for brigadier's CommandSyntaxException: a failed parse or a refused command.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    private final String input;
    private final int cursor;

    public CommandSyntaxException(String message, String input, int cursor) {
        super(message, null, false, false);
        this.input = input;
        this.cursor = cursor;
    }

    public String getInput() { return input; }
    public int getCursor() { return cursor; }
    public String getRawMessage() { return super.getMessage(); }
    /**
     * Brigadier shows at most ten characters before the cursor; here all input follows.
     */
    @Override public String getMessage() { return super.getMessage() + (input == null ? "" : " at position " + cursor + ": " + input); }
}
