/*
 * Lets the user choose one catalog entry for a set of routes and submits it through
 * RouteDeviceLinkMonitorTask. The combo lists a blank ComboItem followed by the given options, and
 * it is preselected with the catalog object for the incoming id. The label, combo and buttons are
 * laid out in three grid rows. Pressing OK stores the chosen id in selectedId and creates the
 * task, which reads that field and routeIds directly and locks the buttons through disableControls
 * and enableControls.
 */
package gts.monitor.routes;

import gts.client.swing.GButton;
import gts.client.swing.GDialogPanel;
import gts.client.swing.GLabel;
import gts.client.swing.gcombo.GComboBox;
import gts.common.UIManager;
import gts.common.catalog.ComboItem;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

public class RouteDeviceLinkMonitorDialog extends GDialogPanel implements ActionListener {

    private String title;
    private GComboBox routeCombo;
    /**
     * Ids of the routes to update; the task copies this reference into its request.
     */
    int[] routeIds;
    /**
     * Carries the preselected id in and the user's choice out; it is written on OK, before the
     * task reads it.
     */
    int selectedId;
    private GButton okButton;
    private GButton cancelButton;
    RouteListPanel context;

    public RouteDeviceLinkMonitorDialog(String title, int[] routeIds, int selectedId, List options, RouteListPanel context) {
        super(new GridBagLayout());
        this.title = title;
        this.routeIds = routeIds;
        this.selectedId = selectedId;
        this.context = context;

        //selector with an empty first entry
        List options2 = new ArrayList();
        // The leading blank entry turns options [A, B] into [blank, A, B], giving a choice beyond
        // the supplied list.
        options2.add(new ComboItem());
        options2.addAll(options);
        routeCombo = new GComboBox(options2);

        //lay out dialog components
        GridBagConstraints c0 = new GridBagConstraints();
        c0.gridx = 0;
        c0.gridy = 0;
        c0.insets = new Insets(5, 5, 0, 5);
        c0.fill = GridBagConstraints.NONE;
        c0.anchor = GridBagConstraints.LINE_START;
        add(GLabel.newInstance(UIManager.getStrings().get(941) + ":"), c0);
        c0.gridy++;
        c0.insets = new Insets(2, 5, 0, 5);
        add(routeCombo, c0);

        //ok, cancel button
        this.okButton = GButton.newInstanceOK(this);
        this.cancelButton = GButton.newInstanceCancel(this);
        // With gridx at 0 this sets gridwidth to 1, so the two buttons share one cell on the third
        // row.
        c0.gridwidth = c0.gridx + 1;
        c0.gridx = 0;
        c0.gridy++;
        c0.gridheight = 1;
        c0.weightx = 1;
        c0.weighty = 0;
        c0.anchor = GridBagConstraints.LINE_END;
        c0.fill = GridBagConstraints.NONE;
        // Both buttons anchor right in the same cell. OK gets a right inset of Cancel's width plus
        // 20 and Cancel gets 10, so OK lands left of Cancel with 10 pixels between them.
        c0.insets = new Insets(10, 10, 10, 20 + (int) this.cancelButton.getPreferredSize().getWidth());
        add(this.okButton, c0);
        c0.insets = new Insets(10, 10, 10, 10);
        add(this.cancelButton, c0);

        // Placed after the list is built so the catalog lookup result can match one of its items.
        routeCombo.setSelectedItem(context.monitor.getCatalogData().findObject(selectedId));

    }

    public String showSelectionDialog() {
        return super.showDialog(
                UIManager.mainFrame,
                UIManager.getImages().get("images/route_.png"),
                title,
                false,
                null);
    }

    @Override
    public void disableControls() {
        super.disableControls();
        this.okButton.setEnabled(false);
        this.cancelButton.setEnabled(false);
    }

    @Override
    public void enableControls() {
        super.enableControls();
        this.okButton.setEnabled(true);
        this.cancelButton.setEnabled(true);
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        if (ae.getSource().equals(this.cancelButton)) {
            hideDialog();
        } else if (ae.getSource().equals(this.okButton)) {
            // A null or non-ComboItem selection gives 0, and the blank entry gives the id of a
            // newly constructed ComboItem.
            selectedId =
                    (routeCombo.getSelectedItem() != null && routeCombo.getSelectedItem() instanceof ComboItem)
                    ? ((ComboItem) routeCombo.getSelectedItem()).id : 0;
            // The dialog keeps no handle to the task; the task alone re-enables or closes the
            // dialog.
            new RouteDeviceLinkMonitorTask(this);
        }
    }

}
