package gts.monitor.routes;

import gts.broker.BMessage;
import gts.common.UIManager;
import gts.common.catalog.ComboItem;
import gts.common.device.Device;
import gts.common.routes.Route;
import gts.common.routes.RouteEventType;
import gts.common.routes.RouteRecord;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Reads the TXT/CSV files that the export of the schedule-device links writes (a header line of
 * column names, then one ';'-separated line per link) and sends each line as a new link of the
 * route: schedule, device, monitored object and executors are found by name, the period by its
 * date-time text. Lines whose schedule is unknown are skipped.
 */
class RouteLinksImporter {

   /** Columns of the link table (RouteScheduleTableModel) read back. */
   static final int COLUMN_SCHEDULE = 2;
   static final int COLUMN_DEVICE = 4;
   static final int COLUMN_MONITOR_OBJECT = 10;
   static final int COLUMN_EXECUTOR0 = 11;
   static final int COLUMN_EXECUTOR1 = 13;
   static final int COLUMN_PASSENGER_PLACES = 15;
   static final int COLUMN_ADD_TIME = 16;
   static final int COLUMN_REMOVE_TIME = 17;

   final RouteListPanel context;

   RouteLinksImporter(final RouteListPanel context) {
      this.context = context;
   }

   /**
    * Imports the files into the route; kind 2 names the schedule-device links, the only kind
    * written by the export. Returns the number of links the server accepted.
    */
   public int loadFiles(Route route, File[] files, int kind) {
      int saved = 0;
      if (route == null || files == null) {
         return saved;
      }
      for (File file : files) {
         try {
            // A file that cannot be read or is not valid UTF-8 fails as a whole, so none of its
            // lines are sent.
            for (RouteRecord link : readLinks(route, Files.readAllLines(file.toPath(), StandardCharsets.UTF_8))) {
               BMessage response = this.context.getMonitor().getBroker().send(link.toRequest());
               // Only a response of type 1 counts as saved. A rejected or unanswered link does not
               // stop the rest of the file.
               if (response != null && response.type == 1) {
                  saved++;
               }
            }
         } catch (IOException e) {
            // An unreadable file is skipped; the others are still imported.
         }
      }
      return saved;
   }

   /**
    * The links described by the lines of one file.
    */
   List<RouteRecord> readLinks(Route route, List<String> lines) {
      List<RouteRecord> links = new ArrayList<RouteRecord>();
      if (lines.isEmpty()) {
         return links;
      }
      // The header holds the names of the exported columns in file order.
      List<String> columnNames = Arrays.asList(UIManager.getStrings().get(329).split("::"));
      String[] header = split(lines.get(0));
      // Maps each field number used by the COLUMN_ constants to its column in the file, or -1 when
      // the header lacks it. The columns may therefore come in any order or be missing.
      int[] columnOfField = new int[columnNames.size()];
      Arrays.fill(columnOfField, -1);
      for (int i = 0; i < header.length; i++) {
         // Header names are tried with "&nbsp;" turned back into "<br>" first, then as written.
         int index = columnNames.indexOf(header[i].replace("&nbsp;", "<br>"));
         if (index < 0) {
            index = columnNames.indexOf(header[i]);
         }
         if (index >= 0) {
            // If a name appears twice in the header, its last column wins.
            columnOfField[index] = i;
         }
      }
      for (String line : lines.subList(1, lines.size())) {
         if (line.trim().isEmpty()) {
            continue;
         }
         String[] cells = split(line);
         RouteEventType schedule = findSchedule(route, cell(cells, columnOfField, COLUMN_SCHEDULE));
         if (schedule == null) {
            continue;
         }
         RouteRecord link = new RouteRecord();
         link.routeScheduleId = schedule.id;
         Device device = findDevice(cell(cells, columnOfField, COLUMN_DEVICE));
         // An unknown or empty device name leaves the link without a device (0).
         link.deviceId = device != null ? device.getId() : 0;
         link.monitorObjectId = findObject(this.context.getMonitor().getCatalogData().getPrimaryObjectList(), cell(cells, columnOfField, COLUMN_MONITOR_OBJECT));
         link.executorObjectId0 = findObject(this.context.getMonitor().getCatalogData().getSecondaryObjectList(), cell(cells, columnOfField, COLUMN_EXECUTOR0));
         link.executorObjectId1 = findObject(this.context.getMonitor().getCatalogData().getSecondaryObjectList(), cell(cells, columnOfField, COLUMN_EXECUTOR1));
         try {
            // An empty or non-numeric count is stored as 0.
            link.countPassengerPlaces = Integer.parseInt(cell(cells, columnOfField, COLUMN_PASSENGER_PLACES).trim());
         } catch (NumberFormatException e) {
            link.countPassengerPlaces = 0;
         }
         link.addTime = parseTime(cell(cells, columnOfField, COLUMN_ADD_TIME));
         link.removeTime = parseTime(cell(cells, columnOfField, COLUMN_REMOVE_TIME));
         links.add(link);
      }
      return links;
   }

