package gts.useraccess;

import gts.client.swing.GButton;
import gts.client.swing.gcombo.GComboBox;
import gts.client.swing.GDialogPanel;
import gts.client.swing.GLabel;
import gts.common.AppBrokerConnection;
import gts.common.UIManager;
import gts.common.map.MapLinkObject;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingConstants;

/**
 * Выбор региональной зоны пользователя: регион, район и зона из географических привязок карты.
 * The regional type (1 region, 2 district, 3 zone) decides how many levels are offered and
 * which level's choice is the selected zone. OK sends ACTION_REGIONALZONE_SEL with this dialog
 * as source to the listener.
 */
class RegionalZoneDialog extends GDialogPanel implements ActionListener {

    static final String ACTION_REGIONALZONE_SEL = "ACTION_REGIONALZONE_SEL";

    final AppBrokerConnection session;
    private final int type;
    private final ActionListener listener;

    GComboBox regionCombo;
    GComboBox districtCombo;
    GComboBox zoneCombo;
    List regionItems = new ArrayList();
    List districtItems = new ArrayList();
    List zoneItems = new ArrayList();

    private GButton okButton;
    private GButton cancelButton;

    /**
     * @param zoneId the current zone; the levels are loaded afresh and start unselected
     */
    RegionalZoneDialog(AppBrokerConnection session, int type, long zoneId, ActionListener listener) {
        this.session = session;
        this.type = type;
        this.listener = listener;
        super(new GridBagLayout());

        // The level names are the regional type names, entry 0 being "none".
        String[] levels = UIManager.getStrings().get(524).split("::");
        regionCombo = new GComboBox();
        regionCombo.setPreferredSize(new Dimension(250, 0));
        districtCombo = new GComboBox();
        districtCombo.setPreferredSize(new Dimension(250, 0));
        zoneCombo = new GComboBox();
        zoneCombo.setPreferredSize(new Dimension(250, 0));
        okButton = GButton.newInstanceOK(this);
        cancelButton = GButton.newInstanceCancel(this);

        GComboBox[] combos = {regionCombo, districtCombo, zoneCombo};
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridy = 0;
        // Type 1 shows the region row, type 2 adds the district, type 3 or more all three; type 0
        // or less shows no combo rows.
        for (int level = 1; level <= 3 && level <= type; level++) {
            gbc.gridx = 0;
            gbc.insets = new Insets(5, 5, 0, 0);
            // A missing level name gives a label of just ":".
            add(GLabel.newInstance((level < levels.length ? levels[level] : "") + ":", SwingConstants.RIGHT), gbc);
            gbc.gridx++;
            gbc.insets = new Insets(5, 5, 0, 5);
            add(combos[level - 1], gbc);
            gbc.gridy++;
        }
        gbc.gridx = 0;
        gbc.gridwidth = 2;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.LINE_END;
        // OK's right inset leaves room for Cancel in the same cell.
        gbc.insets = new Insets(10, 10, 10, 20 + (int) cancelButton.getPreferredSize().getWidth());
        add(okButton, gbc);
        gbc.insets = new Insets(10, 10, 10, 10);
        add(cancelButton, gbc);

        // Each level reloads the next one when its choice changes.
        if (type > 1) {
            regionCombo.addActionListener(this);
        }
        if (type > 2) {
            districtCombo.addActionListener(this);
        }
        new MapGeoLinksLoadAllThread(this).start();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource().equals(regionCombo)) {
            new MapGeoLinksLoadSelectedThread(this).start();
        } else if (e.getSource().equals(districtCombo)) {
            new MapGeoLinksLoadFilteredThread(this).start();
        } else if (e.getSource().equals(okButton)) {
            // The listener reads the choice through getSelectedZone; the dialog does not close
            // itself.
            listener.actionPerformed(new ActionEvent(this, 0, ACTION_REGIONALZONE_SEL));
        } else if (e.getSource().equals(cancelButton)) {
            hideDialog();
        }
    }

    /**
     * The choice at the level of the regional type, or null when none is chosen.
     */
    MapLinkObject getSelectedZone() {
        // Type 3 or more reads the zone combo, type 2 the district, anything else, including 0,
        // the region combo.
        GComboBox combo = type >= 3 ? zoneCombo : (type == 2 ? districtCombo : regionCombo);
        Object item = combo.getSelectedItem();
        return item instanceof MapLinkObject ? (MapLinkObject) item : null;
    }
}
