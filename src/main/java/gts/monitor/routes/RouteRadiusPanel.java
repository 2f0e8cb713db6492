/*
 * Shows a dialog that asks for one positive radius and passes it to RouteRadiusSaveThread for the
 * zone ids given at construction. The constructor lays out a label, the number field with its unit
 * label, and an OK/Cancel row, then fills the field with the starting radius. On OK the typed
 * value is parsed into the package-visible radius field, which the save thread reads along with
 * zoneIds and context.
 */
package gts.monitor.routes;

import gts.client.swing.GButton;
import gts.client.swing.GDialogPanel;
import gts.client.swing.GLabel;
import gts.client.swing.GOptionPane;
import gts.client.swing.gfield.GNumberFloatUnsignedField;
import gts.common.UIManager;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class RouteRadiusPanel extends GDialogPanel implements ActionListener
{
  private String title;

  private GNumberFloatUnsignedField radiusField;

  private GButton okButton;
  private GButton cancelButton;

  /**
   * Read by RouteRadiusSaveThread, which sends these ids and this radius to the broker; radius
   * also keeps the last parsed value, even one that was then rejected.
   */
  int[] zoneIds;
  double radius;

  RouteListPanel context;

  public RouteRadiusPanel(String title, int[] zoneIds, double radius, RouteListPanel context)
  {
    super(new GridBagLayout());

    this.title = title;

    this.zoneIds = zoneIds;
    this.radius = radius;

    this.context = context;

    this.radiusField = new GNumberFloatUnsignedField();
    this.radiusField.setPreferredSize(new Dimension(300,0));

    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.insets = new Insets(5, 5, 0, 5);
    gridBagConstraints.fill = GridBagConstraints.NONE;
    gridBagConstraints.anchor = GridBagConstraints.LINE_START;
    
    this.add(GLabel.newInstance(UIManager.getStrings().get(1324) + ":"), gridBagConstraints);

    gridBagConstraints.gridy++;
    gridBagConstraints.insets = new Insets(2, 5, 0, 0);
    this.add(this.radiusField, gridBagConstraints);

    gridBagConstraints.gridx++;
    gridBagConstraints.insets = new Insets(2, 2, 0, 5);
    this.add(GLabel.newInstance(UIManager.getStrings().get(169)), gridBagConstraints);

    this.okButton = GButton.newInstanceOK(this);
    this.cancelButton = GButton.newInstanceCancel(this);

    // The button row spans both columns above it: gridx is 1 here, so gridwidth becomes 2.
    gridBagConstraints.gridwidth = gridBagConstraints.gridx + 1;
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy++;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 0.0;
    gridBagConstraints.anchor = GridBagConstraints.LINE_END;
    gridBagConstraints.fill = GridBagConstraints.NONE;
    // OK and Cancel share one cell anchored right. OK's right inset is Cancel's width plus 20, so
    // with an 80 px Cancel, OK ends 100 px from the edge and Cancel ends 10 px from it, leaving a
    // 10 px gap.
    gridBagConstraints.insets = new Insets(10, 10, 10, 20 + (int) this.cancelButton.getPreferredSize().getWidth());

    this.add(this.okButton, gridBagConstraints);

    gridBagConstraints.insets = new Insets(10, 10, 10, 10);

    this.add(this.cancelButton, gridBagConstraints);

    this.radiusField.setText(radius);
  }

  public String showEditDialog()
  {
    return super.showDialog(UIManager.mainFrame, UIManager.getImages().get("images/route_.png"), title, false, null);
  }

  /**
   * Called by the save thread before the broker call, so neither button can fire a second save or
   * close the dialog mid-save.
   */
  public void disableControls()
  {
    super.disableControls();
    this.okButton.setEnabled(false);
    this.cancelButton.setEnabled(false);
  }

  public void enableControls()
  {
    super.enableControls();
    this.okButton.setEnabled(true);
    this.cancelButton.setEnabled(true);
  }

  public void actionPerformed(ActionEvent e)
  {
    if(e.getSource().equals(this.cancelButton)) {
      this.hideDialog();
      return;
    }

    else if(e.getSource().equals(this.okButton)) {
      // unparsable text keeps the previous radius
      try { radius = Double.parseDouble(radiusField.getText()); } catch (NumberFormatException ee) { }
      // Zero and negative values are refused, and the dialog stays open for another try.
      if (radius <= 0) {
        GOptionPane.showDialogErrorOK(UIManager.mainFrame, UIManager.getStrings().get(1573));
        return;
      }

      // The panel keeps no reference to the thread; the thread closes the dialog itself on
      // success.
      new RouteRadiusSaveThread(this);
    }
  }
}
