/*
 * Lays out a popup menu's items in one vertical column that scrolls through a visible JScrollBar
 * child. The size methods sum item heights, take the widest item, and cap the height at the scroll
 * bar's visible amount. layoutContainer pins the scroll bar to the right edge at full inner
 * height, then stacks the items in the remaining width, shifted up by the scroll bar's value.
 * Added or removed components are not tracked; each pass reads parent.getComponents() afresh.
 */
package gts.client.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JScrollBar;

/**
 * A layout manager for scrollable popup menus.
 * 
 */
public class GScrollPopupMenuLayout implements LayoutManager {

	@Override
	public void addLayoutComponent(String name, Component comp) {
	}

	@Override
	public void removeLayoutComponent(Component comp) {
	}

	@Override
	public Dimension preferredLayoutSize(Container parent) {
		int maxHeight = Integer.MAX_VALUE;
		Dimension prefSize = new Dimension();
		for (Component component : parent.getComponents()) {
			if (component.isVisible()) {
				if (component instanceof JScrollBar) {
					JScrollBar scrollBar = (JScrollBar) component;
					// The cap is the bar's visible amount, and with several visible bars the last
					// in child order wins. Example: items of height 20, 20 and 20 with insets 2
					// and 2 give 64, and a visible amount of 40 caps it to 40.
					maxHeight = scrollBar.getVisibleAmount();
				} else {
					Dimension prefCompSize = component.getPreferredSize();
					prefSize.width = Math.max(prefSize.width,
							prefCompSize.width);
					prefSize.height += prefCompSize.height;
				}
			}
		}

		Insets insets = parent.getInsets();
		prefSize.height = Math.min(prefSize.height + insets.top
				+ insets.bottom, maxHeight);
		
		return prefSize;
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		// Same computation as preferredLayoutSize, but it sums each item's minimum size.
		int maxHeight = Integer.MAX_VALUE;
		Dimension minSize = new Dimension();
		for (Component component : parent.getComponents()) {
			if (component.isVisible()) {
				if (component instanceof JScrollBar) {
					JScrollBar scrollBar = (JScrollBar) component;
					maxHeight = scrollBar.getVisibleAmount();
				} else {
					Dimension minCompSize = component.getMinimumSize();
					minSize.width = Math.max(minSize.width,
							minCompSize.width);
					minSize.height += minCompSize.height;
				}
			}
		}

		Insets insets = parent.getInsets();
		minSize.height = Math.min(minSize.height + insets.top
				+ insets.bottom, maxHeight);
		
		return minSize;
	}

	@Override
	public void layoutContainer(Container parent) {
		Insets insets = parent.getInsets();
		int curWidth = parent.getWidth() - insets.left - insets.right;
		int curHeight = parent.getHeight() - insets.top - insets.bottom;

		// Compute the start position of components.
		int x = insets.left;
		int y = insets.top;
		
		// Set vertical ScrollBar location.
		int newValue = 0;
		for (Component component : parent.getComponents()) {
			if (component instanceof JScrollBar && component.isVisible()) {
				JScrollBar scrollBar = (JScrollBar) component;
				Dimension prefSize = scrollBar.getPreferredSize();
				scrollBar.setBounds(x + curWidth - prefSize.width, y,
						prefSize.width, curHeight);
				// The bar's width is removed so the items that follow do not overlap it.
				curWidth -= prefSize.width;
				newValue = scrollBar.getValue();
			}
		}
		// Scrolling works by offsetting the column. With insets.top 2 and value 30, the first item
		// lands at y = -28, so items scrolled past sit above the visible area and are clipped.
		y -= newValue;

		// Stack the remaining visible components vertically.
		for (Component component : parent.getComponents()) {
			if ((component instanceof JScrollBar)
					|| (!component.isVisible())) {
				continue;
			}

			Dimension prefSize = component.getPreferredSize();
			// Each item gets the full remaining width but its own preferred height, not curHeight,
			// so the column can run past the bottom and be clipped.
			component.setBounds(x, y, curWidth, prefSize.height);
			y += prefSize.height;
		}
	}

}
