/*
 * A combo box that carries a fixed byte type and a FormulaDialog reference; getType lets a shared
 * listener tell boxes apart. The second constructor can preselect an item without notifying the
 * listener.
 */
package gts.monitor.zonelinks;

import gts.client.swing.gcombo.GComboBox;

import java.awt.event.ActionListener;

class TypedComboBox extends GComboBox {
	
	private byte type;
	final FormulaDialog monitor;
	
	public TypedComboBox(FormulaDialog m, Object[] i, byte t, ActionListener l) {
		super(i);
		monitor = m;
		type = t;				
		addActionListener(l);		
	}
	
	public TypedComboBox(FormulaDialog m, Object[] i, byte t, ActionListener l, int selectedIndex) {
		this(m,i, t, l);
		// The listener is detached during setSelectedIndex so the initial selection fires no
		// action event to it, then is attached again.
		removeActionListener(l);
		setSelectedIndex(selectedIndex);
		addActionListener(l);
	}
	
	public byte getType() {
		return type;
	}
	
}
