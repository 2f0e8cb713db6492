package gts.broker;

import java.util.HashMap;
import java.util.Map;

/**
 * Finds an object by an RFID code. Codes are matched without surrounding blanks, in upper case and
 * without leading zeros, so a reading "00ab12" finds the code stored as "AB12".
 */
public class BRFIDMap {

    private static final long serialVersionUID = 0L;

    private final Map<String, Object> map = new HashMap<>();

    private static String key(String rfid) {
        String key = rfid.trim().toUpperCase();
        int i = 0;
        // Stops before the last character, so "000" becomes "0", not empty, and "  0007f " becomes
        // "7F". A null code throws.
        while (i < key.length() - 1 && key.charAt(i) == '0') {
            i++;
        }
        return key.substring(i);
    }

    /**
     * Codes that differ only in blanks, case or leading zeros share one entry.
     */
    public synchronized void putValue(String rfid, Object value) {
        map.put(key(rfid), value);
    }

    public synchronized Object removeValue(String rfid) {
        return map.remove(key(rfid));
    }

    public synchronized Object getValue(String rfid) {
        return map.get(key(rfid));
    }

}
