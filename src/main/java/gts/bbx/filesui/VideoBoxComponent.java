/*
 * Shows a BBXVideo box on the canvas and edits it in place. A left press records the screen point
 * and either the position or the size, depending on whether it hits the bottom-right corner. Drags
 * convert pixel deltas to screen units through the canvas scale and apply them with moveTo or
 * resizeTo, which clamp and repaint but fire nothing; the release fires one property change. The
 * step methods change one unit and fire at once through changed. Every event carries the video as
 * the new value.
 */
package gts.bbx.filesui;

import gts.broker.bx.BBXVideo;
import gts.client.swing.GComponent;
import gts.common.UIManager;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * The video area of the back panel on the designer canvas. Like a label it moves and resizes one
 * pixel per step or by dragging, always inside the controller screen.
 */
class VideoBoxComponent extends GComponent {
    /**
     * Size in component pixels of the bottom-right square that starts a resize instead of a move.
     */
    private static final int RESIZE_CORNER = 6;

    final LayoutEditor canvas;
    private final BBXVideo video;
    private boolean selected;

    /**
     * originA and originB hold x and y when moving, or width and height when resizing.
     */
    private int pressX, pressY, originA, originB;
    /**
     * pressed limits drags to a left press; dragged lets the release fire only when something
     * moved.
     */
    private boolean resizing, dragged, pressed;

    VideoBoxComponent(LayoutEditor canvas, BBXVideo video) {
        this.canvas = canvas;
        this.video = video;
        super(null);
        setBackground(new Color(0, 0, 160, 160));
        MouseAdapter mouse = new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                VideoBoxComponent.this.canvas.requestFocusInWindow();
                // Selects the box alone before a popup or a drag, so both act on a selected box.
                if (!selected) VideoBoxComponent.this.canvas.selectVideo(VideoBoxComponent.this);
                if (e.isPopupTrigger()) {
                    VideoBoxComponent.this.canvas.showPopup(VideoBoxComponent.this, e);
                    return;
                }
                if (!SwingUtilities.isLeftMouseButton(e)) return;
                // Screen coordinates are used because the box moves under the pointer; component
                // coordinates would shift with it.
                pressX = e.getXOnScreen();
                pressY = e.getYOnScreen();
                resizing = inResizeCorner(e);
                originA = resizing ? VideoBoxComponent.this.video.width : VideoBoxComponent.this.video.x;
                originB = resizing ? VideoBoxComponent.this.video.height : VideoBoxComponent.this.video.y;
                pressed = true;
                dragged = false;
            }

            @Override
            public void mouseDragged(MouseEvent e) {
                // On a disabled panel drags do nothing and dragged stays false, so the release
                // fires no change.
                if (!pressed || !VideoBoxComponent.this.canvas.owner.isPanelEnabled()) return;
                // Pixels become screen units, e.g. 30 pixels at scale 0.5 give 60, and 3 pixels at
                // scale 2 give round(1.5) = 2.
                int dx = (int) Math.round((e.getXOnScreen() - pressX) / VideoBoxComponent.this.canvas.getScale());
                int dy = (int) Math.round((e.getYOnScreen() - pressY) / VideoBoxComponent.this.canvas.getScale());
                if (resizing) resizeTo(originA + dx, originB + dy); else moveTo(originA + dx, originB + dy);
                dragged = true;
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                if (e.isPopupTrigger()) VideoBoxComponent.this.canvas.showPopup(VideoBoxComponent.this, e);
                // A single event per drag, sent with a null old value.
                if (dragged) firePropertyChange(resizing ? "PROP_CHANGE_BXVIDEO_SIZE" : "PROP_CHANGE_BXVIDEO_DRAGGED", null, VideoBoxComponent.this.video);
                pressed = false;
                dragged = false;
            }