   /** Splits a line on ';' outside quotes and unquotes the cells. */
   static String[] split(String line) {
      List<String> cells = new ArrayList<String>();
      StringBuilder cell = new StringBuilder();
      boolean quoted = false;
      for (int i = 0; i < line.length(); i++) {
         char c = line.charAt(i);
         if (c == '"') {
            // Inside quotes, a doubled quote is a literal quote. For example, "a;""b""";c gives
            // the cells a;"b" and c.
            if (quoted && i + 1 < line.length() && line.charAt(i + 1) == '"') {
               cell.append('"');
               i++;
            } else {
               quoted = !quoted;
            }
         } else if (c == ';' && !quoted) {
            cells.add(cell.toString());
            cell.setLength(0);
         } else {
            cell.append(c);
         }
      }
      // The last cell is always added, so "a;" gives two cells and an empty line gives one empty
      // cell.
      cells.add(cell.toString());
      return cells.toArray(new String[0]);
   }

   private static String cell(String[] cells, int[] columnOfField, int field) {
      int index = field < columnOfField.length ? columnOfField[field] : -1;
      // Fields without a column and short lines both read as an empty string.
      return index >= 0 && index < cells.length ? cells[index].trim() : "";
   }

   private static RouteEventType findSchedule(Route route, String name) {
      for (Object o : route.getSchedules().toArray()) {
         // Names are compared trimmed and ignoring case, and the first match wins. An empty cell
         // matches only a schedule whose name is blank.
         if (((RouteEventType)o).name != null && ((RouteEventType)o).name.trim().equalsIgnoreCase(name)) {
            return (RouteEventType)o;
         }
      }
      return null;
   }

   private Device findDevice(String name) {
      if (name.isEmpty()) {
         return null;
      }
      for (Object o : this.context.getMonitor().getDevices().toArray()) {
         // Entries that are not devices are passed over, and the first device with a matching name
         // wins.
         if (o instanceof Device && name.equalsIgnoreCase(((Device)o).getName())) {
            return (Device)o;
         }
      }
      return null;
   }

   private static int findObject(List objects, String name) {
      if (objects != null && !name.isEmpty()) {
         for (Object o : objects) {
            if (o instanceof ComboItem && ((ComboItem)o).name != null && name.equalsIgnoreCase(((ComboItem)o).name.trim())) {
               return ((ComboItem)o).id;
            }
         }
      }
      // The id is 0 when no item matches or the cell is empty.
      return 0;
   }

   /** An empty cell is 0 (for the remove time: no end). */
   private static int parseTime(String text) {
      if (text.isEmpty()) {
         return 0;
      }
      try {
         Date date = UIManager.dateTimeFormat.parse(text);
         return gts.common.CommonUtils.encodeDate(date);
      } catch (ParseException e) {
         // Text that does not parse is treated like an empty cell.
         return 0;
      }
   }
}
