/*
 * Configures the dispatch-order table of its owning panel: initializeColumns joins columns 21 to
 * 29 into four grouped header bands and gives most other columns a combo-box header cell,
 * initializeWidthColumns hides six columns when no widths are saved, and popupTrigger opens the
 * owner's popup menu. Each initialize hook calls its super version first and then adjusts the
 * result by fixed column index, so any change to the column order of the model or header strings
 * shifts every index used here.
 */
package gts.monitor.agro;

import gts.client.swing.gtable.GTableColumnGroup;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableModel;
import gts.common.UIManager;
import gts.common.catalog2.DefaultTable;

import java.awt.event.MouseEvent;

//*******************************************
/**
 *  Таблица диспетчерских заданий на перевозки
 * 
 *
 */
class AgroOrderTable extends DefaultTable{
    /**
     * Panel whose popupMenu is shown when a popup trigger reaches this table.
     */
    final AgroOrdersPanel2 owner;
    //****************************************    
    AgroOrderTable(AgroOrdersPanel2 owner, String name, GTableConfig tableConfig, GTableModel tableModel) {
	// с группировкой
	this.owner = owner;
	// owner is assigned above this call, so it is already set if the superclass constructor
	// reaches an overridden method.
	super(name, tableConfig, tableModel);
    }

    //****************************************
    @Override
    protected void initializeColumns(){
	super.initializeColumns();

	//------- группа 1
	GTableColumnGroup columnGroup = new GTableColumnGroup(149);

	// Group 1 spans columns 21 and 22; groups 2 to 4 follow the same pattern for 23–24, 25–27 and
	// 28–29, and each is registered with tableHeaderGroupable only after its columns are added.
	columnGroup.add(columnModel.getColumn(21));
	columnGroup.add(columnModel.getColumn(22));

	tableHeaderGroupable.addGroup(columnGroup);

	//------- группа 2
	GTableColumnGroup columnGroup1 = new GTableColumnGroup(1332);

	columnGroup1.add(columnModel.getColumn(23));
	columnGroup1.add(columnModel.getColumn(24));

	tableHeaderGroupable.addGroup(columnGroup1);

	//------- группа 3
	GTableColumnGroup columnGroup2 = new GTableColumnGroup(1333);

	columnGroup2.add(columnModel.getColumn(25));
	columnGroup2.add(columnModel.getColumn(26));
	// Group 3 is the only three-column band, covering 25, 26 and 27.
	columnGroup2.add(columnModel.getColumn(27));

	tableHeaderGroupable.addGroup(columnGroup2);

	//------- группа 4
	GTableColumnGroup columnGroup3 = new GTableColumnGroup(98);

	columnGroup3.add(columnModel.getColumn(28));
	columnGroup3.add(columnModel.getColumn(29));

	tableHeaderGroupable.addGroup(columnGroup3);	

	// One renderer instance is shared by every header cell set below, while each column gets its
	// own new editor instance.
	GTableHeaderCellComboBoxRenderer cellRenderer = new GTableHeaderCellComboBoxRenderer();

	// Combo-box headers go on columns 0 and 3 to 17, then 29 to 33, 35 and 36; columns 1, 2, 18 to
	// 28 and 34 keep the default header, and column 29 is both the last member of group 4 and a
	// combo header.
	setHeaderCellRenderer(cellRenderer, 0);
	setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 0);

	setHeaderCellRenderer(cellRenderer, 3);
	setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 3);

	setHeaderCellRenderer(cellRenderer, 4);
	setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 4);

	setHeaderCellRenderer(cellRenderer, 5);
	setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 5);

	setHeaderCellRenderer(cellRenderer, 6);
	setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 6);	

	setHeaderCellRenderer(cellRenderer, 7);
	setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 7);

	setHeaderCellRenderer(cellRenderer, 8);
	setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 8);	

	setHeaderCellRenderer(cellRenderer, 9);
	setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 9);

	setHeaderCellRenderer(cellRenderer, 10);
	setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 10);	

	setHeaderCellRenderer(cellRenderer, 11);
	setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 11);

	setHeaderCellRenderer(cellRenderer, 12);
	setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 12);	

	setHeaderCellRenderer(cellRenderer, 13);
	setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 13);	

	setHeaderCellRenderer(cellRenderer, 14);
	setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 14);		

	setHeaderCellRenderer(cellRenderer, 15);
	setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 15);	

	setHeaderCellRenderer(cellRenderer, 16);
	setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 16);	

	setHeaderCellRenderer(cellRenderer, 17);
	setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 17);		

	setHeaderCellRenderer(cellRenderer, 29);
	setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 29);		

	setHeaderCellRenderer(cellRenderer, 30);
	setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 30);		

	setHeaderCellRenderer(cellRenderer, 31);
	setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 31);

	setHeaderCellRenderer(cellRenderer, 32);
	setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 32);	

	setHeaderCellRenderer(cellRenderer, 33);
	setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 33);	

	setHeaderCellRenderer(cellRenderer, 35);
	setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 35);	

	setHeaderCellRenderer(cellRenderer, 36);
	setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 36);	

    }

    //****************************************
    @Override     
    protected void initializeWidthColumns(){
	// получить из настроек
	int[] widthCols = gts.common.CommonUtils.parseIntArray(UIManager.settings.getProperty(getName() + "_WidthCols"), ",");

	super.initializeWidthColumns();

	// widthCols is null when no saved setting exists under the table name plus "_WidthCols"; only
	// then are columns 8 to 13 hidden, and when widths were saved the columns keep whatever
	// visibility the super call left.
	if(widthCols == null) {
	    setVisibleColumn(false, 8);	    
	    setVisibleColumn(false, 9);
	    setVisibleColumn(false, 10);
	    setVisibleColumn(false, 11);

	    setVisibleColumn(false, 12);	    
	    setVisibleColumn(false, 13);
	}
    }

    //****************************************
    @Override 
    public boolean popupTrigger(MouseEvent e){
	// The 2-pixel offset places the menu just right of and below the pointer; the method returns
	// true only when the super check recognised the event as a popup trigger.
	if(super.popupTrigger(e)){
	    owner.popupMenu.show(this, e.getX() + 2, e.getY() + 2);	
	    return true;
	}
	return false;
    }   
}
