/*
 * Popup for GComboBox that paints through an off-screen transparent buffer over the combo's
 * background and, when the combo asks, puts a filter text field above the list. Each key release,
 * cut, paste or setText in that field filters the combo's GComboBoxModel, after which the scroller
 * is resized to the new row count and the popup repacked. The cancelHide flag, set by a press in
 * the field or by a resize and cleared when the field gains focus, makes hide do nothing
 * meanwhile.
 */
package gts.client.swing.gcombo;

import gts.client.swing.GComponent;
import gts.client.swing.GScrollPane;
import gts.client.swing.gfield.GTextField;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicComboPopup;

public class GComboBoxPopup extends BasicComboPopup
{
	private static Border Border=UIManager.getBorder("PopupMenu.border");
	
	private GTextField filterEditor;
	private boolean cancelHide;
	
	public GComboBoxPopup(JComboBox comboBox)
	{
		super(comboBox);
	}
	
	public JScrollPane getScroller()
	{
		return scroller;
	}
	
	@Override
	protected JScrollPane createScroller()
	{
		JScrollPane scrollPane=new GScrollPane(list,ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		
		scrollPane.setBackground(null);
		scrollPane.setBorder(null);
		
		return scrollPane;
	}

	@Override
	public void hide()
	{
		if (cancelHide)
			return;
		
		super.hide();
	}
	
	@Override
	protected void configureList()
	{
		super.configureList();

		list.setOpaque(false);
		list.setBackground(null);
	}
	
	@Override
	protected Rectangle computePopupBounds(int px, int py, int pw, int ph)
	{
		//Расширения popup'a 
		Object isCanceledDependencyPopupWidth = comboBox.getClientProperty("GComboBox.isCanceledDependencyPopupWidth");
		// When client property GComboBox.isCanceledDependencyPopupWidth is Boolean true, a popup
		// narrower than the list widens to the list's preferred width plus any visible vertical
		// scrollbar.
		if (pw < list.getPreferredSize().width && 
				isCanceledDependencyPopupWidth != null &&  isCanceledDependencyPopupWidth instanceof Boolean && ((Boolean)isCanceledDependencyPopupWidth))
		{
			pw = list.getPreferredSize().width;
			if  (scroller.getVerticalScrollBar().isVisible())
				pw += scroller.getVerticalScrollBar().getPreferredSize().width;
		}
		
		return super.computePopupBounds(px, py, pw, ph);
	}
	
	@Override
	protected void configurePopup()
	{
		super.configurePopup();
		
		setOpaque(false);
		setBorder(Border);
				
		setBackground(GComponent.COLOR_TRANSPARENT);
		
		// The flag is read once, when the popup is configured during construction, so later
		// changes do not affect this popup.
		if (((GComboBox)comboBox).popupListFiltered)
		{
			filterEditor=new FilterTextField()
			{
				@Override
				protected void filter()
				{
					super.filter();

					Dimension scrollerSize=scroller.getSize();
					// getPopupHeightForRowCount sizes for the smaller of the maximum row count and
					// the filtered model size, so ten allowed rows with three matches shrink the
					// scroller to three rows.
					int newHeight=getPopupHeightForRowCount(comboBox.getMaximumRowCount());
			
					if (scrollerSize.height!=newHeight)
					{
						scrollerSize.height=getPopupHeightForRowCount(comboBox.getMaximumRowCount());
						
						scroller.setMaximumSize(scrollerSize);
						scroller.setPreferredSize(scrollerSize);
						scroller.setMinimumSize(scrollerSize);
						
						GComboBoxPopup.this.pack();
						
						// Keeps hide from closing the popup until the refocused field clears the
						// flag in focusGained.
						cancelHide=true;
						
						this.requestFocus();
					}
				}
			};
			
			// Index 0 puts the field before the scroller added by the superclass.
			this.add(filterEditor, 0);
		}
		
	}
	
	@Override
	protected void paintComponent(Graphics g)
	{		
		// Filled with the combo's background because the popup itself is set transparent.
		Color background=comboBox.getBackground();
		
		if (background==null)
		{
			super.paintComponent(g);
			
			return;
		}
		
		g.setColor(background);

		g.fillRect(0, 0, getWidth(), getHeight());
		
		super.paintComponent(g);
	}
	
	/**
	 * Shared by all popups and separate from the combo's buffer; recreated when a popup of another
	 * size paints.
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

		g2D.addRenderingHints(GComponent.RenderingHints);
		
		Composite composite=g2D.getComposite();
		
		g2D.setComposite(AlphaComposite.Clear);
		
		g2D.fillRect(0, 0, getWidth(), getHeight());
		
		g2D.setComposite(composite);
		
		g2D.setClip(g.getClip());

		super.paint(g2D);
		
		g2D.dispose();
		
		g.drawImage(BufferImage, 0, 0, null);
	}
	
	private class FilterTextField extends GTextField implements KeyListener, FocusListener
	{
		@Override
		protected void initialize()
		{
			super.initialize();
			
			addFocusListener(this);
			addKeyListener(this);
		}
		
		@Override
		public void mousePressed(MouseEvent e)
		{
			// Blocks hide while the press moves focus into the field; focusGained clears the flag.
			if (e.getSource().equals(this))
				cancelHide=true;
			
			super.mousePressed(e);
		}
		
		@Override
		public void focusGained(FocusEvent e)
		{
			cancelHide=false;
		}
		
		@Override
		public void focusLost(FocusEvent e)
		{
		}
		
		protected void filter()
		{
			((GComboBoxModel) ((GComboBox) comboBox).getModel()).filter(getText());
		}
		
		@Override
		public void cut()
		{
			super.cut();
			
			filter();
		}
		
		@Override
		public void paste()
		{
			super.paste();
			
			filter();
		}
		
		@Override
		public void setText(String t)
		{
			super.setText(t);
			
			filter();
		}
		
		@Override
		public void keyTyped(KeyEvent e)
		{
		}

		@Override
		public void keyPressed(KeyEvent e)
		{
		}

		@Override
		public void keyReleased(KeyEvent e)
		{
			filter();
		}
		
	}

}
