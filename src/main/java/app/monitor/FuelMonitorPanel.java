/*
 * Builds a modal dialog that lists devices in a payment table, shows a total, and offers pay and
 * cancel buttons. The constructor filters the incoming device list, lays out the table, total and
 * buttons in a grid, and then starts a TariffLoader thread. That thread fills tariff and
 * tariffPrices in the background and refreshes the table model. The table model, the table and the
 * row objects all read back through this panel. The pay button starts a PaymentSender thread,
 * which reads rowItems, total and tariff. The constructor's loop adds to lists created in
 * createComponents, so those lists must exist before the loop runs.
 */
package app.monitor;

import gts.client.swing.GButton;
import gts.client.swing.GDialogPanel;
import gts.client.swing.GLabel;
import gts.client.swing.GScrollPane;
import gts.client.swing.GSpaceComponent;
import gts.client.swing.gcombo.GComboBox;
import gts.client.swing.gcombo.GComboBoxItem;
import gts.client.swing.gtable.GTable;
import gts.client.swing.gtable.GTableConfig;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.tariff.TariffModel;
import gts.common.tariff.TariffPriceModel;
import gts.common.device.Device;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;

public class FuelMonitorPanel extends GDialogPanel implements ActionListener{
	static final Logger log = Logger.getLogger("PaymentPanel");
	/**
	 * Choices for the combo editors of table columns 8 (type) and 7 (method), built in
	 * createComponents from '::'-separated key and label resource strings.
	 */
	GComboBoxItem[] typeItems, methodItems;
	String[] headerTooltips;
	int[] columnAlignments;
	MainMonitorPanel window;
		
