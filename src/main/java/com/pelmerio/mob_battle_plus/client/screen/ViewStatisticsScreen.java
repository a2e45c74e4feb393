/*
 * Shows battle statistics on two pages: a team list that is seeded from the menu on init, and a
 * mob list for one chosen team that is filled from the server. Clicking a team row opens its mob
 * page and requests that team's mobs, shift-clicking asks the server to clear the team, and
 * clicking a living mob asks the server to highlight it. Every 20 ticks containerTick re-requests
 * data for the current page, and updateTeamStats and showMobStats replace the lists. The page, the
 * selected team name, the scroll offset and both lists are state shared by rendering, input
 * handling and those update methods.
 */
package com.pelmerio.mob_battle_plus.client.screen;

import com.pelmerio.mob_battle_plus.common.menu.ViewStatisticsMenu;
import com.pelmerio.mob_battle_plus.common.net.ClearTeamStatsPacket;
import com.pelmerio.mob_battle_plus.common.net.HighlightStatsMobPacket;
import com.pelmerio.mob_battle_plus.common.net.RequestMobStatsPacket;
import com.pelmerio.mob_battle_plus.common.net.RequestTeamStatsPacket;
import com.pelmerio.mob_battle_plus.common.tools.stats_view.MobStatsView;
import com.pelmerio.mob_battle_plus.common.tools.stats_view.TeamStatsView;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.network.PacketDistributor;
import org.lwjgl.glfw.GLFW;

public class ViewStatisticsScreen extends AbstractContainerScreen<ViewStatisticsMenu> {
    private static final ResourceLocation BACKGROUND_TEXTURE = ResourceLocation.fromNamespaceAndPath(
            "mob_battle_plus",
            "textures/gui/stats_base.png"
    );

    private static final ResourceLocation TEAM_SEGMENT_TEXTURE = ResourceLocation.fromNamespaceAndPath(
            "mob_battle_plus",
            "textures/gui/stats_team.png"
    );

    private static final ResourceLocation MOB_SEGMENT_TEXTURE = ResourceLocation.fromNamespaceAndPath(
            "mob_battle_plus",
            "textures/gui/stats_mob.png"
    );

    private static final ResourceLocation ALIVE_STATUS_TEXTURE = ResourceLocation.fromNamespaceAndPath(
            "mob_battle_plus",
            "textures/gui/alive_status.png"
    );

    /**
     * Texture size matches the panel size, so the background blit draws the whole image at a 1:1
     * scale.
     */
    private static final int TEXTURE_WIDTH = 280;
    private static final int TEXTURE_HEIGHT = 240;

    private static final int GUI_WIDTH = 280;
    private static final int GUI_HEIGHT = 240;

    /**
     * Rows start at (18, 26) relative to the panel and are 242x12 each, so the 17 visible rows
     * span y 26 to 230.
     */
    private static final int FIRST_ROW_X = 18;
    private static final int FIRST_ROW_Y = 26;
    private static final int ROW_WIDTH = 242;
    private static final int ROW_HEIGHT = 12;
    private static final int VISIBLE_ROWS = 17;

    private static final int TITLE_X = 18;
    private static final int TITLE_Y = 10;

    /**
     * Rows end at x 18 + 242 = 260, so the 204-pixel scrollbar sits just right of them, from x 264
     * to 270.
     */
    private static final int SCROLLBAR_X = 264;
    private static final int SCROLLBAR_Y = FIRST_ROW_Y;
    private static final int SCROLLBAR_WIDTH = 6;
    private static final int SCROLLBAR_HEIGHT = ROW_HEIGHT * VISIBLE_ROWS;

    /**
     * Column offsets are relative to a row's left edge; the CENTER_X values are midpoints handed
     * to drawCenteredString.
     */
    private static final int TEAM_NAME_X = 4;
    private static final int TEAM_MEMBERS_CENTER_X = 162;
    private static final int TEAM_KILLS_CENTER_X = 217;

    private static final int MOB_NAME_X = 4;
    private static final int MOB_STATUS_X = 102;
    private static final int MOB_DEALT_CENTER_X = 139;
    private static final int MOB_TAKEN_CENTER_X = 183;
    private static final int MOB_KILLS_CENTER_X = 222;

    private static final int REFRESH_INTERVAL_TICKS = 20;

    /**
     * teamStats is filled from the menu in init, while mobStats stays empty until showMobStats
     * accepts a reply.
     */
    private final List<TeamStatsView> teamStats = new ArrayList<>();
    private final List<MobStatsView> mobStats = new ArrayList<>();

