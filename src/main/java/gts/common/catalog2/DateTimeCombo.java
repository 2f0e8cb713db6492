/*
 * Date-time combo box whose display format comes from the application's UIManager, using the same
 * calendar, hour, minute and second flags given to the base constructors, so every instance
 * formats alike.
 */
package gts.common.catalog2;

import gts.client.swing.gcombo.GDateTimeComboBox;
import gts.common.UIManager;

import java.text.SimpleDateFormat;

public class DateTimeCombo extends GDateTimeComboBox {
	public DateTimeCombo() {

	}

	public DateTimeCombo(boolean showCalendarIcon) {
		super(showCalendarIcon);	
	}

	public DateTimeCombo(boolean showCalendarIcon,boolean showHours) {
		super(showCalendarIcon,showHours);		
	}

	public DateTimeCombo(boolean showCalendarIcon,boolean showHours,boolean showMinutes,boolean showSeconds,boolean showDate) {
		super(showCalendarIcon,showHours,showMinutes,showSeconds,showDate);	
	}
	protected SimpleDateFormat getDateFormat() {
		return UIManager.getDateFormat(this.showCalendar,this.showHours,this.showMinutes,this.showSeconds);
	}
}
