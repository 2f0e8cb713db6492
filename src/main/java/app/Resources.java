package app;

import java.awt.Color;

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

    public static Color PANEL_BACKGROUND = new Color(238, 238, 238);

    public static Color TOOLTIP_BACKGROUND = new Color(255, 255, 225, 230);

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
        javax.swing.UIManager.put("BlackPanel.background", new Color(48, 48, 48));
        frameExtraHeight = TOP_PANEL_HEIGHT + BOTTOM_PANEL_HEIGHT;
    }
}
