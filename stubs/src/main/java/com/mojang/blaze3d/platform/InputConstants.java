// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package com.mojang.blaze3d.platform;

import java.util.HashSet;
import java.util.Set;

/** There is no GLFW window: the keys held down are the ones the stand-in's KeyboardHandler was told about. */
public class InputConstants {
    private static final Set<Integer> KEYS_DOWN = new HashSet<>();

    public static boolean isKeyDown(long window, int key) {
        return KEYS_DOWN.contains(key);
    }

    /** Stand-in only: called by KeyboardHandler.keyPress (and by tests through it). */
    public static void setKeyDown(int key, boolean down) {
        if (down) {
            KEYS_DOWN.add(key);
        } else {
            KEYS_DOWN.remove(key);
        }
    }

    public enum Type {
        KEYSYM,
        MOUSE
    }

    /** Stand-in only: releases every key. */
    public static void releaseAll() {
        KEYS_DOWN.clear();
    }
}
