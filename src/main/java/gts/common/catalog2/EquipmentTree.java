/*
 * Group tree whose selection change refreshes the equipment table and retitles the equipment
 * panel's border. The title uses the selected node's HTML-escaped name, or a fallback string when
 * the last path element is not a GTreeNodeDefault.
 */
package gts.common.catalog2;

import gts.client.swing.GTitledBorder;
import gts.client.swing.gtree.GTree;
import gts.client.swing.gtree.GTreeNodeDefault;
import gts.common.CommonUtils;
import gts.common.UIManager;

import javax.swing.event.TreeSelectionEvent;

class EquipmentTree extends GTree {

  final AgroEquipmentPanel window;

  EquipmentTree(AgroEquipmentPanel window) {
    this.window = window;
    super();
  }

  @Override
  public void valueChanged(TreeSelectionEvent e) {
    super.valueChanged(e);
    // Table data is re-fired on every selection change, before the title is set, so the table
    // re-reads its rows.
    window.equipmentTable.getModel().fireTableDataChanged();

    Object object = e.getPath().getLastPathComponent();

    if (object != null && object instanceof GTreeNodeDefault) {

      // Escaping the name keeps characters such as < or & from breaking the HTML title.
      window.equipmentPanel.setBorder(new GTitledBorder(String.format(
          "<html><nobr>%s&nbsp;-&nbsp;<font style=\"font-weight: bold;\">%s</font></nobr></html>",
            UIManager.getStrings().get(1415), CommonUtils.escapeHtml(((GTreeNodeDefault) object).data.getName()))));

    } else {
      window.equipmentPanel.setBorder(new GTitledBorder(String.format(
          "<html><nobr>%s&nbsp;-&nbsp;<font style=\"font-weight: bold;\">%s</font></nobr></html>",
            UIManager.getStrings().get(1415), UIManager.getStrings().get(191))));

    }

  }

}
