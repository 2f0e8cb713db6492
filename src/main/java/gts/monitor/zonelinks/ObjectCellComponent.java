/*
 * Cell component holding two 16-pixel colour swatches, one for outline and one for fill, for the
 * zone set through setSelection. Clicking a swatch becomes the matching ACTION_ command. That
 * command records which colour is being edited in colorTarget, loads the zone's current colour
 * into the shared ZoneColorChooser and opens it. When the OK_ACTION_COLORCHOOSE command arrives,
 * the chosen colour is written to the zone, and then either ApplyColorTask or ApplyZoneEditTask is
 * started with this component.
 */
package gts.monitor.zonelinks;

import gts.client.swing.GComponent;
import gts.client.swing.GOptionPane;
import gts.client.swing.gtable.GTable;
import gts.common.UIManager;
import gts.common.catalog2.ColorChooserDialog;
import gts.common.zones.Zone;
import gts.common.zones.ZonesProfile;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JOptionPane;

public class ObjectCellComponent extends GComponent
		implements ActionListener, MouseListener {
	public static final String ACTION_OUTLINE_COLOR = "ACTION_ZONE_EDIT_OUTLINECOLOR";
	public static final String ACTION_FILL_COLOR = "ACTION_ZONE_EDIT_FILLCOLOR";
	ZoneListPanel context;
	protected ZonesProfile zoneGroup;
	protected Zone zone;
	protected GTable table;
	private GComponent outlineButton;
	private GComponent fillButton;
	int colorTarget = 0;
	ColorChooserDialog colorChooser;

	public ObjectCellComponent(ZoneListPanel context) {
		super(new GridBagLayout());
		this.context = context;
		this.outlineButton = new OutlineColorPanel(this, 16, 16);
		this.outlineButton.setToolTipText(UIManager.getStrings().get(540));
		this.outlineButton.addMouseListener(this);
		this.fillButton = new FillColorPanel(this, 16, 16);
		this.fillButton.setToolTipText(UIManager.getStrings().get(539));
		this.fillButton.addMouseListener(this);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets = new Insets(2, 2, 2, 0);
		gbc.fill = 0;
		gbc.anchor = 10;
		this.add(this.outlineButton, gbc);
		++gbc.gridx;
		gbc.insets = new Insets(2, 2, 2, 2);
		this.add(this.fillButton, gbc);
		this.colorChooser = new ZoneColorChooser(this,
				UIManager.getStrings().get(373), false, true, this);
	}

	public ZonesProfile getZoneGroup() {
		return this.zoneGroup;
	}

	public Zone getZone() {
		return this.zone;
	}

	/**
	 * Must be called before any colour action, because every handler returns early while zone is
	 * null. A null table skips the confirmation prompt.
	 */
	public void setSelection(GTable table, ZonesProfile zoneGroup, Zone zone) {
		this.table = table;
		this.zoneGroup = zoneGroup;
		this.zone = zone;
	}

	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		switch (command) {
		case "OK_ACTION_COLORCHOOSE":
			if (this.zone == null) {
				return;
			}

			// colorTarget: 0 = outline, 1 = fill
			String msgColor = "";
			// colorTarget was set when the chooser was opened, so the colour goes to the same
			// property that was loaded into it.
			switch (this.colorTarget) {
			case 0:
				this.zone.setOutlineColor(this.colorChooser.getColor());
				msgColor = UIManager.getStrings().get(1437);
				break;
			case 1:
				this.zone.setFillColor(this.colorChooser.getColor());
				msgColor = UIManager.getStrings().get(1438);
			}

			// ApplyColorTask runs only when a table is set, the zone is checked and the user
			// answers Yes; in every other case ApplyZoneEditTask runs.
			if (this.table != null && this.zone.isChecked()
					&& GOptionPane.showDialogConfirmYesNo(UIManager.mainFrame,
							msgColor + "?") == JOptionPane.YES_OPTION) {
				new ApplyColorTask(this);
			} else {
				new ApplyZoneEditTask(this);
			}
			break;

		case "CANCEL_ACTION_COLORCHOOSE":
			this.colorChooser.hideDialog();
			break;

		case ACTION_OUTLINE_COLOR:
			if (this.zone == null) {
				return;
			}
			this.colorTarget = 0;
			this.colorChooser.setColor(this.zone.getOutlineColor());
			// The alpha panel is hidden for outline colours and shown for fill colours.
			this.colorChooser.setVisibleAlphaChanelPanel(false);
			this.colorChooser.pickColor();
			break;

		case ACTION_FILL_COLOR:
			if (this.zone == null) {
				return;
			}
			this.colorTarget = 1;
			this.colorChooser.setColor(this.zone.getFillColor());
			this.colorChooser.setVisibleAlphaChanelPanel(true);
			this.colorChooser.pickColor();
			break;
		}
	}

	public void mouseClicked(MouseEvent e) {
		if (e.getSource().equals(this.outlineButton)) {
			// Clicks reuse actionPerformed, so swatch clicks and the ACTION_ commands follow one
			// path.
			this.actionPerformed(new ActionEvent(this, 0, ACTION_OUTLINE_COLOR));
		} else if (e.getSource().equals(this.fillButton)) {
			this.actionPerformed(new ActionEvent(this, 0, ACTION_FILL_COLOR));
		}

	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}
}
