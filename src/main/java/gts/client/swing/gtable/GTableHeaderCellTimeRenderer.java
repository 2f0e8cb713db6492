/*
 * Draws a table header cell as a time filter: a sign selector, counters for days, hours, minutes
 * and seconds, and a clear button laid out in one row under the header labels. getValue packs the
 * sign index and the total seconds of the visible counters into an int array, and setValue splits
 * such a value back across the visible counters from the largest unit down. Each time the header
 * renders, the cell takes the current value of the column's time editor, so the drawn header shows
 * what that editor holds. layoutComponents adds the components built in createComponents, so those
 * fields must exist before layout runs.
 */
package gts.client.swing.gtable;

import gts.client.swing.GArrowButton;
import gts.client.swing.GComponent;
import gts.client.swing.GCounter;
import gts.client.swing.GSpaceComponent;
import gts.client.swing.gcombo.GComboBox;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;

public class GTableHeaderCellTimeRenderer extends GTableHeaderCellRendererDefault
{
    /**
     * Entry 0 is "+", entry 1 is "-" and entry 2 is the plus-minus sign; the selected index
     * becomes the first element of getValue.
     */
    protected GComboBox signCBox;

    protected GCounter dayC;

    protected GCounter hourC;

    protected GCounter minC;

    protected GCounter secC;

    protected GArrowButton clearTimeBtn;

    public GTableHeaderCellTimeRenderer()
    {
    }

    public GTableHeaderCellTimeRenderer(int[] columnAlign)
    {
        super( columnAlign );
    }

    @Override
    protected void createComponents()
    {
        signCBox = new GComboBox( new Object[]{"+", "-", "<html>&plusmn;</html>", } );
        // Starts on the plus-minus entry, index 2.
        signCBox.setSelectedIndex( 2 );
        hourC = new GCounter( 0, 23, 0, GComponent.GetResourceString( "HoursShort" ) );
        hourC.setToolTipText( GComponent.GetResourceString( "Hours" ) );
        hourC.setPreferredSize( new Dimension( 40, 0 ) );
        minC = new GCounter( 0, 59, 0, GComponent.GetResourceString( "MinutesShort" ) );
        minC.setToolTipText( GComponent.GetResourceString( "Minutes" ) );
        minC.setPreferredSize( new Dimension( 40, 0 ) );
        secC = new GCounter( 0, 59, 0, GComponent.GetResourceString( "SecondsShort" ) );
        secC.setToolTipText( GComponent.GetResourceString( "Seconds" ) );
        secC.setPreferredSize( new Dimension( 40, 0 ) );
        dayC = new GCounter( 0, 30, 0, GComponent.GetResourceString( "DaysShort" ) )
        {
            @Override
            public void setVisible( boolean aFlag )
            {
                super.setVisible( aFlag );
                // With days hidden, the whole span is shown in hours, so hours may reach 999; with
                // days visible, hours wrap at 23.
                hourC.setMax( aFlag ? 23 : 999 );
            }
        };
        dayC.setToolTipText( GComponent.GetResourceString( "Days" ) );
        dayC.setPreferredSize( new Dimension( 40, 0 ) );
        clearTimeBtn = new GArrowButton( GArrowButton.TYPE_X );
    }

    @Override
    protected void layoutLabels()
    {
        // The labels span all seven columns of the control row: spacer, sign, four counters and
        // clear button.
        constraints.gridwidth = 7;
        super.layoutLabels();
    }

    @Override
    protected void layoutComponents()
    {
        constraints.gridy++;
        constraints.gridwidth = 1;
        constraints.weighty = 0;
        constraints.insets = new Insets( 0, 0, 0, 2 );
        constraints.fill = GridBagConstraints.BOTH;
        // The spacer keeps the weightx left by layoutLabels while every control after it gets
        // weightx 0, so spare width goes to the spacer and the controls sit at the right.
        add( new GSpaceComponent(), constraints );

        constraints.gridx++;
        constraints.weightx = 0;
        constraints.insets = new Insets( 0, 0, 2, 0 );
        constraints.fill = GridBagConstraints.NONE;
        add( signCBox, constraints );

        constraints.gridx++;
        add( dayC, constraints );

        constraints.gridx++;
        add( hourC, constraints );

        constraints.gridx++;
        add( minC, constraints );

        constraints.gridx++;
        add( secC, constraints );

        constraints.gridx++;
        constraints.insets = new Insets( 0, 0, 2, 2 );
        add( clearTimeBtn, constraints );
        // Makes the clear button square, with its side equal to the counters' preferred height.
        clearTimeBtn.setPreferredSize( new Dimension( secC.getPreferredSize().height, secC.getPreferredSize().height ) );
    }

    /**
     * Hidden or absent counters add 0. Example: sign index 2 with 1 day, 2 h, 3 min, 4 s gives
     * 86400 + 7200 + 180 + 4, so the result is {2, 93784}.
     */
    public Object getValue()
    {
        return new int[]{signCBox != null ? signCBox.getSelectedIndex() : 0,
                (dayC != null && dayC.isVisible() ? dayC.getValue() * 24 * 60 * 60 : 0) +
                (hourC != null && hourC.isVisible() ? +hourC.getValue() * 60 * 60 : 0) +
                (minC != null && minC.isVisible() ? minC.getValue() * 60 : 0) +
                (secC != null && secC.isVisible() ? secC.getValue() : 0)};
    }

    /**
     * Takes either an int array {sign index, seconds}, which must hold at least two elements, or
     * an Integer of seconds. Null and other types leave sec at 0, so every visible counter is
     * reset to 0.
     */
    public void setValue( Object value )
    {
        int sec = 0;
        if( value != null )
        {
            if( value instanceof int[] )
            {
                if( signCBox != null )
                    signCBox.setSelectedIndex( ((int[]) value)[0] );
                sec = ((int[]) value)[1];
            }
            else if( value instanceof Integer )
            {
                sec = (Integer) value;
            }
        }

        // Each visible unit takes its whole part and passes the remainder down. Example: 93784
        // with days hidden gives 26 hours (93600), then 184 remains, giving 3 minutes and 4
        // seconds.
        if( dayC != null && dayC.isVisible() )
        {
            dayC.setValue( sec / (24 * 60 * 60) );
            sec -= (sec / (24 * 60 * 60) * (24 * 60 * 60));
        }

        if( hourC != null && hourC.isVisible() )
        {
            hourC.setValue( sec / (60 * 60) );
            sec -= (sec / (60 * 60) * (60 * 60));
        }

        if( minC != null && minC.isVisible() )
        {
            minC.setValue( sec / 60 );
            sec -= (sec / 60 * 60);
        }

        if( secC != null && secC.isVisible() )
            secC.setValue( sec );
    }

    @Override
    public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column )
    {
        // The base renderer runs first; its component is returned after the counters are
        // overwritten from the editor.
        Component component = super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );

        if( table != null )
        {
            JTableHeader tableHeader = table.getTableHeader();
            if( tableHeader instanceof GTableHeaderGroupable )
            {
                GTableHeaderCellEditor cellEditor = ((GTableHeaderGroupable) tableHeader).getCellEditor( column );
                // Only a time editor's value is copied; other editor types leave the counters as
                // they were.
                if( cellEditor instanceof GTableHeaderCellTimeEditor )
                    setValue( cellEditor.getEditorValue() );
            }
        }

        return component;
    }
}
