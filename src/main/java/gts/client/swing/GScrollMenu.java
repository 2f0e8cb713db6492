/*
 * Menu whose items live in a GScrollPopupMenu limited to a row count, 15 by default, instead of
 * the standard JMenu popup. Adding, removing, separators, child lookup, sub-elements and
 * orientation changes are all routed to that popup. Menu child indexes are offset by one from the
 * popup's children. Painting uses a class-wide transparent off-screen buffer and draws the border
 * on top of the content.
 */
package gts.client.swing;

import java.awt.AlphaComposite;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.UIManager;
import javax.swing.plaf.PopupMenuUI;

public class GScrollMenu extends JMenu {		
	
	/**
	 * Null while the super constructor and init run, so overrides reached from them must check it.
	 */
	GScrollPopupMenu scrollPopupMenu;
	
	private static BufferedImage BufferImage;
	
	public GScrollMenu(String s) {
		this(s, 15);
	}
	
	public GScrollMenu(String s, int rowCount) {
		super();
		// init calls updateUI before scrollPopupMenu exists. The popup is then created, given this
		// menu as its invoker, and attached to JMenu's window listener through the inherited
		// popupListener field.
		init(s, null);
		scrollPopupMenu = new GScrollPopupMenu(rowCount);
		scrollPopupMenu.setInvoker(this);
		popupListener = createWinListener(scrollPopupMenu);
	}
	
	@Override
	public void updateUI() {		
		super.updateUI();
		setOpaque(false);
		if (scrollPopupMenu != null)
			scrollPopupMenu.setUI((PopupMenuUI)UIManager.getUI(scrollPopupMenu));
	}
	
	@Override
	public boolean isPopupMenuVisible() {
		return scrollPopupMenu.isVisible();
	}

	@Override
	public void setMenuLocation(int x, int y) {
		super.setMenuLocation(x, y);		
		scrollPopupMenu.setLocation(x, y);		
	}

	@Override
	public Component add(Component c) {		
		return scrollPopupMenu.add(c);
	}

	@Override
	public JMenuItem add(String s) {		
		return scrollPopupMenu.add(s);
	}

	@Override
	public JMenuItem add(JMenuItem menuItem) {		
		return scrollPopupMenu.add(menuItem);
	}

	@Override
	public void removeAll() {
		scrollPopupMenu.removeAll();
	}

	@Override
	public void addSeparator() {
		scrollPopupMenu.addSeparator();
	}

	public int getRowCount() {
		return scrollPopupMenu.getRowCount();
	}
	
	@Override
	public int getMenuComponentCount() {
		// Popup child 0 is not counted as a menu component, so menu index n maps to popup child n
		// + 1.
		return scrollPopupMenu.getComponentCount() - 1;
	}

	@Override
	public Component getMenuComponent(int n) {
		return scrollPopupMenu.getComponent(n + 1);
	}

	@Override
	public Component[] getMenuComponents() {
		return scrollPopupMenu.getComponents();
	}
	
	@Override
	public JPopupMenu getPopupMenu() {
		return (JPopupMenu) scrollPopupMenu;
	}

	@Override
	public MenuElement[] getSubElements() {
		return new MenuElement[] { scrollPopupMenu };
	}

	@Override
	public void applyComponentOrientation(ComponentOrientation o) {
		super.applyComponentOrientation(o);
		int ncomponents = this.getMenuComponentCount();
		for (int i = 0; i < ncomponents; ++i) {
			getMenuComponent(i).applyComponentOrientation(o);
		}
		scrollPopupMenu.setComponentOrientation(o);
	}

	@Override
	public void setComponentOrientation(ComponentOrientation o) {
		super.setComponentOrientation(o);
		scrollPopupMenu.setComponentOrientation(o);
	}
	
	@Override
	protected void paintBorder(Graphics g) {}
	
	@Override
	public void paint(Graphics g) {
		if (BufferImage == null ||
			BufferImage.getWidth() != this.getWidth() ||
			BufferImage.getHeight() != this.getHeight()) {	
			// A BufferedImage needs positive dimensions, so nothing is painted at zero size.
			if (this.getWidth() <= 0 || this.getHeight() <= 0) return;
			if (BufferImage != null) BufferImage.flush();
			BufferImage = new BufferedImage(this.getWidth(), this.getHeight(), BufferedImage.TYPE_INT_ARGB);
		}
		Graphics2D g2D = BufferImage.createGraphics();
		g2D.setRenderingHints(GComponent.RenderingHints);
		Composite composite = g2D.getComposite();
		g2D.setComposite(AlphaComposite.Clear);
		g2D.fillRect(0, 0, this.getWidth(), this.getHeight());
		g2D.setComposite(composite);
		g2D.setClip(g.getClip());		
		super.paint(g2D);			
		super.paintBorder(g2D);
		g2D.dispose();
		g.drawImage(BufferImage, 0, 0, null);
	}
	
}
