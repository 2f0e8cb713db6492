package gts.monitor.map;

//these are the different states for interaction with the map in edit mode
public enum EditState {
	/**
	 * Zone and line states are named per target; the last three are not.
	 */
	NONE, NEW_ZONE, NEW_LINE, MOVE_POINT_ZONE, MOVE_ZONE,
	MOVE_POINT_LINE,
	NEW, MOVE_POINT, MOVE
}
