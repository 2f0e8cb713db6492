package gts.client.swing;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * Date and time picker panel: a title, a month grid with month and year arrows, and hour, minute
 * and second counters.
 * <p>
 * The user's choice is committed by a click on a day when no time counter is shown, otherwise by
 * the OK button. A commit stores the date, hides the panel and fires PROP_DATE_SELECTED;
 * setDateSelected fires the same event, initializeDateSelected fires PROP_DATE_INITIALIZED. Both
 * events carry no old value, so listeners hear every call and read getDateSelected().
 * <p>
 * Time counters that are hidden are committed as zero; with no time counter at all the time of
 * day of the previous date is kept. Without the month grid the date part of the previous date is
 * kept.
 */
public class GCalendarTime extends GComponent implements ActionListener {

	public static final String PROP_DATE_SELECTED = "PROP_DATE_SELECTED";
	public static final String PROP_DATE_INITIALIZED = "PROP_DATE_INITIALIZED";

	/**
	 * These are read once when the class loads, so a later look-and-feel change is not picked up.
	 * A null value falls back at each use.
	 */
	private static Color Background = UIManager.getColor("PopupMenu.background");
	private static Color SelectionBackground = UIManager.getColor("List.selectionBackground");
	private static Color SelectionForeground = UIManager.getColor("List.selectionForeground");

	private String title;
	private boolean showCalendar;
	private boolean showHours;
	private boolean showMinutes;
	private boolean showSeconds;

	private Date dateSelected;
	/** The day being chosen: its date part changes with day clicks, its time with the counters. */
	private Calendar pending;
	/** First day of the month shown in the grid. */
	private Calendar viewMonth;

	private JLabel titleLabel;
	private JLabel monthLabel;
	private GArrowButton prevYearBtn;
	private GArrowButton prevMonthBtn;
	private GArrowButton nextMonthBtn;
	private GArrowButton nextYearBtn;
	private JLabel[] weekDayLabels;
	private DayLabel[] dayLabels;
	private GCounter hourCounter;
	private GCounter minuteCounter;
	private GCounter secondCounter;
	private GButton okBtn;

	public GCalendarTime(String title, Date date) {
		this(title, date, true, true);
	}

	/**
	 * @param showTime shows the hour and minute counters; without them a click on a day commits
	 * @param showSeconds also shows the second counter (only with showTime)
	 */
	public GCalendarTime(String title, Date date, boolean showTime, boolean showSeconds) {
		// Hours and minutes both follow showTime, and seconds are shown only together with them.
		this(title, date, true, showTime, showTime, showTime && showSeconds);
	}

	public GCalendarTime(String title, Date date, boolean showCalendar, boolean showHours, boolean showMinutes, boolean showSeconds) {
		super(new GridBagLayout(), false);
		this.title = title;
		this.showCalendar = showCalendar;
		this.showHours = showHours;
		this.showMinutes = showMinutes;
		this.showSeconds = showSeconds;
		// Copied so that later changes to the caller's Date do not alter the selection.
		this.dateSelected = date != null ? new Date(date.getTime()) : null;
		// Order matters: initializeComponents calls resetPending, which needs the counters and day
		// labels that createComponents builds.
		createComponents();
		layoutComponents();
		initializeComponents();
	}

