/*
 * Builds the header shown for one tab of GTabbedPane: a label that fades out an overlong title, a
 * stretching spacer, and, for closable tabs, a painted cross plus a popup menu to close this tab,
 * the other tabs or all closable tabs. Mouse events that do not belong to the cross are converted
 * and re-dispatched to the owning pane, so pressing or clicking the header still reaches it. A
 * counted loader indicator can replace the cross while work runs, and the request can be passed up
 * to enclosing tabbed panes. Closing destroys the content if it supports GDestroy, removes the tab
 * and then notifies the listener given at construction.
 */
package gts.client.swing.gtabbedpane;

import gts.client.swing.GComponent;
import gts.client.swing.GDestroy;
import gts.client.swing.GLabel;
import gts.client.swing.GLoader;
import gts.client.swing.GPopupMenu;
import gts.client.swing.GSpaceComponent;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.View;

public class GTabbedPaneTab extends GComponent implements MouseListener, ActionListener {
	
	public final static String ACTION_CLOSE_TAB = "ACTION_CLOSE_TAB";
	private final static String ACTION_CLOSE_OTHERS_TAB = "ACTION_CLOSE_OTHERS_TAB";
	private final static String ACTION_CLOSE_ALL_TAB = "ACTION_CLOSE_ALL_TAB";
	
	private static Font Font = UIManager.getFont("TabbedPane.font");
	private static Color Foreground = UIManager.getColor("TabbedPane.foreground");
	
	private static Color ColorBorderHoverClosePanel = UIManager.getColor("GTabbedPaneTab.closePanel.hoverBorderColor");

	/**
	 * Shared by the close cross of every tab; it is recreated only when a cross is wider or taller
	 * than the current image, so it never shrinks.
	 */
	private static BufferedImage BufferedImageForClosePanel;
	
	private String title;
	private GLabel label;
	private GLoader gLoader;
	/**
	 * Number of setVisibleGLoader(true) calls not yet matched by a false call; the loader stays
	 * while the count is above zero.
	 */
	private int gLoaderCounter;
	private GComponent closePanel;
	private boolean closeButton;
	private GTabbedPane parent;
	private ActionListener listener;
	/**
	 * Index of this tab in the parent, read again from the parent before each close; -1 until
	 * then.
	 */
	private int indexTab = -1;
	/**
	 * Kept after layout, when it points at the cross cell, so the loader is later added to that
	 * same cell.
	 */
	private GridBagConstraints gbc;
	private JPopupMenu popup;
	
	/**
	 * Width limit for the label; when set, an HTML title at least this wide is pinned to this size
	 * and a narrower one returns to its natural size.
	 */
	private Dimension limitSizeLabel;

	public GTabbedPaneTab(String title, boolean closeButton, GTabbedPane parent, ActionListener listener) {
		super(new GridBagLayout(), false);
		this.title = title;
		this.closeButton = closeButton;
		this.parent = parent;
		this.listener = listener;
		// Order matters: layoutComponents adds the label and cross that createComponents builds.
		createComponents();
		layoutComponents();
		initializeComponents();
	}

