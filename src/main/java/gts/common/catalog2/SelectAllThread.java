/*
 * Toggles the check state of every work type in the table's filtered list, then repaints the
 * table.
 */
package gts.common.catalog2;

import gts.client.swing.GThread;
import gts.common.agrocache.AgroWorkType;

class SelectAllThread extends GThread 
{
    final ItemTable table;

    SelectAllThread(ItemTable table) 
    {
        this.table = table;
        super();
    }

    @Override
    public void run() 
    {
        super.run();
        
        int selected = 0;
        int nselected = 0;
        // Every filtered row is cast to AgroWorkType, so the model must hold only that type.
        Object[] obj = table.getModel().getFilteredDataList().toArray();
        /**
         * Считаем все что отмечено и все что не отмечено
         */
        for (int i = 0; i < obj.length; i++) 
        {
            if (((AgroWorkType)obj[i]).isSelected()) 
            {
                selected++;
            } 
            else 
            {
                nselected++;
            }
        }

        // логика выделения все
        boolean val = selected > 0 && nselected == 0 ? false : true;
        for (int i = 0; i < obj.length; i++) 
        {
            ((AgroWorkType)obj[i]).setSelected(val);
        }
    }

    @Override
    public void afterRun() 
    {
        super.afterRun();
        table.repaint();
    }
}
