/*
 * Builds a floating panel with a title bar (optional icon, title, minimize and close buttons), a
 * corner resize grip, a text label and a body panel. A single mouse listener serves all of these
 * parts and tells them apart by event source. Pressing the title bar starts a drag that moves the
 * panel, the grip resizes it, and the buttons minimize, restore or close it. Position, size,
 * visibility and minimized state are stored as a comma-separated string under the component name
 * and read back by initialize. Each change fires a property event, and the whole panel is drawn
 * through an off-screen buffer that paint refreshes when its size no longer matches.
 */
package gts.client.swing;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.UIManager;
import javax.swing.border.Border;

public abstract class GFloatPanel extends GComponent implements MouseMotionListener, MouseListener {

	/**
	 * Fired through firePropertyChange with null values, except that the move start and end events
	 * carry the panel's on-screen location as the new value.
	 */
	public static final String PROP_OPEN_GPANEL = "PROP_OPEN_GPANEL";
	public static final String PROP_CLOSE_GPANEL = "PROP_CLOSE_GPANEL";
	public static final String PROP_START_MOVE_GPANEL = "PROP_START_MOVE_GPANEL";
	public static final String PROP_END_MOVE_GPANEL = "PROP_END_MOVE_GPANEL";
	public static final String PROP_START_CHANGE_SIZE_GPANEL = "PROP_START_CHANGE_SIZE_GPANEL";
	public static final String PROP_END_CHANGE_SIZE_GPANEL = "PROP_END_CHANGE_SIZE_GPANEL";

	/**
	 * Theme values read once from UIManager when the class loads; any of them may be null, and the
	 * code that uses them checks for that.
	 */
	public static Color Background = UIManager.getColor("GFloatPanel.background");
	public static Border Border = UIManager.getBorder("GFloatPanel.border");
	public static Color BackgroundTop = UIManager.getColor("GFloatPanel.topBackground");
	public static Color ForegroundTitle = UIManager.getColor("GFloatPanel.titleForeground");
	public static Font FontTitle = UIManager.getFont("GFloatPanel.titleFont");
	public static Color ColorBorderHoverMinimizePanel = UIManager.getColor("GFloatPanel.minimizePanel.hoverBorderColor");
	public static Color ColorBorderHoverClosePanel = UIManager.getColor("GFloatPanel.closePanel.hoverBorderColor");
	public static Color ForegroundText = UIManager.getColor("GFloatPanel.textForeground");
	public static Font FontText = UIManager.getFont("GFloatPanel.textFont");

	/**
	 * Scratch images shared by every instance; each grows when a button is larger than the current
	 * image and is cleared before every paint.
	 */
	private static BufferedImage BufferedImageForMinPanel;
	private static BufferedImage BufferedImageForClosePanel;
	
	private Image icon;
	private String title;
	private boolean visibleMinPanel;
	private boolean visibleClosePanel;
	private boolean visibleResizePanel;
	
	protected GComponent topPanel;
	private GImagePanel iconPanel;
	protected JLabel titleLabel;
	private GComponent minPanel;
	private GComponent closePanel;
	private GComponent resizePanel;
	private JLabel textLabel;
	
	protected GComponent bodyPanel;
	/**
	 * Set by minimize and cleared by maximize; isMinimized also requires the body to be hidden.
	 */
	private boolean minimized;

	private Point locationDefault;
	/**
	 * Full bounds from before minimizing; maximize restores them, and saveProperties writes them
	 * while minimized so the collapsed strip is never persisted.
	 */
	private Rectangle saveBounds;
	
	/**
	 * Press point in the coordinates of the component that was pressed; it stays null until the
	 * first press, and drags before that are ignored.
	 */
	private Point funcPoint;
	/**
	 * True only during a title drag or grip drag; while either flag is set the body panel skips
	 * painting.
	 */
	protected boolean move;
	private boolean resize;
	
	
	public GFloatPanel(String name) {
		this(name, false, false, false);
	}
	
	public GFloatPanel(String name, boolean visibleMinPanel, boolean visibleClosePanel, boolean visibleResizePanel) {
		this(name, "", visibleMinPanel, visibleClosePanel, visibleResizePanel);
	}
	
	public GFloatPanel(String name, String title, boolean visibleMinPanel, boolean visibleClosePanel, boolean visibleResizePanel) {
		this(name, null, title, visibleMinPanel, visibleClosePanel, visibleResizePanel);
	}
	
