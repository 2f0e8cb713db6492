/*
 * Edits the screen layout held in an ExtendedController. A zoomable LayoutEditor canvas sits above
 * a table of labels, with floating tool panels for the chosen display panel (visibility, timeout,
 * ticker speed, position, size) and for adding, aligning, moving and resizing labels, tickers and
 * a video box. The panel selector points selectedPanel at one of four ordinary panels or the back
 * panel, and almost every handler reads or changes that object in place. Buttons, counters, popup
 * items, dialog callbacks and keys all end in actionPerformed, while the canvas and its item
 * editors report through propertyChange; add and edit open a dialog, and the model only changes
 * when that dialog sends its change command back. Each change to the model ends in
 * scheduleRefresh, and overlap counts over the back panel decide whether the hint label is shown.
 */
package gts.bbx.filesui;

import gts.broker.bx.BBXLabel;
import gts.broker.bx.BBXLabelData;
import gts.broker.bx.BBXPanel;
import gts.broker.bx.BBXPanelBack;
import gts.broker.bx.BBXVideo;
import gts.client.swing.GArrowButton;
import gts.client.swing.GButton;
import gts.client.swing.GCheckBox;
import gts.client.swing.GComponent;
import gts.client.swing.GComponent.EmptyBorder;
import gts.client.swing.GComponent.LineBorder;
import gts.client.swing.GCounter;
import gts.client.swing.GDialog;
import gts.client.swing.GLabel;
import gts.client.swing.GOptionPane;
import gts.client.swing.GPopupMenu;
import gts.client.swing.GScrollPane;
import gts.client.swing.GSplitPane;
import gts.client.swing.GThread;
import gts.client.swing.GTitledBorder;
import gts.client.swing.gcombo.GComboBox;
import gts.client.swing.gcombo.GComboBoxItem;
import gts.client.swing.gtable.GTable;
import gts.client.swing.gtable.GTableConfig;
import gts.common.UIManager;
import gts.common.AppBrokerConnection;
import gts.common.config.ExtendedController;
import app.Resources;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.KeyEventDispatcher;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;

public class ControllerDesignerPanel extends GComponent implements KeyEventDispatcher, ActionListener, AdjustmentListener, ComponentListener, PropertyChangeListener
{
	/**
	 * Action commands shared by the popup menu items and by the synthetic events built in
	 * dispatchKeyEvent; actionPerformed matches them by getActionCommand, so the event source can
	 * be a menu item or a label editor.
	 */
	public final static String ACTION_BXLABEL_ADD = "ACTION_BXLABEL_ADD";
	public final static String ACTION_BXLABEL_EDIT = "ACTION_BXLABEL_EDIT";
	public final static String ACTION_BXLABEL_REMOVE = "ACTION_BXLABEL_REMOVE";
	public final static String ACTION_BXVIDEO_ADD = "ACTION_BXVIDEO_ADD";
	public final static String ACTION_BXVIDEO_EDIT = "ACTION_BXVIDEO_EDIT";
	public final static String ACTION_BXVIDEO_REMOVE = "ACTION_BXVIDEO_REMOVE";
	/**
	 * Both arrays are in ascending order, which the Arrays.binarySearch calls in the panelSelector
	 * branch need; a value inserted out of order could be missed by the search. A model type found
	 * in labelButtonTypes shows the ticker button and one found in videoButtonTypes shows the
	 * video button, both only while the back panel is selected.
	 */
	public static final int[] labelButtonTypes = { 340, 358, 596, 614, 852, 870, 1126, 1382, 4182, 4438, 4694, 8280, 8536, 8792, 9048, 9304, 22560, 22561, 22562, 22563, 22564 };
	public static final int[] videoButtonTypes = { 8280, 8536, 8792, 9048, 9304, 22560, 22561, 22562, 22563, 22564 };
	/**
	 * Combo items built by pairing each value with the part of the string resource at the same
	 * position after splitting it on '::'.
	 */
	GComboBoxItem alignmentItems[]=GComboBox.instanceItems(new Object[]{2,0,4},
	UIManager.getStrings().get(997).split("::"));
	GComboBoxItem panelItems[]=GComboBox.instanceItems(new Object[]{1,0,3},
			UIManager.getStrings().get(1441).split("::"));
	/**
	 * Here both the values and the texts come from split resources, again paired by position.
	 */
	GComboBoxItem filterItems[]=GComboBox.instanceItems(UIManager.getStrings().get(998).split("::"), 
			UIManager.getStrings().get(999).split("::"));
	/**
	 * Static and read once from the settings, so every instance in the process shares the current
	 * zoom; actionPerformed writes each change back under the same key. A factor of 1.0 shows as
	 * 100%, and each zoom step adds or removes 0.5.
	 */
	private static double zoomStep=UIManager.settings.getDouble("BXControllerDesignerPanelZoomStep",1.0);
	/**
	 * Index of the selected panel, static like zoomStep so the choice carries over to the next
	 * instance; 0 to 3 are the ordinary panels and 4 the back panel, as the switch in
	 * isPanelEnabled maps them. actionPerformed updates it on each selection.
	 */
	private static int panelIndex=UIManager.settings.getInteger("BXControllerDesignerPanelPanelIndex",0);
	private String columnNames[];
	int columnAlignments[];
	private boolean[] columnSorting;
	private JLabel zoomLabel;
	private JLabel hintLabel;
	private GArrowButton zoomInButton;
	private GArrowButton zoomOutButton;
	private GComboBox panelSelector;
	private GCheckBox showPanelCheckBox;
	private GCheckBox showWithoutDataCheckBox;
	private GCounter timeoutCounter;
	private GCounter speedCounter;
	private JLabel positionLabel;
	private JLabel sizeLabel;
	private GArrowButton moveRightButton;
	private GArrowButton moveLeftButton;
	private GArrowButton moveDownButton;
	private GArrowButton moveUpButton;
	private GArrowButton growWidthButton;
	private GArrowButton shrinkWidthButton;
	private GArrowButton growHeightButton;
	private GArrowButton shrinkHeightButton;
	private GButton addLabelButton;
	private GButton duplicateLabelButton;
	private GButton addTickerButton;
	private GButton addVideoButton;
	private GButton alignLeftTopButton;
	private GButton alignCenterTopButton;
	private GButton alignRightTopButton;
	private GButton alignLeftMiddleButton;
	private GButton alignCenterMiddleButton;
	private GButton alignRightMiddleButton;
	private GButton alignLeftBottomButton;
	private GButton alignCenterBottomButton;
	private GButton alignRightBottomButton;
	private GArrowButton moveSelectedRightButton;
	private GArrowButton moveSelectedLeftButton;
	private GArrowButton moveSelectedUpButton;
	private GArrowButton moveSelectedDownButton;
	private GArrowButton growSelectedWidthButton;
	private GArrowButton shrinkSelectedWidthButton;
	private GArrowButton growSelectedHeightButton;
	private GArrowButton shrinkSelectedHeightButton;
	private GComponent canvasPanel;
	/**
	 * The drawing surface: it gets the zoom factor, is rebuilt through refreshItems after model
	 * changes, and reports edits and commands back through propertyChange.
	 */
	LayoutEditor designCanvas;
	private GScrollPane canvasScrollPane;
	GTable labelTable;
	private GScrollPane tableScrollPane;
	JPopupMenu popupMenu;
	private JSplitPane splitPane;
	/**
	 * designModel is the layout being edited; the handlers write straight into its fields and
	 * lists.
	 */
	AppBrokerConnection context;
	ExtendedController designModel;
	/**
	 * The panel being edited, one of designModel.panel1 to panel4 or panelBack. It is only
	 * assigned in the panelSelector branch of actionPerformed, so it stays null until that branch
	 * first runs; instanceof tests on it decide which lists and controls apply.
	 */
	Object selectedPanel;
	/**
	 * Created by the first scheduleRefresh call and reused by every later one.
	 */
	GThread refreshTimer;
	
