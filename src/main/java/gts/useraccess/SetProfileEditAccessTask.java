/*
 * Sets the edit flag on a batch of profile links in the links table with one save through the
 * session, then has the owner panel refresh in afterRun only when a save happened.
 */
package gts.useraccess;

import gts.broker.users.BUserZoneProfileLink;
import gts.broker.users.BUserZoneProfileLinks1;
import gts.common.CommonUtils;

import java.util.ArrayList;
import java.util.List;

class SetProfileEditAccessTask extends LoadingTask2
{
	private boolean modified;

	final UsersZonesProfilesLinkTable table;
	
	SetProfileEditAccessTask(final UsersZonesProfilesLinkTable table)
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

		// With two or more rows selected only those rows are visited; with zero or one selected,
		// every filtered row is.
		for (int index=zero; index<(selectedRows.length>1?selectedRows.length:array.length); index++)
		{
			selectedIndex = selectedRows.length>1?selectedRows[index]:index;
			link = (BUserZoneProfileLink) array[selectedIndex];

			dataList.add(Integer.valueOf(link.id));

			if (link.edit)
				profileSelected++;
			else
				profileDeselected++;

			selectedCount++;
		}

		if (selectedCount > 0)
		{
			// flag is false only when every visited link already has edit set, and then the batch
			// is saved with 0; otherwise it is saved with 1. Example: two set and one clear give
			// flag true and value 1.
			boolean flag = !(profileSelected > 0 && profileDeselected == 0);

			if (flag && profileSelected == 0)
			{
				table.owner.session.saveUserZoneProfileLinks(new BUserZoneProfileLinks1(CommonUtils.getIntegerArray(dataList), (byte) 1, (byte) 1));
				modified = true;
				// -1 skips the second save, so an all-clear batch is saved once.
				profileSelected = -1;
			}

			if (profileSelected >= 0)
			{
				table.owner.session.saveUserZoneProfileLinks(new BUserZoneProfileLinks1(CommonUtils.getIntegerArray(dataList), (byte) 1, (byte) (flag ? 1 : 0)));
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