    /**
     * selectedTeamName is empty on the team page and names the shown team on the mob page;
     * showMobStats compares replies against it.
     */
    private Page page = Page.TEAMS;
    private String selectedTeamName = "";
    /**
     * Index of the first visible row in whichever list the current page shows.
     */
    private int scrollOffset;
    /**
     * Ticks counted since the last refresh request.
     */
    private int refreshTicks;

    public ViewStatisticsScreen(ViewStatisticsMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // Set before init so that the base class positions the 280x240 panel using these sizes.
        this.imageWidth = GUI_WIDTH;
        this.imageHeight = GUI_HEIGHT;
    }

    @Override
    protected void init() {
        super.init();
        // Clearing first keeps a repeated init, such as after a resize, from duplicating entries.
        teamStats.clear();
        teamStats.addAll(this.menu.getTeamStats());
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // The base render draws the background and labels; the list and scrollbar are drawn over
        // them, and the tooltip goes last so it stays on top.
        super.render(graphics, mouseX, mouseY, partialTick);
        renderList(graphics);
        renderScrollbar(graphics);
        this.renderTooltip(graphics, mouseX, mouseY);
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        graphics.blit(
                BACKGROUND_TEXTURE,
                this.leftPos,
                this.topPos,
                0F,
                0F,
                this.imageWidth,
                this.imageHeight,
                TEXTURE_WIDTH,
                TEXTURE_HEIGHT
        );
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        // Label coordinates are not offset by leftPos/topPos because the base class draws labels
        // relative to the panel.
        Component label = page == Page.TEAMS
                ? Component.translatable("screen.mob_battle_plus.view_statistics.teams")
                : Component.translatable(
                        "screen.mob_battle_plus.view_statistics.mobs",
                        shorten(selectedTeamName, 16)
                );

        graphics.drawString(this.font, label, TITLE_X, TITLE_Y, 0x404040, false);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button != GLFW.GLFW_MOUSE_BUTTON_LEFT) {
            return super.mouseClicked(mouseX, mouseY, button);
        }

        // getRowIndex gives -1 outside the list area, so such clicks fall through to the base
        // class.
        int rowIndex = getRowIndex(mouseX, mouseY);
        if (rowIndex < 0) {
            return super.mouseClicked(mouseX, mouseY, button);
        }

        if (page == Page.TEAMS) {
            int actualIndex = this.scrollOffset + rowIndex;
            // Clicks on empty rows below the last entry are consumed without any action.
            if (actualIndex < 0 || actualIndex >= this.teamStats.size()) {
                return true;
            }

            TeamStatsView entry = this.teamStats.get(actualIndex);
            // Shift-click clears the team's statistics instead of opening it
            if (hasShiftDown()) {
                PacketDistributor.sendToServer(new ClearTeamStatsPacket(entry.teamName()));
                return true;
            }

            // The name is set before the request so that showMobStats accepts the reply; the old
            // mobs are cleared so they are not shown under the new team.
            this.selectedTeamName = entry.teamName();
            this.mobStats.clear();
            this.page = Page.MOBS;
            this.scrollOffset = 0;
            PacketDistributor.sendToServer(new RequestMobStatsPacket(this.selectedTeamName));
            return true;
        }

        int actualIndex = this.scrollOffset + rowIndex;
        if (actualIndex < 0 || actualIndex >= this.mobStats.size()) {
            return true;
        }

        MobStatsView entry = this.mobStats.get(actualIndex);
        // Rows for dead mobs are consumed but send nothing.
        if (!entry.alive()) {
            return true;
        }

        PacketDistributor.sendToServer(new HighlightStatsMobPacket(entry.entityId()));
        return true;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Scrolling only moves the list when it overflows and the pointer is over the rows;
        // otherwise the base class gets the event with scrollX set to 0.
        int maxScroll = getMaxScroll();
        if (maxScroll <= 0) {
            return super.mouseScrolled(mouseX, mouseY, 0D, scrollY);
        }

        if (mouseX < this.leftPos + FIRST_ROW_X || mouseX > this.leftPos + FIRST_ROW_X + ROW_WIDTH) {
            return super.mouseScrolled(mouseX, mouseY, 0D, scrollY);
        }

        if (mouseY < this.topPos + FIRST_ROW_Y || mouseY > this.topPos + FIRST_ROW_Y + SCROLLBAR_HEIGHT) {
            return super.mouseScrolled(mouseX, mouseY, 0D, scrollY);
        }

        // Each event moves one row whatever its size, and positive scrollY moves toward the top;
        // with 20 mobs the maximum is 3, so five steps down stop at offset 3.
        if (scrollY > 0D) {
            this.scrollOffset--;
        } else if (scrollY < 0D) {
            this.scrollOffset++;
        }

