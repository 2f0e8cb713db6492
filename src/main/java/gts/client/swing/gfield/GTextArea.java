/*
 * Multi-line text area that is non-opaque, fills its own background and paints through an ARGB
 * image shared by every instance, drawing the inherited border over the content. It registers
 * itself as its own mouse listener. Whenever a press or release is the platform's pop-up trigger,
 * it shows a Cut/Copy/Paste menu labelled from GComponent resources. setEditable switches to
 * look-and-feel read-only colors and back, saving the earlier colors in two instance fields.
 * setText returns the caret to the start.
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
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.JToolTip;
import javax.swing.UIManager;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.Document;

public class GTextArea extends JTextArea implements MouseListener
{
    //-------------------------------------------------------------------------

    private static Color DisabledEditingBackground = UIManager.getColor("TextArea.disabledEditingBackground");
    /**
     * Both are looked up once, at class load, under the TextArea keys. If either is null,
     * setEditable keeps the current colors.
     */
    private static Color DisabledEditingForeground = UIManager.getColor("TextArea.disabledEditingForeground");

    //-------------------------------------------------------------------------

    private Color saveBackground;
    /**
     * These are the colors in force before the last switch to read-only. They are null until that
     * first switch, and the switch back to editable restores them.
     */
    private Color saveForeground;

    //-------------------------------------------------------------------------

    /** Pop-up menu for this element. */
    public JPopupMenu popup;

    //-------------------------------------------------------------------------

    /**
     * Default constructor.
     */
    public GTextArea()
    {
        initialize();
    }

    /**
     * @param text  text area initial text.
     */
    public GTextArea(String text)
    {
        super(text);

        initialize();
    }

    /**
     * @param rows      visible rows count.
     * @param columns   area columns count.
     */
    public GTextArea(int rows, int columns)
    {
        super(rows, columns);

        initialize();
    }

    /**
     * @param text      text area initial text.
     * @param rows      visible rows count.
     * @param columns   area columns count.
     */
    public GTextArea(String text, int rows, int columns)
    {
        super(text, rows, columns);

        initialize();
    }

    /**
     * @param doc   text area data model.
     */
    public GTextArea(Document doc)
    {
        super(doc);

        initialize();
    }

    /**
     * @param doc       text area data model.
     * @param text      text area initial text.
     * @param rows      visible rows count.
     * @param columns   area columns count.
     */
    public GTextArea(Document doc, String text, int rows, int columns)
    {
        super(doc, text, rows, columns);

        initialize();
    }

    //-------------------------------------------------------------------------

    /**
     * GTextArea initialization.
     */
    protected void initialize()
    {
    	JMenuItem mi;
    	
        // Being non-opaque stops the UI delegate from filling the background, which paintComponent
        // does itself.
        setOpaque(false);
        // The area listens to its own mouse events so that it can open the pop-up menu created
        // below.
        addMouseListener(this);

        /*
         *  Creating GPopupMenu.
         */
        popup = new GPopupMenu();       

        // Items are added in the order Cut, Copy, Paste. The standard editor-kit actions work on
        // the text component that has or last had focus, not on a fixed reference to this area.
        mi = popup.add(new DefaultEditorKit.CutAction()); mi.setText(GComponent.GetResourceString("Cut"));
        mi = popup.add(new DefaultEditorKit.CopyAction()); mi.setText(GComponent.GetResourceString("Copy"));
        mi = popup.add(new DefaultEditorKit.PasteAction()); mi.setText(GComponent.GetResourceString("Paste"));
    }

    //-------------------------------------------------------------------------

    /**
     * Overriden method to set cursor to 0 position.
     */        
    public void setText(String text)
    {
        super.setText(text);

        // Putting the caret at 0 after each replacement makes a scroll pane around the area show
        // the beginning of the new text.
        setCaretPosition(0);
    }

    //-------------------------------------------------------------------------

    /**
     * Sets editability flag & colors.
     */        
    public void setEditable(boolean b)
    {
        // Colors change only on a real change of state and only when both read-only colors exist,
        // so repeated setEditable(false) calls keep the first saved colors.
        if( isEditable() != b
        &&  DisabledEditingBackground != null
        &&  DisabledEditingForeground != null
        ){
            if( b ){
                // Without an earlier switch to read-only the saved colors are null, and the
                // current colors stay.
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
        super.setEditable(b);
    }

    //-------------------------------------------------------------------------

    /**
     * Overriden method to apply new width/height except for 0.
     */
    public void setPreferredSize(Dimension dim)
    {
        // A zero in either component keeps the current preferred value, so a current 200x80 with
        // an argument of 300x0 gives 300x80. The minimum is set to the same size so layouts do not
        // shrink the area below it.
        Dimension prevSize = getPreferredSize();
        Dimension currSize = new Dimension
            (
                dim.width  == 0 ? prevSize.width  : dim.width  ,
                dim.height == 0 ? prevSize.height : dim.height
            )
        ;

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
        // Some platforms report the pop-up trigger on press and others on release, which is why
        // both handlers call this. The menu opens 2 pixels to the right of and below the pointer.
        if( e.isPopupTrigger() ){
            popup.show( e.getComponent(), e.getX()+2, e.getY()+2 );
            return true;
        }
        return false;
    }

    public void mousePressed(MouseEvent e)
    {
        // The result is not used, and the event continues to other listeners unchanged.
        if( popupTrigger(e) ){
        }
    }

    public void mouseReleased(MouseEvent e)
    {
        if( popupTrigger(e) ){
        }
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
     * Hiding GTextArea border.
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

        // With a background color, the full bounds are filled first because the non-opaque area
        // gets no background from the UI delegate. A null background skips the fill.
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

    /** Static buffer image to prevent multiple GTextArea buffers instantiation. */
    private static BufferedImage BufferImage;

    //-------------------------------------------------------------------------

    /**
     * Overriding paint drawing border&text catch.
     *
     * @param g UI graphics object.
     */
    public void paint(Graphics g)
    {
        // The image is shared by all GTextArea instances and rebuilt only when its size differs
        // from this area's size.
        if( BufferImage == null
        ||  BufferImage.getWidth() != getWidth()
        ||  BufferImage.getHeight() != getHeight()
        ){
            // A BufferedImage cannot have a zero or negative size, so an area that is not yet laid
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

        // The Clear composite wipes pixels left by another area or an earlier frame to full
        // transparency. The previous composite is then restored for normal drawing.
        g2D.setComposite(AlphaComposite.Clear);
        g2D.fillRect(0, 0, getWidth(), getHeight());
        g2D.setComposite(composSave);

        // Drawing into the buffer is limited to the region the caller is repainting.
        g2D.setClip(g.getClip());

        // This path calls the emptied paintBorder, so the real border is drawn only once,
        // afterwards, over the text.
        super.paint(g2D);

        super.paintBorder(g2D);

        g2D.dispose();

        // Transparent pixels in the copied image let the parent show through around and behind the
        // content.
        g.drawImage(BufferImage, 0, 0, null);
    }

    //-------------------------------------------------------------------------

}
