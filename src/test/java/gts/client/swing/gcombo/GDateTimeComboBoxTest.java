/*
 * Checks that GDateTimeComboBoxItem formats and compares dates, that GDateTimeComboBox turns Dates
 * and null into items shown in the format its constructor flags choose, and that its item and
 * action listeners fire.
 */
package gts.client.swing.gcombo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.event.ItemEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.jupiter.api.Test;

class GDateTimeComboBoxTest {

	/**
	 * The single-digit minute and second show the zero padding in "08:05:09".
	 */
	private static final Date DATE = new GregorianCalendar(2024, 2, 15, 8, 5, 9).getTime();

	@Test
	void itemsShowTheirDateAndCompareByInstant() {
		GDateTimeComboBoxItem dateOnly = new GDateTimeComboBoxItem(DATE, new SimpleDateFormat("yyyy-MM-dd"));
		// A separate Date with the same instant, so the equality below is not identity.
		GDateTimeComboBoxItem full = new GDateTimeComboBoxItem(new Date(DATE.getTime()), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));

		assertEquals("2024-03-15", dateOnly.toString());
		assertEquals("2024-03-15 08:05:09", full.toString());
		// The same instant is one value whatever the format; "no date" shows as empty text.
		assertEquals(dateOnly, full);
		// One second apart (1000 ms), so the items differ even in the same format.
		assertNotEquals(dateOnly, new GDateTimeComboBoxItem(new Date(DATE.getTime() + 1000)));
		assertEquals("", new GDateTimeComboBoxItem(null).toString());
		assertEquals(new GDateTimeComboBoxItem(null), new GDateTimeComboBoxItem(null, new SimpleDateFormat("HH")));
	}

	@Test
	void flagsChooseTheShownPartsAndTheValueIsNeverNull() {
		GDateTimeComboBox dateTime = new GDateTimeComboBox();
		GDateTimeComboBox date = new GDateTimeComboBox(false, true);
		// The assertions below show what the flags choose: (false, true) shows the date only, and
		// this five-flag form shows HH:mm.
		GDateTimeComboBox time = new GDateTimeComboBox(false, true, true, false, false);

		// A new combo holds an empty item, which the screens read as "no date".
		assertNull(((GDateTimeComboBoxItem) dateTime.getSelectedItem()).getDate());

		dateTime.setSelectedItem(DATE);
		// The item arrives with an "HH" format but is shown as yyyy-MM-dd, so the combo's own
		// format wins over the item's.
		date.setSelectedItem(new GDateTimeComboBoxItem(DATE, new SimpleDateFormat("HH")));
		time.setSelectedItem(DATE);
		assertEquals("2024-03-15 08:05:09", dateTime.getSelectedItem().toString());
		assertEquals("2024-03-15", date.getSelectedItem().toString());
		assertEquals("08:05", time.getSelectedItem().toString());
		// The text shows only hours and minutes, but the item still holds the full instant,
		// seconds included.
		assertEquals(DATE, ((GDateTimeComboBoxItem) time.getSelectedItem()).getDate());

		dateTime.setSelectedItem(null);
		// Selecting null gives an empty item, not a null selection.
		assertNull(((GDateTimeComboBoxItem) dateTime.getSelectedItem()).getDate());
	}

	@Test
	void itemListenersHearChangesOnlyActionListenersHearEverySet() {
		GDateTimeComboBox combo = new GDateTimeComboBox();
		List<Object> selected = new ArrayList<Object>();
		int[] actions = new int[1];
		combo.addItemListener(e -> {
			if (e.getStateChange() == ItemEvent.SELECTED)
				selected.add(e.getItem());
		});
		combo.addActionListener(e -> actions[0]++);

		combo.setSelectedItem(DATE);
		// An equal Date leaves the selection unchanged, so no second SELECTED item event fires,
		// while the action listener counts both sets: 1 and 2.
		combo.setSelectedItem(new Date(DATE.getTime()));

		assertEquals(1, selected.size());
		assertEquals(DATE, ((GDateTimeComboBoxItem) selected.get(0)).getDate());
		assertEquals(2, actions[0]);
	}
}
