/*
 * Model behind the permission table. Each row is a BUserBXControllerLink: column 0 is a one-based
 * row number, columns 1 and 2 come from the linked controller found in the owner's
 * controllerNodeMap, and columns 3 to 12 are the link's boolean settings. Whether a checkbox can
 * change depends on what the controller allows and, for dependent flags, on the link's parent
 * setting. Edits do not touch the row directly: setValueAt hands each change to a SetSettingTask,
 * which saves it and reloads the panel.
 */
package gts.useraccess;

import gts.broker.users.BUserBXControllerLink;
import gts.client.swing.gtable.GTableModel;
import gts.common.catalog2.NamedItemData;
import gts.common.config.ExtendedController;

import java.util.ArrayList;

class PermissionTableModel extends GTableModel {

  final WorkGroupsPanel owner;

  public PermissionTableModel(WorkGroupsPanel owner, String[] columnNames) {
    this.owner = owner;
    super(columnNames, new ArrayList<Object>());
  }

  /**
   * Rows are identified by the link id, and a row object that is not a link gives 0. The row must
   * lie inside the filtered list, since no range check is made here.
   */
  @Override
  public int getHashCodeForRow(int row) {
    int hash = 0;
    Object dataObject = getFilteredDataList().get(row);
    if (
      dataObject != null
        && dataObject instanceof BUserBXControllerLink
    ) {
      BUserBXControllerLink bUserBXControllerLink = (BUserBXControllerLink) dataObject;
      hash = bUserBXControllerLink.id;
    }
    return hash;
  }

  @Override
  public Object getValue(Object dataObject, int column) {
    Object value = null;

    if (dataObject != null && dataObject instanceof BUserBXControllerLink) {
      BUserBXControllerLink bUserBXControllerLink = (BUserBXControllerLink) dataObject;
      // The controller is looked up by the link's controller id. When none is found, columns 1 and
      // 2 show empty strings, but the settings columns still show the link's own values.
      NamedItemData ntsc = owner.owner.controllerNodeMap.get(bUserBXControllerLink.bxControllerId);
      ExtendedController bxController = ntsc != null ? ntsc.getItem() : null;

      switch (column) {
        case 1:
          value = bxController != null ? Integer.valueOf(bxController.id) : "";
          break;
        case 2:
          value = bxController != null ? bxController.name : "";
          break;
        // Columns 3 to 12 map, in order, to edit, select_zones, files, files_edit, designer and
        // the five designer panel flags. PermissionTable.mouseClickedHeader and setValueAt below
        // use the same order.
        case 3:
          value = bUserBXControllerLink.isSetting("edit");
          break;
        case 4:
          value = bUserBXControllerLink.isSetting("select_zones");
          break;
        case 5:
          value = bUserBXControllerLink.isSetting("files");
          break;
        case 6:
          value = bUserBXControllerLink.isSetting("files_edit");
          break;
        case 7:
          value = bUserBXControllerLink.isSetting("designer");
          break;
        case 8:
          value = bUserBXControllerLink.isSetting("designer_panel_1_edit");
          break;
        case 9:
          value = bUserBXControllerLink.isSetting("designer_panel_2_edit");
          break;
        case 10:
          value = bUserBXControllerLink.isSetting("designer_panel_3_edit");
          break;
        case 11:
          value = bUserBXControllerLink.isSetting("designer_panel_4_edit");
          break;
        case 12:
          value = bUserBXControllerLink.isSetting("designer_panel_back_edit");
          break;
        default:
          // other columns have no value
      }
    }
    return value;
  }

  @Override
  public Object getValueAt(int row, int column) {
    Object value = null;

    try {
      // An out-of-range row leaves the value null, so column 0 still shows the row number and
      // every other cell is empty.
      value = getValue(getFilteredDataList().get(row), column);
    } catch (IndexOutOfBoundsException e) {
      // just ignore
    }

    if (column == 0) {
      value = String.valueOf(row + 1);
    }

    return value != null ? value : "";
  }

