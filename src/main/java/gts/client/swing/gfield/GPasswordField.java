/*
 * Password field that paints itself through an off-screen ARGB image, so it can stay non-opaque
 * yet fill its own background and draw its border over the content. paint renders into a buffer
 * image that every instance of the class shares. It calls the inherited paint, which reaches
 * paintComponent and the emptied paintBorder, then draws the inherited border on top and copies
 * the image to the screen. setEditable switches to look-and-feel read-only colors and back,
 * keeping the earlier colors in two instance fields. The size getters raise the height to a
 * look-and-feel minimum, and paste refuses clipboard text longer than 1024 characters.
 */
package gts.client.swing.gfield;

import gts.client.swing.GComponent;
import gts.client.swing.GToolTip;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.image.BufferedImage;

import javax.swing.JPasswordField;
import javax.swing.JToolTip;
import javax.swing.UIManager;
import javax.swing.text.Document;

public class GPasswordField extends JPasswordField
{
    //-------------------------------------------------------------------------

    private static Color DisabledEditingBackground = UIManager.getColor("TextField.disabledEditingBackground");
    /**
     * Both are read from UIManager once, when the class loads. Either can be null when the look
     * and feel has no such key, and setEditable then leaves the colors untouched.
     */
    private static Color DisabledEditingForeground = UIManager.getColor("TextField.disabledEditingForeground");

    //-------------------------------------------------------------------------

    private Color saveBackground;
    /**
     * These hold the colors in force just before the field last became read-only and are restored
     * when it turns editable again. Both are null until the first switch to read-only.
     */
    private Color saveForeground;

    //-------------------------------------------------------------------------

    /**
     * @param doc   field data model.
     * @param txt   field initial text.
     * @param cols  field columns count.
     */
    public GPasswordField(Document doc, String txt, int cols)
    {
        super(doc, txt, cols);

        initialize();
    }

    /**
     * @param text  field initial text.
     * @param cols  field columns count.
     */
    public GPasswordField(String text, int cols)
    {
        super(text, cols);

        initialize();
    }

    /**
     * @param cols  field columns count.
     */
    public GPasswordField(int cols)
    {
        super(cols);

        initialize();
    }

    /**
     * @param text  field initial text.
     */
    public GPasswordField(String text)
    {
        super(text);

        initialize();
    }

    /**
     * Default constructor.
     */
    public GPasswordField()
    {
        initialize();
    }

    //--------------------------------------------------------------------------

    /**
     * Initializing password field.
     */
    protected void initialize()
    {
        // Being non-opaque stops the UI delegate from painting the background. paintComponent
        // fills it instead, and the transparent buffer in paint lets areas outside the field show
        // through.
        setOpaque(false);
    }

    //--------------------------------------------------------------------------

    /**
     * Sets the <code>editable</code> property.
     */
    public void setEditable(boolean edit)
    {
        // Colors switch only on a real change of state and only when both read-only colors exist.
        // A second setEditable(false) therefore does not overwrite the saved colors with the
        // read-only ones.
        if( isEditable() != edit
        &&  DisabledEditingBackground != null
        &&  DisabledEditingForeground != null
        ){
            if( edit ){
                // Turning editable without an earlier switch to read-only leaves the current
                // colors as they are.
                if( saveBackground != null && saveForeground != null ){
                    setBackground(saveBackground);
                    setForeground(saveForeground);
                }
            } else {
                saveBackground = getBackground();
                saveForeground = getForeground();

                setBackground(DisabledEditingBackground);
                setForeground(DisabledEditingForeground);
            }
        }
        // The flag itself is always passed on, even when no color change happened.
        super.setEditable(edit);
    }

    //---------------------------------------------------------------------------

    /**
     *  Overriden method to apply paste limit.
     */
    public void paste()
    {
        Object data = null;

        // Reading the clipboard can throw, for example when it holds no text or is unavailable.
        // The exception is swallowed and data stays null, which cancels the paste.
        try{            
            /*
             *  Data flavor available check.
             */
            data = Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
        }
        catch( Exception ex ){           
        }

        // Only text of at most 1024 characters is pasted, so 1024 goes through and 1025 is dropped
        // silently. The inherited paste then reads the clipboard again on its own.
        if( data == null
        ||  !(data instanceof String)
        ||  ((String)data).length() > 1024
        ){           
            return;
        }

        super.paste();
    }

    //-------------------------------------------------------------------------

