/*
 * Gives every broker command a fixed short code and keeps LABELS, a parallel table that maps a
 * code back to a readable name. The codes are compile-time constants, grouped by the entity they
 * act on, mostly as GET_..._LIST, SET_ and DEL_ sets, with _HASH, _PACK, GET_SYNC_ and report
 * variants beside them. Values inside a group are often not sequential and groups interleave. The
 * static initializer fills LABELS by using each constant as an array index, so the array, sized by
 * LENGTH, must exist before that block runs. getLabelForCommandType reads the table and falls back
 * to the decimal code when a slot is out of range or holds no text.
 */
package gts.broker;

/**
 * Список констант типов для команд
 */
public class BTCommandType_v3 {

    /**
     * Длина типов команд
     */
    public static final short LENGTH = 465;

    /**
     * Получить версию GTS-сервера
     */
    public static final short GET_GTS_SERVER_VERSION = 6;
    /**
     * Codes in this first group are scattered: 6, 67, 23, 48, 50, 7 and 26. The place of a
     * declaration says nothing about its value, so a new command needs a number found free by
     * searching the whole file, not the one after its neighbour.
     */
    public static final short GET_RSA_PUBLIC_KEY = 67;
    public static final short SEND_AES_SECRET_KEY = 23;
    /**
     * These are static final shorts with constant initializers, so they are compile-time constants
     * that javac copies into every class that reads them. Changing a value here takes effect
     * elsewhere only after the classes that use it are recompiled too.
     */
    public static final short GET_LIBS_WITHOUT_DATA = 48;
    /**
     * Every code doubles as an index into LABELS. It must therefore stay within 0 to LENGTH - 1
     * and within the short range up to 32767.
     */
    public static final short GET_LIB = 50;
    public static final short GET_APP_FILES_WITHOUT_DATA = 7;
    public static final short GET_APP_FILE = 26;

    /**
     * Code 0 belongs to a real command, so 0 cannot mark an unset or missing command type.
     * LABELS[0] holds "GetUsersList".
     */
    public static final short GET_USER_LIST = 0;
    /**
     * Declaration order and numeric order differ here: SET_MANAGER is 1, SET_USER is 2 and
     * SET_ROOT is 3.
     */
    public static final short SET_ROOT = 3;
    public static final short SET_MANAGER = 1;
    public static final short SET_USER = 2;

    /**
     * DEL_ROOT sits at 357, far from DEL_MANAGER (4) and DEL_USER (5), so the delete codes for
     * this family are not one run.
     */
    public static final short DEL_ROOT = 357;
    public static final short DEL_MANAGER = 4;
    public static final short DEL_USER = 5;

    /**
     * GET_USER (8) falls in the low range, while the token pair SET_USER_TOKEN and DEL_USER_TOKEN
     * takes the neighbouring high codes 451 and 452.
     */
    public static final short GET_USER = 8;
    public static final short SET_USER_TOKEN = 451;
    public static final short DEL_USER_TOKEN = 452;


    /**
     * Связи
     */
    public static final short GET_USER_LINK_LIST = 374;
    /**
     * Most user-link groups below follow a list, set, delete pattern on three consecutive codes,
     * as here with 374, 375 and 376. Some groups break it, so each value has to be read as
     * written.
     */
    public static final short SET_USER_LINK = 375;
    public static final short DEL_USER_LINK = 376;

    /**
     * The user-device link group takes 9, 10 and 11. Its two payment variants take 158 and 160,
     * and 159 between them is SET_PAYMENT, so codes from different groups interleave.
     */
    public static final short GET_USERDEVICE_LINK_LIST = 9;
    public static final short SET_USERDEVICE_LINK = 10;
    public static final short DEL_USERDEVICE_LINK = 11;
    public static final short SET_USERDEVICE_LINK_PAYMENT = 158;
    public static final short SET_USERDEVICE_LINK_PAYMENT_SIM_SUPPORT = 160;

    /**
     * Zones-profile links use 98 to 100, and zone links use the next run, 101 to 103.
     */
    public static final short GET_USERZONESPROFILE_LINK_LIST = 98;
    public static final short SET_USERZONESPROFILE_LINK = 99;
    public static final short DEL_USERZONESPROFILE_LINK = 100;

    public static final short GET_USERZONE_LINK_LIST = 101;
    public static final short SET_USERZONE_LINK = 102;
    public static final short DEL_USERZONE_LINK = 103;

    /**
     * Route links take 110 to 112. The next two codes, 113 and 114, are the zones-profile exit and
     * enter popup toggles declared much further down.
     */
    public static final short GET_USERROUTE_LINK_LIST = 110;
    public static final short SET_USERROUTE_LINK = 111;
    public static final short DEL_USERROUTE_LINK = 112;

    /**
     * Route-schedule links use 182 to 184, placed between codes 181 (GET_REPORT_23) and 185
     * (SET_AGRO_WORKTYPE).
     */
    public static final short GET_USERROUTESCHEDULE_LINK_LIST = 182;
    public static final short SET_USERROUTESCHEDULE_LINK = 183;
    public static final short DEL_USERROUTESCHEDULE_LINK = 184;

    /**
     * Device-group links use 145 to 147. Codes 148 and 149 after them belong to the agro
     * work-group link delete and set.
     */
    public static final short GET_USERDEVICEGROUP_LINK_LIST = 145;
    public static final short SET_USERDEVICEGROUP_LINK = 146;
    public static final short DEL_USERDEVICEGROUP_LINK = 147;

    /**
     * The agro equipment-group link triple is 198 to 200, and 201 and 202 are taken by the agro
     * work-group delete and set.
     */
    public static final short GET_USERAGROEQUIPMENTGROUP_LINK_LIST = 198;
    public static final short SET_USERAGROEQUIPMENTGROUP_LINK = 199;
    public static final short DEL_USERAGROEQUIPMENTGROUP_LINK = 200;

    /**
     * This group runs backwards from the usual pattern: the list is 169, set is 149 and delete is
     * 148.
     */
    public static final short GET_USERAGROWORKGROUP_LINK_LIST = 169;
    public static final short SET_USERAGROWORKGROUP_LINK = 149;
    public static final short DEL_USERAGROWORKGROUP_LINK = 148;

    /**
     * Agro crop links take 380 to 382, just before the agro crop entity codes 383 to 386.
     */
    public static final short GET_USERAGROCROP_LINK_LIST = 380;
    public static final short SET_USERAGROCROP_LINK = 381;
    public static final short DEL_USERAGROCROP_LINK = 382;

    /**
     * The catalog link groups for vehicle group, company, driver, fuel station and fuel type take
     * the runs 217-219, 220-222, 229-231, 236-238 and 239-241. Numbers between those runs go to
     * other catalog commands.
     */
    public static final short GET_USERCATALOGVEHICLEGROUP_LINK_LIST = 217;
    public static final short SET_USERCATALOGVEHICLEGROUP_LINK = 218;
    public static final short DEL_USERCATALOGVEHICLEGROUP_LINK = 219;

    public static final short GET_USERCATALOGCOMPANY_LINK_LIST = 220;
    public static final short SET_USERCATALOGCOMPANY_LINK = 221;
    public static final short DEL_USERCATALOGCOMPANY_LINK = 222;

    public static final short GET_USERCATALOGDRIVER_LINK_LIST = 229;
    public static final short SET_USERCATALOGDRIVER_LINK = 230;
    public static final short DEL_USERCATALOGDRIVER_LINK = 231;

    public static final short GET_USERCATALOGFUELSTATION_LINK_LIST = 236;
    public static final short SET_USERCATALOGFUELSTATION_LINK = 237;
    public static final short DEL_USERCATALOGFUELSTATION_LINK = 238;

    public static final short GET_USERCATALOGFUELTYPE_LINK_LIST = 239;
    public static final short SET_USERCATALOGFUELTYPE_LINK = 240;
    public static final short DEL_USERCATALOGFUELTYPE_LINK = 241;

    /**
     * Catalog object links use 171 to 173, and the catalog object entity itself uses 174 to 176
     * plus hash 264.
     */
    public static final short GET_USERCATALOGOBJECT_LINK_LIST = 171;
    public static final short SET_USERCATALOGOBJECT_LINK = 172;
    public static final short DEL_USERCATALOGOBJECT_LINK = 173;

    /**
     * Sensor links take 364 to 366 and controller links 371 to 373. Codes 367 to 370 between them
     * go to the zone sync pairs.
     */
    public static final short GET_USERSENSOR_LINK_LIST = 364;
    public static final short SET_USERSENSOR_LINK = 365;
    public static final short DEL_USERSENSOR_LINK = 366;

    public static final short GET_USERBXCONTROLLER_LINK_LIST = 371;
    public static final short SET_USERBXCONTROLLER_LINK = 372;
    public static final short DEL_USERBXCONTROLLER_LINK = 373;

    /**
     * Tariffs take 151 to 153 and tariff prices 154 to 156. Payments take 157 for the list and 159
     * for set, and this group has no delete code.
     */
    public static final short GET_TARIFF_LIST = 151;
    public static final short SET_TARIFF = 152;
    public static final short DEL_TARIFF = 153;

    public static final short GET_TARIFF_PRICE_LIST = 154;
    public static final short SET_TARIFF_PRICE = 155;
    public static final short DEL_TARIFF_PRICE = 156;

    public static final short GET_PAYMENT_LIST = 157;
    public static final short SET_PAYMENT = 159;

    /**
     * Device protocols have only a list command, code 161.
     */
    public static final short GET_DEVICEPROTOCOL_LIST = 161;


    /**
     * Device codes are spread: list 12, set 13, delete 14, single get 150 and hash 274. Most _HASH
     * variants in this file sit in the 259 to 292 block, away from their base list.
     */
    public static final short GET_DEVICE_LIST = 12;
    public static final short GET_DEVICE_LIST_HASH = 274;
    public static final short GET_DEVICE = 150;
    public static final short SET_DEVICE = 13;
    public static final short DEL_DEVICE = 14;

    /**
     * The fuel-setting trio is 45, 260 and 46. Device info uses the later consecutive run 421 to
     * 423.
     */
    public static final short GET_DEVICEFUELSETTING = 45;
    public static final short GET_DEVICEFUELSETTING_HASH = 260;
    public static final short SET_DEVICEFUELSETTING = 46;
    public static final short GET_DEVICEINFO_LIST = 421;
    public static final short GET_DEVICEINFO = 422;
    public static final short SET_DEVICEINFO = 423;

    /**
     * Per-device info groups pair a list code with a get and a set. Auto info is 64, 36 and 38,
     * client info is 73, 39 and 40, company info is 226 to 228, and agro info is 416 to 418.
     */
    public static final short GET_DEVICEAUTOINFO_LIST = 64;
    public static final short GET_DEVICEAUTOINFO = 36;
    public static final short SET_DEVICEAUTOINFO = 38;
    public static final short GET_DEVICECLIENTINFO_LIST = 73;
    public static final short GET_DEVICECLIENTINFO = 39;
    public static final short SET_DEVICECLIENTINFO = 40;
    public static final short GET_DEVICECOMPANYINFO_LIST = 226;
    public static final short GET_DEVICECOMPANYINFO = 227;
    public static final short SET_DEVICECOMPANYINFO = 228;
    public static final short GET_DEVICEAGROINFO_LIST = 416;
    public static final short GET_DEVICEAGROINFO = 417;
    public static final short SET_DEVICEAGROINFO = 418;

    /**
     * Device groups use 15, 16 and 17, with the hash at 262.
     */
    public static final short GET_DEVICEGROUP_LIST = 15;
    public static final short GET_DEVICEGROUP_LIST_HASH = 262;
    public static final short SET_DEVICEGROUP = 16;
    public static final short DEL_DEVICEGROUP = 17;

