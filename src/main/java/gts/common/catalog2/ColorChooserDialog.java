/*
 * Color chooser whose dialog always opens over the application's main frame, so callers only need
 * a title and flags to show it.
 */
package gts.common.catalog2;

import gts.client.swing.GColorChooser;
import gts.common.UIManager;

import java.awt.event.ActionListener;

import javax.swing.JFrame;

public class ColorChooserDialog extends GColorChooser {
	public ColorChooserDialog(String title, boolean isColorDefault, boolean hasCancelColor, ActionListener actionListener) {
		super(title, isColorDefault, hasCancelColor, actionListener);
	}
	public ColorChooserDialog(String title, boolean isColorDefault, boolean hasCancelColor, boolean hasInvisibleColor, ActionListener actionListener) {
		super(title, isColorDefault, hasCancelColor, hasInvisibleColor, actionListener);
	}
	protected JFrame getParentFrame(){
		return UIManager.mainFrame;
	}
	/**
	 * Returns the color string chosen in a dialog shown over the main frame with the stored title.
	 */
	public String pickColor(){
		return showDialog(getParentFrame(), null, title, false, null);
	}
}
