package gts.broker.zones;

/**
 * Byte values for BZonesProfile.type. A value of 0, which some constructors set, matches none of
 * these constants.
 */
public class TZoneType
{
    /** Тип охранной зоны - полигоны */
    public final static byte ZONE_POLYGON = 1;

    /** Тип охранной зоны - окружность */
    public final static byte ZONE_CIRCLE = 2;

    /** Тип охранной зоны - множество полигонов */
    public final static byte ZONE_MULTIPOLYGON = 3;    
}