	/**
	 * Builds all controls and lays them out; the panel registers itself as listener on nearly
	 * every control, so user input arrives in actionPerformed, propertyChange,
	 * adjustmentValueChanged or componentResized.
	 */
	public ControllerDesignerPanel(AppBrokerConnection context,ExtendedController designModel)
	{
		this.context=context;
		this.designModel=designModel;
		super(new GridBagLayout());
		columnNames=UIManager.getStrings().get(996).split("::");
		// Twelve alignments and twelve sort flags, matched by position to the headers split from
		// resource 996; the first column is the only one that cannot be sorted.
		columnAlignments=new int[]{SwingConstants.RIGHT,SwingConstants.LEFT,SwingConstants.RIGHT,SwingConstants.RIGHT,SwingConstants.RIGHT,SwingConstants.RIGHT,SwingConstants.LEFT,SwingConstants.LEFT,SwingConstants.LEFT,SwingConstants.LEFT,SwingConstants.RIGHT,SwingConstants.RIGHT};
		columnSorting=new boolean[]{false,true,true,true,true,true,true,true,true,true,true,true};
		Dimension buttonMinSize=null;
		// javax.swing.UIManager.getInt gives 0 when the look and feel has no integer under this
		// key, so buttonMinSize then stays null; otherwise every arrow button gets a square
		// minimum of that height.
		int buttonMinSizeValue=javax.swing.UIManager.getInt("GButton.minHeight");
		if(buttonMinSizeValue>0) buttonMinSize=new Dimension(buttonMinSizeValue,buttonMinSizeValue);
		zoomInButton=new GArrowButton(GArrowButton.TYPE_PLUS,buttonMinSize); zoomInButton.addActionListener(this);
		zoomOutButton=new GArrowButton(GArrowButton.TYPE_MINUS,buttonMinSize); zoomOutButton.addActionListener(this);
		// Percent text from the zoom factor, for example 1.5 gives round(150.0) and shows 150%.
		zoomLabel=GLabel.newInstance((int)Math.round(100.0*zoomStep)+"%");
		hintLabel=GLabel.newInstance(UIManager.getStrings().get(1974),
				UIManager.getFontDelta(1),Resources.labelFont,4);
		hintLabel.setOpaque(true);
		hintLabel.setBackground(Color.DARK_GRAY);
		hintLabel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
		// Hidden at start; updateHintVisibility shows it only while countAllOverlaps finds at
		// least one overlap.
		hintLabel.setVisible(false);
		panelSelector=new GComboBox((UIManager.getStrings().get(1924)).split("::")); panelSelector.addActionListener(this);
		showPanelCheckBox=new GCheckBox(UIManager.getStrings().get(1925)); showPanelCheckBox.setForeground(Color.LIGHT_GRAY); showPanelCheckBox.addActionListener(this); 
		showWithoutDataCheckBox=new GCheckBox(UIManager.getStrings().get(1926)); showWithoutDataCheckBox.setForeground(Color.LIGHT_GRAY); showWithoutDataCheckBox.addActionListener(this);
		// Both counters take this panel as their listener, which is how their changes reach
		// actionPerformed. The fixed preferred width of 40 is also used when placing the text
		// label beside each counter.
		timeoutCounter=new GCounter(1,60,1,this); timeoutCounter.setPreferredSize(new Dimension(40,0));
		speedCounter=new GCounter(1,10,1,this); speedCounter.setPreferredSize(new Dimension(40,0));
		// Start with empty placeholders in the format; updateControls writes the real position and
		// size once a panel is selected.
		positionLabel=GLabel.newInstance(String.format(UIManager.getStrings().get(1305),"",""),Color.LIGHT_GRAY);
		sizeLabel=GLabel.newInstance(String.format(UIManager.getStrings().get(1306),"",""),Color.LIGHT_GRAY);
		moveLeftButton=new GArrowButton(SwingConstants.WEST,buttonMinSize); moveLeftButton.addActionListener(this);
		moveRightButton=new GArrowButton(SwingConstants.EAST,buttonMinSize); moveRightButton.addActionListener(this);
		moveUpButton=new GArrowButton(SwingConstants.NORTH,buttonMinSize); moveUpButton.addActionListener(this);
		moveDownButton=new GArrowButton(SwingConstants.SOUTH,buttonMinSize); moveDownButton.addActionListener(this);
		shrinkWidthButton=new GArrowButton(GArrowButton.TYPE_X_DEC,buttonMinSize); shrinkWidthButton.addActionListener(this);
		growWidthButton=new GArrowButton(GArrowButton.TYPE_X_INC,buttonMinSize); growWidthButton.addActionListener(this);
		shrinkHeightButton=new GArrowButton(GArrowButton.TYPE_Y_DEC,buttonMinSize); shrinkHeightButton.addActionListener(this);
		growHeightButton=new GArrowButton(GArrowButton.TYPE_Y_INC,buttonMinSize); growHeightButton.addActionListener(this);
		addLabelButton=new GButton(this,UIManager.getStrings().get(1302),UIManager.getStrings().get(1920));
		duplicateLabelButton=new GButton(this,UIManager.getStrings().get(1918),UIManager.getStrings().get(1921));
		addTickerButton=new GButton(this,UIManager.getStrings().get(1919),UIManager.getStrings().get(1922));
		addVideoButton=new GButton(this,UIManager.getStrings().get(1944),UIManager.getStrings().get(1945));
		alignLeftTopButton=new GButton(this,UIManager.getImages().get("images/align_h_left_v_top.png"),UIManager.getImages().get("images/align_h_left_v_top.png")); alignLeftTopButton.setTransparent(false);
		alignCenterTopButton=new GButton(this,UIManager.getImages().get("images/align_h_center_v_top.png"),UIManager.getImages().get("images/align_h_center_v_top.png")); alignCenterTopButton.setTransparent(false);
		alignRightTopButton=new GButton(this,UIManager.getImages().get("images/align_h_right_v_top.png"),UIManager.getImages().get("images/align_h_right_v_top.png")); alignRightTopButton.setTransparent(false);
		alignLeftMiddleButton=new GButton(this,UIManager.getImages().get("images/align_h_left_v_center.png"),UIManager.getImages().get("images/align_h_left_v_center.png")); alignLeftMiddleButton.setTransparent(false);
		alignCenterMiddleButton=new GButton(this,UIManager.getImages().get("images/align_h_center_v_center.png"),UIManager.getImages().get("images/align_h_center_v_center.png")); alignCenterMiddleButton.setTransparent(false);
		alignRightMiddleButton=new GButton(this,UIManager.getImages().get("images/align_h_right_v_center.png"),UIManager.getImages().get("images/align_h_right_v_center.png")); alignRightMiddleButton.setTransparent(false);
		alignLeftBottomButton=new GButton(this,UIManager.getImages().get("images/align_h_left_v_bottom.png"),UIManager.getImages().get("images/align_h_left_v_bottom.png")); alignLeftBottomButton.setTransparent(false);
		alignCenterBottomButton=new GButton(this,UIManager.getImages().get("images/align_h_center_v_bottom.png"),UIManager.getImages().get("images/align_h_center_v_bottom.png")); alignCenterBottomButton.setTransparent(false);
		alignRightBottomButton=new GButton(this,UIManager.getImages().get("images/align_h_right_v_bottom.png"),UIManager.getImages().get("images/align_h_right_v_bottom.png")); alignRightBottomButton.setTransparent(false);
		moveSelectedLeftButton=new GArrowButton(SwingConstants.WEST,buttonMinSize); moveSelectedLeftButton.addActionListener(this);
		moveSelectedRightButton=new GArrowButton(SwingConstants.EAST,buttonMinSize); moveSelectedRightButton.addActionListener(this);
		moveSelectedDownButton=new GArrowButton(SwingConstants.SOUTH,buttonMinSize); moveSelectedDownButton.addActionListener(this);
		moveSelectedUpButton=new GArrowButton(SwingConstants.NORTH,buttonMinSize); moveSelectedUpButton.addActionListener(this);
		shrinkSelectedWidthButton=new GArrowButton(GArrowButton.TYPE_X_DEC,buttonMinSize); shrinkSelectedWidthButton.addActionListener(this);
		growSelectedWidthButton=new GArrowButton(GArrowButton.TYPE_X_INC,buttonMinSize); growSelectedWidthButton.addActionListener(this);
		shrinkSelectedHeightButton=new GArrowButton(GArrowButton.TYPE_Y_DEC,buttonMinSize); shrinkSelectedHeightButton.addActionListener(this);
		growSelectedHeightButton=new GArrowButton(GArrowButton.TYPE_Y_INC,buttonMinSize); growSelectedHeightButton.addActionListener(this);
		// The zoom factor is given at construction; later changes go through setScale in
		// actionPerformed.
		designCanvas=new LayoutEditor(this,zoomStep); designCanvas.addPropertyChangeListener(this);
		// Wrapper with fill NONE so the canvas keeps its own size inside a grey frame instead of
		// stretching to the scroll pane.
		GComponent tmpPanel=new GComponent(new GridBagLayout()); tmpPanel.setBackground(Color.GRAY); tmpPanel.setBorder(new LineBorder(Color.GRAY,1,4));
		GridBagConstraints c=new GridBagConstraints(); c.gridx=0; c.gridy=0; c.insets=new Insets(0,0,0,0); c.fill=GridBagConstraints.NONE;
		tmpPanel.add(designCanvas,c);
		// Resizing the scroll pane and moving either scroll bar both come back to this panel: the
		// resize saves the divider location, the scrolling repaints the overlays.
		canvasScrollPane=new ClippedScrollPane(this,tmpPanel).applyViewStyle(); canvasScrollPane.addComponentListener(this);
		canvasScrollPane.getVerticalScrollBar().addAdjustmentListener(this);
		canvasScrollPane.getHorizontalScrollBar().addAdjustmentListener(this);
		// Semi transparent floating panel (alpha 220) with the zoom buttons; it is laid over the
		// canvas rather than beside it.
		GComponent zoomPanel=new SettingsPanel(this,new GridBagLayout()); zoomPanel.setBackground(new Color(128,128,128,220)); zoomPanel.setBorder(new EmptyBorder(4));
		c=new GridBagConstraints(); c.gridx=0; c.gridy=0; c.insets=new Insets(5,5,5,0); c.fill=GridBagConstraints.NONE; zoomPanel.add(zoomOutButton,c);
		c.gridx++; c.insets=new Insets(5,2,5,0); zoomPanel.add(zoomLabel,c);
		c.gridx++; c.insets=new Insets(5,2,5,5); zoomPanel.add(zoomInButton,c);
		tmpPanel=new GComponent(new GridBagLayout());
		// Cross of four arrow buttons in a 3 by 3 grid: left at (0,1), up at (1,0), down at (1,2),
		// right at (2,1), leaving the corners and the centre empty.
		c=new GridBagConstraints(); c.gridx=0; c.gridy=1; c.insets=new Insets(0,0,0,0); c.fill=GridBagConstraints.NONE; tmpPanel.add(moveLeftButton,c);
		c.gridx=1; c.gridy=0; tmpPanel.add(moveUpButton,c);
		c.gridy=2; tmpPanel.add(moveDownButton,c);
		c.gridx=2; c.gridy=1; tmpPanel.add(moveRightButton,c);
		GComponent sizePanel=new GComponent(new GridBagLayout());
		c=new GridBagConstraints(); c.gridx=0; c.gridy=0; c.insets=new Insets(0,0,0,0); c.fill=GridBagConstraints.NONE; sizePanel.add(shrinkWidthButton,c);
		c.gridx++; sizePanel.add(growWidthButton,c);
		c.gridx++; c.insets=new Insets(0,5,0,0); sizePanel.add(shrinkHeightButton,c);
		c.gridx++; c.insets=new Insets(0,0,0,0); sizePanel.add(growHeightButton,c);
		GComponent settingsPanel=new SettingsPanel(this,new GridBagLayout()); settingsPanel.setBackground(new Color(128,128,128,220)); settingsPanel.setBorder(new EmptyBorder(4));
		// Settings block for the selected panel: selector, visibility options, the two counters,
		// then the position and size controls, one row each.
		GComponent borderPanel=new GComponent(new GridBagLayout()); borderPanel.setBorder(new GTitledBorder(UIManager.getStrings().get(1915),Color.LIGHT_GRAY));
		c=new GridBagConstraints(); c.gridx=0; c.gridy=0; c.insets=new Insets(0,5,5,5); c.fill=GridBagConstraints.NONE; c.anchor=GridBagConstraints.LINE_START; borderPanel.add(panelSelector,c);
		c.gridy++; borderPanel.add(showPanelCheckBox,c);
		c.gridy++; borderPanel.add(showWithoutDataCheckBox,c);
		c.gridy++; c.insets=new Insets(0,5,5,0); borderPanel.add(timeoutCounter,c);
		// The text label goes into the same cell as the counter, pushed right by the counter width
		// plus 5, so the left inset becomes 5 + 40 + 5 = 50 and both sit on one row without an
		// extra column.
		c.insets.left+=timeoutCounter.getPreferredSize().width+5; c.insets.right=5;
		borderPanel.add(GLabel.newInstance(UIManager.getStrings().get(1927),Color.LIGHT_GRAY),c);
		c.gridy++; c.insets=new Insets(0,5,5,0); borderPanel.add(speedCounter,c);
		// The speed row uses the timeout counter's width too; both counters have the same
		// preferred width of 40, so the two text labels line up.
		c.insets.left+=timeoutCounter.getPreferredSize().width+5; c.insets.right=5;
		borderPanel.add(GLabel.newInstance(UIManager.getStrings().get(1935),Color.LIGHT_GRAY),c);
		c.gridy++; c.insets=new Insets(10,5,5,5); c.anchor=GridBagConstraints.CENTER; borderPanel.add(positionLabel,c);
		c.gridy++; c.insets=new Insets(0,5,5,5); borderPanel.add(tmpPanel,c);
		c.gridy++; c.insets=new Insets(10,5,5,5); borderPanel.add(sizeLabel,c);
		c.gridy++; c.insets=new Insets(0,5,5,5); borderPanel.add(sizePanel,c);
		c=new GridBagConstraints(); c.gridx=0; c.gridy=0; c.insets=new Insets(0,5,5,5);
		settingsPanel.add(borderPanel,c);
		// Same cross and size layouts as for the panel, this time for moving and resizing the
		// selected labels or the video box.
		tmpPanel=new GComponent(new GridBagLayout());
		c=new GridBagConstraints(); c.gridx=0; c.gridy=1; c.insets=new Insets(0,0,0,0); c.fill=GridBagConstraints.NONE; tmpPanel.add(moveSelectedLeftButton,c);
		c.gridx=1; c.gridy=0; tmpPanel.add(moveSelectedUpButton,c);
		c.gridy=2; tmpPanel.add(moveSelectedDownButton,c);
		c.gridx=2; c.gridy=1; tmpPanel.add(moveSelectedRightButton,c);
		sizePanel=new GComponent(new GridBagLayout());
		c=new GridBagConstraints(); c.gridx=0; c.gridy=0; c.insets=new Insets(0,0,0,0); c.fill=GridBagConstraints.NONE; sizePanel.add(shrinkSelectedWidthButton,c);
		c.gridx++; sizePanel.add(growSelectedWidthButton,c);
		c.gridx++; c.insets=new Insets(0,5,0,0); sizePanel.add(shrinkSelectedHeightButton,c);
		c.gridx++; c.insets=new Insets(0,0,0,0); sizePanel.add(growSelectedHeightButton,c);
		// 3 by 3 alignment grid with columns left, centre, right and rows top, middle, bottom,
		// matching the setAlignment pairs used in actionPerformed.
		GComponent alignPanel=new GComponent(new GridBagLayout());
		c=new GridBagConstraints(); c.gridx=0; c.gridy=0; c.insets=new Insets(0,0,0,0); c.fill=GridBagConstraints.NONE; alignPanel.add(alignLeftTopButton,c);
		c.gridx++; alignPanel.add(alignCenterTopButton,c);
		c.gridx++; alignPanel.add(alignRightTopButton,c);
		c.gridx=0; c.gridy++; alignPanel.add(alignLeftMiddleButton,c);
		c.gridx++; alignPanel.add(alignCenterMiddleButton,c);
		c.gridx++; alignPanel.add(alignRightMiddleButton,c);
		c.gridx=0; c.gridy++; alignPanel.add(alignLeftBottomButton,c);
		c.gridx++; alignPanel.add(alignCenterBottomButton,c);
		c.gridx++; alignPanel.add(alignRightBottomButton,c);
		GComponent labelsPanel=new SettingsPanel(this,new GridBagLayout()); labelsPanel.setBackground(new Color(128,128,128,220)); labelsPanel.setBorder(new EmptyBorder(4));
		borderPanel=new GComponent(new GridBagLayout()); borderPanel.setBorder(new GTitledBorder(UIManager.getStrings().get(1914),Color.LIGHT_GRAY));
		c=new GridBagConstraints(); c.gridx=0; c.gridy=0; c.insets=new Insets(0,5,5,5); c.fill=GridBagConstraints.NONE; c.anchor=GridBagConstraints.LINE_START; borderPanel.add(addLabelButton,c);
		c.gridy++; borderPanel.add(duplicateLabelButton,c);
		c.gridy++; borderPanel.add(addTickerButton,c);
		c.gridy++; borderPanel.add(addVideoButton,c);
		c.gridy++; c.insets=new Insets(10,5,5,5); c.anchor=GridBagConstraints.CENTER;
		borderPanel.add(GLabel.newInstance(UIManager.getStrings().get(1916),Color.LIGHT_GRAY),c);
		c.gridy++; c.insets=new Insets(0,5,5,5); borderPanel.add(alignPanel,c);
		c.gridy++; c.insets=new Insets(10,5,5,5);
		borderPanel.add(GLabel.newInstance(UIManager.getStrings().get(1917),Color.LIGHT_GRAY),c);
		c.gridy++; c.insets=new Insets(0,5,5,5); borderPanel.add(tmpPanel,c);
		c.gridy++; c.insets=new Insets(10,5,5,5);
		borderPanel.add(GLabel.newInstance(UIManager.getStrings().get(1923),Color.LIGHT_GRAY),c);
		c.gridy++; c.insets=new Insets(0,5,5,5); borderPanel.add(sizePanel,c);
		c=new GridBagConstraints(); c.gridx=0; c.gridy=0; c.insets=new Insets(0,5,5,5);
		labelsPanel.add(borderPanel,c);
		// canvasPanel stacks several children in the same grid cell (0,0): the scroll pane fills
		// the cell and the overlays sit on top of it through their anchors and insets.
		canvasPanel=new GComponent(new GridBagLayout());
		// The zoom panel sits at the bottom, lifted by the horizontal scroll bar height plus 2 so
		// it does not cover the bar.
		c=new GridBagConstraints(); c.gridx=0; c.gridy=0; c.insets=new Insets(0,0,2+canvasScrollPane.getHorizontalScrollBar().getPreferredSize().height,0); c.fill=GridBagConstraints.NONE; c.anchor=GridBagConstraints.SOUTH; canvasPanel.add(zoomPanel,c);
		// The insets object is shared, so the hint keeps that bottom value and also gets a right
		// inset of the vertical scroll bar width plus 2, anchored at the top.
		c.insets.right=2+canvasScrollPane.getVerticalScrollBar().getPreferredSize().width; c.anchor=GridBagConstraints.NORTH; canvasPanel.add(hintLabel,c);
		// The settings and label tool panels are only added when the model has a positive screen
		// width and height; without one the canvas shows just the zoom controls and the hint.
		if(designModel.screenWidth>0 && designModel.screenHeight>0)
		{
			c.insets=new Insets(2,2,2,2); c.anchor=GridBagConstraints.FIRST_LINE_START; canvasPanel.add(settingsPanel,c);
			// Anchored to the top right corner and kept clear of the vertical scroll bar by its
			// width plus 2.
			c.insets=new Insets(2,-labelsPanel.getPreferredSize().width,2,2+canvasScrollPane.getVerticalScrollBar().getPreferredSize().width); c.anchor=GridBagConstraints.FIRST_LINE_END; canvasPanel.add(labelsPanel,c);
		}
		c.weightx=1.0; c.weighty=1.0; c.insets=new Insets(0,0,2,0); c.fill=GridBagConstraints.BOTH; canvasPanel.add(canvasScrollPane,c);
		// Z-order index 0 is painted last, so the overlays draw above the scroll pane at index 1.
		canvasPanel.setComponentZOrder(canvasScrollPane,1); canvasPanel.setComponentZOrder(zoomPanel,0); canvasPanel.setComponentZOrder(hintLabel,0); 
		// The screen size test is repeated because setComponentZOrder throws
		// IllegalArgumentException for a component that was never added.
		if(designModel.screenWidth>0 && designModel.screenHeight>0) { canvasPanel.setComponentZOrder(settingsPanel,0); canvasPanel.setComponentZOrder(labelsPanel,0); }
		GTableConfig tableConfig=new GTableConfig();
		tableConfig.setColumnsAlignment(columnAlignments); tableConfig.setColumnsSorting(columnSorting);
		// The table gets its alignment and sort settings from tableConfig; getLabelList later
		// reads the label list back from this model.
		labelTable=new LabelTableModelHolder(this,"BXControllerDesignerPanelTable",tableConfig,new LabelTableModel(this,columnNames));
		labelTable.setRowSelectionAllowed(false); labelTable.addMouseListener(new LabelMouseHandler(this));
		tableScrollPane=new GScrollPane(labelTable);
		popupMenu=new GPopupMenu();
		// Popup items carry only an action command and their source is the menu item, so
		// actionPerformed handles them through the command branches, where edit and remove fall
		// back to the canvas selection.
		JMenuItem item=popupMenu.add(UIManager.getStrings().get(0)); item.setActionCommand(ACTION_BXLABEL_ADD); item.addActionListener(this);
		item=popupMenu.add(UIManager.getStrings().get(1)); item.setActionCommand(ACTION_BXLABEL_EDIT); item.addActionListener(this);
		item=popupMenu.add(UIManager.getStrings().get(2)); item.setActionCommand(ACTION_BXLABEL_REMOVE); item.addActionListener(this);
		// Divider position restored from the settings; componentResized stores it again.
		splitPane=new GSplitPane(JSplitPane.VERTICAL_SPLIT,canvasPanel,tableScrollPane); splitPane.setDividerLocation(UIManager.settings.getInteger("BXControllerDesignerPanelSplitPaneDividerLocation"));
		c=new GridBagConstraints(); c.gridx=0; c.gridy=0; c.weightx=1.0; c.weighty=1.0; c.insets=new Insets(5,5,5,5); c.fill=GridBagConstraints.BOTH;
		add(splitPane,c);
		// Restores the last panel index, using 0 when it is out of range: a stored 5 with five
		// entries (0 to 4) gives 0.
		panelSelector.setSelectedIndex((panelIndex<panelSelector.getItemCount()?panelIndex:0));
	}
	
