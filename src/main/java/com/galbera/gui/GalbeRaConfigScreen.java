package com.galbera.gui;

import com.galbera.config.ModConfig;
import com.galbera.config.ModConfigManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.DoubleFunction;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;

/**
 * <h2>In-game settings screen</h2>
 *
 * presents the mod configuration as a scrollable list of rows split into tabs. changes are made on a
 * working copy of the config which is sanitized, copied into the live config and saved the moment a
 * control is changed - no separate save step is needed from the user's point of view.
 *
 * <h3>Layout</h3>
 * <ul>
 *   <li>Top: header with the back button and title, then the tab bar ({@link ConfigTab}) - switch
 *       between the General and HUD sections.</li>
 *   <li>Left: scrollable list of configuration rows ({@link ConfigRowWidget}) for the active
 *       tab. Rows scroll inside a scissor-clipped viewport; a slim scrollbar on the right
 *       shows the position.</li>
 *   <li>Right: a side panel with the currently hovered/focused row's label, value and
 *       description. On narrow screens (under {@value #SIDE_PANEL_MIN_WIDTH} px wide) the panel
 *       disappears and a word-wrapped description appears beneath the list instead.</li>
 *   <li>Bottom: the footer bar holding the search box that filters the rows.</li>
 * </ul>
 *
 * <p>{@link #init()} may run again when the window is resized - {@link #rows} is cleared at the
 * start so a re-init doesn't double up the row list.
 */
public final class GalbeRaConfigScreen extends Screen
{
    // ----- colors -----
    private static final int COLOR_HEADER_SHADOW = 0xCC181512;
    private static final int COLOR_HEADER_LIGHT = 0x90F1EEE8;
    private static final int COLOR_OVERLAY_TOP = 0xA41A1715;
    private static final int COLOR_OVERLAY_BOTTOM = 0xB01A1715;
    private static final int COLOR_PANEL = 0x92302B28;
    private static final int COLOR_PANEL_DARK = 0xA01B1715;
    private static final int COLOR_PANEL_OUTLINE = 0xB7E4DDD6;
    private static final int COLOR_PANEL_OUTLINE_DARK = 0xD0161311;
    private static final int COLOR_ROW = 0x94423B37;
    private static final int COLOR_ROW_HOVER = 0xA6594F4B;
    private static final int COLOR_ROW_DISABLED = 0x7A1C1817;
    private static final int COLOR_ACCENT = 0xFFF4F0EA;
    private static final int COLOR_ACCENT_SOFT = 0xFFA49A91;
    private static final int COLOR_TEXT = 0xFFF4F0EA;
    private static final int COLOR_TEXT_MUTED = 0xFFC9BEB5;
    private static final int COLOR_TEXT_DISABLED = 0xFF7A716A;
    private static final int COLOR_SWITCH_TRACK = 0x52FFFFFF;
    private static final int COLOR_SWITCH_KNOB = 0xFFF3EFE8;
    private static final int COLOR_SLIDER_TRACK = 0x52FFFFFF;
    private static final int COLOR_SLIDER_FILL = 0xFFD8D0C8;
    private static final int COLOR_TAB_IDLE = 0xC0211E1C;
    private static final int COLOR_TAB_ACTIVE = 0xC947403C;
    private static final int COLOR_TAB_HOVER = 0xC1332D29;

    // ----- sizing -----
    private static final int HEADER_HEIGHT = 26;
    private static final int FOOTER_HEIGHT = 28;
    private static final int TAB_WIDTH = 102;
    private static final int TAB_HEIGHT = 22;
    private static final int ROW_HEIGHT = 28;
    private static final int ROW_GAP = 7;
    private static final int SIDE_PANEL_MIN_WIDTH = 520;
    private static final int SCROLLBAR_WIDTH = 3;
    private static final int INLINE_DESCRIPTION_LINES = 2;

    private final Screen parent;
    /** live-edited copy - only committed to the global config via {@code ModConfigManager.get()} */
    private final ModConfig workingCopy = new ModConfig();
    /** default values used by the per-row reset button */
    private final ModConfig defaults = new ModConfig();
    /** every configuration row in the screen, regardless of which tab/search filter is active */
    private final List<ConfigRowWidget> rows = new ArrayList<>();

    private ConfigTab activeTab = ConfigTab.GENERAL;
    private ConfigRowWidget focusedRow;
    private int scrollOffset;
    private int contentHeight;

    private FlatButtonWidget backButton;
    private TabButtonWidget generalTabButton;
    private TabButtonWidget hudTabButton;
    private EditBox searchBox;

    public GalbeRaConfigScreen(Screen parent)
    {
        super(Component.translatable("screen.galbera.title"));

        this.parent = parent;
        // start from the saved config so every row shows its current value on open
        this.workingCopy.copyFrom(ModConfigManager.get());
    }

    @Override
    protected void init()
    {
        // init runs again on resize and each run creates new row widgets, so the old list must be
        // emptied first. activeTab and scrollOffset are fields that are not reset, so the tab and
        // scroll position survive a re-init; refreshVisibleRows re-clamps the offset to the new
        // size.
        this.rows.clear();

        this.backButton = this.addRenderableWidget(
                new FlatButtonWidget(8, 5, 64, 16, Component.translatable("button.galbera.back"),
                () -> this.onClose()));
        this.generalTabButton = this.addRenderableWidget(
                new TabButtonWidget(this.width / 2 - TAB_WIDTH, 28, TAB_WIDTH, TAB_HEIGHT,
                Component.translatable("screen.galbera.tab.general"), ConfigTab.GENERAL));
        this.hudTabButton = this.addRenderableWidget(
                new TabButtonWidget(this.width / 2 + 2, 28, TAB_WIDTH, TAB_HEIGHT,
                Component.translatable("screen.galbera.tab.hud"), ConfigTab.HUD));
        this.searchBox = this.addRenderableWidget(
                new EditBox(this.font, 8, this.height - 22, 160, 16,
                Component.translatable("screen.galbera.search")));
        this.searchBox.setHint(Component.translatable("screen.galbera.search"));
        this.searchBox.setMaxLength(64);
        this.searchBox.setResponder(value -> this.refreshVisibleRows());

        this.addRows();
        this.refreshVisibleRows();
        this.refreshButtons();
    }

