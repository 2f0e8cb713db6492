/*
 * Draws a small Swing button showing one of several vector glyphs (arrows, double arrows, plus,
 * minus, three dots, a cross or a rounded square) and fires its action on a click and repeatedly
 * while held. Colours, border, background and default size are read once from UIManager into
 * static fields shared by every instance. mousePressed starts a background thread that, if the
 * press lasts 500 ms, fires an action on the event thread and then again 100 ms after each round;
 * it sets skipClick so mouseClicked swallows the click that ends the hold. mouseReleased and
 * mouseExited stop that thread. Painting renders background, glyph and border into one static
 * off-screen image, then copies it to the screen; the static paint method can also draw a glyph
 * into any Graphics by itself.
 */
package gts.client.swing;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JButton;
import javax.swing.JToolTip;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.UIResource;

/**
 * Registers itself as its own mouse listener in the constructor, so its mouse callbacks, not the
 * button model, produce the actions.
 */
public class GArrowButton extends JButton implements UIResource, MouseListener {

	/**
	 * Glyph codes for the type field and the static paint method; they start at 101, above the
	 * SwingConstants directions NORTH, EAST, SOUTH and WEST that paint also accepts, so the two
	 * sets do not collide.
	 */
	public static final int TYPE_PLUS = 101;
	public static final int TYPE_MINUS = 102;
	public static final int TYPE_THREE_POINTS = 103;
	public static final int TYPE_X = 104;
	public static final int TYPE_X_INC = 105;
	public static final int TYPE_X_DEC = 106;
	public static final int TYPE_LEFT_DBL = 107;
	public static final int TYPE_RIGHT_DBL = 108;
	public static final int TYPE_Y_INC = 109;
	public static final int TYPE_Y_DEC = 110;
	public static final int TYPE_UP_DBL = 111;
	public static final int TYPE_DOWN_DBL = 112;

	/**
	 * Held as Object because paint accepts either a single Color or a two-element Color[] gradient
	 * here. Any of these lookups is null when its key is not set; the constructor falls back to 16
	 * x 16 for a null Size.
	 */
	private static Object Background = UIManager.get("ArrowButton.background");
	private static Color Foreground = UIManager
			.getColor("ArrowButton.foreground");
	private static Color DisabledForeground = UIManager
			.getColor("ArrowButton.disabledForeground");
	private static Border Border = UIManager
			.getBorder("ArrowButton.border");
	private static Dimension Size = UIManager.getDimension("ArrowButton.size");

	/**
	 * Passed unchanged as the direction argument of the static paint.
	 */
	protected int type; 
	/**
	 * The running repeat thread, or null when none; it is both the guard against a second thread
	 * and the loop condition the thread polls, so clearing it ends the repeats.
	 */
	private Thread threadRepeatAction;
	/**
	 * Set by the repeat thread once it starts firing and reset on each press; mouseClicked reads
	 * it to drop the click that ends a hold.
	 */
	private boolean skipClick;

	/**
	 * One image shared by every instance and reused across repaints; it is replaced only when the
	 * button being painted is wider or taller than it.
	 */
	private static BufferedImage BufferImage;
	
	public GArrowButton(int type) {
		this(type, null, null);
	}

	public GArrowButton(int type, Border border) {
		this(type, border, null);
	}

	public GArrowButton(int type, Dimension size) {
		this(type, null, size);
	}

	/**
	 * A null border selects the UIManager border; a null size selects the UIManager size or 16 x
	 * 16. The overridden setPreferredSize sets the minimum size again, with zero parts replaced.
	 */
	public GArrowButton(int type, Border border, Dimension size) {
		super(null, null);
		// Not opaque because nothing is filled when no background is configured, so the parent
		// must show through.
		setOpaque(false);
		this.type = type;

		if (border == null)
			setBorder(Border);
		else
			setBorder(border);

		if (size == null)
			size = Size != null ? Size : new Dimension(16, 16);

		setMinimumSize(size);
		setPreferredSize(size);

		// With createActionListener returning null, these callbacks are the only path from mouse
		// input to actions.
		addMouseListener(this);
		setForeground(Foreground);
	}

