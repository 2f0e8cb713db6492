/*
 * Holds the application's shared UI state in static fields: main frame, settings, language, report
 * options, fonts, images, map icon set, and number and date formats. Initialize loads resources,
 * creates settings if none exist, reads the language and report options from them, then builds the
 * formats. InitializeLocale turns LanguageId into a default locale and hands settings and a format
 * helper to GComponent. The window helpers clamp a frame to the usable screen area (screen bounds
 * minus insets) and use mainFrame when passed null. The font helpers derive sized faces from the
 * loaded ones and cache them.
 */
package gts.common;

import app.Resources;
import gts.client.swing.GComponent;
import gts.client.swing.GThread;
import gts.common.map.MapIcon;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.geom.Point2D;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Logger;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;

public class UIManager
{
  static final Logger logger=Logger.getLogger("UIManager");

  public static final int ModeNone  =0;
  public static final int ModeFirst =1;
  public static final int ModeSecond=2;
  /**
   * Lists the three mode constants in ascending order.
   */
  public static final int[] modes={ModeNone,ModeFirst,ModeSecond};

  public static final String SELECT_DEVICE_HISTORY_PROPERTY="PROP_SELECT_DEVICE_HISTORY";

  /**
   * The source of the events is the boxed Integer 0 rather than an object, since the class has
   * only static state.
   */
  public final static PropertyChangeSupport propertyChangeSupport=new PropertyChangeSupport(0);

  public static final String FORCE_CHECK_DEVICES_VISIBLE_PROPERTY="PROP_FORCE_CHECK_DEVICES_VISIBLE";

  // Главное окно
  public static JFrame mainFrame;

  // Объект-синглетон, содержащий настройки для отображения
  public static UIProperties settings;

  // Каталог для экспорта или импорта файла
  static File importExportDirectory;

  public static final int DefaultLimit=10;

  static Rectangle cachedBounds;

  // Вспомогательный поток
  public static GThread thread;

  // Строки для загружаемой локализации
  private static ResourceStrings[] stringsByLanguage;

  // Шрифты
  static Map fonts;

  // Изображения
  static Map<String,Image> images;

  // Семейство шрифта по умолчанию
  private static String defaultFontFamily;

  /**
   * Base faces loaded by InitializeResources; getFont derives every sized variant from these six
   * and falls back to a plain Font when one is null.
   */
  private static Font sansRegular;
  private static Font sansBold;
  private static Font sansItalic;
  private static Font sansBoldItalic;
  private static Font monoRegular;
  private static Font monoBold;

  // Кэш шрифтов (по размеру/стилю)
  private static Map fontCache;

  // Идентификатор языка интерфейса
  public static int LanguageId;

  // Параметры отчетов
  private static int reportFormatTime;
  private static int reportFormatCoord;
  private static int report17AccuracyNumber;
  private static int zoneAccuracyRadiusPerimeterArea;

  // Формат для настроек/отображения
  public static DecimalFormat preciseDecimalFormat;
  public static DecimalFormat twoDecimalFormat;

  /**
   * The array index equals the number of fraction digits, from 0 to 3; e.g. decimalFormats[2]
   * formats 1.5 as "1.50".
   */
  public static DecimalFormat[] decimalFormats;
  public static DecimalFormat plainTwoDecimalFormat;
  public static DecimalFormat integerFormat;

  // Форматирование даты/времени
  public static SimpleDateFormat dateTimeFormat;
  public static SimpleDateFormat isoDateTimeFormat;
  public static SimpleDateFormat dateFormat;
  public static SimpleDateFormat timeFormat;
  public static DateRangeFormatter dateTimeFormatPair;

  // Дополнительные форматы
  public static SimpleDateFormat dateHourFormat;
  public static SimpleDateFormat dateHourMinuteFormat;
  public static SimpleDateFormat fullDateTimeFormat;

  public static SimpleDateFormat hourOnlyFormat;
  public static SimpleDateFormat hourMinuteFormat;
  public static SimpleDateFormat hourMinuteSecondFormat;

