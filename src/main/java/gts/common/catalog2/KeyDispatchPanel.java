package gts.common.catalog2;

import gts.client.swing.GComponent;

import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.LayoutManager;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.UIManager;

/**
 * A component that listens to the keyboard and forwards key events to registered dispatchers.
 */
public abstract class KeyDispatchPanel extends GComponent implements KeyEventDispatcher {
	/** Menu is opened */
	protected boolean menuOpen;
	/** The key event dispatcher list */
	private List keyDispatchers = new ArrayList();
	
	/**
	 * Creates a new KeyDispatchPanel.
	 * 
	 * @param layout the layout manager
	 * @param doubleBuffered whether double buffering is used
	 */
	public KeyDispatchPanel(LayoutManager layout, boolean doubleBuffered) {
		// Keyboard registration waits for initializeComponents rather than the constructor.
		super(layout, doubleBuffered);
	}
	
	/**
	 * @see gts.client.swing.GComponent#initializeComponents()
	 */
	@Override
	protected void initializeComponents() {
		super.initializeComponents();

		/* Listening keyboard */
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(this);
	}
	
	/**
	 * Refresh the GUI
	 */
	public abstract void refresh();
	
	/**
	 * @see gts.common.catalog2.MainLayeredPane#dispatchKeyEvent(java.awt.event.KeyEvent)
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent kevent) {
		// Menu state is refreshed only on key presses.
		if (kevent.getID() == KeyEvent.KEY_PRESSED) {
			MenuElement[] mes = MenuSelectionManager.defaultManager().getSelectedPath();
			if (mes != null && mes.length > 0 && mes[0] != null) {
				menuOpen = true;
			} else  {
				menuOpen = false;
			}
		}
		
		switch (kevent.getKeyCode()) {
			case KeyEvent.VK_SHIFT:	 {
				if (kevent.getID() == KeyEvent.KEY_PRESSED) {
					// Modifier flags are stored in the Swing defaults table as 1 for pressed, 0
					// for released.
					UIManager.put("PRESSED_STATE_VK_SHIFT", 1);
				} else if (kevent.getID() == KeyEvent.KEY_RELEASED) {
					UIManager.put("PRESSED_STATE_VK_SHIFT", 0);
				}
				break;
			}
			case KeyEvent.VK_CONTROL:	 {
				if (kevent.getID() == KeyEvent.KEY_PRESSED) {
					UIManager.put("PRESSED_STATE_VK_CONTROL", 1);
				} else if (kevent.getID() == KeyEvent.KEY_RELEASED) {
					UIManager.put("PRESSED_STATE_VK_CONTROL", 0);
				}
				break;
			}
			case KeyEvent.VK_ALT:	 {
				if (kevent.getID() == KeyEvent.KEY_PRESSED) {
					UIManager.put("PRESSED_STATE_VK_ALT", 1);
				} else if (kevent.getID() == KeyEvent.KEY_RELEASED) {
					UIManager.put("PRESSED_STATE_VK_ALT", 0);
				}
				break;
			}
		}
		
		if (!keyDispatchers.isEmpty()) {
			// The first dispatcher returning true stops forwarding; exceptions are swallowed so
			// one failing dispatcher does not block the rest.
			List<KeyEventDispatcher> snapshot;
			synchronized (keyDispatchers) {
				snapshot = new ArrayList<KeyEventDispatcher>(keyDispatchers);
			}
			for (KeyEventDispatcher kd : snapshot) {
				try {
					if (kd.dispatchKeyEvent(kevent)) {
						return true;
					}
				} catch (Exception e) {
				}
			}
		}
		
		return false;
	}

	/**
	 * Add a new key event dispatcher
	 * 
	 * @param  kd the key dispatcher to add
	 */
	public void addKeyDispatcher(KeyEventDispatcher kd) {
		if (kd == null) {
			return;
		}
		synchronized (keyDispatchers) {
			// A dispatcher is kept at most once.
			if (keyDispatchers.indexOf(kd) == -1) {
				keyDispatchers.add(kd);
			}
		}
	}
	
	/**
	 * Remove a key event dispatcher
	 * 
	 * @param  kd the key dispatcher to remove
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
	 * @see gts.client.swing.GComponent#destroy()
	 */
	@Override
	public void destroy() {
		/* Stop listening keyboard */
		KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(this);
		// The dispatcher is removed first so no key event reaches a component being torn down.
		super.destroy();
	}
}
