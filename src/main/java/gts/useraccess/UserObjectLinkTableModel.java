/*
 * Table model for a user's catalog object links, where each row is a BUserCatalogObjectLink. It
 * shows the owners of the link's catalog object, the object name and the link's edit flag. The
 * object is looked up per row in the panel's objectsById, and the owners in the panel's user tree.
 * Only the edit flag column can change, and that change is saved by a SetLinkEditFlagTask.
 */
package gts.useraccess;

import gts.broker.catalogs.BCatalogObject;
import gts.broker.users.BUserCatalogObjectLink;
import gts.client.swing.gtable.GTableModel;
import gts.common.catalog2.UserNode;
import gts.common.account.RoleType;

class UserObjectLinkTableModel
    extends GTableModel {

  final UserObjectsAccessPanel panel;

  public UserObjectLinkTableModel(final UserObjectsAccessPanel panel, final String[] columnNames) {
    this.panel = panel;
    super(columnNames);
  }

  @Override
  public Object getValue(final Object rowObject, final int columnIndex) {
    Object value = null;
    if (rowObject != null && rowObject instanceof BUserCatalogObjectLink) {
      final BUserCatalogObjectLink link = (BUserCatalogObjectLink)rowObject;
      // object is null when the link's id is absent from objectsById; owner columns and the name
      // then show an empty string.
      final BCatalogObject object = (BCatalogObject)panel.objectsById.get(link.catalogObjecttId);
      switch (columnIndex) {
        // Column 1 goes one level above column 2's node. Example: an object owned by a USER node U
        // under M under D shows D in column 1, M in column 2 and U in column 3.
        case 1: {
          UserNode ownerNode = ((object != null) ? panel.findUser(object.userId) : null);
          if (ownerNode != null && ownerNode.getInfo().getType() == RoleType.USER) {
            ownerNode = panel.findUser(ownerNode.getInfo().getParentId());
          }
          ownerNode = (ownerNode != null) ? panel.findUser(ownerNode.getInfo().getParentId()) : null;
          value = ((ownerNode != null) ? ownerNode.getName() : "");
          break;
        }
        // When the owner has the USER role, column 2 shows its parent; otherwise it shows the
        // owner itself.
        case 2: {
          UserNode ownerNode = ((object != null) ? panel.findUser(object.userId) : null);
          if (ownerNode != null && ownerNode.getInfo().getType() == RoleType.USER) {
            ownerNode = panel.findUser(ownerNode.getInfo().getParentId());
          }
          value = ((ownerNode != null) ? ownerNode.getName() : "");
          break;
        }
        case 3: {
          UserNode ownerNode = ((object != null) ? panel.findUser(object.userId) : null);
          // Column 3 is filled only for owners with the USER role.
          value = (((ownerNode != null && ownerNode.getInfo().getType() == RoleType.USER) ? ownerNode.getName() : ""));
          break;
        }
        case 4: {
          value = (((object != null) ? object.name : ""));
          break;
        }
        case 5: {
          value = (link.edit);
          break;
        }
      }
    }
    return value;
  }

  @Override
  public Object getValueAt(final int rowIndex, final int columnIndex) {
    Object value = null;
    // Rows past the filtered list leave value null. Column 0 still gets its 1-based number, and
    // null becomes an empty string.
    try {
      value = getValue(getFilteredDataList().get(rowIndex), columnIndex);
    }
    catch (final IndexOutOfBoundsException ex) {
    }
    switch (columnIndex) {
      case 0: {
        value = String.valueOf(rowIndex + 1);
        break;
      }
    }
    return ((value != null) ? value : "");
  }

  @Override
  public boolean isCellEditable(final int rowIndex, final int columnIndex) {
    // Only column 5 is editable, and only while the panel's link selected button is enabled.
    return (panel.linkSelectedButton.isEnabled() && columnIndex == 5);
  }

  @Override
  public void setValueAt(final Object value, final int rowIndex, final int columnIndex) {
    BUserCatalogObjectLink link = null;
    try {
      link = (BUserCatalogObjectLink)getFilteredDataList().get(rowIndex);
    }
    catch (final IndexOutOfBoundsException ex) {
    }
    // A row past the filtered list leaves link null, and the edit is dropped.
    if (link == null) {
      return;
    }
    final BUserCatalogObjectLink _link = link;
    switch (columnIndex) {
      case 5: {
        // Non-Boolean values are ignored, so the task created here always receives a Boolean for
        // its cast.
        if (value instanceof Boolean) {
          new SetLinkEditFlagTask(this, _link, value);
        }
        break;
      }
    }
  }
}
