package app;

import gts.client.swing.GComponent;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.BorderFactory;

/**
 * Colours and sizes shared by the program's screens.
 */
public class Resources {

    /**
     * Red of the warnings: the red asterisk, alert texts and the loader while the connection is
     * down.
     */
    public static Color labelFont = new Color(204, 0, 0);

    /**
     * Loader colour while the connection is up.
     */
    public static Color connectedFontColor = new Color(0, 170, 0);

    /**
     * Start colour of the loaders of the screens opened after login.
     */
    public static Color LOADER_COLOR = connectedFontColor;

    /**
     * Resize grip in the lower right corner of the window.
     */
    public static Color gripColor = Color.GRAY;

    public static Color BACKGROUND_COLOR = new Color(238, 238, 238);

    /**
     * Same value as BACKGROUND_COLOR but a separate field, so either can change alone.
     */
    public static Color PANEL_BACKGROUND = new Color(238, 238, 238);

    /**
     * Alpha 230 of 255 leaves the tooltip background slightly translucent.
     */
    public static Color TOOLTIP_BACKGROUND = new Color(255, 255, 225, 230);

    /**
     * Top and bottom bar heights are summed into frameExtraHeight by initialize; changing them
     * afterwards does not update that sum.
     */
    public static int TOP_PANEL_HEIGHT = 36;

    public static int BOTTOM_PANEL_HEIGHT = 30;

    public static int TITLE_BAR_HEIGHT = 24;

    public static int TOOL_BAR_HEIGHT = 30;

    /**
     * Part of the window that stays on the screen when it is moved away.
     */
    public static int frameBorder = 40;

    /**
     * Height the bars add to the window's content.
     */
    public static int frameExtraHeight;

    /**
     * Hands the colour of the top and bottom bars to the look and feel (ColoredPanel reads it
     * when the first bar is built) and sums the bar heights.
     */
    public static void initialize() {
        // Same dark grey as MainMenu.background in the widget theme, so the bars and the main menu
        // match.
        javax.swing.UIManager.put("BlackPanel.background", new Color(48, 48, 48));
        // With the default heights this is 36 + 30 = 66; the title bar and tool bar heights are
        // not included.
        frameExtraHeight = TOP_PANEL_HEIGHT + BOTTOM_PANEL_HEIGHT;
        // The theme reads LOADER_COLOR now, so it must be set before initialize to reach the
        // widgets.
        initializeWidgets();
    }

