package gts.common.event;

import java.util.Comparator;

/**
 * Компаратор событийных контрольных точек
 */
public class EventTrackPointComparator implements Comparator {

    //признак обратной сортировки (по убыванию)
    private boolean descending = false;
    
    /**
     * Конструктор по умолчанию
     */
    public EventTrackPointComparator() {
    }

    /**
     * Конструктор с заданием способа сортировки
     *
     * @param descending признак обратной сортировки (по убыванию)
     */
    public EventTrackPointComparator(boolean descending) {
        // When true, compareEventTime swaps its arguments, so later events come first.
        this.descending = descending;
    }

    /**
     * Возвращает -1 если точка меньше чем по времени события,
     * 0 если точки равны по времени события,
     * 1 в противном случае
     *
     * @param epoint1 первая контрольная точка
     * @param epoint2 вторая контрольная точка
     * @return результат сравнения
     */
    public int compareEventTime(EventTrackPoint epoint1, EventTrackPoint epoint2) {
        // If either point is null, the result is 0. Otherwise both points must have an event, and
        // an event with no track time must have a server time, or this throws
        // NullPointerException.
        if (epoint1 != null && epoint2 != null) {
            if (!descending) {
                // The sort key is the track time when present, else the server time, in epoch
                // milliseconds. Converting the long to double is exact for any real date, since
                // such values stay far below 2^53.
                return Double.compare((
                    (epoint1.getEvent().getDateTimeTrack() != null
                    ? (double)epoint1.getEvent().getDateTimeTrack().getTime()
                    : (double)epoint1.getEvent().getDateTimeServer().getTime())),
                    (epoint2.getEvent().getDateTimeTrack() != null
                    ? (double)epoint2.getEvent().getDateTimeTrack().getTime()
                    : (double)epoint2.getEvent().getDateTimeServer().getTime())
                );
            }
            else {
                return Double.compare((
                    (epoint2.getEvent().getDateTimeTrack() != null
                    ? (double)epoint2.getEvent().getDateTimeTrack().getTime()
                    : (double)epoint2.getEvent().getDateTimeServer().getTime())),
                    (epoint1.getEvent().getDateTimeTrack() != null
                    ? (double)epoint1.getEvent().getDateTimeTrack().getTime()
                    : (double)epoint1.getEvent().getDateTimeServer().getTime())
                );
            }
        }
        else {
            return 0;
        }
    }

    /**
     * Возвращает -1 если точка меньше чем по времени события,
     * 0 если точки равны по времени события,
     * 1 в противном случае
     *
     * @param epoint1 первая контрольная точка
     * @param epoint2 вторая контрольная точка
     * @return результат сравнения
     */
    @Override
    public int compare(Object epoint1, Object epoint2) {
        // Both arguments must be EventTrackPoint (or null), otherwise the cast throws
        // ClassCastException.
        return compareEventTime((EventTrackPoint)epoint1, (EventTrackPoint)epoint2);
    }
}
