package gts.broker.bx;

import gts.broker.BAccessSetting;
import gts.broker.BJSONMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <p>Описатель Табло/бегущая строка.</p>
 */
public class BBXController extends BAccessSetting {

  private static final long serialVersionUID = 0L;

  /** ID контроллера Табло/бегущая строка. */
  public int id;
  /** Название тип контроллера. */
  public String name;
  /** ID типа контроллера Табло/бегущая строка. */
  public int type;
  /** IP-адрес контроллера Табло/бегущая строка. */
  public String ip;
  /** Порт контроллера Табло/бегущая строка. */
  public int port;
  /** Экран включен/выключен. */
  public boolean screenEnable;
  /** Ширина Табло/бегущая строка. */
  public int screenWidth;
  /** Высота Табло/бегущая строка. */
  public int screenHeight;
  /** Яркость экрана. */
  public int screenLevelLight;
  /** Яркость экрана - способ управления. */
  public int screenLevelLightTime;
  /** Начало периода управления яркостью экрана 0. */
  public int screenLevelLightTime0;
  /** Начало периода управления яркостью экрана 1. */
  public int screenLevelLightTime1;
  /** Яркость экрана - уровень освещенности ранее. */
  public int screenLevelLightLast;
  /** Отключение питания начало 0 (мин). */
  public int screenOffTime0;
  /** Отключение питания начало 1 (мин). */
  public int screenOffTime1;
  /** Разрешить принимать файлы. */
  public boolean allowSendFiles;
  /** Информация по диску EMMC. */
  public BBXYQDiskInfo yqEMMCInfo;
  /** Информация по диску SD Card. */
  public BBXYQDiskInfo yqSDInfo;
  /** Уровень громкости для Disk'а. */
  public int yqVideoVolumeLast;
  /** Тип последовательности списков XML 1 - по Id, 2 - по SerialId, 3 - по MODULO для (SerialId-1) */
  public byte typeOrderLists;
  /** Информация о к отображении на информационном табло. Если указан то необходимо очистить экран и отобразить данную информацию. Данный текст будет имет приоритет. */
  public String info;

  /** Email для оповещения. */
  public String emails;
  /** Телефоны для оповещения. */
  public String phones;

  /** Панель 1. */
  public BBXPanel panel1;
  /** Показывать панель 1. */
  public boolean panel1Show;
  /** Отображать панель 1 даже если нет данных. */
  public boolean panel1ShowWithoutData;
  /** Время показа панели 1. */
  public int panel1ShowTimeout;

  /** Панель 2. */
  public BBXPanel panel2;
  /** Показывать панель 2. */
  public boolean panel2Show;
  /** Отображать панель 2 даже если нет данных. */
  public boolean panel2ShowWithoutData;
  /** Время показа панели 2. */
  public int panel2ShowTimeout;

  /** Панель 3. */
  public BBXPanel panel3;
  /** Показывать панель 3. */
  public boolean panel3Show;
  /** Отображать панель 3 даже если нет данных. */
  public boolean panel3ShowWithoutData;
  /** Время показа панели 3. */
  public int panel3ShowTimeout;

  /** Панель 4. */
  public BBXPanel panel4;
  /** Показывать панель 4. */
  public boolean panel4Show;
  /** Отображать панель 4 даже если нет данных. */
  public boolean panel4ShowWithoutData;
  /** Время показа панели 4. */
  public int panel4ShowTimeout;

  /** Панель Background. */
  public BBXPanelBack panelBack;

  /** Список маршрутов/зон для Табло/бегущей строки. */
  public List<BBXRouteZone> bxRoutesZones;

  /** Время последнего изменения данных отображаемых на табло (сами данные могут и не изменится). */
  public int lastChangeTime;
  /** Время последней отправки на контроллер Табло/бегущей строки. */
  public int lastSendTime;
  /** Данные направленные на табло/бегущую строку в виде JSON строки. */
  public byte[] lastSendData;
  /** Код ошибки последнего обмена: 0 - нет обмена, 1 - успешно, 2 - ошибка соедиения, 5 - ошибка ввода/вывода */
  public int lastSendError;