	/**
	 * Single dispatcher for buttons, counters, checkboxes, menu items, dialog callbacks and
	 * synthetic events. The branches are tested in order and the first match wins, so the order
	 * decides what is allowed: every branch after the isPanelEnabled test, the dialog callbacks
	 * included, only runs while the current panel is editable.
	 */
	@Override
	public void actionPerformed(ActionEvent ev)
	{
		if(ev.getSource().equals(zoomInButton))
		{
			// Zooming in adds 0.5 with no upper limit in this code and stores the factor at once,
			// so the next instance opens at the same scale.
			zoomStep+=0.5;
			UIManager.settings.put("BXControllerDesignerPanelZoomStep",zoomStep);
			designCanvas.setScale(zoomStep);
			zoomLabel.setText((int)Math.round(100.0*zoomStep)+"%");
			canvasPanel.repaint();
		}
		else if(ev.getSource().equals(zoomOutButton))
		{
			// Zooming out stops at 1.0: from 1.5 it goes to 1.0, and at 1.0 nothing changes.
			if(zoomStep>1.0)
			{
				zoomStep-=0.5;
				UIManager.settings.put("BXControllerDesignerPanelZoomStep",zoomStep);
				designCanvas.setScale(zoomStep);
				zoomLabel.setText((int)Math.round(100.0*zoomStep)+"%");
				canvasPanel.repaint();
			}
		}
		else if(ev.getSource().equals(panelSelector))
		{
			// Remember the index, then point selectedPanel at the matching model panel; an index
			// outside 0 to 4 keeps the previous panel.
			panelIndex=panelSelector.getSelectedIndex();
			switch(panelIndex)
			{
			case 0: selectedPanel=designModel.panel1; break;
			case 1: selectedPanel=designModel.panel2; break;
			case 2: selectedPanel=designModel.panel3; break;
			case 3: selectedPanel=designModel.panel4; break;
			case 4: selectedPanel=designModel.panelBack; break;
			}
			// updateControls runs after the switch because it reads the selectedPanel and
			// panelIndex that were just changed.
			updateControls();
			// The ticker speed counter applies only to an editable back panel of a model with a
			// positive type; duplicating is only offered for the ordinary panels.
			speedCounter.setEnabled(isPanelEnabled() && (selectedPanel instanceof BBXPanelBack) && designModel.type>0);
			duplicateLabelButton.setEnabled(!(selectedPanel instanceof BBXPanelBack));
			// Ticker and video buttons are hidden unless the back panel is selected and the model
			// type is in the matching array; the video button is also disabled once the back panel
			// holds a video, since it keeps only one.
			addTickerButton.setVisible(selectedPanel instanceof BBXPanelBack && Arrays.binarySearch(labelButtonTypes,designModel.type)>=0);
			addVideoButton.setVisible(selectedPanel instanceof BBXPanelBack && Arrays.binarySearch(videoButtonTypes,designModel.type)>=0);
			addVideoButton.setEnabled((selectedPanel instanceof BBXPanelBack) && ((BBXPanelBack)selectedPanel).bxVideo==null);
			// Any active cell edit is stopped before the table is told its data changed, then the
			// canvas items are rebuilt for the new panel.
			if(labelTable.isEditing()) labelTable.getCellEditor().stopCellEditing();
			labelTable.getModel().fireTableDataChanged();
			designCanvas.refreshItems();
		}
		else if((ev.getSource().equals(showPanelCheckBox) || ev.getSource().equals(showWithoutDataCheckBox) || ev.getSource().equals(timeoutCounter)) && selectedPanel instanceof BBXPanel)
		{
			switch(panelIndex)
			{
			// The checkbox is inverted against the model: checked stores ShowWithoutData as false,
			// and updateControls inverts it again when loading.
			case 0: designModel.panel1Show=showPanelCheckBox.isSelected(); designModel.panel1ShowWithoutData=!showWithoutDataCheckBox.isSelected(); designModel.panel1ShowTimeout=timeoutCounter.getValue(); break;
			case 1: designModel.panel2Show=showPanelCheckBox.isSelected(); designModel.panel2ShowWithoutData=!showWithoutDataCheckBox.isSelected(); designModel.panel2ShowTimeout=timeoutCounter.getValue(); break;
			case 2: designModel.panel3Show=showPanelCheckBox.isSelected(); designModel.panel3ShowWithoutData=!showWithoutDataCheckBox.isSelected(); designModel.panel3ShowTimeout=timeoutCounter.getValue(); break;
			case 3: designModel.panel4Show=showPanelCheckBox.isSelected(); designModel.panel4ShowWithoutData=!showWithoutDataCheckBox.isSelected(); designModel.panel4ShowTimeout=timeoutCounter.getValue(); break;
			}
			scheduleRefresh();
		}
		else if(!isPanelEnabled())
		{
			GOptionPane.showDialogWarningOK(UIManager.mainFrame,UIManager.getStrings().get(1934));
		}
		else if(ev.getSource().equals(speedCounter) && (selectedPanel instanceof BBXPanelBack))
		{
			((BBXPanelBack)selectedPanel).speedTickers=speedCounter.getValue();
			scheduleRefresh();
		}
		else if(ev.getSource().equals(moveLeftButton) && selectedPanel instanceof BBXPanel)
		{
			((BBXPanel)selectedPanel).x=(((BBXPanel)selectedPanel).x>0?--((BBXPanel)selectedPanel).x:0);
			// The step before moves x one unit left, never below 0; then the labels show the new
			// position, the canvas is repainted and a refresh is scheduled, as in every panel
			// branch here.
			updateControls();
			designCanvas.repaint();
			scheduleRefresh();
		}
		else if(ev.getSource().equals(moveRightButton) && selectedPanel instanceof BBXPanel)
		{
			((BBXPanel)selectedPanel).x=(((BBXPanel)selectedPanel).x<designModel.screenWidth-2?++((BBXPanel)selectedPanel).x:designModel.screenWidth-2);
			// x grows until screenWidth-2, so with a screen 128 wide x stops at 126.
			updateControls();
			designCanvas.repaint();
			scheduleRefresh();
		}
		else if(ev.getSource().equals(moveUpButton) && selectedPanel instanceof BBXPanel)
		{
			((BBXPanel)selectedPanel).y=(((BBXPanel)selectedPanel).y>0?--((BBXPanel)selectedPanel).y:0);
			updateControls();
			designCanvas.repaint();
			scheduleRefresh();
		}
		else if(ev.getSource().equals(moveDownButton) && selectedPanel instanceof BBXPanel)
		{
			((BBXPanel)selectedPanel).y=(((BBXPanel)selectedPanel).y<designModel.screenHeight-2?++((BBXPanel)selectedPanel).y:designModel.screenHeight-2);
			// y grows until screenHeight-2, the same way x is limited by the width.
			updateControls();
			designCanvas.repaint();
			scheduleRefresh();
		}
		else if(ev.getSource().equals(shrinkWidthButton) && selectedPanel instanceof BBXPanel)
		{
			((BBXPanel)selectedPanel).width=(((BBXPanel)selectedPanel).width>10?--((BBXPanel)selectedPanel).width:10);
			// Width shrinks one unit per click down to 10 and the grow branch stops at
			// screenWidth; heights follow the same limits with screenHeight.
			updateControls();
			designCanvas.repaint();
			scheduleRefresh();
		}
		else if(ev.getSource().equals(growWidthButton) && selectedPanel instanceof BBXPanel)
		{
			((BBXPanel)selectedPanel).width=(((BBXPanel)selectedPanel).width<designModel.screenWidth?++((BBXPanel)selectedPanel).width:designModel.screenWidth);
			updateControls();
			designCanvas.repaint();
			scheduleRefresh();
		}
		else if(ev.getSource().equals(shrinkHeightButton) && selectedPanel instanceof BBXPanel)
		{
			((BBXPanel)selectedPanel).height=(((BBXPanel)selectedPanel).height>10?--((BBXPanel)selectedPanel).height:10);
			updateControls();
			designCanvas.repaint();
			scheduleRefresh();
		}
		else if(ev.getSource().equals(growHeightButton) && selectedPanel instanceof BBXPanel)
		{
			((BBXPanel)selectedPanel).height=(((BBXPanel)selectedPanel).height<designModel.screenHeight?++((BBXPanel)selectedPanel).height:designModel.screenHeight);
			updateControls();
			designCanvas.repaint();
			scheduleRefresh();
		}
		else if(ev.getSource().equals(moveSelectedLeftButton))
		{
			// Selected labels take priority and the video box moves only when no label is
			// selected; the other move and size buttons for the selection repeat this pattern.
			List labelItems=designCanvas.getSelectedLabelItems();
			if(labelItems!=null && !labelItems.isEmpty())
			{
				Iterator it=labelItems.iterator();
				while(it.hasNext()) ((BBXLabelEditor)it.next()).moveLeft();
			}
			else
			{
				VideoBoxComponent videoItem=designCanvas.getSelectedVideoItem();
				if(videoItem!=null) videoItem.moveLeft();
			}
		}
		else if(ev.getSource().equals(moveSelectedRightButton))
		{
			List labelItems=designCanvas.getSelectedLabelItems();
			if(labelItems!=null && !labelItems.isEmpty())
			{
				Iterator it=labelItems.iterator();
				while(it.hasNext()) ((BBXLabelEditor)it.next()).moveRight();
			}
			else
			{
				VideoBoxComponent videoItem=designCanvas.getSelectedVideoItem();
				if(videoItem!=null) videoItem.moveRight();
			}
		}
		else if(ev.getSource().equals(moveSelectedDownButton))
		{
			List labelItems=designCanvas.getSelectedLabelItems();
			if(labelItems!=null && !labelItems.isEmpty())
			{
				Iterator it=labelItems.iterator();
				while(it.hasNext()) ((BBXLabelEditor)it.next()).moveDown();
			}
			else
			{
				VideoBoxComponent videoItem=designCanvas.getSelectedVideoItem();
				if(videoItem!=null) videoItem.moveDown();
			}
		}
		else if(ev.getSource().equals(moveSelectedUpButton))
		{
			List labelItems=designCanvas.getSelectedLabelItems();
			if(labelItems!=null && !labelItems.isEmpty())
			{
				Iterator it=labelItems.iterator();
				while(it.hasNext()) ((BBXLabelEditor)it.next()).moveUp();
			}
			else
			{
				VideoBoxComponent videoItem=designCanvas.getSelectedVideoItem();
				if(videoItem!=null) videoItem.moveUp();
			}
		}
		else if(ev.getSource().equals(growSelectedWidthButton))
		{
			List labelItems=designCanvas.getSelectedLabelItems();
			if(labelItems!=null && !labelItems.isEmpty())
			{
				Iterator it=labelItems.iterator();
				while(it.hasNext()) ((BBXLabelEditor)it.next()).growWidth();
			}
			else
			{
				VideoBoxComponent videoItem=designCanvas.getSelectedVideoItem();
				if(videoItem!=null) videoItem.growWidth();
			}
		}
		else if(ev.getSource().equals(shrinkSelectedWidthButton))
		{
			List labelItems=designCanvas.getSelectedLabelItems();
			if(labelItems!=null && !labelItems.isEmpty())
			{
				Iterator it=labelItems.iterator();
				while(it.hasNext()) ((BBXLabelEditor)it.next()).shrinkWidth();
			}
			else
			{
				VideoBoxComponent videoItem=designCanvas.getSelectedVideoItem();
				if(videoItem!=null) videoItem.shrinkWidth();
			}
		}
		else if(ev.getSource().equals(shrinkSelectedHeightButton))
		{
			List labelItems=designCanvas.getSelectedLabelItems();
			if(labelItems!=null && !labelItems.isEmpty())
			{
				Iterator it=labelItems.iterator();
				while(it.hasNext()) ((BBXLabelEditor)it.next()).shrinkHeight();
			}
			else
			{
				VideoBoxComponent videoItem=designCanvas.getSelectedVideoItem();
				if(videoItem!=null) videoItem.shrinkHeight();
			}
		}
		else if(ev.getSource().equals(growSelectedHeightButton))
		{
			List labelItems=designCanvas.getSelectedLabelItems();
			if(labelItems!=null && !labelItems.isEmpty())
			{
				Iterator it=labelItems.iterator();
				while(it.hasNext()) ((BBXLabelEditor)it.next()).growHeight();
			}
			else
			{
				VideoBoxComponent videoItem=designCanvas.getSelectedVideoItem();
				if(videoItem!=null) videoItem.growHeight();
			}
		}
		else if(ev.getSource().equals(alignLeftTopButton))
		{
			// Alignment applies only to selected labels; with none selected nothing happens. The
			// nine align buttons differ only in the horizontal and vertical constants passed.
			List labelItems=designCanvas.getSelectedLabelItems();
			if(labelItems!=null && !labelItems.isEmpty())
			{
				Iterator it=labelItems.iterator();
				while(it.hasNext()) ((BBXLabelEditor)it.next()).setAlignment(SwingConstants.LEFT,SwingConstants.TOP);
			}
		}
		else if(ev.getSource().equals(alignCenterTopButton))
		{
			List labelItems=designCanvas.getSelectedLabelItems();
			if(labelItems!=null && !labelItems.isEmpty())
			{
				Iterator it=labelItems.iterator();
				while(it.hasNext()) ((BBXLabelEditor)it.next()).setAlignment(SwingConstants.CENTER,SwingConstants.TOP);
			}
		}
		else if(ev.getSource().equals(alignRightTopButton))
		{
			List labelItems=designCanvas.getSelectedLabelItems();
			if(labelItems!=null && !labelItems.isEmpty())
			{
				Iterator it=labelItems.iterator();
				while(it.hasNext()) ((BBXLabelEditor)it.next()).setAlignment(SwingConstants.RIGHT,SwingConstants.TOP);
			}
		}
		else if(ev.getSource().equals(alignLeftMiddleButton))
		{
			List labelItems=designCanvas.getSelectedLabelItems();
			if(labelItems!=null && !labelItems.isEmpty())
			{
				Iterator it=labelItems.iterator();
				while(it.hasNext()) ((BBXLabelEditor)it.next()).setAlignment(SwingConstants.LEFT,SwingConstants.CENTER);
			}
		}
		else if(ev.getSource().equals(alignCenterMiddleButton))
		{
			List labelItems=designCanvas.getSelectedLabelItems();
			if(labelItems!=null && !labelItems.isEmpty())
			{
				Iterator it=labelItems.iterator();
				while(it.hasNext()) ((BBXLabelEditor)it.next()).setAlignment(SwingConstants.CENTER,SwingConstants.CENTER);
			}
		}
		else if(ev.getSource().equals(alignRightMiddleButton))
		{
			List labelItems=designCanvas.getSelectedLabelItems();
			if(labelItems!=null && !labelItems.isEmpty())
			{
				Iterator it=labelItems.iterator();
				while(it.hasNext()) ((BBXLabelEditor)it.next()).setAlignment(SwingConstants.RIGHT,SwingConstants.CENTER);
			}
		}
		else if(ev.getSource().equals(alignLeftBottomButton))
		{
			List labelItems=designCanvas.getSelectedLabelItems();
			if(labelItems!=null && !labelItems.isEmpty())
			{
				Iterator it=labelItems.iterator();
				while(it.hasNext()) ((BBXLabelEditor)it.next()).setAlignment(SwingConstants.LEFT,SwingConstants.BOTTOM);
			}
		}
		else if(ev.getSource().equals(alignCenterBottomButton))
		{
			List labelItems=designCanvas.getSelectedLabelItems();
			if(labelItems!=null && !labelItems.isEmpty())
			{
				Iterator it=labelItems.iterator();
				while(it.hasNext()) ((BBXLabelEditor)it.next()).setAlignment(SwingConstants.CENTER,SwingConstants.BOTTOM);
			}
		}
		else if(ev.getSource().equals(alignRightBottomButton))
		{
			List labelItems=designCanvas.getSelectedLabelItems();
			if(labelItems!=null && !labelItems.isEmpty())
			{
				Iterator it=labelItems.iterator();
				while(it.hasNext()) ((BBXLabelEditor)it.next()).setAlignment(SwingConstants.RIGHT,SwingConstants.BOTTOM);
			}
		}
		else if(ev.getSource().equals(addLabelButton) || ev.getActionCommand().equals(ACTION_BXLABEL_ADD))
		{
			// Reached from the add button and the popup item. A selected label serves as template:
			// its copy gets a new id and is offset by 1 in x and y, so (20,5) becomes (21,6).
			// Nothing enters the model here; the label is added when the dialog sends
			// ACTION_BXLABEL_CHANGE back to this method.
			BBXLabel bxLabel=null;
			BBXLabelEditor labelItem=designCanvas.getFirstSelectedLabelItem();
			if(labelItem!=null)
			{
				// A data label is turned into a plain BBXLabel, so this button yields an ordinary
				// label in both cases.
				if(labelItem.getLabel() instanceof BBXLabelData)
				{
					bxLabel=new BBXLabel(labelItem.getLabel().clone());
				}
				else
				{
					bxLabel=labelItem.getLabel().clone();
				}
				// The current time in milliseconds gives a positive id, which on the back panel
				// places the label among bxLabels rather than the tickers.
				bxLabel.id=System.currentTimeMillis();
				bxLabel.x++;
				bxLabel.y++;
			}
			else
			{
				bxLabel=new BBXLabel(System.currentTimeMillis(),0,0,10,10,"BX",8,Color.WHITE.getRGB(),SwingConstants.LEFT,0,false,false,false,"");
			}
			(new LabelDialogBase(this,bxLabel,this)).showDialog(UIManager.mainFrame,null,UIManager.getStrings().get(1300),false,null);
		}
		else if(ev.getSource().equals(duplicateLabelButton))
		{
			// Builds a data label the same way the add branch builds a plain one. The button is
			// disabled for the back panel, and the result goes into the selected panel's
			// bxLabelsData when ACTION_BXLABELDATA_CHANGE comes back.
			BBXLabelData bxLabelData=null;
			BBXLabelEditor labelItem=designCanvas.getFirstSelectedLabelItem();
			if(labelItem!=null)
			{
				if(labelItem.getLabel() instanceof BBXLabelData)
				{
					bxLabelData=((BBXLabelData)labelItem.getLabel()).clone();
				}
				else
				{
					bxLabelData=new BBXLabelData(labelItem.getLabel());
				}
				bxLabelData.id=System.currentTimeMillis();
				bxLabelData.x++;
				bxLabelData.y++;
			}
			else
			{
				bxLabelData=new BBXLabelData(System.currentTimeMillis(),0,0,10,10,"BX",8,Color.WHITE.getRGB(),
						SwingConstants.LEFT,0,false,false,false,"","",0,0);
			}
			(new LabelDataDialogBase(this,bxLabelData,this)).showDialog(UIManager.mainFrame,null,UIManager.getStrings().get(1300),false,null);
		}
		else if(ev.getSource().equals(addTickerButton))
		{
			// Ticker ids are the negated time, -T for time T, and that sign is what later places
			// the label in bxLabelsTickers instead of bxLabels.
			BBXLabel bxLabel=null;
			BBXLabelEditor labelItem=designCanvas.getFirstSelectedLabelItem();
			if(labelItem!=null)
			{
				bxLabel=labelItem.getLabel().clone();
				bxLabel.id=-System.currentTimeMillis();
				bxLabel.x++;
				bxLabel.y++;
			}
			else
			{
				bxLabel=new BBXLabel(-System.currentTimeMillis(),0,0,10,10,"BX",8,Color.WHITE.getRGB(),SwingConstants.LEFT,0,false,false,false,"");
			}
			(new LabelDialogBase(this,bxLabel,this)).showDialog(UIManager.mainFrame,null,UIManager.getStrings().get(1300),false,null);
		}
		else if(ev.getSource().equals(addVideoButton))
		{
			// Opens the video dialog only while the back panel is selected and has no video yet;
			// the video is stored when ACTION_BXVIDEO_CHANGE comes back.
			if(selectedPanel instanceof BBXPanelBack && ((BBXPanelBack)selectedPanel).bxVideo==null)
				(new VideoSettingsDialog(this,new BBXVideo(0,0,50,50,50,50,0,0,false),this)).showDialog(UIManager.mainFrame,null,UIManager.getStrings().get(1945),false,null);
		}
		else if(ev.getActionCommand().equals(ACTION_BXLABEL_EDIT))
		{
			// The label to edit comes from the event source when it is a BBXLabel or a label
			// editor, as with the Enter key in dispatchKeyEvent; for menu items and other sources
			// it falls back to the first selected label on the canvas.
			BBXLabel bxLabel=null;
			if(ev.getSource()!=null)
			{
				if(ev.getSource() instanceof BBXLabel)
				{
					bxLabel=(BBXLabel)ev.getSource();
				}
				else if(ev.getSource() instanceof BBXLabelEditor)
				{
					bxLabel=((BBXLabelEditor)ev.getSource()).getLabel();
				}
			}
			if(bxLabel==null)
			{
				BBXLabelEditor labelItem;
				if((labelItem=designCanvas.getFirstSelectedLabelItem())!=null)
				{
					bxLabel=labelItem.getLabel();
				}
			}
			if(bxLabel!=null)
			{
				// Data labels get their own dialog, which reports back with
				// ACTION_BXLABELDATA_CHANGE instead of ACTION_BXLABEL_CHANGE.
				if(bxLabel instanceof BBXLabelData)
				{
					(new LabelDataDialogBase(this,(BBXLabelData)bxLabel,this)).showDialog(UIManager.mainFrame,null,UIManager.getStrings().get(1301),false,null);
				}
				else
				{
					(new LabelDialogBase(this,bxLabel,this)).showDialog(UIManager.mainFrame,null,UIManager.getStrings().get(1301),false,null);
				}
			}
		}
		else if(ev.getActionCommand().equals(ACTION_BXLABEL_REMOVE))
		{
			// Removal needs a non-empty selection and a Yes in the confirmation dialog.
			List labelItems=designCanvas.getSelectedLabelItems();
			if(labelItems!=null && !labelItems.isEmpty() && GOptionPane.showDialogConfirmYesNo(UIManager.mainFrame,UIManager.getStrings().get(1303))==JOptionPane.YES_OPTION)
				removeLabels(labelItems);
		}
		else if(ev.getActionCommand().equals(ACTION_BXVIDEO_REMOVE))
		{
			// Clears the video straight on the model's back panel, whichever panel is selected.
			designModel.panelBack.bxVideo=null;
			scheduleRefresh();
		}
		else if((ev.getSource() instanceof LabelDialogBase) && ev.getActionCommand().equals("ACTION_BXLABEL_CHANGE"))
		{
			// Callback from the label dialog: the lists are created on first use, and the indexOf
			// test keeps an edited label that is already present from being added twice.
			BBXLabel bxLabel=((LabelDialogBase)ev.getSource()).getLabel();
			if(selectedPanel!=null)
			{
				if(selectedPanel instanceof BBXPanel)
				{
					if(((BBXPanel)selectedPanel).bxLabels==null) ((BBXPanel)selectedPanel).bxLabels=new ArrayList();
					if(((BBXPanel)selectedPanel).bxLabels.indexOf(bxLabel)==-1) ((BBXPanel)selectedPanel).bxLabels.add(bxLabel);
				}
				else if(selectedPanel instanceof BBXPanelBack)
				{
					if(((BBXPanelBack)selectedPanel).bxLabels==null) ((BBXPanelBack)selectedPanel).bxLabels=new ArrayList();
					if(((BBXPanelBack)selectedPanel).bxLabelsTickers==null) ((BBXPanelBack)selectedPanel).bxLabelsTickers=new ArrayList();
					// positive ids go to the labels, all others to the tickers
					if(bxLabel.id>0)
					{
						if(((BBXPanelBack)selectedPanel).bxLabels.indexOf(bxLabel)==-1) ((BBXPanelBack)selectedPanel).bxLabels.add(bxLabel);
					}
					else
					{
						if(((BBXPanelBack)selectedPanel).bxLabelsTickers.indexOf(bxLabel)==-1) ((BBXPanelBack)selectedPanel).bxLabelsTickers.add(bxLabel);
					}
				}
			}
			// The table and canvas are then rebuilt so the new label has an editor that
			// selectLabel can find, and the dialog is closed.
			labelTable.getModel().fireTableDataChanged();
			designCanvas.refreshItems();
			designCanvas.selectLabel(bxLabel);
			((LabelDialogBase)ev.getSource()).hideDialog();
			scheduleRefresh();
		}
		else if((ev.getSource() instanceof VideoSettingsDialog) && ev.getActionCommand().equals("ACTION_BXVIDEO_CHANGE"))
		{
			// Callback from the video dialog: stores the video on the back panel, closes the
			// dialog and rebuilds the canvas items.
			designModel.panelBack.bxVideo=((VideoSettingsDialog)ev.getSource()).getVideo();
			((VideoSettingsDialog)ev.getSource()).hideDialog();
			designCanvas.refreshItems();
			scheduleRefresh();
		}
		else if((ev.getSource() instanceof LabelDataDialogBase) && ev.getActionCommand().equals("ACTION_BXLABELDATA_CHANGE"))
		{
			// Callback from the data label dialog; selectedPanel is cast to BBXPanel without an
			// instanceof test, so an ordinary panel is expected to be selected.
			BBXLabelData bxLabelData=((LabelDataDialogBase)ev.getSource()).getLabelData();
			if(selectedPanel!=null)
			{
				if(((BBXPanel)selectedPanel).bxLabelsData==null) ((BBXPanel)selectedPanel).bxLabelsData=new ArrayList();
				if(((BBXPanel)selectedPanel).bxLabelsData.indexOf(bxLabelData)==-1) ((BBXPanel)selectedPanel).bxLabelsData.add(bxLabelData);
			}
			labelTable.getModel().fireTableDataChanged();
			designCanvas.refreshItems();
			designCanvas.selectLabel(bxLabelData);
			((LabelDataDialogBase)ev.getSource()).hideDialog();
			scheduleRefresh();
		}
	}
	
