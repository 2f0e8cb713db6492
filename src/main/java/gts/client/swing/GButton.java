/*
 * Draws a clickable Swing button that shows an optional image and a text label, either as a
 * momentary push button or as a toggle that stays pressed. Look values come from UIManager in a
 * static block, and each constructor runs createComponents, layoutComponents and
 * initializeComponents in that order. Mouse events on the button and both children drive the
 * pressed and hover flags, and these flags decide the fill, the one pixel shift and the border
 * when paint renders into an offscreen image. Blinking and the GLoader indicator are optional
 * extras added or removed at run time.
 */
package gts.client.swing;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.color.ColorSpace;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.awt.image.ColorConvertOp;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JLabel;
import javax.swing.UIManager;
import javax.swing.border.Border;

public class GButton extends GComponent implements MouseListener, PropertyChangeListener {
	/**
	 * Every style field below is read once per class load, so changing UIManager values later does
	 * not affect buttons already styled; each missing font falls back to this one.
	 */
	private static Font Font = UIManager.getFont("GButton.font");
	private static Font FontOK;
	private static Font FontCancel;
	private static Font FontClose;
	private static Color Foreground;
	private static Color ForegroundDisabled;
	private static Object Background;
	private static Border Border;
	private static Color ColorStartGLoader;
	private static Color ColorEndGLoader;
	private static Dimension SizeDefault;
	
	private Image upImg;
	private Image downImg;
	private BufferedImage disImg;
	private ActionListener actionListener;
	private String actionCommand;
	private boolean blinking;
	private boolean state;
	/**
	 * When false, mouse presses and releases never change state, though releases still fire the
	 * action.
	 */
	private boolean stateChangeable = true;
	private boolean mouseEnter;
	/**
	 * True makes the button a toggle: a press flips state and it stays there; false makes it
	 * momentary, pressed only while the mouse is held.
	 */
	private boolean clicked;
	/**
	 * A transparent button paints no background fill unless it has text and paintBorderForText is
	 * set.
	 */
	private boolean transparent = true;
	private boolean paintBorderForText = true;
	private GThread animator;
	
	private GImagePanel imagePanel;
	private JLabel label;
	protected GLoader gLoader;
	
	static {
		FontOK = UIManager.getFont("GButton.fontOK");
		if (FontOK == null) 
			FontOK = Font;
		FontCancel = UIManager.getFont("GButton.fontCancel");
		if (FontCancel == null) 
			FontCancel = Font;
		FontClose = UIManager.getFont("GButton.fontClose");
		if (FontClose == null) 
			FontClose = Font;
		Foreground = UIManager.getColor("GButton.foreground");
		ForegroundDisabled = UIManager.getColor("GButton.disabledForeground");
		Background = UIManager.get("GButton.background");
		Border = UIManager.getBorder("GButton.border");
		ColorStartGLoader = UIManager.getColor("GButton.GLoaderStartColor");
		ColorEndGLoader = UIManager.getColor("GButton.GLoaderEndColor");
		SizeDefault = UIManager.getDimension("GButton.sizeDefault");
		// A height of 0 leaves the real height to correctHeight and the layout.
		if (SizeDefault == null)
			SizeDefault = new Dimension(70, 0);
	}
	
	public GButton(ActionListener actionListener, Image upImg, Image downImg) {
		this(actionListener, upImg, downImg, false);
	}	
	
	/**
	 * The grey disabled image must exist before setEnabled(false) can swap it in, so it is built
	 * before the children.
	 */
	public GButton(ActionListener actionListener, Image upImg, Image downImg, boolean clicked) {
		super(new GridBagLayout(), false);
		
		this.actionListener = actionListener;
		this.upImg = upImg;
		this.downImg = downImg;
		this.clicked = clicked;
		
		initializeDisImg();
		setBorder(Border);
		createComponents();
		layoutComponents();
		initializeComponents();
	}
	
	public GButton(ActionListener actionListener, String text) {
		this(actionListener, text, (String) null, null);
	}
	
	public GButton(ActionListener actionListener, String text, String toolTipText) {
		this(actionListener, text, toolTipText, null);
	}
	
	public GButton(ActionListener actionListener, String text, Font font) {
		this(actionListener, text, null, font);
	}
	
