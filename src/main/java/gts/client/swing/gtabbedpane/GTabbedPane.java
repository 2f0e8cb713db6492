/*
 * Extends the Swing tabbed pane so that each tab added through its add overloads gets a
 * GTabbedPaneTab header, which may be closable, and the pane paints itself through an off-screen
 * image that is cleared to transparent first. Every add overload funnels into the five-argument
 * version. That version inserts the tab, attaches the header and, by reflection, hands the header
 * to the content component. A mouse-wheel listener on the scrolling tab strip fires the UI's arrow
 * buttons, and destroy passes the request to every tab's content and header.
 */
package gts.client.swing.gtabbedpane;

import gts.client.swing.GArrowButton;
import gts.client.swing.GComponent;
import gts.client.swing.GDestroy;
import gts.client.swing.GScrollPane;
import gts.client.swing.GToolTip;
import gts.client.swing.gtable.GTable;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JToolTip;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

public class GTabbedPane extends JTabbedPane implements GDestroy, AncestorListener {

	private static Color TabbedPaneSelectedColor = UIManager.getColor("TabbedPane.selected");
	
	/**
	 * Off-screen image that paint draws into; it is fetched anew on each paint and can be released
	 * with resetBufferImage.
	 */
	protected BufferedImage bufferImage;

	public GTabbedPane() {
		this(JTabbedPane.TOP);
	}

	public GTabbedPane(int tabPlacement) {
		this(tabPlacement, JTabbedPane.SCROLL_TAB_LAYOUT);
	}

	public GTabbedPane(int tabPlacement, int tabLayoutPolicy) {
		super(tabPlacement, tabLayoutPolicy);
		// The custom UI is installed before the child scan below, because the viewport that holds
		// a scrolling tab strip is created by the UI.
		setUI(new GTabbedPaneUI());
		setOpaque(false);
		setFocusable(false);

		// Looks for a viewport whose view is a panel, which is the scrollable tab strip, and
		// attaches one wheel listener to it; the break stops after the first match, and if no such
		// child exists no listener is added.
		Component[] components = getComponents();
		for (Component component : components) {
			if (!(component instanceof JViewport))
				continue;
			component = ((JViewport) component).getView();
			if (!(component instanceof JPanel))
				continue;
			component.addMouseWheelListener(new MouseAdapter() {

					@Override
					public void mouseWheelMoved(MouseWheelEvent e) {
						GArrowButton arrowButton;
						// Positive units scroll forward through the EAST button, or through SOUTH
						// when no EAST button is mapped; the button is fired only when it exists
						// and is visible.
						if (e.getUnitsToScroll()>0) {
							arrowButton = ((GTabbedPaneUI) getUI()).getScrollButtonsMap().get(SwingConstants.EAST);
							if (arrowButton==null)
								arrowButton = ((GTabbedPaneUI) getUI()).getScrollButtonsMap().get(SwingConstants.SOUTH);
							if (arrowButton!=null && arrowButton.isVisible())
								// Specjalna wersja metody
								arrowButton.superFireActionPerformed(new ActionEvent(arrowButton, 0, ""));
						} else {
							// Zero or negative units scroll backward through WEST, or through
							// NORTH when no WEST button is mapped; a wheel event reporting 0 units
							// therefore goes this way.
							arrowButton = ((GTabbedPaneUI) getUI()).getScrollButtonsMap().get(SwingConstants.WEST);
							if (arrowButton==null)
								arrowButton = ((GTabbedPaneUI) getUI()).getScrollButtonsMap().get(SwingConstants.NORTH);
							if (arrowButton!=null && arrowButton.isVisible())
								// Specjalna wersja metody
								arrowButton.superFireActionPerformed(new ActionEvent(arrowButton, 0, ""));
						}
					}
				});
			break;
		}
		
		addAncestorListener(this);
	}

	@Override
	public GTabbedPaneTab add(String title, Component component) {
		return add(title, component, false, null);
	}

	public GTabbedPaneTab add(String title, Component component, int index) {
		// Too large an index is clamped to the tab count, so it appends; with 3 tabs, index 9
		// inserts at 3. A negative index is passed on unchanged.
		return add(title, component, false, null, Math.min(index, getTabCount()));
	}
	
