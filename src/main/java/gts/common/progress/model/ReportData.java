/*
 * Report container with a title, description, two raw maps and a list of rows; the zone import
 * uses the row count as its progress total.
 */
package gts.common.progress.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportData {
    public String title;
    public String description;
    public Map attributes = new HashMap();
    public Map parameters = new HashMap();
    public List rows = new ArrayList();
}