	@Override
	protected void createComponents() {
		super.createComponents();
		label = new GLabel(title) {

				@Override
				protected void paintSuper(Graphics g) {
					super.paintSuper(g);
					
					Dimension d = getPreferredSize();
					Graphics2D g2D = (Graphics2D) g;
					Object view = getClientProperty("html");
					// Fade out the end of a title that is wider than the label
					if (view!=null && view instanceof View) {
						// When the label's preferred width is below the title's full span, DstIn
						// with the gradient keeps the first four fifths opaque and fades the rest;
						// a width of 100 fades from x=80 to x=100.
						int w = (int) Math.ceil(((View) view).getPreferredSpan(View.X_AXIS));
						if (d.width<w) {
							g2D.setComposite(AlphaComposite.DstIn);
							g2D.setPaint(new GradientPaint(d.width*4/5, 0, new Color(0f,0f,0f,1f), d.width, 0, new Color(0,0,0,0)));
							g2D.fillRect(0, 0, d.width, d.height);
						}
					}
				}
				
			};
		label.setToolTipText(title);
		label.setHorizontalAlignment(SwingConstants.LEFT);
		if (Font != null)
			label.setFont(Font);
		if (Foreground != null)
			label.setForeground(Foreground);
		
		if (closeButton) {
			closePanel = new GComponent() {

					@Override
					public void paint(Graphics g) {
						// A zero-sized cross is skipped because no image of that size can be
						// created.
						if (BufferedImageForClosePanel == null || BufferedImageForClosePanel.getWidth() < getWidth() || BufferedImageForClosePanel.getHeight() < getHeight()) {
							if (getWidth() <= 0 || getHeight() <= 0)
								return;
							if (BufferedImageForClosePanel != null)
								BufferedImageForClosePanel.flush();
							BufferedImageForClosePanel = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);
						}
						Graphics2D g2D = BufferedImageForClosePanel.createGraphics();
						g2D.setRenderingHints(GComponent.RenderingHints);
						Composite composite = g2D.getComposite();
						g2D.setComposite(AlphaComposite.Clear);
						g2D.fillRect(0, 0, getWidth(), getHeight());
						g2D.setComposite(composite);
						g2D.setClip(g.getClip());
						g2D.setColor(Color.LIGHT_GRAY);
						// Two diagonals, inset by 3 pixels from each corner, form the cross.
						g2D.drawLine(3, 3, getWidth() - 4, getHeight() - 4);
						g2D.drawLine(getWidth() - 4, 3, 3, getHeight() - 4);
						paintBorder(g2D);
						g2D.dispose();
						g.drawImage(BufferedImageForClosePanel, 0, 0, null);
					}
					
				};
			closePanel.setToolTipText(GetResourceString("Close"));
			// The cross is a square 2 pixels shorter than the label's preferred height.
			closePanel.setPreferredSize(new Dimension(label.getPreferredSize().height - 2, label.getPreferredSize().height - 2));
			// Popup
			popup = new GPopupMenu();
			JMenuItem mi = popup.add(GetResourceString("CloseTab"));
			mi.setActionCommand(ACTION_CLOSE_TAB);
			mi.addActionListener(this);
			mi = popup.add(GetResourceString("CloseOtherTabs"));
			mi.setActionCommand(ACTION_CLOSE_OTHERS_TAB);
			mi.addActionListener(this);
			mi = popup.add(GetResourceString("CloseAllTabs"));
			mi.setActionCommand(ACTION_CLOSE_ALL_TAB);
			mi.addActionListener(this);
		}

