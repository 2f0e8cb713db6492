/*
 * Orders track points by tracker time, and by server time when the tracker times are equal,
 * ascending unless built reversed. A missing time counts as 0, and a null point compares equal to
 * anything.
 */
package gts.common.track;

import java.util.Comparator;

public class TrackTimeComparator implements Comparator
{
	/**
	 * When true, the arguments are swapped in both comparisons, which puts the newest points
	 * first.
	 */
	private boolean reversed = false;

	public TrackTimeComparator()
	{
		reversed = false;
	}

	public TrackTimeComparator(boolean r)
	{
		reversed = r;
	}

	// compare track points
	public int compareTracks(TrackPoint t1, TrackPoint t2)
	{
		// if t1 > t2 return 1
		// if t1 < t2 return -1
		// if t1 == t2 return 0
		if (t1 == null || t2 == null) return 0;
		// Times are compared as epoch milliseconds, so in ascending order a point without a
		// tracker date sorts before any dated point.
		int result = !reversed
			? Double.compare(t1.getDateTimeTrack() != null ? t1.getDateTimeTrack().getTime() : 0,
				t2.getDateTimeTrack() != null ? t2.getDateTimeTrack().getTime() : 0)
			: Double.compare(t2.getDateTimeTrack() != null ? t2.getDateTimeTrack().getTime() : 0,
				t1.getDateTimeTrack() != null ? t1.getDateTimeTrack().getTime() : 0);

		if (result == 0)
			result = !reversed
				? Double.compare(t1.getDateTimeServer() != null ? t1.getDateTimeServer().getTime() : 0,
					t2.getDateTimeServer() != null ? t2.getDateTimeServer().getTime() : 0)
				: Double.compare(t2.getDateTimeServer() != null ? t2.getDateTimeServer().getTime() : 0,
					t1.getDateTimeServer() != null ? t1.getDateTimeServer().getTime() : 0);
		return result;
	}

	@Override
	public int compare(Object obj1, Object obj2)
	{
		return compareTracks((TrackPoint) obj1, (TrackPoint) obj2);
	}
}