	/**
	 * Asks the model whether the panel at panelIndex may be edited; any index outside 0 to 4
	 * counts as not editable.
	 */
	public boolean isPanelEnabled()
	{
		switch(panelIndex)
		{
		case 0: return designModel.isPanel1Editable();
		case 1: return designModel.isPanel2Editable();
		case 2: return designModel.isPanel3Editable();
		case 3: return designModel.isPanel4Editable();
		case 4: return designModel.isPanelBackEditable();
		default: return false;
		}
	}
	
	/**
	 * Sums the overlaps of the back panel's video and of each of its tickers; the plain labels and
	 * the ordinary panels only act as obstacles inside the counting methods. Gives 0 when there is
	 * no back panel.
	 */
	public int countAllOverlaps()
	{
		int r=0;
		BBXPanelBack panelBack=designModel.panelBack;
		if(panelBack!=null)
		{
			if(panelBack.bxVideo!=null) r+=countVideoOverlaps(panelBack.bxVideo);
			if(panelBack.bxLabelsTickers!=null && !panelBack.bxLabelsTickers.isEmpty())
			{
				Iterator it=panelBack.bxLabelsTickers.iterator();
				while(it.hasNext()) r+=countLabelOverlaps((BBXLabel)it.next());
			}
		}	
		return r;
	}
	
