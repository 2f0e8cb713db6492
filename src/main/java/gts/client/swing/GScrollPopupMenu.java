package gts.client.swing;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.JScrollBar;

/**
 * Popup menu showing at most rowCount items at a time, with a vertical scroll bar for the rest.
 * The scroll bar is the popup's first child (GScrollMenu skips it when counting items) and stays
 * there after removeAll; GScrollPopupMenuLayout places it and shifts the items by its value.
 */
public class GScrollPopupMenu extends GPopupMenu {

	private int rowCount;
	private JScrollBar scrollBar;

	public GScrollPopupMenu(int rowCount) {
		super();
		this.rowCount = rowCount;
		setLayout(new GScrollPopupMenuLayout());
		// Added through super.add, so the scroll bar is child 0 before any item.
		super.add(getScrollBar());
		addMouseWheelListener(new MouseWheelListener() {
			@Override
			public void mouseWheelMoved(MouseWheelEvent e) {
				JScrollBar bar = getScrollBar();
				if (!bar.isVisible())
					return;
				// One wheel unit scrolls one item height (the unit increment). JScrollBar.setValue
				// keeps the value within min and max minus extent.
				bar.setValue(bar.getValue() + e.getUnitsToScroll() * bar.getUnitIncrement());
				e.consume();
			}
		});
	}

	public JScrollBar getScrollBar() {
		if (scrollBar == null) {
			scrollBar = new GScrollBar(JScrollBar.VERTICAL);
			scrollBar.addAdjustmentListener(new AdjustmentListener() {
				@Override
				public void adjustmentValueChanged(AdjustmentEvent e) {
					// The layout offsets the items by the bar's value, so each change needs a new
					// layout.
					doLayout();
					repaint();
				}
			});
			scrollBar.setVisible(false);
		}
		return scrollBar;
	}

	public int getRowCount() {
		return rowCount;
	}

	/**
	 * Sizes the popup to the first rowCount items and sets the scroll bar over all of them, back
	 * at the top. With rowCount items or fewer the scroll bar is hidden and the popup takes its
	 * natural size.
	 */
	public void initializePopupSize() {
		JScrollBar bar = getScrollBar();
		int items = 0;
		int extent = 0;
		int max = 0;
		// The first visible item's height is the scroll unit, which assumes rows of one height.
		int unit = -1;
		int width = 0;
		for (Component component : getComponents()) {
			if (component == bar || !component.isVisible())
				continue;
			Dimension size = component.getPreferredSize();
			width = Math.max(width, size.width);
			if (unit < 0)
				unit = size.height;
			// Post-increment: only the first rowCount items add to the visible extent.
			if (items++ < rowCount)
				extent += size.height;
			max += size.height;
		}
		Insets insets = getInsets();
		bar.setVisible(items > rowCount);
		if (bar.isVisible()) {
			int heightMargin = insets.top + insets.bottom;
			bar.setUnitIncrement(Math.max(unit, 1));
			bar.setBlockIncrement(extent);
			// Extent and max both include the vertical insets, so the value runs over the hidden
			// item height only. With 10 items of 20 px, rowCount 5 and insets 2+2: extent 104, max
			// 204, value 0..100.
			bar.setValues(0, heightMargin + extent, 0, heightMargin + max);
			setPopupSize(new Dimension(width + bar.getPreferredSize().width + insets.left + insets.right, heightMargin + extent));
		} else {
			bar.setValues(0, 0, 0, 0);
			// A null popup size gives the popup back its natural preferred size.
			setPopupSize(null);
		}
		revalidate();
	}

	@Override
	public void show(Component invoker, int x, int y) {
		// Sized on every show, because items may have been added or removed since the last one.
		initializePopupSize();
		super.show(invoker, x, y);
	}

	/**
	 * Removes the items and keeps the scroll bar as the first child.
	 */
	@Override
	public void removeAll() {
		super.removeAll();
		// super.removeAll also removed the scroll bar, so it is put back as child 0.
		super.add(getScrollBar());
		getScrollBar().setVisible(false);
	}
}
