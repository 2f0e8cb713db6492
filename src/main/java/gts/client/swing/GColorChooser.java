/*
 * Builds a colour picker panel around a Swing JColorChooser that carries only a
 * GHSBColorChooserPanel, plus numeric R, G, B and A counters, a transparency slider, a preview
 * swatch and an optional saved set of colours. The chooser's selection model, the slider, its
 * spinner and the counters each notify this object, which copies the value into the others and
 * repaints the preview, so they stay in step. getColor merges the chooser's RGB with the A counter
 * whenever that counter is enabled. The saved set is kept through PropertiesHelper under one key
 * per index and rebuilt from there after each change.
 */
package gts.client.swing;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.colorchooser.AbstractColorChooserPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public abstract class GColorChooser extends GDialogPanel implements ChangeListener, ActionListener {
	/**
	 * Prefix for the stored set; the index is appended, giving keys ColorChooserSelectedColor0,
	 * ColorChooserSelectedColor1 and so on, which must stay contiguous from 0 because reading
	 * stops at the first gap.
	 */
	public static final String PROP_KEY_ColorChooserSelectedColor = "ColorChooserSelectedColor";

	public static final String OK_ACTION_COLORCHOOSE = "OK_ACTION_COLORCHOOSE";
	public static final String CANCEL_ACTION_COLORCHOOSE = "CANCEL_ACTION_COLORCHOOSE";

	private JColorChooser colorChooser;
	private GButton okBtn;
	private GButton cancelBtn;
	private GButton selectBtn;
	private PreviewPanel previewPanel;
	private AlphaChanelPanel alphaChanelPanel;
	private SelectionPanel selectionPanel;
	  
	protected String title;

	/**
	 * Numeric fields for each channel whose edits reach actionPerformed; whether aChanel is
	 * enabled decides if alpha is part of the picked colour.
	 */
	private GCounter rChanel;
	private GCounter gChanel;
	private GCounter bChanel;
	private GCounter aChanel;	
	
	public GColorChooser(String title, boolean showAlphaChanel, boolean showPreviewPanel, ActionListener actionListener) {
		this(title, showAlphaChanel, showPreviewPanel, true, actionListener);
	}
	
	public GColorChooser(String title, boolean showAlphaChanel, boolean showPreviewPanel, boolean showSelectionPanel, ActionListener actionListener) {
		super(new GridBagLayout());
		
		GridBagConstraints c;

		this.title = title;
		
		colorChooser = new JColorChooser();
		// Every built-in chooser panel is removed so the HSB panel added next is the only one
		// shown.
		AbstractColorChooserPanel[] chooserPanels = colorChooser.getChooserPanels();
		for (int i = 0; i < chooserPanels.length; i++) {
			colorChooser.removeChooserPanel(chooserPanels[i]);
		}
		GHSBColorChooserPanel chooserPanel = new GHSBColorChooserPanel();
		colorChooser.addChooserPanel(chooserPanel);
		// Detaches the container around the chooser's own preview, leaving PreviewPanel as the
		// single preview.
		JComponent previewParent = (JComponent) colorChooser.getPreviewPanel().getParent();
		colorChooser.remove(previewParent);
		
		alphaChanelPanel = new AlphaChanelPanel();
		alphaChanelPanel.setVisible(showAlphaChanel);
		
		rChanel = new GCounter(0, 255, 0, this);
		rChanel.setPreferredSize(new Dimension(50, 0));
		gChanel = new GCounter(0, 255, 0, this);
		gChanel.setPreferredSize(new Dimension(50, 0));
		bChanel = new GCounter(0, 255, 0, this);
		bChanel.setPreferredSize(new Dimension(50, 0));
		aChanel = new GCounter(0, 255, 0, this);
		aChanel.setPreferredSize(new Dimension(50, 0));
		aChanel.setEnabled(showAlphaChanel);
		
		previewPanel = new PreviewPanel();
		previewPanel.setPreferredSize(new Dimension(0, 60));

		selectionPanel = new SelectionPanel();
		
		c = new GridBagConstraints(); 
		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.insets = new Insets(5, 5, 0, 5);
		c.fill = GridBagConstraints.BOTH;
		add(colorChooser, c);
		
		c.gridy++;
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.insets = new Insets(0, 5, 5, 5);
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.LINE_START;
		// Labels and counters share one grid cell and are spread out by growing the left inset:
		// with an R label 12 pixels wide the counter starts at 5 + 12 + 2 = 19, and the G label at
		// 19 + 50 + 10 = 79, 50 being the counter's preferred width.
		JLabel label = GLabel.newInstance("R:");
		add(label, c);
		c.insets.left += label.getPreferredSize().width + 2;
		add(rChanel, c);
		
		label = GLabel.newInstance("G:");
		c.insets.left += rChanel.getPreferredSize().width + 10;
		add(label, c);
		c.insets.left += label.getPreferredSize().width + 2;
		add(gChanel, c);

		label = GLabel.newInstance("B:");
		c.insets.left += gChanel.getPreferredSize().width + 10;
		add(label, c);
		c.insets.left += label.getPreferredSize().width + 2;
		add(bChanel, c);

		label = GLabel.newInstance("A:");
		c.insets.left += bChanel.getPreferredSize().width + 10;
		add(label, c);
		c.insets.left += label.getPreferredSize().width + 2;
		add(aChanel, c);

		c.weightx = 1.0;
		c.fill = GridBagConstraints.BOTH;
		c.anchor = GridBagConstraints.CENTER;
		
		c.gridy++;
		c.insets = new Insets(0, 5, 5, 5);
		add(alphaChanelPanel, c);
		
		if (showPreviewPanel) {
			c.gridy++;
			c.insets = new Insets(0, 5, 5, 5);
			add(previewPanel, c);
		}
		
		if (showSelectionPanel) {
			c.gridy++;
			c.insets = new Insets(0, 5, 5, 5);
			add(selectionPanel, c);
		}
		
		// The set entry is taken from getColor, so with alpha enabled it carries the A counter's
		// value.
		ActionListener actionListenerSelect = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				selectionPanel.addColor(getColor());
			}
		};

		okBtn = GButton.newInstanceOK(actionListener);
		okBtn.setActionCommand(OK_ACTION_COLORCHOOSE);
		cancelBtn = GButton.newInstanceCancel(actionListener);
		cancelBtn.setActionCommand(CANCEL_ACTION_COLORCHOOSE);
		selectBtn = GButton.newInstance(GetResourceString("AddToSet"), "", actionListenerSelect, okBtn.getFont(), false, null);
		
		// Buttons are stacked the same way from the right edge of one cell: Cancel sits 10 pixels
		// in, OK is pushed left by Cancel's width plus 10, and the select button by OK's width
		// plus 20 more.
		c.gridy++;
		c.gridheight = 1;
		c.gridwidth = 2;
		c.anchor = GridBagConstraints.LINE_END;
		c.fill = GridBagConstraints.NONE;
		c.insets = new Insets(10, 10, 10, 10);
		add(cancelBtn, c);
		c.insets.right += 10 + cancelBtn.getPreferredSize().width;
		add(okBtn, c);

		if (showSelectionPanel) {
			c.insets.right += 20 + okBtn.getPreferredSize().width;
			add(selectBtn, c);
		}
		
		// Listeners are attached only after every component exists, because stateChanged touches
		// the counters, slider, spinner and preview.
		colorChooser.getSelectionModel().addChangeListener(this);
		alphaChanelPanel.getAlphaChanel().addChangeListener(this);
		// Set after the slider listener is attached so that stateChanged pushes the opaque value
		// 255 into the spinner and the A counter.
		alphaChanelPanel.getAlphaChanel().setValue(255);
		alphaChanelPanel.getAlphaSpinner().addChangeListener(this);

		colorChooser.setColor(Color.WHITE);
	}
  
	@Override
	  public void stateChanged(ChangeEvent e) {
	    // A chooser change copies only RGB into the counters; alpha belongs to the slider, spinner
	    // and A counter. Slider and spinner set each other, and the echo stops because setting an
	    // equal value raises no further change event.
	    if (e.getSource().equals(colorChooser.getSelectionModel())) {
	    	Color c = colorChooser.getColor();
	    	rChanel.setValue(c.getRed());
	    	gChanel.setValue(c.getGreen());
	    	bChanel.setValue(c.getBlue());
	    }
	    if (e.getSource().equals(alphaChanelPanel.getAlphaChanel())) {
	    	alphaChanelPanel.getAlphaSpinner().setValue(alphaChanelPanel.getAlphaChanel().getValue());
	    	aChanel.setValue(alphaChanelPanel.getAlphaChanel().getValue());
	    }
	    if (e.getSource().equals(alphaChanelPanel.getAlphaSpinner())) {
	    	alphaChanelPanel.getAlphaChanel().setValue((Integer) alphaChanelPanel.getAlphaSpinner().getValue());
	    	aChanel.setValue((Integer) alphaChanelPanel.getAlphaSpinner().getValue());
	    }
	    previewPanel.repaint();
	  }	
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// Any counter edit rebuilds the whole colour from the four counters and routes it through
		// setColor, which updates the chooser and the slider too.
		if (e.getSource().equals(rChanel) || e.getSource().equals(gChanel)|| e.getSource().equals(bChanel) || e.getSource().equals(aChanel)) {
			setColor(new Color(rChanel.getValue(), gChanel.getValue(), bChanel.getValue(), aChanel.getValue())); 
		}
	}
	
	public Color getColor() {
		// With alpha disabled the chooser's colour is returned as stored, so the A counter has no
		// effect.
		if (aChanel.isEnabled()) {
			Color c = colorChooser.getColor();
			c = new Color(c.getRed(), c.getGreen(), c.getBlue(), aChanel.getValue());
			return c;
		}
		return colorChooser.getColor();
	};
	
	public void setColor(Color color) {
		colorChooser.setColor(color);
		// Moving the slider fires stateChanged, which keeps the spinner in step; the counters are
		// then set directly from the given colour.
		alphaChanelPanel.getAlphaChanel().setValue(color.getAlpha());
		rChanel.setValue(color.getRed());
    	gChanel.setValue(color.getGreen());
    	bChanel.setValue(color.getBlue());
    	aChanel.setValue(color.getAlpha());
        previewPanel.repaint();
	};
	
	public void setTile(String title) {
		this.title = title;
	}
	
	public void setVisibleAlphaChanelPanel(boolean visible) {
		alphaChanelPanel.setVisible(visible);
		// Enabled state follows visibility, and getColor and SelectionPanel read that state to
		// decide whether alpha is applied.
		aChanel.setEnabled(visible);
	}
	
	@Override
	protected void afterHideDialog() {
		super.afterHideDialog();
		// Keeps the size the chooser had when the dialog closed as its preferred size, so the next
		// layout starts from it.
		colorChooser.setPreferredSize(colorChooser.getSize());
	}
	
	
	/**
	 * Transparency controls on a 0 to 255 scale, kept in step with the A counter by the outer
	 * stateChanged.
	 */
	private class AlphaChanelPanel extends GComponent {
		private JSlider alphaChanel = new JSlider(0, 255);
		private JSpinner alphaSpinner = new JSpinner(new SpinnerNumberModel(255, 0, 255, 1));
		
		public JSlider getAlphaChanel() {
			return alphaChanel;
		}

		public JSpinner getAlphaSpinner() {
			return alphaSpinner;
		}

		public AlphaChanelPanel() {
			super(new GridBagLayout());
			
			GridBagConstraints c;
			
			setBorder(new GTitledBorder(GetResourceString("Transparency")));

			// Major ticks every 85 mark 0, 85, 170 and 255; minor ticks every 17 split each third
			// into five.
			alphaChanel.setMajorTickSpacing(85);
			alphaChanel.setMinorTickSpacing(17);
			alphaChanel.setPaintTicks(true);
			alphaChanel.setPaintLabels(true);
			alphaChanel.setFocusable(false);
			alphaChanel.setOpaque(false);
			alphaChanel.setForeground(Color.LIGHT_GRAY);
			

			c = new GridBagConstraints();
			c.fill = GridBagConstraints.BOTH;
			c.insets = new Insets(0, 5, 5, 5);
			c.gridx = 0;
			c.gridy = 0;
			c.weightx = 1.0;
			add(alphaChanel, c);
		}
	}
	
	private class PreviewPanel extends GComponent {
		
		private GComponent panel;
		
		public PreviewPanel() {
			super(new GridBagLayout());
			
			GridBagConstraints c;
			
			setBorder(new GTitledBorder(GetResourceString("Preview")));
			
			// The swatch always combines the chooser's RGB with the A counter, even while alpha is
			// disabled, and is repainted on each change through stateChanged and setColor.
			panel = new GColorSelectPanel() {
				@Override
				public Color getColor() {
					Color c = colorChooser.getColor();
					return new Color(c.getRed(), c.getGreen(), c.getBlue(), aChanel.getValue());
				}
			};
			panel.setBorder(null);
			panel.setCursor(null);

			c = new GridBagConstraints();
			c.gridx = 0;
			c.gridy = 0;
			c.weightx = 1.0;
			c.weighty = 1.0;
			c.fill = GridBagConstraints.BOTH;
			c.insets = new Insets(0, 5, 5, 5);
			add(panel, c);
		}
	}	
	
	/**
	 * Holds the saved colours, at most 15, as clickable swatches; the stored properties are the
	 * source of truth and the list is rebuilt from them after each change.
	 */
	public class SelectionPanel extends GComponent implements ActionListener {
		
		protected List<ColorPanel> colorPanelsList = new ArrayList<GColorChooser.ColorPanel>();
		
		private GComponent panel;
		
		public SelectionPanel() {
			super(new GridBagLayout());
			
			GridBagConstraints c;
			
			setBorder(new GTitledBorder(GetResourceString("Set")));

			panel = new GComponent(new FlowLayout(FlowLayout.LEADING, 0, 0));

			c = new GridBagConstraints();
			c.gridx = 0;
			c.gridy = 0;
			c.weightx = 1.0;
			c.weighty = 1.0;
			c.fill = GridBagConstraints.BOTH;
			c.insets = new Insets(0, 5, 5, 5);
			add(panel, c);
			
			initialize();
		}
		
		/**
		 * A null result ends the loop in initialize; it is also the result when there is no
		 * PropertiesHelper.
		 */
		protected Color readColor(int index) {
			if (PropertiesHelper != null) {
				return PropertiesHelper.getObject(PROP_KEY_ColorChooserSelectedColor + index, Color.class);
			}
			return null;
		}

		protected void removeColor(int index) {
			// indexOf gives -1 for a colour not in the list, which lands here and changes nothing.
			if (index < 0) {
				return;
			}
			// the list shrinks by one, so the last stored slot is cleared before the rest is rewritten
			if (PropertiesHelper != null) {
				// Without this the old last key would survive store and initialize would read it
				// back as an extra swatch.
				PropertiesHelper.setObject(PROP_KEY_ColorChooserSelectedColor + (colorPanelsList.size() - 1), null);
			}
			
			colorPanelsList.remove(index);
			
			store();
			
			initialize();
		}
		
		/**
		 * Writes indices 0 to size-1 only; stale higher keys must be cleared by the caller.
		 */
		protected void store() {
			if (PropertiesHelper == null) {
				return;
			}
			for (int i = 0; i < colorPanelsList.size(); i++) {
				PropertiesHelper.setObject(PROP_KEY_ColorChooserSelectedColor + i, colorPanelsList.get(i).getColor());
			}
		}
		
		public void initialize() {
			setPaintBuffer(true);
			
			panel.removeAll();
			colorPanelsList.clear();
			
			// The loop bound only guards the counter; reading stops at the first null.
			for (int i = 0; i < Integer.MAX_VALUE; i++) {
				Color color = readColor(i);
				if (color == null) {
					break;
				}
				colorPanelsList.add(new ColorPanel(color, this));
			}
			
			for (ColorPanel colorPanel: colorPanelsList) {
				panel.add(colorPanel);
			}
			
			setPaintBuffer(false);
		}
		
		public void addColor(Color color) {
			ColorPanel colorPanel = new ColorPanel(color, this);
			// contains relies on ColorPanel.equals, so a colour already in the set, alpha
			// included, is not added twice.
			if (!colorPanelsList.contains(colorPanel)) {
				colorPanelsList.add(colorPanel);
				// The 16th colour pushes out the oldest at index 0; the count stays 15, so store
				// rewrites keys 0 to 14 and leaves no stale slot.
				if (colorPanelsList.size() > 15) {
					colorPanelsList.remove(0);
				}
				store();
				initialize();
			}
		}
		
		public void removeColor(Color color) {
			removeColor(colorPanelsList.indexOf(new ColorPanel(color, this)));
		}
		
		@Override
		public void actionPerformed(ActionEvent e) {
			if (e.getSource() instanceof ColorPanel) {
				switch (e.getActionCommand()) {
				case ColorPanel.ACTION_SELECT: {
					// With alpha enabled the saved colour is applied whole; otherwise only its RGB
					// is taken and the current A counter value is kept.
					if (aChanel.isEnabled()) {
						setColor(((ColorPanel) e.getSource()).getColor());
					} else {
						Color c = ((ColorPanel) e.getSource()).getColor();
						setColor(new Color(c.getRed(), c.getGreen(), c.getBlue(), aChanel.getValue()));
					}
					break;
				}
				case ColorPanel.ACTION_DELETE: {
					removeColor(((ColorPanel) e.getSource()).getColor());
					break;
				}
			}
			}
		}
	}

	
	/**
	 * Swatch for one saved colour that reports left clicks as ACTION_SELECT and popup-trigger
	 * clicks as ACTION_DELETE to its listener.
	 */
	protected class ColorPanel extends GColorSelectPanel implements MouseListener {
		
		public final static String ACTION_SELECT = "ACTION_SELECT"; 
		public final static String ACTION_DELETE = "ACTION_DELETE"; 

		private ActionListener actionListener;
		private Color color; 
		
		public ColorPanel(Color color, ActionListener actionListener) {
			this.color = color;
			this.actionListener = actionListener;
			
			setBorder(null);
			addMouseListener(this);
		}
		
		@Override
		public Color getColor() {
			return color;
		}
		
		private void popupTrigger(MouseEvent e) {
			if (actionListener == null) {
				return;
			}
			
			// Both press and release are routed here because platforms differ in which of the two
			// reports the popup trigger.
			if (!e.isPopupTrigger()) {
				if (SwingUtilities.isLeftMouseButton(e)) {
					actionListener.actionPerformed(new ActionEvent(this, 0, ACTION_SELECT));
				}
			} else {
				actionListener.actionPerformed(new ActionEvent(this, 0, ACTION_DELETE));
			}
		}
		
		@Override
		public void mouseClicked(MouseEvent e) {
		}

		@Override
		public void mousePressed(MouseEvent e) {
			popupTrigger(e);
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			popupTrigger(e);
		}
 
		@Override
		public void mouseEntered(MouseEvent e) {
		}

		@Override
		public void mouseExited(MouseEvent e) {
		}
		
		/**
		 * Equality is by colour alone, which lets contains and indexOf find a swatch through a
		 * fresh ColorPanel; null colours never match.
		 */
		@Override
		public boolean equals(Object obj) {
			Color _color = null;
			if ((obj != null) && (obj instanceof ColorPanel)) {
				_color = ((ColorPanel) obj).getColor();
			}
			if ((_color != null) && (getColor() != null)) {
				return getColor().equals(_color);
			}
			return false;
		}
	}
	
}
