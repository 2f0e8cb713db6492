/*
 * Searches map objects by type, subtype and name into an object table and lists the selected
 * object's parameters in a second, text-filtered table. Combo and text changes go to worker
 * threads built with this panel, and both text filters share one delayed search timer. Selecting
 * an object zooms the host map to its bounds; selecting a parameter centers the map on its anchor.
 * standalone is false only between beforeShowDialog and afterHideDialog, while the panel runs as a
 * dialog instead of in the host's search frame.
 */
package app.monitor;

import gts.client.swing.GButton;
import gts.client.swing.GDialogPanel;
import gts.client.swing.GLabel;
import gts.client.swing.GScrollPane;
import gts.client.swing.GThread;
import gts.client.swing.gcombo.GComboBox;
import gts.client.swing.gfield.GTextField;
import gts.client.swing.gtable.GTable;
import gts.client.swing.gtable.GTableConfig;
import gts.common.UIManager;
import gts.common.map.MapLinkObject;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class MapSearchPanel extends GDialogPanel implements ActionListener, DocumentListener, ListSelectionListener {
	private String[] objectHeaders;
	private int[] objectAlignments;
	private String[] paramHeaders;
	private int[] paramAlignments;
	MainMonitorPanel host;
	List typeItems = new ArrayList();
	GComboBox typeCombo;
	List subtypeItems = new ArrayList();
	GComboBox subtypeCombo;
	GTextField nameFilterField;
	/**
	 * Text of the last name search; an unchanged filter starts no new search, and clearing the
	 * field resets it to empty.
	 */
	String lastNameFilter = "";
	GTable objectTable;
	GTextField paramFilterField;
	String lastParamFilter = "";
	GTable paramTable;
	private gts.client.swing.GButton closeButton;
	/**
	 * Shared by both filter fields, so only one delayed search is pending and typing in either
	 * field resets it.
	 */
	GThread filterTimer;
	/**
	 * True while the panel sits in the host's search frame; the tables' extra click handling runs
	 * only when it is false.
	 */
	boolean standalone = true;

	public MapSearchPanel(MainMonitorPanel host) {
		this.host = host;
		super(new GridBagLayout(), false);
		// Column titles come from one UI string split on "::"; objectAlignments has two entries,
		// one per object column.
		objectHeaders = UIManager.getStrings().get(Integer.valueOf(206)).split("::");
		objectAlignments = (new int[] { SwingConstants.LEFT, SwingConstants.LEFT });
		paramHeaders = new String[] { UIManager.getStrings().get(Integer.valueOf(2311)) };
		paramAlignments = (new int[] { SwingConstants.LEFT });
		// Headers and alignments must exist before createComponents, which puts them into the
		// table configs.
		createComponents();
		layoutComponents();
		initializeComponents();
		initFilters();
	}

	@Override
	protected void createComponents() {
		super.createComponents();
		typeCombo = new GComboBox(typeItems);
		typeCombo.addActionListener(this);
		subtypeCombo = new GComboBox(subtypeItems);
		subtypeCombo.addActionListener(this);
		nameFilterField = new GTextField();
		nameFilterField.getDocument().addDocumentListener(this);
		GTableConfig config = new GTableConfig();
		config.setHeaderColumnsTooltips(objectHeaders);
		config.setColumnsAlignment(objectAlignments);
		config.setAutoResize(JTable.AUTO_RESIZE_ALL_COLUMNS);
		objectTable = new MapObjectTable(this, "MapSettingPanel20", config, new MainTableModel(this, objectHeaders,
				new ArrayList()));
		paramFilterField = new GTextField();
		paramFilterField.getDocument().addDocumentListener(this);
		GTableConfig paramConfig = new GTableConfig();
		paramConfig.setHeaderColumnsTooltips(paramHeaders);
		paramConfig.setColumnsAlignment(paramAlignments);
		paramConfig.setAutoResize(JTable.AUTO_RESIZE_ALL_COLUMNS);
		paramTable = new MapParamTable(this, "MapSettingPanel21", paramConfig, new SecondaryTableModel(this, paramHeaders,
				new ArrayList()));
		closeButton = GButton.newInstanceClose(this);
	}

	@Override
	protected void layoutComponents() {
		super.layoutComponents();
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.insets = new Insets(5, 5, 0, 0);
		constraints.anchor = GridBagConstraints.LINE_START;
		add(GLabel.newInstance(UIManager.getStrings().get(Integer.valueOf(207)) + ":"), constraints);
		constraints.gridy++;
		constraints.weightx = 0.0;
		constraints.insets = new Insets(2, 5, 0, 0);
		add(typeCombo, constraints);
		constraints.gridx++;
		constraints.gridy--;
		constraints.insets = new Insets(5, 5, 0, 5);
		add(GLabel.newInstance(UIManager.getStrings().get(Integer.valueOf(208)) + ":"), constraints);
		constraints.gridy++;
		constraints.insets = new Insets(2, 5, 0, 5);
		add(subtypeCombo, constraints);
		// gridx is 1 here, so gridwidth becomes 2 and every later row spans both combo columns.
		constraints.gridwidth = constraints.gridx + 1;
		constraints.gridx = 0;
		constraints.gridy++;
		constraints.insets = new Insets(5, 5, 0, 5);
		add(GLabel.newInstance(UIManager.getStrings().get(Integer.valueOf(209)) + ":"), constraints);
		constraints.gridy++;
		constraints.insets = new Insets(2, 5, 0, 5);
		constraints.fill = GridBagConstraints.BOTH;
		add(nameFilterField, constraints);
		constraints.gridy++;
		constraints.weightx = 1.0;
		constraints.weighty = 0.5;
		constraints.insets = new Insets(2, 5, 0, 5);
		add(new GScrollPane(objectTable), constraints);
		constraints.gridy++;
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.insets = new Insets(5, 5, 0, 5);
		constraints.anchor = GridBagConstraints.LINE_START;
		add(GLabel.newInstance(UIManager.getStrings().get(Integer.valueOf(2311)) + ":"), constraints);
		constraints.gridy++;
		constraints.insets = new Insets(2, 5, 0, 5);
		constraints.fill = GridBagConstraints.BOTH;
		add(paramFilterField, constraints);
		constraints.gridy++;
		constraints.weightx = 1.0;
		constraints.weighty = 0.5;
		constraints.insets = new Insets(2, 5, 0, 5);
		add(new GScrollPane(paramTable), constraints);
		constraints.gridy++;
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.fill = GridBagConstraints.NONE;
		constraints.anchor = GridBagConstraints.LINE_END;
		constraints.insets = new Insets(10, 10, 10, 10);
		add(closeButton, constraints);
	}

	protected void initializeComponents() {
		super.initializeComponents();
		// Called from the constructor while standalone is still true, so both selection models
		// report to valueChanged.
		if (standalone) {
			objectTable.getSelectionModel().addListSelectionListener(this);
			paramTable.getSelectionModel().addListSelectionListener(this);
		}
	}

	public MainMonitorPanel getHost() {
		return host;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		// Closing hides the dialog or closes the host's search frame, then clears the object
		// selection, so updateParamTable disables the parameter filter and empties the parameter
		// table.
		if (event.getSource().equals(closeButton)) {
			if (!standalone) {
				hideDialog();
			} else {
				host.getMapSearchFrame().close();
			}
			objectTable.clearSelection();
			updateParamTable();
		} else if (event.getSource().equals(typeCombo)) {
			// A type change refreshes through RouteComboRefreshThread and a subtype change through
			// TableFilterClearThread; neither thread object is kept.
			RouteComboRefreshThread t3 = new RouteComboRefreshThread(this);
		} else if (event.getSource().equals(subtypeCombo)) {
			TableFilterClearThread t2 = new TableFilterClearThread(this);
		}
	}

	@Override
	public void insertUpdate(DocumentEvent event) {
		onDocumentChanged(event);
	}

	@Override
	public void removeUpdate(DocumentEvent event) {
		onDocumentChanged(event);
	}

	@Override
	public void changedUpdate(DocumentEvent event) {
		onDocumentChanged(event);
	}

	protected void onDocumentChanged(DocumentEvent event) {
		if (event.getDocument().equals(nameFilterField.getDocument())) {
			// searching starts after 3 characters, delayed by a resettable timer
			if (nameFilterField.getText().length() >= 3) {
				// A TableSearchThread (delay 500) starts only if no timer is pending and the text
				// differs from the last search; otherwise the pending timer is reset, so typing
				// "abc" then "d" quickly yields one search, not two.
				if (filterTimer == null && !lastNameFilter.equals(nameFilterField.getText())) {
					filterTimer = new TableSearchThread(this, 500);
				} else if (filterTimer != null) {
					filterTimer.resetTimer();
				}
			} else if (nameFilterField.getText().isEmpty() && !lastNameFilter.isEmpty()) {
				// Emptying the field after a search replays a subtype change, which
				// actionPerformed routes to TableFilterClearThread.
				lastNameFilter = "";
				actionPerformed(new ActionEvent(subtypeCombo, 0, null));
			}
		} else if (event.getDocument().equals(paramFilterField.getDocument())) {
			onParamFilterChanged();
		}
	}

	public void valueChanged(ListSelectionEvent event) {
		// Adjusting events are skipped so a drag selection acts once, when it settles.
		if (event.getValueIsAdjusting())
			return;
		if (event.getSource().equals(objectTable.getSelectionModel())) {
			// Any running history playback is stopped before the map is moved.
			if (getHost().getHistoryTracker().isRunning()) {
				getHost().getHistoryTracker().stop();
			}
			Object dataSelectedRow = objectTable.getModel().getDataSelectedRow();
			if (dataSelectedRow == null)
				return;
			if (!(dataSelectedRow instanceof MapLinkObject))
				return;
			updateParamTable();
			MapLinkObject linkObject = (MapLinkObject) dataSelectedRow;
			// The rectangle starts at left and bottom with absolute sizes; left 10, right 30,
			// bottom 5, top 20 gives x 10, y 5, width 20, height 15.
			Rectangle2D.Double doubleRect = new Rectangle2D.Double(linkObject.getLeft(), linkObject.getBottom(),
					Math.abs(linkObject.getRight() - linkObject.getLeft()), Math.abs(linkObject.getTop() - linkObject.getBottom()));
			getHost().zoomToRect(doubleRect);
			getHost().updateMapViewport();
		} else if (event.getSource().equals(paramTable.getSelectionModel())) {
			Object dataSelectedRow = paramTable.getModel().getDataSelectedRow();
			if (dataSelectedRow == null)
				return;
			if (!(dataSelectedRow instanceof MapLinkObject))
				return;
			MapLinkObject linkObject = (MapLinkObject) dataSelectedRow;
			// Parameters of type 40 use zoom argument 0, all others 2.
			if (linkObject.getType() == 40) {
				getHost().centerAndZoom(new Point2D.Double(linkObject.getAnchorX(), linkObject.getAnchorY()), 0);
			} else {
				getHost().centerAndZoom(new Point2D.Double(linkObject.getAnchorX(), linkObject.getAnchorY()), 2);
			}
			getHost().updateMapViewport();
		}
	}

	private void initFilters() {
		// Runs last in the constructor, after every component exists.
		ComboInitThread comboInitThread = new ComboInitThread(this);
	}

	private void onParamFilterChanged() {
		// Nothing happens below three characters or with no object row selected; otherwise the
		// shared filterTimer either starts a SecondTableSearchThread (delay 500) for new text or
		// is reset if already pending.
		if (paramFilterField.getText().length() >= 3 && objectTable.getSelectedRow() != -1) {
			if (paramFilterField.getText().isEmpty() && !lastParamFilter.isEmpty()) {
				lastParamFilter = "";
				paramTable.getModel().fireTableDataChanged(new ArrayList());
			}
			if (filterTimer == null && !lastParamFilter.equals(paramFilterField.getText())) {
				filterTimer = new SecondTableSearchThread(this, 500);
			} else if (filterTimer != null) {
				filterTimer.resetTimer();
			}
		}
	}

	final void updateParamTable() {
		if (objectTable.getSelectedRowCount() > 0) {
			// The field is enabled and cleared only when it was disabled, so text typed under a
			// selection survives repeat calls.
			if (!paramFilterField.isEnabled()) {
				paramFilterField.setEnabled(true);
				paramFilterField.setText("");
			}
		} else {
			paramFilterField.setEnabled(false);
			// The placeholder fires document events, which onParamFilterChanged ignores because no
			// object row is selected.
			paramFilterField.setText(UIManager.getStrings().get(Integer.valueOf(2312)));
		}
		// The parameter table is emptied on every call, selected or not.
		paramTable.getModel().fireTableDataChanged(new ArrayList());
	}

	protected void beforeShowDialog() {
		super.beforeShowDialog();
		standalone = false;
	}

	public String openDialog() {
		// The dialog opens at the size of the host's search frame; beforeHideDialog copies the
		// size back.
		return showDialog(UIManager.mainFrame, UIManager.getImages().get("images/125_.png"),
				UIManager.getStrings().get(Integer.valueOf(179)), true, host.getMapSearchFrame().getSize());
	}

	protected boolean beforeHideDialog() {
		if (super.beforeHideDialog()) {
			// Runs only when the superclass allows hiding; the frame takes the dialog panel's
			// final size and announces it with PROP_END_CHANGE_SIZE_GPANEL.
			host.getMapSearchFrame().setSize(dialog.getFrontPanel().getSize());
			host.getMapSearchFrame().firePropertyChange("PROP_END_CHANGE_SIZE_GPANEL", null, null);
			return true;
		}
		return false;
	}

	protected void afterHideDialog() {
		super.afterHideDialog();
		// Standalone again, so table clicks no longer forward selection or close anything.
		standalone = true;
	}

	public void destroy() {
		// A pending search timer is destroyed and dropped before the panel itself is torn down.
		if (filterTimer != null) {
			filterTimer.destroy();
			filterTimer = null;
		}
		super.destroy();
	}
}
