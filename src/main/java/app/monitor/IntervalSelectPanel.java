package app.monitor;

import gts.client.swing.GButton;
import gts.client.swing.GCalendarTime;
import gts.client.swing.GComponent;
import gts.common.UIManager;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Period of the history and of the reports: the start and end fields open the monitor's date
 * pickers, the day button picks one whole day, and the apply button loads the history (history
 * mode) or builds the reports (reports mode) for the period. The monitor writes the picked dates
 * back into the fields.
 */
public class IntervalSelectPanel extends GComponent implements ActionListener {
	final MainMonitorPanel monitor;

	private JTextField dateFromField;
	private JTextField dateToField;
	private GButton dayButton;
	private GButton applyButton;

	public IntervalSelectPanel(MainMonitorPanel monitor) {

		this.monitor = monitor;
		super(new GridBagLayout());

		// Empty until the picker has a date; the listener below fills it.
		dateFromField = createField(monitor.getDateFromPicker().getDateSelected() != null
				? UIManager.dateTimeFormat.format(monitor.getDateFromPicker().getDateSelected()) : "",
				UIManager.getStrings().get(181));
		dateToField = createField(monitor.getDateToPicker().getDateSelected() != null
				? UIManager.dateTimeFormat.format(monitor.getDateToPicker().getDateSelected()) : "",
				UIManager.getStrings().get(180));
		// the fields show the dates as they are picked
		PropertyChangeListener picked = e -> {
			// Either picker's change rewrites both fields from both pickers.
			dateFromField.setText(UIManager.dateTimeFormat.format(monitor.getDateFromPicker().getDateSelected()));
			dateToField.setText(UIManager.dateTimeFormat.format(monitor.getDateToPicker().getDateSelected()));
		};
		monitor.getDateFromPicker().addPropertyChangeListener(GCalendarTime.PROP_DATE_SELECTED, picked);
		monitor.getDateToPicker().addPropertyChangeListener(GCalendarTime.PROP_DATE_SELECTED, picked);

		dayButton = new GButton(this, UIManager.getImages().get("images/calendar.png"),
				UIManager.getImages().get("images/calendar.png"));
		dayButton.setToolTipText(UIManager.getStrings().get(308));
		applyButton = new GButton(this, UIManager.getImages().get("images/refresh.png"),
				UIManager.getImages().get("images/refresh.png"));
		applyButton.setToolTipText(UIManager.getStrings().get(236));

		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.weighty = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		// 3 px gap to the right of the fields and the day button; the apply button, last, gets
		// none.
		c.insets = new Insets(0, 0, 0, 3);
		add(dateFromField, c);
		c.gridx++;
		add(dateToField, c);
		c.gridx++;
		// Buttons keep their own size; only the fields stretch.
		c.fill = GridBagConstraints.NONE;
		add(dayButton, c);
		c.gridx++;
		c.insets = new Insets(0, 0, 0, 0);
		add(applyButton, c);
	}

	private JTextField createField(String text, String tooltip) {
		JTextField field = new JTextField(text);
		field.setEditable(false);
		field.setToolTipText(tooltip);
		// at least as wide as the date it is made with; the bottom bar is lower than the panels'
		// preferred height, so its layout gives the fields their minimum size
		field.setPreferredSize(new Dimension(Math.max(130, field.getPreferredSize().width), field.getPreferredSize().height));
		field.setMinimumSize(field.getPreferredSize());
		field.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				onFieldClicked(e.getComponent());
			}
		});
		return field;
	}

	/**
	 * The picker opens above the clicked component, in the monitor's coordinates, kept inside its width.
	 */
	private Point pickerLocation(java.awt.Component source) {
		// The source's location is in its parent's coordinates, so it is converted through the
		// parent.
		Point p = SwingUtilities.convertPoint(source.getParent(), source.getLocation(), monitor);
		// Example: monitor 800 wide, picker 200 by 180, source at (700, 500) gives (600, 320).
		// Both axes are clamped at 0, and the date-from picker's size is used for every picker.
		return new Point(Math.max(0, Math.min(p.x, monitor.getWidth() - monitor.getDateFromPicker().getPreferredSize().width)),
				Math.max(0, p.y - monitor.getDateFromPicker().getPreferredSize().height));
	}

	private void onFieldClicked(java.awt.Component source) {
		if (source == dateFromField) {
			monitor.showDateFromPicker(pickerLocation(source));
		} else if (source == dateToField) {
			monitor.showDateToPicker(pickerLocation(source));
		}
	}

	public JTextField getDateFromField() {
		return dateFromField;
	}

	public JTextField getDateToField() {
		return dateToField;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource().equals(dayButton)) {
			// The day picker also opens above its button.
			monitor.showSelectedDatePicker(pickerLocation(dayButton));
		} else if (e.getSource().equals(applyButton)) {
			// Mode 2 builds the reports; every other mode calls clearAgroOrder.
			if (monitor.getMode() == 2) {
				monitor.showReports();
			} else {
				monitor.clearAgroOrder();
			}
		}
	}
}