	public GButton(ActionListener actionListener, String text, String toolTipText, Font font) {
		this(actionListener, text, toolTipText, font, false);
	}
	
	public GButton(ActionListener actionListener, String text, String toolTipText, boolean clicked) {
		this(actionListener, text, toolTipText, null, clicked);
	}
	
	/**
	 * Font and text are applied after createComponents because both are forwarded to the label it
	 * creates.
	 */
	public GButton(ActionListener actionListener, String text, String toolTipText, Font font, boolean clicked) {
		super(new GridBagLayout(), false);
		
		this.actionListener = actionListener;
		this.clicked = clicked;
			
		setBorder(Border);
		createComponents();
		
		if (font != null)
			setFont(font);
		setText(text);
		if (toolTipText != null) 
			setToolTipText(toolTipText);
		
		layoutComponents();
		initializeComponents();
	}
	
	@Override
	protected void createComponents() {
		super.createComponents();
		
		imagePanel = new GImagePanel(upImg, null);
		// The image panel is hidden when there is no image so it takes no grid space.
		imagePanel.setVisible(upImg != null);
		if (Font != null && Foreground != null)
			label = GLabel.newInstance("", Font, Foreground);
		else 
			label = GLabel.newInstance("");
	}
	
	@Override
	protected void layoutComponents() {
		super.layoutComponents();
		
		// The image sits in column 0 and the text in column 1; setVisibleGLoader later adds the
		// loader in column 2.
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		
		c.insets = new Insets(2, 2, 2, 2);
		add(imagePanel, c);
		
		c.gridx++;
		c.insets = new Insets(3, 5, 3, 5);
		add(label, c);
	}
	
	@Override
	protected void initializeComponents() {
		super.initializeComponents();
		
		// An empty label is hidden so an image-only button does not reserve space for text.
		label.setVisible(!label.getText().isEmpty());
		setCursor(Cursor.getDefaultCursor());
		setPaintBuffer(true);
		
		// Listeners are also added to both children, since a mouse event over a child goes to that
		// child and would otherwise not reach the button.
		addMouseListener(this);
		imagePanel.addMouseListener(this);
		label.addMouseListener(this);
	}
	