        this.scrollOffset = clamp(this.scrollOffset, 0, maxScroll);
        return true;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Escape on the mob page returns to the team list
        if (keyCode == GLFW.GLFW_KEY_ESCAPE && page == Page.MOBS) {
            // Returning true consumes Escape, so the screen stays open; on the team page Escape
            // reaches the base class.
            this.page = Page.TEAMS;
            this.selectedTeamName = "";
            this.scrollOffset = 0;
            this.mobStats.clear();
            return true;
        }

        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    protected void containerTick() {
        super.containerTick();
        // The first request goes out 20 ticks after opening; the counter is not reset when the
        // page changes.
        this.refreshTicks++;

        if (this.refreshTicks < REFRESH_INTERVAL_TICKS) {
            return;
        }

        this.refreshTicks = 0;

        if (page == Page.TEAMS) {
            PacketDistributor.sendToServer(new RequestTeamStatsPacket());
            return;
        }

        // On the mob page a request is sent only when a team is selected.
        if (!this.selectedTeamName.isEmpty()) {
            PacketDistributor.sendToServer(new RequestMobStatsPacket(this.selectedTeamName));
        }
    }

    /**
     * Replaces the team list; the scroll offset is clamped only on the team page, because on the
     * mob page it indexes the mob list.
     */
    public void updateTeamStats(List<TeamStatsView> entries) {
        this.teamStats.clear();
        this.teamStats.addAll(entries);
        if (page == Page.TEAMS) {
            this.scrollOffset = clamp(this.scrollOffset, 0, getMaxScroll());
        }
    }

    public void showMobStats(String teamName, List<MobStatsView> entries) {
        // Replies for a team that is no longer shown on the mob page are dropped.
        if (this.page != Page.MOBS || !this.selectedTeamName.equals(teamName)) {
            return;
        }
        this.mobStats.clear();
        this.mobStats.addAll(entries);
        // If a list shrinks from 25 to 20 rows while the offset is 8, the maximum becomes 3, so
        // the offset drops to 3.
        this.scrollOffset = clamp(this.scrollOffset, 0, getMaxScroll());
    }

    private void renderList(GuiGraphics graphics) {
        if (page == Page.TEAMS) {
            renderTeamList(graphics);
            return;
        }

        renderMobList(graphics);
    }

    private void renderTeamList(GuiGraphics graphics) {
        // With 20 teams and offset 3, count = min(17, 17) = 17, which draws entries 3 to 19; a
        // negative count draws nothing.
        int count = Math.min(VISIBLE_ROWS, this.teamStats.size() - this.scrollOffset);
        for (int index = 0; index < count; index++) {
            TeamStatsView entry = this.teamStats.get(this.scrollOffset + index);
            int x = this.leftPos + FIRST_ROW_X;
            // Rows stack every 12 pixels, so visible row 5 sits at topPos + 26 + 60.
            int y = this.topPos + FIRST_ROW_Y + index * ROW_HEIGHT;

            graphics.blit(
                    TEAM_SEGMENT_TEXTURE,
                    x,
                    y,
                    0F,
                    0F,
                    ROW_WIDTH,
                    ROW_HEIGHT,
                    ROW_WIDTH,
                    ROW_HEIGHT
            );

            // The team name uses the team's own colour; the y + 2 offset sets the text inside the
            // 12-pixel row.
            graphics.drawString(
                    this.font,
                    Component.literal(shorten(entry.teamName(), 16)),
                    x + TEAM_NAME_X,
                    y + 2,
                    entry.color(),
                    false
            );

            // Shown as alive/max, for example "3/5".
            String members = entry.aliveMembers() + "/" + entry.maxMembers();
            drawCenteredString(graphics, members, x + TEAM_MEMBERS_CENTER_X, y + 2, 0x404040);
            drawCenteredString(graphics, Integer.toString(entry.kills()), x + TEAM_KILLS_CENTER_X, y + 2, 0x404040);
        }
    }

