/*
 * Draws a spinning busy indicator: twelve dots on a circle, shaded from a start color to an end
 * color, with the shading rotated one position per frame. The constructor fixes the dot positions
 * and colors. initializeComponents creates a GThread that advances step and repaints while
 * visible, and paint draws the frame for the current step. Each frame image is cached in a static
 * map keyed by a hash of width, dot diameter, colors and frame index, so loaders with the same
 * settings share frames.
 */
package gts.client.swing;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

public class GLoader extends GComponent {

    /* ************************************* PROPRIETES ************************************** */

    private static Map<Integer, BufferedImage> images = new HashMap<Integer, BufferedImage>();
    /**
     * Created once in initializeComponents and stopped in destroy.
     */
    private GThread animator;
    private double diameter;
    private Shape[] points;
    private Color[] colors;
    private int[] keys;
    /**
     * Current rotation offset from 0 to 11; written by the animator thread and read by paint.
     */
    private int step = 0;
    /**
     * Kept apart from Component visibility: setVisible only sets this flag, and paint and the
     * animator act on it.
     */
    private boolean visible;

/* ************************************* CONSTRUCTOR ************************************** */

    public GLoader(int width, double diameter, Color colorStart, Color colorEnd) {
        super();
        setSize(width, width);
        setPreferredSize(getSize());
        this.diameter = diameter;
        // positionnement des points
        initPoints(width, (getWidth() - width) / 2d, (getHeight() - width) / 2d);
        // création des couleurs
        initColors(width, colorStart, colorEnd);
    }

    /* **************************************** OVERRIDE **************************************** */

    @Override
    protected void initializeComponents() {
        super.initializeComponents();
        if (animator == null) {
            animator = new GThread(100, true, 50) {

                @Override
                public void beforeRun() {
                    super.beforeRun();
                    // Each start of the animation begins at the first frame.
                    step = 0;
                }

                @Override
                public void run() {
                    super.run();
                    if (points != null) {
                        step++;
                        // Wraps after the last dot: step 11 goes back to 0.
                        if (step >= points.length) {
                            step = 0;
                        }
                        // While hidden, the step still advances but no repaint is requested.
                        if (visible) {
                            repaint();
                        }
                    }
                }
            };
        }
    }

    /* ****************************************** METHODS ***************************************** */

    // Calcul les points sur le cercle
    private void initPoints(int width, double deltaX, double deltaY) {
        // The dots' path circle is inset by one dot diameter on each side; width 40 and diameter 5
        // give a path of 30 and rPath 15.
        int diameterPath = width - (int) (diameter * 2);
        double rPath = diameterPath / 2d;
        // Offsets from the top of the path for the dots 30 degrees from vertical: rPath/2 across,
        // and rPath minus rPath·cos 30 down.
        double[] deltaXY1 = new double[] { rPath / 2, rPath - Math.sqrt(Math.pow(rPath, 2) - Math.pow(rPath / 2, 2)) };
        // Offsets for the dots 60 degrees from vertical: rPath·cos 30 across and rPath/2 down.
        double[] deltaXY2 = new double[] { Math.sqrt(Math.pow(rPath, 2) - Math.pow(rPath / 2, 2)), rPath - (rPath / 2) };
        double rPoint = diameter / 2;
        Shape[] _points = new Shape[12];
        // Dot 0 sits at the top, and the indices run counter-clockwise through 3 on the left, 6 at
        // the bottom and 9 on the right. With width 40 and diameter 5, dot 0's box starts at
        // (17.5, 2.5), which centers it at (20, 5).
        _points[0] = new Ellipse2D.Double(deltaX + rPath + rPoint, deltaY + 0 + rPoint, diameter, diameter);
        _points[1] = new Ellipse2D.Double((deltaX + rPath - deltaXY1[0]) + rPoint, deltaY + (deltaXY1[1]) + rPoint, diameter, diameter);
        _points[2] = new Ellipse2D.Double((deltaX + rPath - deltaXY2[0]) + rPoint, deltaY + (deltaXY2[1]) + rPoint, diameter, diameter);
        _points[3] = new Ellipse2D.Double(deltaX + 0 + rPoint, deltaY + rPath + rPoint, diameter, diameter);
        _points[4] = new Ellipse2D.Double((deltaX + rPath - deltaXY2[0]) + rPoint, deltaY + (rPath + deltaXY2[1]) + rPoint, diameter, diameter);
        _points[5] = new Ellipse2D.Double((deltaX + rPath - deltaXY1[0]) + rPoint, deltaY + (diameterPath - deltaXY1[1]) + rPoint, diameter, diameter);
        _points[6] = new Ellipse2D.Double(deltaX + rPath + rPoint, deltaY + (diameterPath) + rPoint, diameter, diameter);
        _points[7] = new Ellipse2D.Double((deltaX + rPath + deltaXY1[0]) + rPoint, deltaY + (diameterPath - deltaXY1[1]) + rPoint, diameter, diameter);
        _points[8] = new Ellipse2D.Double((deltaX + rPath + deltaXY2[0]) + rPoint, deltaY + (rPath + deltaXY2[1]) + rPoint, diameter, diameter);
        _points[9] = new Ellipse2D.Double(deltaX + (diameterPath) + rPoint, deltaY + rPath + rPoint, diameter, diameter);
        _points[10] = new Ellipse2D.Double((deltaX + rPath + deltaXY2[0]) + rPoint, deltaY + (deltaXY2[1]) + rPoint, diameter, diameter);
        _points[11] = new Ellipse2D.Double((deltaX + rPath + deltaXY1[0]) + rPoint, deltaY + (deltaXY1[1]) + rPoint, diameter, diameter);
        points = _points;
    }