	/**
	 * A null video editor counts as no overlap.
	 */
	public int countVideoOverlaps(VideoBoxComponent videoItem)
	{
		return (videoItem!=null?countVideoOverlaps(videoItem.getVideo()):0);
	}
	
	/**
	 * Counts what the video rectangle intersects. The four ordinary panels add at most 1 together,
	 * since each check needs r still at 0; back panel labels and tickers then add 1 each. A video
	 * crossing panel1, panel3 and two tickers gives 1 + 2 = 3. designModel.panelBack must not be
	 * null here.
	 */
	public int countVideoOverlaps(BBXVideo video)
	{
		if(video==null) return 0;
		int r=0;
		// Rectangle.intersects is false when either rectangle has zero or negative width or
		// height, so an item with no size never counts.
		Rectangle thisRect=new Rectangle(video.x,video.y,video.width,video.height);
		if(r==0 && designModel.panel1!=null)
		{
			BBXPanel panel=designModel.panel1; Rectangle panelRect=new Rectangle(panel.x,panel.y,panel.width,panel.height);
			if(panelRect.intersects(thisRect)) r++;
		}
		if(r==0 && designModel.panel2!=null)
		{
			BBXPanel panel=designModel.panel2; Rectangle panelRect=new Rectangle(panel.x,panel.y,panel.width,panel.height);
			if(panelRect.intersects(thisRect)) r++;
		}
		if(r==0 && designModel.panel3!=null)
		{
			BBXPanel panel=designModel.panel3; Rectangle panelRect=new Rectangle(panel.x,panel.y,panel.width,panel.height);
			if(panelRect.intersects(thisRect)) r++;
		}
		if(r==0 && designModel.panel4!=null)
		{
			BBXPanel panel=designModel.panel4; Rectangle panelRect=new Rectangle(panel.x,panel.y,panel.width,panel.height);
			if(panelRect.intersects(thisRect)) r++;
		}
		BBXPanelBack panelBack=designModel.panelBack;
		if(panelBack.bxVideo!=null)
		{
			// an empty rectangle, so this check never counts
			Rectangle panelRect=new Rectangle();
			if(panelRect.intersects(thisRect)) r++;
		}
		// Each back panel label and each ticker intersecting the video adds 1.
		if(panelBack.bxLabels!=null && !panelBack.bxLabels.isEmpty())
		{
			Iterator it=panelBack.bxLabels.iterator();
			while(it.hasNext())
			{
				BBXLabel panelLabel=(BBXLabel)it.next(); Rectangle panelRect=new Rectangle(panelLabel.x,panelLabel.y,panelLabel.width,panelLabel.height);
				if(panelRect.intersects(thisRect)) r++;
			}
		}
		if(panelBack.bxLabelsTickers!=null && !panelBack.bxLabelsTickers.isEmpty())
		{
			Iterator it=panelBack.bxLabelsTickers.iterator();
			while(it.hasNext())
			{
				BBXLabel panelLabel=(BBXLabel)it.next(); Rectangle panelRect=new Rectangle(panelLabel.x,panelLabel.y,panelLabel.width,panelLabel.height);
				if(panelRect.intersects(thisRect)) r++;
			}
		}
		return r;
	}
	
