/*
 * Table bound to one admin tree node that chooses header filter widgets per column by the type of
 * that node's data. It forwards clicks and popup triggers to optional extra listeners after the
 * base table has handled them. While it sets up its columns it also drives items 24 and 25 of the
 * panel's shared menuDeviceTree. It hides both items and disables item 25, then shows and enables
 * them again for the three recognised node types. As a result, items 24 and 25 stay hidden for any
 * other node type.
 */
package gts.useraccess;

import gts.client.swing.GMouseClickedListener;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableHeaderCellTextFieldEditor;
import gts.client.swing.gtable.GTableHeaderCellTextFieldRenderer;
import gts.client.swing.gtable.GTableModel;
import gts.client.swing.gtable.GTablePopupTriggerListenerInterface;
import gts.common.catalog2.AllEntriesData;
import gts.common.catalog2.DefaultTable;
import gts.common.catalog2.DeviceInfoNode;
import gts.common.catalog2.LocalizedLabelNodeA;

import java.awt.event.MouseEvent;

class NodeColumnsTable extends DefaultTable {

    final AdminTreeNode node;
    final GMouseClickedListener clickListener;
    final GTablePopupTriggerListenerInterface popupListener;
    final AdminPanel panel;

    /**
     * clickListener and popupListener may be null. The overrides below check for null and then
     * keep only the base behaviour.
     */
    NodeColumnsTable(AdminPanel panel, String name, GTableConfig config, GTableModel model, AdminTreeNode node, GMouseClickedListener clickListener, GTablePopupTriggerListenerInterface popupListener) {
        // Assigned first: the super constructor sets up the columns, which read the panel and node.
        this.panel = panel;
        this.node = node;
        this.clickListener = clickListener;
        this.popupListener = popupListener;
        super(name, config, model);
    }

    @Override
    protected void initializeColumns() {
        // Runs first, so the header renderers and editors set below are applied on top of whatever
        // the base setup produced.
        super.initializeColumns();
        {
            // Items 24 and 25 are reset up front. Without this, a node type that matches no branch
            // would keep the menu state left by an earlier table.
            panel.menuDeviceTree.getComponent(24).setVisible(false);
            panel.menuDeviceTree.getComponent(25).setVisible(false);
            panel.menuDeviceTree.getComponent(25).setEnabled(false);
            // One renderer of each kind is shared by all the columns that use it, while every
            // column gets its own new editor instance.
            GTableHeaderCellTextFieldRenderer fieldCellRenderer = new GTableHeaderCellTextFieldRenderer();
            GTableHeaderCellComboBoxRenderer comboBoxCellRenderer = new GTableHeaderCellComboBoxRenderer();
            {
                // LocalizedLabelNodeA uses combo box headers on columns 1, 5, 6, 8, 12, 15 and 16,
                // and text field headers on columns 2 to 4. Columns not listed keep the base
                // header.
                if (node.data instanceof LocalizedLabelNodeA) {
                    setHeaderCellRenderer(comboBoxCellRenderer, 1);
                    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 1);
                    setHeaderCellRenderer(fieldCellRenderer, 2);
                    setHeaderCellEditor(new GTableHeaderCellTextFieldEditor(), 2);
                    setHeaderCellRenderer(fieldCellRenderer, 3);
                    setHeaderCellEditor(new GTableHeaderCellTextFieldEditor(), 3);
                    setHeaderCellRenderer(fieldCellRenderer, 4);
                    setHeaderCellEditor(new GTableHeaderCellTextFieldEditor(), 4);
                    setHeaderCellRenderer(comboBoxCellRenderer, 5);
                    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 5);
                    setHeaderCellRenderer(comboBoxCellRenderer, 6);
                    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 6);
                    setHeaderCellRenderer(comboBoxCellRenderer, 8);
                    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 8);
                    setHeaderCellRenderer(comboBoxCellRenderer, 12);
                    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 12);
                    setHeaderCellRenderer(comboBoxCellRenderer, 15);
                    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 15);
                    setHeaderCellRenderer(comboBoxCellRenderer, 16);
                    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 16);
                    // Each recognised type shows items 24 and 25 again and enables item 25. The
                    // three branches repeat these same three lines.
                    panel.menuDeviceTree.getComponent(24).setVisible(true);
                    panel.menuDeviceTree.getComponent(25).setVisible(true);
                    panel.menuDeviceTree.getComponent(25).setEnabled(true);
                } else if (node.data instanceof DeviceInfoNode) {
                    setHeaderCellRenderer(fieldCellRenderer, 1);
                    setHeaderCellEditor(new GTableHeaderCellTextFieldEditor(), 1);
                    setHeaderCellRenderer(fieldCellRenderer, 2);
                    setHeaderCellEditor(new GTableHeaderCellTextFieldEditor(), 2);
                    setHeaderCellRenderer(fieldCellRenderer, 3);
                    setHeaderCellEditor(new GTableHeaderCellTextFieldEditor(), 3);
                    setHeaderCellRenderer(comboBoxCellRenderer, 4);
                    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 4);
                    setHeaderCellRenderer(comboBoxCellRenderer, 5);
                    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 5);
                    setHeaderCellRenderer(comboBoxCellRenderer, 7);
                    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 7);
                    setHeaderCellRenderer(comboBoxCellRenderer, 11);
                    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 11);
                    setHeaderCellRenderer(comboBoxCellRenderer, 14);
                    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 14);
                    setHeaderCellRenderer(comboBoxCellRenderer, 15);
                    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 15);
                    panel.menuDeviceTree.getComponent(24).setVisible(true);
                    panel.menuDeviceTree.getComponent(25).setVisible(true);
                    panel.menuDeviceTree.getComponent(25).setEnabled(true);
                } else if (node.data instanceof AllEntriesData) {
                    setHeaderCellRenderer(fieldCellRenderer, 2);
                    setHeaderCellEditor(new GTableHeaderCellTextFieldEditor(), 2);
                    setHeaderCellRenderer(comboBoxCellRenderer, 3);
                    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 3);
                    setHeaderCellRenderer(comboBoxCellRenderer, 7);
                    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 7);
                    setHeaderCellRenderer(comboBoxCellRenderer, 9);
                    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 9);
                    panel.menuDeviceTree.getComponent(24).setVisible(true);
                    panel.menuDeviceTree.getComponent(25).setVisible(true);
                    panel.menuDeviceTree.getComponent(25).setEnabled(true);
                }
            }
        }
    }

    @Override
    public void mouseClicked(MouseEvent mouseEvent) {
        // The base reaction to the click runs before the extra listener, so that listener sees the
        // table after the base handling.
        super.mouseClicked(mouseEvent);
        if (clickListener != null) {
            clickListener.mouseClicked(mouseEvent);
        }
    }

    @Override
    public boolean popupTrigger(MouseEvent mouseEvent) {
        // The extra popup listener is asked only when the base reports a popup trigger, and its
        // answer becomes the result. With no listener, a base trigger counts as handled and
        // returns true. When the base reports no trigger, the result is false and the listener is
        // never called.
        if (super.popupTrigger(mouseEvent)) {
            if (popupListener != null) {
                return popupListener.popupTrigger(mouseEvent);
            }
            return true;
        }
        return false;
    }
}