  /**
   * <p>Описатель Табло/бегущая строка.</p>
   */
  public BBXController() {
    // All fields keep Java defaults: the panels, disk info, route zone list and lastSendData are
    // null, and numbers and flags are 0 or false. In that state getShowTimeout returns 0, and
    // clone handles each of these nulls.
    super();
  }

  /**
   * <p>Описатель Табло/бегущая строка.</p>
   * 
   * @param id ID контроллера Табло/бегущая строка.
   * @param name Название тип контроллера.
   * @param type ID типа контроллера Табло/бегущая строка.
   * @param ip IP-адрес контроллера Табло/бегущая строка.
   * @param port Порт контроллера Табло/бегущая строка.
   * @param screenEnable Экран включен/выключен.
   * @param screenWidth Ширина Табло/бегущая строка.
   * @param screenHeight Высота Табло/бегущая строка.
   * @param screenLevelLight Яркость экрана.
   * @param screenLevelLightTime Яркость экрана - способо управления.
   * @param screenLevelLightTime0 Начало периода управления яркостью экрана 0.
   * @param screenLevelLightTime1 Начало периода управления яркостью экрана 1.
   * @param screenLevelLightLast Яркость экрана - уровень освещенности ранее.
   * @param screenOffTime0 Отключение питания начало 0 (мин).
   * @param screenOffTime1 Отключение питания начало 1 (мин).
   * @param allowSendFiles Разрешить принимать файлы.
   * @param yqEMMCInfo Информация по диску EMMC.
   * @param yqSDInfo Информация по диску SD Card.
   * @param yqVideoVolumeLast Уровень громкости для Disk'а.
   * @param typeOrderLists Тип последовательности списков XML 1 - по Id, 2 - по SerialId, 3 - по MODULO для (SerialId-1)
   * @param info Информация о к отображении на информационном табло. Если указан то необходимо очистить экран и отобразить данную информацию. Данный текст будет имет приоритет.
   * @param emails Email для оповещения.
   * @param phones Телефоны для оповещения.
   * @param panel1 Панель 1.
   * @param panel1Show Показывать панель 1.
   * @param panel1ShowWithoutData Отображать панель 1 даже если нет данных.
   * @param panel1ShowTimeout Время показа панели 1.
   * @param panel2 Панель 2.
   * @param panel2Show Показывать панель 2.
   * @param panel2ShowWithoutData Отображать панель 2 даже если нет данных.
   * @param panel2ShowTimeout Время показа панели 2.
   * @param panel3 Панель 3.
   * @param panel3Show Показывать панель 3.
   * @param panel3ShowWithoutData Отображать панель 3 даже если нет данных.
   * @param panel3ShowTimeout Время показа панели 3.
   * @param panel4 Панель 4.
   * @param panel4Show Показывать панель 4.
   * @param panel4ShowWithoutData Отображать панель 4 даже если нет данных.
   * @param panel4ShowTimeout Время показа панели 4.
   * @param panelBack Панель Background.
   * @param bxRoutesZones Список маршрутов/зон для Табло/бегущей строки.
   */
  public BBXController(int id, String name, int type, String ip, int port, boolean screenEnable, int screenWidth, int screenHeight, int screenLevelLight, int screenLevelLightTime, int screenLevelLightTime0, int screenLevelLightTime1, int screenLevelLightLast, int screenOffTime0, int screenOffTime1, boolean allowSendFiles, BBXYQDiskInfo yqEMMCInfo, BBXYQDiskInfo yqSDInfo, int yqVideoVolumeLast, byte typeOrderLists, String info, String emails, String phones, BBXPanel panel1, boolean panel1Show, boolean panel1ShowWithoutData, int panel1ShowTimeout, BBXPanel panel2, boolean panel2Show, boolean panel2ShowWithoutData, int panel2ShowTimeout, BBXPanel panel3, boolean panel3Show, boolean panel3ShowWithoutData, int panel3ShowTimeout, BBXPanel panel4, boolean panel4Show, boolean panel4ShowWithoutData, int panel4ShowTimeout, BBXPanelBack panelBack, List<BBXRouteZone> bxRoutesZones) {
    // Every argument is stored by reference, so the caller's panels, disk info and route zone list
    // are shared with this object, not copied. lastChangeTime, lastSendTime and lastSendError stay
    // 0, lastSendData stays null, and accessSetting is left as the superclass constructor sets it.
    this.id = id;
    this.name = name;
    this.type = type;
    this.ip = ip;
    this.port = port;
    this.screenEnable = screenEnable;
    this.screenWidth = screenWidth;
    this.screenHeight = screenHeight;
    this.screenLevelLight = screenLevelLight;
    this.screenLevelLightTime = screenLevelLightTime;
    this.screenLevelLightTime0 = screenLevelLightTime0;
    this.screenLevelLightTime1 = screenLevelLightTime1;
    this.screenLevelLightLast = screenLevelLightLast;
    this.screenOffTime0 = screenOffTime0;
    this.screenOffTime1 = screenOffTime1;
    this.allowSendFiles = allowSendFiles;
    this.yqEMMCInfo = yqEMMCInfo;
    this.yqSDInfo = yqSDInfo;
    this.yqVideoVolumeLast = yqVideoVolumeLast;
    this.typeOrderLists = typeOrderLists;
    this.info = info;
    this.emails = emails;
    this.phones = phones;
    this.panel1 = panel1;
    this.panel1Show = panel1Show;
    this.panel1ShowWithoutData = panel1ShowWithoutData;
    this.panel1ShowTimeout = panel1ShowTimeout;
    this.panel2 = panel2;
    this.panel2Show = panel2Show;
    this.panel2ShowWithoutData = panel2ShowWithoutData;
    this.panel2ShowTimeout = panel2ShowTimeout;
    this.panel3 = panel3;
    this.panel3Show = panel3Show;
    this.panel3ShowWithoutData = panel3ShowWithoutData;
    this.panel3ShowTimeout = panel3ShowTimeout;
    this.panel4 = panel4;
    this.panel4Show = panel4Show;
    this.panel4ShowWithoutData = panel4ShowWithoutData;
    this.panel4ShowTimeout = panel4ShowTimeout;
    this.panelBack = panelBack;
    this.bxRoutesZones = bxRoutesZones;
  }

