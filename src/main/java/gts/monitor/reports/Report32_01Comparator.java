/*
 * Orders rows of the 32_01 table that can be either Integer values or BReport32_01 records, all
 * compared by date. An Integer sorts just ahead of records that carry the same date. Records with
 * equal dates fall back to the base comparator.
 */
package gts.monitor.reports;

import gts.broker.reports.BReport32_01;
import gts.client.swing.gtable.GTableComparator;
import gts.client.swing.gtable.GTableModel;

class Report32_01Comparator extends GTableComparator
{
  final Report_32_01_TM owner;
  
  Report32_01Comparator(Report_32_01_TM owner, GTableModel model, int column)
  {
    this.owner = owner;
    super(model, column);
  }

  @Override
  public int compare(Object rowValue1, Object rowValue2) 
  {
    int cmp = 0;
    if(rowValue1 instanceof Integer && rowValue2 instanceof BReport32_01)
    {
      // A tie gives -1 so the Integer comes first: 5 against date 5 gives -1, and 3 against date 7
      // gives Double.compare(3, 7), which is -1.
      cmp = ((Integer)rowValue1).intValue() == ((BReport32_01)rowValue2).date ? -1 : Double.compare(((Integer)rowValue1).intValue(), ((BReport32_01)rowValue2).date);
    }
    else
    if(rowValue1 instanceof BReport32_01 && rowValue2 instanceof Integer)
    {
      // The mirror case: a tie gives 1, so a record with date 5 still sorts after the Integer 5.
      cmp = ((BReport32_01)rowValue1).date == (((Integer)rowValue2).intValue()) ? 1 : Double.compare(((BReport32_01)rowValue1).date, ((Integer)rowValue2).intValue());
    }
    else
    if(rowValue1 instanceof Integer && rowValue2 instanceof Integer)
    {
      // two date values compare as equal
    }
    else
    if(rowValue1 instanceof BReport32_01 && rowValue2 instanceof BReport32_01)
    {
      cmp = Double.compare(((BReport32_01)rowValue1).date, ((BReport32_01)rowValue2).date);
      if(cmp==0)
      {
        cmp = super.compare(rowValue1, rowValue2);
      }
    }
    // Any other pairing of types falls through with cmp left at 0.
    return cmp;
  }
}