    @Override
    public void onClose()
    {
        // Only switches back to the parent screen when there is a client instance; otherwise
        // closing does nothing.
        if (this.minecraft != null)
        {
            this.minecraft.gui.setScreen(this.parent);
        }
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor extractor, int mouseX, int mouseY, float partialTick)
    {
        // Order matters: background and frame first, then the header widgets, then the rows and
        // panel text on top.
        this.extractTransparentBackground(extractor);
        extractor.fillGradient(0, 0, this.width, this.height, COLOR_OVERLAY_TOP, COLOR_OVERLAY_BOTTOM);
        this.renderFrame(extractor);

        // renderable widgets (back button, tabs, search box) are drawn on top of the frame
        super.extractRenderState(extractor, mouseX, mouseY, partialTick);

        // determine which row (if any) the cursor is hovering - this drives the side panel
        // preview. if the cursor is outside any row, keep the previous focused row while it is
        // still visible so the description doesn't flicker.
        ConfigRowWidget hoveredRow = this.findHoveredRow(mouseX, mouseY);
        if (hoveredRow != null)
        {
            this.focusedRow = hoveredRow;
        }
        else if (this.focusedRow == null || !this.focusedRow.visible)
        {
            this.focusedRow = this.getFirstVisibleRow();
        }

        this.renderRows(extractor, mouseX, mouseY, partialTick);
        this.renderStaticLabels(extractor);
        this.renderDescriptionPanel(extractor);

        // With no rows matching the tab and search, a placeholder message is shown in the list
        // area.
        if (this.getFirstVisibleRow() == null)
        {
            extractor.centeredText(this.font,
                    Component.translatable("screen.galbera.empty"),
                    this.getListCenterX(), this.getListTop() + 14, COLOR_TEXT_MUTED);
        }
    }