    /**
     * _PACK variants are separate commands with their own codes: 253 here and 254 for zones. Code
     * 255 between them is PING.
     */
    public static final short GET_DEVICESENSOR_LIST = 18;
    public static final short GET_DEVICESENSOR_LIST_HASH = 259;
    public static final short GET_DEVICESENSOR_LIST_PACK = 253;
    public static final short SET_DEVICESENSOR = 19;

    /**
     * Device-group link codes are 85 to 87 with hash 275. The names are close to the
     * user-device-group link commands, but the codes are unrelated.
     */
    public static final short GET_DEVICEGROUP_LINK_LIST = 85;
    public static final short GET_DEVICEGROUP_LINK_LIST_HASH = 275;
    public static final short SET_DEVICEGROUP_LINK = 86;
    public static final short DEL_DEVICEGROUP_LINK = 87;

    /**
     * Device command processing has set 43 before list 44, one below the numeric order of the
     * names.
     */
    public static final short GET_DEVICECOMMAND_LIST = 42;
    public static final short GET_DEVICECOMMAND_LIST_HASH = 261;
    public static final short GET_DEVICECOMMANDPROCESSING_LIST = 44;
    public static final short SET_DEVICECOMMANDPROCESSING = 43;

    /**
     * Command tasks are set 53, list 54 and delete 55, so the set code is the lowest of the three.
     */
    public static final short GET_DEVICECOMMANDTASK_LIST = 54;
    public static final short SET_DEVICECOMMANDTASK = 53;
    public static final short DEL_DEVICECOMMANDTASK = 55;

    public static final short GET_INIT_DEVICESENSOR_LIST = 118;

    /**
     * RESET_COUNTER_ACCUM_CICADA (109) has no neighbours in its own family and sits between the
     * catalog vehicle-group delete (108) and the user route link list (110).
     */
    public static final short RESET_COUNTER_ACCUM_CICADA = 109;
    public static final short GET_DEVICE_IDS_ON_ROUTES = 191;

    /**
     * These device value and route lookups take codes 256, 377 and 387, each in a different part
     * of the range.
     */
    public static final short GET_DEVICECOUNTERSVALUES = 256;
    public static final short GET_DEVICE_IDS_ON_ROUTES_BY_ROUTES = 377;
    public static final short GET_DEVICEFUELTANKSVALUES = 387;


    /**
     * The sensor-group commands 457 to 459 and the sensor set and delete 460 and 461 are among the
     * highest codes. The sensor list and hash keep the low values 24 and 82.
     */
    public static final short GET_CATALOG_SENSORGROUP_LIST = 457;
    public static final short SET_CATALOG_SENSORGROUP = 458;
    public static final short DEL_CATALOG_SENSORGROUP = 459;

    public static final short GET_CATALOG_SENSOR_LIST = 24;
    public static final short GET_CATALOG_SENSOR_LIST_HASH = 82;
    public static final short SET_CATALOG_SENSOR = 460;
    public static final short DEL_CATALOG_SENSOR = 461;

    /**
     * Catalog entities mostly pair a consecutive list, set and delete run with a hash code from
     * the 281 to 285 block. For example the vehicle group is 90, 107 and 108 with hash 281, and
     * the vehicle is 211 to 213 with hash 282.
     */
    public static final short GET_CATALOG_VEHICLEGROUP_LIST = 90;
    public static final short GET_CATALOG_VEHICLEGROUP_LIST_HASH = 281;
    public static final short SET_CATALOG_VEHICLEGROUP = 107;
    public static final short DEL_CATALOG_VEHICLEGROUP = 108;

    public static final short GET_CATALOG_VEHICLE_LIST = 211;
    public static final short GET_CATALOG_VEHICLE_LIST_HASH = 282;
    public static final short SET_CATALOG_VEHICLE = 212;
    public static final short DEL_CATALOG_VEHICLE = 213;

    public static final short GET_CATALOG_COMPANY_LIST = 214;
    public static final short GET_CATALOG_COMPANY_LIST_HASH = 283;
    public static final short SET_CATALOG_COMPANY = 215;
    public static final short DEL_CATALOG_COMPANY = 216;

    public static final short GET_CATALOG_COMPANYDEPARTMENT_LIST = 223;
    public static final short GET_CATALOG_COMPANYDEPARTMENT_LIST_HASH = 284;
    public static final short SET_CATALOG_COMPANYDEPARTMENT = 224;
    public static final short DEL_CATALOG_COMPANYDEPARTMENT = 225;

    public static final short GET_CATALOG_DRIVER_LIST = 203;
    public static final short GET_CATALOG_DRIVER_LIST_HASH = 285;
    public static final short SET_CATALOG_DRIVER = 204;
    public static final short DEL_CATALOG_DRIVER = 205;

    /**
     * Fuel station, fuel terminal and fuel type have their hashes at 358, 360 and 359, outside the
     * 281 to 292 block used by the other catalog hashes.
     */
    public static final short GET_CATALOG_FUELSTATION_LIST = 242;
    public static final short GET_CATALOG_FUELSTATION_LIST_HASH = 358;
    public static final short SET_CATALOG_FUELSTATION = 243;
    public static final short DEL_CATALOG_FUELSTATION = 244;

    public static final short GET_CATALOG_FUELTERMINAL_LIST = 250;
    public static final short GET_CATALOG_FUELTERMINAL_LIST_HASH = 360;
    public static final short SET_CATALOG_FUELTERMINAL = 251;
    public static final short DEL_CATALOG_FUELTERMINAL = 252;

    /**
     * Fuel log codes are list 83, set 84, delete 453 and hash 454.
     */
    public static final short GET_CATALOG_FUELLOG_LIST = 83;
    public static final short GET_CATALOG_FUELLOG_LIST_HASH = 454;
    public static final short SET_CATALOG_FUELLOG = 84;
    public static final short DEL_CATALOG_FUELLOG = 453;

    public static final short GET_CATALOG_FUELTYPE_LIST = 245;
    public static final short GET_CATALOG_FUELTYPE_LIST_HASH = 359;
    public static final short SET_CATALOG_FUELTYPE = 246;
    public static final short DEL_CATALOG_FUELTYPE = 247;

    public static final short GET_CATALOG_OBJECT_LIST = 174;
    public static final short GET_CATALOG_OBJECT_LIST_HASH = 264;
    public static final short SET_CATALOG_OBJECT = 175;
    public static final short DEL_CATALOG_OBJECT = 176;

    /**
     * Cause events (361 to 363) and calendars (390 to 392) have no hash code.
     */
    public static final short GET_CATALOG_CAUSEEVENT_LIST = 361;
    public static final short SET_CATALOG_CAUSEEVENT = 362;
    public static final short DEL_CATALOG_CAUSEEVENT = 363;

    public static final short GET_CATALOG_CALENDAR_LIST = 390;
    public static final short SET_CATALOG_CALENDAR = 391;
    public static final short DEL_CATALOG_CALENDAR = 392;

    /**
     * Controller commands take 187 to 190, with the single get at 190, after set 188 and delete
     * 189.
     */
    public static final short GET_BX_CONTROLLER_LIST = 187;
    public static final short GET_BX_CONTROLLER = 190;
    public static final short SET_BX_CONTROLLER = 188;
    public static final short DEL_BX_CONTROLLER = 189;

    /**
     * Controller files use the consecutive codes 402 to 404, and the two media listings that
     * follow use 414 and 415.
     */
    public static final short GET_BX_CONTROLLER_FILES_LIST = 402;
    public static final short SET_BX_CONTROLLER_FILE = 403;
    public static final short DEL_BX_CONTROLLER_FILE = 404;

    // Доступ к медиа папкам и файлам БХ
    public static final short GET_BX_MEDIA_DIRS_LIST = 414;
    public static final short GET_BX_MEDIA_FILES_LIST = 415;

    /**
     * The agro equipment group and equipment use 192 to 197 in order, with hashes 286 and 287.
     */
    public static final short GET_AGRO_EQUIPMENTGROUP_LIST = 192;
    public static final short GET_AGRO_EQUIPMENTGROUP_LIST_HASH = 286;
    public static final short SET_AGRO_EQUIPMENTGROUP = 193;
    public static final short DEL_AGRO_EQUIPMENTGROUP = 194;

    public static final short GET_AGRO_EQUIPMENT_LIST = 195;
    public static final short GET_AGRO_EQUIPMENT_LIST_HASH = 287;
    public static final short SET_AGRO_EQUIPMENT = 196;
    public static final short DEL_AGRO_EQUIPMENT = 197;

    /**
     * Work group, work type and work run their codes downward: work group is list 209, set 202,
     * delete 201; work type is 186, 185, 170; work is 89, 88, 74. Their hashes 288, 289 and 290
     * are ascending.
     */
    public static final short GET_AGRO_WORKGROUP_LIST = 209;
    public static final short GET_AGRO_WORKGROUP_LIST_HASH = 288;
    public static final short SET_AGRO_WORKGROUP = 202;
    public static final short DEL_AGRO_WORKGROUP = 201;

    public static final short GET_AGRO_WORKTYPE_LIST = 186;
    public static final short GET_AGRO_WORKTYPE_LIST_HASH = 289;
    public static final short SET_AGRO_WORKTYPE = 185;
    public static final short DEL_AGRO_WORKTYPE = 170;

    public static final short GET_AGRO_WORK_LIST = 89;
    public static final short GET_AGRO_WORK_LIST_HASH = 290;
    public static final short SET_AGRO_WORK = 88;
    public static final short DEL_AGRO_WORK = 74;

    /**
     * Agro orders use 206 to 208 with hash 291.
     */
    public static final short GET_AGRO_ORDER_LIST = 206;
    public static final short GET_AGRO_ORDER_LIST_HASH = 291;
    public static final short SET_AGRO_ORDER = 207;
    public static final short DEL_AGRO_ORDER = 208;

    /**
     * Order work takes the consecutive run 394 to 399, with a close set and delete pair at 398 and
     * 399 after the usual four.
     */
    public static final short GET_AGRO_ORDER_WORK_LIST = 394;
    public static final short GET_AGRO_ORDER_WORK_LIST_HASH = 395;
    public static final short SET_AGRO_ORDER_WORK = 396;
    public static final short DEL_AGRO_ORDER_WORK = 397;
    public static final short SET_AGRO_ORDER_WORK_CLOSE = 398;
    public static final short DEL_AGRO_ORDER_WORK_CLOSE = 399;

    /**
     * Order-work transitions take 428 to 431 in list, hash, set, delete order.
     */
    public static final short GET_AGRO_ORDER_WORK_TRANS_LIST = 428;
    public static final short GET_AGRO_ORDER_WORK_TRANS_LIST_HASH = 429;
    public static final short SET_AGRO_ORDER_WORK_TRANS = 430;
    public static final short DEL_AGRO_ORDER_WORK_TRANS = 431;

	/**
	 * Agro crop is the consecutive run 383 to 386, plus an upload command at 425.
	 */
	public static final short GET_AGRO_CROP_LIST = 383;
    public static final short GET_AGRO_CROP_LIST_HASH = 384;
    public static final short SET_AGRO_CROP = 385;
    public static final short DEL_AGRO_CROP = 386;
	public static final short SET_AGRO_CROP_UPLOAD = 425;

    /**
     * Locations have only list (21) and hash (276), with no set or delete.
     */
    public static final short GET_LOCATION_LIST = 21;
    public static final short GET_LOCATION_LIST_HASH = 276;

    public static final short GET_ZONE_IDS_SECURITY = 144;

