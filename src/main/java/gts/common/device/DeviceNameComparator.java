/*
 * Sorts devices by group name followed by device name, using the default-locale Collator. If
 * either object is not a Device, both keys stay empty and the pair ties. A device whose group and
 * name are both empty sorts after every named one.
 */
package gts.common.device;

import java.text.Collator;
import java.util.Comparator;

public class DeviceNameComparator implements Comparator {

    private Collator collator = Collator.getInstance();

    @Override
    public int compare(Object o1, Object o2) {
        int compare = 0;
        String name1="",name2="";
        if (o1 != null && o2 != null && o1 instanceof Device && o2 instanceof Device) {
            // The names are joined with no separator, so group "A" with device "B1" and group "AB"
            // with device "1" both give the key "AB1" and tie.
            name1 = (((Device) o1).getGroup()!=null?((Device) o1).getGroup().getName():"") + ((Device) o1).getName();
            name2 = (((Device) o2).getGroup()!=null?((Device) o2).getGroup().getName():"") + ((Device) o2).getName();
        }
        if (name1.isEmpty() && !name2.isEmpty()) {
            compare = 1;
        } else if (name2.isEmpty() && !name1.isEmpty()) {
            compare = -1;
        } else if (!name1.isEmpty() && !name2.isEmpty()) {
            compare = collator.compare(name1,name2);
        }
        return compare;
    }
}
