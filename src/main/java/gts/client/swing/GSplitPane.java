/*
 * Swing split pane that is transparent, draws its divider as a plain fill plus border, and passes
 * destroy on to its children. Replacing either side first calls destroy on the old component if it
 * implements GDestroy. Calling destroy on the pane does the same for both current sides.
 */
package gts.client.swing;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JSplitPane;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

/**
 * {@code GTS} standard splitpane.
 * 
 */
public class GSplitPane extends JSplitPane implements GDestroy {

	public GSplitPane(int newOrientation, boolean newContinuousLayout,
			Component newLeftComponent, Component newRightComponent) {
		super(newOrientation, newContinuousLayout, newLeftComponent,
				newRightComponent);

		initialize();
	}

	public GSplitPane(int newOrientation, Component newLeftComponent,
			Component newRightComponent) {
		super(newOrientation, newLeftComponent, newRightComponent);

		initialize();
	}

	public GSplitPane(int newOrientation, boolean newContinuousLayout) {
		super(newOrientation, newContinuousLayout);

		initialize();
	}

	public GSplitPane(int newOrientation) {
		super(newOrientation);

		initialize();
	}

	public GSplitPane() {
		initialize();
	}

	private void initialize() {
		setOpaque(false);

		// Installing this UI replaces the look-and-feel divider; a later updateUI call, as on a
		// look-and-feel change, puts the default UI back.
		setUI(new BasicSplitPaneUI() {
			@Override
			public BasicSplitPaneDivider createDefaultDivider() {
				return new SplitPaneDivider(this);
			}
		});
	}

	@Override
	public void setLeftComponent(Component comp) {
		// The old component is destroyed before the new one is installed, even when comp is that
		// same object.
		if ((leftComponent != null) && (leftComponent instanceof GDestroy)) {
			((GDestroy) leftComponent).destroy();
		}

		super.setLeftComponent(comp);
	}

	@Override
	public void setRightComponent(Component comp) {
		if ((rightComponent != null) && (rightComponent instanceof GDestroy)) {
			((GDestroy) rightComponent).destroy();
		}

		super.setRightComponent(comp);
	}

	@Override
	public void destroy() {
		// The children are destroyed but stay attached, and the pane keeps its references to them.
		if ((leftComponent != null) && (leftComponent instanceof GDestroy)) {
			((GDestroy) leftComponent).destroy();
		}

		if ((rightComponent != null) && (rightComponent instanceof GDestroy)) {
			((GDestroy) rightComponent).destroy();
		}
	}

	private static class SplitPaneDivider extends BasicSplitPaneDivider {

		public SplitPaneDivider(BasicSplitPaneUI ui) {
			super(ui);
		}

		@Override
		public void paint(Graphics g) {
			// Because super.paint is not called, the divider's child components, such as one-touch
			// buttons, are not painted; only the background fill and the border appear.
			g.setColor(getBackground());
			g.fillRect(0, 0, getWidth(), getHeight());

			if (getBorder() != null) {
				getBorder().paintBorder(this, g, 0, 0, getWidth(), getHeight());
			}
		}
	}
}