	/**
	 * Builds a greyscale copy of upImg by drawing it into an ARGB image and converting to the grey
	 * color space; the image's size is read at once, so it must already be loaded.
	 */
	private void initializeDisImg() {
		if (upImg == null) 
			return;
		
		BufferedImage bi = new BufferedImage(upImg.getWidth(null), upImg.getHeight(null), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2D = bi.createGraphics();
		g2D.drawImage(upImg, 0, 0, null);
		g2D.dispose();
		ColorConvertOp op = new ColorConvertOp(ColorSpace.getInstance(ColorSpace.CS_GRAY), null);
		disImg = op.filter(bi, null);
	}
	
	public GImagePanel getImagePanel() {
		return imagePanel;
	}
	
	protected void paintSuper(Graphics g) {
		super.paint(g);
	}
	
	@Override
	protected void paintBorder(Graphics g) {
		/**
		 * Чтобы Paint border вызывался в paint(Graphics g)
		 */
	}
	
	public boolean isPaintBorder() {
		// A border shows when pressed, hovered, opaque, or when text is shown with
		// paintBorderForText on.
		return state || (!label.getText().isEmpty() && paintBorderForText) || mouseEnter || !transparent;
	}
	
	/**
	 * One buffer is shared by all GButtons and only reallocated when a button is wider or taller
	 * than it, so each paint only uses its top left region.
	 */
	private static BufferedImage BufferImage;
	@Override
	public void paint(Graphics g) {	
		// Example: a buffer sized 80x24 and a 60x30 button give a new 60x30 buffer, because the
		// height no longer fits; an 80x24 button after that would reallocate again.
		if ((BufferImage == null) || (BufferImage.getWidth() < getWidth()) 
				|| (BufferImage.getHeight() < getHeight())) {
			if ((getWidth() <= 0) || (getHeight() <= 0)) 
				return;
			
			if (BufferImage != null) // clean previous flyweight image
				BufferImage.flush();
			BufferImage = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);
		}
		
		Graphics2D g2D = BufferImage.createGraphics();
		g2D.setRenderingHints(RenderingHints);
		
		Composite oldComposite = g2D.getComposite(); 
		// The Clear composite wipes what the previous button left in the shared buffer, so
		// transparent areas stay transparent.
		g2D.setComposite(AlphaComposite.Clear);
		g2D.fillRect(0, 0, getWidth(), getHeight());
		g2D.setComposite(oldComposite);
		
			// заполнение
		Shape oldClip = g2D.getClip();
		// The clip keeps the fill one pixel inside the edges so the border drawn later covers the
		// outline.
		g2D.setClip(1, 1, getWidth() - 2, getHeight() - 2);
		if ((!label.getText().isEmpty() && paintBorderForText) || !transparent) {
			if (Background != null) {
				// With a two-color array the gradient runs top to bottom, and the colors are
				// swapped when pressed so the pressed button looks inverted.
				if (state) {
					if ((Background instanceof Color[]) 
							&& (((Color[]) Background)[0] != null) 
							&& (((Color[]) Background)[1] != null)) {
						g2D.setPaint(new GradientPaint(0, 0, ((Color[]) Background)[1], 0, 
								getHeight() - 1, ((Color[]) Background)[0]));
					} else if (Background instanceof Color) { 
						g2D.setColor((Color) Background);
		            }
	            } else {
					if ((Background instanceof Color[]) 
							&& (((Color[]) Background)[0] != null) 
							&& (((Color[]) Background)[1] != null)) {
						g2D.setPaint(new GradientPaint(0, 0, ((Color[]) Background)[0], 0, 
								getHeight() - 1, ((Color[]) Background)[1]));
					} else if (Background instanceof Color) { 
						g2D.setColor((Color) Background);
		            }
	            }
				// Paint is reset so the next button using this shared buffer does not inherit the
				// gradient.
				g2D.fillRoundRect(0, 0, getWidth(), getHeight(), 4, 4);
				g2D.setPaint(null);
			}
		}
		g2D.setClip(oldClip);
		
			// компоненты
		if (state) 
			g2D.translate(0, 1);
		paintSuper(g2D);
		if (state) 
			g2D.translate(0, -1);
		
			// обвод
		if ((getBorder() != null) && isPaintBorder()) 
			getBorder().paintBorder(this, g2D, 0, 0, getWidth(), getHeight());
		
		g2D.dispose();
		g.drawImage(BufferImage, 0, 0, null);
	}	
	
	public ActionListener getActionListener() {
		return actionListener;
	}
	
	public void setActionListener(ActionListener al) {
		this.actionListener = al;
	}
	
	public String getActionCommand() {
		return actionCommand;
	}

	public void setActionCommand(String actionCommand) {
		this.actionCommand = actionCommand;
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if (!enabled)  
			mouseEnter = false;
		if (Foreground != null) 
			label.setForeground(enabled ? Foreground : ((ForegroundDisabled != null) ? ForegroundDisabled : Color.LIGHT_GRAY));
		if ((upImg != null) && (disImg != null)) {
			if (enabled) 
				imagePanel.setImage(upImg);
			else 
				imagePanel.setImage(disImg);
		}
		repaintBuffer();
	}
	
	@Override
	public void mouseClicked(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		if (!isEnabled()) 
			return;
		
		mouseEnter = true;
		repaintBuffer();
	}

	@Override
	public void mouseExited(MouseEvent e) {
		if (!isEnabled()) 
			return;
		
		// While blinking the animator owns the hover flag, so leaving the button does not stop the
		// flashing.
		if (!blinking) 
			mouseEnter = false;		
		repaintBuffer();
	}