    /**
     * Map tile and geo-link commands take 71, 72, 51 and 52, next to report codes.
     */
    public static final short GET_MAP_TILES = 71;
    public static final short GET_MAP_TILES_VER = 72;
    public static final short GET_MAP_GEO_LINKS = 51;
    public static final short GET_MAP_GEO_LINKS_TOP = 52;

    /**
     * The geometry commands take 119, 120, 210 and 393, so they are scattered. SEND_MAP_IMAGE is
     * 234.
     */
    public static final short GET_MAP_GEOM_LEN = 119;
    public static final short GET_MAP_GEOM_AREA = 120;
    public static final short GET_MAP_GEOM_AREA_FROM_TRACK = 210;
    public static final short GET_MAP_GEOM_AND_AREA_FROM_TRACK = 393;
    public static final short SEND_MAP_IMAGE = 234;

    /**
     * The number in a report name does not match its code: GET_REPORT_00 is 27, GET_REPORT_06 is
     * 47 and GET_REPORT_14 is 25. The suffixes 21, 24, 25 and 28 are not declared.
     */
    public static final short GET_REPORT_00 = 27;
    public static final short GET_REPORT_01 = 28;
    public static final short GET_REPORT_02 = 29;
    public static final short GET_REPORT_03 = 30;
    public static final short GET_REPORT_04 = 31;
    public static final short GET_REPORT_05 = 32;
    public static final short GET_REPORT_06 = 47;
    public static final short GET_REPORT_07 = 69;
    public static final short GET_REPORT_08 = 70;
    public static final short GET_REPORT_09 = 77;
    public static final short GET_REPORT_10 = 78;
    public static final short GET_REPORT_11 = 79;
    public static final short GET_REPORT_12 = 80;
    public static final short GET_REPORT_13 = 81;
    public static final short GET_REPORT_14 = 25;
    public static final short GET_REPORT_15 = 139;
    public static final short GET_REPORT_16 = 140;
    public static final short GET_REPORT_17 = 141;
    public static final short GET_REPORT_18 = 142;
    public static final short GET_REPORT_19 = 143;
    public static final short GET_REPORT_20 = 162;
    public static final short GET_REPORT_22 = 180;
    public static final short GET_REPORT_23 = 181;
    public static final short GET_REPORT_26 = 248;
    public static final short GET_REPORT_27 = 249;
    public static final short GET_REPORT_29 = 419;
    public static final short GET_REPORT_30 = 420;
    public static final short GET_REPORT_31 = 426;
    public static final short GET_REPORT_32 = 434;

    /**
     * This report variant takes 436, between the two route-schedule id lookups 435 and 437.
     */
    public static final short GET_REPORT_FUNC_4_FOR_GTFS = 436;

    public static final short GET_REPORT_CONNECT_USER = 56;

    /**
     * Report tasks use list 115, set 116 and delete 117, with hash 265.
     */
    public static final short GET_REPORT_TASK_LIST = 115;
    public static final short GET_REPORT_TASK_LIST_HASH = 265;
    public static final short SET_REPORT_TASK = 116;
    public static final short DEL_REPORT_TASK = 117;

    /**
     * Zones profiles use 33 to 35, hash 277, and a separate KML export at 379.
     */
    public static final short GET_ZONESPROFILE_LIST = 33;
    public static final short GET_ZONESPROFILE_LIST_HASH = 277;
    public static final short SET_ZONESPROFILE = 34;
    public static final short DEL_ZONESPROFILE = 35;
    public static final short GET_ZONESPROFILE_KML = 379;

    /**
     * Zones take 104 to 106 around a hash at 278 and a pack at 254.
     */
    public static final short GET_ZONE_LIST = 104;
    public static final short GET_ZONE_LIST_HASH = 278;
    public static final short GET_ZONE_LIST_PACK = 254;
    public static final short SET_ZONE = 105;
    public static final short DEL_ZONE = 106;

    /**
     * Zones-profile device links use 121 to 123 with hash 279.
     */
    public static final short GET_ZONESPROFILEDEVICE_LINK_LIST = 121;
    public static final short GET_ZONESPROFILEDEVICE_LINK_LIST_HASH = 279;
    public static final short SET_ZONESPROFILEDEVICE_LINK = 122;
    public static final short DEL_ZONESPROFILEDEVICE_LINK = 123;

    /**
     * The six per-link toggles count downward from 130: enter on 130, exit on 129, enter alarm 128
     * and exit alarm 127. The popup pair then drops to 114 for enter and 113 for exit.
     */
    public static final short SET_ZONESPROFILEDEVICE_LINK_ENTER_ON = 130;
    public static final short SET_ZONESPROFILEDEVICE_LINK_EXIT_ON = 129;
    public static final short SET_ZONESPROFILEDEVICE_LINK_ENTER_ALARM = 128;
    public static final short SET_ZONESPROFILEDEVICE_LINK_EXIT_ALARM = 127;
    public static final short SET_ZONESPROFILEDEVICE_LINK_ENTER_POPUP = 114;
    public static final short SET_ZONESPROFILEDEVICE_LINK_EXIT_POPUP = 113;

    /**
     * Zone device links use 124 to 126 with hash 280, right after the profile links.
     */
    public static final short GET_ZONEDEVICE_LINK_LIST = 124;
    public static final short GET_ZONEDEVICE_LINK_LIST_HASH = 280;
    public static final short SET_ZONEDEVICE_LINK = 125;
    public static final short DEL_ZONEDEVICE_LINK = 126;

    /**
     * Counters list at 68 with hash 263 but set and delete at 131 and 132. Their device and zone
     * link triples are 133 to 135 and 136 to 138.
     */
    public static final short GET_COUNTER_LIST = 68;
    public static final short GET_COUNTER_LIST_HASH = 263;
    public static final short SET_COUNTER = 131;
    public static final short DEL_COUNTER = 132;

    public static final short GET_COUNTERDEVICE_LINK_LIST = 133;
    public static final short SET_COUNTERDEVICE_LINK = 134;
    public static final short DEL_COUNTERDEVICE_LINK = 135;

    public static final short GET_COUNTERZONE_LINK_LIST = 136;
    public static final short SET_COUNTERZONE_LINK = 137;
    public static final short DEL_COUNTERZONE_LINK = 138;

    /**
     * Event confirmation codes are split by target: device sensor 37, zone 41, route zone 65 and
     * route 91. The list is 66 and its hash is 292.
     */
    public static final short GET_UNCONFIRM_EVENT_LIST = 66;
    public static final short GET_UNCONFIRM_EVENT_LIST_HASH = 292;
    public static final short SET_CONFIRM_EVENT_DEVICESENSOR = 37;
    public static final short SET_CONFIRM_EVENT_ZONE = 41;
    public static final short SET_CONFIRM_EVENT_ROUTEZONE = 65;
    public static final short SET_CONFIRM_EVENT_ROUTE = 91;

    /**
     * Routes and route zones interleave: route list 57, zone list 58, route set 59, zone set 60,
     * route delete 61, zone delete 62. Route info uses 448 to 450.
     */
    public static final short GET_ROUTE_LIST = 57;
    public static final short GET_ROUTE_LIST_HASH = 266;
    public static final short SET_ROUTE = 59;
    public static final short DEL_ROUTE = 61;
    public static final short GET_ROUTEINFO_LIST = 448;
    public static final short GET_ROUTEINFO = 449;
    public static final short SET_ROUTEINFO = 450;

    public static final short GET_ROUTEZONE_LIST = 58;
    public static final short GET_ROUTEZONE_LIST_HASH = 267;
    public static final short SET_ROUTEZONE = 60;
    public static final short DEL_ROUTEZONE = 62;

    /**
     * Route lines use 166 to 168 with hash 268.
     */
    public static final short GET_ROUTELINE_LIST = 166;
    public static final short GET_ROUTELINE_LIST_HASH = 268;
    public static final short SET_ROUTELINE = 167;
    public static final short DEL_ROUTELINE = 168;

    /**
     * Route schedules use 92 to 94 and schedule flights 95 to 97. Their hashes 269 and 271 are not
     * adjacent.
     */
    public static final short GET_ROUTESCHEDULE_LIST = 92;
    public static final short GET_ROUTESCHEDULE_LIST_HASH = 269;
    public static final short SET_ROUTESCHEDULE = 93;
    public static final short DEL_ROUTESCHEDULE = 94;

    public static final short GET_ROUTESCHEDULEFLIGHT_LIST = 95;
    public static final short GET_ROUTESCHEDULEFLIGHT_LIST_HASH = 271;
    public static final short SET_ROUTESCHEDULEFLIGHT = 96;
    public static final short DEL_ROUTESCHEDULEFLIGHT = 97;

    /**
     * The route-schedule zone link uses 163 to 165 with hash 273.
     */
    public static final short GET_ROUTESCHEDULEZONE_LINK_LIST = 163;
    public static final short GET_ROUTESCHEDULEZONE_LINK_LIST_HASH = 273;
    public static final short SET_ROUTESCHEDULEZONE_LINK = 164;
    public static final short DEL_ROUTESCHEDULEZONE_LINK = 165;

    /**
     * The route-schedule device link list is 63, set and delete are 75 and 76, and the hash is
     * 270.
     */
    public static final short GET_ROUTESCHEDULEDEVICE_LINK_LIST = 63;
    public static final short GET_ROUTESCHEDULEDEVICE_LINK_LIST_HASH = 270;
    public static final short SET_ROUTESCHEDULEDEVICE_LINK = 75;
    public static final short DEL_ROUTESCHEDULEDEVICE_LINK = 76;

    /**
     * Route device links form the run 351 to 354 with the hash second.
     */
    public static final short GET_ROUTEDEVICE_LINK_LIST = 351;
    public static final short GET_ROUTEDEVICE_LINK_LIST_HASH = 352;
    public static final short SET_ROUTEDEVICE_LINK = 353;
    public static final short DEL_ROUTEDEVICE_LINK = 354;

    /**
     * Route-schedule zones use 177 to 179 with hash 272. The zone link group above uses different
     * codes.
     */
    public static final short GET_ROUTESCHEDULEZONE_LIST = 177;
    public static final short GET_ROUTESCHEDULEZONE_LIST_HASH = 272;
    public static final short SET_ROUTESCHEDULEZONE = 178;
    public static final short DEL_ROUTESCHEDULEZONE = 179;

    /**
     * Flight confirm set and delete take 455 and 456, between the fuel log hash (454) and the
     * sensor-group list (457).
     */
    public static final short SET_ROUTEFLIGHTCONFIRM = 455;
    public static final short DEL_ROUTEFLIGHTCONFIRM = 456;

    /**
     * Route search and the two id lookups stand alone at 235, 435 and 437.
     */
    public static final short GET_ROUTESEARCHRESULT = 235;

    public static final short GET_ROUTESCHEDULE_IDS_FOR_EXEC_BY_ROUTES = 435;
    public static final short GET_ROUTESCHEDULEFLIGHT_ID_BY_DEVICES = 437;

    /**
     * Sync commands mostly come as a _LIST and _DEL_HIS pair. The _DEL_HIS codes fill the run 293
     * to 315, while the _LIST codes are spread from 316 up, with a few older low values such as 20
     * and 49.
     */
    public static final short GET_SYNC_DEVICEGROUP_LIST = 316;
    public static final short GET_SYNC_DEVICEGROUP_DEL_HIS = 294;
    public static final short GET_SYNC_DEVICE_LIST = 317;
    public static final short GET_SYNC_DEVICE_DEL_HIS = 293;
    public static final short GET_SYNC_DEVICE_FUEL = 405;
    public static final short GET_SYNC_DEVICESENSOR_LIST = 20;
    public static final short GET_SYNC_DEVICECOMMAND_LIST = 446;
    public static final short GET_SYNC_DEVICECOMMANDPROCESSING_LIST = 447;

