/*
 * Scroll bar that always installs GScrollBarUI and is transparent. It can override the UI's track
 * and track-highlight colours at construction.
 */
package gts.client.swing;

import java.awt.Color;

import javax.swing.JScrollBar;

public class GScrollBar extends JScrollBar {
	
	public GScrollBar() {
		initialize(null, null);
	}
	
	public GScrollBar(int orientation) {
		super(orientation);
		initialize(null, null);
	}
	
	public GScrollBar(int orientation, Color track, Color trackHighlight) {
		super(orientation);
		initialize(track, trackHighlight);
	}
	
	public GScrollBar(int orientation, int value, int extent, int min, int max) {
		super(orientation, value, extent, min, max);
		initialize(null, null);
	}

	@Override
	public void updateUI() {
		setUI(new GScrollBarUI());
	}
	
	private void initialize(Color track, Color trackHighlight) {
		setOpaque(false);
		// The cast holds because the JScrollBar constructor calls updateUI, which is overridden
		// here. Null colours keep the UI defaults. A later updateUI installs a new UI object
		// without these colours.
		GScrollBarUI scrollBarUI = (GScrollBarUI) getUI();
		if (track != null) {
			scrollBarUI.setTrackColor(track);
		}
		if (trackHighlight != null) {
			scrollBarUI.setTrackHighlight(trackHighlight);
		}
	}

}
