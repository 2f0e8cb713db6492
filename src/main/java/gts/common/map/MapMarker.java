/*
 * Draws one marker at a map position as a Swing component, picking its picture from a MarkerImages
 * set by state flags, heading, alert and blink phase. Each setter that changes state, heading,
 * alert or blink calls updateImage, which caches the chosen image. paint draws that cached image
 * after optional translucent circles. setPosition moves the component to the position plus the
 * set's offset and then pins it, so later setBounds calls keep the location, while width and
 * height always come from the set's size.
 */
package gts.common.map;

import gts.client.swing.GComponent;
import gts.common.UIManager;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.geom.Point2D;

import javax.swing.JComponent;

/**
 * This class represents a JComponent for placing on a map.
 * Its image is chosen from a set of marker images according to its state.
 */
@SuppressWarnings("serial")
public class MapMarker extends JComponent {
	
	 // State flags.
    public static final byte FLAG_PRIMARY = (byte)0x01;
    public static final byte FLAG_SECONDARY = (byte)0x02;
    public static final byte FLAG_HIGHLIGHT = (byte)0x04;
    public static final byte FLAG_TERTIARY = (byte)0x08;
    public static final byte FLAG_ALT = (byte)0x10;
    public static final byte FLAG_ALT_SECONDARY = (byte)0x20;
    public static final byte FLAG_EXTRA = (byte)0x40;
    
    
    
