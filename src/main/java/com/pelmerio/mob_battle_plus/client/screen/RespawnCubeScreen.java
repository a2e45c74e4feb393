/*
 * Draws the control panel for a respawn cube entity and turns each button click or field edit into
 * an action packet. Each packet goes to the server with the cube's entity id. The screen holds no
 * settings of its own: button labels and tooltips are rebuilt from the menu's getters every
 * container tick, so they change only once the menu reports the new state. The two number fields
 * push a value on every valid edit. containerTick refreshes them from the menu unless they are
 * focused, using displayedRespawnTime and displayedHealthCost to track what was last shown. Key
 * and character input reach a focused field before the container's default handling.
 */
package com.pelmerio.mob_battle_plus.client.screen;

import com.mojang.blaze3d.systems.RenderSystem;
import com.pelmerio.mob_battle_plus.common.menu.RespawnCubeMenu;
import com.pelmerio.mob_battle_plus.common.net.RespawnCubeActionPacket;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

public class RespawnCubeScreen extends AbstractContainerScreen<RespawnCubeMenu> {
    private static final ResourceLocation BACKGROUND = ResourceLocation.fromNamespaceAndPath(
            "mob_battle_plus",
            "textures/gui/respawn_cube_gui.png"
    );

    /**
     * All X and Y values are offsets from the panel's top-left corner; the widget builders and
     * isMouseOver add leftPos and topPos to them.
     */
    private static final int CAPTURE_BUTTON_X = 30;
    private static final int CAPTURE_BUTTON_Y = 8;
    private static final int CAPTURE_BUTTON_WIDTH = 180;
    private static final int CAPTURE_BUTTON_HEIGHT = 20;
    private static final int MODE_BUTTON_X = 30;
    private static final int MODE_BUTTON_Y = 44;
    private static final int MODE_BUTTON_WIDTH = 180;
    private static final int MODE_BUTTON_HEIGHT = 20;
    private static final int MODE_SETTING_BUTTON_X = 30;
    private static final int MODE_SETTING_BUTTON_Y = 70;
    private static final int MODE_SETTING_BUTTON_WIDTH = 180;
    private static final int MODE_SETTING_BUTTON_HEIGHT = 20;
    private static final int ATTACKABLE_BUTTON_X = 30;
    private static final int ATTACKABLE_BUTTON_Y = 96;
    private static final int ATTACKABLE_BUTTON_WIDTH = 180;
    private static final int ATTACKABLE_BUTTON_HEIGHT = 20;
    private static final int BOSS_BAR_BUTTON_X = 30;
    private static final int BOSS_BAR_BUTTON_Y = 122;
    private static final int BOSS_BAR_BUTTON_WIDTH = 180;
    private static final int BOSS_BAR_BUTTON_HEIGHT = 20;
    private static final int RESPAWN_TIME_FIELD_X = 20;
    private static final int RESPAWN_TIME_FIELD_Y = 170;
    private static final int RESPAWN_TIME_FIELD_WIDTH = 36;
    private static final int RESPAWN_TIME_FIELD_HEIGHT = 18;
    /**
     * These small squares are hover areas, not widgets; renderRespawnCubeTooltips tests them every
     * frame.
     */
    private static final int RESPAWN_TIME_TOOLTIP_X = 62;
    private static final int RESPAWN_TIME_TOOLTIP_Y = 174;
    private static final int RESPAWN_TIME_TOOLTIP_WIDTH = 10;
    private static final int RESPAWN_TIME_TOOLTIP_HEIGHT = 10;
    private static final int HEALTH_COST_TOOLTIP_X = 168;
    private static final int HEALTH_COST_TOOLTIP_Y = 174;
    private static final int HEALTH_COST_TOOLTIP_WIDTH = 10;
    private static final int HEALTH_COST_TOOLTIP_HEIGHT = 10;
    private static final int HEALTH_COST_FIELD_X = 184;
    private static final int HEALTH_COST_FIELD_Y = 170;
    private static final int HEALTH_COST_FIELD_WIDTH = 36;
    private static final int HEALTH_COST_FIELD_HEIGHT = 18;

    private Button modeButton;
    private Button attackableButton;
    private Button bossBarButton;
    private Button modeSettingButton;
    private EditBox respawnTimeField;
    private EditBox healthCostField;
    /**
     * -1 can never be typed into the digit-only fields, so it never matches a real value. init
     * overwrites both values with the menu's values once the fields are filled.
     */
    private int displayedRespawnTime = -1;
    private int displayedHealthCost = -1;