  // Список наборов иконок
  public static List mapIconSets;

  // Вспомогательные настройки интерфейса
  private static Integer mainFontSize;
  /**
   * Stays null until getFontDelta reads it from settings; after that the cached value is used, and
   * setting it to null makes the next call read settings again.
   */
  public static Integer mainFontSizeDelta;


  public synchronized static void Initialize()
  {
    // Resources load before the settings check, so every call to Initialize rebuilds the string
    // tables, caches and icon set.
    InitializeResources();

    // Settings are created and initialized only once; a later call keeps the existing object and
    // only rereads the values below from it.
    if (UIManager.settings == null)
    {
      UIManager.settings=new UIProperties();
      UIManager.settings.initialize();
    }

    // An absent key gives 1, which InitializeLocale maps to Ukrainian and which selects
    // stringsByLanguage[1].
    LanguageId=settings.getInteger("GUILangID",1);

    reportFormatTime=settings.getInteger("ReportFormatTime",0);
    reportFormatCoord=settings.getInteger("ReportFormatCoord",0);
    report17AccuracyNumber=settings.getInteger("Report17AccuracyNumber",0);
    zoneAccuracyRadiusPerimeterArea=settings.getInteger("ZoneAccuracyRadiusPerimeterArea",0);

    InitializeFormats();
  }

  /**
   * Настройка локализации.
   */
  public synchronized static void InitializeLocale()
  {
    Locale locale=null;
    // 1 gives uk, 2 gives en and 3 gives de; 0 and any other value fall through to ru.
    switch(LanguageId)
    {
      case 1:
        locale=Locale.forLanguageTag("uk");
        break;
      case 2:
        locale=Locale.forLanguageTag("en");
        break;
      case 3:
        locale=Locale.forLanguageTag("de");
        break;
      default:
        locale=Locale.forLanguageTag("ru");
        break;
    }

    // Changes the JVM-wide default locale, which every later locale-sensitive call without an
    // explicit locale uses.
    Locale.setDefault(locale);

    GComponent.InitializeResourceBundle(locale);
    GComponent.PropertiesHelper=settings;
    GComponent.FormatHelperDefault=new DefaultFormatHelper();

    RouteListRefreshTimer.Initialize();
  }