    public static final short GET_SYNC_LOCATION_LIST = 318;

    /**
     * GET_SYNC_CATALOG_SENSORGROUP_DEL_HIS is 464, the highest code in the file. LENGTH is 465,
     * which is 464 + 1, so LABELS has exactly enough slots. Any new code of 465 or more needs
     * LENGTH raised first, or the static block fails.
     */
    public static final short GET_SYNC_CATALOG_SENSORGROUP_LIST = 462;
    public static final short GET_SYNC_CATALOG_SENSORGROUP_DEL_HIS = 464;
    public static final short GET_SYNC_CATALOG_SENSOR_LIST = 463;
    /**
     * The catalog sync pairs for vehicle group, vehicle, company and department match their lists
     * 319 to 322 with _DEL_HIS 295 to 298. The driver pair is 333 and 299.
     */
    public static final short GET_SYNC_CATALOG_VEHICLEGROUP_LIST = 319;
    public static final short GET_SYNC_CATALOG_VEHICLEGROUP_DEL_HIS = 295;
    public static final short GET_SYNC_CATALOG_VEHICLE_LIST = 320;
    public static final short GET_SYNC_CATALOG_VEHICLE_DEL_HIS = 296;
    public static final short GET_SYNC_CATALOG_COMPANY_LIST = 321;
    public static final short GET_SYNC_CATALOG_COMPANY_DEL_HIS = 297;
    public static final short GET_SYNC_CATALOG_COMPANYDEPARTMENT_LIST = 322;
    public static final short GET_SYNC_CATALOG_COMPANYDEPARTMENT_DEL_HIS = 298;
    public static final short GET_SYNC_CATALOG_DRIVER_LIST = 333;
    public static final short GET_SYNC_CATALOG_DRIVER_DEL_HIS = 299;
    /**
     * The catalog object sync list keeps the low code 49, while its _DEL_HIS is 348. The fuel
     * type, station and terminal pairs take the consecutive run 407 to 412.
     */
    public static final short GET_SYNC_CATALOG_OBJECT_LIST = 49;
    public static final short GET_SYNC_CATALOG_OBJECT_DEL_HIS = 348;
    public static final short GET_SYNC_CATALOG_FUEL_TYPE_LIST = 407;
    public static final short GET_SYNC_CATALOG_FUEL_TYPE_DEL_HIS = 408;
    public static final short GET_SYNC_CATALOG_FUEL_STATION_LIST = 409;
    public static final short GET_SYNC_CATALOG_FUEL_STATION_DEL_HIS = 410;
    public static final short GET_SYNC_CATALOG_FUEL_TERMINAL_LIST = 411;
    public static final short GET_SYNC_CATALOG_FUEL_TERMINAL_DEL_HIS = 412    ;

    /**
     * The agro sync pairs follow the same split, with lists 334 to 339 and _DEL_HIS 300 to 305.
     * Crop, order work and order-work transitions use later consecutive pairs at 388-389, 400-401
     * and 432-433.
     */
    public static final short GET_SYNC_AGRO_EQUIPMENTGROUP_LIST = 334;
    public static final short GET_SYNC_AGRO_EQUIPMENTGROUP_DEL_HIS = 300;
    public static final short GET_SYNC_AGRO_EQUIPMENT_LIST = 335;
    public static final short GET_SYNC_AGRO_EQUIPMENT_DEL_HIS = 301;
    public static final short GET_SYNC_AGRO_WORKGROUP_LIST = 336;
    public static final short GET_SYNC_AGRO_WORKGROUP_DEL_HIS = 302;
    public static final short GET_SYNC_AGRO_WORKTYPE_LIST = 337;
    public static final short GET_SYNC_AGRO_WORKTYPE_DEL_HIS = 303;
	public static final short GET_SYNC_AGRO_CROP_LIST = 388;
    public static final short GET_SYNC_AGRO_CROP_DEL_HIS = 389;
    public static final short GET_SYNC_AGRO_WORK_LIST = 338;
    public static final short GET_SYNC_AGRO_WORK_DEL_HIS = 304;
    public static final short GET_SYNC_AGRO_ORDER_LIST = 339;
    public static final short GET_SYNC_AGRO_ORDER_DEL_HIS = 305;
    public static final short GET_SYNC_AGRO_ORDER_WORK_LIST = 400;
    public static final short GET_SYNC_AGRO_ORDER_WORK_DEL_HIS = 401;
    public static final short GET_SYNC_AGRO_ORDER_WORK_TRANS_LIST = 432;
    public static final short GET_SYNC_AGRO_ORDER_WORK_TRANS_DEL_HIS = 433;

    /**
     * Zones-profile and zone sync lists keep 257 and 258, next to the sensor hash, while their
     * _DEL_HIS are 306 and 307. The route family lists run 340 to 347 against _DEL_HIS 308 to 315.
     */
    public static final short GET_SYNC_ZONESPROFILE_LIST = 257;
    public static final short GET_SYNC_ZONESPROFILE_DEL_HIS = 306;
    public static final short GET_SYNC_ZONE_LIST = 258;
    public static final short GET_SYNC_ZONE_DEL_HIS = 307;
    public static final short GET_SYNC_ROUTE_LIST = 340;
    public static final short GET_SYNC_ROUTE_DEL_HIS = 308;
    public static final short GET_SYNC_ROUTEZONE_LIST = 341;
    public static final short GET_SYNC_ROUTEZONE_DEL_HIS = 309;
    public static final short GET_SYNC_ROUTELINE_LIST = 342;
    public static final short GET_SYNC_ROUTELINE_DEL_HIS = 310;
    public static final short GET_SYNC_ROUTESCHEDULE_LIST = 343;
    public static final short GET_SYNC_ROUTESCHEDULE_DEL_HIS = 311;
    public static final short GET_SYNC_ROUTESCHEDULEFLIGHT_LIST = 344;
    public static final short GET_SYNC_ROUTESCHEDULEFLIGHT_DEL_HIS = 312;
    public static final short GET_SYNC_ROUTESCHEDULEZONE_LINK_LIST = 345;
    public static final short GET_SYNC_ROUTESCHEDULEZONE_LINK_DEL_HIS = 313;
    public static final short GET_SYNC_ROUTESCHEDULEDEVICE_LINK_LIST = 346;
    public static final short GET_SYNC_ROUTESCHEDULEDEVICE_LINK_DEL_HIS = 314;
    public static final short GET_SYNC_ROUTESCHEDULEZONE_LIST = 347;
    public static final short GET_SYNC_ROUTESCHEDULEZONE_DEL_HIS = 315;
    /**
     * The two zone-device sync pairs use the consecutive codes 367 to 370.
     */
    public static final short GET_SYNC_ZONESPROFILEDEVICE_LINK_LIST = 367;
    public static final short GET_SYNC_ZONESPROFILEDEVICE_LINK_DEL_HIS = 368;
    public static final short GET_SYNC_ZONEDEVICE_LINK_LIST = 369;
    public static final short GET_SYNC_ZONEDEVICE_LINK_DEL_HIS = 370;

    /**
     * As with the plain reports, the number in a sync report name is not its code:
     * GET_SYNC_REPORT_01 is 349 and GET_SYNC_REPORT_05 is 22.
     */
    public static final short GET_SYNC_REPORT_01 = 349;
    public static final short GET_SYNC_REPORT_02 = 350;
    public static final short GET_SYNC_REPORT_03 = 356;
    public static final short GET_SYNC_REPORT_04 = 378;
    public static final short GET_SYNC_REPORT_05 = 22;
    public static final short GET_SYNC_REPORT_17 = 438;
    public static final short GET_SYNC_REPORT_18 = 439;
    public static final short GET_SYNC_REPORT_19 = 440;
    public static final short GET_SYNC_REPORT_22 = 427;
    public static final short GET_SYNC_REPORT_27 = 413;
    public static final short GET_SYNC_REPORT_30 = 424;
    public static final short GET_SYNC_REPORT_AGRO_GEOM_WORK = 355;
    public static final short GET_SYNC_REPORT_FUEL = 406;

    /**
     * In the sync event group, SET_SYNC_CONFIRM_EVENT_ROUTE is 445 and ROUTEZONE is 444, so
     * declaration order does not follow numeric order.
     */
    public static final short GET_SYNC_UNCONFIRM_EVENT_LIST = 441;
    public static final short SET_SYNC_CONFIRM_EVENT_DEVICESENSOR = 442;
    public static final short SET_SYNC_CONFIRM_EVENT_ZONE = 443;
    public static final short SET_SYNC_CONFIRM_EVENT_ROUTE = 445;
    public static final short SET_SYNC_CONFIRM_EVENT_ROUTEZONE = 444;

    /**
     * The generic sync data set and delete take 232 and 233.
     */
    public static final short SET_SYNC_DATA = 232;
    public static final short DEL_SYNC_DATA = 233;

    /**
     * Ping
     */
    public static final short PING = 255;
    /**
     * The table has LENGTH (465) slots, valid indices 0 to 464, and is indexed directly by command
     * code. Slots that no line in the static block assigns stay null. Because the field is public
     * and not final, any class can replace the array or change an entry, and that changes what
     * getLabelForCommandType returns.
     */
    public static String[] LABELS = new String[LENGTH];