    private void renderMobList(GuiGraphics graphics) {
        int count = Math.min(VISIBLE_ROWS, this.mobStats.size() - this.scrollOffset);
        for (int index = 0; index < count; index++) {
            MobStatsView entry = this.mobStats.get(this.scrollOffset + index);
            int x = this.leftPos + FIRST_ROW_X;
            int y = this.topPos + FIRST_ROW_Y + index * ROW_HEIGHT;

            graphics.blit(
                    MOB_SEGMENT_TEXTURE,
                    x,
                    y,
                    0F,
                    0F,
                    ROW_WIDTH,
                    ROW_HEIGHT,
                    ROW_WIDTH,
                    ROW_HEIGHT
            );

            graphics.drawString(
                    this.font,
                    Component.literal(shorten(entry.name(), 16)),
                    x + MOB_NAME_X,
                    y + 2,
                    0x404040,
                    false
            );

            // The status texture is 16x8; its left 8x8 half is drawn for living mobs and its right
            // half otherwise.
            int u = entry.alive() ? 0 : 8;
            graphics.blit(
                    ALIVE_STATUS_TEXTURE,
                    x + MOB_STATUS_X,
                    y + 2,
                    u,
                    0F,
                    8,
                    8,
                    16,
                    8
            );

            drawCenteredString(graphics, Integer.toString(entry.damageDealt()), x + MOB_DEALT_CENTER_X, y + 2, 0x404040);
            drawCenteredString(graphics, Integer.toString(entry.damageTaken()), x + MOB_TAKEN_CENTER_X, y + 2, 0x404040);
            drawCenteredString(graphics, Integer.toString(entry.kills()), x + MOB_KILLS_CENTER_X, y + 2, 0x404040);
        }
    }

    private void renderScrollbar(GuiGraphics graphics) {
        int maxScroll = getMaxScroll();
        // Dark track over the full list height, drawn whether or not the list can scroll.
        graphics.fill(
                this.leftPos + SCROLLBAR_X,
                this.topPos + SCROLLBAR_Y,
                this.leftPos + SCROLLBAR_X + SCROLLBAR_WIDTH,
                this.topPos + SCROLLBAR_Y + SCROLLBAR_HEIGHT,
                0xFF202020
        );

        // The thumb is sized to the visible fraction with an 18-pixel minimum: 34 rows give
        // 17*204/34 = 102, while 200 rows give 17, which is raised to 18.
        int thumbHeight;
        if (maxScroll <= 0) {
            thumbHeight = SCROLLBAR_HEIGHT;
        } else {
            int totalRows = page == Page.TEAMS ? this.teamStats.size() : this.mobStats.size();
            thumbHeight = Math.max(18, (VISIBLE_ROWS * SCROLLBAR_HEIGHT) / totalRows);
        }

        int thumbTravel = SCROLLBAR_HEIGHT - thumbHeight;
        // The offset maps linearly onto the free travel: with 34 rows the maximum is 17 and the
        // travel is 102, so offset 17 puts the thumb at 102, the bottom.
        int thumbY = maxScroll <= 0 ? 0 : (thumbTravel * this.scrollOffset) / maxScroll;

        graphics.fill(
                this.leftPos + SCROLLBAR_X + 1,
                this.topPos + SCROLLBAR_Y + thumbY,
                this.leftPos + SCROLLBAR_X + SCROLLBAR_WIDTH - 1,
                this.topPos + SCROLLBAR_Y + thumbY + thumbHeight,
                0xFF8A8A8A
        );
    }

    /**
     * Both edges are inclusive, so a pointer exactly at listY + 204 computes row 17, which the
     * range check rejects.
     */
    private int getRowIndex(double mouseX, double mouseY) {
        int listX = this.leftPos + FIRST_ROW_X;
        int listY = this.topPos + FIRST_ROW_Y;
        int listHeight = ROW_HEIGHT * VISIBLE_ROWS;

        if (mouseX < listX || mouseX > listX + ROW_WIDTH) {
            return -1;
        }

        if (mouseY < listY || mouseY > listY + listHeight) {
            return -1;
        }

        int row = (int) ((mouseY - listY) / ROW_HEIGHT);
        if (row < 0 || row >= VISIBLE_ROWS) {
            return -1;
        }

        return row;
    }

    /**
     * The number of rows past the 17 visible ones, or 0 when everything fits.
     */
    private int getMaxScroll() {
        int size = this.page == Page.TEAMS ? this.teamStats.size() : this.mobStats.size();
        return Math.max(0, size - VISIBLE_ROWS);
    }

    private void drawCenteredString(GuiGraphics graphics, String text, int centerX, int y, int color) {
        // Centres by shifting left by half the text width, using integer division.
        graphics.drawString(this.font, text, centerX - this.font.width(text) / 2, y, color, false);
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Cuts text to maxChars including an ellipsis: "Very Long Team Name" (19 chars) with 16
     * becomes "Very Long Tea...".
     */
    private static String shorten(String value, int maxChars) {
        if (value.length() <= maxChars) {
            return value;
        }

        // Limits of 3 or less cut without an ellipsis, which keeps the substring end from going
        // negative.
        if (maxChars <= 3) {
            return value.substring(0, maxChars);
        }

        return value.substring(0, maxChars - 3) + "...";
    }

    /**
     * Picks which list is rendered, clicked, scrolled and refreshed.
     */
    private enum Page {
        TEAMS,
        MOBS
    }
}
