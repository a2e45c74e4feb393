// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.commands;

/** Told how a command ended: success with its result, or failure. */
@FunctionalInterface
public interface CommandResultCallback {
    CommandResultCallback EMPTY = new CommandResultCallback() {
        @Override
        public void onResult(boolean success, int result) { }

        @Override
        public String toString() { return "<empty>"; }
    };

    void onResult(boolean success, int result);

    default void onSuccess(int result) { onResult(true, result); }

    default void onFailure() { onResult(false, 0); }
}