	@Override
	public void mousePressed(MouseEvent e) {
		if (!isEnabled()) 
			return;
		
		// Toggle mode flips the state on every press; momentary mode sets it pressed until
		// mouseReleased clears it.
		if (stateChangeable) {	
			if (clicked) 
				setState(!state);
			else 
				setState(true);
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		if (!isEnabled()) 
			return;
		
		if (!clicked && stateChangeable) 
			setState(false);
		
		// Bounds are moved to the origin because the event point is in the coordinates of the
		// component that got the event.
		Rectangle rect = getBounds();
		rect.x = 0;
		rect.y = 0;
		// Only a release inside fires the action; in toggle mode a release outside flips the state
		// back, cancelling the press. Example: a toggle off, pressed, dragged out and released
		// ends off with no action.
		if (rect.contains(e.getPoint())) {
			if (actionListener != null)
				actionListener.actionPerformed(new ActionEvent(this, 0, 
						(actionCommand != null) ? actionCommand : "GButton"));
		} else if (clicked && stateChangeable) 
			setState(!state);
	}
	
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Lets the button follow the enabled property of another bean it is registered on.
		if (evt.getPropertyName().equals("enabled")) {
			setEnabled((Boolean) evt.getNewValue());
			repaintBuffer();
		}
	}
	
	public boolean isBlinking() {
		return blinking;
	}
	
	public void setBlinking(boolean blinking) {
		if (this.blinking == blinking) 
			return;
		
		this.blinking = blinking;
		if (blinking && (animator == null)) {
			// Each time the thread runs while blinking is on, it flips the hover flag, so the
			// border shows on one pass and hides on the next.
			animator = new GThread(500, true, 100) {
				@Override
				public void run() {
					super.run();
					if (GButton.this.isBlinking()) {
				        GButton.this.mouseEnter = !GButton.this.mouseEnter; // effect Blinking
				        GButton.this.repaintBuffer();
					}
				}
			};
		} else if (!blinking && (animator != null)) {
			animator.destroy();
			animator = null;
		}
		
		// Turning blinking off always ends with the hover look cleared, even if the mouse is over
		// the button.
		if (!blinking) 
			mouseEnter = false;
		repaintBuffer();
	}
	
	public String getText() {
		return label.getText();
	}
	
	public void setText(String text) {
		// A null text is ignored unless the label has none yet, and an equal text causes no
		// repaint.
		if ((label.getText() == null) || 
				((text != null) && !label.getText().equals(text))) { // На случай установки одного и того же текста
			label.setText(text);
			label.setVisible(!label.getText().isEmpty());
			repaintBuffer();
		}
	}
	
	@Override
	public void setToolTipText(String text) {
		super.setToolTipText(text);
		label.setToolTipText(text);
		imagePanel.setToolTipText(text);
	}
	
	@Override
	public Font getFont() {		
		return label.getFont();
	}
	
	@Override
	public void setFont(Font fontText) {
		label.setFont(fontText);
		repaintBuffer();
	}

	/**
	 * The grey image is rebuilt so that disabling still shows the new picture, and the panel shows
	 * the image for the current state.
	 */
	public void setImg(Image upImg, Image downImg) {
		this.upImg = upImg;
		this.downImg = downImg;
		initializeDisImg();
		
		imagePanel.setImage(state ? downImg : upImg);
		imagePanel.setVisible(upImg != null);
		repaintBuffer();
	}
	
	public boolean isState() {
		return state;
	}

	public void setState(boolean state) {
		setState(state, false);
	}
	
	/**
	 * When action is true the listener is called directly, so a listener must be set; the default
	 * command is "GButton" when none is given.
	 */
	public void setState(boolean state, boolean action) {
		this.state = state;
		
		imagePanel.setImage(state ? downImg : upImg);
		repaintBuffer();
		
		if (action) 
			actionListener.actionPerformed(new ActionEvent(this, 0, (actionCommand != null) ? actionCommand : "GButton"));
	}

	public boolean isStateChangeable() {
		return stateChangeable;
	}

	public void setStateChangeable(boolean stateChangeable) {
		this.stateChangeable = stateChangeable;
	}
	
	public boolean isPaintBorderForText() {
		return paintBorderForText;
	}
	
	public void setPaintBorderForText(boolean paintBorderForText) {
		boolean repaint = this.paintBorderForText != paintBorderForText;
		this.paintBorderForText = paintBorderForText;
		if (repaint) 
			repaintBuffer();
	}
	
	public boolean isTransparent() {
		return transparent;
	}
	
	public void setTransparent(boolean transparent) {
		boolean repaint = this.transparent != transparent;
		this.transparent = transparent;
		
		if (repaint) 
			repaintBuffer();
	}
	
