/*
 * Radio button drawn with custom image icons for the normal, selected, pressed, disabled and
 * disabled-selected states. The icons are loaded once for the class, with look-and-feel icons as
 * fallbacks. Each instance is transparent, cannot take focus and uses GToolTip for its tooltips.
 * Painting goes through one off-screen ARGB image that all instances share: the image is cleared
 * to full transparency, the standard button painting is drawn into it with the shared rendering
 * hints, and the result is copied onto the real graphics.
 */
package gts.client.swing;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JRadioButton;
import javax.swing.JToolTip;
import javax.swing.UIManager;

public class GRadioButton extends JRadioButton {
	
	/**
	 * State icons shared by all instances. An icon stays null only when neither its image resource
	 * nor either UIManager key provides one; the constructor then leaves Swing's default for that
	 * state.
	 */
	private static Icon Icon;
	private static Icon IconSelected;
	private static Icon IconPressed;
	private static Icon IconDisabled;
	private static Icon IconDisabledSelected;
	
	/**
	 * Off-screen image reused across instances and repaints; it is reallocated whenever the
	 * component being painted has a different size.
	 */
	private static BufferedImage BufferImage;
	
	static {
		// Each state is resolved in the same order: the bundled image first, then the
		// GRadioButton.* UIManager key, then the standard RadioButton.* key.
		Image image = null;
		image = GComponent.GetResourceImage("images/radiobtn_icon.png");
		if (image != null)
			Icon = new ImageIcon(image);
		if (Icon == null)
			Icon = UIManager.getIcon("GRadioButton.icon");
		if (Icon == null)
			Icon = UIManager.getIcon("RadioButton.icon");
		
		image = GComponent.GetResourceImage("images/radiobtn_icon_sel.png");
		if (image != null)
			IconSelected = new ImageIcon(image);
		if (IconSelected == null)
			IconSelected = UIManager.getIcon("GRadioButton.selectedIcon");
		if (IconSelected == null)			
			IconSelected = UIManager.getIcon("RadioButton.selectedIcon");
		
		image = GComponent.GetResourceImage("images/radiobtn_icon_press.png");
		if (image != null)
			IconPressed = new ImageIcon(image);
		if (IconPressed == null)
			IconPressed = UIManager.getIcon("GRadioButton.pressedIcon");
		if (IconPressed == null)
			IconPressed = UIManager.getIcon("RadioButton.pressedIcon");
		
		image = GComponent.GetResourceImage("images/radiobtn_icon_dsbl.png");
		if (image != null)
			IconDisabled = new ImageIcon(image);
		if (IconDisabled == null)
			IconDisabled = UIManager.getIcon("GRadioButton.disabledIcon");
		if (IconDisabled == null)
			IconDisabled = UIManager.getIcon("RadioButton.disabledIcon");
		
		image = GComponent.GetResourceImage("images/radiobtn_icon_dsbl_sel.png");
		if (image != null)
			IconDisabledSelected = new ImageIcon(image);
		if (IconDisabledSelected == null)
			IconDisabledSelected = UIManager.getIcon("GRadioButton.disabledSelectedIcon");
		if (IconDisabledSelected == null)			
			IconDisabledSelected = UIManager.getIcon("RadioButton.disabledSelectedIcon");
	}
	
	public GRadioButton() {
		this(null, null, false);
	}
	
	public GRadioButton(String text) {
		this(text, null, false);
	}
	
	public GRadioButton(String text, boolean selected) {
		this(text, null, selected);
	}
	
	/**
	 * A non-null class icon replaces the icon argument, so the argument is only shown when the
	 * default icon could not be resolved.
	 */
	public GRadioButton(String text, Icon icon, boolean selected) {
		super(text, icon, selected);			
		setOpaque(false);
		setFocusable(false);
		if (Icon != null)
			setIcon(Icon);
		if (IconSelected != null)
			setSelectedIcon(IconSelected);
		if (IconPressed != null)
			setPressedIcon(IconPressed);
		if (IconDisabled != null)
			setDisabledIcon(IconDisabled);
		if (IconDisabledSelected != null)
			setDisabledSelectedIcon(IconDisabledSelected);
	}

	@Override
	public JToolTip createToolTip() {
		return new GToolTip();
	}	

	@Override
	public void paint(Graphics g) {		
		if (BufferImage == null ||
			BufferImage.getWidth() != this.getWidth() ||
			BufferImage.getHeight() != this.getHeight()) {	
			// A BufferedImage needs positive dimensions, so nothing is painted at zero or negative
			// size.
			if (this.getWidth() <= 0 || this.getHeight() <= 0) return;
			if (BufferImage != null) BufferImage.flush();
			BufferImage = new BufferedImage(this.getWidth(), this.getHeight(), BufferedImage.TYPE_INT_ARGB);
		}
		Graphics2D g2D = BufferImage.createGraphics();
		g2D.setRenderingHints(GComponent.RenderingHints);
		Composite composite = g2D.getComposite();
		// Clear compositing wipes the previous contents, which may hold another button's pixels,
		// to full transparency so the non-opaque button blends with its parent.
		g2D.setComposite(AlphaComposite.Clear);
		g2D.fillRect(0, 0, this.getWidth(), this.getHeight());
		g2D.setComposite(composite);
		g2D.setClip(g.getClip());		
		super.paint(g2D);			
		g2D.dispose();
		g.drawImage(BufferImage, 0, 0, null);
	}
	
}
