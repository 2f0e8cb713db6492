/*
 * Hides the combo box popup on every document insert, removal or attribute change. Any edit to the
 * watched text therefore closes an open list.
 */
package gts.common.catalog2;

import gts.client.swing.gcombo.GComboBox;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

@SuppressWarnings("all")
class PopupHideListener implements DocumentListener {
	final SensorTable owner;
	final GComboBox combo;
	PopupHideListener(SensorTable owner, GComboBox combo) {
		this.owner = owner;
		this.combo = combo;
	}
	@Override
	public void insertUpdate(DocumentEvent e) { combo.hidePopup(); }
	@Override
	public void removeUpdate(DocumentEvent e) { combo.hidePopup(); }
	@Override
	public void changedUpdate(DocumentEvent e) { combo.hidePopup(); }
}