            @Override
            public void mouseClicked(MouseEvent e) {
                if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 2) {
                    VideoBoxComponent.this.canvas.fireAction("PROP_ACTION_EDIT_BXVIDEO", VideoBoxComponent.this);
                }
            }

            @Override
            public void mouseMoved(MouseEvent e) {
                setCursor(Cursor.getPredefinedCursor(inResizeCorner(e) ? Cursor.SE_RESIZE_CURSOR : Cursor.MOVE_CURSOR));
            }
        };
        addMouseListener(mouse);
        addMouseMotionListener(mouse);
    }

    public BBXVideo getVideo() {
        return video;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        repaint();
    }

    private int screenWidth() {
        return canvas.owner.designModel.screenWidth;
    }

    private int screenHeight() {
        return canvas.owner.designModel.screenHeight;
    }

    public void moveLeft() {
        // Each step moves one unit, does nothing at the screen edge, and fires no event when
        // blocked.
        if (video.x > 0) {
            video.x--;
            changed("PROP_CHANGE_BXVIDEO_BOUNDS");
        }
    }

    public void moveRight() {
        if (video.x + video.width < screenWidth()) {
            video.x++;
            changed("PROP_CHANGE_BXVIDEO_BOUNDS");
        }
    }

    public void moveUp() {
        if (video.y > 0) {
            video.y--;
            changed("PROP_CHANGE_BXVIDEO_BOUNDS");
        }
    }

    public void moveDown() {
        if (video.y + video.height < screenHeight()) {
            video.y++;
            changed("PROP_CHANGE_BXVIDEO_BOUNDS");
        }
    }

    public void growWidth() {
        // Grows only while the right edge is left of the screen edge, e.g. x 1800 and width 120 on
        // a 1920-wide screen stop growing.
        if (video.x + video.width < screenWidth()) {
            video.width++;
            changed("PROP_CHANGE_BXVIDEO_SIZE");
        }
    }

    public void shrinkWidth() {
        // Width never shrinks below 1.
        if (video.width > 1) {
            video.width--;
            changed("PROP_CHANGE_BXVIDEO_SIZE");
        }
    }

    public void growHeight() {
        if (video.y + video.height < screenHeight()) {
            video.height++;
            changed("PROP_CHANGE_BXVIDEO_SIZE");
        }
    }

    public void shrinkHeight() {
        if (video.height > 1) {
            video.height--;
            changed("PROP_CHANGE_BXVIDEO_SIZE");
        }
    }

    void moveTo(int x, int y) {
        // Keeps the box on screen, e.g. width 640 and x 1500 on a 1920 screen give x 1280; a box
        // wider than the screen gets 0.
        video.x = Math.max(0, Math.min(x, screenWidth() - video.width));
        video.y = Math.max(0, Math.min(y, screenHeight() - video.height));
        canvas.revalidate();
        canvas.repaint();
    }

    void resizeTo(int width, int height) {
        // Size fills at most the space right of and below the position, and is at least 1.
        video.width = Math.max(1, Math.min(width, screenWidth() - video.x));
        video.height = Math.max(1, Math.min(height, screenHeight() - video.y));
        canvas.revalidate();
        canvas.repaint();
    }

    private void changed(String property) {
        canvas.revalidate();
        canvas.repaint();
        // The null old value makes the change fire even though the video object itself is
        // unchanged.
        firePropertyChange(property, null, video);
    }

    private boolean inResizeCorner(MouseEvent e) {
        // Measured in component pixels, so the grab area stays six pixels at any zoom.
        return e.getX() >= getWidth() - RESIZE_CORNER && e.getY() >= getHeight() - RESIZE_CORNER;
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        g.setColor(Color.WHITE);
        String text = UIManager.getStrings().get(1944);
        FontMetrics fm = g.getFontMetrics();
        // Centres the caption; the baseline is (height + ascent) / 2, e.g. 56 for a height of 100
        // and an ascent of 12.
        g.drawString(text, (getWidth() - fm.stringWidth(text)) / 2, (getHeight() + fm.getAscent()) / 2);
        // Selection outranks overlap, so a selected overlapping box shows yellow, not red.
        g.setColor(selected ? Color.YELLOW : (canvas.owner.countVideoOverlaps(this) > 0 ? Color.RED : Color.LIGHT_GRAY));
        g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
    }
}