  public static void InitializeResources()
  {
    // The array order matches the LanguageId numbering in InitializeLocale: index 0 ru, 1 uk, 2
    // en, 3 de.
    UIManager.stringsByLanguage=new ResourceStrings[]{
      new ResourceStrings("ru"),
      new ResourceStrings("uk"),
      new ResourceStrings("en"),
      new ResourceStrings("de")
    };

    UIManager.fonts=new FontCache2();

    UIManager.images=new ImageCache();

    // A fresh font cache drops sizes derived from the previous base faces.
    fontCache=new HashMap();
    defaultFontFamily="Sans";

    // Each face is looked up in the font map by its resource path; the map returns Object, hence
    // the cast.
    sansRegular=new SansFont((Font) UIManager.fonts.get("fonts/LiberationSans.ttf"));
    sansBold=new SansFont((Font) UIManager.fonts.get("fonts/LiberationSans-Bold.ttf"));
    sansItalic=new SansFont((Font) UIManager.fonts.get("fonts/LiberationSans-Italic.ttf"));
    sansBoldItalic=new SansFont((Font) UIManager.fonts.get("fonts/LiberationSans-BoldItalic.ttf"));
    monoRegular=new MonoFont((Font) UIManager.fonts.get("fonts/LiberationMono.ttf"));
    monoBold=new MonoFont((Font) UIManager.fonts.get("fonts/LiberationMono-Bold.ttf"));

    mapIconSets=new ArrayList();
    Image image1=images.get("images/icons/flag_start.png");
    Image image2=images.get("images/icons/flag_finish.png");
    Image image3=images.get("images/icons/green_point.png");
    Image image4=images.get("images/icons/red_point.png");
    Image image5=images.get("images/icons/yellow_point.png");
    Image image6=images.get("images/icons/green_point_m_over.png");
    Image image7=images.get("images/icons/red_point_m_over.png");
    Image image8=images.get("images/icons/yellow_point_m_over.png");
    Image image9=images.get("images/icons/flag_stop.png");
    Image image10=images.get("images/icons/flag_event_stop.png");
    Image image11=images.get("images/icons/flag_event_move.png");
    Image image12=images.get("images/icons/flag_event_alert.png");
    Image image13=images.get("images/icons/flag_red.png");
    Image image14=images.get("images/icons/flag_green.png");
    Image image15=images.get("images/icons/flag_yellow.png");
    Image[] imagesM=new Image[36];
    // Names are i*10 padded to three digits: i=5 gives "0"+5+"0" = move_050.png, and i=12 gives
    // move_120.png. The 36 frames run from 000 to 350 in steps of 10.
    for (int i=0; i < 36; i++)
      imagesM[i]=images.get("images/icons/000/move_"+(((""+i).length() == 1) ? "0"+i+"0" : i+"0")+".png");
    Image image16=images.get("images/icons/000/stop.png");
    Image[] imagesA=new Image[36];
    for (int i=0; i < 36; i++)
      imagesA[i]=images.get("images/icons/000/alert_"+(((""+i).length() == 1) ? "0"+i+"0" : i+"0")+".png");
    Image image17=images.get("images/icons/000/alert.png");
    Image[] imagesD=new Image[36];
    for (int i=0; i < 36; i++)
      imagesD[i]=images.get("images/icons/000/disconnect_"+(((""+i).length() == 1) ? "0"+i+"0" : i+"0")+".png");
    Image image18=images.get("images/icons/000/orange.png");
    Image[] imagesO=new Image[36];
    for (int i=0; i < 36; i++)
      imagesO[i]=images.get("images/icons/000/orange_"+(((""+i).length() == 1) ? "0"+i+"0" : i+"0")+".png");
    // The flag icons below share this one anchor offset.
    Point2D.Double temp=new Point2D.Double(-2.5,-29.0);
    // The set's offset is minus half the size of the first move image, so that image is centered
    // on its point; e.g. a 24x24 image gives (-12,-12). imagesM[0] must therefore have loaded.
    gts.common.map.MarkerImages mapIconSet=new gts.common.map.MarkerImages(0,images.get("images/icons/000/move.png"),imagesM,image16,images.get("images/icons/000/alert.png"),imagesA,image17,
                                                                images.get("images/icons/000/move.png"),
                                                                imagesD,images.get("images/icons/000/disconnect.png"),imagesO,image18,new Point2D.Double(-(imagesM[0].getWidth(null)/2.0),-(imagesM[0].getHeight(null)/2.0)));
    mapIconSet.setStartFlag(new MapIcon(image1,temp));
    mapIconSet.setFinishFlag(new MapIcon(image2,temp));
    // Markers without an anchor offset use MapIcon's own default placement, unlike the flags,
    // which share the (-2.5, -29) offset.
    mapIconSet.setGreenPoint(new MapIcon(image3));
    mapIconSet.setRedPoint(new MapIcon(image4));
    mapIconSet.setYellowPoint(new MapIcon(image5));
    mapIconSet.setGreenPointHover(new MapIcon(image6));
    mapIconSet.setRedPointHover(new MapIcon(image7));
    mapIconSet.setYellowPointHover(new MapIcon(image8));
    mapIconSet.setStopFlag(new MapIcon(image9,temp));
    mapIconSet.setEventStopFlag(new MapIcon(image10,temp));
    mapIconSet.setEventMoveFlag(new MapIcon(image11,temp));
    mapIconSet.setEventAlertFlag(new MapIcon(image12,temp));

    mapIconSet.setRedFlag(new MapIcon(image13,temp));
    mapIconSet.setGreenFlag(new MapIcon(image14,temp));
    mapIconSet.setYellowFlag(new MapIcon(image15,temp));

    // Each call leaves exactly this one set in the list.
    mapIconSets.add(mapIconSet);
  }

