package gts.client.swing.gcombo;

/**
 * Combo item holding a key and the text shown for it; two items are equal when their keys are.
 */
public class GComboBoxItem
{
	private Object key;
	private String value;
	
	public GComboBoxItem(Object key,String value)
	{
		this.key=key;
		this.value=value;
	}
	
	public Object getKey()
	{
		return key;
	}
	
	public String getValue()
	{
		return value;
	}
	
	@Override
	public boolean equals(Object obj)
	{
		if (obj==this)
			return true;
		
		if (!(obj instanceof GComboBoxItem))
			return false;
		
		Object otherKey=((GComboBoxItem)obj).getKey();
		
		// Only the key counts, so an item built from a key alone matches the list entry with that
		// key whatever its text.
		return key==null ? otherKey==null : key.equals(otherKey);
	}
	
	@Override
	public int hashCode()
	{
		// Hashes the key alone, in line with equals.
		return key==null ? 0 : key.hashCode();
	}
	
	/**
	 * The combo list and the table renderers show the value; a null value shows as empty text.
	 */
	@Override
	public String toString()
	{
		return value==null ? "" : value;
	}
}