	public GFloatPanel(String name, Image icon, String title, boolean visibleMinPanel, boolean visibleClosePanel, boolean visibleResizePanel) {
		super(false);
		this.icon = icon;
		this.title = title;
		this.visibleMinPanel = visibleMinPanel;
		this.visibleClosePanel = visibleClosePanel;
		this.visibleResizePanel = visibleResizePanel;
		
		setName(name);
		
		if (Background!=null) setBackground(Background);
		if (Border!=null) setBorder(Border);
		
		// createComponents must run before layoutComponents, because layout adds the fields that
		// creation fills.
		createComponents();
		layoutComponents();
		initializeComponents();
		
		// Calls the inherited setVisible directly, because the overridden one would go through
		// close, saving properties and firing an event during construction.
		super.setVisible(false);
	}

	
	@Override
	protected LayoutManager instanceLayoutManager() {
		return new GridBagLayout();
	}
	
	@Override
	protected void createComponents() {
		super.createComponents();
		
		topPanel = new GComponent(new GridBagLayout());
		if (BackgroundTop!=null) topPanel.setBackground(BackgroundTop);
		topPanel.addMouseListener(this);
		topPanel.addMouseMotionListener(this);
		
		iconPanel = null;
		if (icon!=null)
			iconPanel = new GImagePanel(icon, null);
		if (iconPanel!=null) {
			iconPanel.addMouseListener(this);
			iconPanel.addMouseMotionListener(this);
		}
		
		if (ForegroundTitle!=null && FontTitle!=null)
			titleLabel = GLabel.newInstance(title, FontTitle, ForegroundTitle);
		titleLabel.setToolTipText(title);
		titleLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		titleLabel.addMouseListener(this);
		titleLabel.addMouseMotionListener(this);
		
		minPanel = new GComponent () {
			@Override
			public void paint(Graphics g2) {
				// The image is replaced only when it is missing or too small, so one image large
				// enough for the biggest button serves all of them; with a zero size nothing is
				// painted.
				if (BufferedImageForMinPanel==null || BufferedImageForMinPanel.getWidth()<getWidth() || BufferedImageForMinPanel.getHeight()<getHeight()) {
					if (getWidth()<=0 || getHeight()<=0) return;
					if (BufferedImageForMinPanel!=null) BufferedImageForMinPanel.flush();
					BufferedImageForMinPanel = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);
				}
				
				Graphics2D g = BufferedImageForMinPanel.createGraphics();
				g.setRenderingHints(RenderingHints);

				Composite acomp = g.getComposite();
		        // Clearing with AlphaComposite.Clear wipes whatever an earlier button left in the
		        // shared image.
		        g.setComposite(AlphaComposite.Clear);
		        g.fillRect(0, 0, getWidth(), getHeight());
		        g.setComposite(acomp);
				g.setClip(g2.getClip());
				
				g.setColor(Color.LIGHT_GRAY);
				Rectangle b = getBounds();
				// Chevron box inset 3 px from the sides; for a 20x20 button rt is (3, 6, 13, 8),
				// and the tip spans x 9 to 10 (int of 6.5 versus its rounding), giving a two-pixel
				// flat apex.
				Rectangle2D.Double rt = new Rectangle2D.Double(3, b.height/4.0+1, b.width-6-1, b.height/2.0-2);
				Path2D.Double p = new Path2D.Double();
				// The chevron points down while minimized and up otherwise.
				if (minimized) {
					p.moveTo(rt.x, rt.y);
					p.lineTo(rt.x+(int)(rt.width/2.0), rt.y+rt.height);
					p.lineTo(rt.x+Math.round(rt.width/2.0), rt.y+rt.height);
					p.lineTo(rt.x+rt.width, rt.y);
				}
				else {
					p.moveTo(rt.x, rt.y+rt.height);
					p.lineTo(rt.x+(int)(rt.width/2.0), rt.y);
					p.lineTo(rt.x+Math.round(rt.width/2.0), rt.y);
					p.lineTo(rt.x+rt.width, rt.y+rt.height);
				}
				g.draw(p);
				
				paintBorder(g);
				g.dispose();
				
				g2.drawImage(BufferedImageForMinPanel, 0, 0, null);
			}
		};
		// Square button whose side is the title label's preferred height minus 2, so it fits
		// inside the bar.
		minPanel.setPreferredSize(new Dimension(titleLabel.getPreferredSize().height-2, titleLabel.getPreferredSize().height-2));
		minPanel.setToolTipText(GetResourceString("Minimized"));
		minPanel.addMouseListener(this);
		minPanel.setVisible(visibleMinPanel);
		