	JLabel totalLabel;
	GButton cancelButton, payButton;
	GTable table;
	/**
	 * Devices accepted into the table. Each accepted device is added here and, as a FuelRow, to
	 * rowItems at the same time, so the two lists stay in the same order.
	 */
	List rows;
	TariffModel tariff;
	List tariffPrices;
	List rowItems;
	/**
	 * Read by PaymentSender, which sends a payment only when this value is above zero.
	 */
	double total = 0;
	public FuelMonitorPanel(MainMonitorPanel window, List rows){
		this.window = window;
		super(new GridBagLayout());
		// Protocol ids whose paired IMEIs are deduplicated. The array must stay sorted ascending,
		// because Arrays.binarySearch requires it.
		int[] protocolIds = new int[]{20, 21};
		if(rows != null && !rows.isEmpty()){
		for(Object o : rows){
			Device device = (Device)o;
		  // skip a device whose twin (same IMEI with the last digit 0/1 swapped) is already listed
		  if(Arrays.binarySearch(protocolIds, device.getRecord().getProtocolId()) >= 0){
		  	// Builds the twin IMEI by dropping the last character and appending the swapped digit,
		  	// so an IMEI ending in 0 looks up the one ending in 1. If the last digit is neither 0
		  	// nor 1, nothing is appended and the search uses the shortened string.
		  	StringBuilder s = new StringBuilder(device.getImei().substring(0, device.getImei().length() - 1));
		  	if(device.getImei().charAt(device.getImei().length() - 1) == "0".charAt(0)){
		  		s.append("1");
		  	}
		  	else if(device.getImei().charAt(device.getImei().length() - 1) == "1".charAt(0)){
		  		s.append("0");
		  	}
		  	// Only rows already added are searched, so of a twin pair the one listed first is kept
		  	// and the later one is dropped.
		  	FuelRow row = findRowByAccount(s.toString());
		  	if(row != null){
		  		continue;
		  	}
		  }
		  this.rows.add(device);
		  rowItems.add(new FuelRow(this, device));
		}
		}
		GridBagConstraints c;
		totalLabel = GLabel.newInstance("0.0", gts.common.UIManager.getFontDelta(2,1));
		cancelButton = GButton.newInstanceCancel(this);
		payButton = GButton.newInstance(gts.common.UIManager.getStrings().get(859), null, this, cancelButton.getFont(), false);
		GTableConfig tableConfig = new GTableConfig();
	  tableConfig.setHeaderColumnsTooltips(headerTooltips);
	  tableConfig.setColumnsAlignment(columnAlignments);
	  tableConfig.setAutoResize(JTable.AUTO_RESIZE_ALL_COLUMNS);
	  tableConfig.setColumnsSorting(new boolean[]{false, true, true, true, true, true, true, true, true, true, true, true});
	  // The table is given this panel so that its initializeColumns can reach methodItems,
	  // typeItems and columnAlignments.
	  table = new PaymentTable(this, "PaymentPanel", tableConfig, new FuelTableModel(this));
	  GScrollPane tableScrollPane = new GScrollPane(table);
		// Row 0 holds the table, which spans all three grid columns and takes all extra width and
		// height.
		c = new GridBagConstraints();
		c.gridx = 0;
	  c.gridy = 0;
	  c.gridwidth = 3;
	  c.weightx = 1.0;
	  c.weighty = 1.0;
	  c.insets = new Insets(0,0,0,0);
	  c.fill = GridBagConstraints.BOTH;
	  add(tableScrollPane, c);

	  // Row 1 holds the total caption, the total value, and a spacer that absorbs the remaining
	  // width.
	  c.gridy ++;
	  c.gridwidth = 1;
	  c.weightx = 0;
	  c.weighty = 0;
	  c.insets = new Insets(2, 2, 0, 0);
	  add(GLabel.newInstance(gts.common.UIManager.getStrings().get(255) + ":", gts.common.UIManager.getFontDelta(1)), c);
	  c.gridx ++;
	  add(totalLabel, c);
	  c.gridx ++;
	  c.weightx = 1.0;
	  c.insets = new Insets(0, 0, 0, 0);
	  add(new GSpaceComponent(), c);
	  c.gridx = 0;
	  c.gridy ++;
	  c.gridwidth = 3;
	  c.weightx = 0;
	  c.weighty = 0;
	  c.anchor = GridBagConstraints.LINE_END;
	  c.fill = GridBagConstraints.NONE;
	  // Pay and cancel share one cell anchored at the line end. The pay button's right inset
	  // equals the cancel button's width plus 20 pixels, so the two sit side by side instead of on
	  // top of each other.
	  c.insets = new Insets(10, 10, 10, 20 + (int)cancelButton.getPreferredSize().getWidth());
	  add(payButton, c);
	  c.insets = new Insets(10, 10, 10, 10);
	  add(cancelButton, c);
	  // Runs last, so the table already exists when the loader's afterRun calls
	  // fireTableDataChanged on it.
	  loadTariffs();
	}
  @Override
  protected void createComponents(){
  super.createComponents();
  typeItems = GComboBox.instanceItems(CommonUtils.splitKeys(gts.common.UIManager.getStrings().get(869), "::"), gts.common.UIManager.getStrings().get(868).split("::"));
  methodItems = GComboBox.instanceItems(CommonUtils.splitKeys(gts.common.UIManager.getStrings().get(393), "::"), gts.common.UIManager.getStrings().get(392).split("::"));
  headerTooltips = gts.common.UIManager.getStrings().get(867).split("::");
  // Holds one alignment per column. PaymentTable reads entries 7 and 8 to align its combo editors.
  columnAlignments = new int[]{SwingConstants.RIGHT, SwingConstants.LEFT, SwingConstants.CENTER, SwingConstants.CENTER, SwingConstants.RIGHT,
  																		 SwingConstants.RIGHT, SwingConstants.CENTER, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.RIGHT,
  																		 SwingConstants.CENTER};
  rows = new ArrayList();
  tariffPrices = new ArrayList();
  rowItems = new ArrayList();
  }
  private void loadTariffs(){
  new TariffLoader(this);
  }
  /**
   * Linear scan by device id that returns the first matching row, or null when none matches.
   */
  final FuelRow getRowById(int deviceId){
  	for(Object o : rowItems){
  		FuelRow row = (FuelRow)o;
  		if(row.device.getId() == deviceId){
  			return row;
  		}
  	}
  	return null;
  }
  /**
   * Matches the exact IMEI string. Only the constructor's twin check calls it.
   */
  private FuelRow findRowByAccount(String account){
  	for(Object o : rowItems){
  		FuelRow row = (FuelRow)o;
  		if(row.device.getImei().equals(account)){
  			return row;
  		}
  	}
  	return null;
  }
  /**
   * Returns the first price whose protocolId matches, or null. It also returns null while
   * tariffPrices is still empty because TariffLoader has not finished.
   */
  final TariffPriceModel findPriceByProtocol(int protocolId){
	for(Object o : tariffPrices){
		TariffPriceModel tariffPrice = (TariffPriceModel)o;
		if(tariffPrice.protocolId == protocolId){
			return tariffPrice;
		}
	}
	return null;
  }
  @Override
  public void actionPerformed(ActionEvent actionEvent) {
  if(actionEvent.getSource().equals(cancelButton)){
    hideDialog();
  }
  else if(actionEvent.getSource().equals(payButton)){
    // The payment runs on its own thread, and PaymentSender disables both buttons while it runs.
    new PaymentSender(this);
  }
  }
  public String showPaymentDialog(){
  // Restores the dialog size saved by beforeHideDialog, passing null when no size is stored.
  return super.showDialog(UIManager.mainFrame, UIManager.getImages().get("images/137.png"), UIManager.getStrings().get(870), true, UIManager.settings.getDimension("PaymentDialogPanelSize", (java.awt.Dimension)null));
  }
  @Override
  protected boolean beforeHideDialog(){
  // Saves the current size under the same key that showPaymentDialog reads, so the dialog reopens
  // at the size it was closed with.
  UIManager.settings.put("PaymentDialogPanelSize", super.dialog.getFrontPanel().getSize());
  return super.beforeHideDialog();
  }
}
