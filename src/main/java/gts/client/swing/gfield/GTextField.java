/*
 * Single-line text field combining the pop-up menu of the text area with the size and paste rules
 * of the password field. It is non-opaque, fills its own background and paints through an ARGB
 * image shared by every instance, drawing the inherited border over the content. A Cut/Copy/Paste
 * menu opens on the platform's pop-up trigger, with Cut and Paste enabled only while the field is
 * editable. Every press and release is consumed. setEditable switches to read-only colors and
 * back, the size getters raise the height to TextField.minHeight, and paste ignores clipboard text
 * over 1024 characters.
 */
package gts.client.swing.gfield;

import gts.client.swing.GComponent;
import gts.client.swing.GPopupMenu;
import gts.client.swing.GToolTip;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.JToolTip;
import javax.swing.UIManager;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.Document;

public class GTextField extends JTextField implements MouseListener
{
    //-------------------------------------------------------------------------

    private static Color DisabledEditingBackground = UIManager.getColor("TextField.disabledEditingBackground");
    /**
     * Both are read once, at class load, under the same TextField keys the password field uses. If
     * either is null, setEditable leaves the colors alone.
     */
    private static Color DisabledEditingForeground = UIManager.getColor("TextField.disabledEditingForeground");

    //-------------------------------------------------------------------------

    private Color saveBackground;
    /**
     * These are the colors saved on the last switch to read-only and restored on the switch back.
     * They are null before any such switch.
     */
    private Color saveForeground;

    //-------------------------------------------------------------------------

    /** Pop-up menu for this element. */
    public JPopupMenu popup;

    //-------------------------------------------------------------------------

    /**
     * @param doc   field data model.
     * @param text  field initial text.
     * @param cols  field columns count.
     */
    public GTextField(Document doc, String text, int cols)
    {
        super(doc, text, cols);

        initialize();
    }

    /**
     * @param text  field initial text.
     * @param cols  field columns count.
     */
    public GTextField(String text, int cols)
    {
        super(text, cols);

        initialize();
    }

    /**
     * @param cols  field columns count.
     */
    public GTextField(int cols)
    {
        super(cols);

        initialize();
    }

    /**
     * @param text  field initial text.
     */
    public GTextField(String text)
    {
        super(text);

        initialize();
    }

    /**
     * Default constructor.
     */
    public GTextField()
    {
        initialize();
    }

    //--------------------------------------------------------------------------

    /**
     * Initializing text field.
     */
    protected void initialize()
    {
    	JMenuItem mi;
    	
        // Being non-opaque stops the UI delegate from filling the background, which paintComponent
        // does itself.
        setOpaque(false);
        // The field handles its own mouse events to open the pop-up and to consume presses and
        // releases.
        addMouseListener(this);

        /*
         *  Creating GPopupMenu.
         */
        popup = new GPopupMenu();       

        // The order matters: popupTrigger reaches Cut and Paste by index 0 and 2. The editor-kit
        // actions act on the text component that has or last had focus.
        mi = popup.add(new DefaultEditorKit.CutAction()); mi.setText(GComponent.GetResourceString("Cut"));
        mi = popup.add(new DefaultEditorKit.CopyAction()); mi.setText(GComponent.GetResourceString("Copy"));
        mi = popup.add(new DefaultEditorKit.PasteAction()); mi.setText(GComponent.GetResourceString("Paste"));
    }

    //--------------------------------------------------------------------------