	/**
	 * Returning null keeps AbstractButton from attaching a forwarding listener to the button
	 * model, so model presses, keyboard activation included, never reach fireActionPerformed.
	 */
	protected ActionListener createActionListener() {
		return null;
	}

	/**
	 * Notifies listeners without the focus test of fireActionPerformed; used by mouseClicked and
	 * by the repeat thread when started with false.
	 */
	public void superFireActionPerformed(ActionEvent event) {
		super.fireActionPerformed(event);
	}

	/**
	 * In this class only the repeat thread started with true calls this, so held-down repeats fire
	 * nothing while another component has focus.
	 */
	protected void fireActionPerformed(ActionEvent event) {
		if (isFocusOwner()) // nur wenn Fokus vorhanden ist
			super.fireActionPerformed(event);
	}

	/**
	 * A click that ends an auto-repeat would otherwise fire one extra action after the repeats. A
	 * disabled button fires nothing.
	 */
	@Override
	public void mouseClicked(MouseEvent e) {
		//check if repeated action was just finished
		if (skipClick || !isEnabled())
			return;

		//fire action
		superFireActionPerformed(new ActionEvent(this,
				ActionEvent.ACTION_PERFORMED, getActionCommand()));
	}

	/**
	 * Example: releasing after 300 ms interrupts the initial sleep, skipClick stays false and
	 * mouseClicked fires once; releasing after 750 ms follows repeats at about 500, 600 and 700
	 * ms, and the closing click is skipped.
	 */
	@Override
	public void mousePressed(MouseEvent e) {
		// A subclass returning false from isRepeatActionPerformed gets plain click behaviour.
		if (!isRepeatActionPerformed())
			return;
		
		skipClick = false;
		
		// Repeats from a press go through the focus-checked fireActionPerformed.
		startRepeatActionPerformed(true);
	}

