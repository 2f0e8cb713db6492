/*
 * A layered pane base that paints its children through an off-screen image and acts as a global
 * keyboard dispatcher. Construction registers it with the current keyboard focus manager. Each key
 * event updates menuOpen, mirrors the Shift, Ctrl and Alt press state into UIManager entries, and
 * is then offered to the registered dispatchers in order until one consumes it. destroy
 * unregisters the pane, frees the buffer and destroys GDestroy children.
 */
package gts.common.catalog2;

import gts.client.swing.GComponent;
import gts.client.swing.GDestroy;
import gts.common.UIManager;

import java.awt.AlphaComposite;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.JLayeredPane;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

public abstract class MainLayeredPane extends JLayeredPane implements GDestroy, KeyEventDispatcher {
	/** The logger	 */
	private static final Logger LOGGER = Logger.getLogger("MainLayeredPane");						//$NON-NLS-1$

	/** The buffer image	 */
	protected BufferedImage bufferImage;	/* Double buffering */
	/** Is main menu open	 */
	protected boolean menuOpen;
	/** Registered key dispatchers	 */
	private List keyDispatchers = new ArrayList();                          

	/**
	 * Creates a new MainLayeredPane
	 */
	public MainLayeredPane() {
		super();
		
		/* Listening keyboard */
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(this);
	}

	public BufferedImage getBufferImage() {
		return bufferImage;
	}

	/**
	 * Replaces the buffer without flushing the previous one.
	 */
	public void setBufferImage(BufferedImage bufferImage) {
		this.bufferImage = bufferImage;
	}
	
	/**
	 * Flushing frees the image's resources, and clearing the field makes the next paint allocate a
	 * new buffer.
	 */
	public void releaseBufferImage() {
		if (bufferImage == null) {
			return;
		}
		bufferImage.flush();
		bufferImage = null;
	}

	/**
	 * @see javax.swing.JComponent#paintBorder(java.awt.Graphics)
	 */
	@Override
	protected void paintBorder(Graphics g) {
	}

	/**
	 * @see java.awt.Component#paint(java.awt.Graphics)
	 */
	@Override
	public void paint(Graphics g) {
	    // The buffer is sized to the window bounds, not the pane, and is only replaced when too
	    // small, so it grows but never shrinks.
	    Rectangle r = UIManager.getWindowBounds();
	    
		if (bufferImage == null || bufferImage.getWidth() < r.width || bufferImage.getHeight() < r.height) {
			if (r.width <= 0 || r.height <=0) {
				return;
			}
			if (bufferImage != null) {
				bufferImage.flush();
			}
			bufferImage = new BufferedImage(r.width, r.height, BufferedImage.TYPE_INT_RGB);
		}
		Graphics2D g2 = bufferImage.createGraphics();
		g2.setRenderingHints(GComponent.RenderingHints);
		
		/* Clear the background */
		Composite oldComposite = g2.getComposite();
		g2.setComposite(AlphaComposite.Clear);
		// Only the pane's own area is cleared; the rest of a larger buffer keeps older pixels.
		g2.fillRect(0, 0, getWidth(), getHeight());
		g2.setComposite(oldComposite);
		
		g2.setClip(g.getClip());
		// Children are painted into the buffer, which is then copied to the screen at the origin.
		super.paint(g2);
		g2.dispose();
		
		g.drawImage(bufferImage, 0, 0, null);
		
		// Drawn straight onto the screen graphics after the copy, because the overridden
		// paintBorder called during super.paint draws nothing.
		super.paintBorder(g);
	}
	
	/**
	 * Refresh the GUI
	 */
	public abstract void refresh();