	/**
	 * Labels whose editor reports no z-order use are never counted.
	 */
	public int countLabelOverlaps(BBXLabelEditor labelItem)
	{
		return (labelItem!=null && labelItem.usesZOrder()?countLabelOverlaps(labelItem.getLabel()):0);
	}
	
	/**
	 * Same counting as for the video, plus 1 when the back panel's video intersects the label. A
	 * ticker with the same id as the label is skipped, so a ticker does not count itself: for a
	 * ticker with one other ticker over it the ticker loop adds only 1.
	 */
	public int countLabelOverlaps(BBXLabel bxLabel)
	{
		if(bxLabel==null) return 0;
		int r=0;
		Rectangle thisRect=new Rectangle(bxLabel.x,bxLabel.y,bxLabel.width,bxLabel.height);
		if(r==0 && designModel.panel1!=null)
		{
			BBXPanel panel=designModel.panel1; Rectangle panelRect=new Rectangle(panel.x,panel.y,panel.width,panel.height);
			if(panelRect.intersects(thisRect)) r++;
		}
		if(r==0 && designModel.panel2!=null)
		{
			BBXPanel panel=designModel.panel2; Rectangle panelRect=new Rectangle(panel.x,panel.y,panel.width,panel.height);
			if(panelRect.intersects(thisRect)) r++;
		}
		if(r==0 && designModel.panel3!=null)
		{
			BBXPanel panel=designModel.panel3; Rectangle panelRect=new Rectangle(panel.x,panel.y,panel.width,panel.height);
			if(panelRect.intersects(thisRect)) r++;
		}
		if(r==0 && designModel.panel4!=null)
		{
			BBXPanel panel=designModel.panel4; Rectangle panelRect=new Rectangle(panel.x,panel.y,panel.width,panel.height);
			if(panelRect.intersects(thisRect)) r++;
		}
		BBXPanelBack panelBack=designModel.panelBack;
		if(panelBack.bxVideo!=null)
		{
			BBXVideo panelVideo=panelBack.bxVideo; Rectangle panelRect=new Rectangle(panelVideo.x,panelVideo.y,panelVideo.width,panelVideo.height);
			if(panelRect.intersects(thisRect)) r++;
		}
		if(panelBack.bxLabels!=null && !panelBack.bxLabels.isEmpty())
		{
			Iterator it=panelBack.bxLabels.iterator();
			while(it.hasNext())
			{
				BBXLabel panelLabel=(BBXLabel)it.next(); Rectangle panelRect=new Rectangle(panelLabel.x,panelLabel.y,panelLabel.width,panelLabel.height);
				if(panelRect.intersects(thisRect)) r++;
			}
		}
		if(panelBack.bxLabelsTickers!=null && !panelBack.bxLabelsTickers.isEmpty())
		{
			Iterator it=panelBack.bxLabelsTickers.iterator();
			while(it.hasNext())
			{
				BBXLabel panelLabel=(BBXLabel)it.next();
				// Skipping goes by id, not by reference, so a clone carrying the same id is
				// treated as the same ticker.
				if(panelLabel.id==bxLabel.id) continue;
				Rectangle panelRect=new Rectangle(panelLabel.x,panelLabel.y,panelLabel.width,panelLabel.height);
				if(panelRect.intersects(thisRect)) r++;
			}
		}
		return r;
	}
	
	/**
	 * Recomputes all overlaps on every call and shows the hint only when the total is above 0.
	 */
	final void updateHintVisibility()
	{
		hintLabel.setVisible(countAllOverlaps()>0);
	}
	
