/*
 * Defines four echo categories, each with a fixed Chinese display name that displayName() returns.
 */
package com.solbero.tendaysend.echo;

public enum EchoCategory {
    SURVIVAL("生存"), CREATION("创造"), COMBAT("战斗"), SPECIAL("特殊");

    private final String displayName;

    EchoCategory(String displayName) {
        this.displayName = displayName;
    }

    public String displayName() {
        return displayName;
    }
}
