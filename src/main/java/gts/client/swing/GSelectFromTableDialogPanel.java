package gts.client.swing;

import gts.client.swing.gtable.GTable;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * @see GDialogPanel
 */
public class GSelectFromTableDialogPanel extends GDialogPanel implements
		ActionListener {

	/** The table. */
	protected GTable table;

	/** The OK button. */
	private GButton okBtn;
	/** The Cancel button. */
	private GButton cancelBtn;

	public GSelectFromTableDialogPanel() {
		super(new GridBagLayout(), false);

		createComponents();
		initializeComponents();
	}

	public GTable getTable() {
		return table;
	}

	public void setTable(GTable table) {
		this.table = table;
		// The layout is rebuilt on every call, wrapping the new table in a new GScrollPane.
		layoutComponents();
	}

	@Override
	protected void createComponents() {
		super.createComponents();
		okBtn = GButton.newInstanceOK(this);
		cancelBtn = GButton.newInstanceCancel(this);
	}

	/**
	 * Default action for ok button.
	 * 
	 * <p>
	 * This implementation is:
	 * 
	 * <pre>
	 * // Hide this dialog only.
	 * hideDialog(&quot;ACTION_OK&quot;);
	 * </pre>
	 * 
	 * Children will override this method for custom actions.
	 */
	public void okAction() {
		// Hide this dialog only.
		hideDialog("ACTION_OK");
	}

	/**
	 * Default action for cancel button.
	 * 
	 * <p>
	 * This implementation is:
	 * 
	 * <pre>
	 * // Hide this dialog only.
	 * hideDialog(&quot;ACTION_CANCEL&quot;);
	 * </pre>
	 * 
	 * Children will override this method for custom actions.
	 */
	public void cancelAction() {
		// Hide this dialog only.
		hideDialog("ACTION_CANCEL");
	}

	@Override
	protected void layoutComponents() {
		super.layoutComponents();
		// All children are removed first, so rebuilding does not add the buttons twice.
		removeAll();

		// The table is passed to the constructor, so GScrollPane installs the popup forwarding for
		// it.
		GScrollPane scrollPane = new GScrollPane(table);

		GridBagConstraints c = new GridBagConstraints();

		c.gridx = 0;
		c.gridy = 0;
		c.insets = new Insets(5, 5, 5, 5);
		c.fill = GridBagConstraints.BOTH;
		c.anchor = GridBagConstraints.CENTER;
		c.weightx = 1.0;
		c.weighty = 1.0;
		add(scrollPane, c);

		c.gridy++;
		c.anchor = GridBagConstraints.LINE_END;
		c.fill = GridBagConstraints.NONE;
		// Both buttons share one cell and anchor at the line end. OK's right inset leaves room for
		// Cancel's width plus 20, so OK sits just left of Cancel.
		c.insets = new Insets(5, 10, 10, 20
				+ (int) cancelBtn.getPreferredSize().getWidth());
		c.weightx = 0.0;
		c.weighty = 0.0;
		add(okBtn, c);
		
		c.insets = new Insets(5, 10, 10, 10);
		add(cancelBtn, c);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Buttons are matched by identity, because both GButton factories register this panel as
		// their listener.
		if (e.getSource().equals(okBtn)) {
			okAction();
		} else if (e.getSource().equals(cancelBtn)) {
			cancelAction();
		}
	}

}
