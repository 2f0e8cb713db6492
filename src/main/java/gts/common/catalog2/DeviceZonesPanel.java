package gts.common.catalog2;

import gts.client.swing.GButton;
import gts.client.swing.GComponent;
import gts.client.swing.GLabel;
import gts.client.swing.GSpaceComponent;
import gts.client.swing.gfield.GTextField;
import gts.common.UIManager;
import gts.common.zones.Zone;
import gts.common.zones.ZonesProfile;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingConstants;

/**
 * Page of the device dialog for a device bound to a zones profile of type 1: the zone images of
 * the device are sent to the server under the name typed here. The upload button fires
 * "ACTION_MAP_IMAGE_SEND" with this panel as the source to the dialog, which runs the upload.
 */
public class DeviceZonesPanel extends GComponent implements ValueProvider, ActionListener {

	public static final String MAP_IMAGE_SEND_COMMAND = "ACTION_MAP_IMAGE_SEND";
	private String title;
	private GTextField nameField;
	private GButton uploadButton;
	private final ActionListener listener;

	public DeviceZonesPanel(String title, ZonesProfile zonesProfile, Zone zone, ActionListener listener) {
		this.title = title;
		this.listener = listener;
		super(new GridBagLayout());

		nameField = new GTextField();
		nameField.setPreferredSize(new Dimension(250, 0));
		// A null zone or a zone without a name leaves the field empty.
		if (zone != null && zone.name != null) {
			nameField.setText(zone.name);
		}
		// This panel is the button's listener. Clicks reach actionPerformed here and are passed on
		// to the dialog from there.
		uploadButton = new GButton(this, UIManager.getStrings().get(780), "", true);

		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.insets = new Insets(5, 5, 0, 0);
		c.anchor = GridBagConstraints.LINE_END;
		add(GLabel.newInstance(UIManager.getStrings().get(779) + ":", SwingConstants.RIGHT), c);
		c.gridx++;
		c.anchor = GridBagConstraints.LINE_START;
		// Shows an empty label when there is no profile or the profile has no name.
		add(GLabel.newInstance(zonesProfile != null && zonesProfile.name != null ? zonesProfile.name : ""), c);
		c.gridx = 0;
		c.gridy++;
		c.anchor = GridBagConstraints.LINE_END;
		add(GLabel.newInstance(UIManager.getStrings().get(90) + ":", SwingConstants.RIGHT), c);
		c.gridx++;
		c.anchor = GridBagConstraints.LINE_START;
		c.insets = new Insets(5, 5, 0, 5);
		add(nameField, c);
		// The upload button goes in column 1 under the name field and keeps the field's insets.
		c.gridy++;
		add(uploadButton, c);
		c.gridx = 0;
		c.gridy++;
		c.gridwidth = 2;
		c.weightx = 1;
		c.weighty = 1;
		c.fill = GridBagConstraints.BOTH;
		// This spacer spans both columns and takes all the extra space, so the rows above stay
		// packed at the top left.
		add(new GSpaceComponent(), c);
	}

	public GTextField getNameField() {
		return nameField;
	}

	public GButton getUploadButton() {
		return uploadButton;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Only clicks from the upload button are passed on. With no listener, a click does
		// nothing.
		if (e.getSource().equals(uploadButton) && listener != null) {
			// The event's source is this panel, so the dialog can read the name through getValue.
			listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, MAP_IMAGE_SEND_COMMAND));
		}
	}

	@Override
	public String getTitle() {
		return title;
	}

	/** The name the zone images are sent under. */
	@Override
	public Object getValue() {
		return nameField.getText();
	}
}
