/*
 * Edits a route zone's three names, short name and info text in a dialog, shows its sync id
 * read-only, and passes the result to RouteZoneSaveThread. The constructor builds a one-column
 * form with a label row above each field and fills the fields from the zone when one is given. On
 * OK the fields are checked and written into a copy of the zone, so the object the dialog was
 * opened with stays unchanged until the save thread reports success and updates it. The save
 * thread reads the package-visible routeZone, line and context fields and calls disableControls
 * and enableControls around its work.
 */
package gts.monitor.routes;

import gts.client.swing.GButton;
import gts.client.swing.GDialogPanel;
import gts.client.swing.GLabel;
import gts.client.swing.GOptionPane;
import gts.client.swing.gfield.GTextField;
import gts.common.UIManager;
import gts.common.routes.RouteLine;
import gts.common.routes.RouteZone;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class RouteZoneEditPanel extends GDialogPanel implements ActionListener
{
  private String title;

  private GTextField nameField1;
  private GTextField nameField2;
  private GTextField nameField3;
  private GTextField shortNameField;
  private GTextField infoField;
  /**
   * The sync id is only displayed: actionPerformed never writes it back, and the enable and
   * disable methods skip it because it is not editable.
   */
  private GTextField syncIdField;

  private GButton okButton;
  private GButton cancelButton;

  /**
   * routeZone is the zone passed in, updated in place by RouteZoneSaveThread after a successful
   * save; line, when set, is the route line that thread rebuilds.
   */
  RouteZone routeZone;
  RouteLine line;
  RouteListPanel context;

  /**
   * routeZone must be non-null for OK to work, since actionPerformed copies it; line may be null,
   * in which case no line is rebuilt after saving.
   */
  public RouteZoneEditPanel(String title, RouteZone routeZone, RouteLine line, RouteListPanel context)
  {
    super(new GridBagLayout());

    this.title = title;
    this.routeZone = routeZone;
    this.line = line;
    this.context = context;

    this.nameField1 = new GTextField();
    this.nameField1.setPreferredSize(new Dimension(300,0));

    this.nameField2 = new GTextField();
    this.nameField2.setPreferredSize(new Dimension(300,0));

    this.nameField3 = new GTextField();
    this.nameField3.setPreferredSize(new Dimension(300,0));

    this.shortNameField = new GTextField();
    this.shortNameField.setPreferredSize(new Dimension(300,0));

    this.infoField = new GTextField();
    this.infoField.setPreferredSize(new Dimension(300,0));

    this.syncIdField = new GTextField();
    this.syncIdField.setPreferredSize(new Dimension(300,0));
    this.syncIdField.setEditable(false);

    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.insets = new Insets(5, 5, 0, 5);
    gridBagConstraints.fill = GridBagConstraints.NONE;
    gridBagConstraints.anchor = GridBagConstraints.LINE_START;

    // Each name label takes one part of resource string 841 split on "::", which needs at least
    // three parts or the index throws. Part 1 labels nameField2 and comes first on screen, then
    // part 0 for nameField1 and part 2 for nameField3, so part i always sits above the field for
    // name[i].
    this.add(GLabel.newInstance(UIManager.getStrings().get(90) + " "
    		+ "(" + UIManager.getStrings().get(841).split("::")[1] + ")" + ":"), gridBagConstraints); 

    gridBagConstraints.gridy++;
    gridBagConstraints.insets = new Insets(2, 5, 0, 5);
    this.add(this.nameField2, gridBagConstraints);

    gridBagConstraints.gridy++;
    gridBagConstraints.insets = new Insets(5, 5, 0, 5);

    this.add(GLabel.newInstance(UIManager.getStrings().get(90) + " "
    		+ "(" + UIManager.getStrings().get(841).split("::")[0] + ")" + ":"), gridBagConstraints);

    gridBagConstraints.gridy++;
    gridBagConstraints.insets = new Insets(2, 5, 0, 5);
    this.add(this.nameField1, gridBagConstraints);
    
    gridBagConstraints.gridy++;
    gridBagConstraints.insets = new Insets(5, 5, 0, 5);

    this.add(GLabel.newInstance(UIManager.getStrings().get(90) + " "
    		+ "(" + UIManager.getStrings().get(841).split("::")[2] + ")" + ":"), gridBagConstraints);

    gridBagConstraints.gridy++;
    gridBagConstraints.insets = new Insets(2, 5, 0, 5);
    this.add(this.nameField3, gridBagConstraints);

    gridBagConstraints.gridy++;
    gridBagConstraints.insets = new Insets(5, 5, 0, 5);
    this.add(GLabel.newInstance(UIManager.getStrings().get(892) + ":"), gridBagConstraints);

    gridBagConstraints.gridy++;
    gridBagConstraints.insets = new Insets(2, 5, 0, 5);
    this.add(this.shortNameField, gridBagConstraints);

    gridBagConstraints.gridy++;
    gridBagConstraints.insets = new Insets(5, 5, 0, 5);
    this.add(GLabel.newInstance(UIManager.getStrings().get(370) + ":"), gridBagConstraints);

    gridBagConstraints.gridy++;
    gridBagConstraints.insets = new Insets(2, 5, 0, 5);
    this.add(this.infoField, gridBagConstraints);

    gridBagConstraints.gridy++;
    gridBagConstraints.insets = new Insets(5, 5, 0, 5);
    this.add(GLabel.newInstance("UID:"), gridBagConstraints);

    gridBagConstraints.gridy++;
    gridBagConstraints.insets = new Insets(2, 5, 0, 5);
    this.add(this.syncIdField, gridBagConstraints);

    this.okButton = GButton.newInstanceOK(this);
    this.cancelButton = GButton.newInstanceCancel(this);

    gridBagConstraints.gridy++;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 0.0;
    gridBagConstraints.anchor = GridBagConstraints.LINE_END;
    gridBagConstraints.fill = GridBagConstraints.NONE;
    // OK and Cancel share one cell anchored right; OK's right inset reserves Cancel's width plus
    // 20 px, leaving a 10 px gap next to Cancel's own 10 px inset.
    gridBagConstraints.insets = new Insets(10, 10, 10, 20 + (int) this.cancelButton.getPreferredSize().getWidth());

    this.add(this.okButton, gridBagConstraints);

    gridBagConstraints.insets = new Insets(10, 10, 10, 10);

    this.add(this.cancelButton, gridBagConstraints);


    // With a null zone every field stays empty; name entries beyond the array's length also show
    // as empty, so a one-entry name array fills only the first field.
    if (routeZone != null) {
      nameField1.setText((routeZone.name != null && routeZone.name.length > 0) ? routeZone.name[0] : "");
      nameField2.setText((routeZone.name != null && routeZone.name.length > 1) ? routeZone.name[1] : "");
      nameField3.setText((routeZone.name != null && routeZone.name.length > 2) ? routeZone.name[2] : "");
      shortNameField.setText((routeZone.shortName != null) ? routeZone.shortName : "");
      // Info and sync id are set as given, without the null fallback that the names and short name
      // get.
      infoField.setText(routeZone.info);
      syncIdField.setText(routeZone.syncId);
    }

  }


  /**
   * Cancel closes through hideDialog() with no argument, while a successful save closes through
   * hideDialog("ACTION_OK") in RouteZoneSaveThread.
   */
  public String showEditDialog()
  {
    return super.showDialog(UIManager.mainFrame, UIManager.getImages().get("images/route_.png"), title, false, null);
  }

  /**
   * Called by RouteZoneSaveThread before the broker call so that no field or button can change
   * while the save runs; enableControls undoes it in that thread's afterRun.
   */
  public void disableControls()
  {
    super.disableControls();

    this.nameField1.setEnabled(false);
    this.nameField2.setEnabled(false);
    this.nameField3.setEnabled(false);
    this.shortNameField.setEnabled(false);
    this.infoField.setEnabled(false);

    this.okButton.setEnabled(false);
    this.cancelButton.setEnabled(false);
  }

  public void enableControls()
  {
    super.enableControls();

    this.nameField1.setEnabled(true);
    this.nameField2.setEnabled(true);
    this.nameField3.setEnabled(true);
    this.shortNameField.setEnabled(true);
    this.infoField.setEnabled(true);

    this.okButton.setEnabled(true);
    this.cancelButton.setEnabled(true);
  }

  public GButton getOkButton()
  {
    return this.okButton;
  }

  public void actionPerformed(ActionEvent e)
  {
    if(e.getSource().equals(this.cancelButton)) {
      this.hideDialog();
    }

    else if(e.getSource().equals(this.okButton)) {
      String rname = "";

      // the first non-empty name fills the empty ones
      if (!nameField1.getText().trim().isEmpty()) {
        rname = nameField1.getText().trim();
      } else if (!nameField2.getText().trim().isEmpty()) {
        rname = nameField2.getText().trim();
      } else if (!nameField3.getText().trim().isEmpty()) {
        rname = nameField3.getText().trim();
      }

      // If all three names are blank, error string 376 is shown and the dialog stays open with
      // nothing saved.
      if (rname.isEmpty()) {
        GOptionPane.showDialogErrorOK(UIManager.mainFrame, UIManager.getStrings().get(376));
        return;
      }

      // Edits go into a copy; the zone given to the constructor changes only when the save thread
      // succeeds.
      RouteZone routeZone = this.routeZone.copy();

      routeZone.name = new String[] {"","",""};

      // Blank fields are also overwritten on screen, so the dialog shows the filled-in names if it
      // stays open after a failed save.
      if (nameField1.getText().trim().isEmpty()) {
        nameField1.setText(rname);
      }

      if (nameField2.getText().trim().isEmpty()) {
        nameField2.setText(rname);
      }

      if (nameField3.getText().trim().isEmpty()) {
        nameField3.setText(rname);
      }

      routeZone.name[0] = nameField1.getText().trim();
      routeZone.name[1] = nameField2.getText().trim();
      routeZone.name[2] = nameField3.getText().trim();
      // Names and short name are trimmed; info is stored exactly as typed.
      routeZone.shortName = shortNameField.getText().trim();
      routeZone.info = infoField.getText();

      new RouteZoneSaveThread(this, routeZone);
    }
  }

}