    public RespawnCubeScreen(RespawnCubeMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.imageWidth = RespawnCubeMenu.IMAGE_WIDTH;
        this.imageHeight = RespawnCubeMenu.IMAGE_HEIGHT;
    }

    @Override
    protected void init() {
        super.init();
        createButtons();
        createFields();
        // Recorded after createFields, so the first containerTick sees the shown text as current
        // and leaves it alone.
        displayedRespawnTime = this.menu.getRespawnTimeSeconds();
        displayedHealthCost = this.menu.getRespawnHealthCost();
    }

    private void createButtons() {
        Button captureButton;
        // The capture button never needs relabelling, so it stays a local rather than a field.
        captureButton = Button.builder(
                Component.translatable("container.mob_battle_plus.respawn_cube.capture"),
                button -> sendAction(RespawnCubeActionPacket.Action.CAPTURE_MOBS, 0)
        ).bounds(
                this.leftPos + CAPTURE_BUTTON_X,
                this.topPos + CAPTURE_BUTTON_Y,
                CAPTURE_BUTTON_WIDTH,
                CAPTURE_BUTTON_HEIGHT
        ).build();
        captureButton.setTooltip(Tooltip.create(Component.translatable(
                "tooltip.mob_battle_plus.respawn_cube.capture"
        )));

        modeButton = Button.builder(
                getModeText(),
                button -> sendAction(RespawnCubeActionPacket.Action.TOGGLE_MODE, 0)
        ).bounds(
                this.leftPos + MODE_BUTTON_X,
                this.topPos + MODE_BUTTON_Y,
                MODE_BUTTON_WIDTH,
                MODE_BUTTON_HEIGHT
        ).build();
        modeButton.setTooltip(Tooltip.create(Component.translatable(
                "tooltip.mob_battle_plus.respawn_cube.mode"
        )));

        // This button's meaning depends on the mode. In offense it chooses random or nearest
        // targets; in defence it sets whether mobs may leave the control area. Its tooltip follows
        // the same switch.
        modeSettingButton = Button.builder(
                getModeSettingText(),
                button -> sendAction(RespawnCubeActionPacket.Action.TOGGLE_MODE_SETTING, 0)
        ).bounds(
                this.leftPos + MODE_SETTING_BUTTON_X,
                this.topPos + MODE_SETTING_BUTTON_Y,
                MODE_SETTING_BUTTON_WIDTH,
                MODE_SETTING_BUTTON_HEIGHT
        ).build();
        modeSettingButton.setTooltip(getModeSettingTooltip());

        attackableButton = Button.builder(
                getAttackableText(),
                button -> sendAction(RespawnCubeActionPacket.Action.TOGGLE_ATTACKABLE, 0)
        ).bounds(
                this.leftPos + ATTACKABLE_BUTTON_X,
                this.topPos + ATTACKABLE_BUTTON_Y,
                ATTACKABLE_BUTTON_WIDTH,
                ATTACKABLE_BUTTON_HEIGHT
        ).build();

        bossBarButton = Button.builder(
                getBossBarText(),
                button -> sendAction(RespawnCubeActionPacket.Action.TOGGLE_BOSS_BAR, 0)
        ).bounds(
                this.leftPos + BOSS_BAR_BUTTON_X,
                this.topPos + BOSS_BAR_BUTTON_Y,
                BOSS_BAR_BUTTON_WIDTH,
                BOSS_BAR_BUTTON_HEIGHT
        ).build();

        this.addRenderableWidget(captureButton);
        this.addRenderableWidget(modeButton);
        this.addRenderableWidget(modeSettingButton);
        this.addRenderableWidget(attackableButton);
        this.addRenderableWidget(bossBarButton);
    }

