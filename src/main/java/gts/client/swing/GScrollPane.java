package gts.client.swing;

import gts.client.swing.gtable.GTable;
import gts.client.swing.gtree.GTree;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

/**
 * A GTS standard scroll pane, which is the normal JScrollPane's wrapper.
 * 
 * @see GScrollBarUI
 * 
 */
public class GScrollPane extends JScrollPane {

	/**
	 * The default unit increment to be set to scroll bars in this {@code GTS}
	 * implementation.
	 */
	public static final int DEFAULT_UNIT_INCREMENT = 10;

	/**
	 * Holds the last off-screen image built by paint; paint replaces it on each pass with a
	 * decorated border, and resetBufferImage flushes and drops it.
	 */
	private BufferedImage bufferImage;

	/**
	 * Instance for an empty {@code GScrollPane}.
	 */
	public GScrollPane() {
		// The cast picks the Component overload; a bare null would be ambiguous between the
		// constructors that take a single reference.
		this((Component) null);
	}

	/**
	 * Instance for an empty {@code GScrollPane} to display the specified
	 * component, which must be {@code null} or an instance of a
	 * {@code javax.swing.JComponent}.
	 * 
	 * @param view
	 *            the component to display in the {@code GScrollPane}'s viewport
	 */
	public GScrollPane(Component view) {
		this(view, null);
	}

	/**
	 * Instance for an empty {@code GScrollPane} to display the specified
	 * component, which must be {@code null} or an instance of a
	 * {@code javax.swing.JComponent}.
	 * 
	 * @param view
	 *            the component to display in the {@code GScrollPane}'s viewport
	 * @param config
	 *            {@link GScrollPaneConfig}
	 */
	public GScrollPane(Component view, GScrollPaneConfig config) {
		// The viewport and both scroll bars are built inside super, so initialize can only style
		// them afterwards.
		super(view);
		initialize(config);
	}

	/**
	 * Instance for an empty {@code GScrollPane} with specified scroll bar
	 * policies.
	 * 
	 * @param vsbPolicy
	 *            an integer that specifies the vertical scroll bar policy,
	 *            which is {@code ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER},
	 *            {@code ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS} or
	 *            {@code ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED}
	 * @param hsbPolicy
	 *            an integer that specifies the horizontal scroll bar policy,
	 *            which is
	 *            {@code ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER},
	 *            {@code ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS} or
	 *            {@code ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED}
	 */
	public GScrollPane(int vsbPolicy, int hsbPolicy) {
		this(vsbPolicy, hsbPolicy, null);
	}

	/**
	 * Instance for an empty {@code GScrollPane} with specified scroll bar
	 * policies.
	 * 
	 * @param vsbPolicy
	 *            an integer that specifies the vertical scroll bar policy,
	 *            which is {@code ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER},
	 *            {@code ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS} or
	 *            {@code ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED}
	 * @param hsbPolicy
	 *            an integer that specifies the horizontal scroll bar policy,
	 *            which is
	 *            {@code ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER},
	 *            {@code ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS} or
	 *            {@code ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED}
	 * @param config
	 *            {@link GScrollPaneConfig}
	 */
	public GScrollPane(int vsbPolicy, int hsbPolicy, GScrollPaneConfig config) {
		super(vsbPolicy, hsbPolicy);
		initialize(config);
	}

	/**
	 * Instance for a {@code GScrollPane} to display the specified component and
	 * scroll bar policies,the specified component, which must be {@code null}
	 * or an instance of a {@code javax.swing.JComponent}.
	 * 
	 * @param view
	 *            the component to display in the {@code GScrollPane}'s viewport
	 * @param vsbPolicy
	 *            an integer that specifies the vertical scroll bar policy,
	 *            which is {@code ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER},
	 *            {@code ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS} or
	 *            {@code ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED}
	 * @param hsbPolicy
	 *            an integer that specifies the horizontal scroll bar policy,
	 *            which is
	 *            {@code ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER},
	 *            {@code ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS} or
	 *            {@code ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED}
	 */
	public GScrollPane(Component view, int vsbPolicy, int hsbPolicy) {
		this(view, vsbPolicy, hsbPolicy, null);
	}

	/**
	 * Instance for a {@code GScrollPane} to display the specified component and
	 * scroll bar policies,the specified component, which must be {@code null}
	 * or an instance of a {@code javax.swing.JComponent}.
	 * 
	 * @param view
	 *            the component to display in the {@code GScrollPane}'s viewport
	 * @param vsbPolicy
	 *            an integer that specifies the vertical scroll bar policy,
	 *            which is {@code ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER},
	 *            {@code ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS} or
	 *            {@code ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED}
	 * @param hsbPolicy
	 *            an integer that specifies the horizontal scroll bar policy,
	 *            which is
	 *            {@code ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER},
	 *            {@code ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS} or
	 *            {@code ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED}
	 * @param config
	 *            {@link GScrollPaneConfig}
	 */
	public GScrollPane(Component view, int vsbPolicy, int hsbPolicy,
			GScrollPaneConfig config) {
		super(view, vsbPolicy, hsbPolicy);
		initialize(config);
	}