    /**
     * Shared 80% opaque source-over blend used for both the pulse and highlight circles in paint.
     */
    private static final AlphaComposite highlightComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.8f);
	
	private MarkerImages iconSet;
	private Image currentImage;
	private byte state;
	/**
	 * Negative means no heading, so the set's heading getters return their single non-directional
	 * image.
	 */
	private int heading = -1;
	private boolean alert;
	private boolean blinkOn;
	/**
	 * Once set by moveTo, setBounds keeps the current location and only resizes.
	 */
	private boolean fixedPosition;
	private Color highlightColor;
	
	
	
	protected Point2D.Double position;
	private int pulseRadius;
	private Color pulseColor;
	
	/**
	 * Starts with state 0, so no image is chosen and paint draws nothing until setState sets a
	 * drawing flag.
	 */
	public MapMarker() {
		super();
		initialize();
		
		// Make marker initially invisible
		this.setVisible(false);
	}
	
	public MarkerImages getIconSet() {
		return iconSet;
	}

	public void initialize() {
		// The cast requires the first registered entry to be a MarkerImages.
		iconSet = (MarkerImages)UIManager.mapIconSets.get(0);
		
		updateImage();
		// Re-applies the stored position so the new set's offset takes effect; does nothing while
		// position is still null.
		setPosition(position);
	}
	
	/**
	 * Picks one branch by priority: PRIMARY, then TERTIARY (only if the set has a tertiary image),
	 * then SECONDARY. Inside a branch ALT_SECONDARY overrides ALT, and an alert in its blink-on
	 * phase overrides both. With none of these flags the image stays null. Example: PRIMARY|ALT
	 * with alert true and blinkOn false gives getHighlightHeadingImage(heading).
	 */
	private void updateImage() {
		currentImage = null;
		
		if (iconSet != null) {
			if ((state & FLAG_PRIMARY) == FLAG_PRIMARY) {
				currentImage = iconSet.getHeadingImage(heading);
				if ((state & FLAG_ALT) == FLAG_ALT) {
					currentImage = iconSet.getHighlightHeadingImage(heading);
				}
				if ((state & FLAG_ALT_SECONDARY) == FLAG_ALT_SECONDARY) {
					currentImage = iconSet.getExtraHeadingImage(heading);
				}
				if (alert && blinkOn)
					currentImage = iconSet.getAlertHeadingImage(heading);	
				
			} else if (((state & FLAG_TERTIARY) == FLAG_TERTIARY) && iconSet.getTertiaryImage() != null) {
				currentImage = iconSet.getTertiaryImage();
				if ((state & FLAG_ALT) == FLAG_ALT) {
					// The tertiary branch shares the non-directional highlight, extra and alert
					// images with the secondary branch.
					currentImage = iconSet.getHighlightImage();
				}
				if ((state & FLAG_ALT_SECONDARY) == FLAG_ALT_SECONDARY) {
					currentImage = iconSet.getExtraImage();
				}
				if (alert && blinkOn)
					currentImage = iconSet.getAlertImage();
				
			} else if ((state & FLAG_SECONDARY) == FLAG_SECONDARY) {
				currentImage = iconSet.getPlainImage();
				if ((state & FLAG_ALT) == FLAG_ALT) {
					currentImage = iconSet.getHighlightImage();
				}
				if ((state & FLAG_ALT_SECONDARY) == FLAG_ALT_SECONDARY) {
					currentImage = iconSet.getExtraImage();
				}
				if (alert && blinkOn)
					currentImage = iconSet.getAlertImage();
			}
		}
	}
	
	public void toggleBlink() {
		// Repeated calls alternate between the normal and alert image while alert is true; with
		// alert false the image stays the same.
		blinkOn = !blinkOn;
		updateImage();
	}
    
    
    public byte getState() {
    	return state;
    }
    
	/** Replaces the current state and heading, updating the image if either changed.
     * @param state state flags
     * @param heading heading in degrees
     */
    public void setState(byte state, int heading) {
    	// Compared before assignment, so a call with identical values skips the refresh.
    	boolean changed = (this.state != state || this.heading != heading);
    	
    	this.state = state;
    	this.heading = heading;
    	
    	if (changed) {
    		updateImage();
    	}
    }
    
	/** Adds the given flags to the current state without updating the image.
     * @param flag
     */
    public void addState(byte flag) {
    	state |= flag;
    }
    
    public boolean isAlert() {
    	return alert;
    }
    
    public Color getHighlightColor() {
		return highlightColor;
	}

	public void setHighlightColor(Color highlightColor) {
		this.highlightColor = highlightColor;
	}

	public void setPulse(int radius, Color color) {
		this.pulseRadius = radius;
		this.pulseColor = color;
	}
    
	public boolean setAlert(boolean value) {
		boolean changed = alert != value;
		alert = value;

		if (changed) {
			updateImage();
		}
		
		// True only when the value changed, in which case the image was already refreshed.
		return changed;
	}
    
    @Override 
    public void setBounds(int x, int y, int width, int height) {
    	// Falls back to a zero size while no set or size is known; the width and height arguments
    	// are always ignored.
    	Dimension size = new Dimension(0,0);
    	
    	if (iconSet != null && iconSet.getSize() != null) {
    		size = iconSet.getSize();
    	}
    	if (fixedPosition)
    		super.setBounds(getX(), getY(), size.width, size.height);
    	else
    		super.setBounds(x, y, size.width, size.height);
    }
    
    @Override
    public Rectangle getBounds() {
    	Dimension size = new Dimension(0,0);
    	
    	if (iconSet != null && iconSet.getSize() != null) {
    		size = iconSet.getSize();
    	}
    	// Location comes from the component, size from the icon set.
    	Rectangle r = super.getBounds();
    	r.width = size.width;
    	r.height = size.height;
    	
    	return r;
    }
	
	/**
	 * Clears the pin so that setBounds, reached through setLocation, accepts the new coordinates,
	 * then pins the marker again.
	 */
	private void moveTo(final int x, final int y) {
		fixedPosition = false;
		super.setLocation(x, y);
		fixedPosition = true;
	}
	
    public Point2D.Double getPosition() {
    	return position;
    }
    
	/**
	 * Move marker to a new position
	 * @param position
	 */
	public void setPosition(Point2D.Double position) {
		if (position != null) {
	    	this.position = position;
	    	
	    	// Example: position (100.7, 50.2) with offset (-8, -16) gives (92.7, 34.2), truncated
	    	// to location (92, 34).
	    	double x = position.x;
	    	double y = position.y;
	    	
	    	if (iconSet != null && iconSet.getOffset() != null) {
	    		x += iconSet.getOffset().x;
	    		y += iconSet.getOffset().y;
	    	}
	
	    	moveTo((int)x, (int)y);
		}
    }

	@Override
    public boolean isValidateRoot() {
        // revalidate calls on this marker stop here instead of laying out its parents again.
        return true;
    }
    
	@Override
	public void paint(Graphics g) {
		Image image = currentImage;
		
		if (image == null)
			return;
		
		Graphics2D g2 = (Graphics2D)g;
		g2.setRenderingHints(GComponent.RenderingHints);		
		
		// Both overlays read the icon set's offset, so they need a set with a non-null offset.
		if (pulseRadius > 0 && pulseColor != null) {
			// Local point (-offset.x, -offset.y) is the map position itself, because the component
			// sits at position plus offset; shifting further by the radius centers the circle
			// there.
			double offsetX = iconSet.getOffset().x+pulseRadius;
			double offsetY = iconSet.getOffset().y+pulseRadius;
			
			Composite oldComposite = g2.getComposite();
			g2.setComposite(highlightComposite);
			g2.translate(-offsetX, -offsetY);
			
			g2.setColor(pulseColor);
			
			g2.fillOval(0, 0, pulseRadius*2, pulseRadius*2);
			
			g2.translate(offsetX, offsetY);
			g2.setComposite(oldComposite);
		}
		
		// Drawn before the image so the image stays on top. FLAG_HIGHLIGHT forces orange even when
		// a highlight color is set, and the circle has radius 10 around the map position.
		if ((state & FLAG_HIGHLIGHT) == FLAG_HIGHLIGHT || highlightColor != null) {
			double offsetX = iconSet.getOffset().x+10;
			double offsetY = iconSet.getOffset().y+10;
			
			Composite oldComposite = g2.getComposite();
			g2.setComposite(highlightComposite);
			g2.translate(-offsetX, -offsetY);
			
			g2.setColor((state & FLAG_HIGHLIGHT) == FLAG_HIGHLIGHT ? Color.ORANGE : highlightColor);
			
			g2.fillOval(0, 0, 20, 20);
			
			g2.translate(offsetX, offsetY);
			g2.setComposite(oldComposite);
		}

		g.drawImage(image, 0, 0, null);
	}
}