  public static void InitializeFormats()
  {
    // The separators are fixed to '.' and space whatever the default locale is. Grouping is also
    // switched off on most formats below.
    DecimalFormatSymbols symbols=new DecimalFormatSymbols();
    symbols.setDecimalSeparator('.');
    symbols.setGroupingSeparator(' ');

    // Shows at least one and at most six fraction digits: 2 gives "2.0" and 3.14159265 gives
    // "3.141593". The "-#" negative part only supplies the minus prefix.
    UIManager.preciseDecimalFormat=new DecimalFormat("########0.0#####;-#",symbols);
    UIManager.preciseDecimalFormat.setGroupingUsed(false);
    UIManager.twoDecimalFormat=new DecimalFormat("########0.00;-#",symbols);
    UIManager.twoDecimalFormat.setGroupingUsed(false);

    // Each pattern forces exactly 0, 1, 2 or 3 fraction digits.
    UIManager.decimalFormats=new DecimalFormat[]{new DecimalFormat("########0;-#",symbols),new DecimalFormat("########0.0;-#",symbols),new DecimalFormat("########0.00;-#",symbols),new DecimalFormat("########0.000;-#",symbols)};
    UIManager.decimalFormats[0].setGroupingUsed(false);
    UIManager.decimalFormats[1].setGroupingUsed(false);
    UIManager.decimalFormats[2].setGroupingUsed(false);
    UIManager.decimalFormats[3].setGroupingUsed(false);

    // Has no negative subpattern, so negatives use DecimalFormat's default minus prefix.
    UIManager.plainTwoDecimalFormat=new DecimalFormat("########0.00",symbols);
    UIManager.plainTwoDecimalFormat.setGroupingUsed(false);

    UIManager.integerFormat=new DecimalFormat("##0;-#",symbols);

    UIManager.dateTimeFormat=new TimestampFormat("yyyy-MM-dd HH:mm:ss");
    UIManager.isoDateTimeFormat=new TimestampFormat("yyyy-MM-dd'T'HH:mm:ss");
    UIManager.dateFormat=new TimestampFormat("yyyy-MM-dd");
    UIManager.timeFormat=new TimestampFormat("HH:mm:ss");
    UIManager.dateTimeFormatPair=new DateRangeFormatter("yyyy-MM-dd HH:mm:ss","yyyy-MM-dd");

    UIManager.dateHourFormat=new TimestampFormat("yyyy-MM-dd HH");
    UIManager.dateHourMinuteFormat=new TimestampFormat("yyyy-MM-dd HH:mm");
    UIManager.fullDateTimeFormat=new TimestampFormat("yyyy-MM-dd HH:mm:ss");

    UIManager.hourOnlyFormat=new TimestampFormat("HH");
    UIManager.hourMinuteFormat=new TimestampFormat("HH:mm");
    UIManager.hourMinuteSecondFormat=new TimestampFormat("HH:mm:ss");
  }

  public static void ClearVKKeysPressState()
  {
    // This is the Swing UIManager, not this class; putting null removes each key from the
    // look-and-feel defaults.
    javax.swing.UIManager.put("PRESSED_STATE_VK_CONTROL",null);
    javax.swing.UIManager.put("PRESSED_STATE_VK_SHIFT",null);
    javax.swing.UIManager.put("PRESSED_STATE_VK_ALT",null);
  }

