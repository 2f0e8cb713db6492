/*
 * Builds the editable table of report 26.5. After the inherited columns are made, it groups
 * columns 14 to 20 under shared headers, puts combo-box header cells on several columns and
 * installs cell editors for columns 0 to 20. Several of these editors reuse input fields held by
 * the owning settings panel, and a popup trigger opens that panel's menu. A click on the header of
 * column 0 hands the table to ReportSelectAllThread. Cells are painted by Report265CellRenderer,
 * which draws rows whose AgroOrderItem is marked selected as selected.
 */
package gts.monitor.reports;

import gts.client.swing.GCheckBox;
import gts.client.swing.gcombo.GComboBox;
import gts.client.swing.gcombo.GComboBoxListCellRenderer;
import gts.client.swing.gfield.GNumberFloatUnsignedField;
import gts.client.swing.gtable.GTableCellEditorDefault;
import gts.client.swing.gtable.GTableColumnGroup;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableModel;
import gts.common.catalog2.DefaultTable;

import java.awt.event.MouseEvent;

import javax.swing.table.TableCellRenderer;

class Report265Table
  extends DefaultTable
  {
    /**
     * Settings panel that supplies the equipment, zone and work-type fields and the popup menu
     * used below.
     */
    final Report25SettingPanel owner;

    Report265Table( Report25SettingPanel _owner, String _name, GTableConfig _tableConfig, GTableModel _tableModel )
      {
        owner = _owner;
        super(_name, _tableConfig, _tableModel);
      }

    /**
     * Called with the configured column alignments. Returns the report-specific renderer in place
     * of the default one, so that marked order items are drawn as selected.
     */
    protected TableCellRenderer instanceTableCellRenderer( int[] _alignments )
      {
        return new Report265CellRenderer(this, _alignments);
      }

    @Override
    protected void initializeColumns()
      {
        // The inherited setup runs first so that columnModel already holds the columns fetched by
        // index below. The model needs at least 21 columns, because getColumn(20) throws for a
        // smaller one.
        super.initializeColumns();

        // Columns 14 and 15 share one grouped header. Each group is registered with
        // tableHeaderGroupable after its columns are added.
        GTableColumnGroup g1 = new GTableColumnGroup(149);
        g1.add(columnModel.getColumn(14));
        g1.add(columnModel.getColumn(15));
        tableHeaderGroupable.addGroup(g1);

        GTableColumnGroup g2 = new GTableColumnGroup(1332);
        g2.add(columnModel.getColumn(16));
        g2.add(columnModel.getColumn(17));
        tableHeaderGroupable.addGroup(g2);

        GTableColumnGroup g3 = new GTableColumnGroup(1333);
        g3.add(columnModel.getColumn(18));
        g3.add(columnModel.getColumn(19));
        g3.add(columnModel.getColumn(20));
        tableHeaderGroupable.addGroup(g3);

        // One header renderer instance is shared by columns 1, 3, 4, 6, 7, 8, 9 and 10, while each
        // of those columns gets its own header editor instance.
        final GTableHeaderCellComboBoxRenderer hr = new GTableHeaderCellComboBoxRenderer();
        setHeaderCellRenderer(hr, 1);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 1);
        setHeaderCellRenderer(hr, 3);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 3);
        setHeaderCellRenderer(hr, 4);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 4);
        setHeaderCellRenderer(hr, 6);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 6);
        setHeaderCellRenderer(hr, 7);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 7);
        setHeaderCellRenderer(hr, 8);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 8);
        setHeaderCellRenderer(hr, 9);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 9);
        setHeaderCellRenderer(hr, 10);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 10);

        // The column 0 check box takes the table's font and foreground and the selection
        // background, so while it edits it matches a selected row.
        final GCheckBox checkBox = new GCheckBox();
        checkBox.setFont(getFont());
        checkBox.setForeground(getForeground());
        checkBox.setBackground(getSelectionBackground());

        // Equal minimum and maximum pin column 0 at 20 pixels.
        columnModel.getColumn(0).setMinWidth(20);
        columnModel.getColumn(0).setMaxWidth(20);
        columnModel.getColumn(0).setCellEditor(new GTableCellEditorDefault(checkBox));
        // The catalog combo's list renderer reuses the alignment configured for column 3, so the
        // alignment array must have an entry at index 3. The cast throws unless the combo's
        // renderer is a GComboBoxListCellRenderer.
        final GComboBox catalogCombo = new GComboBox();
        catalogCombo.setFont(getFont());
        ((GComboBoxListCellRenderer)catalogCombo.getRenderer()).setHorizontalAlignment(
          tableConfig.getColumnsAlignment()[3]);
        ((GComboBoxListCellRenderer)catalogCombo.getRenderer()).setHorizontalTextPosition(
          tableConfig.getColumnsAlignment()[3]);
        columnModel.getColumn(3).setCellEditor(new ReportCatalogComboEditor(this, catalogCombo));

        // Columns 5, 7 and 9 are edited through fields owned by the settings panel instead of new
        // ones. Those fields must therefore exist on owner here, and their font is overwritten
        // with the table's.
        owner.equipmentField.setFont(getFont());
        columnModel.getColumn(5).setCellEditor(new ReportEquipmentLabelEditor(this, owner.equipmentField));

        owner.zoneField.setFont(getFont());
        columnModel.getColumn(7).setCellEditor(new ReportZoneLabelEditor(this, owner.zoneField));

        owner.workTypeField.setFont(getFont());
        columnModel.getColumn(9).setCellEditor(new ReportWorkTypeLabelEditor(this, owner.workTypeField));
        // Column 10 gets its own combo, aligned by the alignment entry at index 10.
        final GComboBox agroCombo = new GComboBox();
        agroCombo.setFont(getFont());
        ((GComboBoxListCellRenderer)agroCombo.getRenderer()).setHorizontalAlignment(
          tableConfig.getColumnsAlignment()[10]);
        ((GComboBoxListCellRenderer)agroCombo.getRenderer()).setHorizontalTextPosition(
          tableConfig.getColumnsAlignment()[10]);
        columnModel.getColumn(10).setCellEditor(new ReportAgroComboEditor(this, agroCombo));

        // Columns 11 to 20 each get a separate unsigned floating-point field, so no two columns
        // share an editor component.
        final GNumberFloatUnsignedField float11 = new GNumberFloatUnsignedField();
        float11.setFont(getFont());
        columnModel.getColumn(11).setCellEditor(new GTableCellEditorDefault(float11));

        final GNumberFloatUnsignedField float12 = new GNumberFloatUnsignedField();
        float12.setFont(getFont());
        columnModel.getColumn(12).setCellEditor(new GTableCellEditorDefault(float12));

        final GNumberFloatUnsignedField float13 = new GNumberFloatUnsignedField();
        float13.setFont(getFont());
        columnModel.getColumn(13).setCellEditor(new GTableCellEditorDefault(float13));

        final GNumberFloatUnsignedField float14 = new GNumberFloatUnsignedField();
        float14.setFont(getFont());
        columnModel.getColumn(14).setCellEditor(new GTableCellEditorDefault(float14));

        final GNumberFloatUnsignedField float15 = new GNumberFloatUnsignedField();
        float15.setFont(getFont());
        columnModel.getColumn(15).setCellEditor(new GTableCellEditorDefault(float15));

        final GNumberFloatUnsignedField float16 = new GNumberFloatUnsignedField();
        float16.setFont(getFont());
        columnModel.getColumn(16).setCellEditor(new GTableCellEditorDefault(float16));

        final GNumberFloatUnsignedField float17 = new GNumberFloatUnsignedField();
        float17.setFont(getFont());
        columnModel.getColumn(17).setCellEditor(new GTableCellEditorDefault(float17));

        final GNumberFloatUnsignedField float18 = new GNumberFloatUnsignedField();
        float18.setFont(getFont());
        columnModel.getColumn(18).setCellEditor(new GTableCellEditorDefault(float18));

        final GNumberFloatUnsignedField float19 = new GNumberFloatUnsignedField();
        float19.setFont(getFont());
        columnModel.getColumn(19).setCellEditor(new GTableCellEditorDefault(float19));

        final GNumberFloatUnsignedField float20 = new GNumberFloatUnsignedField();
        float20.setFont(getFont());
        columnModel.getColumn(20).setCellEditor(new GTableCellEditorDefault(float20));
      }

    @Override
    public void mouseClickedHeader( MouseEvent _mouseEvent )
      {
        super.mouseClickedHeader(_mouseEvent);
        // getColumnIndexAtX gives the column index under the click, or -1 outside every column; -1
        // matches no case.
        int currentColumn = columnModel.getColumnIndexAtX(_mouseEvent.getPoint().x);
        switch ( currentColumn )
          {
            case 0:
              // Only the header of column 0, the check-box column, reacts; it constructs a
              // ReportSelectAllThread for this table.
              new ReportSelectAllThread(this);
            break;
          }
      }

    @Override
    public boolean popupTrigger( MouseEvent _mouseEvent )
      {
        // The menu is shown only when the inherited check accepts the event, placed 2 pixels right
        // of and below the pointer. Returning true reports the event as handled.
        if( super.popupTrigger(_mouseEvent) )
          {
            owner.popupMenu.show(this, _mouseEvent.getX() + 2, _mouseEvent.getY() + 2);
            return true;
          }
        return false;
      }
  }
