/*
 * Holds the items in a full list plus a filtered view; size and element lookups read only the
 * view, so the popup lists what the last filter left. The array and list constructors start the
 * view as the full list itself and select the first item; each filter call replaces the view with
 * a new list. The selection is stored apart and may name an item the view no longer holds.
 */
package gts.client.swing.gcombo;

import gts.client.swing.GComponent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.PatternSyntaxException;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

public class GComboBoxModel<E> extends AbstractListModel<E> implements ComboBoxModel<E>, Serializable
{
	private final String strEmpty=GComponent.GetResourceString("Empty");
	private final String strNotEmpty=GComponent.GetResourceString("NotEmpty");
    /**
     * Filter text is compared with these resource strings by hash code, so typing either word
     * keeps blank or non-blank values.
     */
    private final int hashForEmpty = strEmpty.hashCode();
    private final int hashForNotEmpty = strNotEmpty.hashCode();
	
	private List<E> dataList;
	private List<E> filteredDataList;
	private Object selectedItem;
	
	public GComboBoxModel()
	{
		dataList=new ArrayList<E>();
		filteredDataList=new ArrayList<E>();
	}
	
	public GComboBoxModel(E[] objects)
	{
		dataList=new ArrayList<E>();
		filteredDataList=dataList;
		
		if (objects!=null && objects.length>0)
		{
			for (E object:objects)
				dataList.add(object);

			selectedItem=dataList.get(0);
		}
	}
	
	public GComboBoxModel(List<E> list)
	{
		dataList=list;
		filteredDataList=dataList;
		
		if (list!=null && !list.isEmpty())
			selectedItem=list.get(0);
	}
	
	public List<E> getDataList()
	{
		return dataList;
	}
	
	public List<E> getFilteredDataList()
	{
		return filteredDataList;
	}
	
	@Override
	public void setSelectedItem(Object item)
	{
		// Listeners hear only real changes, with the -1 indices JComboBox uses for a selection
		// change.
		if ((selectedItem!=null &&
                !selectedItem.equals(item)) ||
				(selectedItem==null && item!=null))
		{
			selectedItem=item;
			
			fireContentsChanged(this,-1,-1);
		}
	}

	@Override
	public Object getSelectedItem()
	{		
		return selectedItem;
	}

	@Override
	public int getSize()
	{
		return filteredDataList.size();
	}

	@Override
	public E getElementAt(int index)
	{
		if (index>=0 && index<filteredDataList.size())
			return filteredDataList.get(index);
		
		return null;
	}
	
	public void filter(String filterValue)
	{
		List<E> bufferDataList=new ArrayList<E>();
		
		for (E object:dataList)
		{
			// An item whose value fails is tested again through its own toString.
			if (object instanceof GComboBoxItem && (filter(filterValue,((GComboBoxItem)object).getValue())!=0))
			{
				bufferDataList.add(object);
			}
			else if (filter(filterValue,object)!=0)
			{
				bufferDataList.add(object);		
			}
		}
		
		filteredDataList=bufferDataList;
		
		fireContentsChanged(this, -1, -1);
	}

	protected int filter(String filterValue, Object dataValue)
	{
        // Returns -1 when undecided (blank filter, or null value), 1 on a match, 0 otherwise;
        // callers keep anything non-zero, so a blank filter keeps every item.
        if (filterValue==null || filterValue.trim().isEmpty())
		{
			return -1;
		}

		if (filterValue.hashCode() == hashForEmpty &&
				(dataValue == null || dataValue.toString().trim().isEmpty()))
		{
			return 1;
		}

		if (filterValue.hashCode() == hashForNotEmpty &&
                dataValue != null && !dataValue.toString().trim().isEmpty())
		{
			return 1;
		}
		
		if (dataValue!=null)
		{
			// A caret switches to regular expressions: with an uppercase letter next, as in ^Ab,
			// the value must start with Ab or contain it after a space; otherwise the rest is
			// searched anywhere, case-sensitively. A malformed pattern counts as no match.
			if (filterValue.charAt(0)=='^')	
			{						
				try
				{
					if (filterValue.length()>1 && String.valueOf(filterValue.charAt(1)).matches("\\p{Upper}"))
						return (dataValue.toString().matches("(" + filterValue + ".*)|(.* " + filterValue.substring(1) + ".*)"))?1:0;
					else
						return (dataValue.toString().matches(".*" + filterValue.substring(1) + ".*"))?1:0;
				}
				catch (PatternSyntaxException e)
				{
					return 0;
				}

			}
			else
			{
				// Case-insensitive prefix after trimming: ab keeps Abc but not cab.
				if(dataValue.toString().trim().toLowerCase().
						indexOf(filterValue.trim().toLowerCase())==0)
				    return 1;
				else
				    return 0;
			}
		}
		
		return -1;
	}
}
