/*
 * Renders each listed row, and the value shown inside the combo, as a label, using the given
 * selection colours or else the list's.
 */
package gts.client.swing.gcombo;

import gts.client.swing.GLabel;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.Border;

public class GComboBoxListCellRenderer extends GLabel implements ListCellRenderer
{
	private Color selectionBackground;
	private Color selectionForeground;
	
	protected JComboBox comboBox;
	
	/**
	 * Look-and-feel borders, with a 1-pixel empty border when absent; a missing selection border
	 * reuses the plain one.
	 */
	private static Border BorderItem=UIManager.getBorder("List.itemBorder"),
				BorderSelectionItem=UIManager.getBorder("List.selectionItemBorder");

	static
	{
		if (BorderItem==null)
			BorderItem=BorderFactory.createEmptyBorder(1,1,1,1);

		if (BorderSelectionItem==null)
			BorderSelectionItem=BorderItem;
	}
	
	public GComboBoxListCellRenderer()
	{		
		this(null,null);
	}
	
	public GComboBoxListCellRenderer(Color selectionBackground,Color selectionForeground)
	{
		super("");
		
		this.selectionBackground=selectionBackground;
		this.selectionForeground=selectionForeground;
		
		setBorder(BorderItem);
	}

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
	{
		String str=(value==null ? "" : value.toString());
		
		// A blank string becomes an HTML non-breaking space so an empty row keeps a line's height.
		if(str==null || str.isEmpty())
			str="<html>&nbsp;</html>";
	    
		if(isSelected)
		{
			setBackground(selectionBackground!=null ? selectionBackground : list.getSelectionBackground());
			setForeground(selectionForeground!=null ? selectionForeground : list.getSelectionForeground());
		}
		else
		{
			// A null background lets the list, made non-opaque by the popup, show through.
			setBackground(null);
			setForeground(list.getForeground());
		}
		
		if (list!=null)
		{
			// Index -1 is the value drawn inside the combo; a listed row at the combo's selected
			// index gets the selection border even when not highlighted.
			if ((comboBox!=null && comboBox.getSelectedIndex()==index && index>=0) || isSelected)
				setBorder(BorderSelectionItem);
			else
				setBorder(BorderItem);	
			
			setFont(list.getFont());
		}
		
		setText(str);
		 
		return this;
	}
	
	public void setComboBox(JComboBox comboBox)
	{
		this.comboBox=comboBox;
	}
}
