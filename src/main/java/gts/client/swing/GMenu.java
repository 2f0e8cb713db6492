/*
 * Shows a list of strings as a floating menu that is drawn translucent until the pointer enters it
 * and hides itself once the pointer leaves its bounds. setElements installs a MenuListModel over
 * the caller's rows and resizes the menu to fit the widest label and at most heightMax pixels of
 * height. setPosition and getPosotion move and read the single selection. paint renders everything
 * into a static off-screen image shared by all GMenu instances and copies it to the screen, using
 * ALPHA_95 while transparent is set; the mouse handlers switch that flag.
 */
package gts.client.swing;

import gts.client.swing.gcombo.GComboBoxListCellRenderer;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractListModel;
import javax.swing.JList;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Всплывающие меню
 */

public class GMenu extends GComponent
	implements ListSelectionListener, PropertyChangeListener, MouseListener {
	/**
	 * These look-and-feel values are read once, when the class loads. If either selection colour
	 * is null, createComponents falls back to the renderer's own defaults.
	 */
	private static Border Border = UIManager.getBorder("GMenu.border");
	private static Font Font = UIManager.getFont("GMenu.font");
	private static Color Background = UIManager.getColor("GMenu.background");
	private static Color Foreground = UIManager.getColor("GMenu.foreground");
	private static Color BackgroundSelection = UIManager.getColor("GMenu.selectionBackground");
	private static Color ForegroundSelection = UIManager.getColor("GMenu.selectionForeground");

	private JList menuList;
	private GScrollPane scrollPane;
	private int heightMax;
	/**
	 * Stays true while the pointer is outside the menu. While it is true, paint draws the buffered
	 * image with ALPHA_95 instead of at full opacity.
	 */
	private boolean transparent;
	
	/**
	 * Shared by every GMenu and rebuilt in paint whenever its size differs from the menu being
	 * painted.
	 */
	private static BufferedImage BufferedImage;

	public GMenu(int hegihtMax) {
		super(new BorderLayout());
		
		heightMax = hegihtMax;
		transparent = true;

		setBorder(Border);
		setBackground(Background);
		setVisible(false);
	}

	@Override
	protected void createComponents() {
		super.createComponents();
		
		menuList = new JList();
		menuList.setOpaque(false);
		menuList.setBackground(null);
		menuList.setFocusable(false);
		menuList.setFont(Font);
		menuList.setForeground(Foreground);
		menuList.getSelectionModel().addListSelectionListener(this);
		// Every row is exactly 20 pixels tall, so the list's preferred height, which
		// initializeSize uses, grows by 20 per element.
		menuList.setFixedCellHeight(20);
		menuList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		if (BackgroundSelection != null && ForegroundSelection != null) {
		    menuList.setCellRenderer(new GComboBoxListCellRenderer(
	                BackgroundSelection, ForegroundSelection));
		} else {
	        menuList.setCellRenderer(new GComboBoxListCellRenderer());
		}

		scrollPane = new GScrollPane(menuList,
	                ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
	                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
	}
	
	@Override
	protected void layoutComponents() {
	    super.layoutComponents();
	    
		add(scrollPane, BorderLayout.CENTER);
	}

	@Override
	protected void initializeComponents() {
		super.initializeComponents();
		
		// Listening on the list, the scroll pane, its vertical bar and the menu itself means
		// entering any of them clears transparency. Moving from one of them into another is then
		// sorted out by the bounds test in mouseExited.
		menuList.addMouseListener(this);
		scrollPane.addMouseListener(this);
		scrollPane.getVerticalScrollBar().addMouseListener(this);
		addMouseListener(this);
	}
	
	/**
	 * Each row must hold at least two entries, because MenuListModel shows only the entry at index
	 * 1. The menu is resized at once to fit the new rows.
	 */
	public void setElements(Object[][] elements) {
		menuList.setModel(new MenuListModel(elements));
		initializeSize();
	}
	
	public void setPosition(int position) {
		// Внимание: Чтобы не было рекурсии!
		menuList.getSelectionModel().removeListSelectionListener(this);
		menuList.setSelectedIndex(position);
		menuList.getSelectionModel().addListSelectionListener(this);
	}

	public int getPosotion() {
	    return menuList.getSelectedIndex();
	}
	
	/**
	 * Width is the widest label plus the vertical scrollbar width plus 10 pixels; for example, a
	 * 90-pixel label with a 15-pixel bar gives 115. Height is the list's preferred height capped
	 * at heightMax. With 20-pixel rows and heightMax 150, ten rows (about 200) become 150 and
	 * scroll, while five rows give about 100.
	 */
	private void initializeSize() {
		int width = 0;
		MenuListModel lm = (MenuListModel)menuList.getModel();
		FontMetrics fm = getFontMetrics(menuList.getFont());

		for (int i = 0; i < lm.getSize(); i++) {
			int w = fm.stringWidth(lm.getElementAt(i).toString()) +
					scrollPane.getVerticalScrollBar().getWidth() + 10;
			if (width < w) width = w;
		}

		int realHeight = menuList.getPreferredSize().height; 
		if (realHeight > heightMax) {
			setSize(width, heightMax);
		} else {
			setSize(width, realHeight);
		}
	}
	
	// ListSelectionListener
	@Override
	public void valueChanged(ListSelectionEvent e) {
	}

	// PropertyChangeListener
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
	}
	
	private class MenuListModel extends AbstractListModel {
		private Object[][] elements = new Object[0][0];
		
		public MenuListModel(Object[][] elements) {
			this.elements = elements;
		}

		@Override
		public int getSize() {
			return elements.length;
		}

		@Override
		public Object getElementAt(int index) {
			return elements[index][1];
		}
	}
	
    /**
     * Left empty so that JComponent's normal border pass draws nothing. paint draws the border
     * itself on the buffer, after the children, so it lies over them.
     */
    @Override
    protected void paintBorder(Graphics g) {
    }
    
    @Override
    protected void paintComponent(Graphics g) {
        Color background = getBackground();
        if (background == null) {
        	super.paintComponent(g);
            return;
        }
        
        g.setColor(background);
        g.fillRect(0, 0, getWidth(), getHeight());
        
        super.paintComponent(g);
    }
    
    @Override
    public void paint(Graphics g) {
        // The buffer is rebuilt only when it is missing or the wrong size. A zero or negative
        // width or height returns without drawing, because a BufferedImage cannot be created at
        // that size.
        if (BufferedImage == null ||
        	BufferedImage.getWidth() != getWidth() ||
        	BufferedImage.getHeight() != getHeight()) {
    		// Этот если getWidth() или getHeight() равен 0
            if (getWidth() <= 0 || getHeight() <= 0) return;
            if (BufferedImage != null) BufferedImage.flush();
            int width = getWidth();
            int height = getHeight();
            BufferedImage image = BufferedImage;
            BufferedImage = new BufferedImage(width, height,
            		java.awt.image.BufferedImage.TYPE_INT_ARGB);
        }
        
        Graphics2D g2D = BufferedImage.createGraphics();
        g2D.setRenderingHints(RenderingHints);
        Composite composite = g2D.getComposite();
        // AlphaComposite.Clear makes every pixel fully transparent, so whatever an earlier paint
        // left in the shared buffer cannot show through.
        g2D.setComposite(AlphaComposite.Clear);
        g2D.fillRect(0, 0, getWidth(), getHeight());
        g2D.setComposite(composite);
        g2D.setClip(g.getClip());

        super.paint(g2D);
        super.paintBorder(g2D);
        
        g2D.dispose();

        g2D = ((Graphics2D)g);
        if (transparent) {
            g2D.setComposite(ALPHA_95); // Чтоб было не так жеско
        }
        g2D.drawImage(BufferedImage, 0, 0, null);
    }
    
    @Override
    public void mouseClicked(MouseEvent e) {
    }

    @Override
    public void mousePressed(MouseEvent e) {
    }

    @Override
    public void mouseReleased(MouseEvent e) {
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        transparent = false;
    	repaint();
    }

    @Override
    public void mouseExited(MouseEvent e) {
    	if (getParent() == null) return;
    	
        // The pointer is converted into the parent's coordinates and tested against the menu's
        // bounds. Leaving the list for its scrollbar stays inside and keeps the menu shown.
        // Leaving the bounds restores transparency and hides the menu.
        if (getBounds().contains(SwingUtilities.convertPoint(
        		e.getComponent(),
        		e.getPoint(), getParent()))) {
            return;
        }
        
		transparent = true;
        setVisible(false);
    }
}
