/*
 * Floating map tooltip panel that lays out an optional icon and title, a short text, a scrollable
 * detail text and an optional footer. It paints them into an off-screen image with a rounded
 * background and outline, then draws that image with optional translucency. Its position is tied
 * to a geo position: setGeoPosition places it at the rounded anchor plus a stored offset.
 * setLocation, which dragging also goes through, keeps moves near the anchor and recomputes that
 * offset. Visibility requests go through setShown, which applies them at once or leaves a
 * TooltipTimerThread to apply the latest requested value later, and mouse handlers fire the PROP_*
 * property changes.
 */
package gts.common.map;

import gts.client.swing.GComponent;
import gts.client.swing.GImagePanel;
import gts.client.swing.GLabel;
import gts.client.swing.GScrollPane;
import gts.client.swing.GThread;
import gts.common.CommonUtils;
import gts.common.UIManager;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Point2D;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class MapMarkerTooltip
    extends GComponent
    implements MouseListener, MouseMotionListener
{
    // Property names fired to listeners of this tooltip
    public static final String PROP_MOUSE_ENTER = "PROP_MOUSE_ENTER";
    public static final String PROP_MOUSE_EXIT = "PROP_MOUSE_EXIT";
    public static final String PROP_MOUSE_DRAGGED_START = "PROP_MOUSE_DRAGGED_START";
    public static final String PROP_MOUSE_DRAGGING = "PROP_MOUSE_DRAGGING";
    public static final String PROP_MOUSE_DRAGGED_STOP = "PROP_MOUSE_DRAGGED_STOP";
    /**
     * All of these are fired with this tooltip as old value and null as new value, so old and new
     * always differ and the change is delivered.
     */
    public static final String PROP_CLOSE_BTN = "PROP_CLOSE_BTN";

    protected static Cursor DEFAULT_CURSOR = new Cursor( Cursor.DEFAULT_CURSOR );
    /**
     * setLocked and mouseMoved pick HAND_CURSOR only for an unlocked tooltip; TAKE_CURSOR is set
     * on a press outside a painted close button.
     */
    protected  static Cursor HAND_CURSOR = GetResourceCursor( "CURSOR_HAND" );
    protected  static Cursor TAKE_CURSOR = GetResourceCursor( "CURSOR_HAND_TAKE" );
    protected  static Cursor INDEX_CURSOR = GetResourceCursor( "CURSOR_HAND_INDEX" );

    private static final int PADDING = 5;

    // Determines if a close button should be shown.
    private boolean closeButtonVisible;
    // Determines if this tooltip is locked at its position.
    private boolean locked;

    // Bounds for the close button if it is shown.
    private Rectangle closeButtonBounds;
    // True if the mouse hovers over the close button.
    private boolean closeHovered;
    // Scroll pane wrapping the detail label.
    protected GScrollPane scrollPane;
    // Current Opacity mode.
    private boolean translucent = true;

    // Offset from the click point which was the tooltip pressed.
    private Point dragOffset;

    // Location restored by applySavedLocation().
    private Point savedLocation;

    // Timer that applies the requested visibility after a delay.
    GThread timer;
    // True if this tooltip is currently being dragged.
    private volatile boolean dragging;
    // Requested visibility of this tooltip.
    volatile boolean shown;
    private int delay;
    // True if this tooltip is showing a footer.
    private boolean hasFooter;
    // Footer to show.
    private GComponent footer;
    protected boolean expanded;

    // Tooltip title
    protected JLabel titleLabel;
    // Short tooltip text
    protected JLabel textLabel;
    // Detailed tooltip text
    protected JLabel detailLabel;
    // Tooltip icon
    protected GImagePanel iconPanel;

    /**
     * While true, setBounds keeps the current x and y and applies only the new size. It is false
     * until the first setLocationUnchecked call and true after every such call, so once placed,
     * bounds changes from elsewhere cannot move the tooltip.
     */
    protected boolean updatingLocation;

    // Offset translating the anchor pixel.
    protected Point offset;

    // Pixel position of the anchor.
    protected Point anchorPixel;

    // Anchor geo position of this marker.
    protected Point2D.Double geoPosition;
    /**
     * Used only as the outline color in paint, with black when null; the background fill does not
     * use it.
     */
    private Color fillColor;

    /**
     * With an icon, row 0 holds the icon and title, and the text, detail scroll pane and footer
     * follow in rows 1 to 3 spanning both columns. Without an icon the title label is not added
     * and the text starts at row 0.
     */
    public MapMarkerTooltip( final boolean locked, final boolean withIcon,
                             final boolean closeButtonVisible, final boolean hasFooter )
    {
        super( new GridBagLayout() );

        this.locked = locked;
        this.closeButtonVisible = closeButtonVisible;
        this.hasFooter = hasFooter;

        /* ADD TITLE */
        setCursor( HAND_CURSOR );
        this.iconPanel = new GImagePanel( null, null );
        this.iconPanel.setHorizontaImagelPosition( SwingConstants.LEFT );
        // A font named Liberation Sans gets its bold face from UIManager.getFont at the same size;
        // any other font is derived bold. initialize repeats this choice.
        Font font = UIManager.settings.getFont( "MapMarkerTooltipFont" );
        this.titleLabel = new TooltipLabel( this, "" );
        this.titleLabel.setFont( font.getName().equals( "Liberation Sans" ) ?
            UIManager.getFont( font.getSize(), Font.BOLD ) : font.deriveFont( Font.BOLD ) );
        this.titleLabel.setForeground( Color.LIGHT_GRAY );
        this.titleLabel.setHorizontalAlignment( SwingConstants.LEFT );
        this.titleLabel.setHorizontalTextPosition( SwingConstants.LEFT );
        this.titleLabel.setVerticalTextPosition( SwingConstants.BOTTOM );
        this.titleLabel.setVerticalAlignment( SwingConstants.BOTTOM );

        /* ADD TEXT */
        this.textLabel = GLabel.newInstance( "", font, Color.LIGHT_GRAY );
        this.detailLabel = GLabel.newInstance( "", font, Color.LIGHT_GRAY );
        // The detailLabel is wrapped into a scroll pane
        this.scrollPane = new TooltipScrollPane( this, detailLabel, 20, 31 );
        this.scrollPane.setCursor( DEFAULT_CURSOR );
        final GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        // The 25-pixel right inset on row 0 keeps that row's content clear of the top-right
        // corner, where paint draws the close button.
        gridBagConstraints.insets = new Insets( 7, 7, 5, 25 );
        if( withIcon )
        {
            gridBagConstraints.weightx = 0;
            gridBagConstraints.insets = new Insets( 7, 7, 5, 0 );
            add( this.iconPanel, gridBagConstraints );
            gridBagConstraints.gridx++;
            gridBagConstraints.weightx = 1;
            gridBagConstraints.insets = new Insets( 7, 7, 5, 25 );
            add( this.titleLabel, gridBagConstraints );
            // gridwidth becomes 2, so every later row spans both the icon and the title columns.
            gridBagConstraints.gridwidth = gridBagConstraints.gridx + 1;
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy++;
            gridBagConstraints.insets = new Insets( 0, 7, 5, 7 );
        }
        // Text and detail rows share the extra height; the footer resets weighty to 0 so it keeps
        // its preferred height.
        gridBagConstraints.weighty = 1;
        add( this.textLabel, gridBagConstraints );
        gridBagConstraints.gridy++;
        gridBagConstraints.insets = new Insets( 0, 7, 7, 7 );
        add( this.scrollPane, gridBagConstraints );

        // Use the footer space only if it's really wanted
        if( hasFooter )
        {
            // Setup the footer structure to add custom content
            footer = new GComponent( new GridBagLayout() );
            gridBagConstraints.gridy++;
            gridBagConstraints.weighty = 0;
            // This 2-pixel top gap is the same 2 that paint subtracts along with the footer height
            // when sizing the body background and border.
            gridBagConstraints.insets = new Insets( 2, 0, 0, 0 );
            add( footer, gridBagConstraints );
            footer.addMouseListener( this );
            footer.addMouseMotionListener( this );
        }

        // The same handlers receive events from this panel, the scroll pane and the footer, so
        // pressing and dragging on any of them moves the tooltip.
        addMouseListener( this );
        scrollPane.addMouseListener( this );
        addMouseMotionListener( this );
        scrollPane.addMouseMotionListener( this );

        // At zero size paint returns early; fitToPreferredSize gives the tooltip its real size
        // later.
        setSize( 0, 0 );

        // set the visibility to false directly, bypassing the overridden setVisible
        super.setVisible( false );
    }

    public Color getFillColor()
    {
        return fillColor;
    }

    public void setFillColor( final Color fillColor )
    {
        this.fillColor = fillColor;
    }

    /**
     * Returning true makes revalidate calls from child labels stop at this tooltip instead of
     * validating its parent.
     */
    @Override
    public boolean isValidateRoot()
    {
        return true;
    }

    /**
     * Does nothing unless the tooltip was built with a footer; otherwise it replaces any previous
     * footer content with the given component, which fills the footer.
     */
    protected void addToFooter( final JComponent component )
    {
        if( hasFooter )
            if( footer != null )
            {
                // Remove last footer items
                footer.removeAll();
                GridBagConstraints gridBagConstraints = new GridBagConstraints();
                gridBagConstraints.gridx = 0;
                gridBagConstraints.gridy = 0;
                gridBagConstraints.weightx = 1;
                gridBagConstraints.fill = GridBagConstraints.BOTH;
                gridBagConstraints.insets = new Insets( 0, 0, 0, 0 );
                footer.add( component, gridBagConstraints );
            }
    }

    /**
     * Goes through setLocationUnchecked, so neither the anchor check nor the offset update of
     * setLocation applies; does nothing while savedLocation is null.
     */
    public void applySavedLocation()
    {
        if( this.savedLocation != null )
            setLocationUnchecked( this.savedLocation.x, this.savedLocation.y );
    }

    /**
     * Resizes only when the preferred size differs, so unchanged text causes no setBounds call or
     * relayout.
     */
    protected void fitToPreferredSize()
    {
        Dimension d = getPreferredSize();
        if( !getSize().equals( d ) )
            setSize( d );
    }

    /**
     * AWT routes setLocation and setSize through setBounds, so this override is where the position
     * lock takes effect.
     */
    @Override
    public void setBounds( int x, int y, int width, int height )
    {
        // Keep the current position while updatingLocation is set
        if( this.updatingLocation )
        {
            // Ignore x/y coordinates
            super.setBounds( getX(), getY(), width, height );
        } else
            super.setBounds( x, y, width, height ); // -> perform as normal
    }

    /**
     * Clears the lock only around the super call so the new x and y reach setBounds, then sets it
     * again. This also arms the lock after the very first placement, and it skips this class's
     * setLocation checks.
     */
    public void setLocationUnchecked( int x, int y )
    {
        this.updatingLocation = false;
        super.setLocation( x, y );
        this.updatingLocation = true;
    }

    public Point getOffset()
    {
        return this.offset;
    }

    public void setOffset( Point offset )
    {
        this.offset = offset;
    } // setOffset()

    public Point getAnchorPixel()
    {
        return this.anchorPixel;
    }

    public Point2D.Double getGeoPosition()
    {
        return this.geoPosition;
    }

    /**
     * Null is ignored and keeps the previous anchor. Example: geo (100.4, 200.6) with offset (-20,
     * 15) gives anchor (100, 201) and top-left (80, 216); with no offset the top-left sits on the
     * anchor. The offset itself is not changed.
     */
    public void setGeoPosition( final Point2D.Double geoPosition )
    {
        if( geoPosition == null )
            return;
        // Set new element's geoPosition
        this.geoPosition = geoPosition;
        // Pixel that represents the anchor
        this.anchorPixel = new Point(
            (int)Math.round( geoPosition.x ), (int)Math.round( geoPosition.y ) );
        // Pixel that represents the element
        Point elementPixel = (Point)this.anchorPixel.clone();
        // Reconstruct elements position by translating with offset
        if( this.offset != null )
            elementPixel.translate( this.offset.x, this.offset.y );
        setLocationUnchecked( elementPixel.x, elementPixel.y );
    }

    /**
     * Example: a 150x80 tooltip allows max(150, 80) + 200 = 350. With anchor (100, 100), a
     * proposed top-left of (425, 60) gives center (500, 100), distance 400 > 350, so the tooltip
     * stays put. The offset is then computed from the final x and y, so a rejected move just
     * restates the current offset.
     */
    @Override
    public void setLocation( int x, int y )
    {
        // If this tooltip has a geoposition attached, don't let it be dragged out
        // too far from it.
        if( this.geoPosition != null )
        {
            Rectangle bounds = getBounds();
            Rectangle moveto = new Rectangle( x, y, bounds.width, bounds.height );
            Point p = new Point(
                (int)Math.round( this.geoPosition.x ), (int)Math.round( this.geoPosition.y ) );

            // Too far from the anchor: keep the current position
            if( CommonUtils.distance( p.x, p.y, moveto.getCenterX(), moveto.getCenterY() )
                > Math.max( bounds.width, bounds.height ) + 200 )
            {
                x = bounds.x;
                y = bounds.y;
            }
        }

        setLocationUnchecked( x, y );

        // set a new offset for this tooltip only if the geoposition is != null
        if( this.geoPosition != null )
        {
            this.offset = new Point(
                x - (int)Math.round( this.geoPosition.x ),
                y - (int)Math.round( this.geoPosition.y ) );
        }
    }

    public boolean isCloseButtonVisible()
    {
        return closeButtonVisible;
    }

    /**
     * Repaints the parent area; closeButtonBounds keeps its last value until the next paint with
     * the button visible.
     */
    public void setCloseButtonVisible( boolean closeButtonVisible )
    {
        this.closeButtonVisible = closeButtonVisible;
        repaintBounds();
    }

    public boolean isLocked()
    {
        return locked;
    }

    /**
     * A locked tooltip ignores press, release and drag, and its cursor becomes DEFAULT_CURSOR.
     */
    public void setLocked( boolean locked )
    {
        this.locked = locked;
        setCursor( !locked ? HAND_CURSOR : DEFAULT_CURSOR );
    }

    public boolean isExpanded()
    {
        return this.expanded;
    }

    public void setExpanded( final boolean expanded )
    {
        this.expanded = expanded;
    }

    public void onInitialized()
    {
        // called at the end of initialize()
    }

    /**
     * Clears the title and sets only the short text.
     */
    public void setText( String text )
    {
        setTexts( "", text );
    }

    /**
     * Posts the update to the event dispatch thread, so it may be called from any thread; the
     * labels and the size change when that task runs, not on return.
     */
    public void setTexts( final String title, final String text )
    {
        EventQueue.invokeLater( new SetTextTask( this, title, text ) );
    }

    protected void setDetailText( String detailText )
    {
        EventQueue.invokeLater(
            new SetDetailTextTask( this, detailText ) );
    }

    public boolean isTranslucent()
    {
        return translucent;
    }

    /**
     * Returns true only when the mode actually changed and a repaint was requested.
     */
    public boolean setTranslucent( boolean translucent )
    {
        if( this.translucent != translucent )
        {
            this.translucent = translucent;
            repaintBounds();
            return true;
        }
        return false;
    }

    public boolean isShown()
    {
        return shown;
    }

    /**
     * Reads the field once so the null check and the call use the same object even if afterRun or
     * afterDestroy clears the field in between.
     */
    public void resetTimer()
    {
        GThread currentTimer = this.timer;
        if( currentTimer != null )
            currentTimer.resetTimer();
    }

    /**
     * Records the request first so a pending timer applies the newest value. A delay of 0 cancels
     * any pending timer and applies at once. A positive delay creates a timer only if none exists,
     * so repeated requests during the wait just update shown. A negative delay applies at once but
     * leaves a pending timer in place.
     */
    public void setShown( boolean shown, int delay )
    {
        this.shown = shown;

        if( delay == 0 )
        {
            GThread currentTimer = this.timer;
            if( currentTimer != null )
                currentTimer.destroy();
        }

        scheduleVisibility( delay );
    }

    /**
     * Every setVisible call cancels a pending delayed change, because it goes through setShown
     * with no delay.
     */
    @Override
    public void setVisible( boolean visible )
    {
        setShown( visible, 0 );
    }

    private void scheduleVisibility( int delay )
    {
        if( delay > 0 )
        {
            if( this.timer == null )
            {
                timer = new TooltipTimerThread( this, delay );
            } // if
        } else
            applyVisible( shown );
    }

    /**
     * Repaints the parent's area under this tooltip rather than the tooltip alone. paint leaves
     * transparent corners and can be translucent, so what lies beneath must be redrawn too.
     */
    public void repaintBounds()
    {
        repaintRect( getBounds() );
    }

    public void repaintRect( Rectangle rect )
    {
        if( rect == null )
            return;

        Container parent = getParent();

        // Can happen if set invisible right after the element was created.
        if( parent == null )
            return;

        parent.repaint( rect.x, rect.y, rect.width, rect.height );
    }

    /**
     * Always forwards to super.setVisible, but only an actual change initializes (when showing)
     * and repaints. Showing an already visible tooltip does neither.
     */
    public void applyVisible( boolean visible )
    {
        boolean shouldFireEvent = isVisible() != visible;

        super.setVisible( visible );

        if( !shouldFireEvent )
            return;

        if( visible )
            initialize();

        repaintBounds();
    } // applyVisible()

    public void refreshSize()
    {
        fitToPreferredSize();
    }

    /**
     * Reloads fonts from the current settings before refitting, so a settings change made while
     * hidden takes effect on the next show. The onInitialized hook runs last, after the size is
     * fitted.
     */
    public void initialize()
    {
        Font font = UIManager.settings.getFont( "MapMarkerTooltipFont" );
        this.titleLabel.setFont( font.getName().equals( "Liberation Sans" )
            ? UIManager.getFont( font.getSize(), Font.BOLD )
            : font.deriveFont( Font.BOLD ) );
        this.textLabel.setFont( font );
        this.detailLabel.setFont( font );
        refreshSize();
        onInitialized();
    }

    public Font getTextFont()
    {
        return this.textLabel.getFont();
    }

    /**
     * Nothing is drawn while the tooltip is zero-sized, hidden, or its short text is empty, or
     * when no buffer image is available. Everything is composed in the inherited bufferImage and
     * copied to g in one drawImage, so ALPHA_95 applies to the finished image as a whole.
     */
    @Override
    public void paint( Graphics g )
    {
        if( getWidth() == 0 || getHeight() == 0 || !isVisible()
            || this.textLabel.getText().isEmpty() )
            return;
        bufferImage = getBufferedImageFromHeap();

        if( bufferImage == null )
            return;

        Graphics2D g2d = bufferImage.createGraphics();
        g2d.setRenderingHints( GComponent.RenderingHints );
        Composite composite = g2d.getComposite();
        g2d.setColor( GComponent.COLOR_TRANSPARENT );
        // Clear the buffered image with transparency
        g2d.setComposite( AlphaComposite.getInstance( AlphaComposite.SRC ) );
        g2d.fillRect( 0, 0, getWidth(), getHeight() );
        g2d.setComposite( composite );

        // Draw the tooltip background
        g2d.setColor( app.Resources.TOOLTIP_BACKGROUND );
        int backgroundWidth = getWidth() - 1;
        int backgroundHeight = getHeight() - 1;
        // Example: height 120 with a 30-pixel footer gives a body rectangle 119 - 32 = 87 high.
        // The footer then gets its own rounded rectangle at its location, 29 high.
        if( hasFooter )
            if( footer != null )
                backgroundHeight = backgroundHeight - (footer.getHeight() + 2);
        g2d.fillRoundRect(
            0, 0, backgroundWidth, backgroundHeight, 4, 4 );

        if( hasFooter )
        {
            if( footer != null )
            {
                int footerBackgroundHeight = footer.getHeight() - 1;
                Point footerPositon = footer.getLocation();
                g2d.fillRoundRect(
                    footerPositon.x, footerPositon.y, backgroundWidth, footerBackgroundHeight,
                    4, 4 );
            }
        }

        // Paint all tooltip components
        super.paint( g2d );

        // Show a close button if necessary
        if( closeButtonVisible )
        {
            // The close button is a square whose side is the title font height minus 2, placed 3
            // pixels from the top and right edges. For example, font height 16 gives a 14x14
            // square at (width - 17, 3). Its bounds are recomputed on every paint and are null
            // before the first one, so earlier clicks and hovers on it are ignored.
            FontMetrics fm = g2d.getFontMetrics( titleLabel.getFont() );
            closeButtonBounds = new Rectangle(
                getWidth() - (fm.getHeight() - 2) - 3, 3,
                fm.getHeight() - 2, fm.getHeight() - 2 );
            if( closeHovered )
            {
                g2d.setColor( Color.GRAY );
                g2d.drawRoundRect(
                    closeButtonBounds.x, closeButtonBounds.y, closeButtonBounds.width - 1,
                    closeButtonBounds.height - 1, 4, 4 );
            }
            // The gray outline appears only while hovered; the cross is two diagonals inset 3
            // pixels inside the square.
            g2d.setColor( Color.LIGHT_GRAY );
            g2d.drawLine(
                closeButtonBounds.x + 3, closeButtonBounds.y + 3,
                closeButtonBounds.x + closeButtonBounds.width - 3 - 1,
                closeButtonBounds.y + closeButtonBounds.height - 3 - 1 );
            g2d.drawLine(
                closeButtonBounds.x + closeButtonBounds.width - 3 - 1,
                closeButtonBounds.y + 3, closeButtonBounds.x + 3,
                closeButtonBounds.y + closeButtonBounds.height - 3 - 1 );
        }

        // Draw border of the tooltip by using a specified edge color or black
        g2d.setColor( fillColor != null ? fillColor : Color.BLACK );
        // The outline repeats the background geometry, including the footer split, but is drawn
        // after the children so it lies on top of them.
        int borderWidth = getWidth() - 1;
        int borderHeight = getHeight() - 1;
        if( hasFooter )
            if( footer != null )
                borderHeight = borderHeight - (footer.getHeight() + 2);
        g2d.drawRoundRect( 0, 0, borderWidth, borderHeight, 4, 4 );

        if( hasFooter )
        {
            if( footer != null )
            {
                int footerBorderHeight = footer.getHeight() - 1;
                Point footerPositon = footer.getLocation();
                g2d.drawRoundRect(
                    footerPositon.x, footerPositon.y, borderWidth, footerBorderHeight,
                    4, 4 );
            }
        }
        g2d.dispose();

        Graphics2D g2d_g = (Graphics2D)g;
        Composite alpha = g2d_g.getComposite();

        // The original composite of g is restored afterwards so later painting by the caller is
        // not affected.
        if( translucent )
            g2d_g.setComposite( GComponent.ALPHA_95 );
        g2d_g.drawImage( bufferImage, 0, 0, null );
        g2d_g.setComposite( alpha );
    }

    /**
     * Fires only when a close button is showing and has been painted at least once.
     */
    @Override
    public void mouseClicked( MouseEvent e )
    {
        // Fire property change if user has clicked on the close button
        if( closeButtonVisible )
            if( closeButtonBounds != null )
                if( closeButtonBounds.contains( e.getPoint() ) )
                    firePropertyChange( PROP_CLOSE_BTN, this, null );
    }

    @Override
    public void mouseEntered( MouseEvent e )
    {
        firePropertyChange( PROP_MOUSE_ENTER, this, null );
    }

    /**
     * Converts the exit point to parent coordinates and checks it against this tooltip's bounds.
     * Leaving this panel onto its own scroll pane or footer, which lie inside those bounds, fires
     * no exit.
     */
    @Override
    public void mouseExited( MouseEvent e )
    {
        Point convPoint = SwingUtilities.convertPoint( e.getComponent(), e.getPoint(), getParent() );
        if( !getBounds().contains( convPoint ) )
            firePropertyChange( PROP_MOUSE_EXIT, this, null );
    }

    /**
     * The press point becomes the grab offset for mouseDragged. The take cursor is set only when a
     * painted close button exists and the press is outside it; with no close button the cursor is
     * unchanged.
     */
    @Override
    public void mousePressed( MouseEvent e )
    {
        if( locked )
            return;
        dragOffset = e.getPoint();
        if( !closeButtonVisible || closeButtonBounds == null )
            return;
        if( !closeButtonBounds.contains( e.getPoint() ) )
            setCursor( TAKE_CURSOR );
    }

    /**
     * DRAGGED_STOP fires only if a drag event actually started a drag, so a plain click fires
     * nothing here.
     */
    @Override
    public void mouseReleased( MouseEvent e )
    {
        if( locked )
            return;
        dragOffset = null;
        if( closeButtonVisible && closeButtonBounds != null
            && !closeButtonBounds.contains( e.getPoint() ) )
            setCursor( HAND_CURSOR );
        if( dragging )
        {
            dragging = false;
            firePropertyChange( PROP_MOUSE_DRAGGED_STOP, this, null );
        }
        return;
    }

    /**
     * Moves by the mouse's distance from the grab point: pressed at (10, 5) and dragged to (14, 9)
     * moves the tooltip by (4, 4). The tooltip moves with the mouse, so the next event point is
     * again near the grab point. The move goes through setLocation, so the anchor check and offset
     * update apply. DRAGGED_START fires once per drag, then DRAGGING on every event.
     */
    @Override
    public void mouseDragged( MouseEvent e )
    {
        if( locked || dragOffset == null )
            return;
        Point currentPos = getLocation();
        // Move this tooltip in case of dragging event
        Point mouse = e.getPoint();
        mouse.translate( -dragOffset.x, -dragOffset.y );
        currentPos.translate( mouse.x, mouse.y );
        setLocation( currentPos );
        if( !dragging )
        {
            dragging = true;
            firePropertyChange( PROP_MOUSE_DRAGGED_START, this, null );
        }
        firePropertyChange( PROP_MOUSE_DRAGGING, this, null );
    }

    /**
     * Any movement over this panel, the scroll pane or the footer makes the tooltip opaque.
     * Close-button hover uses only events from this panel and repaints just the button area when
     * the hover state flips.
     */
    @Override
    public void mouseMoved( MouseEvent e )
    {
        setTranslucent( false );

        if( e.getSource().equals( this ) )
        {
            if( closeButtonVisible )
            {
                if( closeButtonBounds != null )
                {
                    if( closeButtonBounds.contains( e.getPoint() ) )
                    {
                        if( !closeHovered )
                        {
                            closeHovered = true;
                            repaint( closeButtonBounds );
                        }
                        if( !getCursor().equals( DEFAULT_CURSOR ) )
                            setCursor( DEFAULT_CURSOR );
                    } else
                    {
                        if( closeHovered )
                        {
                            closeHovered = false;
                            repaint( closeButtonBounds );
                        }
                        setCursor( !locked ? HAND_CURSOR : DEFAULT_CURSOR );
                    }
                }
            }
        }
    }

    /**
     * Cancels any pending delayed visibility change before the inherited cleanup runs.
     */
    @Override
    public void destroy()
    {
        GThread currentTimer = this.timer;
        if( currentTimer != null )
            currentTimer.destroy();
        super.destroy();
    }
}