    // Calcul les couleurs, on découpe le trajet en 12 points, ces points prennent une couleur entre la couleur de départ et la couleur de fin
    public void initColors(Color colorStart, Color colorEnd) {
        // Uses the current width for the cache keys; the dot positions stay as computed in the
        // constructor.
        initColors(getWidth(), colorStart, colorEnd);
    }

    private void initColors(int width, Color colorStart, Color colorEnd) {
        int[] _keys = new int[12];
        // clés de buffurisation
        for (int i = 0; i < _keys.length; i++) {
            // A frame key combines width, diameter, both colors and the frame index, so loaders
            // with identical settings look up the same cached images.
            _keys[i] = (width + "-" + diameter + "-" + colorStart.toString() + "-" + colorEnd.toString() + "-" + i).hashCode();
        }
        // couleurs
        Color[] _colors = new Color[12];
        int rStart = colorStart.getRed();
        int gStart = colorStart.getGreen();
        int bStart = colorStart.getBlue();
        int aStart = colorStart.getAlpha();
        int rEnd = colorEnd.getRed();
        int gEnd = colorEnd.getGreen();
        int bEnd = colorEnd.getBlue();
        int aEnd = colorEnd.getAlpha();
        // The range is split into eighths even though there are twelve dots, so dots 8 to 11 all
        // reach the end color. Example: red going from 0 to 200 gives 25 per dot, so dot 3 is 75
        // and dot 10 is 250, clamped to 200.
        double rStep = (double) (rEnd - rStart) / 8d;
        double gStep = (double) (gEnd - gStart) / 8d;
        double bStep = (double) (bEnd - bStart) / 8d;
        double aStep = (double) (aEnd - aStart) / 8d;
        for (int i = 0; i < _colors.length; i++) {
            int rNext = rStart + (int) (rStep * i);
            // Clamps overshoot in either direction; when start and end are equal the step is 0 and
            // the value stays put.
            if (((rEnd > rStart) && (rNext > rEnd)) || (rEnd < rStart) && (rNext < rEnd)) {
                rNext = rEnd;
            }
            int gNext = gStart + (int) (gStep * i);
            if (((gEnd > gStart) && (gNext > gEnd)) || (gEnd < gStart) && (gNext < gEnd)) {
                gNext = gEnd;
            }
            int bNext = bStart + (int) (bStep * i);
            if (((bEnd > bStart) && (bNext > bEnd)) || (bEnd < bStart) && (bNext < bEnd)) {
                bNext = bEnd;
            }
            int aNext = aStart + (int) (aStep * i);
            if (((aEnd > aStart) && (aNext > aEnd)) || (aEnd < aStart) && (aNext < aEnd)) {
                aNext = aEnd;
            }
            _colors[i] = new Color(rNext, gNext, bNext, aNext);
        }
        // keys and colors are each assigned only once fully built.
        keys = _keys;
        colors = _colors;
    }

    /* **************************************** OVERRIDE **************************************** */

    @Override
    public void setVisible(boolean aFlag) {
        // Hiding stops drawing at the next paint, but the animator keeps running until destroy.
        visible = aFlag;
        repaint();
    }

    /* **************************************** OVERRIDE **************************************** */

    @Override
    public void paint(Graphics g) {
        // Nothing is drawn while hidden or before points, colors and keys exist.
        if (visible && (keys != null) && (points != null) && (colors != null)) {
            // Looks up the frame for the current step; a cached image is reused only if it matches
            // the current size exactly.
            bufferImage = images.get(keys[step]);
            if (((bufferImage == null) || (bufferImage.getWidth() != getWidth()) || (bufferImage.getHeight() != getHeight()))) {
                if ((getWidth() <= 0) || (getHeight() <= 0))
                    return;
                // The lookup is repeated under the lock, so a frame that another thread rendered
                // while this one waited is reused instead of being drawn again.
                synchronized (GLoader.images) {
                    bufferImage = images.get(keys[step]);
                    if (((bufferImage == null) || (bufferImage.getWidth() != getWidth()) || (bufferImage.getHeight() != getHeight()))) {
                        if (bufferImage != null)
                            bufferImage.flush();
                        bufferImage = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);
                        Graphics2D g2D = bufferImage.createGraphics();
                        g2D.setRenderingHints(RenderingHints);
                        // The Src composite writes the transparent color outright, replacing the
                        // old pixels instead of blending with them.
                        g2D.setColor(COLOR_TRANSPARENT);
                        g2D.setComposite(AlphaComposite.Src);
                        g2D.fillRect(0, 0, getWidth(), getHeight());
                        for (int i = 0; i < points.length; i++) {
                            // Color i goes to dot (i - step) mod 12, so each step moves the
                            // shading one dot clockwise; step 1 puts colors[0] on dot 11 and
                            // colors[1] on dot 0.
                            int pointIndex = points.length - step + i;
                            if (pointIndex >= points.length) {
                                pointIndex -= points.length;
                            }
                            g2D.setColor(colors[i]);
                            g2D.fill(points[pointIndex]);
                        }
                        g2D.dispose();
                        // Stored under the step's key; a later size change for the same key
                        // replaces it.
                        images.put(keys[step], bufferImage);
                    }
                }
            }
            g.drawImage(bufferImage, 0, 0, null);
        }
    }

    /* **************************************** OVERRIDE **************************************** */

    @Override
    public void destroy() {
        if (animator != null) {
            // Stops the animation thread before the base cleanup; clearing the field lets
            // initializeComponents create a new one if it runs again.
            animator.destroy();
            animator = null;
        }
        super.destroy();
    }

}
