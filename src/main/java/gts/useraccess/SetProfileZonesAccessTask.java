/*
 * Sets the zones flag on a batch of profile links in the links table with one save through the
 * session, then asks the owner panel to refresh in afterRun only if a save was made.
 */
package gts.useraccess;

import gts.broker.users.BUserZoneProfileLink;
import gts.broker.users.BUserZoneProfileLinks1;
import gts.common.CommonUtils;

import java.util.ArrayList;
import java.util.List;

class SetProfileZonesAccessTask extends LoadingTask2
{
	private boolean modified;

	final UsersZonesProfilesLinkTable table;
	
	SetProfileZonesAccessTask(final UsersZonesProfilesLinkTable table)
	{
		this.table = table;

		super(table.owner);
	}

	public void run()
	{
		super.run();

		int zero = 0;
		
		final Object[] array = table.getModel().getFilteredDataList().toArray();
		if (array.length == 0)
			return;

		int selectedIndex;
		int selectedCount = 0;

		int profileSelected = zero;
		int profileDeselected = zero;

		List dataList = new ArrayList();
		BUserZoneProfileLink link;
		
		final int[] selectedRows = table.getSelectedRows();

		// The batch is the selected rows when two or more are selected, and every filtered row
		// otherwise.
		for (int index=zero; index<(selectedRows.length>1?selectedRows.length:array.length); index++)
		{
			selectedIndex = selectedRows.length>1?selectedRows[index]:index;
			link = (BUserZoneProfileLink) array[selectedIndex];

			dataList.add(Integer.valueOf(link.id));

			if (link.zones)
				profileSelected++;
			else
				profileDeselected++;

			selectedCount++;
		}

		if (selectedCount > 0)
		{
			// flag is false only when all visited links already have zones set, giving a save with
			// 0; any other mix saves 4. Example: three set and none clear give flag false and
			// value 0.
			boolean flag = !(profileSelected > 0 && profileDeselected == 0);

			if (flag && profileSelected == 0)
			{
				table.owner.session.saveUserZoneProfileLinks(new BUserZoneProfileLinks1(CommonUtils.getIntegerArray(dataList), (byte) 4, (byte) 4));
				modified = true;
				// -1 stops the second save, so an all-clear batch goes to the session once.
				profileSelected = -1;
			}

			if (profileSelected >= 0)
			{
				table.owner.session.saveUserZoneProfileLinks(new BUserZoneProfileLinks1(CommonUtils.getIntegerArray(dataList), (byte) 4, (byte) (flag ? 4 : 0)));
				modified = true;
			}
		}
	}

	public void afterRun()
	{
		super.afterRun();

		if (modified)
			table.owner.runRefreshTask();
	}
}
