/*
 * Sets the events flag on a batch of profile links in the links table with one save through the
 * session, and has the owner panel refresh in afterRun only when a save happened.
 */
package gts.useraccess;

import gts.broker.users.BUserZoneProfileLink;
import gts.broker.users.BUserZoneProfileLinks1;
import gts.common.CommonUtils;

import java.util.ArrayList;
import java.util.List;

class SetProfileEventsAccessTask extends LoadingTask2
{
	private boolean modified;

	final UsersZonesProfilesLinkTable table;
	
	SetProfileEventsAccessTask(final UsersZonesProfilesLinkTable table)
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

		// Two or more selected rows limit the batch to them; with zero or one selected, every
		// filtered row is taken.
		for (int index=zero; index<(selectedRows.length>1?selectedRows.length:array.length); index++)
		{
			selectedIndex = selectedRows.length>1?selectedRows[index]:index;
			link = (BUserZoneProfileLink) array[selectedIndex];

			dataList.add(Integer.valueOf(link.id));

			if (link.events)
				profileSelected++;
			else
				profileDeselected++;

			selectedCount++;
		}

		if (selectedCount > 0)
		{
			// flag is false only when every visited link already has events set, and then the
			// batch is saved with 0; otherwise it is saved with 2. Example: one set and two clear
			// give value 2.
			boolean flag = !(profileSelected > 0 && profileDeselected == 0);

			if (flag && profileSelected == 0)
			{
				table.owner.session.saveUserZoneProfileLinks(new BUserZoneProfileLinks1(CommonUtils.getIntegerArray(dataList), (byte) 2, (byte) 2));
				modified = true;
				// -1 keeps the block below from saving the same all-clear batch a second time.
				profileSelected = -1;
			}

			if (profileSelected >= 0)
			{
				table.owner.session.saveUserZoneProfileLinks(new BUserZoneProfileLinks1(CommonUtils.getIntegerArray(dataList), (byte) 2, (byte) (flag ? 2 : 0)));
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