  /**
   * <p>Описатель Табло/бегущая строка.</p>
   * 
   * @param id ID контроллера Табло/бегущая строка.
   * @param name Название тип контроллера.
   * @param type ID типа контроллера Табло/бегущая строка.
   * @param ip IP-адрес контроллера Табло/бегущая строка.
   * @param port Порт контроллера Табло/бегущая строка.
   * @param screenEnable Экран включен/выключен.
   * @param screenWidth Ширина Табло/бегущая строка.
   * @param screenHeight Высота Табло/бегущая строка.
   * @param screenLevelLight Яркость экрана.
   * @param screenLevelLightTime Яркость экрана - способо управления.
   * @param screenLevelLightTime0 Начало периода управления яркостью экрана 0.
   * @param screenLevelLightTime1 Начало периода управления яркостью экрана 1.
   * @param screenLevelLightLast Яркость экрана - уровень освещенности ранее.
   * @param screenOffTime0 Отключение питания начало 0 (мин).
   * @param screenOffTime1 Отключение питания начало 1 (мин).
   * @param allowSendFiles Разрешить принимать файлы.
   * @param yqEMMCInfo Информация по диску EMMC.
   * @param yqSDInfo Информация по диску SD Card.
   * @param yqVideoVolumeLast Уровень громкости для Disk'а.
   * @param typeOrderLists Тип последовательности списков XML 1 - по Id, 2 - по SerialId, 3 - по MODULO для (SerialId-1)
   * @param info Информация о к отображении на информационном табло. Если указан то необходимо очистить экран и отобразить данную информацию. Данный текст будет имет приоритет.
   * @param emails Email для оповещения.
   * @param phones Телефоны для оповещения.
   * @param panel1 Панель 1.
   * @param panel1Show Показывать панель 1.
   * @param panel1ShowWithoutData Отображать панель 1 даже если нет данных.
   * @param panel1ShowTimeout Время показа панели 1.
   * @param panel2 Панель 2.
   * @param panel2Show Показывать панель 2.
   * @param panel2ShowWithoutData Отображать панель 2 даже если нет данных.
   * @param panel2ShowTimeout Время показа панели 2.
   * @param panel3 Панель 3.
   * @param panel3Show Показывать панель 3.
   * @param panel3ShowWithoutData Отображать панель 3 даже если нет данных.
   * @param panel3ShowTimeout Время показа панели 3.
   * @param panel4 Панель 4.
   * @param panel4Show Показывать панель 4.
   * @param panel4ShowWithoutData Отображать панель 4 даже если нет данных.
   * @param panel4ShowTimeout Время показа панели 4.
   * @param panelBack Панель Background.
   * @param bxRoutesZones Список маршрутов/зон для Табло/бегущей строки.
   * @param lastChangeTime Время последнего изменения данных отображаемых на табло (сами данные могут и не изменится).
   * @param lastSendTime Время последней отправки на контроллер Табло/бегущей строки.
   * @param lastSendData Данные направленные на табло/бегущую строку в виде JSON строки.
   * @param lastSendError Код ошибки последнего обмена: 0 - нет обмена, 1 - успешно, 2 - ошибка соедиения, 5 - ошибка ввода/вывода.
   * @param accessSetting Параметры доступа пользователей для данного устройства или null.
   */
  public BBXController(int id, String name, int type, String ip, int port, boolean screenEnable, int screenWidth, int screenHeight, int screenLevelLight, int screenLevelLightTime, int screenLevelLightTime0, int screenLevelLightTime1, int screenLevelLightLast, int screenOffTime0, int screenOffTime1, boolean allowSendFiles, BBXYQDiskInfo yqEMMCInfo, BBXYQDiskInfo yqSDInfo, int yqVideoVolumeLast, byte typeOrderLists, String info, String emails, String phones, BBXPanel panel1, boolean panel1Show, boolean panel1ShowWithoutData, int panel1ShowTimeout, BBXPanel panel2, boolean panel2Show, boolean panel2ShowWithoutData, int panel2ShowTimeout, BBXPanel panel3, boolean panel3Show, boolean panel3ShowWithoutData, int panel3ShowTimeout, BBXPanel panel4, boolean panel4Show, boolean panel4ShowWithoutData, int panel4ShowTimeout, BBXPanelBack panelBack, List<BBXRouteZone> bxRoutesZones, int lastChangeTime, int lastSendTime, byte[] lastSendData, int lastSendError, BJSONMap accessSetting) {
    // This is the full constructor and also covers the exchange bookkeeping and the accessSetting
    // field inherited from BAccessSetting; clone goes through it. Like the shorter constructor it
    // keeps the passed references as they are.
    this.id = id;
    this.name = name;
    this.type = type;
    this.ip = ip;
    this.port = port;
    this.screenEnable = screenEnable;
    this.screenWidth = screenWidth;
    this.screenHeight = screenHeight;
    this.screenLevelLight = screenLevelLight;
    this.screenLevelLightTime = screenLevelLightTime;
    this.screenLevelLightTime0 = screenLevelLightTime0;
    this.screenLevelLightTime1 = screenLevelLightTime1;
    this.screenLevelLightLast = screenLevelLightLast;
    this.screenOffTime0 = screenOffTime0;
    this.screenOffTime1 = screenOffTime1;
    this.allowSendFiles = allowSendFiles;
    this.yqEMMCInfo = yqEMMCInfo;
    this.yqSDInfo = yqSDInfo;
    this.yqVideoVolumeLast = yqVideoVolumeLast;
    this.typeOrderLists = typeOrderLists;
    this.info = info;
    this.emails = emails;
    this.phones = phones;
    this.panel1 = panel1;
    this.panel1Show = panel1Show;
    this.panel1ShowWithoutData = panel1ShowWithoutData;
    this.panel1ShowTimeout = panel1ShowTimeout;
    this.panel2 = panel2;
    this.panel2Show = panel2Show;
    this.panel2ShowWithoutData = panel2ShowWithoutData;
    this.panel2ShowTimeout = panel2ShowTimeout;
    this.panel3 = panel3;
    this.panel3Show = panel3Show;
    this.panel3ShowWithoutData = panel3ShowWithoutData;
    this.panel3ShowTimeout = panel3ShowTimeout;
    this.panel4 = panel4;
    this.panel4Show = panel4Show;
    this.panel4ShowWithoutData = panel4ShowWithoutData;
    this.panel4ShowTimeout = panel4ShowTimeout;
    this.panelBack = panelBack;
    this.bxRoutesZones = bxRoutesZones;
    this.lastChangeTime = lastChangeTime;
    this.lastSendTime = lastSendTime;
    this.lastSendData = lastSendData;
    this.lastSendError = lastSendError;
    this.accessSetting = accessSetting;
  }

