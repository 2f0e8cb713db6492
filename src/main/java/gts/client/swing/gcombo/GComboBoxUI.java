/*
 * Look-and-feel delegate that installs the custom renderer, editor, popup and arrow button and
 * keeps the combo's height no smaller than the arrow button. A background colour passed in by
 * GComboBox.setBackground paints the value area, including the strip behind the button.
 */
package gts.client.swing.gcombo;

import gts.client.swing.GArrowButton;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.ComboBoxEditor;
import javax.swing.JButton;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.ComboPopup;

public class GComboBoxUI extends BasicComboBoxUI
{
	private Color backgroundColor;
	
	public void setBackgroundColor(Color backgroundColor)
	{
		this.backgroundColor=backgroundColor;

		// The colour also goes to the editor component; null leaves it unchanged.
		if (backgroundColor!=null && comboBox.getEditor()!=null && comboBox.getEditor()!=null)
			comboBox.getEditor().getEditorComponent().setBackground(backgroundColor);
	}
	
	public ComboPopup getPopup()
	{
		return popup;
	}
	
	@Override
	protected void installDefaults()
	{
		super.installDefaults();
		
		// Resetting the renderer on each install ties a GComboBoxListCellRenderer to this combo.
		comboBox.setRenderer(createRenderer());
	}

	@Override
	protected ComboPopup createPopup()
	{
		return new GComboBoxPopup(comboBox);
	}
	
	@Override
	protected JButton createArrowButton()
	{				
		return new GArrowButton(GArrowButton.SOUTH)
		{
			public boolean isPaintBorder()
			{
				return false;
			}
			
			@Override
			public boolean isRepeatActionPerformed()
			{
				return false;
			}
			
			@Override
			public void setBounds(int x, int y, int width, int height)
			{
				// The button never exceeds its minimum size and is centred in its slot: 20 by 24
				// with a 15 by 15 minimum becomes 15 by 15, shifted 2 right and 4 down.
				Dimension minSize=getMinimumSize();
				
				if (width>minSize.width)
				{
					x+=(width-minSize.width)/2;
					width=minSize.width;
				}
				if (height>minSize.height)
				{
					y+=(height-minSize.height)/2;
					height=minSize.height;
				}
					
				super.setBounds(x, y, width, height);
			}
		};
	}

	@Override
	protected ListCellRenderer createRenderer()
	{
		GComboBoxListCellRenderer renderer=new GComboBoxListCellRenderer();
		renderer.setComboBox(comboBox);
		
		return renderer;
	}
	
	@Override
	protected ComboBoxEditor createEditor()
	{
		return new GComboBoxEditor();
	}

	//рассчитываем высоту для отрисовки на основе высоты кнопки,
	//  чтобы кнопка всегда была целой
	@Override
	protected Dimension getDefaultSize()
	{
		Dimension d=super.getDefaultSize(); 
		
		if (getArrowButton()!=null && d.height<getArrowButton().getPreferredSize().height)
			d.height=getArrowButton().getPreferredSize().height;
		
		
		return d; 
	}
	
	@Override
	protected Dimension getDisplaySize()
	{
		Dimension d=super.getDisplaySize();
		
		if (getArrowButton()!=null && d.height<getArrowButton().getPreferredSize().height)
			d.height=getArrowButton().getPreferredSize().height;
		
		return d;
	}
	
	public JButton getArrowButton()
	{
		return arrowButton;
	}
	
	@Override
	public void paintCurrentValueBackground(Graphics g, Rectangle bounds, boolean hasFocus)
	{
		Rectangle rect=bounds.getBounds();
		
		// Widening by the arrow width runs the fill under the button too.
		rect.width+=arrowButton.getWidth();

		Color color=g.getColor();
		
		if (comboBox.isEnabled())
			g.setColor((backgroundColor!=null?backgroundColor:UIManager.getColor("ComboBox.background")));
		else
			g.setColor(UIManager.getColor("ComboBox.disabledBackground"));
	
		g.fillRect(rect.x, rect.y, rect.width, rect.height);
			
		g.setColor(color);
	}

}