    private void createFields() {
        respawnTimeField = new EditBox(
                this.font,
                this.leftPos + RESPAWN_TIME_FIELD_X,
                this.topPos + RESPAWN_TIME_FIELD_Y,
                RESPAWN_TIME_FIELD_WIDTH,
                RESPAWN_TIME_FIELD_HEIGHT,
                Component.translatable("container.mob_battle_plus.respawn_cube.respawn_time")
        );
        // Nine digits keep the largest typeable value, 999999999, below Integer.MAX_VALUE.
        respawnTimeField.setMaxLength(9);
        // Only digits pass, so minus signs, spaces and decimal points never reach the responder.
        // Empty text is allowed so the field can be cleared while typing.
        respawnTimeField.setFilter(value -> value.isEmpty() || value.matches("[0-9]+"));
        // The starting text is set before the responder is attached, so filling it in is not
        // reported as an edit.
        respawnTimeField.setValue(Integer.toString(this.menu.getRespawnTimeSeconds()));
        // Fires on each change. Clearing the field sends nothing, and typing 120 sends 1, 12 and
        // 120 as three separate packets.
        respawnTimeField.setResponder(value -> {
            Integer parsedValue = parsePositiveInt(value);
            if (parsedValue != null) {
                sendAction(RespawnCubeActionPacket.Action.SET_RESPAWN_TIME, parsedValue);
            }
        });

        healthCostField = new EditBox(
                this.font,
                this.leftPos + HEALTH_COST_FIELD_X,
                this.topPos + HEALTH_COST_FIELD_Y,
                HEALTH_COST_FIELD_WIDTH,
                HEALTH_COST_FIELD_HEIGHT,
                Component.translatable("container.mob_battle_plus.respawn_cube.health_cost")
        );
        healthCostField.setMaxLength(9);
        healthCostField.setFilter(value -> value.isEmpty() || value.matches("[0-9]+"));
        healthCostField.setValue(Integer.toString(this.menu.getRespawnHealthCost()));
        healthCostField.setResponder(value -> {
            Integer parsedValue = parsePositiveInt(value);
            if (parsedValue != null) {
                sendAction(RespawnCubeActionPacket.Action.SET_RESPAWN_HEALTH_COST, parsedValue);
            }
        });

        this.addRenderableWidget(respawnTimeField);
        this.addRenderableWidget(healthCostField);
    }

    @Override
    protected void containerTick() {
        super.containerTick();
        // Labels are recomputed every tick, so a toggle click shows its result only after the menu
        // reports the changed state.
        modeButton.setMessage(getModeText());
        modeSettingButton.setMessage(getModeSettingText());
        // The tooltip is recreated as well, because its text depends on the current mode.
        modeSettingButton.setTooltip(getModeSettingTooltip());
        attackableButton.setMessage(getAttackableText());
        bossBarButton.setMessage(getBossBarText());

        int currentRespawnTime = this.menu.getRespawnTimeSeconds();
        // A focused field is never overwritten, so text being typed is not replaced by a server
        // value. The field only updates when the synced value differs from the last one shown,
        // or when it was left empty.
        if (!respawnTimeField.isFocused()
                && (currentRespawnTime != displayedRespawnTime || respawnTimeField.getValue().isEmpty())) {
            displayedRespawnTime = currentRespawnTime;
            respawnTimeField.setValue(Integer.toString(currentRespawnTime));
        }

        int currentHealthCost = this.menu.getRespawnHealthCost();
        // Follows the same rule as the respawn time field above: no overwrite while focused, and
        // an update only on a changed value or empty text.
        if (!healthCostField.isFocused()
                && (currentHealthCost != displayedHealthCost || healthCostField.getValue().isEmpty())) {
            displayedHealthCost = currentHealthCost;
            healthCostField.setValue(Integer.toString(currentHealthCost));
        }
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        // Drawn after super.render, so the hover tooltips appear above the widgets.
        renderRespawnCubeTooltips(guiGraphics, mouseX, mouseY);
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        RenderSystem.setShader(GameRenderer::getPositionTexShader);
        RenderSystem.setShaderTexture(0, BACKGROUND);
        // The texture size passed equals the panel size, so the whole PNG maps one to one onto the
        // panel.
        guiGraphics.blit(BACKGROUND, this.leftPos, this.topPos, 0, 0, this.imageWidth, this.imageHeight, this.imageWidth, this.imageHeight);
    }

