/*
 * Integer spinner: a right-aligned label shows the value plus an optional suffix, with up and down
 * arrow buttons stacked at its right. The buttons, and the mouse wheel over the label, move the
 * value by step and wrap past either end. Each such move re-renders the label through
 * initializeLabel and sends ACTION_COUNTER_CHANGE to the single registered listener. setValue and
 * setMax change the value silently. Painting goes through one offscreen image that every instance
 * shares.
 */
package gts.client.swing;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;

public class GCounter extends GComponent implements ActionListener, MouseListener, MouseWheelListener {

	public final static String ACTION_COUNTER_CHANGE = "ACTION_COUNTER_CHANGE";

	/**
	 * Look-and-feel defaults are read once, when the class loads. Any that are missing stay null
	 * and are skipped or replaced with fixed fallbacks in initialize.
	 */
	private static Border Border = UIManager.getBorder("GCounter.border");
	private static Font Font = UIManager.getFont("GCounter.font");
	private static Color Background = UIManager.getColor("GCounter.background");
	private static Color Foreground = UIManager.getColor("GCounter.foreground");
	private static Insets Insets = UIManager.getInsets("GCounter.padding");
	private static Dimension Size = UIManager.getDimension("GCounter.ArrowButtonSize");

	private int min;
	private int max;
	private int value;
	private int step;
	private String suf;
	private ActionListener actionListener;
	private GArrowButton upBtn;
	private GArrowButton downBtn;
	private JLabel label;

	/**
	 * Static, so all counters reuse and resize the same buffer.
	 */
	private static BufferedImage BufferImage;


	public GCounter(int min, int max, int value) {
		this(min, max, 1, value, null);
	}

	public GCounter(int min, int max, int value, String suf) {
		this(min, max, 1, value, suf, null);
	}

	public GCounter(int min, int max, int value, final ActionListener actionListener) {
		this(min, max, 1, value, actionListener);
	}

	public GCounter(int min, int max, int value, String suf, final ActionListener actionListener) {
		this(min, max, 1, value, suf, actionListener);
	}

	public GCounter(int min, int max, int step, int value, final ActionListener actionListener) {

		// With no suffix given, an empty string is used, which initializeLabel treats like null.
		this(min, max, step, value, "", actionListener);
	}

	public GCounter(int min, int max, int step, int value, String suf, final ActionListener actionListener) {

		super(new GridBagLayout());

		this.min = min;
		this.max = max;
		this.step = step;
		this.value = value;
		this.suf = suf;
		this.actionListener = actionListener;

		initialize();
	}

	private void initialize() {

		setCursor(Cursor.getDefaultCursor());

		if (Border != null) {
			setBorder(Border);
		}

		if (Font != null) {
			setFont(Font);
		}

		if (Background != null) {
			setBackground(Background);
		}

		if (Foreground != null) {
			setForeground(Foreground);
		}

		Insets insets = null;
		if (Insets != null) {
			insets = Insets;
		} else {
			insets = new Insets(1, 1, 1, 1);
		}

		Dimension size = null;
		if (Size != null) {
			size = Size;
		} else {
			size = new Dimension(8, 7);
		}

		// The label must exist before initializeLabel runs. The earlier setFont and setForeground
		// calls also reach initializeLabel, but its null check skips them.
		label = GLabel.newInstance("", getFont(), getForeground(), SwingConstants.RIGHT);
		initializeLabel();

		upBtn = new GArrowButton(SwingConstants.NORTH, BorderFactory.createEmptyBorder(), size);
		upBtn.addActionListener(this);

		downBtn = new GArrowButton(SwingConstants.SOUTH, BorderFactory.createEmptyBorder(), size);
		downBtn.addActionListener(this);

		GridBagConstraints c;

		setLayout(new GridBagLayout());

		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		// The label spans both rows and takes all extra width. Its right inset is a fixed 2
		// pixels, whatever the padding default says.
		c.gridheight = 2;

		c.weightx = 1;
		c.fill = GridBagConstraints.BOTH;
		c.insets = new Insets(insets.top, insets.left, insets.bottom, 2);

		add(label, c);

		c.gridx++;
		c.gridheight = 1;
		c.weightx = 0;
		c.fill = GridBagConstraints.NONE;
		c.insets = new Insets(insets.top, 0, 0, insets.right);
		// The up button sits at the bottom of the top row and the down button at the top of the
		// bottom row, so the two meet in the middle.
		c.anchor = GridBagConstraints.SOUTH;

		add(upBtn, c);

		c.gridy++;
		c.insets = new Insets(0, 0, insets.bottom, insets.right);
		c.anchor = GridBagConstraints.NORTH;

		add(downBtn, c);

		label.addMouseListener(this);
		label.addMouseWheelListener(this);
	}

	public ActionListener getActionListener() {
		return actionListener;
	}

	public void setActionListener(ActionListener actionListener) {
		this.actionListener = actionListener;
	}

	@Override
	public void setFont(Font font) {
		super.setFont(font);
		initializeLabel();
	}

	@Override
	public void setToolTipText(String text) {
		super.setToolTipText(text);
		label.setToolTipText(text);
	}