  /**
   * Returns null for any combination not listed. For example, a date with hour and second but no
   * minute gives null, and so does no date with all three time flags false.
   */
  public static SimpleDateFormat getDateFormat(boolean hasDate, boolean hasHour, boolean hasMinute, boolean hasSecond)
  {
    SimpleDateFormat format=null;

    if (hasDate)
    {
      if (hasHour && hasMinute && hasSecond)
        format=fullDateTimeFormat;
      else if (hasHour && hasMinute && !hasSecond)
        format=dateHourMinuteFormat;
      else if (hasHour && !hasMinute && !hasSecond)
        format=dateHourFormat;
      else if (!hasHour && !hasMinute && !hasSecond)
        format=dateFormat;
    }
    else
    {
      if (hasHour && hasMinute && hasSecond)
        format=hourMinuteSecondFormat;
      else if (hasHour && hasMinute && !hasSecond)
        format=hourMinuteFormat;
      else if (hasHour && !hasMinute && !hasSecond)
        format=hourOnlyFormat;
    }

    return format;
  }

  /**
   * Экран, на котором располагается текущее приложение.
   *
   * @return Текущий экран
   */
  public static GraphicsConfiguration getGraphicsConfiguration()
  {
    return getGraphicsConfiguration(null);
  }

  /**
   * Экран, на котором располагается указанное окно приложения.
   *
   * @param frame Окно приложения
   * @return Текущий экран окна приложения
   */
  public static GraphicsConfiguration getGraphicsConfiguration(JFrame frame)
  {
    // With a null frame, mainFrame must be set. The result is the default configuration of the
    // screen device the frame is on, not the frame's own configuration.
    return (frame != null ? frame : mainFrame).getGraphicsConfiguration().getDevice().getDefaultConfiguration();
  }

  /**
   * Доступная пользователю часть экрана, на котором располагается текущее приложение.
   *
   * @return Текущий экран
   */
  public static Rectangle getWindowBounds()
  {
    return getWindowBounds(null);
  }

  /**
   * Доступная пользователю часть экрана, на котором располагается указанное
   * окно приложения.
   *
   * @param frame Окно приложения
   * @return Текущий экран окна приложения
   */
  public static Rectangle getWindowBounds(JFrame frame)
  {
    GraphicsConfiguration gConf=getGraphicsConfiguration(frame);
    Insets insets=Toolkit.getDefaultToolkit().getScreenInsets(gConf);
    Rectangle screen=gConf.getBounds();

    // Shrinks the screen by its insets. For example, a 1920x1080 screen at (0,0) with a 40-pixel
    // bottom inset gives (0,0,1920,1040).
    screen.x+=insets.left;
    screen.width-=(insets.left+insets.right);
    screen.y+=insets.top;
    screen.height-=(insets.top+insets.bottom);

    return screen;
  }

  /**
   * Масштабирование по размеру экрана указанного окна приложения.
   *
   * @param frame Окно приложения
   */
  public static void maximizeFrame(JFrame frame)
  {
    // Sets the bounds to the usable area instead of using the MAXIMIZED_BOTH state. A null frame
    // with no mainFrame does nothing.
    if (frame != null)
    {
      frame.setBounds(getWindowBounds(frame));
      frame.validate();
    }
    else if (mainFrame != null)
    {
      maximizeFrame(mainFrame);
    }
  }

  /**
   * Свертывание указанного окна приложения.
   *
   * @param frame Окно приложения
   */
  public static void minimizeFrame(JFrame frame)
  {
    // A null frame with no mainFrame does nothing.
    if (frame != null)
    {
      frame.setExtendedState(JFrame.ICONIFIED);
    }
    else if (mainFrame != null)
    {
      minimizeFrame(mainFrame);
    }
  }

  public static int getWidthMainFrame()
  {
    // These accessors require mainFrame to be set.
    return mainFrame.getWidth();
  }

  public static int getHeightMainFrame()
  {
    return mainFrame.getHeight();
  }

  public static Dimension getSizeMainFrame()
  {
    return mainFrame.getSize();
  }

  public static void setSizeMainFrame(Dimension size)
  {
    setSizeMainFrame(size.width,size.height);
  }