    /**
     * Sets the <code>editable</code> property.
     */
    public void setEditable(boolean edit)
    {
        // Colors switch only when the editable state actually changes and both read-only colors
        // exist, so a repeated setEditable(false) keeps the first saved colors.
        if( isEditable() != edit
        &&  DisabledEditingBackground != null
        &&  DisabledEditingForeground != null
        ){
            if( edit ){
                // With no earlier switch to read-only, the saved colors are null and the current
                // colors stay.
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
        // The flag is always passed on, whether or not the colors changed.
        super.setEditable(edit);
    }

    //---------------------------------------------------------------------------

    /**
     *  Overriden method to apply paste limit.
     */
    public void paste()
    {
        Object data = null;

        try{
            // Any failure while reading the clipboard is swallowed and leaves data null, which
            // cancels the paste.
            data = Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
        }
        catch( Exception ex ){           
        }

        // Pasting needs non-null String content of at most 1024 characters; 1025 characters are
        // dropped without notice. The inherited paste reads the clipboard again itself.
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
     * Corrects height-size according to the <code>TextField.minHeight</code> property.
     *
     * @param H height to correct.
     */
    protected int correctHeight(int H)
    {
        // getInt yields 0 for a missing key, which counts as no minimum. With a minH of 24, a
        // height of 20 becomes 24 and 30 stays 30.
        int minH = UIManager.getInt("TextField.minHeight");

        if( minH > 0
        &&  H < minH
        ){
            H = minH;
        }

        return H;
    }

    //-------------------------------------------------------------------------

    /**
     * Returns size correcting height according to the <code>TextField.minHeight</code> property.
     */
    public Dimension getMinimumSize()
    {
        Dimension size = super.getMinimumSize();

        // Only the height is raised; the width from the superclass is kept.
        size.height = correctHeight(size.height);

        return size;
    }

    //-------------------------------------------------------------------------

    /**
     * Returns size correcting height according to the <code>TextField.minHeight</code> property.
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
        // A zero component keeps the current value, so a current 150x24 with an argument of 0x40
        // gives 150x40. The current height is read through the overridden getPreferredSize and is
        // already at least the minimum.
        Dimension prevSize = getPreferredSize();
        Dimension currSize = new Dimension
            (
                dim.width  == 0 ? prevSize.width  : dim.width  ,
                dim.height == 0 ? prevSize.height : dim.height
            )
        ;

        // The minimum is pinned to the same size so layouts cannot shrink the field below it.
        super.setMinimumSize(currSize);
        super.setPreferredSize(currSize);
    }

    //-------------------------------------------------------------------------

    public void mouseClicked(MouseEvent e)
    {
    }

    public void mouseEntered(MouseEvent e)
    {
    }

    public void mouseExited(MouseEvent e)
    {
    }

    private boolean popupTrigger(MouseEvent e)
    {
        if( e.isPopupTrigger() ){
            // Indexes 0 and 2 are the Cut and Paste items in the order initialize added them. Copy
            // at index 1 stays enabled because it does not change the text. Reordering the menu
            // would make this enable the wrong items.
            popup.getComponent(0).setEnabled(isEditable());
            popup.getComponent(2).setEnabled(isEditable());

            // The menu opens 2 pixels to the right of and below the pointer.
            popup.show( e.getComponent(), e.getX()+2, e.getY()+2 );
            return true;
        }
        return false;
    }

    public void mousePressed(MouseEvent e)
    {
        // Both press and release are checked because platforms differ in which one is the pop-up
        // trigger.
        if( popupTrigger(e) ){
        }
        // Every press is consumed, pop-up or not, so later listeners that check isConsumed treat
        // it as handled.
        e.consume();
    }

    public void mouseReleased(MouseEvent e)
    {
        if( popupTrigger(e) ){
        }
        // Releases are consumed the same way as presses.
        e.consume();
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
     * Hiding GTextField border.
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

        // With a background color, the full bounds are filled before the UI delegate paints, since
        // the non-opaque field gets no background from it. A null background skips the fill.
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

    /** Static buffer image to prevent multiple GTextField buffers instantiation. */
    private static BufferedImage BufferImage;

    //-------------------------------------------------------------------------

    /**
     * Overriding paint drawing border&text catch.
     *
     * @param g UI graphics object.
     */
    public void paint(Graphics g)
    {
        // The image is shared by all GTextField instances and rebuilt only when its size differs
        // from this field's size, so fields of different sizes reallocate it in turn.
        if( BufferImage == null
        ||  BufferImage.getWidth() != getWidth()
        ||  BufferImage.getHeight() != getHeight()
        ){
            // A BufferedImage cannot have a zero or negative size, so a field that is not yet laid
            // out paints nothing.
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

        // The Clear composite wipes pixels left by another field or an earlier frame to full
        // transparency. The saved composite is then restored so the content draws normally.
        g2D.setComposite(AlphaComposite.Clear);
        g2D.fillRect(0, 0, getWidth(), getHeight());
        g2D.setComposite(composSave);

        // Drawing into the buffer is limited to the region the caller is repainting.
        g2D.setClip(g.getClip());

        // This path calls the emptied paintBorder, so the real border is drawn once, on the next
        // step, over the text.
        super.paint(g2D);

        super.paintBorder(g2D);

        g2D.dispose();

        // The copied image keeps its transparency, so the parent shows through where nothing was
        // drawn.
        g.drawImage(BufferImage, 0, 0, null);
    }

    //-------------------------------------------------------------------------

}