		closePanel = new GComponent () {
			@Override
			public void paint(Graphics g2) {
				if (BufferedImageForClosePanel==null || BufferedImageForClosePanel.getWidth()<getWidth() || BufferedImageForClosePanel.getHeight()<getHeight()) {
					if (getWidth()<=0 || getHeight()<=0) return;
					if (BufferedImageForClosePanel!=null) BufferedImageForClosePanel.flush();
					BufferedImageForClosePanel = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);
				}
				
				Graphics2D g = BufferedImageForClosePanel.createGraphics();
				g.setRenderingHints(RenderingHints);

				Composite acomp = g.getComposite();
		        g.setComposite(AlphaComposite.Clear);
		        g.fillRect(0, 0, getWidth(), getHeight());
		        g.setComposite(acomp);
				g.setClip(g2.getClip());
				
				g.setColor(Color.LIGHT_GRAY);
				Rectangle b = getBounds();
				// Two diagonals inset 3 px draw the close cross.
				g.drawLine(3, 3, b.width-1-3, b.height-1-3);
				g.drawLine(b.width-1-3, 3, 3, b.height-1-3);
				
				paintBorder(g);
				g.dispose();
				
				g2.drawImage(BufferedImageForClosePanel, 0, 0, null);
			}
		};
		closePanel.setPreferredSize(new Dimension(titleLabel.getPreferredSize().height-2, titleLabel.getPreferredSize().height-2));
		closePanel.setToolTipText(GetResourceString("Close"));
		closePanel.addMouseListener(this);
		closePanel.setVisible(visibleClosePanel);
		
		resizePanel = new GComponent() {
			@Override
			public void paint(Graphics g) {
				g.setColor(ForegroundTitle!=null ? ForegroundTitle : Color.WHITE);
				// Triangle through top-right, bottom-right and bottom-left fills the lower-right
				// half of the grip.
				g.fillPolygon(new int[] {getWidth(), getWidth(), 0}, new int[] {0, getHeight(), getHeight()}, 3);
			}
		};
		resizePanel.setPreferredSize(new Dimension(12, 12));
		resizePanel.setCursor(new Cursor(Cursor.SE_RESIZE_CURSOR));
		resizePanel.addMouseListener(this);
		resizePanel.addMouseMotionListener(this);
		resizePanel.setVisible(visibleResizePanel);
		
		textLabel = GLabel.newInstance(title, FontText, ForegroundText);
		textLabel.setVerticalAlignment(JLabel.TOP);
		textLabel.setVerticalTextPosition(JLabel.TOP);
		textLabel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		textLabel.setVisible(false);
		
		bodyPanel = instanceBodyPanel();
		
		// The panel itself also gets motion events, so dragging on its own surface reaches
		// mouseDragged.
		addMouseMotionListener(this);
	}

	protected GComponent instanceBodyPanel() {
		return new GComponent(instanceLayoutManagerForBodyPanel()) {
			@Override
			public void paint(Graphics g) {
				// Skipping the body during a move or resize keeps drag repaints limited to the
				// frame and title bar.
				if (!resize && !move && isVisible())
					super.paint(g);
			}
		};
	}
	
	protected LayoutManager instanceLayoutManagerForBodyPanel() {
		return new BorderLayout(0, 0);
	}

	/**
	 * Hook for subclasses to add title-bar components; constraints arrive with gridx still on the
	 * title's column, so an override should advance gridx before each add, and the caller advances
	 * it once more for the minimize button.
	 */
	protected void createOthersComponentsOnTopPanel(GridBagConstraints constraints) {
		
	}
	
	@Override
	protected void layoutComponents() {
		super.layoutComponents();

		// Title-bar columns run icon, title (the only column with weight, so it takes the spare
		// width), hook extras, minimize, close.
		GridBagConstraints c_top = new GridBagConstraints();

		c_top.gridx = c_top.gridy = 0;
		c_top.insets = new Insets(1, 2, 1, 0);
		if (iconPanel!=null) {
			c_top.fill = GridBagConstraints.NONE;
			topPanel.add(iconPanel, c_top);
			c_top.gridx++;
			c_top.insets = new Insets(1, 5, 1, 0);
		}
		c_top.weightx = 1.0;
		c_top.fill = GridBagConstraints.HORIZONTAL;
		topPanel.add(titleLabel, c_top);
		c_top.weightx = 0.0;
		
		c_top.insets = new Insets(1, 5, 1, 0);
		c_top.fill = GridBagConstraints.NONE;
		
		createOthersComponentsOnTopPanel(c_top);
		
		c_top.gridx++;
		topPanel.add(minPanel, c_top);
		c_top.gridx++;
		c_top.insets = new Insets(0, 5, 0, 2);
		c_top.anchor = GridBagConstraints.CENTER;
		topPanel.add(closePanel, c_top);
		

		GridBagConstraints c = new GridBagConstraints();

		c.gridx = c.gridy = 0;
		c.weightx = 1.0;
		c.insets = new Insets(0, 0, 0, 0);
		c.fill = GridBagConstraints.HORIZONTAL;
		
		// The grip, text label and body all sit in the same cell at row 1; the grip uses no fill
		// and a bottom-right anchor, so it stays in the corner over the content.
		add(topPanel, c);
		c.gridy++;
		c.weightx = 0.0;
		c.anchor = GridBagConstraints.LAST_LINE_END;
		c.fill = GridBagConstraints.NONE;
		add(resizePanel, c);
		
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.anchor = GridBagConstraints.CENTER;
		c.fill = GridBagConstraints.BOTH;

		add(textLabel, c);
		add(bodyPanel, c);
	}

	@Override
	public boolean isValidateRoot() {
		// Returning true makes revalidate stop at this panel instead of continuing to its parent.
		return true;
	}

	/**
	 * Subclasses supply the surrounding window's bounds; one eighth of its width is the minimized
	 * width.
	 */
	protected abstract Rectangle getWindowBounds();

	public GComponent getTopPanel() {
		return topPanel;
	}
	
	public GComponent getBodyPanel() {
		return bodyPanel;
	}

	public void initialize() {
		initialize(false);
	}

	/**
	 * Stored format is x,y,w,h,visible,minimized; for example "10,20,300,200,true,false" sets
	 * bounds (10,20,300,200) expanded and opens the panel. Any parse or index error is caught,
	 * leaving whatever was already applied. With no stored string, locationDefault is used when
	 * set. withoutOpen applies only the geometry.
	 */
	public void initialize(boolean withoutOpen) {
		String properties = PropertiesHelper!=null ? PropertiesHelper.getObject(getName(), String.class) : null;
		if (properties!=null) {
			try {
				String[] elm = properties.split(",");
				Rectangle bounds = new Rectangle(Integer.parseInt(elm[0]), Integer.parseInt(elm[1]), Integer.parseInt(elm[2]), Integer.parseInt(elm[3]));
				minimized = Boolean.parseBoolean(elm[5]);
				// The minimized state is restored only when the minimize button is visible; the
				// stored size goes to saveBounds, and a window 1600 wide gives a 200-wide strip
				// one title bar plus 2 high.
				if (minimized && minPanel.isVisible()) {
					saveBounds = (Rectangle) bounds.clone();
					bounds.width = getWindowBounds().width/8;
					bounds.height = topPanel.getPreferredSize().height + 2;
					bodyPanel.setVisible(false);
					resizePanel.setVisible(false);
					minPanel.setToolTipText(GetResourceString("Expand"));
				}
				else {
					bodyPanel.setVisible(true);
					resizePanel.setVisible(visibleResizePanel);
					minPanel.setToolTipText(GetResourceString("Minimized"));
				}
				setBounds(bounds);
				if (!withoutOpen) {
					if (Boolean.parseBoolean(elm[4])) open();
					else close();
				}
			}
			catch(Exception e) {}
		}
		else if (locationDefault!=null)
			setLocation(locationDefault);
	}

	public void saveProperties() {
		StringBuilder properties = new StringBuilder();
		// Same format as initialize reads; while minimized the saved full bounds are written
		// instead of the strip.
		Rectangle bounds = (minimized && minPanel.isVisible() && saveBounds!=null) ? saveBounds : getBounds();
		properties.append(bounds.x).append(",").append(bounds.y).append(",").append(bounds.width).append(",").append(bounds.height).append(",").append(isVisible()).append(",");
		properties.append((minimized && minPanel.isVisible()));
		if (PropertiesHelper!=null)
			PropertiesHelper.setObject(getName(), properties.toString());
	}
	
	public Point getLocationDefault() {
		return locationDefault;
	}

	public void setLocationDefault(Point locationDefault) {
		this.locationDefault = locationDefault;
	}

	public void setTitle(String title) {
		titleLabel.setText(title);
		titleLabel.setToolTipText(title);
	}

	/**
	 * Null or empty text leaves visibility unchanged; non-empty text hides the body and shows the
	 * label until set is called with a component.
	 */
	public void setText(String text) {
		textLabel.setText(text);
		if (text!=null && !text.isEmpty()) {
			bodyPanel.setVisible(false);
			textLabel.setVisible(true);
			revalidate();
		}
	}
	
	public void close() {
		close(false);
	}
	
	/**
	 * A minimized panel is expanded on close; maximize saves by itself, so saveProperties runs
	 * here only when maximize returned false. Both paths run after hiding, so the stored visible
	 * flag is false.
	 */
	public void close(boolean whithoutSave) {
		if (!isVisible()) return;
		super.setVisible(false);
		if (!whithoutSave) {
			if (!maximize())
				saveProperties();
		}
		firePropertyChange(PROP_CLOSE_GPANEL, null, null);
	}
	
	public void open() {
		if (isVisible()) return;
		super.setVisible(true);
		// Saving after the panel becomes visible stores the visible flag as true.
		saveProperties();
		firePropertyChange(PROP_OPEN_GPANEL, null, null);
	}
	
	@Override
	public void setVisible(boolean bln) {
		// Routes every visibility change through open and close so events fire and state is saved.
		if (bln) open();
		else close();
	}
	
	/**
	 * Replaces the body content; null only clears it. Without a visible grip and while expanded,
	 * the panel shrinks or grows to its preferred size. Returns the argument.
	 */
	public Component set(Component component) {
		bodyPanel.removeAll();
		if (component!=null) {
			if (!minimized)
				bodyPanel.setVisible(true);
			textLabel.setVisible(false);
			bodyPanel.add(component, BorderLayout.CENTER);
		}
		bodyPanel.revalidate();
		if (!resizePanel.isVisible() && !minimized)
			setSize(getPreferredSize());
		repaintBuffer();
		return component;
	}
	
	public boolean isMinimized() {
		return minimized && !bodyPanel.isVisible();
	}
	
	public boolean minimize() {
		// Returns false when already minimized, so saveBounds is not overwritten with the strip
		// bounds.
		if (minimized && !bodyPanel.isVisible()) return false;
		
		minimized = true;
		
		saveBounds = getBounds();
		
		minPanel.setToolTipText(GetResourceString("Expand"));
		bodyPanel.setVisible(false);
		resizePanel.setVisible(false);
		setSize(getWindowBounds().width/8, topPanel.getPreferredSize().height + 2);
		
		saveProperties();
		repaint();
		
		return true;
	}
	
	/**
	 * Returns false when not minimized. Without a resize grip the restored bounds are then
	 * replaced by the preferred size.
	 */
	public boolean maximize() {
		if (!minimized) return false;
		
		minimized = false;
		
		setBounds(saveBounds);
		
		minPanel.setToolTipText(GetResourceString("Minimized"));
		bodyPanel.setVisible(true);
		resizePanel.setVisible(visibleResizePanel);
		if (!resizePanel.isVisible()) {
			bodyPanel.revalidate();
			setSize(getPreferredSize());
		}
		
		saveProperties();
		repaint();
		
		return true;
	}
	
	public void setVisibleMinPanel(boolean visible) {
		minPanel.setVisible(visible);
	}
	
	@Override
	public void repaintBuffer(boolean repaint) {
		// The caller's argument is ignored; true is passed only when the body holds components.
		super.repaintBuffer(bodyPanel.getComponentCount()>0);
	}
	
	@Override
	protected void paintBorder(Graphics g) {
		super.paintBorder(g);
	}
	
	@Override
	public void paint(Graphics g) {
		// A missing buffer or one whose size differs from the panel bumps the counter and forces a
		// full redraw.
		if (bufferImage==null || bufferImage.getWidth()!=getWidth() || bufferImage.getHeight()!=getHeight())
			repaintBuffer++;
		
		bufferImage = getBufferedImageFromHeap();
		if (bufferImage==null) return;
		
		if (!isPaintBuffer() || repaintBuffer>0) {
			Graphics2D g2 = bufferImage.createGraphics();
			g2.setRenderingHints(RenderingHints);
			
			// On a full redraw the counter is reset and the target clip is widened to the whole
			// buffer; otherwise only the target's clip region is redrawn into the buffer.
			if (repaintBuffer>0) {
				repaintBuffer = 0;
				g.setClip(0, 0, bufferImage.getWidth(), bufferImage.getHeight());
			}
			else g2.setClip(g.getClip());
			
			Composite acomp = g2.getComposite();
	        g2.setComposite(AlphaComposite.Clear);
	        g2.fillRect(0, 0, getWidth(), getHeight());
	        g2.setComposite(acomp);
			
			super.paint(g2);
			super.paintBorder(g2);
			
			g2.dispose();
		}
		g.drawImage(bufferImage, 0, 0, null);
	}	
	
	@Override
	public void mouseDragged(MouseEvent e) {
		if (funcPoint==null) {
			e.consume();
			return;
		}
		if (move) {
			Point l = getLocation();
			Point p = e.getPoint();
			// The event point is relative to the pressed component, which moves with the panel, so
			// the offset from the press point is the step to move; press at (10,5) and drag to
			// (14,8) moves the panel by (4,3).
			p.translate(-funcPoint.x, -funcPoint.y);
			l.translate(p.x, p.y);
			setLocation(l);
		}
		else if (e.getSource().equals(resizePanel) && resize)
			setSize(getWidth()+e.getX()-funcPoint.x, getHeight()+e.getY()-funcPoint.y);
	}
	@Override
	public void mouseMoved(MouseEvent e) {
		if (e.getSource().equals(resizePanel)) {
			Point p = e.getPoint();
			// Only the lower-right triangle where x+y exceeds the width is active; on a 12-wide
			// grip (8,6) gives 14 and the resize cursor, while (3,4) gives the default cursor.
			if (p.x+p.y>resizePanel.getWidth())
				resizePanel.setCursor(new Cursor(Cursor.SE_RESIZE_CURSOR));
			else
				resizePanel.setCursor(Cursor.getDefaultCursor());
		}
		e.consume();
	}
	@Override
	public void mouseClicked(MouseEvent e) {}
	@Override
	public void mouseEntered(MouseEvent e) {
		// Hover draws a 4 px border, falling back to white when the theme colour is missing.
		if (e.getSource().equals(minPanel))
			minPanel.setBorder(new LineBorder(ColorBorderHoverMinimizePanel!=null ? ColorBorderHoverMinimizePanel : Color.WHITE, 4));
		else if (e.getSource().equals(closePanel))
			closePanel.setBorder(new LineBorder(ColorBorderHoverClosePanel!=null ? ColorBorderHoverClosePanel : Color.WHITE, 4));
	}
	@Override
	public void mouseExited(MouseEvent e) {
		if (e.getSource().equals(minPanel))
			minPanel.setBorder(null);
		else if (e.getSource().equals(closePanel))
			closePanel.setBorder(null);
	}
	@Override
	public void mousePressed(MouseEvent e) {
		funcPoint = e.getPoint();
		move = false;
		resize = false;
		// A press outside the grip's triangle falls through to the move branch below.
		if (e.getSource().equals(resizePanel) && funcPoint.x+funcPoint.y>resizePanel.getWidth()) {
			repaintBuffer();
			resize = true;
			firePropertyChange(PROP_START_CHANGE_SIZE_GPANEL, null, null);
		}
		else if (e.getSource().equals(minPanel)) {
			if (minimized) maximize();
			else minimize();
		}
		else if (e.getSource().equals(closePanel))
			close();
		else if (!minimized) {
			repaintBuffer();
			move = true;
			firePropertyChange(PROP_START_MOVE_GPANEL, null, getLocationOnScreen());
		}
		else e.consume();
	}
	@Override
	public void mouseReleased(MouseEvent e) {
		if (move) {
			move = false;
			firePropertyChange(PROP_END_MOVE_GPANEL, null, getLocationOnScreen());
		}
		if (resize) {
			resize = false;
			firePropertyChange(PROP_END_CHANGE_SIZE_GPANEL, null, null);
		}
		// Runs after every release, including clicks on the buttons, so the current state is
		// always stored.
		repaintBuffer();
		repaint();
		saveProperties();
	}

}