	/**
	 * Dispatch keyborad events to main menu or to the components registered as keyboard listeners.
	 * 
	 * @param  kevent the key event to dispatch.
	 * @return if the event has been processed.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent kevent) {
		// menuOpen is refreshed only on key presses and is true when the default menu selection
		// manager has a non-empty selected path.
		if (kevent.getID() == KeyEvent.KEY_PRESSED)  {
			MenuElement[] mes = MenuSelectionManager.defaultManager().getSelectedPath();
			if (mes != null && mes.length > 0 && mes[0] != null) {
				menuOpen = true;
			} else {
				menuOpen = false;
			}
		}
		
		switch (kevent.getKeyCode()) {
			case KeyEvent.VK_SHIFT: {
				if (kevent.getID() == KeyEvent.KEY_PRESSED) {
					// The entries hold 1 while pressed and 0 after release; typed events for these
					// keys leave them unchanged.
					javax.swing.UIManager.put("PRESSED_STATE_VK_SHIFT", 1);
				} else if (kevent.getID() == KeyEvent.KEY_RELEASED) {
					javax.swing.UIManager.put("PRESSED_STATE_VK_SHIFT", 0);
				}
				break;
			}
			case KeyEvent.VK_CONTROL: {
				if (kevent.getID() == KeyEvent.KEY_PRESSED) {
					javax.swing.UIManager.put("PRESSED_STATE_VK_CONTROL", 1);
				} else if (kevent.getID() == KeyEvent.KEY_RELEASED) {
					javax.swing.UIManager.put("PRESSED_STATE_VK_CONTROL", 0);
				}
				break;
			}
			case KeyEvent.VK_ALT: {
				if (kevent.getID() == KeyEvent.KEY_PRESSED) {
					javax.swing.UIManager.put("PRESSED_STATE_VK_ALT", 1);
				} else if (kevent.getID() == KeyEvent.KEY_RELEASED) {
					javax.swing.UIManager.put("PRESSED_STATE_VK_ALT", 0);
				}
				break;
			}
			default:{
				break;
			}
		}
		
		/* Dispatch event to registered keyboard listeners */
		if (!keyDispatchers.isEmpty()) {
			List<KeyEventDispatcher> snapshot;
			synchronized (keyDispatchers) {
				// Dispatchers are copied under the lock so they can be added or removed while the
				// event is being offered.
				snapshot = new ArrayList<KeyEventDispatcher>(keyDispatchers);
			}
			for (KeyEventDispatcher kd : snapshot) {
				try {
					// The first dispatcher returning true ends dispatch with true; an exception
					// from one is ignored and the next is tried.
					if (kd.dispatchKeyEvent(kevent)) {
						return true;
					}
				} catch (Exception e) {
				}
			}
		}
		
		// Returning false lets the focus manager carry on with normal dispatch.
		return false;
	}

	/**
	 * Add a new key event dispatcher.
	 * 
	 * @param  kd the key dispatcher to add.
	 */
	public void addKeyDispatcher(KeyEventDispatcher kd) {
		if (kd == null) {
			return;
		}
		synchronized (keyDispatchers) {
			// Null dispatchers and ones already in the list, by equals, are ignored.
			if (keyDispatchers.indexOf(kd) == -1) {
				keyDispatchers.add(kd);
			}
		}
	}
	
	/**
	 * Remove a key event dispatcher.
	 * 
	 * @param  kd the key dispatcher to remove.
	 */
	public void removeKeyDispatcher(KeyEventDispatcher kd) {
		if (kd == null) {
			return;
		}
		synchronized (keyDispatchers) {
			keyDispatchers.remove(kd);
		}
	}

	/**
	 * @see gts.client.swing.GDestroy#destroy()
	 */
	@Override
	public void destroy() {
		/* Stop listening keyboard */
		KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(this);
		/* Flush buffered image */
		releaseBufferImage();
		/* Destroy components */
		for (int i = 0; i < getComponentCount(); i++) {
			// Only direct children are destroyed here; deeper components depend on their parents'
			// destroy.
			Component c = getComponent(i);
			if (c instanceof GDestroy) {
				((GDestroy)c).destroy();
			}
		}
	}

}