	public boolean isRepeatActionPerformed() {
		return true;
	}
	
	
	/**
	 * The flag picks the dispatch path: true uses the focus-checked fireActionPerformed, false
	 * uses superFireActionPerformed. Called without a mouse press, it runs until
	 * stopRepeatActionPerformed.
	 */
	public void startRepeatActionPerformed(final boolean isFocusOwner){
		// At most one repeat thread per button; a call while one runs is ignored, even with a
		// different flag.
		if (threadRepeatAction != null)
			return;
		
		threadRepeatAction  = new Thread() {
			
			@Override
			public void run() {
				try {
					// Initial delay; an interrupt here, from a release or exit within 500 ms,
					// jumps to the outer catch and nothing is fired.
					Thread.sleep(500);
					// Reads the field rather than a local so stopRepeatActionPerformed can end the
					// loop by clearing it.
					while (threadRepeatAction != null) {
						// Set before firing so the click that ends this hold is swallowed by
						// mouseClicked.
						skipClick = true;

						// The listeners run on the event thread; the pause starts once they return.
						SwingUtilities.invokeAndWait(() -> {
							// This isFocusOwner is the captured parameter, not the Component
							// method of the same name.
							if (isFocusOwner)
								fireActionPerformed(new ActionEvent(GArrowButton.this,
										ActionEvent.ACTION_PERFORMED,
										getActionCommand()));
							else
								superFireActionPerformed(new ActionEvent(GArrowButton.this,
										ActionEvent.ACTION_PERFORMED,
										getActionCommand()));
						});
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							break;
						}
					}
				} catch (InterruptedException e) {
				} catch (InvocationTargetException e) {
					// A listener exception comes back wrapped by invokeAndWait; its cause is
					// rethrown here and ends this thread.
					throw new RuntimeException(e.getCause());
				}

				// Reached after the loop ends or an interrupt is caught, so the next press can
				// start a fresh thread.
				threadRepeatAction = null;
			}
		};
		threadRepeatAction.start();
	}
	
	/**
	 * Clears the field before interrupting: the loop test then fails even if the interrupt lands
	 * while listeners run, and the interrupt cuts short whichever sleep or wait is in progress.
	 * Does nothing when no thread runs.
	 */
	public void stopRepeatActionPerformed(){
		final Thread _threadRepeatAction = threadRepeatAction;
		threadRepeatAction = null;
		if (_threadRepeatAction != null) {
			_threadRepeatAction.interrupt();
		}
	}

	/**
	 * Swing delivers mouseClicked after this when press and release fall on the same spot;
	 * skipClick then decides whether it fires.
	 */
	@Override
	public void mouseReleased(MouseEvent e) {
		stopRepeatActionPerformed();
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	/**
	 * Dragging off the button while held stops the repeats.
	 */
	@Override
	public void mouseExited(MouseEvent e) {
		stopRepeatActionPerformed();
	}

	/**
	 * A zero width or height keeps the current one, and the result is mirrored into the minimum
	 * size. Example: current 16 x 16 and a request of 0 x 24 give 16 x 24 for both. A null size
	 * throws NullPointerException at size.width.
	 */
	@Override
	public void setPreferredSize(Dimension size) {
		Dimension prefSize = getPreferredSize();
		Dimension newSize = new Dimension(
				size.width == 0 ? prefSize.width : size.width,
				size.height == 0 ? prefSize.height : size.height);
		super.setMinimumSize(newSize);
		super.setPreferredSize(newSize);
	}

	@Override
	public void setEnabled(boolean b) {
		// paint draws the glyph in getForeground(), so the glyph follows the enabled state.
		super.setEnabled(b);
		if (b)
			setForeground(Foreground);
		else
			setForeground(DisabledForeground);
	}

	@Override
	public JToolTip createToolTip() {
		return new GToolTip();
	}

	/**
	 * Replaces the whole paint chain, so the border is drawn here by hand into the shared image
	 * before it is copied out.
	 */
	@Override
	public void paint(Graphics g) {
		// ensure an image 
		if (BufferImage == null
				|| BufferImage.getWidth() < getWidth()
				|| BufferImage.getHeight() < getHeight()) {
			// Returning here avoids creating a zero-sized BufferedImage, which throws
			// IllegalArgumentException.
			if (getWidth() <= 0 || getHeight() <= 0)
				return;

			if (BufferImage != null)
				BufferImage.flush();

			// Sized exactly to this button, so it may shrink in the other dimension: a 16 x 16
			// image followed by a 20 x 10 button gives 20 x 10, and the next 16 x 16 button
			// replaces it again.
			BufferImage = new BufferedImage(getWidth(), getHeight(),
					BufferedImage.TYPE_INT_ARGB);
		}

		// get image-graphics
		final Graphics2D g2D = BufferImage.createGraphics();
		g2D.setRenderingHints(GComponent.RenderingHints);

		// prepare image
		final Composite composite = g2D.getComposite();
		// Wipes the reused image to fully transparent, removing pixels left by an earlier button;
		// the saved composite is restored before drawing.
		g2D.setComposite(AlphaComposite.Clear);
		g2D.fillRect(0, 0, getWidth(), getHeight());
		g2D.setComposite(composite);
		// Limits drawing to the area Swing asked to repaint.
		g2D.setClip(g.getClip());

		final Rectangle insideBounds = GComponent.GetInsideBounds(this);

		if (Background != null) {
			// Pressed reverses the gradient: element 1 at the top and 0 at the bottom, instead of
			// 0 to 1.
			if (getModel().isPressed()) {
				if (Background instanceof Color[]
						&& ((Color[]) Background)[0] != null
						&& ((Color[]) Background)[1] != null)
					g2D.setPaint(new GradientPaint(0, 0,
							((Color[]) Background)[1], 0, getHeight() - 1,
							((Color[]) Background)[0]));
				else if (Background instanceof Color)
					g2D.setColor((Color) Background);
			} else {
				if (Background instanceof Color[]
						&& ((Color[]) Background)[0] != null
						&& ((Color[]) Background)[1] != null)
					g2D.setPaint(new GradientPaint(0, 0,
							((Color[]) Background)[0], 0, getHeight() - 1,
							((Color[]) Background)[1]));
				else if (Background instanceof Color)
					g2D.setColor((Color) Background);
			}
			// Fills the whole button, not only the inside bounds, so the background runs under the
			// border.
			g2D.fillRect(0, 0, getWidth(), getHeight());
			g2D.setPaint(null);
		}

		// Icon zeichnen
		g2D.setColor(getForeground());
		// The glyph takes the current colour, which is why the foreground is set first; the
		// pressed flag shifts it one pixel down.
		paint(g2D, insideBounds.x, insideBounds.y, insideBounds.width,
				insideBounds.height, type, getModel().isPressed());

		// draw border
		paintBorder(g2D);
		
		// image ready
		g2D.dispose();

		// paint image
		g.drawImage(BufferImage, 0, 0, null);
	}

	/**
	 * Draws the glyph with the current colour of g inside the box left, top, width, height and
	 * sets no colour itself. Accepts 0, the SwingConstants NORTH, SOUTH, EAST and WEST, and the
	 * TYPE_ constants with a case; any value without a case draws nothing. Except for the three
	 * points, glyph sizes come from width alone; height only affects centring and parity.
	 */
	public static void paint(Graphics g, int left, int top, int width,
			int height, final int direction, final boolean pressed) {
		// Long side as a fraction of width, short side as a fraction, and a minimum short side in
		// pixels.
		double factorHight = 0.6;
		double factorLow = 0.1;
		int min = 3;

		//für große Icons einen kleineren Größenfaktor verwenden
		if (width > 15 || height > 15) {
			// Example: width 15 gives a long side of 9, width 16 gives 8.
			factorHight = 0.5;
			factorLow = 0.1;
		}

		switch (direction) {
		case 0: { // rounded square
			if (g instanceof Graphics2D) {
				double W = GComponent.RoundTo(width * factorHight, 2);
				double H = GComponent.RoundTo(width * factorHight, 2);
				double X = GComponent.RoundTo(((width - W) / 2) + left, 2);
				double Y = GComponent.RoundTo(((height - H) / 2) + top, 2);

				if (pressed)
					Y++;

				((Graphics2D) g).fill(new RoundRectangle2D.Double(X, Y, W, H,
						2, 2));
			}
			break;
		}
		// For a 16 x 16 box at 0,0: w = 8, h = max(round(1.6), 3) = 3; h is odd against 16 with
		// margin 13, so it becomes 4. Then x = 4 and y = 6 + 4 = 10: base (4,10)-(12,10), apex
		// (8,6).
		case NORTH: { // arrow pointing up
			int w = (int) Math.round(width * factorHight);
			int h = Math.max((int) Math.round(width * factorLow), min);

			// Gives w the parity of width so width - w is even and the centring offset is a whole
			// pixel. It shrinks by one when the margin is under 2 (width below 10) or under 4,
			// else grows. Example: width 8 gives w = round(4.8) = 5, margin 3, so w = 6.
			if ((width % 2 == 0 && w % 2 != 0)
					|| (width % 2 != 0 && w % 2 == 0)) // Skalierung korrigieren
				if (width - w < (width < 10 ? 2 : 4))
					w--;
				else
					w++;

			// Same rule against height. Example: 10 wide and 4 tall gives h = 3, margin 1 is under
			// 2, so h drops to 2 and fits.
			if ((height % 2 == 0 && h % 2 != 0)
					|| (height % 2 != 0 && h % 2 == 0)) // Skalierung korrigieren
				if (height - h < (height < 10 ? 2 : 4))
					h--;
				else
					h++;
			int x = (int) Math.round((width - w) / 2D) + left;
			// y is the base line; adding h keeps the apex at y - h inside the box.
			int y = (int) Math.round((height - h) / 2D) + h + top;

			if (pressed)
				y++;

			g.fillPolygon(new int[] { x, x + w, x + (int) Math.round(w / 2D) },
					new int[] { y, y, y - h }, 3);
			break;
		}
		// Mirror of NORTH: the base line is at y and the apex lies h below it.
		case SOUTH: { // arrow pointing down
			int w = (int) Math.round(width * factorHight);
			int h = Math.max((int) Math.round(width * factorLow), min);

			if ((width % 2 == 0 && w % 2 != 0)
					|| (width % 2 != 0 && w % 2 == 0)) // Skalierung korrigieren
				if (width - w < (width < 10 ? 2 : 4))
					w--;
				else
					w++;

			if ((height % 2 == 0 && h % 2 != 0)
					|| (height % 2 != 0 && h % 2 == 0)) // Skalierung korrigieren
				if (height - h < (height < 10 ? 2 : 4))
					h--;
				else
					h++;
			int x = (int) Math.round((width - w) / 2D) + left;
			int y = (int) Math.round((height - h) / 2D) + top;

			if (pressed)
				y++;

			g.fillPolygon(new int[] { x, x + w, x + (int) Math.round(w / 2D) },
					new int[] { y, y, y + h }, 3);
			break;
		}
		// Short side w runs along x and long side h along y; the base is the left edge at x and
		// the tip at x + w.
		case EAST: { // arrow pointing right
			int w = Math.max((int) Math.round(width * factorLow), min);
			int h = (int) Math.round(width * factorHight);

			if ((width % 2 == 0 && w % 2 != 0)
					|| (width % 2 != 0 && w % 2 == 0)) // Skalierung korrigieren
				if (width - w < (width < 10 ? 2 : 4))
					w--;
				else
					w++;

			if ((height % 2 == 0 && h % 2 != 0)
					|| (height % 2 != 0 && h % 2 == 0)) // Skalierung korrigieren
				if (height - h < (height < 10 ? 2 : 4))
					h--;
				else
					h++;
			int x = (int) Math.round((width - w) / 2D) + left;
			int y = (int) Math.round((height - h) / 2D) + top;

			if (pressed)
				y++;

			g.fillPolygon(new int[] { x, x, x + w }, new int[] { y, y + h,
					y + (int) Math.round(h / 2D) }, 3);
			break;
		}
		// Adding w makes x the right-hand base, so the tip at x - w stays inside.
		case WEST: { // arrow pointing left
			int w = Math.max((int) Math.round(width * factorLow), min);
			int h = (int) Math.round(width * factorHight);

			if ((width % 2 == 0 && w % 2 != 0)
					|| (width % 2 != 0 && w % 2 == 0)) // Skalierung korrigieren
				if (width - w < (width < 10 ? 2 : 4))
					w--;
				else
					w++;

			if ((height % 2 == 0 && h % 2 != 0)
					|| (height % 2 != 0 && h % 2 == 0)) // Skalierung korrigieren
				if (height - h < (height < 10 ? 2 : 4))
					h--;
				else
					h++;
			int x = (int) Math.round((width - w) / 2D) + w + left;
			int y = (int) Math.round((height - h) / 2D) + top;

			if (pressed)
				y++;

			g.fillPolygon(new int[] { x, x, x - w }, new int[] { y, y + h,
					y + (int) Math.round(h / 2D) }, 3);
			break;
		}
		// Two left-pointing triangles spanning 2w + 1 pixels. For 16 x 16: w = 3 becomes 4, h = 8;
		// the first has base x = round(3.5) + 4 = 8 and tip 4, the second base 4 + 9 = 13 and tip
		// 9, one pixel apart.
		case TYPE_LEFT_DBL: {
			int w = Math.max((int) Math.round(width * factorLow), min);
			int h = (int) Math.round(width * factorHight);

			if ((width % 2 == 0 && w % 2 != 0)
					|| (width % 2 != 0 && w % 2 == 0)) // Skalierung korrigieren
				if (width - w < (width < 10 ? 2 : 4))
					w--;
				else
					w++;

			if ((height % 2 == 0 && h % 2 != 0)
					|| (height % 2 != 0 && h % 2 == 0)) // Skalierung korrigieren
				if (height - h < (height < 10 ? 2 : 4))
					h--;
				else
					h++;
			int x = (int) Math.round((width - 1 - w * 2) / 2D) + w + left;
			int y = (int) Math.round((height - h) / 2D) + top;

			if (pressed)
				y++;

			g.fillPolygon(new int[] { x, x, x - w }, new int[] { y, y + h,
					y + (int) Math.round(h / 2D) }, 3);
			x = (int) Math.round((width - 1 - w * 2) / 2D) + left;
			// y is recomputed from scratch, so the pressed offset is applied once.
			y = (int) Math.round((height - h) / 2D) + top;

			if (pressed)
				y++;

			x += w * 2 + 1;
			g.fillPolygon(new int[] { x, x, x - w }, new int[] { y, y + h,
					y + (int) Math.round(h / 2D) }, 3);
			break;
		}
		// Mirror of TYPE_LEFT_DBL: for 16 x 16 the first triangle has base 4 and tip 8, the second
		// base 9 and tip 13 after x++.
		case TYPE_RIGHT_DBL: {
			int w = Math.max((int) Math.round(width * factorLow), min);
			int h = (int) Math.round(width * factorHight);

			if ((width % 2 == 0 && w % 2 != 0)
					|| (width % 2 != 0 && w % 2 == 0)) // Skalierung korrigieren
				if (width - w < (width < 10 ? 2 : 4))
					w--;
				else
					w++;

			if ((height % 2 == 0 && h % 2 != 0)
					|| (height % 2 != 0 && h % 2 == 0)) // Skalierung korrigieren
				if (height - h < (height < 10 ? 2 : 4))
					h--;
				else
					h++;
			int x = (int) Math.round((width - 1 - w * 2) / 2D) + left;
			int y = (int) Math.round((height - h) / 2D) + top;

			if (pressed)
				y++;

			g.fillPolygon(new int[] { x, x, x + w }, new int[] { y, y + h,
					y + (int) Math.round(h / 2D) }, 3);
			x = (int) Math.round((width - 1 - w * 2) / 2D) + w + left;
			y = (int) Math.round((height - h) / 2D) + top;

			if (pressed)
				y++;

			x++;
			g.fillPolygon(new int[] { x, x, x + w }, new int[] { y, y + h,
					y + (int) Math.round(h / 2D) }, 3);
			break;
		}
		// Up triangle over down triangle, bases on adjacent rows, tips outward. For 16 x 16: w =
		// 8, h = 4, y = round(3.5) + 4 = 8; upper base row 8 with apex 4, lower base row 9 with
		// apex 13.
		case TYPE_Y_INC: {
			int w = (int) Math.round(width * factorHight);
			int h = Math.max((int) Math.round(width * factorLow), min);

			if ((width % 2 == 0 && w % 2 != 0)
					|| (width % 2 != 0 && w % 2 == 0)) // Skalierung korrigieren
				if (width - w < (width < 10 ? 2 : 4))
					w--;
				else
					w++;

			if ((height % 2 == 0 && h % 2 != 0)
					|| (height % 2 != 0 && h % 2 == 0)) // Skalierung korrigieren
				if (height - h < (height < 10 ? 2 : 4))
					h--;
				else
					h++;
			int x = (int) Math.round((width - w) / 2D) + left;
			int y = (int) Math.round((height - 1 - h * 2) / 2D) + h + top;

			if (pressed)
				y++;

			g.fillPolygon(new int[] { x, x + w, x + (int) Math.round(w / 2D) },
					new int[] { y, y, y - h }, 3);
			y++;
			g.fillPolygon(new int[] { x, x + w, x + (int) Math.round(w / 2D) },
					new int[] { y, y, y + h }, 3);
			break;
		}
		// Tips face each other: for 16 x 16 the top base is row 4 pointing down to 8, the bottom
		// base row 4 + 2h + 1 = 13 pointing up to 9.
		case TYPE_Y_DEC: {
			int w = (int) Math.round(width * factorHight);
			int h = Math.max((int) Math.round(width * factorLow), min);

			if ((width % 2 == 0 && w % 2 != 0)
					|| (width % 2 != 0 && w % 2 == 0)) // Skalierung korrigieren
				if (width - w < (width < 10 ? 2 : 4))
					w--;
				else
					w++;

			if ((height % 2 == 0 && h % 2 != 0)
					|| (height % 2 != 0 && h % 2 == 0)) // Skalierung korrigieren
				if (height - h < (height < 10 ? 2 : 4))
					h--;
				else
					h++;
			int x = (int) Math.round((width - w) / 2D) + left;
			int y = (int) Math.round((height - 1 - h * 2) / 2D) + top;

			if (pressed)
				y++;

			g.fillPolygon(new int[] { x, x + w, x + (int) Math.round(w / 2D) },
					new int[] { y, y, y + h }, 3);
			y += h * 2 + 1;
			g.fillPolygon(new int[] { x, x + w, x + (int) Math.round(w / 2D) },
					new int[] { y, y, y - h }, 3);
			break;
		}
		// A centred W x H bar, then the same bar with W and H swapped; before rounding, 16 wide
		// gives 8 by 1.6.
		case TYPE_PLUS: {
			if (g instanceof Graphics2D) {
				double W = GComponent.RoundTo(width * factorHight, 2);
				double H = GComponent.RoundTo(width * factorLow, 2);
				double X = GComponent.RoundTo(((width - W) / 2) + left, 2);
				double Y = GComponent.RoundTo(((height - H) / 2) + top, 2);

				if (pressed)
					Y++;

				((Graphics2D) g).fill(new Rectangle2D.Double(X, Y, W, H));

				// Swapping W and H in the centring keeps both bars on the box centre, so they
				// cross there.
				X = GComponent.RoundTo(((width - H) / 2) + left, 2);
				Y = GComponent.RoundTo(((height - W) / 2) + top, 2);

				if (pressed)
					Y++;

				((Graphics2D) g).fill(new Rectangle2D.Double(X, Y, H, W));
			}
			break;
		}
		// Only the horizontal bar of TYPE_PLUS, same size and place.
		case TYPE_MINUS: {
			if (g instanceof Graphics2D) {
				double W = GComponent.RoundTo(width * factorHight, 2);
				double H = GComponent.RoundTo(width * factorLow, 2);
				double X = GComponent.RoundTo(((width - W) / 2) + left, 2);
				double Y = GComponent.RoundTo(((height - H) / 2) + top, 2);

				if (pressed)
					Y++;

				((Graphics2D) g).fill(new Rectangle2D.Double(X, Y, W, H));
			}
			break;
		}
		// Three W x H blocks with X as four equal gaps; before rounding, 16 wide gives W = 2.4 and
		// X = (16 - 7.2) / 4 = 2.2, so blocks start at 2.2, 6.8 and 11.4 plus left.
		case TYPE_THREE_POINTS: {
			if (g instanceof Graphics2D) {
				double W = GComponent.RoundTo(width * 0.15, 2);
				double H = GComponent.RoundTo(height * 0.15, 2);
				double X = GComponent.RoundTo((width - W * 3) / 4, 2);
				// Leaves H plus one pixel below the blocks.
				double Y = height - H - H - 1;

				if (pressed)
					Y++;

				((Graphics2D) g).fill(new Rectangle2D.Double(X + left, Y, W, H));
				((Graphics2D) g).fill(new Rectangle2D.Double(X + W + X + left,
						Y, W, H));
				((Graphics2D) g).fill(new Rectangle2D.Double(X + W + X + W + X
						+ left, Y, W, H));
			}
			break;
		}
		// Outline of a diagonal cross as one 16-point polygon walked clockwise from the top-left:
		// each arm ends in a two-pixel cap at a box corner, and the points between arms lie one
		// pixel from the centre. For 16 x 16: x[0] = y[0] = 4, inner points (8,7), (9,8), (8,9),
		// (7,8).
		case TYPE_X: {
			int w = (int) Math.round(width * factorHight);
			int h = (int) Math.round(width * factorHight);

			if ((width % 2 == 0 && w % 2 != 0)
					|| (width % 2 != 0 && w % 2 == 0)) // Skalierung korrigieren
				if (width - w < (width < 10 ? 2 : 4))
					w--;
				else
					w++;

			if ((height % 2 == 0 && h % 2 != 0)
					|| (height % 2 != 0 && h % 2 == 0)) // Skalierung korrigieren
				if (height - h < (height < 10 ? 2 : 4))
					h--;
				else
					h++;

			int[] x = new int[16];
			int[] y = new int[16];

			x[0] = (int) Math.round((width - w) / 2D) + left;
			y[0] = (int) Math.round((height - h) / 2D) + top;

			x[1] = x[0] + 1;
			y[1] = y[0];

			x[2] = x[0] + w / 2;
			y[2] = y[0] + h / 2 - 1;

			x[3] = x[0] + w - 1;
			y[3] = y[0];

			x[4] = x[0] + w;
			y[4] = y[0];

			x[5] = x[4];
			y[5] = y[0] + 1;

			x[6] = x[0] + w / 2 + 1;
			y[6] = y[0] + h / 2;

			x[7] = x[0] + w;
			y[7] = y[0] + h - 1;

			x[8] = x[7];
			y[8] = y[0] + h;

			x[9] = x[0] + w - 1;
			y[9] = y[8];

			x[10] = x[0] + w / 2;
			y[10] = y[0] + h / 2 + 1;

			x[11] = x[0] + 1;
			y[11] = y[0] + h;

			x[12] = x[0];
			y[12] = y[11];

			x[13] = x[0];
			y[13] = y[11] - 1;

			x[14] = x[0] + w / 2 - 1;
			y[14] = y[0] + h / 2;

			x[15] = x[0];
			y[15] = y[0] + 1;

			// Translating shifts all 16 points at once; the reverse translate restores g for the
			// caller.
			if (pressed)
				g.translate(0, 1);
			g.fillPolygon(x, y, 16);
			if (pressed)
				g.translate(0, -1);

			break;
		}
		// Left and right triangles, bases on adjacent columns, tips outward; for 16 x 16 the bases
		// are columns 8 and 9, tips 4 and 13.
		case TYPE_X_INC: {
			int w = Math.max((int) Math.round(width * factorLow), min);
			int h = (int) Math.round(width * factorHight);

			if ((width % 2 == 0 && w % 2 != 0)
					|| (width % 2 != 0 && w % 2 == 0)) // Skalierung korrigieren
				if (width - w < (width < 10 ? 2 : 4))
					w--;
				else
					w++;

			if ((height % 2 == 0 && h % 2 != 0)
					|| (height % 2 != 0 && h % 2 == 0)) // Skalierung korrigieren
				if (height - h < (height < 10 ? 2 : 4))
					h--;
				else
					h++;
			int x = (int) Math.round((width - 1 - w * 2) / 2D) + w + left;
			int y = (int) Math.round((height - h) / 2D) + top;

			if (pressed)
				y++;

			g.fillPolygon(new int[] { x, x, x - w }, new int[] { y, y + h,
					y + (int) Math.round(h / 2D) }, 3);
			x++;
			g.fillPolygon(new int[] { x, x, x + w }, new int[] { y, y + h,
					y + (int) Math.round(h / 2D) }, 3);
			break;
		}
		// Tips face each other: for 16 x 16 the base at column 4 points right to 8, then the base
		// at 4 + 2w + 1 = 13 points left to 9.
		case TYPE_X_DEC: {
			int w = Math.max((int) Math.round(width * factorLow), min);
			int h = (int) Math.round(width * factorHight);

			if ((width % 2 == 0 && w % 2 != 0)
					|| (width % 2 != 0 && w % 2 == 0)) // Skalierung korrigieren
				if (width - w < (width < 10 ? 2 : 4))
					w--;
				else
					w++;

			if ((height % 2 == 0 && h % 2 != 0)
					|| (height % 2 != 0 && h % 2 == 0)) // Skalierung korrigieren
				if (height - h < (height < 10 ? 2 : 4))
					h--;
				else
					h++;
			int x = (int) Math.round((width - 1 - w * 2) / 2D) + left;
			int y = (int) Math.round((height - h) / 2D) + top;

			if (pressed)
				y++;

			g.fillPolygon(new int[] { x, x, x + w }, new int[] { y, y + h,
					y + (int) Math.round(h / 2D) }, 3);
			x += w * 2 + 1;
			g.fillPolygon(new int[] { x, x, x - w }, new int[] { y, y + h,
					y + (int) Math.round(h / 2D) }, 3);
			break;
		}
		}
	}
}