    /**
     * paints all visible rows inside a vertical scissor rect so widgets never bleed outside the
     * scroll viewport. the scissor is disabled at the end so the scrollbar (if drawn) and the
     * side panel don't get clipped to the row viewport.
     */
    private void renderRows(GuiGraphicsExtractor extractor, int mouseX, int mouseY, float partialTick)
    {
        extractor.enableScissor(this.getListLeft() - 2, this.getListTop(), this.getListRight() + 2, this.getListBottom());

        for (ConfigRowWidget row : this.rows)
        {
            if (row.visible)
            {
                row.extractRenderState(extractor, mouseX, mouseY, partialTick);
            }
        }

        extractor.disableScissor();

        int maxScroll = this.getMaxScroll();
        if (maxScroll <= 0)
        {
            return;
        }

        // slim scrollbar: a translucent track with a brighter thumb whose size and position
        // reflect how much of the list is currently visible
        int top = this.getListTop();
        int viewportHeight = this.getListBottom() - top;
        // Thumb length is the viewport's share of the content, but at least 16 px. Example: a 200
        // px viewport over 400 px of content gives a 100 px thumb, leaving 100 px of travel;
        // scrollOffset 100 of maxScroll 200 puts the thumb 50 px below the top.
        int thumbHeight = Math.max(16, Math.round((float) viewportHeight * viewportHeight / Math.max(1, this.contentHeight)));
        int thumbTravel = viewportHeight - thumbHeight;
        int thumbY = top + Math.round((float) thumbTravel * ((float) this.scrollOffset / maxScroll));
        int scrollbarX = this.getListRight() + 4;

        extractor.fill(scrollbarX, top, scrollbarX + SCROLLBAR_WIDTH, top + viewportHeight, COLOR_ROW_DISABLED);
        extractor.fill(scrollbarX, thumbY, scrollbarX + SCROLLBAR_WIDTH, thumbY + thumbHeight, COLOR_ACCENT_SOFT);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY)
    {
        if (this.getMaxScroll() > 0 && this.isOverList(mouseX, mouseY))
        {
            // Each wheel notch moves the list 35 px. Positive scrollY (wheel up) lowers the
            // offset. When there is nothing to scroll, or the cursor is off the list, the event
            // goes to the default handling.
            this.setScrollOffset(this.scrollOffset - (int) Math.round(scrollY * 35.0));
            return true;
        }

        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    /** clamps {@code value} to the valid scroll range and re-positions all visible rows */
    private void setScrollOffset(int value)
    {
        // Every offset change goes through here so the rows are repositioned and re-flagged right
        // away.
        this.scrollOffset = Mth.clamp(value, 0, this.getMaxScroll());
        this.updateRowPositions();
    }

    private boolean isOverList(double mouseX, double mouseY)
    {
        // The +8 on the right covers the scrollbar, drawn 4 to 7 px right of the list, so the
        // wheel also works over the bar.
        return mouseX >= this.getListLeft() && mouseX <= this.getListRight() + 8
                && mouseY >= this.getListTop() && mouseY < this.getListBottom();
    }

    /** draws the header bar, footer status bar, side panel and title underline */
    private void renderFrame(GuiGraphicsExtractor extractor)
    {
        // header bar plus bottom drop shadow line
        extractor.fill(0, HEADER_HEIGHT - 1, this.width, HEADER_HEIGHT, COLOR_HEADER_SHADOW);
        extractor.fill(0, HEADER_HEIGHT, this.width, HEADER_HEIGHT + 1, COLOR_HEADER_LIGHT);

        // footer status bar
        extractor.fill(0, this.height - FOOTER_HEIGHT, this.width, this.height - FOOTER_HEIGHT + 1, COLOR_HEADER_SHADOW);
        extractor.fill(0, this.height - FOOTER_HEIGHT + 1, this.width, this.height - FOOTER_HEIGHT + 2, COLOR_HEADER_LIGHT);

        // optional side panel - hidden on narrow windows
        if (this.showsSidePanel())
        {
            int panelLeft = this.getPanelLeft();
            int panelTop = this.getPanelTop();
            int panelRight = this.width - 14;
            int panelBottom = this.getPanelBottom();

            extractor.fill(panelLeft, panelTop, panelRight, panelBottom, COLOR_PANEL_DARK);
            drawOutline(extractor, panelLeft, panelTop, panelRight, panelBottom, COLOR_PANEL_OUTLINE_DARK, COLOR_PANEL_OUTLINE);
        }

        // short rules on both sides of the section title above the list
        int dividerY = 61;
        int listLeft = this.getListLeft();
        int listRight = this.getListRight();
        // Each rule is half the list width minus 40, capped at 120 and never negative. Example: a
        // 400 px list gives 160, capped to 120, which leaves at least 80 px free in the middle for
        // the section title.
        int ruleLength = Math.min(120, Math.max(0, (listRight - listLeft) / 2 - 40));

        extractor.fill(listLeft, dividerY + 6, listLeft + ruleLength, dividerY + 7, COLOR_PANEL_OUTLINE);
        extractor.fill(listRight - ruleLength, dividerY + 6, listRight, dividerY + 7, COLOR_PANEL_OUTLINE);
    }

    /** draws the centered title (in the header) and the active tab's section title just above the list */
    private void renderStaticLabels(GuiGraphicsExtractor extractor)
    {
        extractor.centeredText(this.font, this.title, this.width / 2, 9, COLOR_TEXT);
        extractor.centeredText(this.font, Component.translatable(this.activeTab.sectionKey()),
                this.getListCenterX(), 61, COLOR_TEXT);
    }

    /**
     * paints the side-panel preview for the currently focused row (or inline description text
     * on narrow windows). the focused row falls back to the first visible row when there is
     * none.
     */
    private void renderDescriptionPanel(GuiGraphicsExtractor extractor)
    {
        ConfigRowWidget focused = this.focusedRow != null ? this.focusedRow : this.getFirstVisibleRow();
        Component rowLabel = focused != null ? focused.getLabel()
                : Component.translatable("screen.galbera.panel.title");
        Component valueSummary = focused != null ? focused.getValueSummary()
                : Component.translatable("screen.galbera.panel.subtitle");
        Component description = focused != null ? focused.getDescription()
                : Component.translatable("screen.galbera.panel.description");
        Font font = this.font;

        if (!this.showsSidePanel())
        {
            // narrow layout: word-wrapped description under the list, no side panel
            if (!this.showsInlineDescription())
            {
                return;
            }

            int y = this.getListBottom() + 4;
            int lineCount = 0;

            for (FormattedCharSequence line : font.split(description, this.getListRight() - this.getListLeft()))
            {
                // The post-increment check allows at most INLINE_DESCRIPTION_LINES lines; any
                // further wrapped lines are dropped.
                if (lineCount++ >= INLINE_DESCRIPTION_LINES)
                {
                    break;
                }

                extractor.text(font, line, this.getListLeft(), y, COLOR_TEXT_MUTED);
                y += font.lineHeight + 1;
            }

            return;
        }

        int panelLeft = this.getPanelLeft();
        int panelTop = this.getPanelTop();
        int panelRight = this.width - 14;
        int panelBottom = this.getPanelBottom();
        int panelWidth = panelRight - panelLeft;
        int textWidth = panelWidth - 16;

        // headline: row label; subtitle: rendered value
        extractor.centeredText(font, trimToWidth(font, rowLabel, textWidth), panelLeft + panelWidth / 2, panelTop + 12, COLOR_TEXT);
        extractor.centeredText(font, trimToWidth(font, valueSummary, textWidth), panelLeft + panelWidth / 2, panelTop + 32, COLOR_TEXT_MUTED);

        extractor.fill(panelLeft + 10, panelTop + 48, panelRight - 10, panelTop + 49, COLOR_PANEL_OUTLINE);

        int descY = panelTop + 60;
        for (FormattedCharSequence line : font.split(description, textWidth - 8))
        {
            // Lines stop before one would reach within 6 px of the panel bottom, so a long
            // description is cut off rather than overflowing the outline.
            if (descY + font.lineHeight > panelBottom - 6)
            {
                break;
            }

            extractor.text(font, line, panelLeft + 12, descY, COLOR_TEXT_MUTED);
            descY += font.lineHeight + 2;
        }
    }

    /** populates {@link #rows} with one widget per config option, tagged by tab for filtering */
    private void addRows()
    {
        this.addRow(new BooleanRowWidget(this, ConfigTab.GENERAL,
                "option.galbera.enabled", "desc.galbera.enabled",
                () -> this.workingCopy.enabled, v -> this.workingCopy.enabled = v,
                this.defaults.enabled, () -> true));

        // The HUD switch can be used only while the mod itself is enabled; every slider below also
        // needs the HUD switch on.
        this.addRow(new BooleanRowWidget(this, ConfigTab.HUD,
                "option.galbera.hud", "desc.galbera.hud",
                () -> this.workingCopy.hudEnabled, v -> this.workingCopy.hudEnabled = v,
                this.defaults.hudEnabled, () -> this.workingCopy.enabled));

        this.addRow(new SliderRowWidget(this, ConfigTab.HUD,
                "option.galbera.indicator_y_offset", "desc.galbera.indicator_y_offset",
                () -> this.workingCopy.indicatorYOffsetPx, v -> this.workingCopy.indicatorYOffsetPx = (int) Math.round(v),
                this.defaults.indicatorYOffsetPx, -40, 40, 1,
                v -> Component.literal((int) Math.round(v) + " px"),
                () -> this.workingCopy.enabled && this.workingCopy.hudEnabled));

        this.addRow(new SliderRowWidget(this, ConfigTab.HUD,
                "option.galbera.hud_offset_x", "desc.galbera.hud_offset_x",
                () -> this.workingCopy.hudOffsetX, v -> this.workingCopy.hudOffsetX = (int) Math.round(v),
                this.defaults.hudOffsetX, -200, 200, 1,
                v -> Component.literal((int) Math.round(v) + " px"),
                () -> this.workingCopy.enabled && this.workingCopy.hudEnabled));

        this.addRow(new SliderRowWidget(this, ConfigTab.HUD,
                "option.galbera.hud_offset_y", "desc.galbera.hud_offset_y",
                () -> this.workingCopy.hudOffsetY, v -> this.workingCopy.hudOffsetY = (int) Math.round(v),
                this.defaults.hudOffsetY, -200, 200, 1,
                v -> Component.literal((int) Math.round(v) + " px"),
                () -> this.workingCopy.enabled && this.workingCopy.hudEnabled));

        this.addRow(new SliderRowWidget(this, ConfigTab.HUD,
                "option.galbera.hud_scale", "desc.galbera.hud_scale",
                () -> this.workingCopy.hudScale, v -> this.workingCopy.hudScale = (float) v,
                this.defaults.hudScale, 0.50D, 2.00D, 0.05D,
                v -> Component.literal(formatDecimal(v, 2) + "x"),
                () -> this.workingCopy.enabled && this.workingCopy.hudEnabled));

        this.addRow(new SliderRowWidget(this, ConfigTab.HUD,
                "option.galbera.hud_opacity", "desc.galbera.hud_opacity",
                () -> this.workingCopy.hudOpacity, v -> this.workingCopy.hudOpacity = (float) v,
                this.defaults.hudOpacity, 0.05D, 1.00D, 0.05D,
                v -> Component.literal((int) Math.round(v * 100.0D) + "%"),
                () -> this.workingCopy.enabled && this.workingCopy.hudEnabled));

        this.addRow(new SliderRowWidget(this, ConfigTab.HUD,
                "option.galbera.hud_width", "desc.galbera.hud_width",
                () -> this.workingCopy.hudWidth, v -> this.workingCopy.hudWidth = (int) Math.round(v),
                this.defaults.hudWidth, 8, 64, 1,
                v -> Component.literal((int) Math.round(v) + " px"),
                () -> this.workingCopy.enabled && this.workingCopy.hudEnabled));

        this.addRow(new SliderRowWidget(this, ConfigTab.HUD,
                "option.galbera.hud_height", "desc.galbera.hud_height",
                () -> this.workingCopy.hudHeight, v -> this.workingCopy.hudHeight = (int) Math.round(v),
                this.defaults.hudHeight, 1, 10, 1,
                v -> Component.literal((int) Math.round(v) + " px"),
                () -> this.workingCopy.enabled && this.workingCopy.hudEnabled));
    }

    private void addRow(ConfigRowWidget row)
    {
        // addWidget, not addRenderableWidget: rows get input events from the screen but are not
        // drawn by super.extractRenderState. renderRows draws them itself inside the list's
        // scissor rect.
        this.rows.add(this.addWidget(row));
    }

    /** switches the visible tab and updates the tab buttons' selected state */
    private void setActiveTab(ConfigTab tab)
    {
        this.activeTab = tab;
        this.refreshVisibleRows();
        this.refreshButtons();
    }

    /**
     * recomputes {@link ConfigRowWidget#setMatched(boolean)} for every row based on the active
     * tab and the current search query, then re-flows the matched rows into a contiguous
     * vertical stack (gap of {@link #ROW_GAP}px between rows) and updates the scroll range.
     */
    private void refreshVisibleRows()
    {
        // The null guard makes this callable before the search box exists; in that case the query
        // is empty and every row of the active tab matches. The query is trimmed and lowercased
        // here because matches() compares it against a lowercased key.
        String search = this.searchBox != null ? this.searchBox.getValue().trim().toLowerCase(Locale.ROOT) : "";
        // Rows never get narrower than 80 px, even if the list area is smaller.
        int rowWidth = Math.max(80, this.getListRight() - this.getListLeft());
        int y = 0;

        for (ConfigRowWidget row : this.rows)
        {
            boolean matched = row.getTab() == this.activeTab && row.matches(search);
            row.setMatched(matched);
            row.setWidth(rowWidth);

            if (matched)
            {
                row.setContentY(y);
                y += ROW_HEIGHT + ROW_GAP;
            }
        }

        // -ROW_GAP removes the trailing gap after the last visible row
        this.contentHeight = Math.max(0, y - ROW_GAP);
        // Re-applying the current offset clamps it to the new, possibly smaller, scroll range and
        // repositions the rows.
        this.setScrollOffset(this.scrollOffset);

        // Focus moves to the first matched row when the current one was filtered out by the tab or
        // the search, so the panel never describes a hidden option.
        if (this.focusedRow == null || !this.focusedRow.isMatched())
        {
            this.focusedRow = this.getFirstVisibleRow();
        }
    }

    /**
     * positions every matched row vertically based on the current scroll offset and flags rows
     * that are scrolled fully out of the viewport as invisible/input-disabled so they don't
     * intercept clicks or hover.
     */
    private void updateRowPositions()
    {
        int top = this.getListTop();
        int bottom = this.getListBottom();

        for (ConfigRowWidget row : this.rows)
        {
            if (!row.isMatched())
            {
                row.visible = false;
                row.active = false;
                continue;
            }

            int y = top + row.getContentY() - this.scrollOffset;
            row.setPosition(this.getListLeft(), y);

            // A row that is only partly inside the viewport still counts as visible and active;
            // the scissor in renderRows clips the part that sticks out. Only rows fully above or
            // below the viewport are switched off.
            boolean onScreen = y + row.getHeight() > top && y < bottom;
            row.visible = onScreen;
            row.active = onScreen;
        }
    }

    /** the maximum vertical scroll offset = how much taller the content is than the viewport */
    private int getMaxScroll()
    {
        // 0 when everything fits, which also hides the scrollbar and disables wheel scrolling.
        return Math.max(0, this.contentHeight - (this.getListBottom() - this.getListTop()));
    }

    /**
     * called after every widget value change: re-validates/clamps the working copy, pushes it
     * into {@link ModConfigManager}'s live config and persists it, then lets every row widget
     * resync its state.
     */
    void onWorkingCopyChanged()
    {
        // Sanitize runs before the copy so the live config and the saved file only ever get the
        // sanitized values. It changes workingCopy in place, so rows reading it through their
        // getters show the sanitized value on the next frame.
        ModConfigManager.sanitize(this.workingCopy);
        ModConfigManager.get().copyFrom(this.workingCopy);
        ModConfigManager.save();

        // Every row is resynced, not just the one that changed, because one option's availability
        // can depend on another, e.g. the HUD rows depend on enabled and hudEnabled.
        for (ConfigRowWidget row : this.rows)
        {
            row.syncFromConfig();
        }

        this.refreshButtons();
    }

    private void refreshButtons()
    {
        if (this.generalTabButton != null)
        {
            this.generalTabButton.setSelected(this.activeTab == ConfigTab.GENERAL);
        }

        if (this.hudTabButton != null)
        {
            this.hudTabButton.setSelected(this.activeTab == ConfigTab.HUD);
        }
    }

    private ConfigRowWidget getFirstVisibleRow()
    {
        for (ConfigRowWidget row : this.rows)
        {
            if (row.isMatched())
            {
                return row;
            }
        }

        return null;
    }

    /** returns the first visible row currently under the cursor, or {@code null} if none */
    private ConfigRowWidget findHoveredRow(int mouseX, int mouseY)
    {
        // Rows partly outside the viewport can still report isMouseOver there, so the cursor must
        // also be inside the list area before any row counts as hovered.
        if (!this.isOverList(mouseX, mouseY))
        {
            return null;
        }

        for (ConfigRowWidget row : this.rows)
        {
            if (row.visible && row.isMouseOver(mouseX, mouseY))
            {
                return row;
            }
        }

        return null;
    }

    /** whether the GUI is wide enough for the side-by-side list/description layout */
    private boolean showsSidePanel()
    {
        return this.width >= SIDE_PANEL_MIN_WIDTH;
    }

    // ----- layout helpers -----
    // These derive all positions from the current screen size, so the layout adapts to GUI
    // scale changes/window resizes without manual recalculation.

    private int getListLeft()
    {
        return 16;
    }

    private int getListRight()
    {
        // 18 px of gap to the panel leaves room for the scrollbar at listRight + 4.
        return this.showsSidePanel() ? this.getPanelLeft() - 18 : this.width - 22;
    }

    private int getListCenterX()
    {
        return (this.getListLeft() + this.getListRight()) / 2;
    }

    private int getListTop()
    {
        return 82;
    }

    private int getListBottom()
    {
        int bottom = this.getPanelBottom();

        if (this.showsInlineDescription())
        {
            bottom -= this.inlineDescriptionHeight();
        }

        // The list keeps at least one row height (82 + 28 = 110) even on very short windows.
        return Math.max(this.getListTop() + ROW_HEIGHT, bottom);
    }

    private boolean showsInlineDescription()
    {
        // The inline description shows only when the list can still hold three rows plus the text
        // block. With a 9 px line height the block is 26 px, so panelBottom - 82 must be at least
        // 131, i.e. a GUI height of 261 or more.
        return !this.showsSidePanel() && this.getPanelBottom() - this.getListTop() >= 3 * (ROW_HEIGHT + ROW_GAP) + this.inlineDescriptionHeight();
    }

    private int inlineDescriptionHeight()
    {
        // Two lines at lineHeight + 1 each plus 6 px of padding; this must match the line step and
        // line cap used in renderDescriptionPanel.
        return (this.font.lineHeight + 1) * INLINE_DESCRIPTION_LINES + 6;
    }

    /** the side panel takes a third of the window width, clamped to 200-320 px */
    private int getPanelLeft()
    {
        // Example: width 600 gives a 200 px panel starting at 386, so the list ends at 368. Width
        // 1200 would give 400 px, which is capped to 320, so the panel starts at 866.
        int panelWidth = Mth.clamp(this.width / 3, 200, 320);
        return this.width - panelWidth - 14;
    }

    private int getPanelTop()
    {
        return this.getListTop() - 24;
    }

    private int getPanelBottom()
    {
        return this.height - 48;
    }

    /** trims {@code text} to fit {@code maxWidth} pixels, adding an ellipsis. Returns it unchanged if it already fits */
    private static Component trimToWidth(Font font, Component text, int maxWidth)
    {
        // A non-positive width returns the text unchanged. Otherwise the kept part is shortened by
        // the width of "..." so that text plus suffix fits in maxWidth.
        if (maxWidth > 0 && font.width(text) > maxWidth)
        {
            String suffix = "...";
            return Component.literal(font.plainSubstrByWidth(text.getString(), Math.max(0, maxWidth - font.width(suffix))) + suffix);
        }

        return text;
    }

    /** draws a one-pixel outline rectangle: top/left edges in {@code top} color, right/bottom edges in {@code right} color */
    private static void drawOutline(GuiGraphicsExtractor extractor, int left, int top, int right, int bottom, int topColor, int rightColor)
    {
        extractor.fill(left - 1, top - 1, right + 1, top, topColor);
        extractor.fill(left - 1, top, left, bottom + 1, topColor);
        extractor.fill(left, bottom, right + 1, bottom + 1, rightColor);
        extractor.fill(right, top, right + 1, bottom, rightColor);
    }

    /**
     * formats a floating-point value with a fixed (rounded) number of decimals, then trims any
     * trailing zero characters and a dangling decimal point. Used for slider value labels.
     */
    private static String formatDecimal(double value, int decimals)
    {
        double factor = Math.pow(10.0D, decimals);
        // Rounding here also absorbs step arithmetic noise, e.g. 1.2500000000000002 becomes 1.25.
        double rounded = Math.round(value * factor) / factor;

        if (decimals <= 0)
        {
            return Integer.toString((int) rounded);
        }

        // Example: 1.5 stays "1.5", and 1.0 becomes "1.0", then "1.", then "1". Strings without a
        // point, such as "NaN" or "Infinity", are returned as they are.
        String text = Double.toString(rounded);

        if (text.indexOf('.') < 0)
        {
            return text;
        }

        while (text.endsWith("0"))
        {
            text = text.substring(0, text.length() - 1);
        }

        if (text.endsWith("."))
        {
            text = text.substring(0, text.length() - 1);
        }

        return text;
    }

    // ----- inner row widget classes -----

    /** the two configuration sections shown as tabs at the top of the screen */
    private enum ConfigTab
    {
        GENERAL("screen.galbera.section.general"),
        HUD("screen.galbera.section.hud");

        private final String sectionKey;

        ConfigTab(String sectionKey)
        {
            this.sectionKey = sectionKey;
        }

        public String sectionKey()
        {
            return this.sectionKey;
        }
    }

    @FunctionalInterface
    private interface DoubleGetter
    {
        double get();
    }

    @FunctionalInterface
    private interface DoubleSetter
    {
        void set(double value);
    }

    /**
     * base class for a single configuration row: a flat rectangle with the label on the left,
     * a control (toggle switch or value slider) and a small reset button at the far right.
     * Concrete subclasses only need to supply the value summary, default value and how to
     * render/interact with the control.
     */
    private abstract static class ConfigRowWidget extends AbstractWidget
    {
        protected static final int RESET_SIZE = 18;
        protected static final int CONTROL_WIDTH = 112;

        protected final GalbeRaConfigScreen screen;

        private final ConfigTab tab;
        private final Component label;
        private final Component description;
        private final String searchKey;
        private final BooleanSupplier availableSupplier;
        private boolean matched;
        private int contentY;

        protected ConfigRowWidget(GalbeRaConfigScreen screen, ConfigTab tab,
                Component label, Component description, BooleanSupplier availableSupplier)
        {
            // Position 0,0 and width 100 are placeholders: refreshVisibleRows sets the real width
            // and updateRowPositions the real position.
            super(0, 0, 100, ROW_HEIGHT, label);

            this.screen = screen;
            this.tab = tab;
            this.label = label;
            this.description = description;
            this.availableSupplier = availableSupplier;
            // The search key is built once from the translated label and description, so it uses
            // the language active when the row was created. init rebuilds all rows, which
            // refreshes the key.
            this.searchKey = (label.getString() + " " + description.getString()).toLowerCase(Locale.ROOT);
        }

        public ConfigTab getTab()
        {
            return this.tab;
        }

        public Component getLabel()
        {
            return this.label;
        }

        public Component getDescription()
        {
            return this.description;
        }

        public boolean matches(String query)
        {
            // An empty query matches every row; the caller passes an already trimmed, lowercased
            // query.
            return query.isEmpty() || this.searchKey.contains(query);
        }

        public boolean isAvailable()
        {
            return this.availableSupplier.getAsBoolean();
        }

        /** renders the row background, label, reset button and (per-subclass) control widget */
        @Override
        public void extractWidgetRenderState(GuiGraphicsExtractor extractor, int mouseX, int mouseY, float partialTick)
        {
            int left = this.getX();
            int top = this.getY();
            int right = left + this.width;
            int bottom = top + this.height;
            boolean hovered = this.isMouseOver(mouseX, mouseY);

            extractor.fill(left, top, right, bottom, !this.isAvailable() ? COLOR_ROW_DISABLED : hovered ? COLOR_ROW_HOVER : COLOR_ROW);
            drawOutline(extractor, left, top, right, bottom, COLOR_PANEL_OUTLINE_DARK, COLOR_PANEL_OUTLINE);

            int labelX = left + 10;
            int labelColor = this.isAvailable() ? COLOR_TEXT : COLOR_TEXT_DISABLED;
            // The label is trimmed to end 6 px before the control area, and getControlLeft can
            // vary per subclass.
            extractor.text(this.screen.font, trimToWidth(this.screen.font, this.label, this.getControlLeft() - labelX - 6), labelX, top + 10, labelColor);

            this.renderResetButton(extractor, mouseX, mouseY);
            this.renderControl(extractor, mouseX, mouseY, partialTick);

            if (hovered)
            {
                this.screen.focusedRow = this;
            }
        }

        private void renderResetButton(GuiGraphicsExtractor extractor, int mouseX, int mouseY)
        {
            int x = this.getResetX();
            // The 18 px button is centred in the 28 px row: (28 - 18) / 2 = 5 px from the top.
            int y = this.getY() + (this.height - RESET_SIZE) / 2;
            boolean atDefault = this.isDefaultValue();
            boolean hovered = this.isResetHovered(mouseX, mouseY);

            extractor.fill(x, y, x + RESET_SIZE, y + RESET_SIZE,
                    atDefault ? COLOR_ROW_DISABLED : hovered ? COLOR_ROW_HOVER : COLOR_PANEL);
            drawOutline(extractor, x, y, x + RESET_SIZE, y + RESET_SIZE, COLOR_PANEL_OUTLINE_DARK, COLOR_PANEL_OUTLINE);
            extractor.centeredText(this.screen.font, Component.literal("R"), x + RESET_SIZE / 2, y + 5,
                    atDefault ? COLOR_TEXT_DISABLED : COLOR_TEXT);
        }

        /** handles a click anywhere on the row: reset button first, then the subclass control */
        @Override
        public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick)
        {
            // Only the left button (0) is handled, and only on the part of a visible row that is
            // inside the list viewport: a partly clipped row reports isMouseOver outside it too.
            if (!this.visible || event.button() != 0 || !this.isMouseOver(event.x(), event.y())
                    || !this.screen.isOverList(event.x(), event.y()))
            {
                return false;
            }

            this.screen.focusedRow = this;

            // The reset check comes before the availability check, so a greyed-out row can still
            // be reset to its default. A click on the reset button is consumed even when the value
            // is already at the default, and in that case nothing is saved.
            if (this.isResetHovered(event.x(), event.y()))
            {
                if (!this.isDefaultValue())
                {
                    this.resetToDefaultValue();
                    this.screen.onWorkingCopyChanged();
                }

                return true;
            }

            // Clicks on an unavailable row are consumed so they reach no other widget, but the
            // control does not react.
            if (!this.isAvailable())
            {
                return true;
            }

            return this.onPrimaryClick(event.x(), event.y());
        }

        @Override
        public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY)
        {
            // Drags are ignored while the row is unavailable, so an option that becomes
            // unavailable mid-drag stops following the mouse.
            return this.visible && this.isAvailable() && this.onPrimaryDrag(event.x(), event.y(), event.button(), dragX, dragY);
        }