  /**
   * <p>Получить время подготовки полного оборота данных (время просмотра всех панелей).</p>
   * 
   * @return int Получить время подготовки полного оборота данных (время просмотра всех панелей).
   */
  public int getShowTimeout() {
    // Only panels that are non-null and have their show flag set are summed; a null or hidden
    // panel adds 0. panelBack and the ShowWithoutData flags play no part. Example: panel1 shown
    // for 10, panel2 hidden with 20, panel3 null and panel4 shown for 5 give 15. With no panel
    // shown the result is 0.
    return (panel1 != null && panel1Show ? panel1ShowTimeout : 0) + (panel2 != null && panel2Show ? panel2ShowTimeout : 0) + (panel3 != null && panel3Show ? panel3ShowTimeout : 0) + (panel4 != null && panel4Show ? panel4ShowTimeout : 0);
  }

  /**
   * This is a deep copy. Both disk infos, the four panels, the back panel and every route zone get
   * their own clones, and lastSendData gets a new array of the same length. Strings are shared
   * because they are immutable. accessSetting is passed on as the same map instance, so a change
   * made to it through the copy also shows in the original.
   */
  @Override
  public BBXController clone() {
    // A null route zone list stays null in the copy. A non-null list is rebuilt as an ArrayList
    // whatever its original type, and a null element in it throws NullPointerException on clone().
    List<BBXRouteZone> _bxRoutesZones = null;
    if (this.bxRoutesZones != null) {
      _bxRoutesZones = new ArrayList<>();
      for (BBXRouteZone bAutoModeItem : this.bxRoutesZones)
        _bxRoutesZones.add(bAutoModeItem.clone());
    }
    // The arguments must follow the parameter order of the full constructor exactly. Many
    // neighbouring parameters share a type (int or boolean), so a swapped pair still compiles and
    // quietly mixes up fields such as screenOffTime0 and screenOffTime1 or panel2Show and
    // panel2ShowWithoutData.
    BBXController object = new BBXController(this.id, this.name, this.type, this.ip, this.port, this.screenEnable, this.screenWidth, this.screenHeight, this.screenLevelLight, this.screenLevelLightTime, this.screenLevelLightTime0, this.screenLevelLightTime1, this.screenLevelLightLast, this.screenOffTime0, this.screenOffTime1, this.allowSendFiles, this.yqEMMCInfo != null ? this.yqEMMCInfo.clone() : null, this.yqSDInfo != null ? this.yqSDInfo.clone() : null, this.yqVideoVolumeLast, this.typeOrderLists, this.info, this.emails, this.phones, this.panel1 != null ? this.panel1.clone() : null, this.panel1Show, this.panel1ShowWithoutData, this.panel1ShowTimeout, this.panel2 != null ? this.panel2.clone() : null, this.panel2Show, this.panel2ShowWithoutData, this.panel2ShowTimeout, this.panel3 != null ? this.panel3.clone() : null, this.panel3Show, this.panel3ShowWithoutData, this.panel3ShowTimeout, this.panel4 != null ? this.panel4.clone() : null, this.panel4Show, this.panel4ShowWithoutData, this.panel4ShowTimeout, this.panelBack != null ? this.panelBack.clone() : null, _bxRoutesZones, this.lastChangeTime, this.lastSendTime, this.lastSendData != null ? Arrays.copyOf(this.lastSendData, this.lastSendData.length) : null, this.lastSendError, this.accessSetting);
    return object;
  }
}
