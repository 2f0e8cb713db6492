/*
 * Sorts Report 32_13 rows by their date field, where a plain Integer can stand for a date and be
 * compared against records.
 */
package gts.monitor.reports;

import gts.broker.reports.BReport32_13;
import gts.client.swing.gtable.GTableComparator;
import gts.client.swing.gtable.GTableModel;

class ReportDateComparator extends GTableComparator
{
  final Report_32_13_TM owner;
  
  ReportDateComparator(Report_32_13_TM owner, GTableModel tableModel, int columnIndex)
  {
    this.owner = owner;
    super(tableModel, columnIndex);
  } // ReportDateComparator()

  @Override
  public int compare(Object o1, Object o2)
  {
    int result = 0;
        
    if(o1 instanceof Integer && o2 instanceof BReport32_13)
    {
      // With equal dates, the Integer always sorts first. For example, Integer 5 against a record
      // dated 5 gives -1, and against a record dated 3 gives Double.compare(5, 3) = 1.
      result = (((Integer)o1).intValue() == ((BReport32_13)o2).date) ? -1 : Double.compare(((Integer)o1).intValue(), ((BReport32_13)o2).date);
    }
    else if(o1 instanceof BReport32_13 && o2 instanceof Integer)
    {
      // This mirrors the case above: a record with a date equal to the Integer returns 1, so it
      // sorts after that Integer.
      result = (((BReport32_13)o1).date == ((Integer)o2).intValue()) ? 1 : Double.compare(((BReport32_13)o1).date, ((Integer)o2).intValue());
    }
    else
    {
      if(o1 instanceof Integer && o2 instanceof Integer )
      {
        // Two Integers count as equal, and any other mix of types falls through with result 0.
        return 0;
      }
      else if(o1 instanceof BReport32_13 && o2 instanceof BReport32_13)
      {  
        // Records with the same date fall back to the base comparator's column comparison.
        result = Double.compare(((BReport32_13)o1).date, ((BReport32_13)o2).date);
        if(result == 0)
        {  
          result = super.compare(o1, o2);
        }  
      }  
    }
    
    return result;
    
  } // compare()  
  
} // class ReportDateComparator