	public boolean isVisibleGLoader() {
		return gLoader != null && gLoader.isVisible();
	}
	
	public void setVisibleGLoader(boolean visible) {
		if (visible) {
			if (gLoader != null) {
				gLoader.setVisible(true);
			} else {
				GridBagConstraints c = new GridBagConstraints();
				c.gridx = 2;
				c.insets = new Insets(2, 2, 2, 2);
				// The loader is sized to the button's inner height. Example: a preferred height of
				// 24 minus 2 top and 2 bottom gives h = 20, and h / 8.0 = 2.5 is passed to
				// RoundTo.
				int h = getPreferredSize().height - c.insets.top - c.insets.bottom;
				gLoader = new GLoader(h, RoundTo(h / 8.0, 2), ColorStartGLoader, 
						ColorEndGLoader);
				add(gLoader, c);
				gLoader.setVisible(true);
				revalidate();
			}
		} else {
			if (gLoader != null) {
				gLoader.setVisible(false);
				// Hiding also removes and destroys the loader and clears the field, so showing it
				// again creates a new one.
				remove(gLoader);
				gLoader.destroy();
				revalidate();
				gLoader = null;
				repaintBuffer();
			}
		}
	}
	
	protected int correctHeight(int height) {
		// UIManager.getInt gives 0 for a missing key, and then the height is left as is. Example:
		// minHeight 26 raises 20 to 26 and leaves 30 unchanged.
		int minHeight = UIManager.getInt("GButton.minHeight");
		return (minHeight > 0) && (height < minHeight) ? minHeight : height;
	}

	@Override
	public Dimension getMinimumSize() {
		Dimension size = super.getMinimumSize();
		size.height = correctHeight(size.height);
		return size;
	}

	@Override
	public Dimension getPreferredSize() {
		// Both minimum and preferred sizes go through correctHeight, so a size fixed by the
		// factories still gets raised to the minimum height.
		Dimension size = super.getPreferredSize();
		size.height = correctHeight(size.height);
		return size;
	}
	
	@Override
	public void destroy() {
		// The blink thread is stopped here, since it would otherwise keep repainting a destroyed
		// button.
		if (animator != null) {
			animator.destroy();
			animator = null;
		}
		
		super.destroy();
	}
	
	public static GButton newInstanceOK(ActionListener actionListener) {
		// The OK, Cancel and Close buttons take their text from GetResourceString, their own font,
		// momentary mode and the default size.
		return newInstance(GetResourceString("OK"), null, actionListener, FontOK, false, SizeDefault);
	}
	
	public static GButton newInstanceCancel(ActionListener actionListener) {
		return newInstance(GetResourceString("Cancel"), null, actionListener, FontCancel, false, SizeDefault);
	}
	
	public static GButton newInstanceClose(ActionListener actionListener) {
		return newInstance(GetResourceString("Close"), null, actionListener, FontClose, false, SizeDefault);
	}
		
	public static GButton newInstance(String text, String toolTipText, ActionListener actionListener, 
			Font font, boolean clicked) {
		return newInstance(text, toolTipText, actionListener, font, clicked, SizeDefault);
	}
	
	public static GButton newInstance(String text, String toolTipText, ActionListener actionListener, 
			Font font, boolean clicked, Dimension size) {
		GButton btn = new GButton(actionListener, text, toolTipText, font, clicked);
		// A null size keeps the layout's computed preferred size.
		if (size != null)
			btn.setPreferredSize(size);
		return btn;
	}
	
	public static GButton newInstance(String text, String toolTipText, 
			ActionListener actionListener, Image upImage, Image downImage, boolean clicked) {
		return newInstance(text, toolTipText, actionListener, upImage, downImage, clicked, SizeDefault);
	}
	
	public static GButton newInstance(String text, String toolTipText, 
			ActionListener actionListener, Image upImage, Image downImage, boolean clicked, Dimension size) {
		// The text is set after construction because the image constructor starts with an empty
		// label.
		GButton btn = new GButton(actionListener, upImage, downImage, clicked);
		btn.setText(text);
		if (toolTipText != null) 
			btn.setToolTipText(toolTipText);
		if (size != null)
			btn.setPreferredSize(size);
		return btn;
	}
}
