package gts.client.swing;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

/**
 * {@code GSpaceComponent} is a blank {@code GTS} component that inherits from
 * {@code javax.swing.JComponent}
 * <p>
 * Its size is 0 * 0 when display.
 */
public class GSpaceComponent extends JComponent {

	/** Instance */
	public GSpaceComponent() {
		super();
		setBorder(BorderFactory.createEmptyBorder());
		// The preferred size is copied from the zero size set just before, so the layout managers
		// give it no space.
		setSize(0, 0);
		setPreferredSize(getSize());
	}
}