    /**
     * Corrects height-size according to the <code>PasswordField.minHeight</code> property.
     *
     * @param H height to correct.
     */
    protected int correctHeight(int H)
    {
        // UIManager.getInt yields 0 when the key is missing, and the minH > 0 test treats that as
        // no minimum. For example, a minH of 22 turns a height of 18 into 22 and leaves 30
        // unchanged.
        int minH = UIManager.getInt("PasswordField.minHeight");

        if( minH > 0
        &&  H < minH
        ){
            H = minH;
        }

        return H;
    }

    //-------------------------------------------------------------------------

    /**
     * Returns size correcting height according to the <code>PasswordField.minHeight</code> property.
     */
    public Dimension getMinimumSize()
    {
        Dimension size = super.getMinimumSize();

        // Only the height is corrected; the width from the superclass is kept.
        size.height = correctHeight(size.height);

        return size;
    }

    //-------------------------------------------------------------------------

    /**
     * Returns size correcting height according to the <code>PasswordField.minHeight</code> property.
     */
    public Dimension getPreferredSize()
    {
        Dimension size = super.getPreferredSize();

        size.height = correctHeight(size.height);

        return size;
    }

    //-------------------------------------------------------------------------

    /**
     * Overriden method to apply new width/height except for 0.
     */
    public void setPreferredSize(Dimension dim)
    {
        // A zero component means keep the current one, so a current 120x22 with an argument of
        // 0x30 gives 120x30. The current size comes through the overridden getPreferredSize, so
        // its height is already raised to the minimum.
        Dimension prevSize = getPreferredSize();
        Dimension currSize = new Dimension
            (
                dim.width  == 0 ? prevSize.width  : dim.width  ,
                dim.height == 0 ? prevSize.height : dim.height
            )
        ;

        // Setting the minimum to the same size stops layouts from shrinking the field below the
        // requested size.
        super.setMinimumSize(currSize);
        super.setPreferredSize(currSize);
    }

    //-------------------------------------------------------------------------

    /**
     * Creates custom tooltip.
     */
    public JToolTip createToolTip()
    {
        return new GToolTip();
    }

    //-------------------------------------------------------------------------

    /**
     * Hiding GPasswordField border.
     *
     * @param g UI graphics object.
     */
    protected void paintBorder(Graphics g)
    {
    }

    //-------------------------------------------------------------------------

    /**
     * Overriding cast background color.
     *
     * @param g UI graphics object.
     */
    protected void paintComponent(Graphics g)
    {
        Color background = getBackground();

        // The field is non-opaque, so its whole bounds are filled here before the UI delegate
        // paints the text. With a null background nothing is filled.
        if( background == null ){
            super.paintComponent(g);
        }
        else{
            g.setColor(background);
            g.fillRect(0, 0, getWidth(), getHeight());

            super.paintComponent(g);
        }
    }

    //-------------------------------------------------------------------------

    /** Static buffer image to prevent multiple GPasswordField buffers instantiation. */
    private static BufferedImage BufferImage;

    //-------------------------------------------------------------------------

    /**
     * Overriding paint drawing border&text catch.
     *
     * @param g UI graphics object.
     */
    public void paint(Graphics g)
    {
        // One image is shared by all GPasswordField instances and recreated only when its size
        // differs from this field's size. Fields of different sizes therefore reallocate it in
        // turn.
        if( BufferImage == null
        ||  BufferImage.getWidth() != getWidth()
        ||  BufferImage.getHeight() != getHeight()
        ){
            // A BufferedImage cannot have a zero or negative size, so nothing is painted until the
            // field has been laid out.
            if( getWidth() <= 0 || getHeight() <= 0 ){
                return;
            }
            if( BufferImage != null ){
                // Releases the resources of the image being replaced.
                BufferImage.flush();
            }
            BufferImage = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);
        }

        Graphics2D g2D = BufferImage.createGraphics();

        g2D.setRenderingHints(GComponent.RenderingHints);

        Composite composSave = g2D.getComposite();

        // The buffer may still hold pixels from another field or an earlier frame, and the Clear
        // composite wipes it to fully transparent. The saved composite is then restored so the
        // content paints normally.
        g2D.setComposite(AlphaComposite.Clear);
        g2D.fillRect(0, 0, getWidth(), getHeight());
        g2D.setComposite(composSave);

        // Limits painting to the area the caller asked to repaint.
        g2D.setClip(g.getClip());

        // super.paint reaches the overridden paintBorder, which draws nothing. The border is drawn
        // once, on the next step, on top of the content.
        super.paint(g2D);

        super.paintBorder(g2D);

        g2D.dispose();

        // The finished image is copied at the origin, and its transparent pixels let the parent
        // show through.
        g.drawImage(BufferImage, 0, 0, null);
    }

    //-------------------------------------------------------------------------

}