    static {
        // Static initialization runs in text order, so this block sees the array created on the
        // declaration above it. An index outside 0 to 464 would throw
        // ArrayIndexOutOfBoundsException here, which fails class initialization with
        // ExceptionInInitializerError. Later uses of the class then get NoClassDefFoundError. If
        // two constants ever shared a value, the later assignment would overwrite the earlier
        // label without warning.
        LABELS[GET_GTS_SERVER_VERSION] = "GetGTSServerVersion";
        LABELS[GET_RSA_PUBLIC_KEY] = "GetPublicRSAKey";
        LABELS[SEND_AES_SECRET_KEY] = "SendSecretAESKey";
        LABELS[GET_LIBS_WITHOUT_DATA] = "GetLibsWithoutData";
        LABELS[GET_LIB] = "GetLib";
        LABELS[GET_APP_FILES_WITHOUT_DATA] = "GetAppFilesWithoutData";
        LABELS[GET_APP_FILE] = "GetAppFile";

        // The label texts are written by hand and are not derived from the constant names.
        // GET_USER_LIST maps to "GetUsersList", so a label cannot be rebuilt from a name, and
        // renaming a constant leaves its label unchanged.
        LABELS[GET_USER_LIST] = "GetUsersList";
        LABELS[SET_ROOT] = "SetRoot";
        LABELS[SET_MANAGER] = "SetManager";
        LABELS[SET_USER] = "SetUser";

        LABELS[DEL_ROOT] = "DelRoot";
        LABELS[DEL_MANAGER] = "DelManager";
        LABELS[DEL_USER] = "DelUser";

        LABELS[GET_USER] = "GetUser";
        LABELS[SET_USER_TOKEN] = "SetUserToken";
        LABELS[DEL_USER_TOKEN] = "DelUserToken";

        LABELS[GET_USER_LINK_LIST] = "GetUserLinkList";
        LABELS[SET_USER_LINK] = "SetUserLink";
        LABELS[DEL_USER_LINK] = "DelUserLink";


        // Each user-link assignment writes only its own slot, so the order of these lines can
        // differ from the declaration order without effect. Only the value of each constant
        // decides where a label lands.
        LABELS[GET_USERDEVICE_LINK_LIST] = "GetUserDeviceLinkList";
        LABELS[SET_USERDEVICE_LINK] = "SetUserDeviceLink";
        LABELS[DEL_USERDEVICE_LINK] = "DelUserDeviceLink";
        LABELS[SET_USERDEVICE_LINK_PAYMENT] = "SetUserDeviceLinkPayment";
        LABELS[SET_USERDEVICE_LINK_PAYMENT_SIM_SUPPORT] = "SetUserDeviceLinkPaymentSimSupport";

        LABELS[GET_USERZONESPROFILE_LINK_LIST] = "GetUserZonesProfileLinkList";
        LABELS[SET_USERZONESPROFILE_LINK] = "SetUserZoneProfileLink";
        LABELS[DEL_USERZONESPROFILE_LINK] = "DelUserZoneProfileLink";

        LABELS[GET_USERZONE_LINK_LIST] = "GetUserZoneLinkList";
        LABELS[SET_USERZONE_LINK] = "SetUserZoneLink";
        LABELS[DEL_USERZONE_LINK] = "DelUserZoneLink";

        LABELS[GET_USERROUTE_LINK_LIST] = "GetUserRouteLinkList";
        LABELS[SET_USERROUTE_LINK] = "SetUserRouteLink";
        LABELS[DEL_USERROUTE_LINK] = "DelUserRouteLink";

        LABELS[GET_USERROUTESCHEDULE_LINK_LIST] = "GetUserRouteScheduleLinkList";
        LABELS[SET_USERROUTESCHEDULE_LINK] = "SetUserRouteScheduleLink";
        LABELS[DEL_USERROUTESCHEDULE_LINK] = "DelUserRouteScheduleLink";

        LABELS[GET_USERDEVICEGROUP_LINK_LIST] = "GetUserDeviceGroupLinkList";
        LABELS[SET_USERDEVICEGROUP_LINK] = "SetUserDeviceGroupLink";
        LABELS[DEL_USERDEVICEGROUP_LINK] = "DelUserDeviceGroupLink";

        LABELS[GET_USERAGROEQUIPMENTGROUP_LINK_LIST] = "GetUserAgroEquipmentGroupLinkList";
        LABELS[SET_USERAGROEQUIPMENTGROUP_LINK] = "SetUserAgroEquipmentLink";
        LABELS[DEL_USERAGROEQUIPMENTGROUP_LINK] = "DelUserAgroEquipmentLink";

        LABELS[GET_USERAGROWORKGROUP_LINK_LIST] = "GetUserAgroWorkGroupLinkList";
        LABELS[SET_USERAGROWORKGROUP_LINK] = "SetUserAgroWorkGroupLink";
        LABELS[DEL_USERAGROWORKGROUP_LINK] = "DelUserAgroWorkGroupLink";

        LABELS[GET_USERAGROCROP_LINK_LIST] = "GetUserAgroCropLinkList";
        LABELS[SET_USERAGROCROP_LINK] = "SetUserAgroCropLink";
        LABELS[DEL_USERAGROCROP_LINK] = "DelUserAgroCropLink";

        LABELS[GET_USERCATALOGVEHICLEGROUP_LINK_LIST] = "GetUserCatalogVehicleGroupLinkList";
        LABELS[SET_USERCATALOGVEHICLEGROUP_LINK] = "SetUserCatalogVehicleGroupLink";
        LABELS[DEL_USERCATALOGVEHICLEGROUP_LINK] = "DelUserCatalogVehicleGroupLink";

        LABELS[GET_USERCATALOGCOMPANY_LINK_LIST] = "GetUserCatalogCompanyLinkList";
        LABELS[SET_USERCATALOGCOMPANY_LINK] = "SetUserCatalogCompanyLink";
        LABELS[DEL_USERCATALOGCOMPANY_LINK] = "DelUserCatalogCompanyLink";

        LABELS[GET_USERCATALOGDRIVER_LINK_LIST] = "GetUserCatalogDriverLinkList";
        LABELS[SET_USERCATALOGDRIVER_LINK] = "SetUserCatalogDriverLink";
        LABELS[DEL_USERCATALOGDRIVER_LINK] = "DelUserCatalogDriverLink";

        LABELS[GET_USERCATALOGFUELSTATION_LINK_LIST] = "GetUserCatalogFuelStationLinkList";
        LABELS[SET_USERCATALOGFUELSTATION_LINK] = "SetUserCatalogFuelStationLink";
        LABELS[DEL_USERCATALOGFUELSTATION_LINK] = "DelUserCatalogFuelStationLink";

        LABELS[GET_USERCATALOGFUELTYPE_LINK_LIST] = "GetUserCatalogFuelTypeLinkList";
        LABELS[SET_USERCATALOGFUELTYPE_LINK] = "SetUserCatalogFuelTypeLink";
        LABELS[DEL_USERCATALOGFUELTYPE_LINK] = "DelUserCatalogFuelTypeLink";

        LABELS[GET_USERCATALOGOBJECT_LINK_LIST] = "GetUserCatalogObjectLinkList";
        LABELS[SET_USERCATALOGOBJECT_LINK] = "SetUserCatalogObjectLink";
        LABELS[DEL_USERCATALOGOBJECT_LINK] = "DelUserCatalogObjectLink";

        LABELS[GET_USERSENSOR_LINK_LIST] = "GetUserSensorLinkList";
        LABELS[SET_USERSENSOR_LINK] = "SetUserSensorLink";
        LABELS[DEL_USERSENSOR_LINK] = "DelUserSensorLink";

        LABELS[GET_USERBXCONTROLLER_LINK_LIST] = "GetUserBXControllerLinkList";
        LABELS[SET_USERBXCONTROLLER_LINK] = "SetUserBXControllerLink";
        LABELS[DEL_USERBXCONTROLLER_LINK] = "DelUserBXControllerLink";

        LABELS[GET_TARIFF_LIST] = "GetTariffList";
        LABELS[SET_TARIFF] = "SetTariff";
        LABELS[DEL_TARIFF] = "DelTariff";

        LABELS[GET_TARIFF_PRICE_LIST] = "GetTariffPriceList";
        LABELS[SET_TARIFF_PRICE] = "SetTariffPrice";
        LABELS[DEL_TARIFF_PRICE] = "DelTariffPrice";

        LABELS[GET_PAYMENT_LIST] = "GetPaymentList";
        LABELS[SET_PAYMENT] = "SetPayment";

        // The protocol list (161) and the device list (12) are assigned next to each other here,
        // although their codes are far apart. Adjacent lines in this block do not mean adjacent
        // slots.
        LABELS[GET_DEVICEPROTOCOL_LIST] = "GetDeviceProtocolList";
        LABELS[GET_DEVICE_LIST] = "GetDeviceList";
        LABELS[GET_DEVICE_LIST_HASH] = "GetDeviceListHash";
        LABELS[GET_DEVICE] = "GetDevice";
        LABELS[SET_DEVICE] = "SetDevice";
        LABELS[DEL_DEVICE] = "DelDevice";

        LABELS[GET_DEVICEFUELSETTING] = "GetDeviceFuelSetting";
        LABELS[GET_DEVICEFUELSETTING_HASH] = "GetDeviceFuelSettingHash";
        LABELS[SET_DEVICEFUELSETTING] = "SetDeviceFuelSetting";
        LABELS[GET_DEVICEINFO_LIST] = "GetDeviceInfoList";
        LABELS[GET_DEVICEINFO] = "GetDeviceInfo";
        LABELS[SET_DEVICEINFO] = "SetDeviceInfo";

        LABELS[GET_DEVICEAUTOINFO_LIST] = "GetDeviceAutoInfoList";
        LABELS[GET_DEVICEAUTOINFO] = "GetDeviceAutoInfo";
        LABELS[SET_DEVICEAUTOINFO] = "SetDeviceAutoInfo";

        LABELS[GET_DEVICECLIENTINFO_LIST] = "GetDeviceClientInfoList";
        LABELS[GET_DEVICECLIENTINFO] = "GetDeviceClientInfo";
        LABELS[SET_DEVICECLIENTINFO] = "SetDeviceClientInfo";
        LABELS[GET_DEVICECOMPANYINFO_LIST] = "GetDeviceCompanyInfoList";
        LABELS[GET_DEVICECOMPANYINFO] = "GetDeviceCompanyInfo";
        LABELS[SET_DEVICECOMPANYINFO] = "SetDeviceCompanyInfo";
        LABELS[GET_DEVICEAGROINFO_LIST] = "GetDeviceAgroInfoList";
        LABELS[GET_DEVICEAGROINFO] = "GetDeviceAgroInfo";
        LABELS[SET_DEVICEAGROINFO] = "SetDeviceAgroInfo";

        LABELS[GET_DEVICEGROUP_LIST] = "GetDeviceGroupList";
        LABELS[GET_DEVICEGROUP_LIST_HASH] = "GetDeviceGroupListHash";
        LABELS[SET_DEVICEGROUP] = "SetDeviceGroup";
        LABELS[DEL_DEVICEGROUP] = "DelDeviceGroup";

        LABELS[GET_DEVICESENSOR_LIST] = "GetDeviceSensorList";
        LABELS[GET_DEVICESENSOR_LIST_HASH] = "GetDeviceSensorListHash";
        LABELS[GET_DEVICESENSOR_LIST_PACK] = "GetDeviceSensorListPack";
        LABELS[SET_DEVICESENSOR] = "SetDeviceSensor";

        LABELS[GET_DEVICEGROUP_LINK_LIST] = "GetDeviceGroupLinkList";
        LABELS[GET_DEVICEGROUP_LINK_LIST_HASH] = "GetDeviceGroupLinkListHash";
        LABELS[SET_DEVICEGROUP_LINK] = "SetDeviceGroupLink";
        LABELS[DEL_DEVICEGROUP_LINK] = "DelDeviceGroupLink";

        LABELS[GET_DEVICECOMMAND_LIST] = "GetDeviceCommandList";
        LABELS[GET_DEVICECOMMAND_LIST_HASH] = "GetDeviceCommandListHash";
        LABELS[GET_DEVICECOMMANDPROCESSING_LIST] = "GetDeviceCommandProcessingList";
        LABELS[SET_DEVICECOMMANDPROCESSING] = "SetDeviceCommandProcessing";

        LABELS[GET_DEVICECOMMANDTASK_LIST] = "GetDeviceCommandTaskList";
        LABELS[SET_DEVICECOMMANDTASK] = "SetDeviceCommandTask";
        LABELS[DEL_DEVICECOMMANDTASK] = "DelDeviceCommandTask";

        // The route-device lookups are assigned before GET_INIT_DEVICESENSOR_LIST, the reverse of
        // the declaration order. This is harmless because each index differs.
        LABELS[GET_DEVICE_IDS_ON_ROUTES] = "GetDeviceIdsOnRoutes";
        LABELS[GET_DEVICE_IDS_ON_ROUTES_BY_ROUTES] = "GetDeviceIdsOnRoutesByRoutes";

        LABELS[GET_INIT_DEVICESENSOR_LIST] = "GetInitDeviceSensorList";

        LABELS[RESET_COUNTER_ACCUM_CICADA] = "ResetCounterAccumCicada";
        LABELS[GET_DEVICECOUNTERSVALUES] = "GetDeviceCountersValues";
        LABELS[GET_DEVICEFUELTANKSVALUES] = "GetDeviceFuelTanksValues";


        // The sensor-group labels fill slots 457 to 459, near the top of the table. An off-by-one
        // change to LENGTH would break initialization on the sensor-group codes here or on
        // GET_SYNC_CATALOG_SENSORGROUP_DEL_HIS (464).
        LABELS[GET_CATALOG_SENSORGROUP_LIST] = "GetCatalogSensorGroupList";
        LABELS[SET_CATALOG_SENSORGROUP] = "SetCatalogSensorGroup";
        LABELS[DEL_CATALOG_SENSORGROUP] = "DelCatalogSensorGroup";

        LABELS[GET_CATALOG_SENSOR_LIST] = "GetCatalogSensorList";
        LABELS[GET_CATALOG_SENSOR_LIST_HASH] = "GetCatalogSensorListHash";
        LABELS[SET_CATALOG_SENSOR] = "SetCatalogSensor";
        LABELS[DEL_CATALOG_SENSOR] = "DelCatalogSensor";

        LABELS[GET_CATALOG_VEHICLEGROUP_LIST] = "GetCatalogVehicleGroupList";
        LABELS[GET_CATALOG_VEHICLEGROUP_LIST_HASH] = "GetCatalogVehicleGroupListHash";
        LABELS[SET_CATALOG_VEHICLEGROUP] = "SetCatalogVehicleGroup";
        LABELS[DEL_CATALOG_VEHICLEGROUP] = "DelCatalogVehicleGroup";

        LABELS[GET_CATALOG_VEHICLE_LIST] = "GetCatalogVehicleList";
        LABELS[GET_CATALOG_VEHICLE_LIST_HASH] = "GetCatalogVehicleListHash";
        LABELS[SET_CATALOG_VEHICLE] = "SetCatalogVehicle";
        LABELS[DEL_CATALOG_VEHICLE] = "DelCatalogVehicle";

        LABELS[GET_CATALOG_COMPANY_LIST] = "GetCatalogCompanyList";
        LABELS[GET_CATALOG_COMPANY_LIST_HASH] = "GetCatalogCompanyListHash";
        LABELS[SET_CATALOG_COMPANY] = "SetCatalogCompany";
        LABELS[DEL_CATALOG_COMPANY] = "DelCatalogCompany";

        LABELS[GET_CATALOG_COMPANYDEPARTMENT_LIST] = "GetCatalogCompanyDepartmentList";
        LABELS[GET_CATALOG_COMPANYDEPARTMENT_LIST_HASH] = "GetCatalogCompanyDepartmentListHash";
        LABELS[SET_CATALOG_COMPANYDEPARTMENT] = "SetCatalogCompanyDepartment";
        LABELS[DEL_CATALOG_COMPANYDEPARTMENT] = "DelCatalogCompanyDepartment";

        LABELS[GET_CATALOG_DRIVER_LIST] = "GetCatalogDriverList";
        LABELS[GET_CATALOG_DRIVER_LIST_HASH] = "GetCatalogDriverListHash";
        LABELS[SET_CATALOG_DRIVER] = "SetCatalogDriver";
        LABELS[DEL_CATALOG_DRIVER] = "DelCatalogDriver";

        LABELS[GET_CATALOG_FUELSTATION_LIST] = "GetCatalogFuelStationList";
        LABELS[GET_CATALOG_FUELSTATION_LIST_HASH] = "GetCatalogFuelStationListHash";
        LABELS[SET_CATALOG_FUELSTATION] = "SetCatalogFuelStation";
        LABELS[DEL_CATALOG_FUELSTATION] = "DelCatalogFuelStation";

        LABELS[GET_CATALOG_FUELTERMINAL_LIST] = "GetCatalogFuelTerminalList";
        LABELS[GET_CATALOG_FUELTERMINAL_LIST_HASH] = "GetCatalogFuelTerminalListHash";
        LABELS[SET_CATALOG_FUELTERMINAL] = "SetCatalogFuelTerminal";
        LABELS[DEL_CATALOG_FUELTERMINAL] = "DelCatalogFuelTerminal";

        LABELS[GET_CATALOG_FUELLOG_LIST] = "GetCatalogFuelLogList";
        LABELS[GET_CATALOG_FUELLOG_LIST_HASH] = "GetCatalogFuelLogListHash";
        LABELS[SET_CATALOG_FUELLOG] = "SetCatalogFuelLog";
        LABELS[DEL_CATALOG_FUELLOG] = "DelCatalogFuelLog";

        LABELS[GET_CATALOG_FUELTYPE_LIST] = "GetCatalogFuelTypeList";
        LABELS[GET_CATALOG_FUELTYPE_LIST_HASH] = "GetCatalogFuelTypeListHash";
        LABELS[SET_CATALOG_FUELTYPE] = "SetCatalogFuelType";
        LABELS[DEL_CATALOG_FUELTYPE] = "DelCatalogFuelType";

        LABELS[GET_CATALOG_OBJECT_LIST] = "GetCatalogObjectList";
        LABELS[GET_CATALOG_OBJECT_LIST_HASH] = "GetCatalogObjectListHash";
        LABELS[SET_CATALOG_OBJECT] = "SetCatalogObject";
        LABELS[DEL_CATALOG_OBJECT] = "DelCatalogObject";

        LABELS[GET_CATALOG_CAUSEEVENT_LIST] = "GetCatalogCauseEventList";
        LABELS[SET_CATALOG_CAUSEEVENT] = "SetCatalogCauseEvent";
        LABELS[DEL_CATALOG_CAUSEEVENT] = "DelCatalogCauseEvent";

        LABELS[GET_CATALOG_CALENDAR_LIST] = "GetCatalogCalendarList";
        LABELS[SET_CATALOG_CALENDAR] = "SetCatalogCalendar";
        LABELS[DEL_CATALOG_CALENDAR] = "DelCatalogCalendar";

        LABELS[GET_BX_CONTROLLER_LIST] = "GetBXControllerList";
        LABELS[GET_BX_CONTROLLER] = "GetBXController";
        LABELS[SET_BX_CONTROLLER] = "SetBXController";
        LABELS[DEL_BX_CONTROLLER] = "DelBXController";

        LABELS[GET_BX_CONTROLLER_FILES_LIST] = "GetBXControllerFilesList";
        LABELS[SET_BX_CONTROLLER_FILE] = "SetBXControllerFile";
        LABELS[DEL_BX_CONTROLLER_FILE] = "DelBXControllerFile";

        // Медиа папки и файлы БХ
        LABELS[GET_BX_MEDIA_DIRS_LIST] = "GetBXMediaDirsList";
        LABELS[GET_BX_MEDIA_FILES_LIST] = "GetBXMediaFilesList";

        LABELS[GET_AGRO_EQUIPMENTGROUP_LIST] = "GetAgroEquipmentGroupList";
        LABELS[GET_AGRO_EQUIPMENTGROUP_LIST_HASH] = "GetAgroEquipmentGroupListHash";
        LABELS[SET_AGRO_EQUIPMENTGROUP] = "SetAgroEquipmentGroup";
        LABELS[DEL_AGRO_EQUIPMENTGROUP] = "DelAgroEquipmentGroup";

        LABELS[GET_AGRO_EQUIPMENT_LIST] = "GetAgroEquipmentList";
        LABELS[GET_AGRO_EQUIPMENT_LIST_HASH] = "GetAgroEquipmentListHash";
        LABELS[SET_AGRO_EQUIPMENT] = "SetAgroEquipment";
        LABELS[DEL_AGRO_EQUIPMENT] = "DelAgroEquipment";

        LABELS[GET_AGRO_WORKGROUP_LIST] = "GetAgroWorkGroupList";
        LABELS[GET_AGRO_WORKGROUP_LIST_HASH] = "GetAgroWorkGroupListHash";
        LABELS[SET_AGRO_WORKGROUP] = "SetAgroWorkGroup";
        LABELS[DEL_AGRO_WORKGROUP] = "DelAgroWorkGroup";

        LABELS[GET_AGRO_WORKTYPE_LIST] = "GetAgroWorkTypeList";
        LABELS[GET_AGRO_WORKTYPE_LIST_HASH] = "GetAgroWorkTypeListHash";
        LABELS[SET_AGRO_WORKTYPE] = "SetAgroWorkType";
        LABELS[DEL_AGRO_WORKTYPE] = "DelAgroWorkType";

        LABELS[GET_AGRO_WORK_LIST] = "GetAgroWorkList";
        LABELS[GET_AGRO_WORK_LIST_HASH] = "GetAgroWorkListHash";
        LABELS[SET_AGRO_WORK] = "SetAgroWork";
        LABELS[DEL_AGRO_WORK] = "DelAgroWork";

        LABELS[GET_AGRO_ORDER_LIST] = "GetAgroOrderList";
        LABELS[GET_AGRO_ORDER_LIST_HASH] = "GetAgroOrderListHash";
        LABELS[SET_AGRO_ORDER] = "SetAgroOrder";
        LABELS[DEL_AGRO_ORDER] = "DelAgroOrder";

        LABELS[GET_AGRO_ORDER_WORK_LIST] = "GetAgroOrderWorkList";
        LABELS[GET_AGRO_ORDER_WORK_LIST_HASH] = "GetAgroOrderWorkListHash";
        LABELS[SET_AGRO_ORDER_WORK] = "SetAgroOrderWork";
        LABELS[DEL_AGRO_ORDER_WORK] = "DelAgroOrderWork";
        LABELS[SET_AGRO_ORDER_WORK_CLOSE] = "SetAgroOrderWorkClose";
        LABELS[DEL_AGRO_ORDER_WORK_CLOSE] = "DelAgroOrderWorkClose";

        LABELS[GET_AGRO_ORDER_WORK_TRANS_LIST] = "GetAgroOrderWorkTransList";
        LABELS[GET_AGRO_ORDER_WORK_TRANS_LIST_HASH] = "GetAgroOrderWorkTransListHash";
        LABELS[SET_AGRO_ORDER_WORK_TRANS] = "SetAgroOrderWorkTrans";
        LABELS[DEL_AGRO_ORDER_WORK_TRANS] = "DelAgroOrderWorkTrans";

		LABELS[GET_AGRO_CROP_LIST] = "GetAgroCropList";
        LABELS[GET_AGRO_CROP_LIST_HASH] = "GetAgroCropListHash";
        LABELS[SET_AGRO_CROP] = "SetAgroCrop";
        LABELS[DEL_AGRO_CROP] = "DelAgroCrop";
		LABELS[SET_AGRO_CROP_UPLOAD] = "SetAgroCropUpload";

        LABELS[GET_LOCATION_LIST] = "GetLocationList";
        LABELS[GET_LOCATION_LIST_HASH] = "GetLocationListHash";

        LABELS[GET_ZONE_IDS_SECURITY] = "GetZoneIdsSecurity";

        LABELS[GET_MAP_TILES] = "GetMapTiles";
        LABELS[GET_MAP_TILES_VER] = "GetMapTilesVer";
        LABELS[GET_MAP_GEO_LINKS] = "GetMapGeoLinks";
        LABELS[GET_MAP_GEO_LINKS_TOP] = "GetMapGeoLinksTop";

        LABELS[GET_MAP_GEOM_LEN] = "GetMapGeomLen";
        LABELS[GET_MAP_GEOM_AREA] = "GetMapGeomArea";
        LABELS[GET_MAP_GEOM_AREA_FROM_TRACK] = "GetMapGeomAreaFromTrack";
        LABELS[GET_MAP_GEOM_AND_AREA_FROM_TRACK] = "GetMapGeomAndAreaFromTrack";
        LABELS[SEND_MAP_IMAGE] = "SendMapImage";

        // Each report label uses the name suffix, not the code. LABELS[27] gets "GetReport00" and
        // LABELS[25] gets "GetReport14".
        LABELS[GET_REPORT_00] = "GetReport00";
        LABELS[GET_REPORT_01] = "GetReport01";
        LABELS[GET_REPORT_02] = "GetReport02";
        LABELS[GET_REPORT_03] = "GetReport03";
        LABELS[GET_REPORT_04] = "GetReport04";
        LABELS[GET_REPORT_05] = "GetReport05";
        LABELS[GET_REPORT_06] = "GetReport06";
        LABELS[GET_REPORT_07] = "GetReport07";
        LABELS[GET_REPORT_08] = "GetReport08";
        LABELS[GET_REPORT_09] = "GetReport09";
        LABELS[GET_REPORT_10] = "GetReport10";
        LABELS[GET_REPORT_11] = "GetReport11";
        LABELS[GET_REPORT_12] = "GetReport12";
        LABELS[GET_REPORT_13] = "GetReport13";
        LABELS[GET_REPORT_14] = "GetReport14";
        LABELS[GET_REPORT_15] = "GetReport15";
        LABELS[GET_REPORT_16] = "GetReport16";
        LABELS[GET_REPORT_17] = "GetReport17";
        LABELS[GET_REPORT_18] = "GetReport18";
        LABELS[GET_REPORT_19] = "GetReport19";
        LABELS[GET_REPORT_20] = "GetReport20";
        LABELS[GET_REPORT_22] = "GetReport22";
        LABELS[GET_REPORT_23] = "GetReport23";
        LABELS[GET_REPORT_26] = "GetReport26";
        LABELS[GET_REPORT_27] = "GetReport27";
        LABELS[GET_REPORT_29] = "GetReport29";
        LABELS[GET_REPORT_30] = "GetReport30";
        LABELS[GET_REPORT_31] = "GetReport31";
        LABELS[GET_REPORT_32] = "GetReport32";

        LABELS[GET_REPORT_FUNC_4_FOR_GTFS] = "GetReportFunc4ForGTFS";

        LABELS[GET_REPORT_CONNECT_USER] = "GetReportConnectUser";

        LABELS[GET_REPORT_TASK_LIST] = "GetReportTaskList";
        LABELS[GET_REPORT_TASK_LIST_HASH] = "GetReportTaskListHash";
        LABELS[SET_REPORT_TASK] = "SetReportTask";
        LABELS[DEL_REPORT_TASK] = "DelReportTask";

        LABELS[GET_ZONESPROFILE_LIST] = "GetZonesProfileList";
        LABELS[GET_ZONESPROFILE_LIST_HASH] = "GetZonesProfileListHash";
        LABELS[SET_ZONESPROFILE] = "SetZonesProfile";
        LABELS[DEL_ZONESPROFILE] = "DelZonesProfile";

        LABELS[GET_ZONE_LIST] = "GetZoneList";
        LABELS[GET_ZONE_LIST_HASH] = "GetZoneListHash";
        LABELS[GET_ZONE_LIST_PACK] = "GetZoneListPack";
        LABELS[SET_ZONE] = "SetZone";
        LABELS[DEL_ZONE] = "DelZone";

        LABELS[GET_ZONESPROFILEDEVICE_LINK_LIST] = "GetZonesProfileDeviceLinkList";
        LABELS[GET_ZONESPROFILEDEVICE_LINK_LIST_HASH] = "GetZonesProfileDeviceLinkListHash";
        LABELS[SET_ZONESPROFILEDEVICE_LINK] = "SetZonesProfileDeviceLink";
        LABELS[DEL_ZONESPROFILEDEVICE_LINK] = "DelZonesProfileDeviceLink";

        // These six toggle labels land in the descending slots 130, 129, 128, 127, 114 and 113.
        LABELS[SET_ZONESPROFILEDEVICE_LINK_ENTER_ON] = "SetZonesProfileDeviceLinkEnterOn";
        LABELS[SET_ZONESPROFILEDEVICE_LINK_EXIT_ON] = "SetZonesProfileDeviceLinkExitOn";
        LABELS[SET_ZONESPROFILEDEVICE_LINK_ENTER_ALARM] = "SetZonesProfileDeviceLinkEnterAlarm";
        LABELS[SET_ZONESPROFILEDEVICE_LINK_EXIT_ALARM] = "SetZonesProfileDeviceLinkExitAlarm";
        LABELS[SET_ZONESPROFILEDEVICE_LINK_ENTER_POPUP] = "SetZonesProfileDeviceLinkEnterPopup";
        LABELS[SET_ZONESPROFILEDEVICE_LINK_EXIT_POPUP] = "SetZonesProfileDeviceLinkExitPopup";


        LABELS[GET_ZONEDEVICE_LINK_LIST] = "GetZoneDeviceLinkList";
        LABELS[GET_ZONEDEVICE_LINK_LIST_HASH] = "GetZoneDeviceLinkListHash";
        LABELS[SET_ZONEDEVICE_LINK] = "SetZoneDeviceLink";
        LABELS[DEL_ZONEDEVICE_LINK] = "DelZoneDeviceLink";

        LABELS[GET_COUNTER_LIST] = "GetCounterList";
        LABELS[GET_COUNTER_LIST_HASH] = "GetCounterListHash";
        LABELS[SET_COUNTER] = "SetCounter";
        LABELS[DEL_COUNTER] = "DelCounter";

        LABELS[GET_COUNTERDEVICE_LINK_LIST] = "GetCounterDeviceLinkList";
        LABELS[SET_COUNTERDEVICE_LINK] = "SetCounterDeviceLink";
        LABELS[DEL_COUNTERDEVICE_LINK] = "DelCounterDeviceLink";

        LABELS[GET_COUNTERZONE_LINK_LIST] = "GetCounterZoneLinkList";
        LABELS[SET_COUNTERZONE_LINK] = "SetCounterZoneLink";
        LABELS[DEL_COUNTERZONE_LINK] = "DelCounterZoneLink";

        LABELS[GET_UNCONFIRM_EVENT_LIST] = "GetUnconfirmEventList";
        LABELS[GET_UNCONFIRM_EVENT_LIST_HASH] = "GetUnconfirmEventListHash";
        LABELS[SET_CONFIRM_EVENT_DEVICESENSOR] = "SetConfirmEventDeviceSensor";
        LABELS[SET_CONFIRM_EVENT_ZONE] = "SetConfirmEventZone";
        // Route is labelled before route zone here even though its code, 91, is higher than 65.
        // Slot assignment does not depend on line order.
        LABELS[SET_CONFIRM_EVENT_ROUTE] = "SetConfirmEventRoute";
        LABELS[SET_CONFIRM_EVENT_ROUTEZONE] = "SetConfirmEventRouteZone";

        LABELS[GET_ROUTE_LIST] = "GetRouteList";
        LABELS[GET_ROUTE_LIST_HASH] = "GetRouteListHash";
        LABELS[SET_ROUTE] = "SetRoute";
        LABELS[DEL_ROUTE] = "DelRoute";
        LABELS[GET_ROUTEINFO_LIST] = "GetRouteInfoList";
        LABELS[GET_ROUTEINFO] = "GetRouteInfo";
        LABELS[SET_ROUTEINFO] = "SetRouteInfo";

        LABELS[GET_ROUTEZONE_LIST] = "GetRouteZoneList";
        LABELS[GET_ROUTEZONE_LIST_HASH] = "GetRouteZoneListHash";
        LABELS[SET_ROUTEZONE] = "SetRouteZone";
        LABELS[DEL_ROUTEZONE] = "DelRouteZone";

        LABELS[GET_ROUTELINE_LIST] = "GetRouteLineList";
        LABELS[GET_ROUTELINE_LIST_HASH] = "GetRouteLineListHash";
        LABELS[SET_ROUTELINE] = "SetRouteLine";
        LABELS[DEL_ROUTELINE] = "DelRouteLine";

        // The strings here read "GetRoutesScheduleList" and "GetRoutesScheduleListHash", which
        // differ from the constant names. Code that compares labels as text must use these exact
        // spellings.
        LABELS[GET_ROUTESCHEDULE_LIST] = "GetRoutesScheduleList";
        LABELS[GET_ROUTESCHEDULE_LIST_HASH] = "GetRoutesScheduleListHash";
        LABELS[SET_ROUTESCHEDULE] = "SetRouteSchedule";
        LABELS[DEL_ROUTESCHEDULE] = "DelRouteSchedule";

        LABELS[GET_ROUTESCHEDULEFLIGHT_LIST] = "GetRouteScheduleFlightList";
        LABELS[GET_ROUTESCHEDULEFLIGHT_LIST_HASH] = "GetRouteScheduleFlightListHash";
        LABELS[SET_ROUTESCHEDULEFLIGHT] = "SetRouteScheduleFlight";
        LABELS[DEL_ROUTESCHEDULEFLIGHT] = "DelRouteScheduleFlight";

        LABELS[GET_ROUTESCHEDULEZONE_LINK_LIST] = "GetRouteScheduleZoneLinkList";
        LABELS[GET_ROUTESCHEDULEZONE_LINK_LIST_HASH] = "GetRouteScheduleZoneLinkListHash";
        LABELS[SET_ROUTESCHEDULEZONE_LINK] = "SetRouteScheduleZoneLink";
        LABELS[DEL_ROUTESCHEDULEZONE_LINK] = "DelRouteScheduleZoneLink";

        LABELS[GET_ROUTESCHEDULEDEVICE_LINK_LIST] = "GetRouteScheduleDeviceLinkList";
        LABELS[GET_ROUTESCHEDULEDEVICE_LINK_LIST_HASH] = "GetRouteScheduleDeviceLinkListHash";
        LABELS[SET_ROUTESCHEDULEDEVICE_LINK] = "SetRouteScheduleDeviceLink";
        LABELS[DEL_ROUTESCHEDULEDEVICE_LINK] = "DelRouteScheduleDeviceLink";

        LABELS[GET_ROUTEDEVICE_LINK_LIST] = "GetRouteDeviceLinkList";
        LABELS[GET_ROUTEDEVICE_LINK_LIST_HASH] = "GetRouteDeviceLinkListHash";
        LABELS[SET_ROUTEDEVICE_LINK] = "SetRouteDeviceLink";
        LABELS[DEL_ROUTEDEVICE_LINK] = "DelRouteDeviceLink";

        LABELS[GET_ROUTESCHEDULEZONE_LIST] = "GetRoutesSchedulesZoneList";
        LABELS[GET_ROUTESCHEDULEZONE_LIST_HASH] = "GetRoutesSchedulesZoneListHash";
        LABELS[SET_ROUTESCHEDULEZONE] = "SetRouteScheduleZone";
        LABELS[DEL_ROUTESCHEDULEZONE] = "DelRouteScheduleZone";

        LABELS[GET_ROUTESEARCHRESULT] = "GetRouteSearchResult";

        LABELS[GET_ROUTESCHEDULE_IDS_FOR_EXEC_BY_ROUTES] = "GetRouteScheduleIdsForExecByRoutes";
        LABELS[GET_ROUTESCHEDULEFLIGHT_ID_BY_DEVICES] = "GetRouteScheduleFlightIdByDevices";

        LABELS[GET_SYNC_DEVICEGROUP_LIST] = "GetSyncDeviceGroupList";
        LABELS[GET_SYNC_DEVICEGROUP_DEL_HIS] = "GetSyncDeviceGroupDelHis";
        LABELS[GET_SYNC_DEVICE_LIST] = "GetSyncDeviceList";
        LABELS[GET_SYNC_DEVICE_DEL_HIS] = "GetSyncDeviceDelHis";
        LABELS[GET_SYNC_DEVICE_FUEL] = "GetSyncDeviceFuel";
        LABELS[GET_SYNC_DEVICESENSOR_LIST] = "GetSyncDeviceSensorList";
        LABELS[GET_SYNC_DEVICECOMMAND_LIST] = "GetSyncDeviceCommandList";
        LABELS[GET_SYNC_DEVICECOMMANDPROCESSING_LIST] = "GetSyncDeviceCommandProcessingList";

        LABELS[GET_SYNC_LOCATION_LIST] = "GetSyncLocationList";

        LABELS[GET_SYNC_CATALOG_SENSORGROUP_LIST] = "GetSyncCatalogSensorGroupList";
        LABELS[GET_SYNC_CATALOG_SENSORGROUP_DEL_HIS] = "GetSyncCatalogSensorGroupDelHis";
        LABELS[GET_SYNC_CATALOG_SENSOR_LIST] = "GetSyncCatalogSensorList";

        LABELS[GET_SYNC_CATALOG_VEHICLEGROUP_LIST] = "GetSyncCatalogVehicleGroupList";
        LABELS[GET_SYNC_CATALOG_VEHICLEGROUP_DEL_HIS] = "GetSyncCatalogVehicleGroupDelHis";
        LABELS[GET_SYNC_CATALOG_VEHICLE_LIST] = "GetSyncCatalogVehicleList";
        LABELS[GET_SYNC_CATALOG_VEHICLE_DEL_HIS] = "GetSyncCatalogVehicleDelHis";
        LABELS[GET_SYNC_CATALOG_COMPANY_LIST] = "GetSyncCatalogCompanyList";
        LABELS[GET_SYNC_CATALOG_COMPANY_DEL_HIS] = "GetSyncCatalogCompanyDelHis";
        LABELS[GET_SYNC_CATALOG_COMPANYDEPARTMENT_LIST] = "GetSyncCatalogCompanyDepartmentList";
        LABELS[GET_SYNC_CATALOG_COMPANYDEPARTMENT_DEL_HIS] = "GetSyncCatalogCompanyDepartmentDelHis";
        LABELS[GET_SYNC_CATALOG_DRIVER_LIST] = "GetSyncCatalogDriverList";
        LABELS[GET_SYNC_CATALOG_DRIVER_DEL_HIS] = "GetSyncCatalogDriverDelHis";
        LABELS[GET_SYNC_CATALOG_OBJECT_LIST] = "GetSyncCatalogObjectList";
        LABELS[GET_SYNC_CATALOG_OBJECT_DEL_HIS] = "GetSyncCatalogObjectDelHis";
        LABELS[GET_SYNC_CATALOG_FUEL_TYPE_LIST] = "GetSyncCatalogFuelTypeList";
        LABELS[GET_SYNC_CATALOG_FUEL_TYPE_DEL_HIS] = "GetSyncCatalogFuelTypeDelHis";
        LABELS[GET_SYNC_CATALOG_FUEL_STATION_LIST] = "GetSyncCatalogFuelStationList";
        LABELS[GET_SYNC_CATALOG_FUEL_STATION_DEL_HIS] = "GetSyncCatalogFuelStationDelHis";
        LABELS[GET_SYNC_CATALOG_FUEL_TERMINAL_LIST] = "GetSyncCatalogFuelTerminalList";
        LABELS[GET_SYNC_CATALOG_FUEL_TERMINAL_DEL_HIS] = "GetSyncCatalogFuelTerminalDelHis";

        // Crop sync labels come before the equipment-group labels here but are declared later
        // above. Only the values 388 and 389 matter.
        LABELS[GET_SYNC_AGRO_CROP_LIST] = "GetSyncAgroCropList";
        LABELS[GET_SYNC_AGRO_CROP_DEL_HIS] = "GetSyncAgroCropDelHis";

        LABELS[GET_SYNC_AGRO_EQUIPMENTGROUP_LIST] = "GetSyncAgroEquipmentGroupList";
        LABELS[GET_SYNC_AGRO_EQUIPMENTGROUP_DEL_HIS] = "GetSyncAgroEquipmentGroupDelHis";
        LABELS[GET_SYNC_AGRO_EQUIPMENT_LIST] = "GetSyncAgroEquipmentList";
        LABELS[GET_SYNC_AGRO_EQUIPMENT_DEL_HIS] = "GetSyncAgroEquipmentDelHis";
        LABELS[GET_SYNC_AGRO_WORKGROUP_LIST] = "GetSyncAgroWorkGroupList";
        LABELS[GET_SYNC_AGRO_WORKGROUP_DEL_HIS] = "GetSyncAgroWorkGroupDelHis";
        LABELS[GET_SYNC_AGRO_WORKTYPE_LIST] = "GetSyncAgroWorkTypeList";
        LABELS[GET_SYNC_AGRO_WORKTYPE_DEL_HIS] = "GetSyncAgroWorkTypeDelHis";
        LABELS[GET_SYNC_AGRO_WORK_LIST] = "GetSyncAgroWorkList";
        LABELS[GET_SYNC_AGRO_WORK_DEL_HIS] = "GetSyncAgroWorkDelHis";
        LABELS[GET_SYNC_AGRO_ORDER_LIST] = "GetSyncAgroOrderList";
        LABELS[GET_SYNC_AGRO_ORDER_DEL_HIS] = "GetSyncAgroOrderDelHis";
        LABELS[GET_SYNC_AGRO_ORDER_WORK_LIST] = "GetSyncAgroOrderWorkList";
        LABELS[GET_SYNC_AGRO_ORDER_WORK_DEL_HIS] = "GetSyncAgroOrderWorkDelHis";
        LABELS[GET_SYNC_AGRO_ORDER_WORK_TRANS_LIST] = "GetSyncAgroOrderWorkTransList";
        LABELS[GET_SYNC_AGRO_ORDER_WORK_TRANS_DEL_HIS] = "GetSyncAgroOrderWorkTransDelHis";

        LABELS[GET_SYNC_ZONESPROFILE_LIST] = "GetSyncZonesProfileList";
        LABELS[GET_SYNC_ZONESPROFILE_DEL_HIS] = "GetSyncZonesProfileDelHis";
        LABELS[GET_SYNC_ZONE_LIST] = "GetSyncZoneList";
        LABELS[GET_SYNC_ZONE_DEL_HIS] = "GetSyncZoneDelHis";
        LABELS[GET_SYNC_ROUTE_LIST] = "GetSyncRouteList";
        LABELS[GET_SYNC_ROUTE_DEL_HIS] = "GetSyncRouteDelHis";
        LABELS[GET_SYNC_ROUTEZONE_LIST] = "GetSyncRouteZoneList";
        LABELS[GET_SYNC_ROUTEZONE_DEL_HIS] = "GetSyncRouteZoneDelHis";
        LABELS[GET_SYNC_ROUTELINE_LIST] = "GetSyncRouteLineList";
        LABELS[GET_SYNC_ROUTELINE_DEL_HIS] = "GetSyncRouteLineDelHis";
        LABELS[GET_SYNC_ROUTESCHEDULE_LIST] = "GetSyncRoutesScheduleList";
        LABELS[GET_SYNC_ROUTESCHEDULE_DEL_HIS] = "GetSyncRoutesScheduleDelHis";
        LABELS[GET_SYNC_ROUTESCHEDULEFLIGHT_LIST] = "GetSyncRouteScheduleFlightList";
        LABELS[GET_SYNC_ROUTESCHEDULEFLIGHT_DEL_HIS] = "GetSyncRouteScheduleFlightDelHis";
        LABELS[GET_SYNC_ROUTESCHEDULEZONE_LINK_LIST] = "GetSyncRouteScheduleZoneLinkList";
        LABELS[GET_SYNC_ROUTESCHEDULEZONE_LINK_DEL_HIS] = "GetSyncRouteScheduleZoneLinkDelHis";
        LABELS[GET_SYNC_ROUTESCHEDULEDEVICE_LINK_LIST] = "GetSyncRouteScheduleDeviceLinkList";
        LABELS[GET_SYNC_ROUTESCHEDULEDEVICE_LINK_DEL_HIS] = "GetSyncRouteScheduleDeviceLinkDelHis";
        LABELS[GET_SYNC_ROUTESCHEDULEZONE_LIST] = "GetSyncRoutesSchedulesZoneList";
        LABELS[GET_SYNC_ROUTESCHEDULEZONE_DEL_HIS] = "GetSyncRoutesSchedulesZoneDelHis";
        LABELS[GET_SYNC_ZONESPROFILEDEVICE_LINK_LIST] = "GetSyncZonesProfileDeviceLinkList";
        LABELS[GET_SYNC_ZONESPROFILEDEVICE_LINK_DEL_HIS] = "GetSyncZonesProfileDeviceLinkDelHis";
        LABELS[GET_SYNC_ZONEDEVICE_LINK_LIST] = "GetSyncZoneDeviceLinkList";
        LABELS[GET_SYNC_ZONEDEVICE_LINK_DEL_HIS] = "GetSyncZoneDeviceLinkDelHis";

        // Sync report labels follow the name suffix as well: LABELS[22] becomes "GetSyncReport05"
        // and LABELS[349] becomes "GetSyncReport01".
        LABELS[GET_SYNC_REPORT_01] = "GetSyncReport01";
        LABELS[GET_SYNC_REPORT_02] = "GetSyncReport02";
        LABELS[GET_SYNC_REPORT_03] = "GetSyncReport03";
        LABELS[GET_SYNC_REPORT_04] = "GetSyncReport04";
        LABELS[GET_SYNC_REPORT_05] = "GetSyncReport05";
        LABELS[GET_SYNC_REPORT_17] = "GetSyncReport17";
        LABELS[GET_SYNC_REPORT_18] = "GetSyncReport18";
        LABELS[GET_SYNC_REPORT_19] = "GetSyncReport19";
        LABELS[GET_SYNC_REPORT_22] = "GetSyncReport22";
        LABELS[GET_SYNC_REPORT_27] = "GetSyncReport27";
        LABELS[GET_SYNC_REPORT_30] = "GetSyncReport30";
        LABELS[GET_SYNC_REPORT_AGRO_GEOM_WORK] = "GetSyncReportAgroGeomWork";
        LABELS[GET_SYNC_REPORT_FUEL] = "GetSyncReportFuel";

        LABELS[GET_SYNC_UNCONFIRM_EVENT_LIST] = "GetSyncUnconfirmEventList";
        LABELS[SET_SYNC_CONFIRM_EVENT_DEVICESENSOR] = "SetSyncConfirmEventDeviceSensor";
        LABELS[SET_SYNC_CONFIRM_EVENT_ZONE] = "SetSyncConfirmEventZone";
        LABELS[SET_SYNC_CONFIRM_EVENT_ROUTE] = "SetSyncConfirmEventRoute";
        LABELS[SET_SYNC_CONFIRM_EVENT_ROUTEZONE] = "SetSyncConfirmEventRouteZone";

        LABELS[SET_SYNC_DATA] = "SetSyncData";
        LABELS[DEL_SYNC_DATA] = "DelSyncData";
        // PING fills slot 255, the last assignment. After this block the table holds every label
        // written above and null everywhere else.
        LABELS[PING] = "Ping";
    }

