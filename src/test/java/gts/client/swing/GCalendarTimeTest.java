/*
 * Checks which date GCalendarTime selects and which PROP_DATE events it fires, without showing it
 * in a window. Clicks are made by dispatching synthetic MouseEvents straight to the day label or
 * the OK button, which find locates by their text in the component tree.
 */
package gts.client.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

class GCalendarTimeTest {

	/**
	 * Months are zero-based in GregorianCalendar, so 2 is the third month; the nonzero seconds
	 * show whether a selection keeps or drops them.
	 */
	private static final Date MARCH_10 = new GregorianCalendar(2024, 2, 10, 8, 30, 45).getTime();

	/**
	 * Only events whose names start with PROP_DATE are collected, so other property changes do not
	 * affect the counts.
	 */
	private static List<PropertyChangeEvent> listen(GCalendarTime calendar) {
		List<PropertyChangeEvent> events = new ArrayList<PropertyChangeEvent>();
		calendar.addPropertyChangeListener(e -> {
			if (e.getPropertyName().startsWith("PROP_DATE"))
				events.add(e);
		});
		return events;
	}

	/**
	 * Depth-first and first match wins; a component is cast only after it matches type, and any
	 * type that is not a JLabel is read as a GButton, so type must be one of those two.
	 */
	private static <T extends Component> T find(Container container, Class<T> type, String text) {
		for (Component component : container.getComponents()) {
			if (type.isInstance(component) && text.equals(component instanceof JLabel ? ((JLabel) component).getText() : ((GButton) component).getText()))
				return type.cast(component);
			if (component instanceof Container) {
				T found = find((Container) component, type, text);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** Lays out the whole tree; validate() would need a window. */
	private static void layout(Container container) {
		container.doLayout();
		for (Component component : container.getComponents())
			if (component instanceof Container)
				layout((Container) component);
	}

	private static void mouse(Component component, int id) {
		// dispatchEvent delivers the event at once on the calling thread, so listeners have run
		// before the next assertion; this is a single left click at (1, 1).
		component.dispatchEvent(new MouseEvent(component, id, System.currentTimeMillis(), 0, 1, 1, 1, false, MouseEvent.BUTTON1));
	}

	@Test
	void dayClickWithoutTimeSelectsThatDayAndKeepsTheTime() {
		// The monitor's single-day picker: no time counters, so a click on a day is the choice.
		GCalendarTime calendar = new GCalendarTime("Day", MARCH_10, false, false);
		List<PropertyChangeEvent> events = listen(calendar);
		calendar.showCalendar();

		mouse(find(calendar, JLabel.class, "15"), MouseEvent.MOUSE_CLICKED);

		// Only the day changes; hour, minute and second come from the starting date.
		Date expected = new GregorianCalendar(2024, 2, 15, 8, 30, 45).getTime();
		assertEquals(1, events.size());
		assertEquals(GCalendarTime.PROP_DATE_SELECTED, events.get(0).getPropertyName());
		assertEquals(expected, events.get(0).getNewValue());
		assertEquals(expected, calendar.getDateSelected());
		// In this mode, choosing a day also hides the picker.
		assertFalse(calendar.isVisible());
	}

	@Test
	void withTimeTheDayWaitsForOk() {
		GCalendarTime calendar = new GCalendarTime("From", MARCH_10, true, false);
		List<PropertyChangeEvent> events = listen(calendar);
		calendar.showCalendar();
		layout(calendar);

		mouse(find(calendar, JLabel.class, "15"), MouseEvent.MOUSE_CLICKED);
		// With the third flag true, a day click changes nothing until OK is pressed: no events
		// fire and the selection is still the starting date.
		assertTrue(events.isEmpty());
		assertEquals(MARCH_10, calendar.getDateSelected());

		mouse(find(calendar, GButton.class, GComponent.GetResourceString("OK")), MouseEvent.MOUSE_RELEASED);

		// Hours and minutes come from the counters; the hidden seconds are zero.
		assertEquals(1, events.size());
		assertEquals(new GregorianCalendar(2024, 2, 15, 8, 30, 0).getTime(), calendar.getDateSelected());
	}

	@Test
	void setFiresSelectedAndInitializeFiresInitialized() {
		GCalendarTime calendar = new GCalendarTime("To", MARCH_10);
		List<PropertyChangeEvent> events = listen(calendar);

		calendar.initializeDateSelected(MARCH_10);
		calendar.setDateSelected(MARCH_10);

		// Setting the same date it already holds still fires PROP_DATE_SELECTED, so two events
		// arrive, in call order.
		assertEquals(2, events.size());
		assertEquals(GCalendarTime.PROP_DATE_INITIALIZED, events.get(0).getPropertyName());
		assertEquals(GCalendarTime.PROP_DATE_SELECTED, events.get(1).getPropertyName());
		assertEquals(MARCH_10, calendar.getDateSelected());
	}
}
