/*
 * Provides a Swing base component that runs an overridable create, lay out and initialize sequence
 * from its constructor. It also keeps an optional off-screen buffer image with a change counter,
 * and destroys GDestroy children when they are removed. When disabled under a GridBagLayout, it
 * covers its children with a glass pane. Its static side shares one heap of buffer images, whose
 * background thread releases buffers left unrequested for 30 seconds. Other static helpers look up
 * strings, images, cursors, fonts and sounds in a resource bundle, cache derived fonts, round
 * numbers and compute the inner area left by a component's border. GetBufferedImageFromHeap
 * returns null until InitializeHeapForBufferedImages has been called.
 */
package gts.client.swing;

import gts.client.swing.resources.GResourceBundle;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Dimension2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.sound.sampled.Clip;
import javax.swing.JComponent;
import javax.swing.JToolTip;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

/**
 * Базовый класс компонентов
 */
public class GComponent<T> extends JComponent implements GDestroy {
    /**
     * Stays null until InitializeHeapForBufferedImages runs, and while it is null
     * GetBufferedImageFromHeap returns null for every component.
     */
    private static HeapForBufferedImages heapForBufferedImages; // статическая буферная куча видимых объектов
    /**
     * Loaded in the static block for the default locale. If loading fails the exception is only
     * printed and the field keeps its old value, null at startup. The GetResource* methods catch
     * only MissingResourceException, so calling them with a null bundle throws.
     */
    private static ResourceBundle Resources                =  null; // объект меток ресурсов
    /**
     * Holds the same name as its type; it stays null unless code outside this class assigns it.
     */
    public static  PropertiesHelper PropertiesHelper       =  null; // для фиксации свойств на верхнем уровне
    public static  FormatHelperDefault FormatHelperDefault =  null; // для фиксации свойств на верхнем уровне
    /**
     * Filled in the static block and applied to the buffer graphics in repaintBufferForce.
     */
    public static  RenderingHints RenderingHints           =  null; // для фиксации свойств на верхнем уровне
    /**
     * While true, resetBufferImage keeps the buffer, so a heap timeout does not release it.
     */
    private boolean paintBuffer = false;      // флаг изображения в буферном объекте, а не на компоненте
    /**
     * Incremented only while a buffer exists and never decremented here, so isRepaintBuffer stays
     * true after the first buffered change; volatile because the heap thread and the UI thread may
     * both touch buffer state.
     */
    protected volatile int repaintBuffer = 0; // счётчик изменения состояния объекта
    /**
     * Normally assigned by GetBufferedImageFromHeap through setBufferImage, and released by
     * resetBufferImage or destroy.
     */
    protected BufferedImage bufferImage;      // буфер состояния объекта
    /**
     * Inserted at index 0 by setEnabled(false) under a GridBagLayout and removed again by
     * setEnabled(true).
     */
    private GGlassPane glassPane = new GGlassPane();
    /**
     * Cache of derived fonts keyed as size, dash, style, for example "12-1" for size 12 with style
     * 1; writes are synchronized on the map.
     */
    private static Map<String, Font> FontsMap;
    /**
     * The default background set by every constructor; paintComponent fills with it before the
     * delegate paints.
     */
    public final static Color  COLOR_TRANSPARENT             = new Color(0x00, 0x00, 0x00, 0x00);
    /**
     * SRC_OVER composites at fixed opacities, from 0.2 up to 0.95 in the following constants.
     */
    public final static AlphaComposite ALPHA_20              = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.2f);
    public final static AlphaComposite ALPHA_30              = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.3f);
    public final static AlphaComposite ALPHA_50              = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f);
    public final static AlphaComposite ALPHA_70              = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.7f);
    public final static AlphaComposite ALPHA_90              = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.9f);
    public final static AlphaComposite ALPHA_95              = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.95f);
    static {
        // The bundle is loaded before the hints and the font cache are built, so resource lookups
        // are available to anything else initialized from this class.
        InitializeResourceBundle(Locale.getDefault());
        // Inside this class RenderingHints names the static field, which is still null on this
        // line. The KEY_ and VALUE_ constants are static, so reaching them through the null field
        // reads the class constants without throwing, while the constructor call resolves to the
        // type.
        RenderingHints = new RenderingHints(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
        RenderingHints.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        RenderingHints.put(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        RenderingHints.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
        RenderingHints.put(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_SPEED);
        // A plain HashMap: only puts are synchronized, and GetResourceFont reads it without a
        // lock.
        FontsMap = new HashMap<>();
    }

    /**
     * Конструктор с автоматическим вызовом методов размещения дочерних компонентов и изменения их состояний
     */
    public GComponent() {
        this(true);
    }

    /**
     * Конструктор с указанием необходимости вызова методов размещения дочерних компонентов и изменения их состояний
     */
    public GComponent(boolean constructorDefault) {
        super();
        setBackground(COLOR_TRANSPARENT);
        // Called while constructing, so an override of instanceLayoutManager runs before the
        // subclass's own field initializers.
        super.setLayout(instanceLayoutManager());
        // The three hooks run in this order inside the superclass constructor. A subclass field
        // with an initializer is assigned only after they return, which overwrites any value the
        // hooks stored in it; passing false lets a subclass call them itself later.
        if(constructorDefault) {
            createComponents();
            layoutComponents();
            initializeComponents();
        }
    }

    public GComponent(LayoutManager layoutManager) {
        // Same sequence as the no-layout constructors, but the given manager is installed instead
        // of asking instanceLayoutManager.
        this(layoutManager, true);
    }

    public GComponent(LayoutManager layoutManager, boolean constructorDefault) {
        super();
        setBackground(COLOR_TRANSPARENT);
        super.setLayout(layoutManager);
        if(constructorDefault) {
            createComponents();
            layoutComponents();
            initializeComponents();
        }
    }

    /**
     * Returning null leaves the component without a layout manager, so children need explicit
     * bounds unless a subclass overrides this.
     */
    protected LayoutManager instanceLayoutManager() {
        return null;
    }

    /**
     * Метод создания компонентов, вызывается из конструктора
     */
    protected void createComponents() {}

    /**
     * Метод размещения дочерних компонентов, вызывается из конструктора
     */
    protected void layoutComponents() {}

    /**
     * Метод изменения состояний дочерних компонентов, вызывается из конструктора
     */
    protected void initializeComponents() {}

    /**
     * переопределяем для перехвата события перерисовки компонента
     */
    @Override
    public void validate() {
        // Remembers whether there was anything to validate; the buffer is marked for repaint only
        // when the component was invalid before the call, so repeated validation of an unchanged
        // tree costs no repaint.
        boolean isOldValid = isValid();
        super.validate();
        if(!isOldValid) repaintBuffer();
    }

    /**
     * Возвращает целую окрестность позиции компонента с указанием также целого предпочтительного размера
     * @return Rectangle - целая окрестность местоположения компонента
     */
    public Rectangle getPreferredBounds() {
        // Combines the current location with the preferred size, so the rectangle reflects neither
        // the actual size nor any pending move.
        return new Rectangle(getLocation(), getPreferredSize());
    }

    /**
     * Задаёт размеры комонента, в случае изменения делает запрос revalidate()<br/>
     * Соответствующие значения размеров не будут учитываться при нулевых переданных значениях<br/>
     * @param width ширина
     * @param height высота
     */
    @Override
    public void setSize(int width, int height) {
        // если переданные размеры равны нулю, изменение не производится, берутся значения предыдущего размера
        Dimension size = getSize();
        // новый размер объекта
        Dimension newSize = new Dimension(width==0? size.width : width, height==0? size.height : height);
        // A zero argument keeps the current value on that axis, for example size 100x40 with
        // setSize(0, 60) becomes 100x60. Negative values are passed through unchanged.
        super.setSize(newSize.width, newSize.height);
        // Revalidation and buffer repaint happen only on a real change, so setSize(100, 40) on a
        // 100x40 component causes neither.
        if(size.width!=newSize.width || size.height!=newSize.height) {
            revalidate();
            repaintBuffer();
        }
    }

    /**
     * Переопределяем для перекрёстного использования настроек реальной и предпочтительной области видимости
     */
    @Override
    public void setPreferredSize(Dimension preferredSize) {
        Dimension size = getPreferredSize();
        // Zero in either dimension keeps the current preferred value on that axis: preferred 80x20
        // with setPreferredSize(new Dimension(0, 30)) gives 80x30. A null argument yields null.
        Dimension newSize = preferredSize!=null? new Dimension(preferredSize.width == 0 ? size.width : preferredSize.width, preferredSize.height == 0 ? size.height : preferredSize.height) : null;
        // The minimum size is always set to the same value as the preferred size, so layouts
        // cannot shrink the component below it; null clears both.
        super.setMinimumSize(newSize);
        super.setPreferredSize(newSize);
        // A null size always triggers revalidation, because there is no previous value to compare
        // against.
        if((newSize == null) || (size.width != newSize.width || size.height != newSize.height)) {
            revalidate();
            repaintBuffer();
        }
    }

    public boolean isPaintBuffer() {
        return paintBuffer;
    }

    public boolean isRepaintBuffer() {
        return repaintBuffer>0;
    }

    /**
     * Задаёт флаг отрисовки в буфер, при его изменении у видимого компонента запрашивает перерисовку буфера
     */
    public void setPaintBuffer(boolean paintBuffer) {
        // The change is evaluated before the field is overwritten; a hidden component only records
        // the flag and requests no repaint.
        boolean repaint = this.paintBuffer!=paintBuffer && isVisible();
        this.paintBuffer = paintBuffer;
        if(repaint) repaintBuffer();
    }

    /**
     * Запрашивает перерисовку буфера с вызовом repaint()
     */
    public void repaintBuffer() {
        repaintBuffer(true);
    }

    /**
     * Увеличивает счётчик изменений при наличии буфера, при repaint вызывает repaint()
     */
    public void repaintBuffer(boolean repaint) {
        // Because the counter has just been incremented whenever a buffer exists, a call with
        // repaint true reaches repaint() in every case except after the counter wraps past
        // Integer.MAX_VALUE.
        if(bufferImage!=null) repaintBuffer++;
        if(repaint && (bufferImage==null || repaintBuffer>=1)) repaint();
    }

    /**
     * Необходимо вызвать для форсирования перерисовки объекта на входное изображение, не вызывая repaint
     */
    public void repaintBufferForce() {
        // Without a buffer there is nothing to draw into, and the call does nothing, not even
        // increment the counter.
        if(bufferImage==null) return;
        Graphics2D g2D;
        repaintBuffer++;
        g2D = bufferImage.createGraphics();
        // The shared static hints are applied so buffered output matches the antialiasing and
        // interpolation used elsewhere.
        g2D.setRenderingHints(RenderingHints);
        // Paints the whole component, with border and children, synchronously into the buffer; no
        // repaint is scheduled, so the screen changes only when the caller draws the buffer.
        paint(g2D);
        g2D.dispose();
    }

    /**
     * Returns 0x0 when there is no parent or the parent is not a JComponent; otherwise returns the
     * size of the parent's visible rectangle, which is smaller than the parent when it is scrolled
     * or clipped.
     */
    public Dimension getParentVisibleSize() {
        Dimension size = new Dimension();
        if(getParent()!=null && getParent() instanceof JComponent) {
            Rectangle visivleRect = ((JComponent)getParent()).getVisibleRect();
            if(visivleRect!=null) size = visivleRect.getSize();
        }
        return size;
    }

    public BufferedImage getBufferImage() {
        return bufferImage;
    }

    public void setBufferImage(BufferedImage bufferImage) {
        this.bufferImage = bufferImage;
    }

    public void resetBufferImage() {
        // A component that paints into its buffer keeps it; only the others give it up, and the
        // next GetBufferedImageFromHeap allocates a fresh one.
        if(bufferImage!=null && !paintBuffer) {
            bufferImage.flush();
            bufferImage = null;
            return;
        }
    }

    public int indexOfComponent(Component component) {
        // Returns -1 for a null argument, an empty container or a component that is not found.
        // Matching uses equals, so an overridden equals can match a different instance.
        if(component==null || getComponentCount()==0) return -1;
        Component[] components = getComponents();
        for(int i = 0; i<components.length; i++) {
            if(components[i]==null) continue;
            if(components[i].equals(component)) return i;
        }
        return -1;
    }

    @Override
    protected void paintComponent(Graphics g) {
        // With a null background only the delegate paints; otherwise the full bounds are filled
        // with the background first so the delegate draws over it.
        Color background = getBackground();
        if(background==null) {
            super.paintComponent(g);
            return;
        }
        g.setColor(background);
        g.fillRect(0, 0, getWidth(), getHeight());
        super.paintComponent(g);
    }

    @Override
    public void paint(Graphics g) {
        if(!isOpaque() && getBackground()!=null && !getBackground().equals(COLOR_TRANSPARENT)) {
        }
        super.paint(g);
    }

    @Override
    public void destroy() {
        // Releases the buffer, then destroys each GDestroy child. The children stay attached to
        // this container, so the caller decides whether to remove them.
        if(bufferImage!=null) {
            bufferImage.flush();
            bufferImage = null;
        }
        Component c;
        for(int i = 0; i<getComponentCount(); i++) {
            c = getComponent(i);
            if(c instanceof GDestroy) ((GDestroy)c).destroy();
        }
    }

    @Override
    protected void addImpl(Component comp, Object constraints, int index) {
        super.addImpl(comp, constraints, index);
    }

    @Override
    public void remove(Component comp) {
        // Every GDestroy child removed this way is also destroyed, so moving such a component to
        // another container through remove leaves it destroyed.
        super.remove(comp);
        if(comp instanceof GDestroy) ((GDestroy)comp).destroy();
    }

    @Override
    public void remove(int index) {
        // An invalid index is silently ignored; getComponent throws before anything is removed, so
        // nothing is destroyed in that case.
        try {
            Component comp = getComponent(index);
            super.remove(index);
            if(comp instanceof GDestroy) ((GDestroy)comp).destroy();
        } catch (IndexOutOfBoundsException e) {}
    }

    @Override
    public void removeAll() {
        // The snapshot is taken first because after super.removeAll the container no longer lists
        // the children that must be destroyed.
        Component[] comps = getComponents();
        super.removeAll();
        for(Component comp : comps) if(comp instanceof GDestroy) ((GDestroy)comp).destroy();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if(!enabled) {
            // The glass pane overlay only works with GridBagLayout; under any other layout,
            // disabling just updates the flag and clears focus.
            if(getLayout()!=null && getLayout() instanceof GridBagLayout) {
                GridBagLayout        gridBagLayout  = (GridBagLayout)getLayout();
                GridBagConstraints   c;
                Component            component;
                // The overlay's grid extent starts at width 1 and height 0 and grows to the
                // farthest cell any child covers. Children at gridx 0 width 2 and at gridx 1,
                // gridy 1 with height 1 give width 2 and height 2.
                int gridWidth  = 1;
                int gridHeight = 0;
                for(int i=0; i<getComponentCount(); i++) {
                    try {
                        component = getComponent(i);
                    } catch (IndexOutOfBoundsException e) {
                        // Guards against the child list shrinking during the loop; the extent then
                        // covers only the children already seen.
                        break;
                    }
                    if((c=gridBagLayout.getConstraints(component))==null) continue;
                    if(c.gridx + c.gridwidth  > gridWidth)  gridWidth  = c.gridx + c.gridwidth;
                    if(c.gridy + c.gridheight > gridHeight) gridHeight = c.gridy + c.gridheight;
                }
                c = new GridBagConstraints();
                c.gridx = 0;
                c.gridy = 0;
                c.gridwidth  = gridWidth;
                c.gridheight = gridHeight;
                // Full weights and BOTH fill stretch the pane over the whole grid area, spanning
                // every cell found above.
                c.weightx    = 1.0;
                c.weighty    = 1.0;
                c.fill       = GridBagConstraints.BOTH;
                // Index 0 puts the pane first in child order, which Swing paints last, so it lies
                // over the other children.
                addImpl(glassPane, c, 0);
                revalidate();
            }
            // Clears keyboard focus when it is held somewhere inside this component, so a disabled
            // panel cannot keep receiving keys.
            cancelFocus();
        } else {
            if(getLayout()!=null && getLayout() instanceof GridBagLayout) {
                // Removing the pane goes through the overridden remove, which also destroys it
                // when it is a GDestroy.
                remove(glassPane);
                revalidate();
            }
        }
    }

    @Override
    public void setVisible(boolean aFlag) {
        boolean oldFlag = isVisible();
        // Focus is cleared only on a change from visible to hidden, not when hiding an already
        // hidden component.
        if(oldFlag && !aFlag) cancelFocus();
        super.setVisible(aFlag);
    }

    /**
     * Walks up from the focus owner's parent; focus is cleared only if this component is a strict
     * ancestor. When this component itself owns focus, or the walk reaches a null parent, nothing
     * changes.
     */
    private void cancelFocus() {
        Component focusComp = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
        if(focusComp == null) return;
        Component parent = focusComp;
        do {
            if((parent = parent.getParent()) == null) return;
        } while(parent!=this);
        KeyboardFocusManager.getCurrentKeyboardFocusManager().clearGlobalFocusOwner();
    }

    @Override
    public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        super.firePropertyChange(propertyName, oldValue, newValue);
    }

    @Override
    public JToolTip createToolTip() {
        // Every tooltip of this component and its subclasses is created as a GToolTip.
        return new GToolTip();
    }

    protected BufferedImage getBufferedImageFromHeap() {
        return getBufferedImageFromHeap(BufferedImage.TYPE_INT_ARGB);
    }

    /**
     * Uses the component's current width and height, so the buffer follows the last layout size.
     */
    protected BufferedImage getBufferedImageFromHeap(int imageType) {
        return GetBufferedImageFromHeap(this, getWidth(), getHeight(), imageType);
    }

    /**
     * Буферная куча видимых объектов, для оптимизации работы с графикой
     */
    private static class HeapForBufferedImages implements GDestroy {
        /**
         * Maps each component that requested a buffer to the time of its latest request. Entries
         * keep strong references to components until the checker evicts them or destroy clears the
         * map.
         */
        private Map<Component, Long> heap = new ConcurrentHashMap<>();
        /**
         * Polls until destroy sets the field to null: it sleeps 5 s after a full pass and 100 ms
         * after a failed one, and stops at once when interrupted. No daemon flag is set, so the
         * thread inherits that status from the thread that creates the heap.
         */
        private Thread checker = new Thread() {
            @Override
            public void run() {
                while(checker!=null) {
                    try {
                        if(check()) {
                            Thread.sleep(5000);
                        } else {
                            Thread.sleep(100);
                        }
                    } catch (InterruptedException e) {
                        break;
                    }
                }
            }
        };
        public HeapForBufferedImages() {
            // The checker starts as soon as the heap exists, which is why only one heap is created
            // through InitializeHeapForBufferedImages.
            checker.start();
        }
        /**
         * Returns false only if the walk throws ConcurrentModificationException, and the caller
         * then retries after 100 ms, not 5 s. The map is a ConcurrentHashMap written from put()
         * on other threads, and its weakly consistent iterator tolerates those concurrent
         * changes.
         */
        private boolean check(){
            Set<Map.Entry<Component, Long>> set = heap.entrySet();
            Iterator<Map.Entry<Component, Long>> iterator = set.iterator();
            Map.Entry<Component, Long> entry = null;
            while (iterator.hasNext()) {
                try {
                    entry = iterator.next();
                } catch (ConcurrentModificationException e) {
                    return false;
                }
                // An entry is evicted once at least 30000 ms have passed since its last put. One
                // put at 1000 ms and a check at 31000 ms evicts it, while a check at 30999 ms
                // keeps it.
                Long time = entry.getValue();
                if (time==null) {
                    try { iterator.remove(); } catch (ConcurrentModificationException e) { return false; }
                } else if (System.currentTimeMillis() - time >= 30000) {
                    try { iterator.remove(); } catch (ConcurrentModificationException e) { return false; }
                    // The buffer is released on the checker thread, not on the event thread. A
                    // component whose paintBuffer is set keeps its buffer but still loses its heap
                    // entry.
                    Component c = entry.getKey();
                    if (c instanceof GComponent) {
                        ((GComponent) c).resetBufferImage();
                    } else {
                        try {
                            // For components that are not GComponent, a public no-argument
                            // resetBufferImage is looked up by reflection; when it is absent or
                            // fails, the entry is dropped and nothing else happens.
                            Method method = c.getClass().getMethod("resetBufferImage");
                            method.invoke(c);
                        } catch (Exception e) {}
                    }
                }
            }
            return true;
        }
        public void put(Component component) {
            // Re-putting a component refreshes its timestamp, so any component that requests its
            // buffer at least every 30 s keeps it.
            heap.put(component, System.currentTimeMillis());
        }
        @Override
        public void destroy() {
            Thread _checker = checker;
            if(_checker==null) return;
            // The field is cleared before interrupting, so the loop condition also ends a checker
            // that is between sleeps.
            checker = null;
            try {
                _checker.interrupt();
            } finally {
                // The finally block releases every tracked buffer and empties the map even if
                // interrupting the thread throws.
                Iterator<Component> keys = heap.keySet().iterator();
                Component c;
                while(keys.hasNext()) {
                    c = keys.next();
                    if(c==null) continue;
                    if (c instanceof GComponent) {
                        ((GComponent)c).resetBufferImage();
                    } else {
                        try {
                            Method method = c.getClass().getMethod("resetBufferImage");
                            method.invoke(c);
                        } catch (Exception e) {}
                    }
                }
                heap.clear();
            }
        }
    }

    /**
     * Границы компонентов, используются для отступа при размещении компонентов внутри
     */
    public static class EmptyBorder extends AbstractBorder {
        /**
         * Erases rather than paints: it clears the border area to transparent pixels, leaving
         * space inside the component's edge with rounded corners when an arc width is given.
         */
        private int thickness;
        private int arcWidth;

        public EmptyBorder(int arcWidth) {
            // Uses a thickness of 1 pixel.
            this(1, arcWidth);
        }

        public EmptyBorder(int thickness, int arcWidth) {
            this.thickness = thickness;
            this.arcWidth = arcWidth;
        }

        public int getThickness() {
            return thickness;
        }

        public int getArcWidth() {
            return arcWidth;
        }

    // AbstractBorder
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

        public Insets getBorderInsets() {
            // This no-argument form is what GetInsideBounds uses to subtract the padding of an
            // inner EmptyBorder.
            return new Insets(thickness, thickness, thickness, thickness);
        }

        @Override
        public Insets getBorderInsets(Component c, Insets insets) {
            // Fills and returns the Insets object the caller supplies instead of allocating a new
            // one.
            insets.set(thickness, thickness, thickness, thickness);
            return insets;
        }

        @Override
        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
            if(g==null || !(g instanceof Graphics2D)) return;
            Graphics2D g2D = (Graphics2D)g;
            Composite comp = g2D.getComposite();
            // The Clear rule turns every pixel drawn below fully transparent, whatever the current
            // color.
            g2D.setComposite(AlphaComposite.Clear);
            // отрисовываем границы
            for(int i=0; i<thickness; i++) {
                // Ring i is inset by i pixels on each side, so a thickness of 3 clears three
                // nested one-pixel rectangles.
                g2D.drawRect(x+i, y+i, width-1-i*2, height-1-i*2);
            }
            // отрисовываем скругление
            if(arcWidth>1) {
                // Clears corner arcs for every even diameter from 2 up to arcWidth. An arcWidth of
                // 5 uses diameters 2 and 4, so the whole rounded corner region is erased, not just
                // one curve.
                for(int arcW=2; arcW<=arcWidth; arcW += 2) {
                    for(int i=0; i<thickness; i++) {
                        g2D.drawLine(x+i+arcW/2, y+i, x+width-1-i-arcW/2, y+i);
                        g2D.drawArc(x+width-1-i-arcW, y+i, arcW, arcW, -270, -90);
                        g2D.drawLine(x+width-1-i, y+i+arcW/2, x+width-1-i, y+height-1-i-arcW/2);
                        g2D.drawArc(x+width-1-i-arcW, y+height-1-i-arcW, arcW, arcW, 0, -90);
                        g2D.drawLine(x+width-1-i-arcW/2, y+height-1-i, x+i+arcW/2, y+height-1-i);
                        g2D.drawArc(x+i, y+height-1-i-arcW, arcW, arcW, -90, -90);
                        g2D.drawLine(x+i, y+height-1-i-arcW/2, x+i, y+i+arcW/2);
                        g2D.drawArc(x+i, y+i, arcW, arcW, -180, -90);
                    }
                }
            }
            // восстанавливаем исходный режим наложения
            g2D.setComposite(comp);
        }
    }

    /**
     * Границы компонентов, используются для отрисовки границ контурных кнопок и панелей
     */
    public static class LineBorder extends AbstractBorder {
        /**
         * Clears the enabled sides first, then redraws them in its color. Insets equal the
         * thickness on all four sides even when a side is turned off, so layout space is always
         * reserved.
         */
        private Color color;
        private int thickness;
        private boolean top;
        private boolean left;
        private boolean bottom;
        private boolean right;
        private int arcWidth;

        public LineBorder(Color color, int arcWidth) {
            this(color, 1, arcWidth);
        }

        public LineBorder(Color color, int thickness, int arcWidth) {
            this(color, thickness, true, true, true, true, arcWidth);
        }

        public LineBorder(Color color, int thickness, boolean top, boolean left, boolean bottom, boolean right, int arcWidth) {
            this.color = color;
            this.thickness = thickness;
            this.top = top;
            this.left = left;
            this.bottom = bottom;
            this.right = right;
            this.arcWidth = arcWidth;
        }

        public Color getColor() {
            return color;
        }

        public void setColor(Color color) {
            this.color = color;
        }

        public int getArcWidth() {
            return arcWidth;
        }

        public int getThickness() {
            return thickness;
        }

        public boolean isTop() {
            return top;
        }

        public boolean isLeft() {
            return left;
        }

        public boolean isBottom() {
            return bottom;
        }

        public boolean isRight() {
            return right;
        }

    // AbstractBorder
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

        public Insets getBorderInsets() {
            return new Insets(thickness, thickness, thickness, thickness);
        }

        @Override
        public Insets getBorderInsets(Component c, Insets insets) {
            insets.set(thickness, thickness, thickness, thickness);
            return insets;
        }

        @Override
        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
            // Delegates with the border's own side flags; the public overload lets a caller paint
            // the same border with other sides chosen.
            paintBorder(c, g, x, y, width, height, top, left, bottom, right);
        }

        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height, boolean top, boolean left, boolean bottom, boolean right) {
            if(g==null || !(g instanceof Graphics2D)) return;
            Graphics2D g2D = (Graphics2D)g;
            Composite comp = g2D.getComposite();
            g2D.setComposite(AlphaComposite.Clear);
            // отрисовываем границы
            for(int i=0; i<thickness; i++) {
                // A line is shortened by i only where the adjacent side is also drawn, so corner
                // pixels are not covered by both lines when sides meet.
                if(top)    g2D.drawLine(x+(left?i:0),                y+i,               x+width-1-(right?i:0),  y+i);
                if(left)   g2D.drawLine(x+i,               y+(top?i:0),      x+i,                y+height-1-(bottom?i:0));
                if(bottom) g2D.drawLine(x+(left?i:0),                y+height-1-i,    x+width-1-(right?i:0),  y+height-1-i);
                if(right)  g2D.drawLine(x+width-1-i, y+(top?i:0),      x+width-1-i,  y+height-1-(bottom?i:0));
            }
            // отрисовываем скругление
            if(arcWidth>1) {
                // The clearing pass steps through even diameters as EmptyBorder does, but it draws
                // arcs only at corners where both neighbouring sides are enabled.
                for(int arcW=2; arcW<=arcWidth; arcW += 2) {
                    for(int i=0; i<thickness; i++) {
                        if(top) {
                            g2D.drawLine(x+(left?i+arcW/2:0), y+i, x+width-1-(right?i+arcW/2:0), y+i);
                            if(right) g2D.drawArc(x+width-1-i-arcW, y+i,   arcW, arcW, -270, -90);
                        }
                        if(left) {
                            g2D.drawLine(x+i, y+height-1-(bottom?i+arcW/2:0), x+i, y+(top?i+arcW/2:0));
                            if(top)  g2D.drawArc(x+i,               y+i,                   arcW, arcW, -180, -90);
                        }
                        if(bottom) {
                            g2D.drawLine(x+width-1-(right?i+arcW/2:0), y+height-1-i, x+(left?i+arcW/2:0), y+height-1-i);
                            if(left) g2D.drawArc(x+i,               y+height-1-i-arcW,     arcW, arcW,  -90, -90);
                        }
                        if(right) {
                            g2D.drawLine(x+width-1-i, y+(top?i+arcW/2:0), x+width-1-i, y+height-1-(bottom?i+arcW/2:0));
                            if(bottom) g2D.drawArc(x+width-1-i-arcW, y+height-1-i-arcW, arcW, arcW,    0, -90);
                        }
                    }
                }
            }
            // восстанавливаем исходный режим наложения
            g2D.setComposite(comp);
            // отрисовываем то же сам только без Clear
            if(color==null || color.getAlpha()==0) return;
            try {
                // getMethod finds only public methods. A missing method or any failure allows
                // painting, and only a Boolean false result suppresses the colored pass.
                Method method = c.getClass().getMethod("isPaintBorder");
                method.setAccessible(true);
                Object obj = method.invoke(c);
                if(obj!=null && obj instanceof Boolean) {
                    if(!(boolean)obj) return;
                }
            } catch (Exception e) {}
            g2D.setColor(color);
            if(arcWidth>1) {
                int arcW = arcWidth;
                // The colored pass uses a single diameter rounded down to even: an arcWidth of 7
                // draws with 6.
                if(arcW%2!=0) arcW--;
                for(int i=0; i<thickness; i++) {
                    if(top) {
                        g2D.drawLine(x+(left?i+arcW/2:0), y+i, x+width-1-(right?i+arcW/2:0), y+i);
                        if(right) g2D.drawArc(x+width-1-i-arcW, y+i,   arcW, arcW, -270, -90);
                    }
                    if(left) {
                        g2D.drawLine(x+i, y+height-1-(bottom?i+arcW/2:0), x+i, y+(top?i+arcW/2:0));
                        if(top)  g2D.drawArc(x+i,               y+i,                   arcW, arcW, -180, -90);
                    }
                    if(bottom) {
                        g2D.drawLine(x+width-1-(right?i+arcW/2:0), y+height-1-i, x+(left?i+arcW/2:0), y+height-1-i);
                        if(left) g2D.drawArc(x+i,               y+height-1-i-arcW,     arcW, arcW,  -90, -90);
                    }
                    if(right) {
                        g2D.drawLine(x+width-1-i, y+(top?i+arcW/2:0), x+width-1-i, y+height-1-(bottom?i+arcW/2:0));
                        if(bottom) g2D.drawArc(x+width-1-i-arcW, y+height-1-i-arcW, arcW, arcW,    0, -90);
                    }
                }
            } else {
                // With arcWidth 0 or 1 the sides are drawn as straight lines, with the same corner
                // trimming as the clearing pass.
                for(int i=0; i<thickness; i++) {
                    if(top)    g2D.drawLine(x+(left?i:0),                y+i,               x+width-1-(right?i:0),  y+i);
                    if(left)   g2D.drawLine(x+i,               y+(top?i:0),      x+i,                y+height-1-(bottom?i:0));
                    if(bottom) g2D.drawLine(x+(left?i:0),                y+height-1-i,    x+width-1-(right?i:0),  y+height-1-i);
                    if(right)  g2D.drawLine(x+width-1-i, y+(top?i:0),      x+width-1-i,  y+height-1-(bottom?i:0));
                }
            }
        }

        @Override
        public LineBorder clone() {
            // Builds a new border with copied fields rather than using Object.clone, so the copy's
            // color can be changed without affecting this one.
            return clone(color);
        }

        public LineBorder clone(Color color) {
            return new LineBorder(color, thickness, top, left, bottom, right, arcWidth);
        }
    }