	/**
	 * Wrapping jumps to the opposite bound instead of carrying the remainder. For example, with
	 * min 0, max 10, step 3 and value 9, up gives 12, which is over 10, so the value becomes 0.
	 * From value 1, down gives -2, so the value becomes 10. The listener is notified after the
	 * label is updated.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {

		if (e.getSource().equals(upBtn)) {

			value += step;
			if (value > max) {
				value = min;
			}
			initializeLabel();

			if (actionListener != null)
				actionListener.actionPerformed(new ActionEvent(this, 0, ACTION_COUNTER_CHANGE));

		} else if (e.getSource().equals(downBtn)) {

			value -= step;
			if (value < min) {
				value = max;
			}
			initializeLabel();

			if (actionListener != null)
				actionListener.actionPerformed(new ActionEvent(this, 0, ACTION_COUNTER_CHANGE));
		}
	}

	private void initializeLabel() {
		if (label != null) {
			label.setFont(getFont());
			label.setForeground(getForeground());
			label.setText(String.valueOf(value) + (suf != null && !suf.isEmpty() ? suf : ""));
		}
	}

	public void setHorizontalTextAlignment(int value) {

		label.setHorizontalAlignment(value);
		label.setHorizontalTextPosition(value);
	}

	@Override
	public void setForeground(Color color) {
		super.setForeground(color);
		initializeLabel();
	}

	public int getValue() {
		return value;
	}

	/**
	 * Clamps into [min, max] and never fires the listener. For example, with min 0 and max 10,
	 * setValue(15) stores 10.
	 */
	public void setValue(int value) {

		this.value = value;

		if (this.value < min) {
			this.value = min;
		} else if (this.value > max) {
			this.value = max;
		}

		initializeLabel();
	}

	public int getMin() {
		return min;
	}

	/**
	 * Only stores the bound; the current value is left as it is even if it is now below min.
	 */
	public void setMin(int min) {
		this.min = min;
	}

	public int getMax() {
		return max;
	}

	public void setMax(int max) {
		this.max = max;

		// Lowering max pulls the value down to it, again without notifying the listener.
		if (value > max) {
			value = max;
			initializeLabel();
		}
	}


	@Override
	public void mouseClicked(MouseEvent e) {

	}

	@Override
	public void mouseEntered(MouseEvent e) {
		// Hovering over the label moves focus to the counter.
		requestFocus();
	}

	@Override
	public void mouseExited(MouseEvent e) {

	}

	@Override
	public void mousePressed(MouseEvent e) {

	}

	@Override
	public void mouseReleased(MouseEvent e) {

	}

	@Override
	public void mouseWheelMoved(MouseWheelEvent e) {
		if (isEnabled()) {

			// A positive unit count decrements; zero or a negative count increments. Both
			// directions use the same wrapping as the arrow buttons.
			if (e.getUnitsToScroll() > 0) {

				value -= step;
				if (value < min) {
					value = max;
				}

			} else {

				value += step;
				if (value > max) {
					value = min;
				}
			}

			initializeLabel();

			if (actionListener != null)
				actionListener.actionPerformed(new ActionEvent(this, 0, ACTION_COUNTER_CHANGE));

			repaint();
		}

		// The event is consumed even when the counter is disabled, so the wheel never reaches an
		// enclosing component.
		e.consume();
	}

	protected int correctHeight(int height) {

		// getInt yields 0 when the key is absent, and then no minimum applies.
		int minHeight = UIManager.getInt("GCounter.minHeight");

		if (minHeight > 0 && height < minHeight) {
			height = minHeight;
		}

		return height;
	}

	@Override
	public Dimension getMinimumSize() {

		Dimension size = super.getMinimumSize();
		size.height = correctHeight(size.height);

		return size;
	}

	@Override
	public Dimension getPreferredSize() {

		Dimension size = super.getPreferredSize();
		size.height = correctHeight(size.height);

		return size;
	}





	/**
	 * The normal paint chain would draw the border before the children. paint instead draws it
	 * afterwards, on top of them, in the offscreen image.
	 */
	@Override
	protected void paintBorder(Graphics g) {
		// ignore that border painting
	}

	@Override
	public void paint(Graphics g) {

		// The shared buffer is reallocated whenever its size differs from this counter's size. If
		// the component has zero width or height, nothing is painted at all.
		if (BufferImage == null || BufferImage.getWidth() != getWidth() || BufferImage.getHeight() != getHeight()) {

			if (getWidth() <= 0 || getHeight() <= 0) {
				return;
			} else {

				if (BufferImage != null) {
					BufferImage.flush();
				}

				BufferImage = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);
			}
		}

		Graphics2D g2D = BufferImage.createGraphics();

		g2D.setRenderingHints(RenderingHints);

		Composite composite = g2D.getComposite();
		// Clears the reused buffer to fully transparent pixels, then restores the previous
		// composite so later drawing blends normally.
		g2D.setComposite(AlphaComposite.Clear);
		g2D.fillRect(0, 0, getWidth(), getHeight());
		g2D.setComposite(composite);

		// Copies the caller's clip so only the requested area is repainted into the buffer.
		g2D.setClip(g.getClip());

		super.paint(g2D);

		super.paintBorder(g2D);

		g2D.dispose();

		g.drawImage(BufferImage, 0, 0, null);
	}
}
