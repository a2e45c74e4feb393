// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;

/**
 * Command completion under an edit box. The stand-in client has no command tree, so it never has
 * suggestions to show: every input handler answers false and the box keeps the input.
 */
public class CommandSuggestions {
    public CommandSuggestions(Minecraft minecraft, Screen screen, EditBox input, Font font, boolean commandsOnly,
                              boolean onlyShowIfCursorPastError, int lineStartOffset, int suggestionLineLimit,
                              boolean anchorToBottom, int fillColor) {
    }

    public void setAllowSuggestions(boolean allowSuggestions) {}

    public void updateCommandInfo() {}

    public void hide() {}

    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY) {}

    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        return false;
    }

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        return false;
    }

    public boolean mouseScrolled(double delta) {
        return false;
    }
}