  public static void setSizeMainFrame(int width, int height)
  {
    Rectangle bounds=getWindowBounds(mainFrame);
    // Width is clamped to between 400 and the usable width, and height to between
    // frameBorder+frameExtraHeight+300 and the usable height. max is applied last, so the minimum
    // wins on a small screen. On a 1920-wide area, 3000 gives 1920 and 200 gives 400.
    mainFrame.setSize(Math.max(Math.min(width,bounds.width),400),Math.max(Math.min(height,bounds.height),Resources.frameBorder+Resources.frameExtraHeight+300));
    mainFrame.validate();
  }

  /**
   * @return расположение главного окна приложения на экране.
   */
  public static Point getLocationMainFrame()
  {
    return mainFrame.getLocation();
  }

  /**
   * Задает расположение главного окна приложения на экране.
   *
   * @param location расположение главного окна приложения на экране.
   */
  public static void setLocationMainFrame(Point location)
  {
    // The requested point is clamped before it is applied, so the frame cannot be placed fully off
    // the usable area.
    mainFrame.setLocation(correctMainFrameLocation(location.x,location.y));
  }

  /**
   * Корректирует позицию главного окна приложения на экране.
   *
   * @param x Левая координата окна
   * @param y Верхняя координата окна
   * @return Точка с (скорректированной) позицией главного окна
   */
  public static java.awt.Point correctMainFrameLocation(int x, int y)
  {
    return correctFrameLocation(mainFrame,x,y,Resources.frameBorder);
  }

  /**
   * Корректирует позицию окна приложения на экране.
   *
   * @param frame Окно приложения
   * @param x Левая координата окна
   * @param y Верхняя координата окна
   * @param border Граница
   * @return Точка с (скорректированной) позицией окна
   */
  public static java.awt.Point correctFrameLocation(JFrame frame, int x, int y, int border)
  {
    // Keeps at least border pixels of the frame inside the area horizontally and keeps the top
    // edge reachable. With area x=0, width 1920, border 20 and frame width 800: x=-900 has its
    // right edge at -100 < 20 and becomes -780; x=1950 exceeds 1900 and becomes 1900.
    Rectangle bounds=getWindowBounds(frame);

    if (x+frame.getWidth() < bounds.x+border)
      x=bounds.x+border-frame.getWidth();

    if (x > bounds.x+bounds.width-border)
      x=bounds.x+bounds.width-border;

    // The top edge may never rise above the usable area, so the title bar stays reachable.
    if (y < bounds.y)
      y=bounds.y;

    if (y > bounds.y+bounds.height-border)
      y=bounds.y+bounds.height-border;

    return new java.awt.Point(x,y);
  }

  public static void changeStateFrame(JFrame frame)
  {
    if (frame != null)
    {
      // Toggles the frame's state under keys built from its name plus a suffix, and an absent flag
      // counts as maximized. A maximized frame gets its saved bounds back (the usable area if none
      // are saved) and is recorded as not maximized; otherwise it is recorded as maximized and
      // stretched.
      if (settings.getBoolean(frame.getName()+"FrameMaximized",true))
      {
        frame.setBounds(settings.getRectangle(frame.getName()+"FrameBounds",getWindowBounds(frame)));
        settings.put(frame.getName()+"FrameMaximized",false);
      }
      else
      {
        settings.put(frame.getName()+"FrameMaximized",true);
        maximizeFrame(frame);
      }
    }
    else
    {
      // Requires mainFrame to be set when called with null.
      changeStateFrame(mainFrame);
    }
  }

  public static String getGUILNG()
  {
    return getGUILNG(LanguageId);
  }

  public static String getGUILNG(int languageId)
  {
    // Indexes the array directly, so languageId must be 0 to 3; unlike getStrings there is no
    // fallback.
    return stringsByLanguage[languageId].bundleName;
  }

  public static Map<Integer,String> getStrings()
  {
    return getStrings(LanguageId);
  }

  public static Map<Integer,String> getStrings(int languageId)
  {
    // Ids outside 0 to 3 fall back to index 0, the Russian strings.
    return ((languageId >= 0) && (languageId < stringsByLanguage.length) ? stringsByLanguage[languageId] : stringsByLanguage[0]);
  }

