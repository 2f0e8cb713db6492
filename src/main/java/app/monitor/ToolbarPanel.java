/*
 * GridBag panel whose one-argument add places each new child in the next column of a single row.
 * It reuses one constraints object whose fill, insets and anchor are set once in the constructor.
 */
package app.monitor;

import gts.client.swing.GComponent;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.LayoutManager;

class ToolbarPanel extends GComponent {
	private GridBagConstraints constraints;
	final TitleBar owner;
	
	ToolbarPanel(TitleBar owner, LayoutManager layout) {
		this.owner = owner;
		super(layout);
		constraints = new GridBagConstraints();
		constraints.fill = GridBagConstraints.VERTICAL;
		constraints.insets = new Insets(0, 2, 0, 2);
		constraints.anchor = GridBagConstraints.CENTER;
	}

	// components are laid out left to right in a single row
	@Override
	public Component add(Component panel) {
		// The column is the number of children already present, so the third child added lands at
		// gridx 2.
		constraints.gridx = getComponentCount();
		constraints.gridy = 0;
		constraints.weightx = 0;
		add(panel, constraints);
		return (panel);
	}
}
