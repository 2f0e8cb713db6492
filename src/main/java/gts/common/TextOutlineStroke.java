package gts.common;

import java.awt.Font;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.FlatteningPathIterator;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * A stroke that lays out the glyphs of a text along the outline of a given
 * Shape object.<br><br>
 * <p>
 * <b>Usage:</b> Create TextOutlineStroke instance and use it as a
 * {@link java.awt.Stroke Stroke} for {@link java.awt.Graphics2D Graphics2D}.
 * After that, draw any {@link java.awt.Shape Shape} with this stroke via
 * {@link java.awt.Graphics2D#draw Graphics2D.draw(Shape)}. If you create
 * an instance with the {@code loopGlyphs} parameter set to {@code false}
 * (which is the default value if using the constructor that does not have this
 * parameter) and the provided string has fewer glyphs than the length of the
 * passed shape then the stroke ends as soon as it runs out of glyphs.
 */
public class TextOutlineStroke implements Stroke {

    /**
     * Flatness factor. Smaller value results in better flatness.
     */
    private final static float FLATNESS = 1f;

    private String text;
    private Font font;

    // filters to control resulting string shaping
    private boolean justifyToShape = false;
    private boolean loopGlyphs = false;

    // used for temporarily saving glyph outline transformations
    private AffineTransform transform = new AffineTransform();

    /**
     * Initializes a new TextOutlineStroke instance for stroking a Shape with the text outline.
     *
     * @param text String to use for the text outline.
     * @param font Font measure of the text.
     */
    public TextOutlineStroke(String text, Font font) {
        // This constructor justifies by default, which differs from the class comment; looping is
        // off.
        this(text, font, true, false);
    }

    /**
     * Initializes a new TextOutlineStroke instance for stroking a Shape with the text outline.
     *
     * @param text            String to use for the text outline.
     * @param font            Font measure of the text.
     * @param justifyToShape  Whether the text should be stretched to fill the shape path.
     * @param loopGlyphs      Whether the stroke should start over at the first glyph if the
     *                        provided string has fewer glyphs than the length of the shape.
     */
    public TextOutlineStroke(String text, Font font, boolean justifyToShape, boolean loopGlyphs) {
        this.text = text;
        this.font = font;
        this.justifyToShape = justifyToShape;
        this.loopGlyphs = loopGlyphs;
    }

    /**
     * Generates a stroked shape from the specified shape with the text outline included.
     * @param shape The shape to be used for the stroke.
     * @return The transformed shape.
     */
    @Override
    public Shape createStrokedShape(Shape shape) {
        FontRenderContext frc = new FontRenderContext(null, true, true);
        // A new glyph vector is built on every call, so changes to text or font take effect
        // immediately.
        GlyphVector gv = font.createGlyphVector(frc, text);
        GeneralPath result = new GeneralPath();

        //flattens curves into line segments
        PathIterator it = new FlatteningPathIterator(shape.getPathIterator(null), FLATNESS);
        float points[] = new float[6];
        float moveX = 0f;
        float moveY = 0f;
        float lastX = 0f;
        float lastY = 0f;
        float thisX = 0f;
        float thisY = 0f;
        int type = 0;
        float next = 0f;

        //current character of the input string
        int currentChar = 0;
        int length = gv.getNumGlyphs();

        //if the string is empty, there's no need to continue because there is
        //nothing to draw
        if (length == 0) {
            return result;
        }

        /*
        scalingFactor is used when text is set to be justified to the shape.
        It is the relation between horizontal length of the input string and
        length of the given shape.
        */
        float scalingFactor = 1f;

        if (justifyToShape) {
            float shapeLength = measureLength(shape);
            Rectangle2D stringBounds = gv.getLogicalBounds();
            float stringLength = (float) stringBounds.getWidth();
            // An empty logical width would divide by zero here and give an infinite factor.
            scalingFactor = shapeLength / stringLength;
        }

        float factor = 0f;
        float advance = 0f;
        float pureAdvance = 0f;

        //drawing and moving on through the GlyphVector
        while (currentChar < length && !it.isDone()) {

            type = it.currentSegment(points);

            //segment starts
            switch (type) {

                case PathIterator.SEG_MOVETO:

                    moveX = lastX = points[0];
                    moveY = lastY = points[1];
                    result.moveTo(moveX, moveY);
                    //the glyph should be placed at half its width so that it's centered on the outline
                    pureAdvance = gv.getGlyphMetrics(currentChar).getAdvance() * 0.5f;
                    next = pureAdvance;
                    break;

                case PathIterator.SEG_CLOSE:

                    // CLOSE is treated as a line back to the subpath's start.
                    points[0] = moveX;
                    points[1] = moveY;
                    // Fall into....

                case PathIterator.SEG_LINETO:

                    thisX = points[0];
                    thisY = points[1];
                    float dx = thisX - lastX;
                    float dy = thisY - lastY;

                    //length of the current segment
                    float distance = (float) Math.sqrt(dx * dx + dy * dy);

                    //Loop over the segment adding and increasing character
                    if (distance >= next) {
                        //factor is the relation between segment coordinate delta and its length
                        factor = 1f / distance;
                        //relation between segment of a line and abscissa(angle between X axis and the path)
                        float angle = (float) Math.atan2(dy, dx);

                        //If the length of the current element is greater than
                        //distance, it is necessary for the current glyph to be placed in the
                        //point between final position of that glyph and the last position of
                        //previous glyph. After that, current glyph is transformed and appended to GeneralPath

                        while (currentChar < length && distance >= next) {


                            Shape glyphOutline = gv.getGlyphOutline(currentChar);
                            Point2D position = gv.getGlyphPosition(currentChar);
                            float x = (float) position.getX();
                            float y = (float) position.getY();

                            // Interpolates along the segment. For example, with next at 5 and
                            // distance at 10, the point lies halfway.
                            float nextX = lastX + next * dx * factor;
                            float nextY = lastY + next * dy * factor;

                            advance = pureAdvance;
                            // The half-advance of the following glyph, used so that the spacing
                            // between centres is the sum of the two halves.
                            pureAdvance = currentChar < length - 1 ? gv.getGlyphMetrics(currentChar + 1).getAdvance() * 0.5f : 0;

                            transform.setToTranslation(nextX, nextY);
                            transform.rotate(angle);
                            //center the glyph horizontally on the point and put its baseline on the path
                            transform.translate(-x - advance, -y);

                            result.append(transform.createTransformedShape(glyphOutline), false);

                            // Only the spacing is scaled; glyph size is unchanged.
                            next += (advance + pureAdvance) * scalingFactor;

                            ++currentChar;

                            if(loopGlyphs) {

                                //next time start from the first character if the iteration went through the whole string
                                currentChar %= length;

                            }

                        }

                    }

                    // This carries the leftover distance into the next segment, so spacing
                    // continues smoothly across segment joins.
                    next -= distance;

                    lastX = thisX;
                    lastY = thisY;

                    break;
            }

            it.next();

        }

        return result;

    }

    /**
     * Calculates length of a given shape. In case of ellipse it represents its periphery.
     * @param shape The shape to be used for measuring.
     * @return Shape length.
     */
    public float measureLength(Shape shape) {

        PathIterator it = new FlatteningPathIterator(shape.getPathIterator(null), FLATNESS);

        float points[] = new float[6];

        float moveX = 0;
        float moveY = 0;
        float lastX = 0;
        float lastY = 0;

        float thisX = 0;
        float thisY = 0;

        int type = 0;

        float total = 0;

        while (!it.isDone()) {

            type = it.currentSegment(points);

            switch (type) {

                case PathIterator.SEG_MOVETO:

                    moveX = lastX = points[0];
                    moveY = lastY = points[1];
                    break;

                case PathIterator.SEG_CLOSE:
                    points[0] = moveX;
                    points[1] = moveY;

                    // Fall into...
                case PathIterator.SEG_LINETO:

                    thisX = points[0];
                    thisY = points[1];
                    float dx = thisX - lastX;
                    float dy = thisY - lastY;
                    //length of this segment
                    total += (float) Math.sqrt(dx * dx + dy * dy);
                    lastX = thisX;
                    lastY = thisY;
                    break;
            }
            it.next();
        }

        return total;

    }


}