	@Override
	protected void createComponents() {
		titleLabel = GLabel.newInstance(title != null ? title : "", SwingConstants.CENTER);
		titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
		titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));
		// An empty or null title is hidden but still takes grid row 0.
		titleLabel.setVisible(title != null && !title.isEmpty());

		monthLabel = GLabel.newInstance("", SwingConstants.CENTER);
		monthLabel.setHorizontalAlignment(SwingConstants.CENTER);
		prevYearBtn = createArrowButton(GArrowButton.TYPE_LEFT_DBL);
		prevMonthBtn = createArrowButton(SwingConstants.WEST);
		nextMonthBtn = createArrowButton(SwingConstants.EAST);
		nextYearBtn = createArrowButton(GArrowButton.TYPE_RIGHT_DBL);

		// DaysWeekShort lists the days from Sunday, in Calendar.DAY_OF_WEEK order.
		String[] weekDayNames = GetResourceString("DaysWeekShort").split(",");
		// Calendar days are 1-based (Sunday 1), while the names array is 0-based from Sunday.
		int firstDayOfWeek = Calendar.getInstance().getFirstDayOfWeek();
		weekDayLabels = new JLabel[7];
		for (int i = 0; i < 7; i++) {
			// Example with Monday first (2): i 0 gives (2 - 1 + 0) % 7 = 1, Monday, and i 6 gives
			// 7 % 7 = 0, Sunday.
			int dayOfWeek = (firstDayOfWeek - 1 + i) % 7;
			// If the resource has fewer than seven names, the missing headers stay blank.
			weekDayLabels[i] = GLabel.newInstance(dayOfWeek < weekDayNames.length ? weekDayNames[dayOfWeek].trim() : "", SwingConstants.CENTER);
			weekDayLabels[i].setHorizontalAlignment(SwingConstants.CENTER);
		}

		// Six weeks of seven cells cover any month: at most 6 leading blanks plus 31 days is 37
		// cells.
		dayLabels = new DayLabel[42];
		for (int i = 0; i < dayLabels.length; i++) {
			dayLabels[i] = new DayLabel();
		}

		hourCounter = new GCounter(0, 23, 0, GetResourceString("HoursShort"));
		hourCounter.setToolTipText(GetResourceString("Hours"));
		hourCounter.setPreferredSize(new Dimension(40, 0));
		minuteCounter = new GCounter(0, 59, 0, GetResourceString("MinutesShort"));
		minuteCounter.setToolTipText(GetResourceString("Minutes"));
		minuteCounter.setPreferredSize(new Dimension(40, 0));
		secondCounter = new GCounter(0, 59, 0, GetResourceString("SecondsShort"));
		secondCounter.setToolTipText(GetResourceString("Seconds"));
		secondCounter.setPreferredSize(new Dimension(40, 0));

		okBtn = GButton.newInstanceOK(this);
	}

	private GArrowButton createArrowButton(int type) {
		GArrowButton button = new GArrowButton(type) {
			@Override
			public boolean isRepeatActionPerformed() {
				return false;
			}
		};
		button.addActionListener(this);
		return button;
	}

	@Override
	protected void layoutComponents() {
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 7;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(2, 2, 2, 2);
		add(titleLabel, c);

		if (showCalendar) {
			c.gridy++;
			c.gridwidth = 1;
			c.fill = GridBagConstraints.NONE;
			add(prevYearBtn, c);
			c.gridx++;
			add(prevMonthBtn, c);
			c.gridx++;
			// The month label spans columns 2-4, which leaves columns 0-1 and 5-6 for the arrows.
			c.gridwidth = 3;
			c.fill = GridBagConstraints.HORIZONTAL;
			add(monthLabel, c);
			c.gridx += 3;
			c.gridwidth = 1;
			c.fill = GridBagConstraints.NONE;
			add(nextMonthBtn, c);
			c.gridx++;
			add(nextYearBtn, c);

			c.gridy++;
			c.fill = GridBagConstraints.BOTH;
			c.weightx = 1.0;
			c.insets = new Insets(0, 0, 0, 0);
			for (int i = 0; i < 7; i++) {
				c.gridx = i;
				add(weekDayLabels[i], c);
			}
			for (int i = 0; i < dayLabels.length; i++) {
				c.gridx = i % 7;
				// Day rows start at row 3, after the title (0), arrows (1) and weekday names (2),
				// and fill rows 3-8.
				c.gridy = 3 + i / 7;
				add(dayLabels[i], c);
			}
			c.weightx = 0;
		}

		if (isTimeShown()) {
			GComponent timePanel = new GComponent(new GridBagLayout());
			GridBagConstraints tc = new GridBagConstraints();
			tc.gridx = 0;
			tc.gridy = 0;
			tc.insets = new Insets(0, 0, 0, 2);
			if (showHours) {
				timePanel.add(hourCounter, tc);
				tc.gridx++;
			}
			if (showMinutes) {
				timePanel.add(minuteCounter, tc);
				tc.gridx++;
			}
			if (showSeconds) {
				timePanel.add(secondCounter, tc);
				tc.gridx++;
			}
			// The spacer takes the spare width and pushes OK to the right edge.
			tc.weightx = 1.0;
			tc.fill = GridBagConstraints.HORIZONTAL;
			timePanel.add(new GSpaceComponent(), tc);
			tc.gridx++;
			tc.weightx = 0;
			tc.fill = GridBagConstraints.NONE;
			tc.insets = new Insets(0, 5, 0, 0);
			timePanel.add(okBtn, tc);

			c.gridx = 0;
			// Row 10 lies below the last day row (8), with or without the grid.
			c.gridy = 10;
			c.gridwidth = 7;
			c.fill = GridBagConstraints.HORIZONTAL;
			c.insets = new Insets(4, 2, 2, 2);
			add(timePanel, c);
		}
	}

	@Override
	protected void initializeComponents() {
		setBackground(Background != null ? Background : Color.WHITE);
		Border border = UIManager.getBorder("PopupMenu.border");
		setBorder(border != null ? border : BorderFactory.createLineBorder(Color.GRAY));
		resetPending();
	}

	private boolean isTimeShown() {
		return showHours || showMinutes || showSeconds;
	}

	/**
	 * Starts the choice again from the selected date, or from now when there is none.
	 */
	private void resetPending() {
		// With no selection, the choice starts from now, so the counters show the current time.
		pending = Calendar.getInstance();
		if (dateSelected != null)
			pending.setTime(dateSelected);
		viewMonth = Calendar.getInstance();
		viewMonth.setTime(pending.getTime());
		// Keeping viewMonth on day 1 means the offset in refreshGrid is the weekday of the first
		// of the month.
		viewMonth.set(Calendar.DAY_OF_MONTH, 1);
		// All three counters are set even when hidden; commit ignores the hidden ones.
		hourCounter.setValue(pending.get(Calendar.HOUR_OF_DAY));
		minuteCounter.setValue(pending.get(Calendar.MINUTE));
		secondCounter.setValue(pending.get(Calendar.SECOND));
		refreshGrid();
	}

	private void refreshGrid() {
		String[] monthNames = GetResourceString("Months").split(",");
		int month = viewMonth.get(Calendar.MONTH);
		monthLabel.setText((month < monthNames.length ? monthNames[month].trim() : String.valueOf(month + 1)) + " " + viewMonth.get(Calendar.YEAR));

		Calendar today = Calendar.getInstance();
		// Cells before the first day of the month stay blank; e.g. a month starting on Wednesday
		// with Monday first leaves two blank cells.
		int offset = (viewMonth.get(Calendar.DAY_OF_WEEK) - viewMonth.getFirstDayOfWeek() + 7) % 7;
		int daysInMonth = viewMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
		for (int i = 0; i < dayLabels.length; i++) {
			// day runs from 1 - offset upwards; e.g. offset 2 makes cell 0 day -1 and cell 2 day
			// 1. Cells outside 1..daysInMonth get day 0.
			int day = i - offset + 1;
			boolean selected = day >= 1 && day <= daysInMonth && sameDay(pending, viewMonth, day);
			boolean isToday = day >= 1 && day <= daysInMonth && sameDay(today, viewMonth, day);
			dayLabels[i].setDay(day >= 1 && day <= daysInMonth ? day : 0, selected, isToday);
		}
		repaint();
	}

	private static boolean sameDay(Calendar calendar, Calendar month, int day) {
		return calendar.get(Calendar.YEAR) == month.get(Calendar.YEAR)
				&& calendar.get(Calendar.MONTH) == month.get(Calendar.MONTH)
				&& calendar.get(Calendar.DAY_OF_MONTH) == day;
	}

	/**
	 * A day click moves the pending date to that day; without time counters it also commits.
	 */
	private void selectDay(int day) {
		// Setting year, month and day keeps pending's time of day.
		pending.set(viewMonth.get(Calendar.YEAR), viewMonth.get(Calendar.MONTH), day);
		if (!isTimeShown()) {
			commit();
		} else {
			refreshGrid();
		}
	}

	private void commit() {
		// Works on a copy so that commit leaves pending untouched.
		Calendar result = Calendar.getInstance();
		result.setTime(pending.getTime());
		if (!showCalendar) {
			// Only the time is chosen: the date part stays as it was.
			Calendar base = Calendar.getInstance();
			if (dateSelected != null)
				base.setTime(dateSelected);
			// With no previous selection, the date part is today.
			result.set(base.get(Calendar.YEAR), base.get(Calendar.MONTH), base.get(Calendar.DAY_OF_MONTH));
		}
		if (isTimeShown()) {
			// Hidden counters give 0; e.g. hours only with 14 commits 14:00:00.000.
			result.set(Calendar.HOUR_OF_DAY, showHours ? hourCounter.getValue() : 0);
			result.set(Calendar.MINUTE, showMinutes ? minuteCounter.getValue() : 0);
			result.set(Calendar.SECOND, showSeconds ? secondCounter.getValue() : 0);
			result.set(Calendar.MILLISECOND, 0);
		} else if (dateSelected == null) {
			result.set(Calendar.HOUR_OF_DAY, 0);
			result.set(Calendar.MINUTE, 0);
			result.set(Calendar.SECOND, 0);
			result.set(Calendar.MILLISECOND, 0);
		}
		dateSelected = result.getTime();
		hideCalendar();
		// Fired after hiding, so listeners already see the panel hidden.
		firePropertyChange(PROP_DATE_SELECTED, null, dateSelected);
	}

	private void moveMonth(int field, int amount) {
		// Because viewMonth stays on day 1, adding months or years never clamps to a shorter
		// month's end.
		viewMonth.add(field, amount);
		refreshGrid();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The arrows only move the viewed month. pending stays put, so its highlight shows only on
		// its own month.
		if (e.getSource() == prevYearBtn) {
			moveMonth(Calendar.YEAR, -1);
		} else if (e.getSource() == prevMonthBtn) {
			moveMonth(Calendar.MONTH, -1);
		} else if (e.getSource() == nextMonthBtn) {
			moveMonth(Calendar.MONTH, 1);
		} else if (e.getSource() == nextYearBtn) {
			moveMonth(Calendar.YEAR, 1);
		} else if (e.getSource() == okBtn) {
			commit();
		}
	}

	public Date getDateSelected() {
		return dateSelected;
	}

	public void setDateSelected(Date date) {
		dateSelected = date != null ? new Date(date.getTime()) : null;
		// Drops any unfinished choice and fires even when the date is unchanged.
		resetPending();
		firePropertyChange(PROP_DATE_SELECTED, null, dateSelected);
	}

	public void initializeDateSelected(Date date) {
		// Only PROP_DATE_INITIALIZED listeners hear this; PROP_DATE_SELECTED is not fired.
		dateSelected = date != null ? new Date(date.getTime()) : null;
		resetPending();
		firePropertyChange(PROP_DATE_INITIALIZED, null, dateSelected);
	}

	/**
	 * Shows the panel at its preferred size, with the grid on the month of the selected date.
	 */
	public void showCalendar() {
		// Drops any unfinished choice from an earlier showing.
		resetPending();
		setSize(getPreferredSize());
		setVisible(true);
		revalidate();
		repaint();
	}

	public void hideCalendar() {
		setVisible(false);
	}

	/**
	 * One cell of the month grid; day 0 is a blank cell that ignores clicks.
	 */
	private class DayLabel extends GLabel {
		private int day;
		private Color foreground;

		public DayLabel() {
			super("", SwingConstants.CENTER);
			setHorizontalAlignment(SwingConstants.CENTER);
			// The default colour is captured here so a cell can go back to it after being
			// selected.
			foreground = getForeground();
			addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					if (DayLabel.this.day > 0)
						selectDay(DayLabel.this.day);
				}
			});
		}

		public void setDay(int day, boolean selected, boolean today) {
			this.day = day;
			// A blank cell gets a space rather than empty text, so a blank week keeps its row
			// height.
			setText(day > 0 ? String.valueOf(day) : " ");
			// A null background makes the cell use its parent's background.
			setBackground(selected ? (SelectionBackground != null ? SelectionBackground : Color.LIGHT_GRAY) : null);
			setForeground(selected && SelectionForeground != null ? SelectionForeground : foreground);
			// Today is framed; the other cells get an empty border of the same width.
			setBorder(today ? BorderFactory.createLineBorder(Color.GRAY) : BorderFactory.createEmptyBorder(1, 1, 1, 1));
		}
	}
}