  /**
   * The link's controller must be found, and then a permission column is editable only when the
   * controller allows that permission. files_edit also needs the link's files setting on, and
   * columns 8 to 12 need the link's designer setting on. Columns 0 to 2 are never editable.
   * Example: a controller that allows designer, with the link's designer off, leaves column 7
   * editable and columns 8 to 12 locked.
   */
  @Override
  public boolean isCellEditable(int rowIndex, int columnIndex) {
    BUserBXControllerLink bUserBXControllerLink = (BUserBXControllerLink) getFilteredDataList().
      get(rowIndex);
    NamedItemData ntsc = owner.owner.controllerNodeMap.get(bUserBXControllerLink.bxControllerId);
    ExtendedController bxController = ntsc != null ? ntsc.getItem() : null;
    return bxController != null && (
      bxController.isAccessSetting("edit") && columnIndex == 3
        || bxController.isAccessSetting("select_zones") && columnIndex == 4
        || bxController.isAccessSetting("files") && columnIndex == 5
        || bxController.isAccessSetting("files") && bUserBXControllerLink.isSetting("files") && columnIndex == 6
        || bxController.isAccessSetting("designer") && columnIndex == 7
        || bxController.isAccessSetting("designer") && bUserBXControllerLink.isSetting("designer") && columnIndex > 7
    );
  }

  /**
   * Constructing the task is the whole call; the task saves the change and reloads the panel when
   * it is done.
   */
  private void setSetting(
    BUserBXControllerLink bUserBXControllerLink,
    String key,
    Boolean value
  ) {
    new SetSettingTask(this, bUserBXControllerLink, key, value);
  }

  @Override
  public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
    // A row outside the filtered list leaves the link null, and the edit is then dropped.
    BUserBXControllerLink bUserBXControllerLink = null;
    try {
      bUserBXControllerLink = (BUserBXControllerLink) getFilteredDataList().get(rowIndex);
    } catch (IndexOutOfBoundsException e) {
      // just ignore
    }

    if (bUserBXControllerLink == null) {
      return;
    }

    // Only Boolean values in columns 3 to 12 are acted on, and anything else is dropped. The
    // instanceof checks also guarantee the value passed on is not null, which SetSettingTask
    // relies on. For example, ticking column 6 sends "files_edit" set to true.
    if (columnIndex == 3 && aValue instanceof Boolean) {
      setSetting(bUserBXControllerLink, "edit", (Boolean) aValue);
    } else if (columnIndex == 4 && aValue instanceof Boolean) {
      setSetting(bUserBXControllerLink, "select_zones", (Boolean) aValue);
    } else if (columnIndex == 5 && aValue instanceof Boolean) {
      setSetting(bUserBXControllerLink, "files", (Boolean) aValue);
    } else if (columnIndex == 6 && aValue instanceof Boolean) {
      setSetting(bUserBXControllerLink, "files_edit", (Boolean) aValue);
    } else if (columnIndex == 7 && aValue instanceof Boolean) {
      setSetting(bUserBXControllerLink, "designer", (Boolean) aValue);
    } else if (columnIndex == 8 && aValue instanceof Boolean) {
      setSetting(bUserBXControllerLink, "designer_panel_1_edit", (Boolean) aValue);
    } else if (columnIndex == 9 && aValue instanceof Boolean) {
      setSetting(bUserBXControllerLink, "designer_panel_2_edit", (Boolean) aValue);
    } else if (columnIndex == 10 && aValue instanceof Boolean) {
      setSetting(bUserBXControllerLink, "designer_panel_3_edit", (Boolean) aValue);
    } else if (columnIndex == 11 && aValue instanceof Boolean) {
      setSetting(bUserBXControllerLink, "designer_panel_4_edit", (Boolean) aValue);
    } else if (columnIndex == 12 && aValue instanceof Boolean) {
      setSetting(bUserBXControllerLink, "designer_panel_back_edit", (Boolean) aValue);
    }
  }

}
