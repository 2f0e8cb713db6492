package gts.client.swing.gcombo;

import gts.client.swing.GButton;
import gts.client.swing.GCalendarTime;
import gts.client.swing.GComponent;
import gts.client.swing.GPopupMenu;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.basic.ComboPopup;

/**
 * Combo box whose value is one GDateTimeComboBoxItem; its popup is a GCalendarTime with the month
 * grid and the hour, minute and second counters that the flags ask for, plus a Clear button.
 * <p>
 * The combo always holds an item: an empty one (date null) until a date is chosen or set, and
 * again after Clear. setSelectedItem takes a GDateTimeComboBoxItem, a Date or null.
 */
public class GDateTimeComboBox extends GComboBox
{
	/** Month grid in the popup. */
	protected boolean showCalendar;
	protected boolean showHours;
	protected boolean showMinutes;
	protected boolean showSeconds;
	/** Date part in the shown text. */
	protected boolean showDate;
	
	/**
	 * Date and time with seconds.
	 */
	public GDateTimeComboBox()
	{
		this(true);
	}
	
	/**
	 * Date, with the time (hours, minutes, seconds) when showTime is set.
	 */
	public GDateTimeComboBox(boolean showTime)
	{
		this(showTime,true);
	}
	
	/**
	 * The time (hours, minutes, seconds) when showTime is set, the date when showDate is set.
	 */
	public GDateTimeComboBox(boolean showTime,boolean showDate)
	{
		// showDate also decides the month grid, and showTime all three time counters.
		this(showDate,showTime,showTime,showTime,showDate);
	}
	
	public GDateTimeComboBox(boolean showCalendar,boolean showHours,boolean showMinutes,boolean showSeconds,boolean showDate)
	{
		super();
		
		this.showCalendar=showCalendar;
		this.showHours=showHours;
		this.showMinutes=showMinutes;
		this.showSeconds=showSeconds;
		this.showDate=showDate;
		
		// The list is empty, so the width comes from a sample value in the combo's own format.
		Calendar sample=Calendar.getInstance();
		// Every field takes two digits, so the sample is as wide as any value in a fixed-width
		// format.
		sample.set(2000,Calendar.DECEMBER,28,23,58,58);
		setPrototypeDisplayValue(new GDateTimeComboBoxItem(sample.getTime(),getDateFormat()));
		
		// Puts the empty item, so the combo holds an item from construction on.
		setSelectedItem(null);
	}
	
	/**
	 * The text format of the shown value, made of the parts the flags show: yyyy-MM-dd, HH, mm, ss.
	 */
	protected SimpleDateFormat getDateFormat()
	{
		StringBuilder time=new StringBuilder();
		
		if (showHours)
			time.append("HH");
		if (showMinutes)
			time.append(time.length()>0?":":"").append("mm");
		if (showSeconds)
			time.append(time.length()>0?":":"").append("ss");
		
		if (showDate)
			return new SimpleDateFormat(time.length()>0?"yyyy-MM-dd "+time:"yyyy-MM-dd");
		
		// With no time parts and no date flag, the date is shown rather than empty text.
		return new SimpleDateFormat(time.length()>0?time.toString():"yyyy-MM-dd");
	}
	
	@Override
	public void updateUI()
	{
		// Same guard as GComboBox: the JComboBox constructor calls updateUI before a model exists.
		if (dataModel==null)
			return;
		
		setUI(new GDateTimeComboBoxUI());
	}
	
	/**
	 * Unlike JComboBox, any date is accepted, not only one of the list. The model notifies the
	 * item and action listeners when the date changes; an unchanged date still fires an action
	 * event, as JComboBox does.
	 */
	@Override
	public void setSelectedItem(Object anObject)
	{
		Date date=null;
		
		if (anObject instanceof GDateTimeComboBoxItem)
			date=((GDateTimeComboBoxItem)anObject).getDate();
		else if (anObject instanceof Date)
			date=(Date)anObject;
		
		GDateTimeComboBoxItem item=new GDateTimeComboBoxItem(date,getDateFormat());
		
		// Items compare by date only, so the same date in another format does not replace the held
		// item.
		if (!item.equals(dataModel.getSelectedItem()))
			dataModel.setSelectedItem(item);
		else
			fireActionEvent();
	}
	
	protected static class GDateTimeComboBoxUI extends GComboBoxUI
	{
		@Override
		protected ComboPopup createPopup()
		{
			// The cast means this UI works only on a GDateTimeComboBox.
			return new GDateTimeComboBoxPopup((GDateTimeComboBox)comboBox);
		}
	}
	
