/*
 * Lets the user pick one crop for a group of zones. The combo lists a blank CatalogRecord followed
 * by the given records, and the record for the incoming cropId is preselected. OK stores the
 * chosen record's id in cropId and starts SendAgroCropThread. That thread reads zoneIds and cropId
 * from this dialog, and it disables the buttons through disableControls while it sends and enables
 * them again afterwards. Cancel only hides the dialog.
 */
package gts.monitor.zonelinks;

import gts.client.swing.GButton;
import gts.client.swing.GDialogPanel;
import gts.client.swing.GLabel;
import gts.client.swing.gcombo.GComboBox;
import gts.common.UIManager;
import gts.common.agrocache.CatalogRecord;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

public class AgroCropDialog extends GDialogPanel implements ActionListener {
	private String title;
	private GComboBox combo;
	int[] zoneIds;
	int cropId;
	private GButton okButton;
	private GButton cancelButton;
	ZoneListPanel context;

	public AgroCropDialog(String title, int[] zoneIds, int cropId, List list, ZoneListPanel context) {
		super(new GridBagLayout());
		this.title = title;
		this.zoneIds = zoneIds;
		this.cropId = cropId;
		this.context = context;
		List list1 = new ArrayList();
		// empty entry first so no crop can be chosen
		list1.add(new CatalogRecord());
		list1.addAll(list);
		this.combo = new GComboBox(list1);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets = new Insets(5, 5, 0, 5);
		gbc.fill = 0;
		gbc.anchor = 21;
		this.add(GLabel.newInstance(UIManager.getStrings().get(Integer.valueOf(1379)) + ":"), gbc);
		++gbc.gridy;
		gbc.insets = new Insets(2, 5, 0, 5);
		this.add(this.combo, gbc);
		this.okButton = GButton.newInstanceOK(this);
		this.cancelButton = GButton.newInstanceCancel(this);
		// gridx is still 0 here, so the button row spans one column.
		gbc.gridwidth = gbc.gridx + 1;
		gbc.gridx = 0;
		++gbc.gridy;
		gbc.gridheight = 1;
		gbc.weightx = 1.0D;
		gbc.weighty = 0.0D;
		gbc.anchor = 22;
		gbc.fill = 0;
		// OK and Cancel share one cell anchored at the line end. This right inset keeps OK clear
		// of Cancel by Cancel's width plus 20 pixels.
		gbc.insets = new Insets(10, 10, 10, 20 + (int) this.cancelButton.getPreferredSize().getWidth());
		this.add(this.okButton, gbc);
		gbc.insets = new Insets(10, 10, 10, 10);
		this.add(this.cancelButton, gbc);
		if (this.combo != null) {
			this.combo.setSelectedItem(context.getMonitor().getAgroData().getCrop(cropId));
		}

	}

	public String chooseCrop() {
		return super.showDialog(UIManager.mainFrame,
				UIManager.getImages().get("images/zone_.png"), this.title, false, null);
	}

	public void disableControls() {
		super.disableControls();
		this.okButton.setEnabled(false);
		this.cancelButton.setEnabled(false);
	}

	public void enableControls() {
		super.enableControls();
		this.okButton.setEnabled(true);
		this.cancelButton.setEnabled(true);
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource().equals(this.cancelButton)) {
			this.hideDialog();
		} else if (e.getSource().equals(this.okButton)) {
			// A null selection gives 0; the instanceof test alone already rejects null.
			this.cropId = this.combo.getSelectedItem() != null && this.combo.getSelectedItem() instanceof CatalogRecord
					? ((CatalogRecord) this.combo.getSelectedItem()).id
					: 0;
			new SendAgroCropThread(this);
		}

	}
}
