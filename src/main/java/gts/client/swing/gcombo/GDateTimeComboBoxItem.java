package gts.client.swing.gcombo;

import gts.client.swing.GComponent;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Value of a GDateTimeComboBox: a date, possibly null for "no date", shown through a date format.
 * Two items are equal when they hold the same instant (or both none), whatever their formats.
 */
public class GDateTimeComboBoxItem
{
	private static final String PATTERN_DEFAULT="yyyy-MM-dd HH:mm:ss";
	
	private Date date;
	private SimpleDateFormat dateFormat;
	
	/**
	 * Without a format the item uses the application's date format (GComponent.FormatHelperDefault),
	 * or yyyy-MM-dd HH:mm:ss when none is installed.
	 */
	public GDateTimeComboBoxItem(Date date)
	{
		this(date,null);
	}
	
	public GDateTimeComboBoxItem(Date date,SimpleDateFormat dateFormat)
	{
		this.date=date;
		this.dateFormat=dateFormat;
	}
	
	public Date getDate()
	{
		return date;
	}
	
	public SimpleDateFormat getDateFormat()
	{
		// An own format wins, then the application's, then the default pattern.
		if (dateFormat!=null)
			return dateFormat;
		
		if (GComponent.FormatHelperDefault!=null && GComponent.FormatHelperDefault.getDateFormat()!=null)
			return GComponent.FormatHelperDefault.getDateFormat();
		
		// A new format is made on each call when neither of the others is set.
		return new SimpleDateFormat(PATTERN_DEFAULT);
	}
	
	@Override
	public boolean equals(Object obj)
	{
		if (obj==this)
			return true;
		
		if (!(obj instanceof GDateTimeComboBoxItem))
			return false;
		
		Date otherDate=((GDateTimeComboBoxItem)obj).getDate();
		
		// Formats are ignored. The combo relies on this to tell a changed date from a changed
		// display.
		return date==null ? otherDate==null : date.equals(otherDate);
	}
	
	@Override
	public int hashCode()
	{
		return date==null ? 0 : date.hashCode();
	}
	
	/**
	 * An item without a date shows as empty text.
	 */
	@Override
	public String toString()
	{
		if (date==null)
			return "";
		
		return getDateFormat().format(date);
	}
}