    /**
     * Left empty so the default title and inventory labels are not drawn over the background.
     */
    @Override
    protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
    }

    private void renderRespawnCubeTooltips(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        if (isMouseOver(mouseX, mouseY, RESPAWN_TIME_TOOLTIP_X, RESPAWN_TIME_TOOLTIP_Y, RESPAWN_TIME_TOOLTIP_WIDTH, RESPAWN_TIME_TOOLTIP_HEIGHT)) {
            guiGraphics.renderTooltip(
                    this.font,
                    Component.translatable("tooltip.mob_battle_plus.respawn_cube.respawn_time"),
                    mouseX,
                    mouseY
            );
            // Returning here means at most one of the two tooltips is drawn per frame.
            return;
        }

        if (isMouseOver(mouseX, mouseY, HEALTH_COST_TOOLTIP_X, HEALTH_COST_TOOLTIP_Y, HEALTH_COST_TOOLTIP_WIDTH, HEALTH_COST_TOOLTIP_HEIGHT)) {
            guiGraphics.renderTooltip(
                    this.font,
                    Component.translatable("tooltip.mob_battle_plus.respawn_cube.health_cost"),
                    mouseX,
                    mouseY
            );
        }
    }

    /**
     * Tests a half-open rectangle given in panel coordinates. For example, with leftPos 100 the
     * respawn time square covers screen X from 162 up to, but not including, 172.
     */
    private boolean isMouseOver(double mouseX, double mouseY, int x, int y, int width, int height) {
        return mouseX >= this.leftPos + x
                && mouseX < this.leftPos + x + width
                && mouseY >= this.topPos + y
                && mouseY < this.topPos + y + height;
    }

    private Component getModeText() {
        return Component.translatable(this.menu.shouldAttackEnemyCube()
                ? "container.mob_battle_plus.respawn_cube.mode.offense"
                : "container.mob_battle_plus.respawn_cube.mode.defence");
    }

    private Component getAttackableText() {
        return Component.translatable(this.menu.canBeAttackedByMobs()
                ? "container.mob_battle_plus.respawn_cube.attackable.yes"
                : "container.mob_battle_plus.respawn_cube.attackable.no");
    }

    private Component getBossBarText() {
        return Component.translatable(this.menu.shouldShowBossBar()
                ? "container.mob_battle_plus.respawn_cube.boss_bar.yes"
                : "container.mob_battle_plus.respawn_cube.boss_bar.no");
    }

    private Component getModeSettingText() {
        if (this.menu.shouldAttackEnemyCube()) {
            return Component.translatable(this.menu.usesRandomOffenseTargets()
                    ? "container.mob_battle_plus.respawn_cube.target_mode.random"
                    : "container.mob_battle_plus.respawn_cube.target_mode.nearest");
        }

        return Component.translatable(this.menu.canLeaveControlArea()
                ? "container.mob_battle_plus.respawn_cube.leave_area.yes"
                : "container.mob_battle_plus.respawn_cube.leave_area.no");
    }

    private Tooltip getModeSettingTooltip() {
        return Tooltip.create(Component.translatable(this.menu.shouldAttackEnemyCube()
                ? "tooltip.mob_battle_plus.respawn_cube.target_mode"
                : "tooltip.mob_battle_plus.respawn_cube.leave_area"));
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // While either field holds focus, keys are handled by the focused widget before the
        // screen's own handling.
        if (respawnTimeField.isFocused() || healthCostField.isFocused()) {
            // Escape still closes the screen while a field is focused
            if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
                return super.keyPressed(keyCode, scanCode, modifiers);
            }

            // Keep other keys (e.g. the inventory key) from closing the screen while typing
            GuiEventListener focused = this.getFocused();
            // If no listener holds focus, the key falls through to the default handling below.
            if (focused != null) {
                // Reports the key as handled if the box used it or can still take input, which
                // keeps super.keyPressed from ever seeing it.
                return focused.keyPressed(keyCode, scanCode, modifiers)
                        || focused instanceof EditBox editBox && editBox.canConsumeInput();
            }
        }

        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean charTyped(char codePoint, int modifiers) {
        // Characters go straight to a focused box; with no box focused, the default handling
        // applies.
        GuiEventListener focused = this.getFocused();
        if (focused instanceof EditBox editBox) {
            return editBox.charTyped(codePoint, modifiers);
        }

        return super.charTyped(codePoint, modifiers);
    }

    /**
     * Returns null for null, empty or unparsable text, so the responders send nothing for it.
     * Parsing as a long avoids overflow on long digit strings, and the result is clamped into 0 to
     * Integer.MAX_VALUE. For example, 000045 gives 45 and 0 gives 0.
     */
    @Nullable
    private Integer parsePositiveInt(String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }

        try {
            long parsedValue = Long.parseLong(value);
            return (int) Math.min(Integer.MAX_VALUE, Math.max(0L, parsedValue));
        } catch (NumberFormatException ignored) {
            return null;
        }
    }

    /**
     * The capture and toggle buttons pass 0 as the value; only the two SET actions carry a typed
     * number.
     */
    private void sendAction(RespawnCubeActionPacket.Action action, int value) {
        PacketDistributor.sendToServer(new RespawnCubeActionPacket(this.menu.getCubeEntityId(), action, value));
    }
}
