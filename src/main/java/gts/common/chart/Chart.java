/*
 * Builds a chart from a model as a GridBag grid of axis labels, X and Y rulers, a zoomable view,
 * scroll bars, zoom arrow buttons and a centre button. Mouse presses, releases and wheel turns on
 * the bars and buttons become zoom or centre calls on the view. The view's location and size
 * events move and resize the rulers and reset the bars, and moving a bar moves the view's content
 * back, with the chart detaching itself from the other side while it updates so the two do not
 * feed each other. An ArrowRepeatThread started in the constructor repeats held zoom presses until
 * destroy stops it. Painting goes through an off-screen buffer, and getImgData renders the chart
 * to PNG bytes.
 */
package gts.common.chart;

import gts.client.swing.GArrowButton;
import gts.client.swing.GComponent;
import gts.client.swing.GLabel;
import gts.client.swing.GScrollBar;
import gts.client.swing.GVerticalLabelUI;
import gts.common.CommonUtils;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.ByteArrayOutputStream;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Main class. This class is in charge of creating and positioning X rule, Y
 * rule, X axis label, Y axis label, view, etc.
 */
public class Chart extends GComponent implements MouseListener,
		MouseWheelListener, PropertyChangeListener, ChangeListener {

	/**
	 * Ascending tick steps in data units; YTickPanel.computeScale takes the first step whose ticks
	 * land far enough apart on screen.
	 */
	public static final double[] zoomLevels = new double[] { .1, .2, .5, 1.0,
			2.0, 5.0, 10.0, 25.0, 50.0, 100.0, 200.0, 500.0, 1000.0, 2000.0,
			5000.0, 10000.0, };

	/**
	 * Read once when the class loads, so charts keep these look-and-feel values even if the
	 * defaults change later.
	 */
	private static Border chartBorder;
	private static Color chartBackground;

	private static Font rulerFont;
	private static Color rulerForeground;
	private static Color rulerColor;

	private static Font viewFont;
	private static Color viewForeground;
	private static Color viewColor;

	static {
		chartBorder = UIManager.getBorder("Chart2D.border");
		chartBackground = UIManager.getColor("Chart2D.background");

		rulerFont =UIManager.getFont("Chart2D.ruleFont");
		rulerForeground =UIManager.getColor("Chart2D.ruleForeground");
		rulerColor = UIManager.getColor("Chart2D.ruleColor");

		viewFont =UIManager.getFont("Chart2D.viewFont");
		viewForeground = UIManager.getColor("Chart2D.viewForeground");
		viewColor = UIManager.getColor("Chart2D.viewColor");
	}

	public ChartModel					chartModel;

	protected JLabel						xLabel, yLabel;
	private ChartScrollBar				xBar, yBar;
	/**
	 * Package-private so ArrowRepeatThread can match the pressed source against these four
	 * buttons.
	 */
	GArrowButton xPlusBtn;
	GArrowButton xMinusBtn;
	GArrowButton yPlusBtn;
	GArrowButton yMinusBtn;
	private GArrowButton xyCenterBtn;

	protected AxisPanel			xRule;
	protected AxisRulerY				yRule;
	protected ZoomPanel				view;

	/**
	 * Volatile because the repeat thread polls it as its keep-running flag while destroy clears it
	 * from another thread.
	 */
	volatile ArrowRepeatThread	repeatThread;

	private ActionListener				actionListener;

	public Chart(ChartModel chartdata, ActionListener listener) {
		this.chartModel = chartdata;
		this.actionListener = listener;
		// chartModel and actionListener are assigned before the superclass constructor runs.
		super(new GridBagLayout(), false);

		setBorder(chartBorder);
		setBackground(chartBackground);

		// The steps run in order: components must exist before they are laid out, the repeat
		// thread compares against the buttons created here, and centered needs the finished view.
		chartModel.setView(this);
		createComponents();
		layoutComponents();
		initializeComponents();
		if (repeatThread == null) {
			repeatThread = new ArrowRepeatThread(this);
			repeatThread.start();
		}
		centered();
	}

	protected void createComponents() {
		super.createComponents();
		initChartLabels();
		initChartXRule();
		initChartYRule();
		initChartView();
		// The chart listens to the view so the rulers and scroll bars follow content moves and
		// resizes; see propertyChange.
		view.addPropertyChangeListener(this);

		xBar = new ChartScrollBar(this, SwingConstants.HORIZONTAL);
		xBar.setBlockIncrement(1);
		// Bars start with an empty range; initXYBars fills in the real range once the view reports
		// a content location or size.
		xBar.setValues(0, 0, 0, 0);
		xBar.addMouseListener(this);
		xBar.addMouseWheelListener(this);
		// Listening on the bar model rather than the bar makes stateChanged fire for every value
		// change, dragging included.
		xBar.getModel().addChangeListener(this);

		yBar = new ChartScrollBar(this, SwingConstants.VERTICAL);
		yBar.setValues(0, 0, 0, 0);
		yBar.setBlockIncrement(1);
		yBar.addMouseListener(this);
		yBar.addMouseWheelListener(this);
		yBar.getModel().addChangeListener(this);

		// Mouse listeners, not action listeners, drive these buttons so that press and release can
		// be handled apart for hold-to-repeat; 101 and 102 are passed through as the arrow
		// direction.
		xPlusBtn = new XPlusButton(this, 101);
		xPlusBtn.addMouseListener(this);
		xMinusBtn = new XMinusButton(this, 102);
		xMinusBtn.addMouseListener(this);
		yPlusBtn = new YPlusButton(this, 101);
		yPlusBtn.addMouseListener(this);
		yMinusBtn = new YMinusButton(this, 102);
		yMinusBtn.addMouseListener(this);
		xyCenterBtn = new XYCenterButton(this, 0);
		xyCenterBtn.addMouseListener(this);
	}

	protected void layoutComponents() {
		super.layoutComponents();

		// Resulting grid: row 0 holds the X bar over view column 2 and the two X buttons and the
		// centre button in columns 3 to 5. Rows 1 to 3 hold the Y label, the Y ruler and the view,
		// which is three columns by three rows, with the Y buttons and Y bar in column 5. Below
		// them come the X ruler and the X label.
		GridBagConstraints gridBag = new GridBagConstraints();

		gridBag.gridx = 2;
		gridBag.gridy = 0;
		gridBag.weightx = 1.0;
		gridBag.insets = new Insets(0, 0, 0, 0);
		gridBag.fill = GridBagConstraints.HORIZONTAL;
		gridBag.anchor = GridBagConstraints.CENTER;
		add(xBar, gridBag);

		gridBag.gridx++;
		gridBag.weightx = 0;
		gridBag.fill = GridBagConstraints.NONE;
		add(xPlusBtn, gridBag);
		gridBag.gridx++;
		add(xMinusBtn, gridBag);
		
		gridBag.gridx++;
		add(xyCenterBtn, gridBag);

		gridBag.gridx = 0;
		gridBag.gridy++;
		// gridheight 3 carries over to the Y label, the Y ruler and the view, so all three span
		// the rows of the Y buttons and bar.
		gridBag.gridheight = 3;
		gridBag.weighty = 1.0;
		gridBag.fill = GridBagConstraints.VERTICAL;
		gridBag.insets = new Insets(10, 10, 10, 0);
		add(yLabel, gridBag);
		gridBag.gridx++;
		gridBag.insets = new Insets(0, 0, 0, 0);
		add(yRule, gridBag);
		gridBag.gridx++;
		gridBag.gridwidth = 3;
		gridBag.weightx = 1.0;
		gridBag.fill = GridBagConstraints.BOTH;
		// Overridable so a subclass can place or wrap the view; it receives the constraints for
		// the three-by-three view cell.
		layoutChartView(gridBag);

		// Skips past the view's three columns to column 5 for the Y buttons and bar.
		gridBag.gridx += 3;
		gridBag.gridwidth = 1;
		gridBag.gridheight = 1;
		gridBag.weightx = 0.0;
		gridBag.weighty = 0.0;
		gridBag.fill = GridBagConstraints.NONE;
		add(yMinusBtn, gridBag);
		gridBag.gridy++;
		add(yPlusBtn, gridBag);
		gridBag.gridy++;
		gridBag.weighty = 1.0;
		gridBag.fill = GridBagConstraints.VERTICAL;
		add(yBar, gridBag);

		gridBag.gridx = 2;
		gridBag.gridy++;
		gridBag.gridwidth = 3;
		gridBag.weightx = 1.0;
		gridBag.weighty = 0;
		gridBag.fill = GridBagConstraints.HORIZONTAL;
		add(xRule, gridBag);

		gridBag.gridy++;
		gridBag.insets = new Insets(0, 10, 10, 10);
		add(xLabel, gridBag);

	}

	protected void layoutChartView(GridBagConstraints gridBag) {
		add(view, gridBag);
	}

	protected void initChartLabels() {
		// Both labels start empty until setTextXLabel or setTextYLabel is called; the Y label gets
		// a vertical label UI.
		xLabel = GLabel.newInstance("", gts.common.UIManager.getFontDelta(1, Font.BOLD),
				Color.BLACK, SwingConstants.CENTER);
		xLabel.setVerticalAlignment(JLabel.CENTER);

		yLabel = GLabel.newInstance("", gts.common.UIManager.getFontDelta(1, Font.BOLD),
				Color.BLACK, SwingConstants.CENTER);
		yLabel.setVerticalAlignment(JLabel.CENTER);
		yLabel.setUI(new GVerticalLabelUI(false));
	}

	/**
	 * Factory hook so a subclass can supply its own X ruler; initChartXRule styles whatever it
	 * returns.
	 */
	protected AxisPanel instanceChartXRule() {
		return new AxisPanel(chartModel);
	}

	protected void initChartXRule() {
		xRule = instanceChartXRule();
		xRule.setForeground(rulerForeground);
		xRule.setAxisColor(rulerColor);
		xRule.setFont(rulerFont);
		// The fixed size becomes the preferred and minimum size, so GridBag keeps the ruler at 20
		// pixels high while its width follows the horizontal weight.
		xRule.setSize(new Dimension(20, 20));
		xRule.setPreferredSize(xRule.getSize());
		xRule.setMinimumSize(xRule.getSize());
	}

	protected AxisRulerY instanceChartYRule() {
		return new AxisRulerY(chartModel);
	}

	protected void initChartYRule() {
		yRule = instanceChartYRule();
		yRule.setForeground(rulerForeground);
		yRule.setRulerColor(rulerColor);
		yRule.setFont(rulerFont);
		// 60 pixels gives room for the right-aligned tick labels YTickPanel draws left of its tick
		// marks.
		yRule.setSize(new Dimension(60, 60));
		yRule.setPreferredSize(yRule.getSize());
		yRule.setMinimumSize(yRule.getSize());
	}

	protected ZoomPanel instanceChartView() {
		return new ZoomPanel(this);
	}

	protected void initChartView() {
		view = instanceChartView();
		view.setForeground(viewForeground);
		view.setContentColor(viewColor);
		view.setFont(viewFont);
		view.addMouseListener(this);
	}


	/**
	 * @return the chartModel
	 */
	public ChartModel getChartModel() {
		return chartModel;
	}

	/**
	 * Returns the text of the X axis label.
	 * 
	 * @return The text of the X axis label.
	 */
	public String getTextXLabel() {
		return xLabel.getText();
	}

	/**
	 * Sets the text of the X axis label.
	 * 
	 * @param label
	 *            String
	 */
	public void setTextXLabel(String label) {
		xLabel.setText(label);
	}

	/**
	 * Returns the text of the Y axis label.
	 * 
	 * @return The text of the Y axis label.
	 */
	public String getTextYLabel() {
		return yLabel.getText();
	}

	/**
	 * Sets the text of the Y axis label.
	 * 
	 * @param label
	 *            String
	 */
	public void setTextYLabel(String label) {
		yLabel.setText(label);
	}

	/**
	 * @return the xRule
	 */
	public AxisPanel getXRule() {
		return xRule;
	}

	/**
	 * @return the yRule
	 */
	public AxisRulerY getYRule() {
		return yRule;
	}

	/**
	 * @return the xLabel
	 */
	public JLabel getXLabel() {
		return xLabel;
	}

	/**
	 * @return the yLabel
	 */
	public JLabel getYLabel() {
		return yLabel;
	}

	/**
	 * @return the xBar
	 */
	public GScrollBar getXBar() {
		return xBar;
	}

	/**
	 * @return the xMinusBtn
	 */
	public GArrowButton getXMinusBtn() {
		return xMinusBtn;
	}

	/**
	 * @return the xPlusBtn
	 */
	public GArrowButton getXPlusBtn() {
		return xPlusBtn;
	}

	/**
	 * @return the xyCenterBtn
	 */
	public GArrowButton getXYCenterBtn() {
		return xyCenterBtn;
	}

	/**
	 * @return the yBar
	 */
	public GScrollBar getYBar() {
		return yBar;
	}

	/**
	 * @return the yMinusBtn
	 */
	public GArrowButton getYMinusBtn() {
		return yMinusBtn;
	}

	/**
	 * @return the yPlusBtn
	 */
	public GArrowButton getYPlusBtn() {
		return yPlusBtn;
	}

	/**
	 * @return the view
	 */
	public ZoomPanel getView() {
		return view;
	}

	/**
	 * Implementation of the PropertyChangeListener.
	 * 
	 * @param e
	 *            PropertyChangeEvent
	 */
	public void propertyChange(PropertyChangeEvent e) {
		// Only the view's events are handled, and after handling each one is fired again from the
		// chart with the same name and values, so listeners on the chart, RepaintWaiter among
		// them, hear about view changes.
		if (e.getSource().equals(view)) {
			switch (e.getPropertyName()) {
			case "PROP_CHANGED_PANE_LOCATION":
				Point loc = view.getContent().getLocation();
				// The rulers are shifted by the content's offset so their ticks stay lined up with
				// the scrolled content.
				xRule.getAxis().setLocation(loc.x, 0);
				yRule.getRuler().setLocation(0, loc.y);
				initXYBars();
				if (getParent() != null && xRule.isVisible()) {
					// Repaints the X ruler's row from the chart's left edge to the parent's right
					// edge; e.g. x=50, width=300, parent width 400 gives width 400 at x=0.
					Rectangle bounds = xRule.getBounds();
					bounds.width += bounds.x
							+ (getParent().getWidth() - bounds.x - bounds.width);
					bounds.x = 0;
					repaint(bounds.x, bounds.y,
							bounds.width, bounds.height);
				}
				// Does the same for the Y ruler's column, from the top to the parent's bottom
				// edge, since AxisRulerY paints beyond its own bounds.
				if (getParent() != null && yRule.isVisible()) {
					Rectangle bounds = yRule.getBounds();
					bounds.height += bounds.y
							+ (getParent().getHeight() - bounds.y - bounds.height);
					bounds.y = 0;
					repaint(bounds.x,
							bounds.y, bounds.width, bounds.height);
				}
				break;
			case "PROP_CHANGED_PANE_SIZE":
				// The rulers take the content's full width or height so ticks exist along the
				// whole content, not just its visible part.
				xRule.getAxis().setSize(view.getContent().getWidth(),
						xRule.getHeight());
				yRule.getRuler().setSize(yRule.getWidth(),
						view.getContent().getHeight());
				initXYBars();
				if (getParent() != null && xRule.isVisible()) {
					Rectangle bounds = xRule.getBounds();
					bounds.width += bounds.x
							+ (getParent().getWidth() - bounds.x - bounds.width);
					bounds.x = 0;
					repaint(bounds.x, bounds.y,
							bounds.width, bounds.height);
				}
				if (getParent() != null && yRule.isVisible()) {
					Rectangle bounds = yRule.getBounds();
					bounds.height += bounds.y
							+ (getParent().getHeight() - bounds.y - bounds.height);
					bounds.y = 0;
					repaint(bounds.x,
							bounds.y, bounds.width, bounds.height);
				}
				break;
			case "PROP_MOUSE_CLICK_5":
				// The event is passed on to the listener given to the constructor, with the same
				// command string.
				actionListener.actionPerformed(new ActionEvent(this, 0, "PROP_MOUSE_CLICK_5"));
				break;
			default:
				break;
			}
			firePropertyChange(e.getPropertyName(), e.getOldValue(), e.getNewValue());
		}

	}

	public void mouseClicked(MouseEvent e) {

	}

	public void mouseEntered(MouseEvent e) {
		// Focus follows the mouse, so key input goes to the bar or view under the pointer.
		if (e.getSource().equals(xBar)) {
			xBar.requestFocusInWindow();
		} else if (e.getSource().equals(yBar)) {
			yBar.requestFocusInWindow();
		} else if (e.getSource().equals(view)) {
			view.requestFocusInWindow();
		}
	}

	public void mouseExited(MouseEvent e) {

	}

	public void mousePressed(MouseEvent e) {

		// Only the four zoom buttons start a repeat; press applies one zoom step at once.
		if (e.getSource().equals(xPlusBtn) || e.getSource().equals(xMinusBtn)
				|| e.getSource().equals(yPlusBtn)
				|| e.getSource().equals(yMinusBtn)) {
			repeatThread.press(e.getSource());
		}
	}

	public void mouseReleased(MouseEvent e) {

		// Releasing a zoom button stops the repeat; the centre button acts on release rather than
		// on press or click.
		if (e.getSource().equals(xPlusBtn) || e.getSource().equals(xMinusBtn)
				|| e.getSource().equals(yPlusBtn)
				|| e.getSource().equals(yMinusBtn)) {
			repeatThread.release();
		}else if (e.getSource().equals(xyCenterBtn)) {
			centered();
		}
	}

	public void mouseWheelMoved(MouseWheelEvent e) {
		// A positive unit count zooms out along the bar's axis, and a zero or negative count zooms
		// in; wheel turns over other components are not handled here.
		if (e.getUnitsToScroll() > 0) {
			if (e.getSource().equals(xBar)) {
				zoomOutX();
			} else if (e.getSource().equals(yBar)) {
				zoomOutY();
			}

		} else {
			if (e.getSource().equals(xBar)) {
				zoomInX();
			} else if (e.getSource().equals(yBar)) {
				zoomInY();
			}
		}
	}

	/**
	 * Sets each bar to the content's visible rectangle within 0 to the content size; e.g. content
	 * 1000 wide showing x=200, width=300 gives value 200, extent 300, maximum 1000. The chart is
	 * detached from each model while the values are set, so stateChanged does not move the content
	 * in response.
	 */
	private void initXYBars() {
		if (view.getContent() != null) {
			Rectangle bounds = view.getContent().getVisibleRect();
			xBar.getModel().removeChangeListener(this);
			xBar.setValues(bounds.x, bounds.width, 0, view.getContent()
					.getWidth());
			xBar.getModel().addChangeListener(this);
			yBar.getModel().removeChangeListener(this);
			yBar.setValues(bounds.y, bounds.height, 0, view.getContent()
					.getHeight());
			yBar.getModel().addChangeListener(this);
		}

	}

	public void zoomInX() {
		view.zoomInX();
	}

	public void zoomInY() {
		view.zoomInY();
	}

	public void zoomInXY() {
		view.zoomInXY();
	}

	public void zoomOutX() {
		view.zoomOutX();
	}

	public void zoomOutY() {
		view.zoomOutY();
	}

	public void zoomOutXY() {
		view.zoomOutXY();
	}

	public void centered() {
		view.centered();
	}

	public void stateChanged(ChangeEvent e) {
		if (e.getSource().equals(xBar.getModel())) {
			if (view.getContent() != null) {
				// The view listener is removed while the content moves, so the chart's
				// propertyChange does not run for this move and reset the bars; the chart fires
				// the location event itself instead.
				view.removePropertyChangeListener(this);
				Point p = view.getContent().getLocation();
				// A bar value v places the content at -v, so scrolling right moves the content
				// left; the other coordinate is kept.
				p.x = -xBar.getValue();
				view.getContent().setLocation(p);
				firePropertyChange("PROP_CHANGED_PANE_LOCATION", null, p);
				view.addPropertyChangeListener(this);
			}
		} else if (e.getSource().equals(yBar.getModel())) {
			if (view.getContent() != null) {
				view.removePropertyChangeListener(this);
				Point p = view.getContent().getLocation();
				p.y = -yBar.getValue();
				view.getContent().setLocation(p);
				firePropertyChange("PROP_CHANGED_PANE_LOCATION", null, p);
				view.addPropertyChangeListener(this);
			}
		}
	}

	/**
	 * Paints the whole chart into a new ARGB image at its current size, flushing the image held
	 * before; BufferedImage throws IllegalArgumentException when the width or height is zero.
	 */
	public BufferedImage getBufferImage() {
		if(bufferImage!=null){
			bufferImage.flush();
		}
		bufferImage = 
				new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = bufferImage.createGraphics();
		g.setRenderingHints(RenderingHints);
		paint(g);
		g.dispose();
		return bufferImage;
	}
	
	private void layoutComponent(Component c) {
		// Lays out this component and every descendant, parents before children, under the AWT
		// tree lock, so a chart resized off-screen has child bounds before it is painted.
		synchronized (c.getTreeLock()) {
			c.doLayout();
			if (c instanceof Container) {
				for (Component child : ((Container) c).getComponents()) {
					layoutComponent(child);
				}
			}
		}
	}
	
	public Object getImgData(){
		return getImgData(null);
	}
	/**
	 * Returns a two-element array of PNG bytes and the image height scaled to a width of 784.25
	 * and rounded to two places, e.g. 313.7 for a 1000 by 400 image. Both are null if no image is
	 * made. With a size given, the chart is resized, laid out and centred before it is captured.
	 */
	public Object getImgData(Dimension rect){
		try{
			byte[] data = null;
			Double dimRatio = null;
			if(rect!=null){
				// The counter and RepaintWaiter form the settling timer below: each chart property
				// change resets it to 1000, and each 100 ms sleep takes 100 off, so the loop needs
				// ten quiet sleeps in a row.
				AtomicInteger counter = new AtomicInteger(1000);
				RepaintWaiter waiter = 
						new RepaintWaiter(this, counter);
				// Resizing and laying out come before centering so that centered works against the
				// requested size.
				setSize(rect);
				layoutComponent(this);
				addPropertyChangeListener(waiter);
				centered();
				// wait until no property change has arrived for about a second
				while(counter.get()>0){
					counter.getAndAdd(-100);
					try {
						Thread.sleep(100);
					} catch (InterruptedException ex) {
					}
				}
				removePropertyChangeListener(waiter);
			}
			BufferedImage image = getBufferImage();
			if(image!=null){
				ByteArrayOutputStream imageAr = 
								new ByteArrayOutputStream();
				ImageIO.write(image, "png",  imageAr);
				dimRatio = CommonUtils.roundTo(784.25 * (double)image.getHeight() / (double)image.getWidth(), 2);
				data = imageAr.toByteArray();
				resetBufferImage();
			}
			
			return new Object[]{data, dimRatio};	
		}catch(Throwable t){
			// Any failure, including checked ones from ImageIO, is rethrown as it is, without
			// being wrapped or declared.
			throw sneakyThrow(t);
		}
	}

	/**
	 * Rethrows any throwable without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		throw (T) t;
	}
	
	public void destroy() {
		// The field is cleared before the interrupt so that the repeat loop, which checks it on
		// every pass, stops even if the interrupt arrives outside a sleep.
		ArrowRepeatThread t = repeatThread;
		repeatThread = null;
		if (t != null && t.isAlive()) {
			t.interrupt();
		}
		super.destroy();
	}

	/**
	 * JComponent.paint's own call to paintBorder lands here and draws nothing; paint draws the
	 * border explicitly after the children, so the border sits on top of them.
	 */
	protected void paintBorder(Graphics g) {
	}
	
	/**
	 * Owned by this Chart and reallocated whenever its size changes.
	 */
	private BufferedImage paintBuffer;

	public void paint(Graphics g) {
		// The buffer is reused while the size stays the same and replaced only on a resize; a zero
		// or negative size paints nothing.
		if (paintBuffer == null
				|| paintBuffer.getWidth() != getWidth()
				|| paintBuffer.getHeight() != getHeight()) {
			if (getWidth() <= 0 || getHeight() <= 0) {
				return;
			}
			if (paintBuffer != null) {
				paintBuffer.flush();
			}
			paintBuffer = new BufferedImage(getWidth(), getHeight(),
					BufferedImage.TYPE_INT_ARGB);
		}
		Graphics2D g2D = paintBuffer.createGraphics();
		g2D.setRenderingHints(RenderingHints);
		Composite oldComposite = g2D.getComposite();
		// The buffer is cleared to transparent, so earlier frames do not show through.
		g2D.setComposite(AlphaComposite.Clear);
		g2D.fillRect(0, 0, getWidth(), getHeight());
		g2D.setComposite(oldComposite);
		// Using the caller's clip limits buffer painting to the region Swing asked for; the rest
		// of the cleared buffer stays transparent when it is drawn.
		g2D.setClip(g.getClip());
		super.paint(g2D);
		super.paintBorder(g2D);
		g2D.dispose();
		g.drawImage(paintBuffer, 0, 0, null);
	}
}