        @Override
        public boolean mouseReleased(MouseButtonEvent event)
        {
            // This does not check visibility or cursor position, so a slider's drag flag is
            // cleared wherever the button is let go, as long as the event reaches this row.
            return this.onPrimaryRelease(event.x(), event.y(), event.button());
        }

        @Override
        protected void updateWidgetNarration(NarrationElementOutput output)
        {
            this.defaultButtonNarrationText(output);
        }

        protected int getResetX()
        {
            return this.getX() + this.width - RESET_SIZE - 6;
        }

        protected int getControlLeft()
        {
            return this.getControlX();
        }

        protected boolean isResetHovered(double mouseX, double mouseY)
        {
            int x = this.getResetX();
            int y = this.getY() + (this.height - RESET_SIZE) / 2;
            return mouseX >= x && mouseX <= x + RESET_SIZE && mouseY >= y && mouseY <= y + RESET_SIZE;
        }

        protected int getControlX()
        {
            return this.getResetX() - CONTROL_WIDTH - 8;
        }

        protected int getControlY()
        {
            // Centres a 14 px tall control in the row: (28 - 14) / 2 = 7.
            return this.getY() + (this.height - 14) / 2;
        }

        boolean isMatched()
        {
            return this.matched;
        }

        void setMatched(boolean value)
        {
            this.matched = value;
        }

