/*
 * Paints a colour swatch for any subclass that supplies getColor, drawing the colour over a grey
 * checkerboard so partial transparency shows. Border, default size and cell size come from
 * UIManager keys, with 18 by 18 used when no size is given or defined. Painting goes through one
 * off-screen image shared by all instances.
 */
package gts.client.swing;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.UIManager;
import javax.swing.border.Border;

public abstract class GColorSelectPanel extends GComponent {

	private static Border Border = UIManager.getBorder("GColorSelectPanel.border");
	private static Dimension Size = UIManager.getDimension("GColorSelectPanel.size");
	private static int GridStep = UIManager.getInt("GColorSelectPanel.gridStep");
	
	/**
	 * Shared by every swatch and recreated whenever a panel of another size paints, so each paint
	 * clears it first.
	 */
	private static BufferedImage BufferImage;
	
	public GColorSelectPanel() {
		this((Dimension) null);
	}
	
	public GColorSelectPanel(int width, int height) {
		this(new Dimension(width, height));
	}
	
	public GColorSelectPanel(Dimension size) {
		setBorder(Border);
		if (size == null) {
			size = Size != null ? Size : new Dimension(18, 18);
		}
		setMinimumSize(size);
		setPreferredSize(size);
		setCursor(GetResourceCursor("CURSOR_HAND_INDEX"));
	} 
	
	public abstract Color getColor();
	
	@Override
	public void paint(Graphics g) {
		if (BufferImage == null || BufferImage.getWidth() != getWidth() || BufferImage.getHeight() != getHeight()) {
			// A zero-sized component returns early, since BufferedImage rejects a width or height
			// of 0.
			if (getWidth() <= 0 || getHeight() <= 0) {
				return;
			}
			if (BufferImage != null) {
				BufferImage.flush();
			}
			BufferImage = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);
		}
		Graphics2D g2D = BufferImage.createGraphics();
		g2D.setRenderingHints(RenderingHints);
		Composite composite = g2D.getComposite();
		// The Clear composite wipes whatever the previous panel left in the shared image to full
		// transparency.
		g2D.setComposite(AlphaComposite.Clear);
		g2D.fillRect(0, 0, getWidth(), getHeight());
		g2D.setComposite(composite);
		g2D.setColor(Color.GRAY);
		// UIManager.getInt gives 0 when the key is missing; a step of 0 or less draws no
		// checkerboard.
		int step = GridStep;
		// With a step of 6 and a width of 20, 20 / 6 + 1 = 4 columns cover 0 to 24, so the last
		// partial cell is filled too.
		int countRows = step > 0 ? getHeight() / step + 1 : 0;
		int countColumns = step > 0 ? getWidth() / step + 1 : 0;
		// checkerboard background so that transparency stays visible
        for (int x = 0; x < countColumns; x ++) {
            for (int y = 0; y < countRows; y ++) {
                // Cells whose column and row parity differ are grey, the rest light grey: (0,0) is
                // light, (1,0) is grey.
                if ((x % 2 == 0 && y % 2 != 0) || (x % 2 != 0 && y % 2 == 0)) {
                    g2D.setColor(Color.GRAY);
                } else {
                    g2D.setColor(Color.LIGHT_GRAY);
                }
                g2D.fillRect(x * step, y * step, step, step);
            }
        }
		Color color = getColor();
		if (color != null) {
			g2D.setColor(getColor());
			g2D.fillRect(0, 0, getWidth(), getHeight());
		}
		paintBorder(g2D);
		
		g2D.dispose();
		g.drawImage(BufferImage, 0, 0, null);
	}
	
}
