/*
 * Edits a list of weekly time ranges, each a four-float array of day, start seconds, end seconds
 * and mode, shown in a ScheduleTable. Add, edit and delete come from buttons or a popup menu and
 * all go through actionPerformed. The constructor lays out the buttons and table and loads ranges
 * from the device's setting at index 18, and getValue writes the list back in the same colon and
 * semicolon format. createComponents must have built ranges, columnNames and the combo items
 * before the constructor uses them.
 */
package gts.common.catalog2;

import gts.client.swing.GButton;
import gts.client.swing.GComponent;
import gts.client.swing.GDialogPanel;
import gts.client.swing.GPopupMenu;
import gts.client.swing.GScrollPane;
import gts.client.swing.GSpaceComponent;
import gts.client.swing.gcombo.GComboBox;
import gts.client.swing.gcombo.GComboBoxItem;
import gts.client.swing.gtable.GTable;
import gts.client.swing.gtable.GTableConfig;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.device.Device2;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class SchedulePanel extends GComponent implements ValueProvider, ActionListener {
	/** Add command */
	public static final String ADD_COMMAND = "ACTION_ADD";		//$NON-NLS-1$
	/** Edit command */
	public static final String EDIT_COMMAND = "ACTION_EDIT";	//$NON-NLS-1$
	/** Delete command */
	public static final String DELETE_COMMAND = "ACTION_DEL";	//$NON-NLS-1$
	
	/** Items of week days */
	GComboBoxItem[] dayItems;
	/** Items of modes */
	GComboBoxItem[] modeItems;

	/** The column names */
	private String[] columnNames;
	/** The title */
	private String title;
	/** List of ranges */
	List ranges;
	/** The schedule table */
	private GTable table;
	/** The popup menu */
	JPopupMenu popupMenu;
	
	/** ADD button */
	private GButton addButton;
	/** EDIT button */
	private GButton editButton;
	/** DELETE button */
	private GButton deleteButton;
	

	/**
	 * Creates a new SchedulePanel.
	 * 
	 * @param title the title of the schedule panel
	 * @param device the contextual device
	 */
	public SchedulePanel(String title, Device2 device) {
		
		this.title = title;
		super(new GridBagLayout());
		
		popupMenu = new GPopupMenu();
			
		JMenuItem menuItem;

		/* Add */
		menuItem = popupMenu.add(UIManager.getStrings().get(Integer.valueOf(0)));
		menuItem.setActionCommand(ADD_COMMAND);
		menuItem.addActionListener(this);

		/* Edit */
		menuItem = popupMenu.add(UIManager.getStrings().get(Integer.valueOf(1)));
		menuItem.setActionCommand(EDIT_COMMAND);
		menuItem.addActionListener(this);

		/* Delete */
		menuItem = popupMenu.add(UIManager.getStrings().get(Integer.valueOf(2)));
		menuItem.setActionCommand(DELETE_COMMAND);
		menuItem.addActionListener(this);
		
		GTableConfig tc = new GTableConfig();

		// Columns are row number, day, time span and mode; the row-number column cannot be sorted.
		tc.setColumnsSorting(new boolean[] { false, true, true, true });
		tc.setColumnsAlignment(new int[] { 4, 2, 4, 4 });

		table = new ScheduleTable(this, "SettingPanelCicada2Table",
				tc, new ScheduleTableModel(this, columnNames, ranges));

		GScrollPane scrollPane = new GScrollPane(table);
		
		addButton = new GButton(this, 
				UIManager.getStrings().get(Integer.valueOf(0)),
				UIManager.getStrings().get(Integer.valueOf(838)));
		addButton.setActionCommand(ADD_COMMAND);

		editButton = new GButton(this, 
				UIManager.getStrings().get(Integer.valueOf(1)),
				UIManager.getStrings().get(Integer.valueOf(839)));
		editButton.setActionCommand(EDIT_COMMAND);

		deleteButton = new GButton(this, 
				UIManager.getStrings().get(Integer.valueOf(2)),
				UIManager.getStrings().get(Integer.valueOf(840)));
		deleteButton.setActionCommand(DELETE_COMMAND);
		
		GridBagConstraints gbc = new GridBagConstraints();
		
		gbc.fill = GridBagConstraints.BOTH;
		
		/* Row 1 */
		gbc.gridx = 0;
		gbc.gridy = 0;
		// The buttons sit in the first row with a 5-pixel top and left inset, and a space
		// component fills the rest of the row.
		gbc.insets = new Insets(5, 5, 0, 0);
		add(addButton, gbc);
		
		gbc.gridx++;
		add(editButton, gbc);
		
		gbc.gridx++;
		add(deleteButton, gbc);
		
		gbc.gridx++;
		gbc.insets = new Insets(0, 0, 0, 0);
		add(new GSpaceComponent(), gbc);
		
		/* Row 2 */
		gbc.gridx = 0;
		gbc.gridy++;
		// The table spans all four columns of the second row and takes all extra space.
		gbc.gridwidth = 4;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.insets = new Insets(2, 5, 5, 5);
		add(scrollPane, gbc);
		
		/* Load schedules */
		if (device != null && device.getSetting() != null && device.getSetting().length >= 19 && device.getSetting()[18] != null) {
			String[] schedules = device.getSetting()[18].split(";");
			for (String s : schedules) {
				if (s.matches("^[0-9]+:[0-9]+:[0-9]+:[0-9]+\\.?[0-9]*$")) {  //$NON-NLS-1$
					String[] timeRange = s.split(":");					//$NON-NLS-1$
					try {
						ranges.add(new float[] { Float.parseFloat(timeRange[0]), Float.parseFloat(timeRange[1]), 
								Float.parseFloat(timeRange[2]), Float.parseFloat(timeRange[3]) });
					} catch (NumberFormatException e) {
					}
				}
			}
		}
		
		// The table is sorted by mode and then by time span, firing a change after each, so the
		// time column is the last sort applied.
		table.setSortColumn(3);
		table.getModel().fireTableDataChanged();
		table.setSortColumn(2);
		table.getModel().fireTableDataChanged();
	}
	
	/**
	 * @see gts.client.swing.GComponent#createComponents()
	 */
	@Override
	protected void createComponents() {
		super.createComponents();
		
		// Day items pair the values 0 to 6 with comma-separated names; mode values and labels come
		// from string entries 831 and 832, both split on "::".
		dayItems = GComboBox.instanceItems(new Integer[] { 0, 1, 2, 3, 4, 5, 6 }, GetResourceString("DaysWeek").split(","));
		modeItems = GComboBox.instanceItems(
				CommonUtils.parseFloats(UIManager.getStrings().get(831), "::"), 
				UIManager.getStrings().get(832).split("::"));
		columnNames = UIManager.getStrings().get(833).split("::");
		
		// ranges is the list the constructor loads into and the table model is built from, so it
		// must exist before those steps.
		ranges = new ArrayList();
	}

	/**
	 * @see gts.common.catalog2.ValueProvider#getTitle()
	 */
	@Override
	public String getTitle() {
		return title;
	}

	/**
	 * @see gts.common.catalog2.ValueProvider#getValue()
	 */
	@Override
	public Object getValue() {
		// An empty list gives null, not an empty string.
		if (!ranges.isEmpty()) {
			table.setSortColumn(3);
			table.getModel().fireTableDataChanged();
			table.setSortColumn(2);
			table.getModel().fireTableDataChanged();
			StringBuilder v = new StringBuilder();
			for (float[] range : (List<float[]>) ranges) {
				if (v.length() > 0) {
					v.append(";");			//$NON-NLS-1$
				}
				if (range != null && range.length == 4) {
					// A range is written only if its mode is 0 or the span from start to end
					// exceeds it: {1, 28800, 30000, 600} becomes "1:28800:30000:600.0" since 1200
					// > 600, while a mode of 1800 drops it. The mode keeps its float form.
					if (range[3] == 0 || (range[2] - range[1] > range[3])) {
						v.append((int)range[0]).append(":").append((int)range[1]).append(":").append((int)range[2])		//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ 
							.append(":").append(range[3]);											//$NON-NLS-1$ 
					}
				}
			}
			// If every range was dropped the result is null.
			if (v.length() > 0) {
				return v.toString();
			}
		}
		
		return null;
	}
	
	/**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// Buttons are matched by source and menu items by action command; the buttons carry the
		// same commands, so either test matches them.
		if (e.getSource().equals(addButton) || e.getActionCommand().equals(ADD_COMMAND)) {
			// A new range starts with no values; AddScheduleDialog appends the entered array to
			// ranges when the dialog closes.
			GDialogPanel scheduleDialog = new AddScheduleDialog(this, null);
			scheduleDialog.showDialog(UIManager.mainFrame, null, 
					UIManager.getStrings().get(Integer.valueOf(838)),
					/* modal */ false, null);
			table.getModel().fireTableDataChanged();
		} else if (e.getSource().equals(editButton) || e.getActionCommand().equals(EDIT_COMMAND)) {
			if (table.getSelectedRow() >= 0) {
				// The selected row number is used directly as the index into ranges.
				GDialogPanel scheduleDialog = new WeekTimeRangeDialog((float[])ranges.get(table.getSelectedRow()));
				scheduleDialog.showDialog(UIManager.mainFrame, null, 
						UIManager.getStrings().get(Integer.valueOf(839)),
						/* modal */ false, null);
				table.getModel().fireTableDataChanged();
			}
		} else if (e.getSource().equals(deleteButton) || e.getActionCommand().equals(DELETE_COMMAND)) {
			if (table.getSelectedRow() >= 0) {
				ranges.remove(table.getSelectedRow());
				// Selection is cleared because the removed index no longer refers to the same
				// range.
				table.clearSelection();
				table.getModel().fireTableDataChanged();
			}
		}
	}
}