	/**
	 * Generate a {@link GScrollBarUI}.
	 * 
	 * @return a new instance of {@code GScrollBarUI}
	 */
	protected GScrollBarUI instanceGScrollBarUI() {
		return new GScrollBarUI();
	}

	/*
	 * Initialize this {@code GScrollPane}.
	 */
	private void initialize(GScrollPaneConfig config) {
		// Left non-opaque so that paintComponent, which fills the background itself, decides what
		// shows behind the viewport.
		setOpaque(false);

		JScrollBar vScrollBar = getVerticalScrollBar();
		JScrollBar hScrollBar = getHorizontalScrollBar();
		// Each bar gets its own UI instance; the casts to GScrollBarUI below depend on this and on
		// instanceGScrollBarUI returning that type.
		vScrollBar.setUI(instanceGScrollBarUI());
		hScrollBar.setUI(instanceGScrollBarUI());

		// A null config keeps the default look of GScrollBarUI. All four arrow buttons take their
		// border colour from getVSBDBtnBorderColor.
		if (config != null) {
			((GScrollBarUI) vScrollBar.getUI()).setTrackColor(config
					.getVSBTrackColor());
			((GScrollBarUI) vScrollBar.getUI()).setTrackHighlight(config
					.getVSBTrackHighlight());

			((GScrollBarUI) hScrollBar.getUI()).setTrackColor(config
					.getHSBTrackColor());
			((GScrollBarUI) hScrollBar.getUI()).setTrackHighlight(config
					.getHSBTrackHighlight());

			((GScrollBarUI) vScrollBar.getUI()).getDecreaseButton().setBorder(
					BorderFactory.createLineBorder(config
							.getVSBDBtnBorderColor()));
			((GScrollBarUI) vScrollBar.getUI()).getIncreaseButton().setBorder(
					BorderFactory.createLineBorder(config
							.getVSBDBtnBorderColor()));
			
			((GScrollBarUI) hScrollBar.getUI()).getDecreaseButton().setBorder(
					BorderFactory.createLineBorder(config
							.getVSBDBtnBorderColor()));
			((GScrollBarUI) hScrollBar.getUI()).getIncreaseButton().setBorder(
					BorderFactory.createLineBorder(config
							.getVSBDBtnBorderColor()));
			
		}

		// The listener is added only if a GTable is already the view at construction; a table set
		// later through setViewportView does not get it.
		if (getViewport() != null) {
			getViewport().setBackground(getBackground());

			// Forward popup triggers on the pane itself to the table view.
			if (getViewport().getView() != null
					&& getViewport().getView() instanceof GTable) {
				addMouseListener(new MouseListener() {

					@Override
					public void mouseClicked(MouseEvent e) {

					}

					private boolean popupTrigger(MouseEvent mouseEvent) {
						if (mouseEvent.isPopupTrigger()) {
							// Only popup triggers raised on the pane itself, such as a click in
							// the empty area below the rows, are converted into table coordinates
							// and passed on.
							if (mouseEvent.getSource().equals(GScrollPane.this)) {
								((GTable) getViewport().getView())
										.popupTrigger(SwingUtilities.convertMouseEvent(
												GScrollPane.this, mouseEvent,
												getViewport().getView()));
							}
							// Returns true for any popup trigger, whatever its source; both
							// callers ignore the result.
							return true;
						}
						return false;
					}
					
					@Override
					public void mousePressed(MouseEvent e) {
						// Popup triggers fire on press on some platforms and on release on others,
						// so both events are checked.
						if (popupTrigger(e)) {
						}
					}

					@Override
					public void mouseReleased(MouseEvent e) {
						if (popupTrigger(e)) {
						}
					}

					@Override
					public void mouseEntered(MouseEvent e) {

					}

					@Override
					public void mouseExited(MouseEvent e) {

					}
				});
			}
		}
	}

	@Override
	protected JViewport createViewport() {
		JViewport newViewport = new JViewport() {

			private int scrollModeSave;

			/*
			 * Save scroll mode when scroll to visible, after then reset to
			 * original mode.
			 */
			@Override
			public void scrollRectToVisible(Rectangle contentRect) {
				// Scrolling can change the viewport's scroll mode, so the mode is saved and
				// restored around the scroll.
				scrollModeSave = getScrollMode();
				super.scrollRectToVisible(contentRect);
				setScrollMode(scrollModeSave);
			}
		};

		newViewport.setOpaque(false);
		return newViewport;
	}

