package gts.client.swing.gtabbedpane;

import gts.client.swing.GArrowButton;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

/**
 * Flat tabs: the selected tab is filled with TabbedPane.selected, the others with the pane
 * background, each outlined with TabbedPane.darkShadow. The tab strip scroll buttons are
 * GArrowButtons, kept by direction for GTabbedPane's mouse wheel scrolling.
 */
public class GTabbedPaneUI extends BasicTabbedPaneUI {

	/**
	 * Read once when the class loads. When a key is missing, paintTabBackground falls back to the
	 * tab background and paintTabBorder to grey.
	 */
	private static Color SelectedColor = UIManager.getColor("TabbedPane.selected");
	private static Color BorderColor = UIManager.getColor("TabbedPane.darkShadow");

	private Map<Integer, GArrowButton> scrollButtonsMap = new HashMap<Integer, GArrowButton>();

	/**
	 * The scroll buttons created so far, keyed by SwingConstants direction: EAST and WEST for tabs
	 * on top or bottom, SOUTH and NORTH for tabs on the left or right.
	 */
	public Map<Integer, GArrowButton> getScrollButtonsMap() {
		return scrollButtonsMap;
	}

	@Override
	protected JButton createScrollButton(int direction) {
		// BasicTabbedPaneUI asks only for these four directions; any other is refused.
		if (direction != SwingConstants.SOUTH && direction != SwingConstants.NORTH && direction != SwingConstants.EAST && direction != SwingConstants.WEST)
			throw new IllegalArgumentException("Direction must be one of: SOUTH, NORTH, EAST or WEST");
		GArrowButton button = new GArrowButton(direction);
		// A later button for the same direction replaces the earlier one in the map.
		scrollButtonsMap.put(direction, button);
		return button;
	}

	@Override
	protected void paintTabBackground(Graphics g, int tabPlacement, int tabIndex, int x, int y, int w, int h, boolean isSelected) {
		// Unselected tabs, and the selected one when TabbedPane.selected is unset, take the tab's
		// own background.
		Color color = isSelected && SelectedColor != null ? SelectedColor : tabPane.getBackgroundAt(tabIndex);
		// No colour means the tab background is not filled.
		if (color == null)
			return;
		g.setColor(color);
		g.fillRect(x, y, w, h);
	}

	@Override
	protected void paintTabBorder(Graphics g, int tabPlacement, int tabIndex, int x, int y, int w, int h, boolean isSelected) {
		g.setColor(BorderColor != null ? BorderColor : Color.GRAY);
		// The side facing the content stays open, so the selected tab joins the content area.
		switch (tabPlacement) {
			case LEFT:
				g.drawLine(x, y, x + w - 1, y);
				g.drawLine(x, y, x, y + h - 1);
				g.drawLine(x, y + h - 1, x + w - 1, y + h - 1);
				break;
			case RIGHT:
				g.drawLine(x, y, x + w - 1, y);
				g.drawLine(x + w - 1, y, x + w - 1, y + h - 1);
				g.drawLine(x, y + h - 1, x + w - 1, y + h - 1);
				break;
			case BOTTOM:
				g.drawLine(x, y, x, y + h - 1);
				g.drawLine(x, y + h - 1, x + w - 1, y + h - 1);
				g.drawLine(x + w - 1, y, x + w - 1, y + h - 1);
				break;
			case TOP:
			// Any placement other than the three above is drawn as TOP: open at the bottom, toward
			// the content.
			default:
				g.drawLine(x, y, x + w - 1, y);
				g.drawLine(x, y, x, y + h - 1);
				g.drawLine(x + w - 1, y, x + w - 1, y + h - 1);
		}
	}

	/**
	 * No focus indicator is painted.
	 */
	@Override
	protected void paintFocusIndicator(Graphics g, int tabPlacement, Rectangle[] rects, int tabIndex, Rectangle iconRect, Rectangle textRect, boolean isSelected) {
	}
}
