/*
 * Extends the Swing table header with column groups, per-column header editors that act as ordered
 * filters, alignment-aware tooltips and painting through an off-screen buffer. cellEditorList has
 * one slot per view column, and the column model listeners insert, remove and move slots so each
 * editor stays with its column. initEditorComponent places the editor component of a single column
 * over that column's header cell, below any group rows, and removeEditor takes it away again.
 * Editors carry a filter index from 1 up to indexFilter; resetIndexFilter clears the later ones
 * and getColumnsIndexesFiltersList returns the filtered columns in that order.
 */
package gts.client.swing.gtable;

import gts.client.swing.GComponent;
import gts.client.swing.GToolTip;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JToolTip;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class GTableHeaderGroupable extends JTableHeader
{
    public static final String PROP_CHANGE_ORDER = "PROP_CHANGE_ORDER";

    public static final String PROP_CHANGE_FILTER = "PROP_CHANGE_FILTER";

    /**
     * Read from the UI defaults when the class loads; a null value makes the constructor keep the
     * inherited font or color.
     */
    public static Font Font = UIManager.getFont( "GTableHeader.font" );

    public static Font FontIndexFilter = UIManager.getFont( "GTableHeader.indexFilterFont" );

    public static Color Foreground = UIManager.getColor( "GTableHeader.foreground" );

    public static Color ForegroundIndexFilter = UIManager.getColor( "GTableHeader.indexFilterForeground" );

    private static Color Background = UIManager.getColor( "GTableHeader.background" );

    private List<GTableColumnGroup> columnsGroupsList = new ArrayList<GTableColumnGroup>();

    /**
     * Indexed by view column, holding null where a column has no editor. The JTableHeader
     * constructor calls setColumnModel, which creates this list; the field has no initializer, so
     * that list is kept.
     */
    private List<GTableHeaderCellEditor> cellEditorList;

    /**
     * Indexed by model column, not view column.
     */
    private String[] toolTips;

    private Component editorComponent;

    /**
     * Set to -1 when no editor component is shown.
     */
    private int indexEditColumn = -1;

    /**
     * Number of filters applied so far; editors hold indexes 1 to this value, and 0 means not part
     * of the order.
     */
    private int indexFilter = 0;

    /**
     * When true, setCellEditor restores each new editor's value from saved properties.
     */
    private boolean savingEditorValue;

    /**
     * A single buffer shared by every header instance, reallocated whenever the size being painted
     * differs from its own.
     */
    private static BufferedImage BufferImage;

    public GTableHeaderGroupable( TableColumnModel columnModel )
    {
        super( columnModel );

        // Written straight to the field, because setReorderingAllowed is overridden to ignore its
        // argument.
        reorderingAllowed = false;
        if( Font != null )
            setFont( Font );
        if( Background != null )
            setBackground( Background );
        if( Foreground != null )
            setForeground( Foreground );
    }

    public boolean isSavingEditorValue()
    {
        return savingEditorValue;
    }

    public void setSavingEditorValue( boolean saveEditorValue )
    {
        this.savingEditorValue = saveEditorValue;
    }

    @Override
    public void setColumnModel( TableColumnModel columnModel )
    {
        super.setColumnModel( columnModel );
        cellEditorList = new ArrayList<GTableHeaderCellEditor>();
        // Fills the new list with nulls, one per column, so editors set for an earlier model are
        // dropped.
        Collections.addAll( cellEditorList, new GTableHeaderCellEditor[columnModel.getColumnCount()] );
    }

    @Override
    public void updateUI()
    {
        setUI( new GTableHeaderGroupableUI() );
    }

    @Override
    public void setReorderingAllowed( boolean b )
    {
        reorderingAllowed = false;
    }

    @Override
    public void columnAdded( TableColumnModelEvent e )
    {
        super.columnAdded( e );
        synchronized( cellEditorList )
        {
            // Inserts an empty slot at the new column's position so later editors keep their
            // columns; the open editor is closed because its index and bounds are now stale.
            cellEditorList.add( e.getToIndex(), null );
        }
        removeEditor();
    }

    @Override
    public void columnRemoved( TableColumnModelEvent e )
    {
        super.columnRemoved( e );
        synchronized( cellEditorList )
        {
            cellEditorList.remove( e.getFromIndex() );
        }
        removeEditor();
    }

    @Override
    public void columnMoved( TableColumnModelEvent e )
    {
        super.columnMoved( e );
        synchronized( cellEditorList )
        {
            // The editor moves with its column, from the old view index to the new one.
            GTableHeaderCellEditor cellEditor = cellEditorList.remove( e.getFromIndex() );
            cellEditorList.add( e.getToIndex(), cellEditor );
        }
        removeEditor();
    }

    public void addGroup( final GTableColumnGroup tableColumnGroup )
    {
        if( tableColumnGroup != null )
        {
            // The header's table must be a GTable, or this cast throws.
            tableColumnGroup.setTable( (GTable) table );
            synchronized( columnsGroupsList )
            {
                columnsGroupsList.add( tableColumnGroup );
            }
        }
    }

    public void removeGroup( final GTableColumnGroup tableColumnGroup )
    {
        synchronized( columnsGroupsList )
        {
            columnsGroupsList.remove( tableColumnGroup );
        }
    }

    public List<GTableColumnGroup> getGroupsList( final TableColumn tableColumn )
    {
        List<GTableColumnGroup> result = null;
        // Iterates over a copy, so groups added or removed meanwhile do not break the loop. The
        // first non-empty result wins; with no groups the result is null.
        GTableColumnGroup[] tableColumnGroups = columnsGroupsList.toArray( new GTableColumnGroup[0] );
        for( GTableColumnGroup tableColumnGroup : tableColumnGroups )
        {
            result = tableColumnGroup.contains( tableColumn );
            if( result != null && !result.isEmpty() )
                break;
        }
        return result;
    }

    public GTableColumnGroup getGroup( final TableColumn tableColumn, final int index )
    {
        List<GTableColumnGroup> groupsList = getGroupsList( tableColumn );
        // An index out of range or a column in no group gives null.
        return (groupsList != null && index >= 0 && index < groupsList.size() ? groupsList.get( index ) : null);
    }

    public List<GTableColumnGroup> getGroupsList()
    {
        // Returns the live list, so changes made through it bypass the lock used by addGroup and
        // removeGroup.
        return columnsGroupsList;
    }

    @Override
    public String getToolTipText( MouseEvent e )
    {
        return getToolTipText( columnAtPoint( e.getPoint() ) );
    }

    private String getToolTipText( int column )
    {
        // A point outside every column gives -1, which stays negative after conversion and so
        // yields no tooltip.
        int _indexColumn = table.convertColumnIndexToModel( column );
        if( toolTips != null && _indexColumn >= 0 && _indexColumn < toolTips.length )
        {
            String tooltip =  toolTips[_indexColumn];
            if( tooltip == null || tooltip.trim().isEmpty() )
                return null;

            // Модификация тултипом заголовка в зависимости от его выравнивания
            if( !tooltip.matches( "(?is)^<html>.*</html>$" ) )
            {
                // Center is used when the table is not a GTable, no alignment is configured for
                // this column, or the constant is not one of the three handled. Example: RIGHT
                // wraps the text in a div styled "text-align: right;". A tooltip already wrapped
                // in html tags, matched case-insensitively across lines, is returned unchanged.
                String textAlign = "center";
                if( getTable() instanceof GTable && ((GTable) getTable()).getTableConfig().getHeaderColumnsAlignment() != null &&
                        _indexColumn < ((GTable) getTable()).getTableConfig().getHeaderColumnsAlignment().length )
                {
                    switch( ((GTable) getTable()).getTableConfig().getHeaderColumnsAlignment()[_indexColumn] )
                    {
                        case SwingConstants.CENTER:
                            textAlign = "center";
                            break;
                        case SwingConstants.LEFT:
                            textAlign = "left";
                            break;
                        case SwingConstants.RIGHT:
                            textAlign = "right";
                            break;
                    }
                }
                tooltip = "<html><div style=\"text-align: " + textAlign + ";\">" + tooltip + "</div></html>";
            }
            return tooltip;
        }
        return null;
    }

    public void setToolTips( String[] toolTips )
    {
        this.toolTips = toolTips;
    }

    @Override
    public JToolTip createToolTip()
    {
        return new GToolTip();
    }

    public void setCellEditor( GTableHeaderCellEditor cellEditor, int column )
    {
        // A null editor is ignored and the slot keeps its old editor; a column outside the list
        // makes set throw IndexOutOfBoundsException.
        if( cellEditor == null )
            return;
        cellEditorList.set( column, cellEditor );
        cellEditor.setTableHeader( this );

        if( savingEditorValue )
        {
            if( cellEditor instanceof GTableHeaderCellComboBoxEditor || cellEditor instanceof GTableHeaderCellTextFieldEditor )
            {
                // The key joins the table name, a fixed suffix and the model column index, so a
                // saved value follows the model column wherever it is shown. Example: table
                // "orders", model column 3 gives "orders_HeaderCellEditorValueV13".
                String editorValue =
                        GComponent.PropertiesHelper
                                .getObject( table.getName() + "_HeaderCellEditorValueV1" + table.convertColumnIndexToModel( column ), String.class );

                // Непустое значение текстового редактора восстанавливается с префиксом "^"
                if( editorValue != null && !editorValue.isEmpty() && cellEditor instanceof GTableHeaderCellTextFieldEditor )
                    editorValue = "^" + editorValue;

                cellEditor.setEditorValue( editorValue );
            }
            else if( cellEditor instanceof GTableHeaderCellTimeEditor || cellEditor instanceof GTableHeaderCellCounterEditor )
            {
                // Time and counter editors store an int array; for the time editor it has the
                // {sign index, seconds} form read by the time renderer.
                cellEditor.setEditorValue( GComponent.PropertiesHelper
                                                   .getObject( table.getName() + "_HeaderCellEditorValueV1" + table.convertColumnIndexToModel( column ),
                                                           int[].class ) );
            }
        }
    }

    public GTableHeaderCellEditor getCellEditor( int indexColumn )
    {
        try
        {
            // Any out-of-range index, negative included, yields null instead of an exception.
            return cellEditorList.get( indexColumn );
        }
        catch( IndexOutOfBoundsException e )
        {
        }
        return null;
    }

    public Component getEditorComponent()
    {
        return editorComponent;
    }

    public int getIndexEditColumn()
    {
        return indexEditColumn;
    }

    public void initEditorComponent( int column )
    {
        // Asking again for the column already being edited keeps its component and does nothing.
        if( indexEditColumn == column )
            return;
        GTableHeaderCellEditor headerCellEditor = null;
        try
        {
            headerCellEditor = cellEditorList.get( column );
        }
        catch( IndexOutOfBoundsException e )
        {
        }
        // Only editors that are also TableCellRenderer instances get a component placed in the
        // header.
        if( headerCellEditor != null && headerCellEditor instanceof TableCellRenderer )
        {
            TableColumn tableColumn = getColumnModel().getColumn( column );
            // The old editor is removed first, because removeEditor sets indexEditColumn back to
            // -1.
            removeEditor();
            indexEditColumn = column;
            editorComponent = headerCellEditor.getTableHeaderCellEditorComponent( column );
            Rectangle rect = getHeaderRect( column );
            List<GTableColumnGroup> groupsList = getGroupsList( tableColumn );
            if( groupsList != null && !groupsList.isEmpty() )
            {
                for( GTableColumnGroup tableColumnGroup : groupsList )
                {
                    // Each group row above the column is cut off the top. Example: a cell at y 0,
                    // height 60, under one group of height 20 becomes y 20, height 40.
                    rect.height -= tableColumnGroup.getHeight();
                    rect.y += tableColumnGroup.getHeight();
                }
            }

            editorComponent.setBounds( rect );
            add( editorComponent );
            revalidate();
        }
    }

    public void removeEditor()
    {
        if( editorComponent != null )
        {
            remove( editorComponent );
            revalidate();
            repaint();
        }
        // The fields are reset even when no component was shown.
        editorComponent = null;
        indexEditColumn = -1;
    }

    public int getIndexFilter()
    {
        return indexFilter;
    }

    public synchronized int incIndexFilter()
    {
        // Returns the new count, which is the index for the filter just applied.
        return ++indexFilter;
    }

    public void resetIndexFilter()
    {
        // Only the counter is reset; editors keep their own filter indexes.
        indexFilter = 0;
    }

    public void resetIndexFilter( int indexFilter )
    {
        // Clears filters applied after the given one. Example: counter 3 and argument 1 clear the
        // editors holding 2 and 3, then the counter becomes 1. For each index only the first
        // editor found is cleared.
        for( int _indexFilter = indexFilter + 1; _indexFilter <= this.indexFilter; _indexFilter++ )
        {
            for( int i = 0; i < columnModel.getColumnCount(); i++ )
            {
                GTableHeaderCellEditor headerCellEditor = getCellEditor( i );
                if( headerCellEditor != null && headerCellEditor.getIndexFilter() == _indexFilter )
                {
                    headerCellEditor.setIndexFilter( 0 );
                    headerCellEditor.setEditorValue( null );
                    break;
                }
            }
        }
        this.indexFilter = indexFilter;
    }

    public List<Integer> getColumnsIndexesFiltersList()
    {
        List<Integer> result = null;
        // Walks from the last filter down and inserts each column at the front, so the list ends
        // in ascending filter order. Example: index 1 on column 4 and index 2 on column 1 give [4,
        // 1]. It is null when the counter is 0, and an index no editor holds is skipped.
        for( int _indexFilter = indexFilter; _indexFilter > 0; _indexFilter-- )
        {
            if( result == null )
                result = new ArrayList<Integer>();
            for( int i = 0; i < columnModel.getColumnCount(); i++ )
            {
                GTableHeaderCellEditor headerCellEditor = getCellEditor( i );
                if( headerCellEditor != null && headerCellEditor.getIndexFilter() == _indexFilter )
                {
                    result.add( 0, i );
                    break;
                }
            }
        }
        return result;
    }

    @Override
    public void firePropertyChange( String propertyName, Object oldValue, Object newValue )
    {
        super.firePropertyChange( propertyName, oldValue, newValue );
        // Repaints on every property change so the header shows the new state at once.
        repaint();
    }

    /**
     * Empty, because paint draws the border into the buffer instead.
     */
    @Override
    protected void paintBorder( Graphics g )
    {
    }

    @Override
    public void paint( Graphics g )
    {
        // The buffer is reused while its size matches; with zero width or height nothing is
        // painted.
        if( BufferImage == null || BufferImage.getWidth() != getWidth() || BufferImage.getHeight() != getHeight() )
        {
            if( getWidth() > 0 && getHeight() > 0 )
            {
                if( BufferImage != null )
                    BufferImage.flush();
                BufferImage = new BufferedImage( getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB );
            }
            else
            {
                return;
            }
        }

        Graphics2D g2D = BufferImage.createGraphics();
        g2D.setRenderingHints( GComponent.RenderingHints );

        Composite composite = g2D.getComposite();
        // Clears the whole buffer to transparent, since the shared image still holds the last
        // frame painted.
        g2D.setComposite( AlphaComposite.Clear );
        g2D.fillRect( 0, 0, getWidth(), getHeight() );
        g2D.setComposite( composite );
        // Drawing into the buffer is limited to the area being repainted; the same clip on g
        // limits the final drawImage.
        g2D.setClip( g.getClip() );
        super.paint( g2D );
        super.paintBorder( g2D );
        g2D.dispose();
        g.drawImage( BufferImage, 0, 0, null );
    }
}