  public static Map getFonts()
  {
    return fonts;
  }

  public static Map<String,Image> getImages()
  {
    return images;
  }

  public static int getPropZoneAccuracyRadiusPerimeterArea()
  {
    return zoneAccuracyRadiusPerimeterArea;
  }

  public static void setPropZoneAccuracyRadiusPerimeterArea(int zoneAccuracyRadiusPerimeterArea)
  {
    // Each setter updates the field and saves it under the same key Initialize reads, so the value
    // survives a restart.
    UIManager.zoneAccuracyRadiusPerimeterArea=zoneAccuracyRadiusPerimeterArea;

    settings.put("ZoneAccuracyRadiusPerimeterArea",zoneAccuracyRadiusPerimeterArea);
  }

  public static int getPropReportFormatTime()
  {
    return reportFormatTime;
  }

  public static String getReportFormatTime()
  {
    // Codes 0 to 3 map to the four layout names; any other stored value also gives "DHMS".
    switch(reportFormatTime)
    {
      case 0:
        return "DHMS";
      case 1:
        return "hms";
      case 2:
        return "hdd";
      case 3:
        return "mdd";
    }

    return "DHMS";
  }

  public static void setPropReportFormatTime(int reportFormatTime)
  {
    UIManager.reportFormatTime=reportFormatTime;

    settings.put("ReportFormatTime",reportFormatTime);
  }

  public static int getPropReportFormatCoord()
  {
    return reportFormatCoord;
  }

  public static void setPropReportFormatCoord(int reportFormatCoord)
  {
    UIManager.reportFormatCoord=reportFormatCoord;

    settings.put("ReportFormatCoord",reportFormatCoord);
  }

  public static int getPropReport17AccuracyNumber()
  {
    return report17AccuracyNumber;
  }

  public static void setPropReport17AccuracyNumber(int report17AccuracyNumber)
  {
    UIManager.report17AccuracyNumber=report17AccuracyNumber;

    settings.put("Report17AccuracyNumber",report17AccuracyNumber);
  }

  public static Image getMapIcon(int id)
  {
    String imageName=String.valueOf(id);
    // Left-pads the id to three digits: 7 becomes images/icons/map/007.png, while 1234 stays
    // unpadded.
    while(imageName.length() < 3)
      imageName="0"+imageName;

    String path="images/icons/map/"+imageName+".png";
    return images.get(path);
  }

  public static Font getFont(int size)
  {
    return getFont(size,java.awt.Font.PLAIN);
  }

  public static Font getFont(int size, int style)
  {
    // The cache key joins size and style, e.g. size 12 PLAIN gives "12-0". Only the put is locked,
    // so concurrent misses can each build a font; the later put replaces the earlier one.
    Font font=(Font) fontCache.get(size+"-"+style);
    if (font == null)
    {
      // Стили 4, 5 и 6 - собственные коды для полужирного курсива и моноширинных шрифтов
      switch(style)
      {
        // BOLD|ITALIC (3) matches no case and reaches the fallback at the next step. The custom
        // codes 4 to 6 are passed to deriveFont as they are.
        case java.awt.Font.PLAIN:
          if (sansRegular != null) font=sansRegular.deriveFont(java.awt.Font.PLAIN,size);
          break;
        case java.awt.Font.BOLD:
          if (sansBold != null) font=sansBold.deriveFont(java.awt.Font.BOLD,size);
          break;
        case java.awt.Font.ITALIC:
          if (sansItalic != null) font=sansItalic.deriveFont(java.awt.Font.ITALIC,size);
          break;
        case 4:
          if (sansBoldItalic != null) font=sansBoldItalic.deriveFont(4,size);
          break;
        case 5:
          if (monoRegular != null) font=monoRegular.deriveFont(5,size);
          break;
        case 6:
          if (monoBold != null) font=monoBold.deriveFont(6,size);
          break;
      }

      // Used when the style has no case or its base face failed to load.
      if (font == null) font=new Font(defaultFontFamily,style,size);

      synchronized(fontCache)
      {
        fontCache.put(size+"-"+style,font);
      }
    }

    return font;
  }