	/**
	 * The chooser is built on the first show, when the subclass flags are set.
	 */
	protected static class GDateTimeComboBoxPopup implements ComboPopup, PropertyChangeListener, ActionListener
	{
		/**
		 * Read once when the class loads; later look-and-feel changes do not reach these fields.
		 */
		private static Border Border=UIManager.getBorder("PopupMenu.border");
		private static Color Background=UIManager.getColor("ComboBox.listBackground");
		
		private GDateTimeComboBox comboBox;
		private JPopupMenu popupMenu;
		/**
		 * Never filled here; it is only what getList returns.
		 */
		private JList list=new JList();
		private GCalendarTime calendar;
		private GButton clearBtn;
		private MouseAdapter handler;
		
		public GDateTimeComboBoxPopup(GDateTimeComboBox comboBox)
		{
			this.comboBox=comboBox;
			
			popupMenu=new GPopupMenu();
			popupMenu.setLayout(new GridBagLayout());
			popupMenu.setBorder(Border!=null?Border:BorderFactory.createEmptyBorder());
			if (Background!=null)
				popupMenu.setBackground(Background);
			popupMenu.setFocusable(false);
			
			// The UI installs this listener through getMouseListener. A press toggles the popup
			// unless the combo is disabled.
			handler=new MouseAdapter()
			{
				@Override
				public void mousePressed(MouseEvent e)
				{
					if (!GDateTimeComboBoxPopup.this.comboBox.isEnabled())
						return;
					
					if (GDateTimeComboBoxPopup.this.comboBox.isRequestFocusEnabled())
						GDateTimeComboBoxPopup.this.comboBox.requestFocus();
					
					if (isVisible())
						hide();
					else
						show();
				}
			};
		}
		
		private void createChooser()
		{
			calendar=new GCalendarTime(null,null,comboBox.showCalendar,comboBox.showHours,comboBox.showMinutes,comboBox.showSeconds);
			calendar.setBorder(BorderFactory.createEmptyBorder(2,2,2,2));
			calendar.setBackground(GComponent.COLOR_TRANSPARENT);
			// Only a chosen date reaches propertyChange; other calendar properties are not
			// listened to.
			calendar.addPropertyChangeListener(GCalendarTime.PROP_DATE_SELECTED,this);
			
			// This popup is the button's action listener, so a click lands in actionPerformed.
			clearBtn=GButton.newInstance(GComponent.GetResourceString("Clear"),null,this,null,false);
			
			GridBagConstraints c=new GridBagConstraints();
			c.gridx=0;
			c.gridy=0;
			c.weightx=1.0;
			c.fill=GridBagConstraints.BOTH;
			popupMenu.add(calendar,c);
			c.gridy++;
			c.weightx=0;
			c.fill=GridBagConstraints.NONE;
			c.anchor=GridBagConstraints.LINE_END;
			c.insets=new Insets(0,4,4,4);
			popupMenu.add(clearBtn,c);
		}
		
		/**
		 * A date chosen in the calendar becomes the combo's value.
		 */
		@Override
		public void propertyChange(PropertyChangeEvent evt)
		{
			// The popup closes before the value changes, so the combo's listeners run with it
			// hidden.
			hide();
			comboBox.setSelectedItem(calendar.getDateSelected());
		}
		
		/**
		 * Clear empties the value.
		 */
		@Override
		public void actionPerformed(ActionEvent e)
		{
			hide();
			comboBox.setSelectedItem(null);
		}
		
		@Override
		public void show()
		{
			// Built lazily, so the flags set by the constructor are in place.
			if (calendar==null)
				createChooser();
			
			Object item=comboBox.getSelectedItem();
			// The calendar opens on the held date, or with nothing selected for the empty item.
			calendar.initializeDateSelected(item instanceof GDateTimeComboBoxItem?((GDateTimeComboBoxItem)item).getDate():null);
			calendar.showCalendar();
			popupMenu.pack();
			// Opens just below the combo, left-aligned with it.
			popupMenu.show(comboBox,0,comboBox.getHeight());
		}
		
		@Override
		public void hide()
		{
			popupMenu.setVisible(false);
		}
		
		@Override
		public boolean isVisible()
		{
			return popupMenu.isVisible();
		}
		
		@Override
		public JList getList()
		{
			return list;
		}
		
		@Override
		public MouseListener getMouseListener()
		{
			return handler;
		}
		
		@Override
		public MouseMotionListener getMouseMotionListener()
		{
			// Returns null: the popup adds no motion handling.
			return null;
		}
		
		@Override
		public KeyListener getKeyListener()
		{
			// Returns null: the popup adds no key handling.
			return null;
		}
		
		@Override
		public void uninstallingUI()
		{
		}
	}
}