        int getContentY()
        {
            return this.contentY;
        }

        void setContentY(int value)
        {
            this.contentY = value;
        }

        // ----- subclass hooks -----

        /** formatted representation of the row's current value, shown in the row and the side panel */
        public abstract Component getValueSummary();

        protected abstract void renderControl(GuiGraphicsExtractor extractor, int mouseX, int mouseY, float partialTick);

        protected abstract boolean onPrimaryClick(double mouseX, double mouseY);

        protected boolean onPrimaryDrag(double mouseX, double mouseY, int button, double dragX, double dragY)
        {
            return false;
        }

        protected boolean onPrimaryRelease(double mouseX, double mouseY, int button)
        {
            return false;
        }

        protected abstract boolean isDefaultValue();

        protected abstract void resetToDefaultValue();

        protected abstract void syncFromConfig();
    }

    /** a row with an on/off toggle switch as its control */
    private static final class BooleanRowWidget extends ConfigRowWidget
    {
        private final BooleanSupplier getter;
        private final Consumer<Boolean> setter;
        private final boolean defaultValue;

        private BooleanRowWidget(GalbeRaConfigScreen screen, ConfigTab tab,
                String labelKey, String descriptionKey, BooleanSupplier getter, Consumer<Boolean> setter,
                boolean defaultValue, BooleanSupplier availableSupplier)
        {
            super(screen, tab, Component.translatable(labelKey), Component.translatable(descriptionKey), availableSupplier);

            this.getter = getter;
            this.setter = setter;
            this.defaultValue = defaultValue;
        }

        /** "value.galbera.on" / "value.galbera.off" */
        @Override
        public Component getValueSummary()
        {
            return Component.translatable(this.getter.getAsBoolean() ? "value.galbera.on" : "value.galbera.off");
        }

        @Override
        protected void renderControl(GuiGraphicsExtractor extractor, int mouseX, int mouseY, float partialTick)
        {
            int trackLeft = this.getControlX() + CONTROL_WIDTH - 54;
            int trackY = this.getControlY();
            int trackWidth = 40;
            int trackHeight = 14;
            // Knob is 12 px wide with a 2 px inset: on puts it at trackLeft + 26, off at trackLeft
            // + 2.
            int knobLeft = this.getter.getAsBoolean() ? trackLeft + trackWidth - 14 : trackLeft + 2;
            int labelColor = this.isAvailable() ? COLOR_TEXT_MUTED : COLOR_TEXT_DISABLED;

            // current state text drawn just left of the switch
            extractor.text(this.screen.font, this.getValueSummary(), this.getControlX(), this.getY() + 10, labelColor);

            // switch track + sliding knob
            extractor.fill(trackLeft, trackY, trackLeft + trackWidth, trackY + trackHeight, COLOR_SWITCH_TRACK);
            drawOutline(extractor, trackLeft, trackY, trackLeft + trackWidth, trackY + trackHeight, COLOR_PANEL_OUTLINE_DARK, COLOR_PANEL_OUTLINE);
            extractor.fill(knobLeft, trackY + 2, knobLeft + 12, trackY + trackHeight - 2,
                    this.isAvailable() ? COLOR_SWITCH_KNOB : COLOR_TEXT_DISABLED);
        }

        @Override
        protected boolean onPrimaryClick(double mouseX, double mouseY)
        {
            this.setter.accept(!this.getter.getAsBoolean());
            this.screen.onWorkingCopyChanged();
            return true;
        }

        @Override
        protected boolean isDefaultValue()
        {
            return this.getter.getAsBoolean() == this.defaultValue;
        }

        @Override
        protected void resetToDefaultValue()
        {
            this.setter.accept(this.defaultValue);
        }

        @Override
        protected void syncFromConfig()
        {
        }
    }

    /** a row with a draggable horizontal slider (snapped to a fixed step) as its control */
    private static final class SliderRowWidget extends ConfigRowWidget
    {
        private static final int TRACK_WIDTH = 74;
        private static final int TRACK_HEIGHT = 6;

        private final DoubleGetter getter;
        private final DoubleSetter setter;
        private final double defaultValue;
        private final double minValue;
        private final double maxValue;
        private final double step;
        private final DoubleFunction<Component> valueFormatter;

        private boolean dragging;

        private SliderRowWidget(GalbeRaConfigScreen screen, ConfigTab tab,
                String labelKey, String descriptionKey, DoubleGetter getter, DoubleSetter setter,
                double defaultValue, double minValue, double maxValue, double step,
                DoubleFunction<Component> valueFormatter, BooleanSupplier availableSupplier)
        {
            super(screen, tab, Component.translatable(labelKey), Component.translatable(descriptionKey), availableSupplier);

            this.getter = getter;
            this.setter = setter;
            this.defaultValue = defaultValue;
            this.minValue = minValue;
            this.maxValue = maxValue;
            this.step = step;
            this.valueFormatter = valueFormatter;
        }

        @Override
        public Component getValueSummary()
        {
            return this.valueFormatter.apply(this.getter.get());
        }

        /** reserves extra horizontal space for the value text drawn just left of the track */
        @Override
        protected int getControlLeft()
        {
            // This matches the valueX computed in renderControl, so the row label is trimmed
            // before it runs into the value text. Because the value text changes width, the space
            // left for the label changes with the value.
            return this.getResetX() - TRACK_WIDTH - this.screen.font.width(this.getValueSummary()) - 16;
        }

        @Override
        protected void renderControl(GuiGraphicsExtractor extractor, int mouseX, int mouseY, float partialTick)
        {
            Font font = this.screen.font;
            Component value = this.getValueSummary();
            int valueWidth = font.width(value);
            int valueX = this.getResetX() - TRACK_WIDTH - valueWidth - 16;
            int textColor = this.isAvailable() ? COLOR_TEXT_MUTED : COLOR_TEXT_DISABLED;

            // numeric value label just left of the track
            extractor.text(font, value, valueX, this.getY() + 10, textColor);

            // track + filled portion + thumb, all positioned to the left of the reset button
            int trackLeft = this.getResetX() - TRACK_WIDTH - 10;
            int trackY = this.getY() + this.height / 2 - TRACK_HEIGHT / 2;

            extractor.fill(trackLeft, trackY, trackLeft + TRACK_WIDTH, trackY + TRACK_HEIGHT, COLOR_SLIDER_TRACK);
            drawOutline(extractor, trackLeft, trackY, trackLeft + TRACK_WIDTH, trackY + TRACK_HEIGHT, COLOR_PANEL_OUTLINE_DARK, COLOR_PANEL_OUTLINE);

            // Example: hudScale 1.25 on [0.5, 2.0] gives ratio 0.5 and a 37 px fill on the 74 px
            // track.
            double ratio = (this.getter.get() - this.minValue) / (this.maxValue - this.minValue);
            int fillWidth = (int) Math.round(TRACK_WIDTH * ratio);
            extractor.fill(trackLeft, trackY, trackLeft + fillWidth, trackY + TRACK_HEIGHT, this.isAvailable() ? COLOR_SLIDER_FILL : COLOR_TEXT_DISABLED);

            // The 6 px thumb is centred on the fill edge but clamped so it overhangs the track by
            // at most one pixel on either side.
            int thumbX = Mth.clamp(trackLeft + fillWidth - 3, trackLeft - 1, trackLeft + TRACK_WIDTH - 5);
            extractor.fill(thumbX, trackY - 3, thumbX + 6, trackY + TRACK_HEIGHT + 3, this.isAvailable() ? COLOR_TEXT : COLOR_TEXT_DISABLED);
        }

        @Override
        protected boolean onPrimaryClick(double mouseX, double mouseY)
        {
            // Only a click on the track, or on the thumb where it overhangs it by one pixel, moves
            // the slider; a click on the label or value text is consumed and changes nothing.
            int trackLeft = this.getResetX() - TRACK_WIDTH - 10;
            if (mouseX < trackLeft - 1 || mouseX > trackLeft + TRACK_WIDTH + 1)
            {
                return true;
            }

            this.dragging = true;
            this.updateValue(mouseX);
            return true;
        }

        @Override
        protected boolean onPrimaryDrag(double mouseX, double mouseY, int button, double dragX, double dragY)
        {
            if (!this.dragging || button != 0)
            {
                return false;
            }

            this.updateValue(mouseX);
            return true;
        }

        @Override
        protected boolean onPrimaryRelease(double mouseX, double mouseY, int button)
        {
            this.dragging = false;
            // Returns false so the release is not reported as consumed by this row.
            return false;
        }

        /**
         * maps a mouse x position back onto a snapped value: clamps the ratio to [0,1], maps it
         * linearly to [minValue, maxValue], then rounds to the nearest {@link #step} and clamps
         * once more. Because the thumb itself is repositioned from the (clamped) value rather
         * than the raw mouse position, dragging past either end "sticks" to the min/max.
         */
        private void updateValue(double mouseX)
        {
            int trackLeft = this.getResetX() - TRACK_WIDTH - 10;
            // The ratio is clamped to [0, 1], so drags left or right of the track, and clicks on
            // the thumb's overhang, map to the min or max. Example: the cursor 37 px into the
            // track on hud_scale gives 0.5, then 1.25, which rounds to 25 steps of 0.05, i.e. 1.25.
            double ratio = Mth.clamp((mouseX - trackLeft) / TRACK_WIDTH, 0.0D, 1.0D);
            double nextValue = this.minValue + ratio * (this.maxValue - this.minValue);
            nextValue = Math.round(nextValue / this.step) * this.step;
            // Clamping again keeps a value inside the range after snapping, in case the range is
            // not a whole number of steps.
            nextValue = Mth.clamp(nextValue, this.minValue, this.maxValue);

            this.setter.set(nextValue);
            // onWorkingCopyChanged ends with syncFromConfig on every row, which sets dragging to
            // false, so the flag is saved here and restored afterwards; without that a drag would
            // stop after its first value step.
            boolean wasDragging = this.dragging;
            this.screen.onWorkingCopyChanged();
            this.dragging = wasDragging;
        }

        @Override
        protected boolean isDefaultValue()
        {
            // This uses a tolerance instead of ==, because snapped values and float-backed fields,
            // e.g. hudScale, rarely equal the double default exactly.
            return Math.abs(this.getter.get() - this.defaultValue) < 0.0001D;
        }

        @Override
        protected void resetToDefaultValue()
        {
            this.setter.set(this.defaultValue);
        }

        @Override
        protected void syncFromConfig()
        {
            this.dragging = false;
        }
    }

    // ----- header/footer widgets -----

    /** the tab button row entry (General / HUD); tracks whether it's the currently active section. */
    private final class TabButtonWidget extends AbstractWidget
    {
        private final ConfigTab tab;
        private boolean selected;

        private TabButtonWidget(int x, int y, int width, int height, Component message, ConfigTab tab)
        {
            super(x, y, width, height, message);
            this.tab = tab;
        }

        public void setSelected(boolean selected)
        {
            this.selected = selected;
        }

        @Override
        protected void extractWidgetRenderState(GuiGraphicsExtractor extractor, int mouseX, int mouseY, float partialTick)
        {
            int left = this.getX();
            int top = this.getY();
            int right = left + this.getWidth();
            int bottom = top + this.getHeight();
            boolean hovered = this.isMouseOver(mouseX, mouseY);
            int fillColor = this.selected ? COLOR_TAB_ACTIVE : hovered ? COLOR_TAB_HOVER : COLOR_TAB_IDLE;

            extractor.fill(left, top, right, bottom, fillColor);
            drawOutline(extractor, left, top, right, bottom, COLOR_PANEL_OUTLINE_DARK, COLOR_PANEL_OUTLINE);

            // active tab gets a bright bottom accent line
            if (this.selected)
            {
                extractor.fill(left + 1, bottom - 1, right - 1, bottom, COLOR_ACCENT);
            }

            extractor.centeredText(GalbeRaConfigScreen.this.font, this.getMessage(), left + this.getWidth() / 2, top + 7, COLOR_ACCENT);
        }

        @Override
        public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick)
        {
            // A click on the already-selected tab is not consumed, so it can reach other widgets.
            if (this.visible && event.button() == 0 && this.isMouseOver(event.x(), event.y()) && !this.selected)
            {
                GalbeRaConfigScreen.this.setActiveTab(this.tab);
                return true;
            }

            return false;
        }

        @Override
        protected void updateWidgetNarration(NarrationElementOutput output)
        {
            this.defaultButtonNarrationText(output);
        }
    }

    /** the simple text button used for the "Back" button in the header */
    private final class FlatButtonWidget extends AbstractWidget
    {
        private final Runnable action;

        private FlatButtonWidget(int x, int y, int width, int height, Component message, Runnable action)
        {
            super(x, y, width, height, message);
            this.action = action;
        }

        @Override
        protected void extractWidgetRenderState(GuiGraphicsExtractor extractor, int mouseX, int mouseY, float partialTick)
        {
            int left = this.getX();
            int top = this.getY();
            int right = left + this.getWidth();
            int bottom = top + this.getHeight();
            boolean hovered = this.isMouseOver(mouseX, mouseY);

            extractor.fill(left, top, right, bottom, hovered ? COLOR_ROW_HOVER : COLOR_PANEL);
            drawOutline(extractor, left, top, right, bottom, COLOR_PANEL_OUTLINE_DARK, COLOR_PANEL_OUTLINE);
            extractor.centeredText(GalbeRaConfigScreen.this.font, this.getMessage(), left + this.getWidth() / 2, top + 4, COLOR_TEXT);
        }

        @Override
        public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick)
        {
            if (this.visible && event.button() == 0 && this.isMouseOver(event.x(), event.y()))
            {
                this.action.run();
                return true;
            }

            return false;
        }

        @Override
        protected void updateWidgetNarration(NarrationElementOutput output)
        {
            this.defaultButtonNarrationText(output);
        }
    }
}
