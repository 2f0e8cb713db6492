/*
 * Orders report 26.5 rows by their date. A bare Integer date sorts just before the rows that carry
 * the same date. Ties between two rows fall back to the inherited column comparison.
 */
package gts.monitor.reports;

import gts.broker.reports.BReport26_5;
import gts.client.swing.gtable.GTableComparator;
import gts.client.swing.gtable.GTableModel;

class Report265Comparator
  extends GTableComparator
  {
    final Report_26_5_TM owner;

    Report265Comparator( Report_26_5_TM _owner, GTableModel _tableModel, int _column )
      {
        super(_tableModel, _column);
        owner = _owner;
      }

    @Override
    public int compare( Object _o1, Object _o2 )
      {
        int result = 0;
        // Equal dates never give 0 here. Integer 7 against a row dated 7 gives -1, and the
        // reversed pair in the next branch gives 1, so the Integer lands ahead of its rows.
        if( _o1 instanceof Integer && _o2 instanceof BReport26_5 )
          result =(((Integer)_o1).intValue() == ((BReport26_5)_o2).date ) ? -1 : Double.compare(((Integer)_o1).intValue(), ((BReport26_5)_o2).date);
        else if( _o1 instanceof BReport26_5 && _o2 instanceof Integer )
          result =(((BReport26_5)_o1).date == ((Integer)_o2).intValue() ) ? 1 : Double.compare(((BReport26_5)_o1).date, ((Integer)_o2).intValue());
        else if( ( !( _o1 instanceof Integer && _o2 instanceof Integer ) ) && _o1 instanceof BReport26_5 && _o2 instanceof BReport26_5 )
          {
            result = Double.compare(((BReport26_5)_o1).date, ((BReport26_5)_o2).date);
            if( result == 0 )
              result = super.compare(_o1, _o2);
          }
        // A pair that matches no branch, such as two Integers, returns 0 and counts as equal.
        return result;
      }
  }
