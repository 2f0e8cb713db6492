package gts.monitor.reports;

import gts.broker.reports.BReport26_7;
import gts.client.swing.gtable.GTableComparator;
import gts.client.swing.gtable.GTableModel;

/**
 * Orders report 26.7 rows by date; an Integer date header sorts just before the rows of its date,
 * and rows of one date keep the order of the sorted column.
 */
class Report26_7Comparator
  extends GTableComparator
  {
    final Report_26_7_TM owner;

    Report26_7Comparator( Report_26_7_TM _owner, GTableModel _tableModel, int _column )
      {
        super(_tableModel, _column);
        owner = _owner;
      }

    @Override
    public int compare( Object _o1, Object _o2 )
      {
        // Two Integers, or objects of any other types, compare as equal (0).
        int result = 0;
        // On the same date the header comes before the row (-1) and a row after its header (1);
        // otherwise plain date order applies, e.g. header 4 before a row dated 5.
        if( _o1 instanceof Integer && _o2 instanceof BReport26_7 )
          result =(((Integer)_o1).intValue() == ((BReport26_7)_o2).date ) ? -1 : Integer.compare(((Integer)_o1).intValue(), ((BReport26_7)_o2).date);
        else if( _o1 instanceof BReport26_7 && _o2 instanceof Integer )
          result =(((BReport26_7)_o1).date == ((Integer)_o2).intValue() ) ? 1 : Integer.compare(((BReport26_7)_o1).date, ((Integer)_o2).intValue());
        else if( _o1 instanceof BReport26_7 && _o2 instanceof BReport26_7 )
          {
            result = Integer.compare(((BReport26_7)_o1).date, ((BReport26_7)_o2).date);
            if( result == 0 )
              result = super.compare(_o1, _o2);
          }
        return result;
      }
  }