  public static Font getFont()
  {
    return getFontDelta(0,java.awt.Font.PLAIN);
  }

  public static Font getFontDelta(int sizeDelta)
  {
    return getFontDelta(sizeDelta,java.awt.Font.PLAIN);
  }

  public static Font getFontDelta(int sizeDelta, int style)
  {
    // The base size is resolved once: settings MainFontSize, else the look-and-feel Label.font
    // size, else 11. For example, Label.font 12 with stored delta 1 and sizeDelta 2 asks getFont
    // for size 15.
    if (mainFontSize == null)
    {
      mainFontSize=settings.getInteger("MainFontSize");
      if (mainFontSize == null)
      {
        Font mainFont=javax.swing.UIManager.getDefaults().getFont("Label.font");
        if (mainFont != null)
          mainFontSize=mainFont.getSize();
        else
          mainFontSize=11;
      }
    }

    if (mainFontSizeDelta == null)
      mainFontSizeDelta=settings.getInteger("MainFontSizeDelta",0);

    return getFont(mainFontSize+mainFontSizeDelta+sizeDelta,style);
  }

  public static String[] getFontsNames()
  {
    GraphicsEnvironment g=GraphicsEnvironment.getLocalGraphicsEnvironment();
    String[] allFonts=g.getAvailableFontFamilyNames();

    // Matches a substring of the joined names, so a family such as "Liberation Sans Narrow" also
    // counts as present.
    boolean isLiberationSansFound=Arrays.toString(allFonts).contains("Liberation Sans");

    if (!isLiberationSansFound)
    {
      // Appends the name when it is absent, so it always shows in the sorted list even though it
      // is not installed.
      allFonts=Arrays.copyOf(allFonts,allFonts.length+1);
      allFonts[allFonts.length-1]="Liberation Sans";
    }

    Arrays.sort(allFonts);
    return allFonts;
  }

  /*
    **********************************************************************************
    Выбор файла для импорта/экспорта
    **********************************************************************************
  */

  public static JFileChooser getNewInstanceFileChooserImportExport()
  {
    // Every call builds a new chooser that starts in importExportDirectory.
    JFileChooser chooser=new BoundsFileChooser(importExportDirectory);
    chooser.addPropertyChangeListener(new DialogClosingListener(chooser));
    return chooser;
  }

  /**
   * Переключение панели выбора файла в режим деталей.
   *
   * @param chooser        панель выбора файла
   */
  public static void showDetailsView(JFileChooser chooser)
  {
    // A null chooser is ignored.
    if ((chooser == null))
      return;

    showDetailsView(chooser.getComponents());
  }

  /**
   * Переключение панели выбора файла в режим деталей.
   *
   * @param components     компоненты диалоговой панели открытия файла
   */
  private static void showDetailsView(Component[] components)
  {
    // Searches the component tree depth first for a button whose icon equals the look-and-feel
    // details icon and clicks it. Without that icon defined, nothing happens.
    if ((components == null) || (components.length == 0))
      return;

    Icon detailIcon=javax.swing.UIManager.getIcon("FileChooser.detailsViewIcon");
    if (detailIcon == null)
      return;

    Icon temp;
    for (int i=0; i < components.length; i++)
    {
      if (components[i] instanceof AbstractButton)
      {
        temp=((AbstractButton) components[i]).getIcon();
        if ((temp != null) && (temp.equals(detailIcon)))
        {
          ((AbstractButton) components[i]).doClick();
          // This return ends only the current level; a calling level keeps scanning its remaining
          // components.
          return;
        }
      }
      // Buttons are containers too, so their children are searched as well.
      if (components[i] instanceof Container)
        showDetailsView(((Container) components[i]).getComponents());
    }
  }
}