	/**
	 * Syncs the panel controls with selectedPanel. Visibility options and the panel move and size
	 * buttons are disabled for the back panel; the move and size buttons also need an editable
	 * panel and a positive model type.
	 */
	private void updateControls()
	{
		showPanelCheckBox.setEnabled(!(selectedPanel instanceof BBXPanelBack));
		showWithoutDataCheckBox.setEnabled(!(selectedPanel instanceof BBXPanelBack));
		timeoutCounter.setEnabled(!(selectedPanel instanceof BBXPanelBack));
		moveLeftButton.setEnabled(isPanelEnabled() && designModel.type>0 && !(selectedPanel instanceof BBXPanelBack));
		moveRightButton.setEnabled(isPanelEnabled() && designModel.type>0 && !(selectedPanel instanceof BBXPanelBack));
		moveUpButton.setEnabled(isPanelEnabled() && designModel.type>0 && !(selectedPanel instanceof BBXPanelBack));
		moveDownButton.setEnabled(isPanelEnabled() && designModel.type>0 && !(selectedPanel instanceof BBXPanelBack));
		shrinkWidthButton.setEnabled(isPanelEnabled() && designModel.type>0 && !(selectedPanel instanceof BBXPanelBack));
		growWidthButton.setEnabled(isPanelEnabled() && designModel.type>0 && !(selectedPanel instanceof BBXPanelBack));
		shrinkHeightButton.setEnabled(isPanelEnabled() && designModel.type>0 && !(selectedPanel instanceof BBXPanelBack));
		growHeightButton.setEnabled(isPanelEnabled() && designModel.type>0 && !(selectedPanel instanceof BBXPanelBack));
		if(selectedPanel instanceof BBXPanel)
		{
			switch(panelIndex)
			{
			// Loads the stored options of the chosen ordinary panel; the inverted checkbox matches
			// the inversion in actionPerformed.
			case 0: showPanelCheckBox.setSelected(designModel.panel1Show); showWithoutDataCheckBox.setSelected(!designModel.panel1ShowWithoutData); timeoutCounter.setValue(designModel.panel1ShowTimeout); break;
			case 1: showPanelCheckBox.setSelected(designModel.panel2Show); showWithoutDataCheckBox.setSelected(!designModel.panel2ShowWithoutData); timeoutCounter.setValue(designModel.panel2ShowTimeout); break;
			case 2: showPanelCheckBox.setSelected(designModel.panel3Show); showWithoutDataCheckBox.setSelected(!designModel.panel3ShowWithoutData); timeoutCounter.setValue(designModel.panel3ShowTimeout); break;
			case 3: showPanelCheckBox.setSelected(designModel.panel4Show); showWithoutDataCheckBox.setSelected(!designModel.panel4ShowWithoutData); timeoutCounter.setValue(designModel.panel4ShowTimeout); break;
			}
			positionLabel.setText(String.format(UIManager.getStrings().get(1305),
				String.valueOf(((BBXPanel)selectedPanel).x),String.valueOf(((BBXPanel)selectedPanel).y)));
			sizeLabel.setText(String.format(UIManager.getStrings().get(1306),
				String.valueOf(((BBXPanel)selectedPanel).width),String.valueOf(((BBXPanel)selectedPanel).height)));
		}
		else if(selectedPanel instanceof BBXPanelBack)
		{
			// The back panel covers the whole screen, so it is shown at 0,0 with the screen size,
			// and only its ticker speed is loaded.
			speedCounter.setValue(((BBXPanelBack)selectedPanel).speedTickers);
			positionLabel.setText(String.format(UIManager.getStrings().get(1305),"0","0"));
			sizeLabel.setText(String.format(UIManager.getStrings().get(1306),
				String.valueOf(designModel.screenWidth),String.valueOf(designModel.screenHeight)));
		}
	}
	
	public ExtendedController getDesignModel()
	{
		return designModel;
	}
	
	public Object getSelectedPanel()
	{
		return selectedPanel;
	}

	/**
	 * The labels in the order the table model lists them; the selection handler in propertyChange
	 * uses it to find a label's row index.
	 */
	public List getLabelList()
	{
		return ((LabelTableModel)labelTable.getModel()).getLabelList();
	}

	/**
	 * Each editor is taken off the canvas and its label removed from both lists of the selected
	 * panel; List.remove on a list that lacks the label changes nothing, so the code need not know
	 * which list holds it.
	 */
	private void removeLabels(List labelItems)
	{
		if(labelItems==null || labelItems.isEmpty()) return;
		Iterator it=labelItems.iterator();
		while(it.hasNext())
		{
			BBXLabelEditor labelItem=(BBXLabelEditor)it.next();
			designCanvas.remove(labelItem);
			if(selectedPanel!=null)
			{
				if(selectedPanel instanceof BBXPanel)
				{
					if(((BBXPanel)selectedPanel).bxLabels!=null) ((BBXPanel)selectedPanel).bxLabels.remove(labelItem.getLabel());
					if(((BBXPanel)selectedPanel).bxLabelsData!=null) ((BBXPanel)selectedPanel).bxLabelsData.remove(labelItem.getLabel());
				}
				else if(selectedPanel instanceof BBXPanelBack)
				{
					if(((BBXPanelBack)selectedPanel).bxLabels!=null) ((BBXPanelBack)selectedPanel).bxLabels.remove(labelItem.getLabel());
					if(((BBXPanelBack)selectedPanel).bxLabelsTickers!=null) ((BBXPanelBack)selectedPanel).bxLabelsTickers.remove(labelItem.getLabel());
				}
			}
		}
		designCanvas.repaint();
		scheduleRefresh();
	}
	
	/**
	 * The first call creates the ReloadThread with 200; later calls only reset its timer, so
	 * several edits in a row share one thread instead of starting one each.
	 */
	final void scheduleRefresh()
	{
		if(refreshTimer==null) refreshTimer=new ReloadThread(this,200); else refreshTimer.resetTimer();
	}
	