    /**
     * Takes an int, so callers can pass any of the short constants unchanged, because Java widens
     * them. The result is the label for a valid, labelled code, or the decimal text of the input
     * otherwise. This method never returns null.
     */
    public static String getLabelForCommandType(int commandType) {
        // The range check keeps arbitrary input, such as a code read from outside, from throwing
        // ArrayIndexOutOfBoundsException. With 465 slots, 0 to 464 pass and -1 or 465 do not.
        if (commandType >= 0 && commandType < LABELS.length) {
            // The null test has to come before isEmpty, because unassigned slots are null and
            // calling isEmpty on them would throw NullPointerException. The isEmpty test also
            // sends a slot set to "" through the array to the numeric fallback.
            if (LABELS[commandType] != null && !LABELS[commandType].isEmpty()) {
                return LABELS[commandType];
            } else {
                // A code inside the range whose slot has no label gets its number as text. For
                // example 323, which no constant here uses, returns "323", and 255 returns "Ping"
                // through the branch above.
                return String.valueOf(commandType);
            }
        } else {
            // Out-of-range input produces the same kind of text as an unlabelled slot, for example
            // -5 gives "-5" and 465 gives "465". A caller cannot tell from the result which case
            // occurred.
            return String.valueOf(commandType);
        }
    }
}