// СТАТИЧЕСКИЕ МЕТОДЫ:
//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    public static void InitializeHeapForBufferedImages() {
        // Calling it again while a heap exists does nothing, so at most one checker thread is
        // started this way.
        if(heapForBufferedImages!=null) return;
        heapForBufferedImages = new HeapForBufferedImages();
    }

    public static void DestroyHeapForBufferedImages() {
        if(heapForBufferedImages==null) return;
        // Stops the checker and releases the tracked buffers, but the field keeps pointing to the
        // stopped heap.
        heapForBufferedImages.destroy();
    }

    public static BufferedImage GetBufferedImageFromHeap(Component component, int width, int height) {
        return GetBufferedImageFromHeap(component, width, height, BufferedImage.TYPE_INT_ARGB);
    }

    public static BufferedImage GetBufferedImageFromHeap(Component component, int width, int height, int imageType) {
        // Returns null when there is no heap or no component, without touching the component's
        // buffer.
        if(heapForBufferedImages==null || component==null) return null;
        BufferedImage bufferImage = null;
        if (component instanceof GComponent) {
            bufferImage = ((GComponent) component).getBufferImage();
        } else {
            try {
                // Components that are not GComponent take part through public getBufferImage and
                // setBufferImage(BufferedImage) methods found by reflection; lacking them, the
                // result is a fresh image that is not stored.
                Method method = component.getClass().getMethod("getBufferImage");
                Object object = method.invoke(component);
                if (object != null && object instanceof BufferedImage) bufferImage = (BufferedImage) object;
            } catch (Exception e) {
                // пытался привести к BufferedImage
            }
        }
        // An existing buffer is reused when its size matches, even if its image type differs.
        // Otherwise it is replaced: a 200x50 buffer for a component now 200x60 is flushed and
        // replaced by a new 200x60 image.
        if(bufferImage==null || bufferImage.getWidth()!=width || bufferImage.getHeight()!=height) {
            // For a zero or negative width or height, no image is created and the old buffer, or
            // null, is returned unchanged.
            if(width>0 && height>0) {
                if (bufferImage != null) bufferImage.flush();
                bufferImage = new BufferedImage(width, height, imageType);
            }
        }
        if (component instanceof GComponent) {
            ((GComponent) component).setBufferImage(bufferImage);
        } else {
            try {
                Method method = component.getClass().getMethod("setBufferImage", BufferedImage.class);
                method.invoke(component, bufferImage);
            } catch (Exception e) {}
        }
        // Every successful request refreshes the component's timestamp, keeping its buffer from
        // being released for another 30 s.
        heapForBufferedImages.put(component);
        return bufferImage;
    }

    public static void InitializeResourceBundle(Locale locale) {
        try {
            // The bundle base name is the canonical name of GResourceBundle; on failure the stack
            // trace is printed and the previously loaded bundle stays in place.
            Resources = ResourceBundle.getBundle(GResourceBundle.class.getCanonicalName(), locale);
        } catch(MissingResourceException e) {
            e.printStackTrace(System.err);
        }
    }

    public static String GetResourceString(String key) {
        try {
            // A missing key prints the exception and returns null; a key bound to a non-String
            // throws ClassCastException, which is not caught.
            return Resources.getString(key);
        } catch(MissingResourceException e) {
            e.printStackTrace(System.err);
        }
        return null;
    }

    public static Image GetResourceImage(String key) {
        try {
            Object object = Resources.getObject(key);
            // A value of the wrong type yields null instead of an exception, and the same holds
            // for the cursor, font and sound lookups below.
            if(object==null || !(object instanceof Image)) return null;
            return (Image)object;
        } catch(MissingResourceException e) {
            e.printStackTrace(System.err);
        }
        return null;
    }

    public static Cursor GetResourceCursor(String key) {
        try {
            Object object = Resources.getObject(key);
            if(object==null || !(object instanceof Cursor)) return null;
            return (Cursor)object;
        } catch(MissingResourceException e) {
            e.printStackTrace(System.err);
        }
        return null;
    }

    public static Font GetResourceFont(String key) {
        try {
            Object object = Resources.getObject(key);
            if(object==null || !(object instanceof Font)) return null;
            return (Font)object;
        } catch(MissingResourceException e) {
            e.printStackTrace(System.err);
        }
        return null;
    }

    public static Font GetResourceFont(int size) {
        return GetResourceFont(size, Font.PLAIN);
    }

    public static Font GetResourceFont(int size, int style) {
        // Looks in the cache before the bundle, so each size and style pair is resolved only once
        // per run, and a later bundle reload does not change cached fonts.
        Font font = FontsMap.get(size+"-"+style);
        if(font==null) {
            switch (style) {
                case Font.PLAIN:       font = GetResourceFont("FONT_PLAIN");          break;
                case Font.BOLD:        font = GetResourceFont("FONT_BOLD");           break;
                case Font.ITALIC:      font = GetResourceFont("FONT_ITALIC");         break;
                // Values 4, 5 and 6 are not Font style bits here; they only select the bundle keys
                // named on each line. Style 3 has no case and so falls back to the default family.
                case 4:                font = GetResourceFont("FONT_ITALIC_BOLD");    break;
                case 5:                font = GetResourceFont("FONT_MONOSPACE");      break;
                case 6:                font = GetResourceFont("FONT_MONOSPACE_BOLD"); break;
            }
            if(font==null) {
                // Fallback when the bundle has no font for the style: a "Sans" font of the
                // requested style and size. Font treats style values outside the BOLD and ITALIC
                // bits as PLAIN.
                font = new Font("Sans", style, size);
            } else {
                // Values 0 to 3 are applied as the style; the key-selecting values 4, 5 and 6 keep
                // the resource font's own style. Size 14 with style 5 gives the FONT_MONOSPACE
                // font, in its own style, at size 14.
                font = font.deriveFont((style & ~0x03) == 0 ? style : font.getStyle(), size);
            }
            synchronized (FontsMap) {
                // Two threads may both build the same font; the later put wins, and either value
                // is valid.
                FontsMap.put(size + "-" + style, font);
            }
        }
        return font;
    }

    public static Clip GetResourceSound(String key) {
        try {
            Object object = Resources.getObject(key);
            if (object == null || !(object instanceof Clip)) return null;
            return (Clip) object;
        } catch (MissingResourceException e) {
            e.printStackTrace(System.err);
        }
        return null;
    }

    public static double RoundTo(double value) {
        // Rounds to a whole number, half away from zero.
        return RoundTo(value, 0);
    }

    public static double RoundTo(double value, int scale) {
        double power = 1;
        // The starting factor is 0.5 and is divided by ten once per digit of a positive scale,
        // so it ends as half of the last kept digit, e.g. 0.005 for scale 2. A zero or negative
        // scale keeps 0.5 and power 1, which rounds to a whole number.
        double factor = 0.5 * (value<0? -1 : 1);
        // The factor is added before the shift and the result is truncated toward zero, which
        // rounds half away from zero. With value -1.26 and scale 1: factor -0.05 and power 10 give
        // -13.1, truncated to -13, so -1.3. Results beyond the long range saturate at its limits.
        while(scale-->0) {
            power  *= 10;
            factor /= 10;
        }
        return (long)((value + factor) * power) / power;
    }

    public static boolean EqualsSizes(Shape shape, Dimension2D size) {
        // Only Rectangle2D shapes are compared, using exact double equality of width and height; a
        // location difference is ignored.
        if(shape==null || !(shape instanceof Rectangle2D) || size==null) return false;
        return ((Rectangle2D) shape).getWidth() == size.getWidth() && ((Rectangle2D) shape).getHeight() == size.getHeight();
    }

    /**
     * Возвращает внутреннюю границу компонента (с учётом отступов рамки, либо любых отступов, созданных снаружи элемента)
     * @param component JComponent - компонент
     * @return Shape - Граница всю внутреннюю облать
     *
     * При этом отступ, созданные в виде компонуемой пустой рамки игнорируются
     */
    public static Shape GetInsideShape(JComponent component) {
        // The component must not be null, since its border is read after the bounds are computed.
        Rectangle bounds = GetInsideBounds(component);
        Border border = component.getBorder();
        // Rounded corners apply only when the component's border itself is a LineBorder; a
        // LineBorder wrapped in a CompoundBorder yields a plain rectangle here.
        if(border!=null && border instanceof LineBorder) return new RoundRectangle2D.Double(bounds.x, bounds.y, bounds.width, bounds.height, ((LineBorder)border).getArcWidth(), ((LineBorder)border).getArcWidth());
        return bounds;
    }

    /**
     * Возвращает внутреннюю границу компонента (с учётом отступов рамки, либо любых отступов, созданных снаружи элемента)
     * @param component JComponent - компонент
     * @return Rectangle - Целая внутреннюю облать
     *
     * При этом отступ, созданные в виде компонуемой пустой рамки игнорируются
     */
    public static Rectangle GetInsideBounds(JComponent component) {
        if(component==null) return new Rectangle();
        Border border = component.getBorder();
        // For a CompoundBorder Swing reports the outside and inside insets added together.
        Insets insets = border!=null? border.getBorderInsets(component) : new Insets(0, 0, 0, 0);
        // Padding from an inner EmptyBorder is given back to the inside area. An outside
        // LineBorder of thickness 2 around an EmptyBorder of thickness 5 gives insets 7, minus 5
        // leaves 2, so a 100x40 component yields Rectangle(2, 2, 96, 36).
        if(border!=null && border instanceof CompoundBorder && ((CompoundBorder)border).getInsideBorder()!=null && ((CompoundBorder)border).getInsideBorder() instanceof EmptyBorder) {
            EmptyBorder emptyBorder = (EmptyBorder)((CompoundBorder)border).getInsideBorder();
            Insets emptyInsets = emptyBorder.getBorderInsets();
            insets.left   -= emptyInsets.left;
            insets.top    -= emptyInsets.top;
            insets.right  -= emptyInsets.right;
            insets.bottom -= emptyInsets.bottom;
        }
        return new Rectangle(insets.left, insets.top, component.getWidth() - insets.left - insets.right, component.getHeight() - insets.top - insets.bottom);
    }

    public static void FillInsideRect(Graphics g, JComponent component) {
        if(g==null || component==null) return;
        Border border = component.getBorder();
        // A LineBorder is also found as the outer part of a CompoundBorder, so its arc rounds the
        // fill even though GetInsideShape ignores it in that case.
        if(border!=null && border instanceof CompoundBorder && ((CompoundBorder)border).getOutsideBorder()!=null && ((CompoundBorder)border).getOutsideBorder() instanceof LineBorder) border = ((CompoundBorder)border).getOutsideBorder();
        Rectangle insideBounds = GetInsideBounds(component);
        if(border!=null && border instanceof LineBorder) {
            // Fills with the Graphics' current color; the caller sets it before the call.
            g.fillRoundRect(insideBounds.x, insideBounds.y, insideBounds.width, insideBounds.height, ((LineBorder)border).getArcWidth(), ((LineBorder)border).getArcWidth());
        } else {
            g.fillRect(insideBounds.x, insideBounds.y, insideBounds.width, insideBounds.height);
        }
    }

    /**
     * Formatting contract for HTML text, dates, decimals, currency and percentages, each pairing a
     * formatter getter with a format method; the static field of the same name holds the shared
     * instance.
     */
    public interface FormatHelperDefault {
        public String formatHtml(String str);
        public SimpleDateFormat getDateFormat();
        public String formatDate(Date date);
        public DecimalFormat getDecimalFormat();
        public String formatDecimal(Object obj);
        public DecimalFormat getCurrencyFormat();
        public String formatCurrency(Object obj);
        public DecimalFormat getPercentFormat();
        public String formatPercent(Object obj);
    }

    /**
     * Typed key-value storage: the getters return a value cast to the given class, one with a
     * default for absent keys. The method-level T hides the class's own type parameter.
     */
    public interface PropertiesHelper {
        public <T> T getObject(String key, Class<T> clazz);
        public <T> T getObject(String key, Class<T> clazz, T defaultData);
        public void setObject(String key, Object object);
    }
}