	/**
	 * Handles events from the canvas and its label and video editors. Geometry changes only
	 * schedule a refresh, a selection syncs the table, and the PROP_ACTION events are canvas
	 * commands, refused with a warning while the panel is not editable.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent ev)
	{
		if(((ev.getSource() instanceof BBXLabelEditor) || (ev.getSource() instanceof LayoutEditor)) && 
				(ev.getPropertyName().equals("PROP_CHANGE_BXLABEL_BOUNDS") || ev.getPropertyName().equals("PROP_CHANGE_BXLABEL_SIZE") ||
					ev.getPropertyName().equals("PROP_CHANGE_BXLABEL_DRAGGED") || ev.getPropertyName().equals("PROP_CHANGE_BXLABEL_ALIGN")))
		{
			scheduleRefresh();
		}
		else if(((ev.getSource() instanceof VideoBoxComponent) || (ev.getSource() instanceof LayoutEditor)) && 
				(ev.getPropertyName().equals("PROP_CHANGE_BXVIDEO_BOUNDS") || ev.getPropertyName().equals("PROP_CHANGE_BXVIDEO_SIZE") || ev.getPropertyName().equals("PROP_CHANGE_BXVIDEO_DRAGGED")))
		{
			scheduleRefresh();
		}
		else if(ev.getSource() instanceof LayoutEditor)
		{
			if(ev.getPropertyName().equals("PROP_SELECT_BXLABEL"))
			{
				// The selected label arrives as the event's old value; when it is not a BBXLabel
				// the table is just repainted.
				BBXLabel labelItem=((ev.getOldValue()!=null && ev.getOldValue() instanceof BBXLabel)?(BBXLabel)ev.getOldValue():null);
				if(labelItem!=null)
				{
					int labelIndex=getLabelList().indexOf(labelItem);
					Rectangle labelRect=labelTable.getCellRect(labelIndex,0,true);
					// Builds a rectangle as high as the viewport and centred on the row, so
					// scrollRectToVisible centres the row. A row at y=200 with height 20 and a
					// viewport 100 high gives y=210, then height 100 and y=160, covering 160 to
					// 260 around the row's middle at 210.
					labelRect.y+=labelRect.height/2; labelRect.height=tableScrollPane.getViewport().getVisibleRect().height; labelRect.y-=labelRect.height/2;
					labelTable.scrollRectToVisible(labelRect);
					labelTable.setRowSelectionInterval(labelIndex,labelIndex);
				}
				labelTable.repaint();
			}
			else if(ev.getPropertyName().equals("PROP_ACTION_ADD_BXLABEL") || ev.getPropertyName().equals("PROP_ACTION_PASTE_BXLABEL") || 
					ev.getPropertyName().equals("PROP_ACTION_EDIT_BXLABEL") || ev.getPropertyName().equals("PROP_ACTION_REMOVE_BXLABEL") ||
					ev.getPropertyName().equals("PROP_ACTION_EDIT_BXVIDEO") || ev.getPropertyName().equals("PROP_ACTION_REMOVE_BXVIDEO"))
			{
				if(!isPanelEnabled())
				{
					GOptionPane.showDialogWarningOK(UIManager.mainFrame,UIManager.getStrings().get(1934));
					return;
				}
				// Pasting more than one copied label adds the clones straight to the model without
				// a dialog; a single paste goes through the dialog in the next branch.
				if(selectedPanel!=null && ev.getPropertyName().equals("PROP_ACTION_PASTE_BXLABEL") && designCanvas.getCopiedLabels().size()>1)
				{
					List bxLabels=new ArrayList();
					for(int i=0;i<designCanvas.getCopiedLabels().size();i++)
					{
						// Each clone goes into the list matching its kind: data or plain labels on
						// an ordinary panel, and on the back panel plain labels or tickers by the
						// sign of the copied id. A clone equal to an entry already in that list is
						// offset by 1 in x and y.
						BBXLabel bxLabel=((BBXLabelEditor)designCanvas.getCopiedLabels().get(i)).getLabel().clone();
						if(bxLabel!=null)
						{
							bxLabels.add(bxLabel);
							if(selectedPanel instanceof BBXPanel)
							{
								if(bxLabel instanceof BBXLabelData)
								{
									if(((BBXPanel)selectedPanel).bxLabelsData==null) ((BBXPanel)selectedPanel).bxLabelsData=new ArrayList();
									if(((BBXPanel)selectedPanel).bxLabelsData.indexOf(bxLabel)!=-1)
									{
										bxLabel.x++;
										bxLabel.y++;
									}
									((BBXPanel)selectedPanel).bxLabelsData.add((BBXLabelData)bxLabel);
								}
								else
								{
									if(((BBXPanel)selectedPanel).bxLabels==null) ((BBXPanel)selectedPanel).bxLabels=new ArrayList();
									if(((BBXPanel)selectedPanel).bxLabels.indexOf(bxLabel)!=-1)
									{
										bxLabel.x++;
										bxLabel.y++;
									}
									((BBXPanel)selectedPanel).bxLabels.add(bxLabel);
								}
								// New ids are the time plus the loop index, so labels pasted in
								// one batch stay distinct: at time T three labels get T, T+1 and
								// T+2.
								bxLabel.id=System.currentTimeMillis()+i;
							}
							else if(selectedPanel instanceof BBXPanelBack)
							{
								if(((BBXPanelBack)selectedPanel).bxLabels==null) ((BBXPanelBack)selectedPanel).bxLabels=new ArrayList();
								if(((BBXPanelBack)selectedPanel).bxLabelsTickers==null) ((BBXPanelBack)selectedPanel).bxLabelsTickers=new ArrayList();
								if(bxLabel.id>0)
								{
									if(((BBXPanelBack)selectedPanel).bxLabels.indexOf(bxLabel)!=-1)
									{
										bxLabel.x++;
										bxLabel.y++;
									}
									((BBXPanelBack)selectedPanel).bxLabels.add(bxLabel);
									// On the back panel the sign of the old id picks the list
									// before the id is replaced; tickers get -T-i so they stay
									// negative.
									bxLabel.id=System.currentTimeMillis()+i;
								}
								else
								{
									if(((BBXPanelBack)selectedPanel).bxLabelsTickers.indexOf(bxLabel)!=-1)
									{
										bxLabel.x++;
										bxLabel.y++;
									}
									((BBXPanelBack)selectedPanel).bxLabelsTickers.add(bxLabel);
									bxLabel.id=-System.currentTimeMillis()-i;
								}
							}
						}
					}
					labelTable.getModel().fireTableDataChanged();
					designCanvas.refreshItems();
					Iterator it=bxLabels.iterator();
					while(it.hasNext())
					{
						BBXLabel bxLabel=(BBXLabel)it.next();
						BBXLabelEditor labelItem;
						// Pasted labels are selected and moved to z-order 0, which is painted
						// last, so they show above the rest; a canvas with a single child needs no
						// reordering.
						if((labelItem=designCanvas.findLabelItem(bxLabel))!=null)
						{
							labelItem.setSelected(true);
							if(designCanvas.getComponentCount()>1) designCanvas.setComponentZOrder(labelItem,0);
						}
					}
					// The copy buffer is emptied after the batch has been added.
					designCanvas.getCopiedLabels().clear();
					scheduleRefresh();
				}
				else if(ev.getPropertyName().equals("PROP_ACTION_ADD_BXLABEL") || ev.getPropertyName().equals("PROP_ACTION_PASTE_BXLABEL"))
				{
					// Single add or paste: a given editor is cloned, as a data label only when an
					// ordinary panel is selected, and offset by 1 if the clone equals a label
					// already in the table; without an editor an empty default label is proposed.
					// Its id is then set to the positive current time before the dialog opens.
					BBXLabel bxLabel=null;
					if(ev.getOldValue() instanceof BBXLabelEditor)
					{
						if(((BBXLabelEditor)ev.getOldValue()).getLabel() instanceof BBXLabelData && (selectedPanel instanceof BBXPanel))
						{
							bxLabel=((BBXLabelData)((BBXLabelEditor)ev.getOldValue()).getLabel()).clone();
						}
						else
						{
							bxLabel=((BBXLabelEditor)ev.getOldValue()).getLabel().clone();
						}
						if(((LabelTableModel)labelTable.getModel()).getLabelList().indexOf(bxLabel)!=-1)
						{
							bxLabel.x++;
							bxLabel.y++;
						}
					}
					else
					{
						bxLabel=new BBXLabel(System.currentTimeMillis(),0,0,10,10,"",8,Color.WHITE.getRGB(),SwingConstants.LEFT,0,false,false,false,"");
					}
					bxLabel.id=System.currentTimeMillis();
					if(bxLabel instanceof BBXLabelData)
					{
						(new LabelDataDialogBase(this,(BBXLabelData)bxLabel,this)).showDialog(UIManager.mainFrame,null,UIManager.getStrings().get(1300),false,null);
					}
					else
					{
						(new LabelDialogBase(this,bxLabel,this)).showDialog(UIManager.mainFrame,null,UIManager.getStrings().get(1300),false,null);
					}
					// After a single paste the copy buffer is cleared once the dialog has been
					// opened.
					if(ev.getPropertyName().equals("PROP_ACTION_PASTE_BXLABEL")) designCanvas.getCopiedLabels().clear();
				}
				else if(ev.getPropertyName().equals("PROP_ACTION_EDIT_BXLABEL"))
				{
					if(ev.getOldValue() instanceof BBXLabelEditor)
					{
						if(((BBXLabelEditor)ev.getOldValue()).getLabel() instanceof BBXLabelData)
						{
							(new LabelDataDialogBase(this,(BBXLabelData)((BBXLabelEditor)ev.getOldValue()).getLabel(),this)).showDialog(UIManager.mainFrame,null,UIManager.getStrings().get(1301),false,null);
						}
						else
						{
							(new LabelDialogBase(this,((BBXLabelEditor)ev.getOldValue()).getLabel(),this)).showDialog(UIManager.mainFrame,null,UIManager.getStrings().get(1301),false,null);
						}
					}
				}
				else if(ev.getPropertyName().equals("PROP_ACTION_EDIT_BXVIDEO"))
				{
					// Edit opens the video dialog on the existing video; with no video it does
					// nothing.
					if(designModel.panelBack.bxVideo!=null)
						(new VideoSettingsDialog(this,designModel.panelBack.bxVideo,this)).showDialog(UIManager.mainFrame,null,UIManager.getStrings().get(1948),false,null);
				}
				else if(ev.getPropertyName().equals("PROP_ACTION_REMOVE_BXLABEL"))
				{
					List labelItems=designCanvas.getSelectedLabelItems();
					if(labelItems!=null && !labelItems.isEmpty() && GOptionPane.showDialogConfirmYesNo(UIManager.mainFrame,UIManager.getStrings().get(1303))==JOptionPane.YES_OPTION)
						removeLabels(labelItems);
				}
				else if(ev.getPropertyName().equals("PROP_ACTION_REMOVE_BXVIDEO"))
				{
					// Removing the video needs a video to be present and a Yes in the confirmation
					// dialog.
					if(designModel.panelBack.bxVideo!=null && GOptionPane.showDialogConfirmYesNo(UIManager.mainFrame,UIManager.getStrings().get(1949))==JOptionPane.YES_OPTION)
					{
						designModel.panelBack.bxVideo=null;
						// Re-runs the panelSelector branch with a synthetic event so the add video
						// button is enabled again and the table and canvas are rebuilt.
						actionPerformed(new ActionEvent(panelSelector,0,""));
						scheduleRefresh();
					}
				}
			}
		}
	}
	
	/**
	 * Key handler for the designer: it acts only on key release, only when no table cell editor is
	 * active and no GDialog is open, and always returns false so the event still reaches its
	 * normal target.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent ev)
	{
		if(ev.getID()==KeyEvent.KEY_RELEASED && labelTable.getCellEditor()==null)
		{
			if(!GDialog.DIALOGS_LIST.isEmpty()) return false;
			switch(ev.getKeyCode())
			{
			// Escape clears the canvas selection.
			case KeyEvent.VK_ESCAPE: designCanvas.selectLabel(null); return false;
			case KeyEvent.VK_ENTER:
			case KeyEvent.VK_DELETE:
				// Enter and Delete act on the first selected label by sending actionPerformed the
				// same commands as edit and remove; with no selection they do nothing.
				if(designCanvas.getFirstSelectedLabelItem()!=null)
				{
					switch(ev.getKeyCode())
					{
					case KeyEvent.VK_ENTER: actionPerformed(new ActionEvent(designCanvas.getFirstSelectedLabelItem(),0,ACTION_BXLABEL_EDIT)); break;
					case KeyEvent.VK_DELETE: actionPerformed(new ActionEvent(designCanvas.getFirstSelectedLabelItem(),0,ACTION_BXLABEL_REMOVE)); break;
					}
				}
				return false;
			case KeyEvent.VK_LEFT:
			case KeyEvent.VK_RIGHT:
			case KeyEvent.VK_UP:
			case KeyEvent.VK_DOWN:
				// Arrows follow the same priority as the move buttons: selected labels first, else
				// the video box, else the selected ordinary panel, the last only while the canvas
				// has focus.
				if(!isPanelEnabled())
				{
					GOptionPane.showDialogWarningOK(UIManager.mainFrame,UIManager.getStrings().get(1934));
					return false;
				}
				List labelItems=designCanvas.getSelectedLabelItems();
				VideoBoxComponent videoItem=designCanvas.getSelectedVideoItem();
				switch(ev.getKeyCode())
				{
				case KeyEvent.VK_LEFT:
					if(!labelItems.isEmpty())
					{
						Iterator it=labelItems.iterator();
						while(it.hasNext()) ((BBXLabelEditor)it.next()).moveLeft();
					}
					else if(videoItem!=null)
					{
						videoItem.moveLeft();
					}
					else if(selectedPanel instanceof BBXPanel && designCanvas.isFocusOwner())
					{
						// Reuses the panel move branch by sending an event from moveLeftButton;
						// the other arrows do the same with their own buttons.
						actionPerformed(new ActionEvent(moveLeftButton,0,""));
					}
					break;
				case KeyEvent.VK_RIGHT:
					if(!labelItems.isEmpty())
					{
						Iterator it=labelItems.iterator();
						while(it.hasNext()) ((BBXLabelEditor)it.next()).moveRight();
					}
					else if(videoItem!=null)
					{
						videoItem.moveRight();
					}
					else if(selectedPanel instanceof BBXPanel && designCanvas.isFocusOwner())
					{
						actionPerformed(new ActionEvent(moveRightButton,0,""));
					}
					break;
				case KeyEvent.VK_UP:
					if(!labelItems.isEmpty())
					{
						Iterator it=labelItems.iterator();
						while(it.hasNext()) ((BBXLabelEditor)it.next()).moveUp();
					}
					else if(videoItem!=null)
					{
						videoItem.moveUp();
					}
					else if(selectedPanel instanceof BBXPanel && designCanvas.isFocusOwner())
					{
						actionPerformed(new ActionEvent(moveUpButton,0,""));
					}
					break;
				case KeyEvent.VK_DOWN:
					if(!labelItems.isEmpty())
					{
						Iterator it=labelItems.iterator();
						while(it.hasNext()) ((BBXLabelEditor)it.next()).moveDown();
					}
					else if(videoItem!=null)
					{
						videoItem.moveDown();
					}
					else if(selectedPanel instanceof BBXPanel && designCanvas.isFocusOwner())
					{
						actionPerformed(new ActionEvent(moveDownButton,0,""));
					}
					break;
				}
				return false;
			}
		}
		return false;
	}

	/**
	 * Scrolling repaints the whole canvas panel, so the overlays stacked above the scroll pane are
	 * redrawn over the new content.
	 */
	@Override
	public void adjustmentValueChanged(AdjustmentEvent ev)
	{
		if(ev.getSource().equals(canvasScrollPane.getHorizontalScrollBar()) || ev.getSource().equals(canvasScrollPane.getVerticalScrollBar()))
			canvasPanel.repaint();
	}

	/**
	 * Only resizing matters here; hidden, moved and shown events are ignored.
	 */
	@Override
	public void componentHidden(ComponentEvent ev)
	{
	}

	@Override
	public void componentMoved(ComponentEvent ev)
	{
	}

	/**
	 * Moving the split divider resizes the canvas scroll pane, so the divider location is saved to
	 * the settings on every resize of that pane.
	 */
	@Override
	public void componentResized(ComponentEvent ev)
	{
		if(ev.getSource().equals(canvasScrollPane))
		{
			UIManager.settings.put("BXControllerDesignerPanelSplitPaneDividerLocation",splitPane.getDividerLocation());
		}
	}
	
	@Override
	public void componentShown(ComponentEvent ev)
	{
	}
}