		// This header listens on itself, on the label and, from layoutComponents, on the cross;
		// the handlers tell them apart by the event source.
		label.addMouseListener(this);
		addMouseListener(this);
	}

	@Override
	protected void layoutComponents() {
		super.layoutComponents();
		gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets = new Insets(0, 0, 0, 0);
		add(label, gbc);

		gbc.gridx++;
		// Only the spacer takes extra width, which pushes the cross to the right edge.
		gbc.weightx = 1;
		gbc.insets = new Insets(0, 0, 0, 0);
		add(new GSpaceComponent(), gbc);

		gbc.gridx++;
		gbc.weightx = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.CENTER;
		// The cross keeps its natural size, centred, with a 5-pixel gap to its left.
		gbc.insets = new Insets(0, 5, 0, 0);
		if (closeButton) {
			add(closePanel, gbc);
			closePanel.addMouseListener(this);
		}
	}

	public int getIndexTab() {
		return indexTab;
	}

	public boolean isCloseButton() {
		return closeButton;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand() == null || e.getActionCommand().isEmpty())
			return;
		switch (e.getActionCommand()) {
			case ACTION_CLOSE_TAB:
				closeTab();
				break;
			case ACTION_CLOSE_OTHERS_TAB: {
				// The scan restarts from the first tab after each close because removing a tab
				// shifts the indices, and this tab's own index is re-read on each pass for the
				// same reason. The loop ends once only this tab and tabs without a close button
				// remain.
				while (true) {
					indexTab = parent.indexOfTabComponent(this);
					int indexClosedTab = -1;
					for (int i = 0; i < parent.getTabCount(); i++) {
						GTabbedPaneTab tabbedPaneTab = parent.getTabComponentAt(i);
						if (tabbedPaneTab.closeButton && i != indexTab) {
							indexClosedTab = i;
							break;
						}
					}
					if (indexClosedTab == -1)
						break;
					parent.getTabComponentAt(indexClosedTab).closeTab();
				}
				break;
			}
			case ACTION_CLOSE_ALL_TAB: {
				// Unlike the previous case, this tab is closed too; the loop ends when no closable
				// tab is left.
				indexTab = parent.indexOfTabComponent(this);
				while (true) {
					int indexClosedTab = -1;
					for (int i = 0; i < parent.getTabCount(); i++) {
						GTabbedPaneTab tabbedPaneTab = parent.getTabComponentAt(i);
						if (tabbedPaneTab.closeButton) {
							indexClosedTab = i;
							break;
						}
					}
					if (indexClosedTab == -1)
						break;
					parent.getTabComponentAt(indexClosedTab).closeTab();
				}
				break;
			}
		}
	}
	
	@Override
	public void setFont(Font font) {
		super.setFont(font);
		label.setFont(font);
	}
	
	public JLabel getLabel() {
		return label;
	}

	public void setTitle(String title) {
		this.label.setText(title);
		this.label.setToolTipText(title);
		inittializeTitleSize();
	}

	/**
	 * Only HTML titles with a limit set are affected: with a limit of 150, a title spanning 180 is
	 * pinned to 150, while one spanning 120 returns to its natural size. A plain-text title leaves
	 * the label size as it was, and the cross is always resized to follow the label's height.
	 */
	private void inittializeTitleSize() {
		View view = (View) label.getClientProperty("html");
		if (view != null && limitSizeLabel != null && (int) Math.ceil(view.getPreferredSpan(View.X_AXIS)) >= limitSizeLabel.width)
			label.setPreferredSize(limitSizeLabel);
		else if (view != null && limitSizeLabel != null && (int) Math.ceil(view.getPreferredSpan(View.X_AXIS)) < limitSizeLabel.width)
			label.setPreferredSize(null);
		if (closePanel != null)
			closePanel.setPreferredSize(new Dimension(label.getPreferredSize().height - 2, label.getPreferredSize().height - 2));
	}
	
	public Dimension getLimitSizeLabel() {
		return limitSizeLabel;
	}

	public void setLimitSizeLabel(Dimension limitSizeLabel) {
		this.limitSizeLabel = limitSizeLabel;
		inittializeTitleSize();
	}

	public void setVisibleGLoader(boolean b) {
		setVisibleGLoader(b, false);
	}
	
	/**
	 * Requests nest: each true increments the counter and each false decrements it, and the loader
	 * is removed only when the count drops to zero or below; true, true, false leaves it shown
	 * with a count of 1.
	 */
	public synchronized void setVisibleGLoader(boolean b, boolean toParent) {
		if (b) {
			if (gLoader == null) {
				gLoader = new GLoader(14, GComponent.RoundTo(1.75, 2), Foreground, Color.DARK_GRAY);
				gLoader.setVisible(true);
				add(gLoader, gbc);
				revalidate();
			}
			gLoaderCounter++;
		} else {
			gLoaderCounter--;
			if (!(gLoader==null || gLoaderCounter > 0)) {
				remove(gLoader);
				gLoader.destroy();
				gLoader = null;
				revalidate();
			}
		}
		// The cross is hidden while loader requests are active and comes back only after the
		// loader has been removed.
		if (closePanel != null) {
			if (b)
				closePanel.setVisible(false);
			else if (gLoader == null)
				closePanel.setVisible(closeButton);
		}
		// Climbs the ancestors of the pane; at the first enclosing GTabbedPane that holds the
		// climbed component as a tab, that tab's header takes the same request with toParent set,
		// which continues the climb from there. If the component is not a tab there, the climb
		// stops; if reaching the header throws, the climb carries on upward.
		if (toParent) {
			Component component = parent;
			Component parentComponent;
			while(component!=null && (parentComponent = component.getParent()) != null) {
				if (parentComponent instanceof GTabbedPane) {
					int index = ((GTabbedPane) parentComponent).indexOfComponent(component);
					if (index<0)
						break;
					try {
						((GTabbedPane) parentComponent).getTabComponentAt(index).setVisibleGLoader(b, true);
					} catch (Exception e) {
						// Cannot find tabTab
						component = parentComponent;
						continue;
					}
					break;
				} else {
					component = parentComponent;
				}
			}
		}
	}
	
	// Wybiera zakładkę i wywoła wszytkie zdarzenia
	
	@Override
	public void mouseClicked(MouseEvent e) {
		// Close tab
		if (closePanel != null && e.getSource().equals(closePanel)) {
			closeTab();
		} else {
			// The event is converted to the pane's coordinates before dispatch, so the pane
			// receives positions in its own space.
			parent.dispatchEvent(SwingUtilities.convertMouseEvent(this, e, parent));
		}
	}
	
	public void closeTab() {
		if (!closeButton)
			return;
		// The index is looked up at close time because earlier tabs may have been removed. The
		// content is destroyed before removal, and the listener is told only after the tab is
		// gone, with this header as the source.
		indexTab = parent.indexOfTabComponent(this);
		Component c = parent.getComponentAt(indexTab);
		if (c instanceof GDestroy)
			((GDestroy) c).destroy();
		parent.removeTabAt(indexTab);
		if (listener != null)
			listener.actionPerformed(new ActionEvent(this, 0, ACTION_CLOSE_TAB));
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		// Podswietlenie (wydluzone) klawisza zamkniecia zakladki
		if (e.getSource().equals(this) || e.getSource().equals(label)) {
			parent.dispatchEvent(SwingUtilities.convertMouseEvent(this, e, parent));
		} else if (closePanel != null && e.getSource().equals(closePanel)) {
			// While the pointer is over the cross it has a 4-pixel border in the look-and-feel
			// colour, or in white when that colour is undefined.
			closePanel.setBorder(new LineBorder(ColorBorderHoverClosePanel != null ? ColorBorderHoverClosePanel : Color.WHITE, 4));
		}
	}

	@Override
	public void mouseExited(MouseEvent e) {
		// Przywrocenie klawisza zamkniecia zakladki
		if (e.getSource().equals(this) || e.getSource().equals(label)) {
			parent.dispatchEvent(SwingUtilities.convertMouseEvent(this, e, parent));
		} else if (closePanel != null && e.getSource().equals(closePanel)) {
			closePanel.setBorder(null);
		}
	}

	// Managers popup
	private boolean popupTrigger(MouseEvent e) {
		if (e.isPopupTrigger()) {
			// The menu opens 2 pixels below and right of the pointer, only for triggers on the
			// header or its label and only on closable tabs; every trigger returns true, so the
			// press or release is not forwarded.
			if (!(!e.getSource().equals(this) && !e.getSource().equals(label)) && popup != null) {
				popup.show(this, e.getX() + 2, e.getY() + 2);
			}
			return true;
		}
		return false;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		// Both press and release check for the popup trigger because platforms differ in which of
		// them reports it.
		if (popupTrigger(e))
			return;
		// Presses on the cross stay local, and everything else goes to the pane.
		if (closePanel == null || !e.getSource().equals(closePanel))
			parent.dispatchEvent(SwingUtilities.convertMouseEvent(this, e, parent));
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		if (popupTrigger(e))
			return;
		if (closePanel == null || !e.getSource().equals(closePanel))
			parent.dispatchEvent(SwingUtilities.convertMouseEvent(this, e, parent));
	}

}
