package gts.client.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

/**
 * FlowLayout whose preferred size wraps the components at the container's current width, so a
 * panel sized to its visible width asks for the height of all its rows.
 */
public class GFlowLayout extends FlowLayout {

	/**
	 * align is one of FlowLayout's LEFT, CENTER, RIGHT, LEADING or TRAILING constants.
	 */
	public GFlowLayout(int align) {
		super(align);
	}

	@Override
	public Dimension preferredLayoutSize(Container target) {
		return layoutSize(target, true);
	}

	@Override
	public Dimension minimumLayoutSize(Container target) {
		return layoutSize(target, false);
	}

	private Dimension layoutSize(Container target, boolean preferred) {
		// Sizes are read under the tree lock, as FlowLayout does, so the components do not change
		// during the count.
		synchronized (target.getTreeLock()) {
			// Before the container has a width there is nothing to wrap at: one row, as in
			// FlowLayout.
			int targetWidth = target.getWidth();
			if (targetWidth <= 0)
				return preferred ? super.preferredLayoutSize(target) : super.minimumLayoutSize(target);

			Insets insets = target.getInsets();
			// FlowLayout keeps an hgap on both outer sides, so only the rest is available for a
			// row. With width 300, no insets and hgap 5, rows may reach 290.
			int maxWidth = targetWidth - insets.left - insets.right - getHgap() * 2;
			Dimension result = new Dimension(0, 0);
			int rowWidth = 0;
			int rowHeight = 0;

			for (int i = 0; i < target.getComponentCount(); i++) {
				Component component = target.getComponent(i);
				if (!component.isVisible())
					continue;
				Dimension size = preferred ? component.getPreferredSize() : component.getMinimumSize();
				// A component that does not fit starts a new row. The first component of a row is
				// never moved on, even when it alone is wider than maxWidth.
				if (rowWidth > 0 && rowWidth + getHgap() + size.width > maxWidth) {
					result.width = Math.max(result.width, rowWidth);
					result.height += rowHeight + getVgap();
					rowWidth = 0;
					rowHeight = 0;
				}
				if (rowWidth > 0)
					rowWidth += getHgap();
				rowWidth += size.width;
				rowHeight = Math.max(rowHeight, size.height);
			}
			result.width = Math.max(result.width, rowWidth);
			result.height += rowHeight;

			// The outer gaps and insets are added back, so the result is a size for the whole
			// container.
			result.width += insets.left + insets.right + getHgap() * 2;
			result.height += insets.top + insets.bottom + getVgap() * 2;
			return result;
		}
	}
}