	public GTabbedPaneTab add(String title, Component component, boolean isCloseButton, ActionListener listener) {
		return add(title, component, isCloseButton, listener, getTabCount());
	}

	public GTabbedPaneTab add(String title, Component component, boolean isCloseButton, ActionListener listener, int index) {
		if (component instanceof JComponent) {
			if (component instanceof GScrollPane && ((GScrollPane) component).getViewport() != null && !(((GScrollPane) component).getViewport().getView() instanceof GTable))
				;
		}
		// Inserted with no icon or tooltip, since the header component set below takes over the
		// title display.
		super.insertTab(title, null, component, null, index);
		GTabbedPaneTab tabbedPaneTab = new GTabbedPaneTab(title, isCloseButton, this, listener);
		setTabComponentAt(indexOfComponent(component), tabbedPaneTab);
		// Components may define setTabTabbedPane(GTabbedPaneTab) to receive their tab
		try {
			// getMethod finds only public methods, and every exception, including a missing
			// method, is swallowed, so content without the hook is added normally.
			component.getClass().getMethod("setTabTabbedPane", GTabbedPaneTab.class).invoke(component, tabbedPaneTab);
		} catch (Exception e) {
		}
		return tabbedPaneTab;
	}

	@Override
	public GTabbedPaneTab getTabComponentAt(int index) {
		// The cast holds for headers set by add; an index with no header component returns null.
		return (GTabbedPaneTab) super.getTabComponentAt(index);
	}

	// Zeby zapobiec falszywej informacji JTabbedPane ze komponent bedzie
	// zajmowal wiecej miejsca niz w rzeczywisytości
	@Override
	public Dimension getPreferredSize() {
		// The reported height is at least the current height; a preferred height of 120 with an
		// actual height of 200 reports 200. When the two differ, the result also becomes the
		// minimum size and a revalidation is queued.
		Dimension preferredSize = super.getPreferredSize();
		Dimension size = super.getSize();
		if (preferredSize.height != size.height) {
			preferredSize.height = Math.max(preferredSize.height, size.height);
			setMinimumSize(preferredSize);
			revalidate();
		}
		return preferredSize;
	}

	@Override
	public void ancestorAdded(AncestorEvent event) {
	}

	@Override
	public void ancestorRemoved(AncestorEvent event) {
	}

	@Override
	public void ancestorMoved(AncestorEvent event) {
	}

	@Override
	public JToolTip createToolTip() {
		return new GToolTip();
	}
	
	public BufferedImage getBufferImage() {
		return bufferImage;
	}

	public void setBufferImage(BufferedImage bufferImage) {
		this.bufferImage = bufferImage;
	}
	
	public void resetBufferImage() {
		if (bufferImage == null)
			return;
		bufferImage.flush();
		bufferImage = null;
	}

	@Override
	public void paint(Graphics g) {
		// When the helper yields no image, nothing is painted at all.
		bufferImage = GComponent.GetBufferedImageFromHeap(this, getWidth(), getHeight());
		if (bufferImage==null)
			return;
		Graphics2D g2D = bufferImage.createGraphics();
		g2D.addRenderingHints(GComponent.RenderingHints);
		Composite composite = g2D.getComposite();
		// Clearing with AlphaComposite.Clear makes every pixel transparent, so whatever the image
		// held before is wiped and areas the superclass leaves unpainted stay see-through.
		g2D.setComposite(AlphaComposite.Clear);
		g2D.fillRect(0, 0, getWidth(), getHeight());
		g2D.setComposite(composite);
		// Copying the caller's clip keeps the superclass to the area actually being repainted.
		g2D.setClip(g.getClip());
		super.paint(g2D);
		g2D.dispose();
		g.drawImage(bufferImage, 0, 0, null);
	}

	@Override
	public void destroy() {
		// Content and header are each destroyed when they implement GDestroy; the tabs themselves
		// stay in the pane.
		if (getTabCount()>0) {
			for(int i=0; i<getTabCount(); i++) {
				Component c = getComponentAt(i);
				if (c instanceof GDestroy)
					((GDestroy) c).destroy();
				c = getTabComponentAt(i);
				if (c instanceof GDestroy)
					((GDestroy) c).destroy();
			}
		}
	}
	
}
