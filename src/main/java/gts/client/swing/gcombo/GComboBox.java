/*
 * A combo box whose model is always a GComboBoxModel, built from a list or array and replaced only
 * through setObjects, since the public setModel ignores every call. initialize installs a
 * GComboBoxUI, which supplies the renderer, editor, arrow button and popup. Painting goes through
 * an off-screen transparent image, and heights are raised to the look-and-feel minimum and matched
 * to the arrow button's parity. Static helpers build GComboBoxItem arrays and maps and look items
 * up by key.
 */
package gts.client.swing.gcombo;

import gts.client.swing.GComponent;
import gts.client.swing.GToolTip;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JToolTip;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class GComboBox extends JComboBox
{
	private static Color Background=UIManager.getColor("ComboBox.background");
	private static Color DisabledBackground=UIManager.getColor("ComboBox.disabledBackground");
	private static Integer RowsCountMax=UIManager.getInt("ComboBox.maximumRowCount");
	private static Insets Padding=UIManager.getInsets("ComboBox.padding");
	
	/**
	 * Read by GComboBoxPopup when it configures itself; when true, a filter text field appears
	 * above the list.
	 */
	protected boolean popupListFiltered=true;
	
	public GComboBox()
	{		
		// super.setModel is needed because this class's setModel does nothing; the model must
		// exist before initialize, as updateUI skips its work while dataModel is null.
		super.setModel(new GComboBoxModel());
				
		initialize();
	}
	
	public GComboBox(List<?> objects)
	{
		super.setModel(objects!=null?new GComboBoxModel(objects):new GComboBoxModel());
		
		initialize();
	}
	
	public GComboBox(Object[] objects)
	{		
		super.setModel(objects!=null?new GComboBoxModel(objects):new GComboBoxModel());
		
		initialize();
	}
	
	public void setObjects(Object[] objects)
	{
		super.setModel(objects!=null?new GComboBoxModel(objects):new GComboBoxModel());
	}
	
	public void setObjects(List<?> objects)
	{
		// The list must not be null, since toArray is called on it directly, whereas a null array
		// gets an empty model.
		setObjects(objects.toArray());
	}
	
	public Object[] getObjects()
	{
		if (dataModel==null)
			return null;
		
		// Copies the full data list, not the filtered view the popup shows.
		return ((GComboBoxModel)dataModel).getDataList().toArray();
	}
	
	protected int correctHeight(int height)
	{
		// Only a positive ComboBox.minHeight raises smaller heights; zero leaves the height
		// unchanged.
		int minHeight=UIManager.getInt("ComboBox.minHeight");
		
		if (minHeight>0 && height<minHeight)
			height=minHeight;
		
		return height;
	}

	@Override
	public Dimension getMinimumSize()
	{
		Dimension size=super.getMinimumSize();
		
		size.height=correctHeight(size.height);
		
		return size;
	}
	
	@Override
	public Dimension getPreferredSize()
	{
		Dimension size=super.getPreferredSize();
		
		size.height=correctHeight(size.height);
		
		// Matching the arrow button's height parity lets the space around the button split evenly:
		// a 20-pixel box with a 15-pixel button grows to 21, leaving 3 pixels above and below.
		if (((GComboBoxUI)getUI()).getArrowButton()!=null &&
				((GComboBoxUI)getUI()).getArrowButton().getPreferredSize().height%2!=size.height%2)
			size.height++;
		
		return size;
	}
	
	@Override
	public void setPreferredSize(Dimension preferredSize)
	{
		Dimension prevSize=getPreferredSize();
		// A zero width or height keeps the current preferred value, so (120, 0) on an 80x22 box
		// gives 120x22; the result also becomes the minimum size.
		Dimension newSize=new Dimension(preferredSize.width==0?prevSize.width:preferredSize.width,preferredSize.height==0?prevSize.height:preferredSize.height);
		
		super.setMinimumSize(newSize);
		super.setPreferredSize(newSize);
		
		revalidate();
	}
	
	@Override
	public void updateUI()
	{
		// JComboBox's constructor calls updateUI before any model is set here, so that call is
		// skipped and initialize repeats it once the model exists.
		if (dataModel==null)
			return;
		
		setUI(new GComboBoxUI());
		
		// The renderer is not in the component tree, so it is updated separately to follow the
		// look and feel.
		ListCellRenderer _renderer=getRenderer();
		
		if (_renderer instanceof Component)
			SwingUtilities.updateComponentTreeUI((Component)_renderer);
	}
	
	/**
	 * Left empty, so moving an ancestor window does not close the popup as JComboBox normally
	 * does.
	 */
	@Override
	protected void installAncestorListener()
	{
	}
	
	@Override
	public void setFont(Font font)
	{
		super.setFont(font);
	}
	
	@Override
	public void setBackground(Color color)
	{
		// The colour is also handed to GComboBoxUI, which paints the value area and the editor
		// with it; the cast requires that UI to be installed.
		super.setBackground(color);
		
		((GComboBoxUI)getUI()).setBackgroundColor(color);
	}

	@Override
	public void setForeground(Color color)
	{
		super.setForeground(color);
		
		if (getEditor()!=null)
			getEditor().getEditorComponent().setForeground(color);
	}
	
	@Override
	public void setEnabled(boolean b)
	{		
		super.setEnabled(b);
	
		// Each state switch replaces any colour set earlier with the look-and-feel colour for that
		// state.
		if (b)
		{
			setBackground(Background);
		
			if (getEditor()!=null)
				getEditor().getEditorComponent().setBackground(getBackground());
		}
		else 
		{
			setBackground(DisabledBackground);
		
			if (getEditor()!=null)
				getEditor().getEditorComponent().setBackground(getBackground());
		}
	}
	
	@Override
	public void setModel(ComboBoxModel aModel)
	{}
	
	@Override
	public JToolTip createToolTip()
	{
		return new GToolTip();
	}
	
	protected void initialize()
	{
		setOpaque(false);
		
		setFocusable(false);
		
		updateUI();
		
		setCursor(Cursor.getDefaultCursor());
	}
	
	public GComboBoxItem getComboBoxItem(Object key)
	{
		if (dataModel!=null && !((GComboBoxModel)dataModel).getDataList().isEmpty())
			return GComboBox.getComboBoxItem(((GComboBoxModel)dataModel).getDataList(),key);
		
		return null;
	}
	
	public void setSelectedComboBoxItem(Object key)
	{
		// A key with no match passes null, which clears the selection in GComboBoxModel.
		setSelectedItem(getComboBoxItem(key));
	}
	
	/**
	 * Empty so the normal paint pass skips the border; paint draws it once into the buffer through
	 * super.paintBorder.
	 */
	@Override
	protected void paintBorder(Graphics g)
	{
	}
	
	@Override
	protected void paintComponent(Graphics g)
	{		
		Color background=getBackground();
		
		if (background==null)
		{
			super.paintComponent(g);
			
			return;
		}
		
		// Filled by hand because the component is non-opaque, so the superclass paints no
		// background.
		g.setColor(background);

		g.fillRect(0, 0, getWidth(), getHeight());
		
		super.paintComponent(g);
	}

	/**
	 * Shared by every GComboBox; it is recreated whenever a box of a different size paints, and
	 * zero-sized boxes paint nothing.
	 */
	private static BufferedImage BufferImage;
	
	@Override
	public void paint(Graphics g)
	{
		if (BufferImage==null || BufferImage.getWidth()!=getWidth() || BufferImage.getHeight()!=getHeight())
		{
			if (getWidth()<=0 || getHeight()<=0)
				return;
			
			if (BufferImage!=null)
				BufferImage.flush();
			
			BufferImage=new BufferedImage(getWidth(),getHeight(),BufferedImage.TYPE_INT_ARGB);
		}
		
		Graphics2D g2D=BufferImage.createGraphics();

		g2D.setRenderingHints(GComponent.RenderingHints);
		
		Composite composite=g2D.getComposite();
		
		// Clearing with AlphaComposite.Clear makes the buffer fully transparent, so pixels from an
		// earlier paint do not show through.
		g2D.setComposite(AlphaComposite.Clear);
		
		g2D.fillRect(0, 0, getWidth(), getHeight());
		
		g2D.setComposite(composite);
		
		g2D.setClip(g.getClip());

		super.paint(g2D);
		
		super.paintBorder(g2D);
		
		g2D.dispose();
		
		g.drawImage(BufferImage, 0, 0, null);
	}
	
	// статические методы
	public static GComboBoxItem[] instanceItems(Object[] keys,String[] values)
	{
		// Null or mismatched arrays give an empty array; each key pairs with the value at the same
		// index.
		GComboBoxItem[] result=new GComboBoxItem[0];
		
		if (keys==null || values==null || keys.length!=values.length)
			return result;
		
		result=new GComboBoxItem[keys.length];
		
		for (int i=0;i<keys.length;i++)
		{
			result[i]=new GComboBoxItem(keys[i],values[i]);
		}

		return result;
	}

	public static Map<Object,GComboBoxItem> instanceItemsMap(Object[] keys,String[] values)
	{
		// On duplicate keys the later item replaces the earlier one.
		Map<Object,GComboBoxItem> result=new HashMap<Object,GComboBoxItem>();
		
		if (keys==null || values==null || keys.length!=values.length)
			return result;
		
		for (int i=0;i<keys.length;i++)
		{
			result.put(keys[i],new GComboBoxItem(keys[i],values[i]));
		}

		return result;
	}

	public static Map<Object,GComboBoxItem> instanceItemsMap(GComboBoxItem[] items)
	{
		Map<Object,GComboBoxItem> result=new HashMap<Object,GComboBoxItem>();
		
		if (items==null || items.length<=0)
			return result;
		
		for (int i=0;i<items.length;i++)
		{
			result.put(items[i].getKey(),items[i]);
		}

		return result;
	}
	
	public static GComboBoxItem getComboBoxItem(List<GComboBoxItem> list, Object key)
	{
		if (list==null || key==null)
			return null;
		
		return getComboBoxItem(list.toArray(new GComboBoxItem[0]), key);
	}
	
	/**
	 * Keys equal by equals match; otherwise numeric keys match by double value, so Integer 5 finds
	 * an item keyed by Long 5. Items with a null key are skipped and the first match wins.
	 */
	public static GComboBoxItem getComboBoxItem(GComboBoxItem[] items, Object key)
	{
		if (items==null || !(items instanceof GComboBoxItem[]) || key==null)
			return null;
		
		for (GComboBoxItem item:items)
		{
			if (item.getKey()!=null)
			{
				if (item.getKey().equals(key))
					return item;
				// числовые ключи разных типов сравниваем по значению
				else if (key instanceof Number && item.getKey() instanceof Number && ((Number)item.getKey()).doubleValue()==((Number)key).doubleValue())
					return item;
			}
		}
		
		return null;
	}

}