    /**
     * The widget library's own look-and-feel keys (gts.client.swing reads them when each widget
     * class is first used): the program's plain theme of light panels, dark title bars and the
     * program's sans font.
     */
    private static void initializeWidgets() {
        Font plain = gts.common.UIManager.getFontDelta(0, Font.PLAIN);
        Font bold = gts.common.UIManager.getFontDelta(0, Font.BOLD);
        // Colours shared by many keys below, so one change here restyles every widget that uses
        // it.
        Color text = new Color(30, 30, 30);
        Color disabled = Color.GRAY;
        Color light = new Color(245, 245, 245);
        Color button = new Color(225, 225, 225);
        Color titleBar = new Color(60, 60, 60);
        Color selection = new Color(51, 153, 255);
        Color line = new Color(160, 160, 160);
        // Flat list of key, value pairs: keys at even indexes, values at odd ones. Adding a key
        // without its value shifts every later pair and, at the end, makes the loop read past the
        // array.
        Object[] theme = {
            "ArrowButton.background", button, "ArrowButton.size", new Dimension(16, 16),
            "GButton.background", button, "GButton.foreground", text, "GButton.disabledForeground", disabled,
            "GButton.font", plain, "GButton.fontOK", bold, "GButton.fontCancel", plain, "GButton.fontClose", plain,
            "GButton.border", BorderFactory.createLineBorder(line), "GButton.sizeDefault", new Dimension(90, 24),
            "GButton.minHeight", 24, "GButton.GLoaderStartColor", LOADER_COLOR, "GButton.GLoaderEndColor", button,
            "GImagePanel.GLoaderStartColor", LOADER_COLOR, "GImagePanel.GLoaderEndColor", light,
            "GFloatPanel.background", light, "GFloatPanel.topBackground", titleBar,
            "GFloatPanel.titleForeground", Color.WHITE, "GFloatPanel.titleFont", bold,
            "GFloatPanel.textForeground", text, "GFloatPanel.textFont", plain,
            "GFloatPanel.border", BorderFactory.createLineBorder(titleBar),
            "GFloatPanel.closePanel.hoverBorderColor", Color.WHITE, "GFloatPanel.minimizePanel.hoverBorderColor", Color.WHITE,
            "GDialog.topBackground", titleBar, "GDialog.titleForeground", Color.WHITE, "GDialog.titleFont", bold,
            "GDialog.frontPanel.background", light, "GDialog.frontPanel.border", BorderFactory.createLineBorder(titleBar),
            "GDialog.resizePanel.background", line, "GDialog.closePanel.hoverBorderColor", Color.WHITE,
            "GTabbedPaneTab.closePanel.hoverBorderColor", line,
            "GLabel.foreground", text, "GLabel.disabledForeground", disabled, "GLabel.font", plain,
            "GClickLabel.foreground", new Color(0, 102, 204), "GClickLabel.font", plain,
            "GCounter.background", Color.WHITE, "GCounter.foreground", text, "GCounter.font", plain,
            "GCounter.border", BorderFactory.createLineBorder(line), "GCounter.padding", new Insets(1, 4, 1, 4),
            "GCounter.minHeight", 22, "GCounter.ArrowButtonSize", new Dimension(14, 10),
            "GLabelFieldBtn.background", Color.WHITE, "GLabelFieldBtn.foreground", text, "GLabelFieldBtn.font", plain,
            "GLabelFieldBtn.border", BorderFactory.createLineBorder(line), "GLabelFieldBtn.insets", new Insets(1, 4, 1, 4),
            "GLabelFieldBtn.minHeight", 22,
            "GMenu.background", Color.WHITE, "GMenu.foreground", text, "GMenu.font", plain,
            "GMenu.selectionBackground", selection, "GMenu.selectionForeground", Color.WHITE,
            "GMenu.border", BorderFactory.createLineBorder(line),
            "GCheckBoxMenuItem.foreground", text, "GCheckBoxMenuItem.font", plain,
            "GCheckBoxMenuItem.selectionBackground", selection, "GCheckBoxMenuItem.selectionForeground", Color.WHITE,
            "GCheckBoxMenuItem.dragLineColor", selection, "GCheckBoxMenuItem.margin", new Insets(2, 2, 2, 2),
            "MainMenu.background", new Color(48, 48, 48), "MainMenu.foreground", Color.WHITE, "MainMenu.font", plain,
            "MainMenu.hoverBackground", new Color(80, 80, 80), "MainMenu.hoverForeground", Color.WHITE,
            "MainMenu.separatorColor", disabled, "MainMenu.border", BorderFactory.createEmptyBorder(2, 2, 2, 2),
            "GTitledBorder.color", line, "GTitledBorder.foreground", text, "GTitledBorder.font", bold,
            "GTitledBorder.thickness", 1, "GTitledBorder.arcWidth", 8, "GTitledBorder.arcHeight", 8,
            "GGroupBorder.background", light, "GGroupBorder.border", BorderFactory.createLineBorder(line),
            "GGroupBorder.insets", new Insets(8, 8, 8, 8),
            "GGlassPane.background", new Color(0, 0, 0, 64),
            "GColorSelectPanel.border", BorderFactory.createLineBorder(line), "GColorSelectPanel.size", new Dimension(18, 18),
            "GColorSelectPanel.gridStep", 16,
            "GOptionPane.messageFont", plain, "GOptionPane.timerMessageFont", bold,
            "GTable.rowHeight", 20,
            "GTable.sortUpImage", GComponent.GetResourceImage("images/table_sort_up.png"),
            "GTable.sortDownImage", GComponent.GetResourceImage("images/table_sort_down.png"),
            "GTableHeaderCell.background", new Color(230, 230, 230),
            "GTableHeaderCell.border", BorderFactory.createMatteBorder(0, 0, 1, 1, line),
            "GTree.selectionBorder", BorderFactory.createLineBorder(selection),
            "Table.dragLineColor", selection,
            "TextField.disabledEditingBackground", light, "TextField.disabledEditingForeground", disabled,
            "TextArea.disabledEditingBackground", light, "TextArea.disabledEditingForeground", disabled,
            "TextField.minHeight", 22, "PasswordField.minHeight", 22,
            "ComboBox.listBackground", Color.WHITE, "ComboBox.listForeground", text,
            "ComboBox.border", BorderFactory.createLineBorder(line), "ComboBox.padding", new Insets(1, 4, 1, 4),
            "ComboBox.maximumRowCount", 12, "ComboBox.minHeight", 22,
            "List.itemBorder", BorderFactory.createEmptyBorder(1, 4, 1, 4),
            "List.selectionItemBorder", BorderFactory.createEmptyBorder(1, 4, 1, 4),
            "Tree.border", BorderFactory.createEmptyBorder(),
            "TootTip.insets", new Insets(2, 4, 2, 4),
            "TrackShiftPanel.font", gts.common.UIManager.getFontDelta(-2, Font.PLAIN),
        };
        for (int i = 0; i < theme.length; i += 2) {
            // A null value is skipped, so the key keeps whatever value it already had; putting
            // null would remove the key instead.
            if (theme[i + 1] != null) {
                javax.swing.UIManager.put(theme[i], theme[i + 1]);
            }
        }
    }
}
