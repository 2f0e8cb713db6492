package gts.common.catalog2;

/**
 * AddScheduleDialog
 */
class AddScheduleDialog extends WeekTimeRangeDialog {
	/** The owner of the dialog */
	final SchedulePanel owner;
	
	/*
	 * @see gts.common.catalog2.WeekTimeRangeDialog#WeekTimeRangeDialog(float[])
	 */
	AddScheduleDialog(SchedulePanel owner, float[] values) {
		// Null values start an empty dialog for a new range.
		
		this.owner = owner;
		super(values);
	}
	
	/**
	 * Adds the entered range to the owner's list once the dialog is closed.
	 */
	@Override
	protected void afterHideDialog() {
		// Null values means nothing was entered, so nothing is added.
		if (values != null) {
			owner.ranges.add(values);
		}
	}
}