	@Override
	public JScrollBar createVerticalScrollBar() {
		JScrollBar vScrollBar = new ScrollBar(
				JScrollBar.VERTICAL) {

			private int scrollModeSave;

			@Override
			public void setValue(int newValue) {
				// Save viewport ScrollMode.
				scrollModeSave = viewport.getScrollMode();
				super.setValue(newValue);
				// Reset viewport ScrollMode.
				viewport.setScrollMode(scrollModeSave);
			}
		};
		vScrollBar.setOpaque(false);
		// A unit increment of 10 pixels per arrow click or wheel step.
		vScrollBar.setUnitIncrement(DEFAULT_UNIT_INCREMENT);
		return vScrollBar;
	}

	@Override
	public JScrollBar createHorizontalScrollBar() {
		JScrollBar hScrollBar = new ScrollBar(
				JScrollBar.HORIZONTAL) {

			private int scrollModeSave;

			@Override
			public void setValue(int newValue) {
				// Save viewport ScrollMode.
				scrollModeSave = viewport.getScrollMode();
				super.setValue(newValue);
				// Reset viewport ScrollMode.
				viewport.setScrollMode(scrollModeSave);
			}
		};
		hScrollBar.setOpaque(false);
		hScrollBar.setUnitIncrement(DEFAULT_UNIT_INCREMENT);
		return hScrollBar;
	}

	/**
	 * Sets the scroll pane's client, and adds it in the center of the scroll
	 * pane.
	 * 
	 * @param view
	 *            the component to add
	 */
	public void setViewportView(Component view) {
		super.setViewportView(view);
		// Only tables and trees take over the pane's background and border, and applyViewStyle
		// moves the view's border onto the pane.
		if (view != null && (view instanceof GTable || view instanceof GTree)) {
			applyViewStyle();
		}
	}

	/**
	 * Apply the view style.
	 */
	public GScrollPane applyViewStyle() {
		Component view = null;
		// The view's border is moved to the pane and then cleared on the view, so it is drawn
		// once. Calling this again moves the now-null border and removes the pane's border.
		if (viewport != null && (view = viewport.getView()) != null) {
			setBackground(view.getBackground());
			if (view instanceof JComponent) {
				// After this, paint uses the off-screen path only if the moved border is a
				// GComponent.LineBorder.
				setBorder(((JComponent) view).getBorder());
				((JComponent) view).setBorder(null);
			}
		}
		return this;
	}

	/**
	 * @return the bufferImage
	 */
	public BufferedImage getBufferImage() {
		return bufferImage;
	}

	/**
	 * @param bufferImage
	 *            the bufferImage to set
	 */
	public void setBufferImage(BufferedImage bufferImage) {
		this.bufferImage = bufferImage;
	}

	/**
	 * Reset buffer image.
	 */
	public void resetBufferImage() {
		// Calling this again, or calling it before anything was painted, does nothing.
		if (bufferImage == null) {
			return;
		}

		bufferImage.flush();
		bufferImage = null;
	}

	/**
	 * Left empty because paint draws the border itself onto the buffer, on top of the children.
	 */
	@Override
	protected void paintBorder(Graphics g) {
	}

	@Override
	protected void paintComponent(Graphics g) {
		Color bg = getBackground();
		if (bg == null) {
			super.paintComponent(g);
			return;
		}

		// The background is filled by hand because the pane is non-opaque and Swing would not
		// clear it.
		g.setColor(bg);
		g.fillRect(0, 0, getWidth(), getHeight());

		super.paintComponent(g);
	}

	@Override
	public void paint(Graphics g) {
		Border border = getBorder();
		// The buffer path is used only when the border, or the outside part of a compound border,
		// is a GComponent.LineBorder.
		if (border != null
				&& (border instanceof GComponent.LineBorder || (border instanceof CompoundBorder
						&& ((CompoundBorder) border).getOutsideBorder() != null && (((CompoundBorder) border)
						.getOutsideBorder() instanceof GComponent.LineBorder)))) {
			bufferImage = GComponent.GetBufferedImageFromHeap(this,
					getWidth(), getHeight());
			if (bufferImage == null) {
				// If no image is available, nothing is painted in this pass, neither the children
				// nor the border.
				return;
			}
			Graphics2D g2D = bufferImage.createGraphics();
			g2D.setRenderingHints(GComponent.RenderingHints);

			// Clear image.
			Composite oldComposite = g2D.getComposite();
			// The Clear composite erases any pixels left in the reused image to full transparency.
			g2D.setComposite(AlphaComposite.Clear);
			g2D.fillRect(0, 0, getWidth(), getHeight());
			g2D.setComposite(oldComposite);

			// Set old clip.
			g2D.setClip(g.getClip());
			super.paint(g2D);

			// The border is painted after the children so it stays on top of the viewport content.
			border.paintBorder(this, g2D, 0, 0, getWidth(), getHeight());
			g2D.dispose();

			g.drawImage(bufferImage, 0, 0, null);
		} else {
			super.paint(g);
		}
	}

}
