/*
 * Builds and runs the main monitoring screen: a layered pane that owns the broker connection, the
 * map viewport and tile pipeline, the device list, and the zone, route, agro, catalog and report
 * data sources, plus the floating frames and popups drawn over the map. The constructor wires
 * these objects and registers the panel as a property-change listener on most of them. It then
 * runs createComponents, layoutComponents and initializeComponents, in that order, because each
 * phase relies on the one before. After that the panel is event-driven: propertyChange dispatches
 * on property names to sync toolbar buttons, reload map data and refresh catalogs or agro orders,
 * while setMode switches the screen between modes 0, 1 and 2. The fields mode, viewport,
 * selectedDevice and trackPoints, and settings keys ending in the mode number, are the shared
 * state that the map, history and alert methods read and write.
 */
package app.monitor;

import app.Resources;
import gts.broker.devices.BDeviceAutoInfo;
import gts.broker.events.BEventDeviceSensor;
import gts.broker.events.BEventRoute;
import gts.broker.events.BEventRouteZone;
import gts.broker.events.BEventUnconfirmed;
import gts.broker.events.BEventZone;
import gts.broker.payment.BTariff;
import gts.client.swing.GCalendarTime;
import gts.client.swing.GComponent;
import gts.client.swing.GDialog;
import gts.client.swing.GFloatPanel;
import gts.client.swing.GLabel;
import gts.client.swing.GMenu;
import gts.client.swing.GOptionPane;
import gts.client.swing.GThread;
import gts.common.AppBrokerConnection;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.ValueListener;
import gts.common.account.RoleSnapshot;
import gts.common.agrocache.AgroDataCache;
import gts.common.agrocache.AgroOrder;
import gts.common.catalog.CatalogRefresher;
import gts.common.catalog2.CatalogCompaniesPanel;
import gts.common.catalog2.CatalogDriversPanel;
import gts.common.catalog2.CatalogObjectsClientsPanel;
import gts.common.catalog2.CatalogVehiclesPanel;
import gts.common.catalog2.ChoicePopup;
import gts.common.catalog2.MainLayeredPane;
import gts.common.catalog2.MonitorFloatPanel;
import gts.common.device.Device;
import gts.common.device.DeviceList;
import gts.common.device.DeviceSensor;
import gts.common.event.Event;
import gts.common.event.EventTrackPoint;
import gts.common.history.HistoryTrack;
import gts.common.history.HistoryTrackManager;
import gts.common.map.MapPoint;
import gts.common.map.MapBuffer;
import gts.common.map.MapViewport;
import gts.common.map.MapLoaderAdapter;
import gts.common.map.cache.MapTileCache;
import gts.common.report.ReportInitializable;
import gts.common.report.ReportTaskList;
import gts.common.routes.RouteChecker;
import gts.common.tariff.TariffModel;
import gts.common.track.DeviceIdComparator;
import gts.common.track.TrackPoint;
import gts.common.progress.UserSession;
import gts.monitor.agro.AgroOrdersPanel;
import gts.monitor.map.MapControlPanel;
import gts.monitor.map.MapCompositePanel;
import gts.monitor.map.MapLayerDefault;
import gts.monitor.map.ZoneShape;
import gts.monitor.history.HistoryPlayer;
import gts.monitor.history.TrackStylePanel;
import gts.monitor.history.MonitorControlBase;
import gts.monitor.reports.MonitorReportsPanel;
import gts.monitor.reports.export.ReportTaskPanel;
import gts.monitor.routes.RouteListPanel;
import gts.monitor.zonelinks.MonitorForm;
import gts.monitor.zonelinks.ZoneListPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;

/**
 * Extends the layered pane so bars, popups and dialogs can sit on POPUP_LAYER and tool frames on
 * PALETTE_LAYER, above the map and reports panel on DEFAULT_LAYER. As an ItemListener it reacts to
 * the mode switcher. As a MouseListener it hides that switcher when the pointer leaves it. As a
 * PropertyChangeListener it receives events from its own frames, layers and data sources.
 */
public class MainMonitorPanel
	extends MainLayeredPane
	implements ItemListener, MouseListener, PropertyChangeListener
{
	/**
	 * Written to when reloading user data fails inside propertyChange, so that failure is logged
	 * and not passed on to the event source.
	 */
	final static Logger logger = Logger.getLogger("MainMonitorPanel");
	
	/** 30 секунд */
	public final static int INTERVAL_30_SEC = 30000;
	/** 60 секунды */
	public final static int INTERVAL_60_SEC = 60000;
	/** 10 секунд */
	public final static int RETRY_INTERVAL_10_SEC = 10000;
	/** 30 секунд */
	public final static int TIMEOUT_30_SEC = 30000;
	/** 5 минут */
	public final static int TIMEOUT_5_MIN = 300000;
	/** 60 секунд */
	public final static int TIMEOUT_60_SEC = 60000;
	/** 5 секунд */
	public final static int INTERVAL_5_SEC = 5000;
	/** 10 секунд */
	public final static int REFRESH_INTERVAL_10_SEC = 10000;
	/** 5 минут */
	public final static int RELOAD_TIMEOUT_5_MIN = 300000;
	/** Подключение к серверу. */
	AppBrokerConnection broker;
	/** Дата запроса неподтверждённых событий. */
	private Date lastPaymentCheck = new Date();
	/** Режим приложения */
	int mode = UIManager.modes[0];
	/** Автоматическое сопровождение */
	private boolean followTrack = true;
	/** Кэш тайлов. */
	MapTileCache mapCache;
	/** Поколение пользовательских данных. */
	volatile int userInitGeneration;	
	/** Управление воспроизведением истории. */
	private HistoryPlayer historyTracker;
	/** Провайдер тайлов карты. */
	private MapLoaderAdapter mapProvider;
	/** Управление картами. */
	private MapBuffer mapRenderer;
	/** Текущий вьюпорт карты. */
	MapViewport viewport;
	/** Перерисовка. */
	private GThread repaintThread;
	/** Опрос обновлений. */
	GThread trackingThread;
	/** Таймер реакции на смену отслеживаемых устройств. */
	GThread propertyTimer;
	/** Данные об устройствах пользователя. */
	DeviceList devices;
	/** Координаты событий. */
	private List trackPoints;
	/** Отметка последнего состояния событий. */
	private long lastEventStamp;
	/** Время последней проверки событий. */
	private long lastEventCheckTime;
	/** Каталоги. */
	CatalogRefresher catalogData;
	/**
	 * One of five volatile counters, with userInitGeneration, userInitRevision, userInitVersion
	 * and userInitStamp, that propertyChange increments together after each successful
	 * PROP_INITIALIZE_USER reload. Because the field is volatile, threads other than the one that
	 * increments it see the new value.
	 */
	volatile int userInitEpoch;
	/** Данные из region-доменов. */
	UserSession zonesManager;
	/**
	 * Incremented in the same step as userInitEpoch. If reloadUserData throws first, none of the
	 * five counters change.
	 */
	volatile int userInitRevision;
	/** Данные из route-доменов. */
	RouteChecker routesManager;
	/**
	 * Bumped alongside the other user-init counters after each successful user reload.
	 */
	volatile int userInitVersion;
	/** Данные из agro-доменов. */
	AgroDataCache agroData;
	/**
	 * Last of the five user-init counters. All five start at zero and grow by one per successful
	 * user initialization.
	 */
	volatile int userInitStamp;
	/** Данные из report-доменов. */
	ReportTaskList reportData;
	/** Данные о выбранном на карте устройстве. */
	Device selectedDevice = null;
	/** Устройство, выбранное до перехода в режим отчетов. */
	private Device historyDevice = null;
	/** Список выбранных на карте точек. */
	private List selectedTrackPoints = null;
	/** Счетчик занятости. */
	private volatile int busyCount;
	/** Панель вверху. */
	private TitleBar topPanel;
	/** Переключатель режима работы. */
	private ChoicePopup modeSwitcher;
	/** Доступные масштабы. */
	private GMenu scaleMenu;
	/** Панель настроек. */
	ControlPanel settingsPanel;
	/** Список последних событий. */
	private EventsPanel eventsPanel;
	/** Управление трекингом. */
	DeviceSelector trackerControl;
	/** Управление профилями зон. */
	ZoneListPanel zonesControl;
	/** Профили зон. */
	private MonitorForm zonesProfileHelper;
	/** Управление маршрутами. */
	RouteListPanel routesControl;
	/** Управление AGRO-заказами. */
	AgroOrdersPanel agroControl;
	/** Управление каталогами. */
	MonitorTabsPanel catalogControl;
	/** Диалоги сущностей. */
	private CatalogVehiclesPanel catalogVehiclesPanel;
	/**
	 * Null until getDriversDataLazy(true) first builds it through
	 * CatalogCompaniesPanel.reload(true). The lazy=false getter returns it as is, which may be
	 * null.
	 */
	private CatalogCompaniesPanel catalogCompaniesPanel;
	/**
	 * Created on first request by getFuelStationsDataLazy. propertyChange refreshes it when the
	 * catalog's drivers reload ends, but only after it exists.
	 */
	private CatalogDriversPanel catalogDriversPanel;
	/**
	 * Built lazily by getFuelTypesDataLazy through reloadAsync. If only the non-creating getter is
	 * used, it stays null.
	 */
	private CatalogObjectsClientsPanel catalogObjectsPanel;
	/** Редактор настроек карты. */
	MapSettingsDialog mapSettingsControl;
	/** Редактор выбора карты. */
	MapSearchPanel mapModeControl;
	/** Редактор полей сущностей. */
	LineFillColorPanel popupEditor;
	/** Панель задач отчетов. */
	ReportTaskPanel reportTaskPanel;
	/** Диалог настроек. */
	GFloatPanel settingsFrame;
	/** Диалог трекинга. */
	private GFloatPanel trackerFrame;
	/** Диалог зон. */
	GFloatPanel zonesFrame;
	/** Диалог маршрутов. */
	GFloatPanel routeFrame;
	/** Диалог AGRO-заказов. */
	private GFloatPanel agroFrame;
	/** Диалог справочников. */
	private GFloatPanel catalogFrame;
	/** Редактор настроек режима отображения карты. */
	private GFloatPanel mapSettingsFrame;
	/** Редактор выбора источника карты. */
	private GFloatPanel mapSearchFrame;
	/** Диалог инф. данных.*/
	private GFloatPanel historyInfoFrame;
	/** Диалог истории данных.*/
	GFloatPanel historyPoints1Frame;
	/** Диалог истории сущностей.*/
	GFloatPanel historyPoints2Frame;
	/** Диалог обозначения данных.*/
	private GFloatPanel lsInfoFrame;
	/** Рассылка отчетов по расписанию. */
	private GFloatPanel reportScheduleMailerFrame;
	/** Панель отчетов. */
	MonitorReportsPanel reportsPanel;
	/** Архивная карта. */
	MapControlPanel historyMap;
	/** Позиция архивной карты среди компонентов. */
	private int mapLayerIndex;
	/** Настройка отчетов. */
	private GFloatPanel reportSettingsFrame;
	/** Выбор дат. */
	public GCalendarTime dateFromPicker, dateToPicker, selectedDatePicker;
	/** Панель внизу. */
	ControlPanel2 bottomPanel;
	/** Управление воспроизведением. */
	private MonitorControlBase trackingPanel;
	/** Всплывающая панель. */
	private TrackStylePanel infoPopup;
	/** Панель с картой. */
	MapCompositePanel mapPanel;
	/** Позиция панели с картой среди компонентов. */
	private int mapPanelIndex;
	/** Время последнего предупреждения */
	private Date lastPaymentNotice;
	/** Запросы видимости устройств: источник - список идентификаторов или null. */
	private Map deviceVisibilityRequests;
	
	/** Конструктор. */
	public MainMonitorPanel(AppBrokerConnection appBroker, int width, int height)
	{
		super();
	
		// The broker listener is registered first so broker events such as PROP_INITIALIZE_USER
		// reach propertyChange. destroy removes this same registration before stopping the
		// threads.
		broker = appBroker;
		broker.addPropertyChangeListener(this);

		setBackground(Color.LIGHT_GRAY);
		setBorder(BorderFactory.createLineBorder(Color.BLACK));

		// The tile cache, history player, viewport, tile provider and renderer must exist before
		// initMapState below. That method returns early while viewport is null and resets
		// mapRenderer only when it is non-null.
		mapCache = new MapTileCache();
		mapCache.addPropertyChangeListener(this);
		historyTracker = new HistoryPlayer(this);
		historyTracker.addPropertyChangeListener(this);
		// The viewport takes the pane's size before setSize has run. updateLayout resizes it later
		// through resizeViewport.
		viewport = new MapViewport(getWidth(), getHeight());
		mapProvider = new TilesProviderAdapter(this, appBroker);
		mapRenderer = new MapBuffer(mapProvider, mapCache);
		mapRenderer.addPropertyChangeListener(this);
		// Applies the stored map mode and, when MapRememberState is on, the stored center and
		// scale for the current mode. No components exist yet, so applyMapMode and
		// applyViewportAndSave skip their panel updates through their null checks.
		initMapState();

		// The catalogs and the device list are built before RouteChecker, which takes both as
		// constructor arguments.
		catalogData = new CatalogRefresher(appBroker);
		catalogData.addPropertyChangeListener(this);

		// The device list is a DeviceControl bound to this panel. Most later map and alert logic
		// reads devices, so it must be non-null before the components are created.
		devices = new DeviceControl(this, appBroker);
		devices.addPropertyChangeListener(this);
		zonesManager = new UserSession(appBroker);
		zonesManager.addPropertyChangeListener(this);
		routesManager = new RouteChecker(appBroker, devices, catalogData);
		routesManager.addPropertyChangeListener(this);
		agroData = new AgroDataCache(appBroker);
		agroData.addPropertyChangeListener(this);
		// Unlike the other data sources, the report task list gets no listener from this panel.
		reportData = new ReportTaskList(appBroker);
		
		// Starts empty. refreshEventTrackPoints replaces the whole list, and
		// removeEventTrackPoints and reloadUserData remove entries in place.
		trackPoints = new ArrayList();
		// Holds at most one point. setSelectedTrackPoint clears it before adding.
		selectedTrackPoints = new TrackPointList(this);
        // Maps each event source to the device-id list it asked to show, or to null.
        // updateDeviceVisibility merges the list values while holding a lock on this map.
        deviceVisibilityRequests = new SortedListMap(this);
		// setSize runs updateLayout before any component exists. Every component there is
		// null-guarded; the border is not, but it was set above, so getBorderInsets succeeds.
		setSize(width, height);
		// createComponents builds the objects, layoutComponents sizes them, adds them to layers
		// and records nothing yet, and initializeComponents reads their component indices and
		// starts the refresh threads. Reordering these calls would touch components that are still
		// null.
		createComponents();
		layoutComponents();
		initializeComponents();
	}
	
	protected void createComponents()
	{
		// Builds the default date range. The end picker gets today at 23:59:59.
		Calendar currDate = Calendar.getInstance();
		currDate.setTime(new Date());
		currDate.set(Calendar.HOUR_OF_DAY, 23);
		currDate.set(Calendar.MINUTE, 59);
		currDate.set(Calendar.SECOND, 59);
		
		dateToPicker = new GCalendarTime(UIManager.getStrings().get(180), currDate.getTime());
		dateToPicker.setVisible(false);
		dateToPicker.addPropertyChangeListener(this);
		
		// Moving back six days and setting midnight gives a seven-day span. If today is the 10th,
		// the range runs from the 4th at 00:00:00 to the 10th at 23:59:59.
		currDate.add(Calendar.DAY_OF_MONTH, -6);
		currDate.set(Calendar.HOUR_OF_DAY, 0);
		currDate.set(Calendar.MINUTE, 0);
		currDate.set(Calendar.SECOND, 0);

		dateFromPicker = new GCalendarTime(UIManager.getStrings().get(181), currDate.getTime());
		dateFromPicker.setVisible(false);
		dateFromPicker.addPropertyChangeListener(this);
				
		// A single-date picker. When it fires PROP_DATE_SELECTED, propertyChange expands the
		// chosen date into the from and to pickers so they cover that whole day.
		selectedDatePicker = new GCalendarTime(UIManager.getStrings().get(308), new Date(), false, false);
		selectedDatePicker.setVisible(false);
		selectedDatePicker.addPropertyChangeListener(this);
		
		// Each cursor-reset editor receives this panel twice. The zone and route editors are
		// shared by the history render layer and the map panel, so both edit the same state.
		CursorResetMapEditor mapEditor = new CursorResetMapEditor(this, this);
		CursorResetZoneEditor zoneEditor = new CursorResetZoneEditor(this, this);
		CursorResetRouteEditor routeEditor = new CursorResetRouteEditor(this, this);
		
		// The history render layer uses the same viewport object that the pan and zoom methods
		// change, so it always sees the current center and scale.
		MapLayerDefault renderLayer = new HistoryMapLayer(this, viewport, routeEditor, zoneEditor);
		renderLayer.addPropertyChangeListener(this);
		mapPanel = new MapViewPanel(this, this, mapEditor, zoneEditor, routeEditor, renderLayer);
		mapPanel.addPropertyChangeListener(this);
		// propertyChange accepts PROP_MAP_LAYER* events only when their source is this map layer,
		// so events with that prefix from other objects fall through to later branches.
		mapPanel.getMapLayer().addPropertyChangeListener(this);
		
		// Each floating frame gets a name, an icon, a title and three boolean options, and
		// registers this panel. That lets PROP_OPEN_GPANEL and PROP_CLOSE_GPANEL set the matching
		// toolbar button pressed or released.
		settingsFrame = new ControlWindow(this, "SettingFrame",
                UIManager.getImages().get("images/134_.png"),
                UIManager.getStrings().get(182), false, true, true);
		settingsFrame.addPropertyChangeListener(this);
		mapSettingsFrame = new ViewWindow(this, "MapSettingFrame1",
                UIManager.getImages().get("images/123_.png"),
                UIManager.getStrings().get(178), false, true, true);
		mapSettingsFrame.addPropertyChangeListener(this);
		mapSearchFrame = new MapSearchFrame(this, "MapSettingFrame2",
                UIManager.getImages().get("images/125_.png"),
                UIManager.getStrings().get(179), false, true, true);
		mapSearchFrame.addPropertyChangeListener(this);
		
		// The history map receives no listener here. Its open events are still matched by identity
		// in propertyChange through getHistoryMap.
		historyMap = new MapControlPanel(this);
		reportSettingsFrame = new ReportFrame(this, "ReportSettingFrame", UIManager.getImages().get("images/134_.png"),
                UIManager.getStrings().get(575), false, true, true);
		reportSettingsFrame.addPropertyChangeListener(this);
		reportScheduleMailerFrame = new ReportPanelFrame(this, "ReportScheduleMailerFrame", UIManager.getImages().get("images/schedule_mailer_.png"),
                UIManager.getStrings().get(664), false, true,true);
		reportScheduleMailerFrame.addPropertyChangeListener(this);
		// The title starts with the "none" string. selectDevice later rewrites it with the chosen
		// device. The body text set next is the same placeholder that updateHistoryInfo restores
		// before building statistics.
		historyInfoFrame = new HistoryInfoFrame(this, "HistoryInfoFrame", UIManager.getImages().get("images/122_.png"),
                UIManager.getStrings().get(57) + ":"  + " " + UIManager.getStrings().get(191), true, true, false);
		historyInfoFrame.setText(UIManager.getStrings().get(184));
		historyInfoFrame.addPropertyChangeListener(this);
		// Both history-point frames share the same title format as the info frame, and
		// selectDevice updates all three together.
		historyPoints1Frame = new HistoryPoints1Frame(this, "HistoryPointsInfo1Frame", UIManager.getImages().get("images/121_.png"),
                UIManager.getStrings().get(57) + ":" + " " + UIManager.getStrings().get(191), true, true, true);
		historyPoints1Frame.addPropertyChangeListener(this);
		historyPoints2Frame = new HistoryPoints2Frame(this, "HistoryPointsInfo2Frame", UIManager.getImages().get("images/120_.png"),
                UIManager.getStrings().get(57) + ":" + " " + UIManager.getStrings().get(191), true, true, true);
		historyPoints2Frame.addPropertyChangeListener(this);
		lsInfoFrame = new MapLegendFrame(this, "LSInfoFrame", UIManager.getImages().get("images/LS_.png"),
                UIManager.getStrings().get(185), false, true, true);
		lsInfoFrame.addPropertyChangeListener(this);
		
		topPanel = new TitleBar(this, Resources.TOP_PANEL_HEIGHT);
		
		bottomPanel = new ControlPanel2(this, Resources.BOTTOM_PANEL_HEIGHT);
		bottomPanel.getModePanel().addPropertyChangeListener(this);
		bottomPanel.getMapSearchPanel().addPropertyChangeListener(this);
		bottomPanel.getReportPanel().getSidePanel().addPropertyChangeListener(this);
		// The switcher takes its labels and icons from the top panel's left part and is 200 by 26
		// pixels. The mouse listener exists so mouseExited can hide it when the pointer leaves.
		modeSwitcher = new ChoicePopup(topPanel.getLeftPanel().getModeNames(), topPanel.getLeftPanel().getModeIcons(), topPanel.getLeftPanel().getModeIconsDim(), this, 200, 26);
		modeSwitcher.addMouseListener(this);
		
		// One menu entry per viewport scale step. Each entry pairs the step index with a ratio
		// label.
		scaleMenu = new ScaleMenu(this, 150);
		Object[][] scaleSteps = new Object[viewport.getScaleSteps().length][];
		for (int i = 0; i < scaleSteps.length; i++)
		{
			String sScale = String.valueOf(viewport.getScaleStepsNames()[i]);
			// For example, if scale name 3 were 25000, entry 3 would be {3, "1 : 25000"}. The
			// index is what the menu hands back, and the text is only for display.
			scaleSteps[i] = new Object[] {i, "1 : " + sScale};
		}
		// After filling the menu, the current scale step is marked. From then on the viewport's
		// property events keep it in sync, as wired in initializeComponents.
		scaleMenu.setElements(scaleSteps);
		scaleMenu.setPosition(viewport.getScaleStepIndex());

		// The name ends in 0. setMode later renames this frame and the zone, route, agro and
		// catalog frames with the new mode number, so each mode gets its own name.
		trackerFrame = new TrackerFrame(this, "SelectTrackerFrame" + 0, UIManager.getImages().get("images/tracker_.png"),
                UIManager.getStrings().get(186), true, true, true);
		// Only the tracker frame gets its content now. The zone, route, agro and catalog controls
		// are created on first use by their getters, which also put them into their frames.
		trackerControl = new DeviceSelector(this);
		trackerControl.addPropertyChangeListener(this);
		trackerFrame.set(trackerControl);
		trackerFrame.addPropertyChangeListener(this);
		// Zone, route, agro and catalog frames start empty. getZonesControl, getRoutesControl,
		// getAgroControl and getCatalogControl fill them lazily.
		zonesFrame = new ZonesFrame(this, "ZonesProfileControlFrame" + 0, UIManager.getImages().get("images/zone_.png"),
                UIManager.getStrings().get(294), true, true, true);
		zonesFrame.addPropertyChangeListener(this);
		routeFrame = new RoutesFrame(this, "RouteControlFrame" + 0, UIManager.getImages().get("images/route_.png"),
                UIManager.getStrings().get(187), true, true, true);
		routeFrame.addPropertyChangeListener(this);
		agroFrame = new AgroFrame(this, "AgroControlFrame" + 0, UIManager.getImages().get("images/agro_16x16.png"),
                UIManager.getStrings().get(1334), true, true, true);
		agroFrame.addPropertyChangeListener(this);
		catalogFrame = new CatalogFrame(this, "CatalogControlFrame" + 0, UIManager.getImages().get("images/144_.png"),
                UIManager.getStrings().get(1661), true, true, true);
		catalogFrame.addPropertyChangeListener(this);

		// The reports panel, events panel, tracking panel and info popup start hidden. setMode and
		// the show methods make them visible.
		reportsPanel = new ReportTabsPanel(this, this);
		reportsPanel.setVisible(false);
		
		eventsPanel = new EventsPanel(this);
		eventsPanel.setVisible(false);
		eventsPanel.addPropertyChangeListener(this);
			
		// The playback panel's height is included in the legend placement in layoutComponents and
		// in the usable area used by computeDialogPosition and computeDialogSize while in mode 1.
		trackingPanel = new TrackShiftPanel(this, this);
		trackingPanel.setVisible(false);

		infoPopup = new TrackStylePanel(this);
		infoPopup.setVisible(false);
		
	}

	protected void layoutComponents()
	{
		// Centered default position: on a 1280 by 800 pane, x = (1280 − 550) / 2 = 365 and y =
		// (800 − 400) / 2 = 200.
		settingsFrame.setSize(550, 400);
		settingsFrame.setLocationDefault(new Point((getWidth() - settingsFrame.getWidth()) / 2, (getHeight() - settingsFrame.getHeight()) / 2));
		mapSettingsFrame.setSize(400, 240);
		mapSettingsFrame.setLocationDefault(new Point((getWidth() - mapSettingsFrame.getWidth()) / 2, (getHeight() - mapSettingsFrame.getHeight()) / 2));
		mapSearchFrame.setSize(400, 500);
		// The position uses the size of the first frame, not this one, so this frame is centered
		// as if it were 400×240.
		mapSearchFrame.setLocationDefault(new Point((getWidth() - mapSettingsFrame.getWidth()) / 2, (getHeight() - mapSettingsFrame.getHeight()) / 2));
		
		// The history map takes 60% of each dimension, so a 1280 by 800 pane gives 768 by 480.
		// updateLayout then anchors it near the bottom-right corner.
		historyMap.setSize((int)(getWidth() * .6), (int)(getHeight() * .6));
		
		reportSettingsFrame.setSize(400, 500);
		reportSettingsFrame.setLocationDefault(new Point((getWidth() - reportSettingsFrame.getWidth()) / 2, (getHeight() - reportSettingsFrame.getHeight()) / 2));
		
		reportScheduleMailerFrame.setSize(400,300);
		reportScheduleMailerFrame.setLocationDefault(new Point((getWidth() - reportScheduleMailerFrame.getWidth()) / 2, (getHeight() - reportScheduleMailerFrame.getHeight()) / 2));
		
		// Default position is top-right: 10 pixels from the right edge and 10 below the top bar.
		// With width 1280, x = 1280 − 250 − 10 = 1020.
		historyInfoFrame.setSize(250, 100);
		historyInfoFrame.setLocationDefault(new Point(getWidth() - historyInfoFrame.getWidth() - 10, Resources.TOP_PANEL_HEIGHT + 10));
		historyPoints1Frame.setSize(450, 150);
		// The first history-points frame sits at the left, just below the top bar.
		historyPoints1Frame.setLocationDefault(new Point(10, Resources.TOP_PANEL_HEIGHT + 10));
		historyPoints2Frame.setSize(400, 150);
		// The second frame stacks under the first: its y is the first frame's default y plus 150
		// pixels of height plus a 10-pixel gap.
		historyPoints2Frame.setLocationDefault(new Point(10, historyPoints1Frame.getLocationDefault().y + historyPoints1Frame.getHeight() + 10));
		lsInfoFrame.setSize(250, 180);
		// The legend sits above the bottom bar and the playback panel. trackingPanel already
		// exists here, so its height is included; the null check only matters if the order of
		// creation changes.
		lsInfoFrame.setLocationDefault(new Point(getWidth() - lsInfoFrame.getWidth() - 10, getHeight() - Resources.BOTTOM_PANEL_HEIGHT - (trackingPanel != null ? trackingPanel.getHeight() : 0) - lsInfoFrame.getHeight() - 10));
		
		trackerFrame.setSize(460, 400);
		trackerFrame.setLocationDefault(new Point((getWidth() - trackerFrame.getWidth()) / 2, (getHeight() - trackerFrame.getHeight()) / 2));
		zonesFrame.setSize(700, 450);
		zonesFrame.setLocationDefault(new Point((getWidth() - zonesFrame.getWidth()) / 2, (getHeight() - zonesFrame.getHeight()) / 2));
		routeFrame.setSize(700, 450);
		routeFrame.setLocationDefault(new Point((getWidth() - routeFrame.getWidth()) / 2, (getHeight() - routeFrame.getHeight()) / 2));
		agroFrame.setSize(700, 450);
		agroFrame.setLocationDefault(new Point((getWidth() - agroFrame.getWidth()) / 2, (getHeight() - agroFrame.getHeight()) / 2));
		catalogFrame.setSize(700, 450);
		catalogFrame.setLocationDefault(new Point((getWidth() - catalogFrame.getWidth()) / 2, (getHeight() - catalogFrame.getHeight()) / 2));
		
		// Bars, popups, pickers and dialogs go on POPUP_LAYER, tool frames on PALETTE_LAYER, and
		// the map and reports panel on DEFAULT_LAYER. The layered pane paints the higher layers
		// over the map.
		add(modeSwitcher, POPUP_LAYER);
		add(scaleMenu, POPUP_LAYER);
		add(dateFromPicker, POPUP_LAYER);
		add(dateToPicker, POPUP_LAYER);
		add(selectedDatePicker, POPUP_LAYER);
		
		add(topPanel, POPUP_LAYER);
		add(eventsPanel, POPUP_LAYER);
		add(bottomPanel, POPUP_LAYER);
		add(infoPopup, POPUP_LAYER);
		add(trackingPanel, POPUP_LAYER);
		
		add(settingsFrame, POPUP_LAYER);
		add(reportScheduleMailerFrame, POPUP_LAYER);
		add(mapSettingsFrame, POPUP_LAYER);
		add(mapSearchFrame, POPUP_LAYER);
		add(historyMap, POPUP_LAYER);
		add(reportSettingsFrame, POPUP_LAYER);
		// Tool frames share PALETTE_LAYER, which sits between the map and the popup layer.
		add(trackerFrame, PALETTE_LAYER);
		add(zonesFrame, PALETTE_LAYER);
		add(routeFrame, PALETTE_LAYER);
		add(agroFrame, PALETTE_LAYER);
		add(catalogFrame, PALETTE_LAYER);
		add(historyInfoFrame, PALETTE_LAYER);
		add(historyPoints1Frame, PALETTE_LAYER);
		add(historyPoints2Frame, PALETTE_LAYER);
		add(lsInfoFrame, PALETTE_LAYER);
		
		// The map and the reports panel share the bottom layer. setMode shows the map in modes 0
		// and 1 and the reports panel in mode 2.
		add(mapPanel, DEFAULT_LAYER);
		add(reportsPanel, DEFAULT_LAYER);

		// Now that every component exists and has been added, this call positions them all. The
		// earlier call from setSize had nothing to place.
		updateLayout();
		
        // Resetting the renderer and then pushing the viewport asks for tiles again at the final
        // size.
        mapRenderer.reset();
        updateMapViewport();
	}
	
	protected void initializeComponents()
	{
		// Viewport changes are sent straight to the bottom mode panel and the scale menu, so their
		// displays follow pans and zooms without going through this panel.
		viewport.addPropertyChangeListener(bottomPanel.getModePanel());
		viewport.addPropertyChangeListener(scaleMenu);
		
		// Property events fired by this panel, such as PROP_SELECT_DEVICE_HISTORY from
		// selectDevice, reach the info popup and the tracking, history and report layers.
		addPropertyChangeListener(infoPopup);
		addPropertyChangeListener(mapPanel.getTrackingLayer());
		addPropertyChangeListener(mapPanel.getHistoryLayer());
		addPropertyChangeListener(mapPanel.getReportLayer());
		eventsPanel.restoreSize();

		// Each frame's initialize runs once here. updateLayout calls it again for frames that are
		// visible after a resize, and setMode calls it for frames it renames.
		settingsFrame.initialize();
		trackerFrame.initialize();
		mapSettingsFrame.initialize();
		mapSearchFrame.initialize();
		lsInfoFrame.initialize();
		zonesFrame.initialize();
		routeFrame.initialize();
		agroFrame.initialize();
		catalogFrame.initialize();
		
		// Report frames are initialized and then closed at once, so they start closed until the
		// report side panel opens them.
		reportSettingsFrame.initialize();
		reportSettingsFrame.close(true);
		reportScheduleMailerFrame.initialize();
		reportScheduleMailerFrame.close(true);
		
		// Component indices are taken after every add call, so they reflect the final order. They
		// are exposed through getMapPanelIndex and getMapLayerIndex and would shift if components
		// were inserted later.
		mapPanelIndex = getIndexOf(mapPanel);
		mapLayerIndex = getIndexOf(historyMap);

		// Both refresh threads are created last, once every component and data source they touch
		// exists. Their numeric arguments are passed through unchanged.
		repaintThread = new MonitorRefreshThread(this, 500, true, 100);
		trackingThread = new RefreshLoopThread(this, true, true);
				
		// The first refresh syncs the top and bottom bars with the starting mode and requests map
		// tiles.
		refresh();
	}

	@Override
	public void refresh()
	{
		// The bars redraw themselves for the current mode, and then the renderer is reset so the
		// following viewport push asks for tiles again.
		topPanel.getLeftPanel().refreshMode();
		bottomPanel.refreshContent();
        
        mapRenderer.reset();
        updateMapViewport();
	}
	
	/** Возвращает подключение к серверу. */
	public AppBrokerConnection getBroker()
	{
		return broker;
	}	
	
	/** Возвращает кэш карт. */
	public MapTileCache getMapCache()
	{
		return mapCache;
	}	
	/** Возвращает данные об устройствах пользователя. */
	public DeviceList getDevices()
	{
		return devices;
	}	
	/** Возвращает данные из region-доменов. */
	public UserSession getZonesManager()
	{
		return zonesManager;
	}	
	/** Возвращает данные из route-доменов. */
	public RouteChecker getRoutesManager()
	{
		return routesManager;
	}	
	/** Возвращает групповые справочники. */
	public CatalogRefresher getCatalogData()
	{
		return catalogData;
	}	
	/** Возвращает данные из agro-доменов. */
	public AgroDataCache getAgroData()
	{
		return agroData;
	}
	/** Возвращает данные из report-доменов. */
	public ReportTaskList getReportData()
	{
		return reportData;
	}
		
	
	/** Возвращает флаг авто-центрирования. */
	public boolean isFollowTrack()
	{
		return followTrack;
	}	
	/** Устанавливает флаг авто-центрирования. */
	public void setFollowTrack(boolean followTrack)
	{
		// The flag is stored first so the button state and refreshIfAutoCenter both read the new
		// value.
		this.followTrack = followTrack;
		
		// Both null checks are needed because the initial map setup can reach this before the
		// bottom panel exists.
		if ((bottomPanel != null) && (bottomPanel.getMapSearchPanel() != null))
			bottomPanel.getMapSearchPanel().getCenterTrackingButton().setState(followTrack);
		
		// Turning follow on recenters at once. refreshIfAutoCenter itself does nothing outside
		// mode 0 or when no device is tracked.
		if (followTrack)
			refreshIfAutoCenter();
	}	

	/** Удаление точек из списков. */
	public void removeEventTrackPoints(final Object eventId, final byte eventType)
	{
		// The loop runs over a snapshot array, so removing items from trackPoints during it does
		// not disturb the iteration.
		Object[] arr = trackPoints.toArray();
		// eventId is either one Integer or an int[] of ids. Any other type removes nothing. A
		// point matches only if its event has both the given type and a listed id.
		if (eventId instanceof Integer)
		{
			for (Object obj : arr)
			{
				EventTrackPoint item = (EventTrackPoint)obj;
				if ((item.getEvent() != null) 
						&& (item.getEvent().getType() == eventType)
						&& (item.getEvent().getId() == ((Integer)eventId).intValue())
						)
					trackPoints.remove(item);
			}
		}
		else if (eventId instanceof int[])
		{
			// Sorts the caller's array in place so binarySearch can test membership. For example,
			// {9, 3, 5} becomes {3, 5, 9}, and a point of the given type with id 5 is then
			// removed.
			Arrays.sort((int[])eventId);
			
			for (Object obj : arr)
			{
				EventTrackPoint item = (EventTrackPoint)obj;
				if ((item.getEvent() != null) 
						&& (item.getEvent().getType() == eventType)
						&& (Arrays.binarySearch((int[])eventId, item.getEvent().getId()) >= 0)
						)
					trackPoints.remove(item);
			}
		}		
	}
	/** Возвращает координаты событий. */
	public List getTrackPoints()
	{
		return trackPoints;
	}
	
	/** Проверка и вывод уведомления о платежах. */
	final void checkPaymentNotifications()
	{
		// Despite its name, this method first does the mode-0 refresh: it recenters through
		// refreshIfAutoCenter and loads newer history for each history-tracked device that has
		// coordinates. The repaint and tracker sync below happen in every mode.
		if (mode == 0)
		{
			refreshIfAutoCenter();

			List devsHistory = devices.getHistoryTrackingWithCoords();
			if (!devsHistory.isEmpty())
				for (Device d : (List<Device>)devsHistory)
					loadOrdersHistory(broker, d);
		}

		// The map is repainted on every call, so callers such as refreshEventTrackPoints rely on
		// this method to show changed event points.
		mapPanel.repaint();
		
		if (trackerFrame.isVisible())
			trackerControl.syncMode();
		
		// The payment check needs the session's server time, so it is skipped when there is no
		// session.
		RoleSnapshot roleSnapshot = broker.getSession();
		// This local shadows the screen-mode field. It holds the device list's notice bits, tested
		// below as 0x1, 0x2 and 0x4.
		byte mode = devices.getMode();
		if ((roleSnapshot != null) && roleSnapshot.isPayment())
		{
			// A notice shows only when some bit is set and either no notice was ever shown or at
			// least 1000 × 60 × 60 × 24 = 86,400,000 ms of server time have passed since the last
			// one.
			if ((mode > 0) && ((lastPaymentNotice == null)
					|| ((roleSnapshot.getServerTime().getTime() - lastPaymentNotice.getTime()) >= (1000 * 60 * 60 * 24))))
			{
				// The chosen tariff is the first one, in the order the broker returns them, whose
				// start date is not after the server time. If none qualifies, no notice is shown.
				TariffModel tariff = null;
				BTariff[] tariffs = broker.getTariffs();
				if ((tariffs != null) && (tariffs.length > 0))
				{
					for (BTariff t : tariffs)
					{
						TariffModel tm = new TariffModel(t);
						if (tm.getStartDate().getTime() <= roleSnapshot.getServerTime().getTime())
						{
							tariff = tm;
							break;
						}
					}
				}
				
				if (tariff != null)
				{
					// The loop tests bits from 4 down to 1, halving pMode each pass. For example,
					// bits 6 (binary 110) show the 0x4 warning first, then the 0x2 information,
					// and skip 0x1.
					int currMode = mode;
					int pMode = 4;
					
					String msg;
					while (pMode > 0)
					{
						msg = null;
						// Inside each bit, the message text is picked by UIManager.LanguageId 0, 1
						// or 2. Any other id leaves msg null, so that bit shows nothing.
						if ((currMode & pMode) == pMode)
							switch (pMode)
							{
								case 0x1:
									switch (UIManager.LanguageId)
									{
										case 0: msg = tariff.msgTestIntervalRU; break;
										case 1: msg = tariff.msgTestIntervalUA; break;
										case 2: msg = tariff.msgTestIntervalEN; break;
									}
									break;									
								case 0x2:
									switch (UIManager.LanguageId)
									{
										case 0: msg = tariff.msgPaymentDevicesRU; break;
										case 1: msg = tariff.msgPaymentDevicesUA; break;
										case 2: msg = tariff.msgPaymentDevicesEN; break;
									}
									break;									
								case 0x4:
									switch (UIManager.LanguageId)
									{
										case 0: msg = tariff.msgDisableDevicesRU; break;
										case 1: msg = tariff.msgDisableDevicesUA; break;
										case 2: msg = tariff.msgDisableDevicesEN; break;
									}
									break;									
							}

						// A null or empty tariff text skips the dialog and leaves
						// lastPaymentNotice as it was, so the next call tries again.
						if ((msg != null) && !msg.isEmpty())
						{
							// Turns real line breaks and the two-character sequence backslash-n
							// into real line breaks, so texts written with escaped newlines still
							// show on separate lines.
							msg = msg.replaceAll("(?s)(" + '\n' + "|\\n|\\\\n)", String.valueOf('\n')); 
							// The notice time is taken from server time, not local time, and is
							// set only when a dialog is actually shown.
							lastPaymentNotice = roleSnapshot.getServerTime();

							switch (pMode)
							{
								case 0x1:
								case 0x2:
									GOptionPane.showDialogInformOK(UIManager.mainFrame, msg);
									break;									
								case 0x4:
									GOptionPane.showDialogWarningOK(UIManager.mainFrame, msg);
									break;									
							}
							
							// The tracker frame is opened after each shown notice. With two bits
							// set, open is called twice.
							trackerFrame.open();
						}
						
						// Shifting right ends the loop after three passes (4, 2, 1, then 0).
						pMode >>= 1;
					}
				}
			}
		}
	}
	
	/** Проверка и вывод событий. */
	final void refreshEventTrackPoints()
	{
		// A missing session is treated as allowing popups. Only a session that exists and refuses
		// popup events skips the fetch.
		RoleSnapshot roleSnapshot = broker.getSession();
		if ((roleSnapshot == null) || roleSnapshot.isPopupEventsReceive())
		{
			// Polling happens only if devices want popups, or a route or zone control has been
			// created and its manager reports event control or popup links.
			if ((devices.isPopupActive()
					|| ((routesControl != null) && routesManager.hasEventControl())
					|| ((zonesControl != null) && zonesManager.hasPopupLinks())
					))
			{
				// The broker's unconfirmed-event stamp is cheap to read. A full fetch happens only
				// when it differs from the last one stored or more than 1000 × 60 × 5 = 300,000 ms
				// have passed since the last fetch.
				long eventStamp = broker.getEventUnconfirmedCount();
				if ((lastEventStamp != eventStamp)
						|| (System.currentTimeMillis() - lastEventCheckTime > 1000 * 60 * 5))
				{
					List trackPointsEvents = new ArrayList();
					
		    		// The fetch is filtered by lastPaymentCheck, encoded as an integer with
		    		// CommonUtils.encodeDate. That field is set when the panel is built.
		    		BEventUnconfirmed[] events = broker.fetchEventsUnconfirmed(Integer.valueOf(CommonUtils.encodeDate(lastPaymentCheck)));
		    		if ((events != null) && (events.length > 0))
		    		{
		    			// Only sensor, zone, route-zone and route events that carry a location
		    			// become points. add(0, …) puts later events before earlier ones, and the
		    			// sort below then groups them by device.
		    			for (BEventUnconfirmed eventUnconfirmed : events)
		    			{
			    			if ((eventUnconfirmed.event instanceof BEventDeviceSensor) && (eventUnconfirmed.location != null))
			    				trackPointsEvents.add(0, new EventTrackPoint(eventUnconfirmed.location, new Event((BEventDeviceSensor)eventUnconfirmed.event)));			    			
			    			if ((eventUnconfirmed.event instanceof BEventZone) && (eventUnconfirmed.location != null))
			    				trackPointsEvents.add(0, new EventTrackPoint(eventUnconfirmed.location, new Event((BEventZone)eventUnconfirmed.event)));
			    			if ((eventUnconfirmed.event instanceof BEventRouteZone) && (eventUnconfirmed.location != null))
			    				trackPointsEvents.add(0, new EventTrackPoint(eventUnconfirmed.location, new Event((BEventRouteZone)eventUnconfirmed.event)));
			    			if ((eventUnconfirmed.event instanceof BEventRoute) && (eventUnconfirmed.location != null))
			    				trackPointsEvents.add(0, new EventTrackPoint(eventUnconfirmed.location, new Event((BEventRoute)eventUnconfirmed.event)));
		    			}
		    		}
		    		// Sorting by device id makes points of one device adjacent, so the loop below
		    		// looks a device up only when the id changes.
		    		Collections.sort(trackPointsEvents, new DeviceIdComparator());
		    		
		    		Device d = null;

					// All alerts are cleared before being recomputed, so a device with no current
					// alert event ends up without a flag.
					devices.resetSensorAlerts();
	    			devices.resetAlerts();
	    			
		    		for (EventTrackPoint etp : (List<EventTrackPoint>)trackPointsEvents)
		    		{
		    			// Points with a positive device id resolve directly. Otherwise the device
		    			// is found through the event's sensor, and the point also receives that
		    			// device and sensor record. If the sensor is unknown, d keeps its previous
		    			// value.
		    			if ((d == null) || (d.getId() != etp.getDeviceId()))
		    			{
		    				if (etp.getDeviceId() > 0)
				    			d = devices.getDevice(etp.getDeviceId());
		    				else
		    				{
		    					// A sensor-only point takes its device from the sensor's deviceId.
		    					DeviceSensor ds = devices.getSensor(etp.getEvent().getDeviceSensorId());
		    					if (ds != null)
		    					{
		    						d = devices.getDevice(ds.deviceId);
					    			etp.setDevice(d.getRecord().getBDevice());
					    			etp.setDeviceSensor(ds.getBrokerSensor());
		    					}
		    				}
		    			}
		    			// Alerts apply only when a device was resolved and the point carries an
		    			// event.
		    			if ((d != null) && (etp.getEvent() != null))
		    			{
		    				// For type-1 events, a sensor whose internal number is -5 sets the
		    				// device's sensor alert. Other sensors leave it unchanged.
		    				if (etp.getEvent().getType() == 1)
		    				{
		    					DeviceSensor ds = devices.getSensor(etp.getEvent().getDeviceSensorId());
		    					if ((ds != null) && (ds.internalNumber == -5))
		    						d.setSensorAlert(true);
		    				}
		    				// The alert flag is only set, never cleared, here. The reset above is
		    				// what clears stale flags.
		    				if (etp.getEvent().isAlert() && !d.hasAlert())
			    				d.setAlert(true);
		    			}
		    		}
		    		
		    		// The list is replaced, not merged. If the count changed (for example 3 points
		    		// before, 4 after), checkPaymentNotifications runs so the map repaints and the
		    		// tracker view resyncs.
		    		int trackPointsCount = trackPoints.size();
		    		trackPoints = trackPointsEvents;
	        		if (trackPointsCount != trackPoints.size())
	        			checkPaymentNotifications();
		    		
		    		// The stamp and time are stored only after a full pass, so a pass that throws
		    		// is retried on the next call.
		    		lastEventStamp = eventStamp;
		    		lastEventCheckTime = System.currentTimeMillis();
				}
			}
		}
		
		// The events panel is refreshed on every call, even when nothing was fetched.
		if (eventsPanel != null)
			eventsPanel.updateEvents();
	}

	public void updateMapViewport()
	{
        // A new request is sent when the renderer is idle or when the viewport differs from the
        // one the renderer holds.
        if ((!mapRenderer.isLoading()) || !viewport.equals(mapRenderer.getViewport()))
        {
        	//1. Если изменился масштаб
        	if ((mapRenderer.getViewport() != null) && (mapRenderer.getViewport().getScale() != viewport.getScale()))
        		mapPanel.getMapLayer().zoom();
        	
    		// The position is saved on each accepted update, under keys ending in the current
    		// mode.
    		saveMapPosition();
        	
            // The renderer gets a clone of the viewport, not the live object that the pan and zoom
            // methods change.
            mapRenderer.refresh(viewport.clone());
        }        
	}
	
	/** Сдвигает карту. */
    public boolean panMap(int dx, int dy)
    {
    	// A zero move returns false so callers can skip follow-up work.
    	if ((dx == 0) && (dy == 0))
    		return false;
    	
        MapViewport vp = viewport.clone();
    	
    	// The new center pixel is half the viewport size minus the move. On an 800 by 600 viewport
    	// with dx = 100 and dy = −50, the center is set to pixel (300, 350).
    	int viewX = (vp.getViewportW() / 2) - dx, viewY = (vp.getViewportH() / 2) - dy;    
        vp.setCenterXY(viewX, viewY);
    	
        // applyViewport saves mode and position and shifts the drawn layer. updateMapViewport
        // still has to be called to fetch tiles.
        applyViewport(vp);
        
        return true;
    }

    /** Центрирует карту. */
    public void centerMap(MapPoint mapPoint)
    {
        MapViewport vp = viewport.clone();
        vp.setCenterLonLat(mapPoint);
        applyViewport(vp);
    }
    
    /** Применяет новый вьюпорт. */
    public void applyViewport(MapViewport newVP)
	{
    	applyViewportAndSave(newVP, true);
	}    
    
    /** Применяет новый вьюпорт. */
    public synchronized void applyViewportAndSave(MapViewport newVP, boolean doSave)
	{
    	// The method is synchronized because the refresh threads and the event thread both reach
    	// it. Before the viewport exists it does nothing.
    	if (viewport == null)
    		return;
    	
    	int newX, newY;
        // The old state is cloned before the change so the pixel shift below can compare old and
        // new centers.
        MapViewport oldVP = viewport.clone();
        
        // Only the center and scale step are copied from newVP. The live viewport object stays the
        // same, so listeners keep their reference.
        viewport.setCenterLonLatAndScaleStepIndex(newVP);
        
        // doSave=false moves the map without writing the mode and position keys to the settings.
        if (doSave)
        {
        	saveMapMode();
        	saveMapPosition();
        }
        
        // When the scale is unchanged, the drawn layer is moved by the opposite of the center's
        // pixel change. For example, an old center of (400, 300) and a new one of (450, 280) give
        // moveXY(−50, 20). A scale change does no shift here; updateMapViewport calls zoom
        // instead.
        if (oldVP.getScale() == newVP.getScale())
        {
            Point oldP = oldVP.getCenterXY(), newP = newVP.getCenterXY();
            newP.translate(-oldP.x, -oldP.y);
            newX = newP.x;
            newY = newP.y;
            if (((newX != 0) || (newY != 0)) && (mapPanel != null))
            	mapPanel.getMapLayer().moveXY(-newX, -newY);
        }
	}    
	
	/** Отображение трека. */
	public void repaintHistoryTracks()
	{
		if ((mapPanel == null) || (mapPanel.getMapLayer() == null))
			return;

		// The flag is raised before the repaint. propertyChange checks it on the resulting
		// PROP_MAP_LAYER_PAINT_HISTORY_TRACKS event and then updates the playback canvas.
		mapPanel.getMapLayer().setDoInitShowHistoryPoins(true);
		mapPanel.getMapLayer().repaintHistoryTracks(getMode());
	}
	
	/** Вьюпорт по треку выбранного устройства. */
	private MapViewport cloneViewportForSelected()
	{
		if (viewport == null)
			return null;
		
		// With no selected device, clone receives null instead of a history track.
		return viewport.clone(selectedDevice != null ? selectedDevice.getHistoryTrack() : null);
	}
	
	/** Устанавливает карту по расширению видимых. */
	private MapViewport fitViewportToDevices()
	{
		if (viewport == null)
			return null;
		
		MapViewport result = viewport.clone();

		// With no devices at all, the result is the default viewport at scale step 5, ignoring the
		// current center.
		if (devices.isEmpty())
		{
			result = viewport.getDefaultMapViewport().clone();
			result.setScaleStepIndex(5);
			return result;
		}

		// If the visible rectangle is null, the result is an unchanged clone of the current
		// viewport.
		Rectangle2D.Double mapRect = devices.getVisibleMapRect();
		
		MapPoint center = null;
		if (mapRect != null)
		{
			center = new MapPoint();
			center.lon = mapRect.x + mapRect.width / 2;
			center.lat = mapRect.y + mapRect.height / 2;
	        result.setCenterLonLat(center);
		
			// A single visible device is centered at step 5. A rectangle around one point would
			// not give a useful fit.
			if (devices.getVisibleDevices().size() == 1)
			{
				result.setScaleStepIndex(5);
			}
			else
			{
		        // The fit starts at step 1 and calls zoomOut until the rectangle fits or zoomOut
		        // returns true. It then zooms out one more step and raises any step below 5 to 5.
		        result.setScaleStepIndex(1);
				while (!CommonUtils.containsRect(result.getMapRect(), mapRect) && !result.zoomOut())
				{
				}

				// The extra step widens the view past the tightest fit. The floor keeps the result
				// at step 5 or higher.
				result.zoomOut();
				if (result.getScaleStepIndex() < 5)
					result.setScaleStepIndex(5);
			}
		}
		
		return result;
	}
	
	/** Устанавливает карту по расширению видимых. */
	private MapViewport viewportToDevicesExtent()
	{
		if (viewport == null)
			return null;
		
		MapViewport result = viewport.clone();

		// With an empty device list, the current center is kept and the scale is set to step 5.
		if (devices.size() < 1)
		{
			result.setScaleStepIndex(5);
			result.setCenterLonLat(result.getCenterLonLat());
			return result;
		}
		
		// Uses the rectangle of tracked devices, not visible ones. If it is already inside the
		// view, the clone is returned unchanged, keeping both center and scale.
		Rectangle2D.Double mapRect = devices.getTrackingMapRect();
		
		MapPoint center;
		if (mapRect != null)
		{
			center = new MapPoint();
			center.lon = mapRect.x + mapRect.width / 2;
			center.lat = mapRect.y + mapRect.height / 2;
			
			// Only when some tracked device is outside the view does it recenter and zoom out,
			// step by step, until the rectangle fits.
			if (!CommonUtils.containsRect(result.getMapRect(), mapRect))
			{
		        result.setCenterLonLat(center);

		        while (!CommonUtils.containsRect(result.getMapRect(), mapRect) && !result.zoomOut())
		        {
		        }
			}
		}
		
		return result;
	}
	
	/** Центрирует на точке с заданым уровнем масштабирования. */
	public void centerAndZoom(Point2D.Double centerLonLat, int scaleStepIndex)
	{
        MapViewport vp = viewport.clone();
        vp.setCenterLonLat(centerLonLat.x, centerLonLat.y);
        vp.setScaleStepIndex(scaleStepIndex);
        applyViewport(vp);
	}
	
	/** Центрирует на прямоугольнике. */
	public void zoomToRect(Rectangle2D.Double mapRect)
	{
		zoomToRectOptional(mapRect, true);
	}
	
	/** Центрирует на прямоугольнике. */
	public void zoomToRectOptional(Rectangle2D.Double mapRect, boolean onlyZoomIn)
	{
		if (mapRect == null)
			return;
		
		if (!onlyZoomIn && CommonUtils.containsRect(viewport.getMapRect(), mapRect))
			return;
		
		MapViewport vp = viewport.clone();
		
		MapPoint center = new MapPoint();
		center.lon = mapRect.x + mapRect.width / 2;
		center.lat = mapRect.y + mapRect.height / 2;
        vp.setCenterLonLat(center);
        
		if (onlyZoomIn)
		{
		    vp.setScaleStepIndex(1);
			while (!CommonUtils.containsRect(vp.getMapRect(), mapRect) && !vp.zoomOut())
			{
			}
		}

	    applyViewport(vp);
	}
	
	/** Устанавливает карту по расширению видимых. */
	public void zoomToFitDevices()
	{
		applyViewport(fitViewportToDevices());
	}
	
	/** Устанавливает карту по расширению видимых. */
	private void zoomToDevicesExtent()
	{
		MapViewport vp = viewportToDevicesExtent();
		// The larger of the current and computed step index wins. For example, current 8 and
		// computed 6 keep 8, so auto-centering does not undo a step the user chose.
		if (viewport.getScaleStepIndex() > vp.getScaleStepIndex())
			vp.setScaleStepIndex(viewport.getScaleStepIndex());
		
	    applyViewport(vp);
	}
	
	/** Устанавливает карту по выбраному устройству. */
	public void zoomToSelectedDevice()
	{
    	applyViewport(cloneViewportForSelected());
	}
	
	/** Обновляет карту. */
	final void refreshIfAutoCenter()
	{
		// Auto-centering runs only in mode 0, with live tracking active, and with follow enabled.
		if ((mode != 0) || !devices.isTracking() || !followTrack)
			return;

		// zoomToDevicesExtent changes the viewport, and updateMapViewport then requests tiles for
		// it.
		zoomToDevicesExtent();
		updateMapViewport();
	}
	
	/** Освобождает память треков. */
	public void loadHistoryTracks()
	{
		// Despite its name, this method only trims memory, keeping no particular track.
		trimHistoryTracks((HistoryTrack)null);
	}
	
	/** Очищает память трека. */
	public void trimHistoryTracks(final HistoryTrack trackKeep)
	{
		// The selected device's track is read back from file first, so it is in memory and
		// excluded from trimming below.
		if ((selectedDevice != null) && selectedDevice.getHistoryTrack().isTrackInFile())
    		selectedDevice.getHistoryTrack().trackFromFile();
		
		// Each pass sums the in-memory tracks except those of the selected device and of
		// trackKeep's device, and picks the one with the oldest last-set time.
		Object[] arr = devices.toArray();
		while (true)
		{
			long mem = 0;
			HistoryTrack track = null;
			
			for (Object dev : arr)
				if (((selectedDevice == null) || (!dev.equals(selectedDevice))) && !((Device)dev).getHistoryTrack().isTrackInFile()
						&& ((trackKeep == null) || (trackKeep.getDeviceAdapter().getId() != ((Device)dev).getId()))
						&& ((Device)dev).getHistoryTrack().sizeOfTrack() > 0)
				{
					mem += ((Device)dev).getHistoryTrack().sizeOfTrack();
					if ((track == null) || (((Device)dev).getHistoryTrack().getTimeForLastSetTrack() < track.getTimeForLastSetTrack()))
						track = ((Device)dev).getHistoryTrack();
				}

			// The loop stops once the sum, in sizeOfTrack units, is under a fifth of the JVM's
			// maximum heap. A 1,073,741,824-byte heap gives a limit of 214,748,364.
			if (mem < Runtime.getRuntime().maxMemory() / 5)
				break;
			
			// No candidate left means nothing else can be moved out, so the loop ends even if
			// still over the limit.
			if (track == null)
				break;
			
			// The oldest candidate is written to file and hidden, then the totals are recomputed.
			track.trackToFile();
			track.setVisible(false);
		}
	}
	
	/** Скрывает все треки. */
	public void hideAllTracks()
	{
		Object[] arr = devices.toArray();
		for (Object obj : arr)
		{
			Device d = ((Device)obj);
			if (d.getHistoryTrack().isVisible())
				d.getHistoryTrack().setVisible(false);
		}
	}

	/** Устанавливает выбранное устройство. */
	public void selectDevice(Device d)
	{
		// Selection is ignored while playback runs, so the playing device cannot change under the
		// player.
		if (historyTracker.isPlaying())
			return;
		
		selectedDevice = d;
		
		// In mode 2, selecting clears the report layer, drops any selected point and shows the new
		// device's track if it has points.
		if (mode == 2)
		{
			mapPanel.getReportLayer().removeAll();
			
			if (getFirstSelectedTrackPoint() != null)
				setSelectedTrackPoint(null);
			
			if ((d != null) && !d.getHistoryTrack().getTrack().isEmpty())
				d.getHistoryTrack().setVisible(true);
		}
		// Trimming runs after the new selection is stored, so the newly selected device's track is
		// the one kept in memory.
		loadHistoryTracks();
		
		// Sent to the info popup and the tracking, history and report layers registered in
		// initializeComponents. The new value may be null.
		firePropertyChange("PROP_SELECT_DEVICE_HISTORY", null, d);

		if (d != null)
		{
			// In mode 1 the history player takes the device. The playback panel is hidden when the
			// record has protocol flag 3 set.
			if ((d != null) && (mode == 1))
			{
				if (!d.getHistoryTrack().getTrack().isEmpty())
					d.getHistoryTrack().setVisible(true);
				getHistoryTracker().setDevice(d);
				// Same protocol flag 3 test that setMode uses when entering mode 1.
				trackingPanel.setVisible(!d.getRecord().isProtocolFlag3());
				repaintHistoryTracks();
			}
		}
		
		// All three history frames show the device name, or the "none" string when cleared.
		historyInfoFrame.setTitle(UIManager.getStrings().get(57) + ":" + " " + (d != null ? d : UIManager.getStrings().get(191)));
		historyPoints1Frame.setTitle(UIManager.getStrings().get(57) + ":" + " " + (d != null ? d : UIManager.getStrings().get(191)));
		historyPoints2Frame.setTitle(UIManager.getStrings().get(57) + ":" + " " + (d != null ? d : UIManager.getStrings().get(191)));
		
		// Tables, point frames and statistics are refreshed on every call, including deselection.
		bottomPanel.getDateRangePanel().refreshTables();
		historyPoints1Frame.repaintBuffer();
		historyPoints2Frame.repaintBuffer();
		
		// Rebuilds the statistics grid for the new selection, or leaves the placeholder text when
		// there is none.
		updateHistoryInfo();
	}
	
	/** Возвращает выбранное устройство. */
	public Device getSelectedDevice()
	{
		return selectedDevice;
	}
	
	/** Возвращает выбранное событие. */
	public List getSelectedTrackPoints()
	{
		return selectedTrackPoints;
	}
	
	/** Возвращает первую точку. */
	public TrackPoint getFirstSelectedTrackPoint()
	{
		// Returns null for an empty list, so callers can test "nothing selected" without checking
		// the size.
		return !selectedTrackPoints.isEmpty() ? (TrackPoint)selectedTrackPoints.get(0) : null;
	}
	
    /** Устанавливает выбранное событие. */
    public void setSelectedTrackPoint(TrackPoint mapObj)
    {
    	// Selecting a point first clears the device selection. In mode 2 that nested selectDevice
    	// calls back here with null, which clears the list and does not recurse further.
    	if ((mapObj != null) && (selectedDevice != null))
    		selectDevice(null);
    	
    	// At most one point is kept. A null argument just empties the list.
    	selectedTrackPoints.clear();
		if (mapObj != null)
			selectedTrackPoints.add(mapObj);
		
		// The repaint happens only while the history map is visible.
		if ((getHistoryMap() != null) && getHistoryMap().isVisible())
			mapPanel.repaint();		
	}

    /** Устанавливает видимость по фильтрам. */
    final void updateDeviceVisibility()
    {
    	if (devices == null)
    		return;
    	
    	// Collects every list value from the visibility requests. Null values and non-list values
    	// add nothing, so if no source sent a list, devIds stays null.
    	List devIds = null;
    	Object[] identifiers;
    	// The values are copied while holding the lock, because propertyChange writes to this map
    	// from event handlers.
    	synchronized (deviceVisibilityRequests)
		{
    		identifiers = deviceVisibilityRequests.values().toArray();
		}
    	
    	// toArray never returns null, so this check always passes.
    	if (identifiers != null)
    		for (Object id : identifiers)
    			if ((id != null) && (id instanceof List))
				{
    				if (devIds == null)
    					devIds = new ArrayList();
    				devIds.addAll((List)id);
				}

		boolean repaintTracks = false;
    	// Every device is hidden first. Only the rules below turn devices back on.
    	devices.setAllVisible(false);
		
		// With no id lists, a device is visible if checked, or if it has an alert and the events
		// panel asks to show alerted devices.
		if (devIds == null)
		{
			for (Object obj : devices.toArray())
			{
				if (obj instanceof Device)
				{
					Device d = (Device)obj;

					// History recording on any shown device marks the tracks for one repaint after
					// the loop.
					d.setVisible(d.isCheck() || (eventsPanel.isVisibleDevicesSelected() && d.hasAlert()));
					
					if (d.getHistoryRecorder().isTracking() || d.getHistoryRecorder().isTracking())
						repaintTracks = true;
				}
			}
		}
		else
		{
			// Sorting puts duplicate ids next to each other. For example, lists [7, 3] and [3]
			// merge to [3, 3, 7], and devices 3 and 7 are each looked up once.
			Collections.sort(devIds);
			
			Device d = null;
			// d holds the last device looked up. An id equal to its id is skipped, and a
			// non-Integer entry is ignored.
			for (Object obj : devIds)
			{
				if ((obj != null) 
						&& (obj instanceof Integer) 
						&& ((d == null) || (d.getId() != ((Integer)obj).intValue())))
				{
					d = devices.getDevice((Integer)obj);
					if (d != null)
					{
						d.setVisible(true);
						if (d.getHistoryRecorder().isTracking() || d.getHistoryRecorder().isTracking())
							repaintTracks = true;
					}
				}
			}
		}
		// The tracks are repainted only when some shown device records history. The map repaint
		// below runs every time.
		if (repaintTracks)
			mapPanel.getMapLayer().repaintHistoryTracks();

		mapPanel.repaint();
    }
	
    /** Глубина истории контролируемых агро-заказов, в секундах (задаётся на панели заказ-нарядов). */
	private int getAgroHistoryDepth()
	{
		// Depth in seconds. The default 0 turns off the cap, so history starts at the order's own
		// start date.
		return UIManager.settings.getInteger("AgroOrdersPanelMonControlTime", 0);
	}

    /** Синхронизирует отслеживание устройств с текущими агро-заказами. */
	private void updateAgroOrders()
	{
		// Does nothing until the current-orders list has been loaded.
		if (agroData.getOrdersNowList() == null)
			return;
		
		// Starts from the devices already tracked live and recording history. Entries the loop
		// removes stay on; whatever remains in the two lists afterwards is switched off at the
		// end.
		List devsTracking = devices.getTrackingWithCoords();
		List devsHistory = devices.getHistoryTrackingWithCoords();
		Object[] orders = agroData.getOrdersNowList().toArray();
		
		for (Object obj : orders)
		{
			AgroOrder o = (AgroOrder)obj;
			// Orders without monitoring control are skipped, so their devices can be switched off
			// below.
			if (!o.monControl)
				continue;
			
			Device d = devices.getDevice(o.deviceId);
			// A device not yet tracked live is switched on.
			if (!devsTracking.remove(o) && (d != null) && !d.isTracking())
				d.updateTracking(true, Boolean.valueOf(true));
			
			// If history is not yet recorded, recording starts from the order start, or from the
			// cap, and the history between then and the last point is fetched.
			if (!devsHistory.remove(o))
			{
				if ((d != null) && (d.getLastPoint() != null) && (d.getLastPoint().getDateTimeTrack() != null) && !d.getHistoryRecorder().isTracking())
				{
		        	Date timeFrom = o.getStartDate();
		        	// The start is clamped to depth seconds before the last point. With depth
		        	// 3600, a last point at 12:00 and an order start of 09:00, recording begins at
		        	// 11:00. An order start of 11:30 is kept as is.
		        	if ((getAgroHistoryDepth() > 0) && (timeFrom.getTime() < (d.getLastPoint().getDateTimeTrack().getTime() - getAgroHistoryDepth() * 1000)))
		        		timeFrom = new Date(d.getLastPoint().getDateTimeTrack().getTime() - getAgroHistoryDepth() * 1000);
		        	d.getHistoryRecorder().setTracking(true, d.getLastPoint(), Boolean.valueOf(true), timeFrom);
					loadOrdersHistory(broker, d);
				}
			}
			else if ((d != null) && (d.getLastPoint() != null) && (d.getLastPoint().getDateTimeTrack() != null))
			{
	        	// For a device already recording, the same start date is computed again for
	        	// comparison.
	        	Date timeFrom = o.getStartDate();
	        	if ((getAgroHistoryDepth() > 0) && (timeFrom.getTime() < (d.getLastPoint().getDateTimeTrack().getTime() - getAgroHistoryDepth() * 1000)))
	        		timeFrom = new Date(d.getLastPoint().getDateTimeTrack().getTime() - getAgroHistoryDepth() * 1000);
			
				// Recording restarts and history is reloaded only when the start date changed, so
				// repeated refreshes with the same orders do not reload.
				if ((d.getHistoryRecorder().getDateFrom() == null) || !d.getHistoryRecorder().getDateFrom().equals(timeFrom))
				{
					d.getHistoryRecorder().setTracking(true, d.getLastPoint(), Boolean.valueOf(true), timeFrom);
					loadOrdersHistory(broker, d);
				}
			}
		}
		
		// Devices still in the live list have no monitored order, so live tracking is turned off
		// for those still tracked.
		for (Device d : (List<Device>)devsTracking)
		{
			if (!d.isTracking())
				continue;
			
			d.updateTracking(false, false);
		}
		// Likewise, history recording stops for devices left in the history list.
		for (Device d : (List<Device>)devsHistory)
		{
			if (!d.getHistoryRecorder().isTracking())
				continue;
			
			d.getHistoryRecorder().setTracking(false, null);
		}
	}
	
	/** Проверяет счётчики моточасов и пробега. */
	final void checkDeviceAutoInfo()
	{
		// Checks each device's engine-hours and distance counters against the notification limits
		// in its auto info. Devices without auto info are skipped.
		Object[] arr = devices.toArray();
		List devCM = new ArrayList();
		List devCD = new ArrayList();
		
		for (Object obj : arr)
		{
			Device dev = (Device)obj;
			BDeviceAutoInfo i = dev.getRecord().getAutoInfo();
			if (i == null)
				continue;
			
			// The day and total counters are added and divided by 3600 to compare in hours. A
			// limit of 0 or less turns the check off.
			if (!dev.getRecord().isMotoChanged() && (i.autoCounterMotoTimeNotificationAfterValue > 0)
					&& ((dev.getCounterMotoTimeDay() + dev.getCounterMotoTime()) / 3600 > i.autoCounterMotoTimeNotificationAfterValue))
			{
				// Setting the changed flag stops the same device from being reported again on
				// later calls while the flag stays set.
				dev.getRecord().setMotoChanged(true);
				devCM.add(dev.toString());
			}
			
			// Distance counters are divided by 1000.0 to compare in kilometres. For example,
			// 150,000 + 2,500 = 152,500 gives 152.5, which exceeds a limit of 150.
			if (!dev.getRecord().isDistanceChanged() && (i.autoCounterDistanceNotificationAfterValue > 0)
					&& ((dev.getCounterDistanceDay() + dev.getCounterDistance()) / 1000.0 > i.autoCounterDistanceNotificationAfterValue))
			{
				dev.getRecord().setDistanceChanged(true);
				devCD.add(dev.toString());
			}
		}

		if (!devCM.isEmpty())
		{
			// Names are sorted so the dialog lists them alphabetically.
			Collections.sort(devCM);
			StringBuilder sb = new StringBuilder(UIManager.getStrings().get(2223)).append(":").append('\n');
			// At most five names are listed. With seven devices, five names are shown followed by
			// "...".
			for (int i = 0; i < Math.min(devCM.size(), 5); i++)
				sb.append('\n').append((String)devCM.get(i));
			// The ellipsis marks that more devices passed the limit than are listed.
			if (devCM.size() > 5)
				sb.append('\n').append("...");
			// The engine-hours dialog and the distance dialog below differ only in their closing
			// string.
			sb.append('\n').append('\n').append(UIManager.getStrings().get(2224));
			GOptionPane.showDialogWarningOK(UIManager.mainFrame, sb.toString());
		}

		if (!devCD.isEmpty())
		{
			Collections.sort(devCD);
			StringBuilder sb = new StringBuilder(UIManager.getStrings().get(2223)).append(":").append('\n');
			for (int i = 0; i < Math.min(devCD.size(), 5); i++)
				sb.append('\n').append((String)devCD.get(i));
			if (devCD.size() > 5)
				sb.append('\n').append("...");
			sb.append('\n').append('\n').append(UIManager.getStrings().get(2225));
			GOptionPane.showDialogWarningOK(UIManager.mainFrame, sb.toString());
		}
	}
	
	/** Вычисляет позицию диалога. */
    final Point computeDialogPosition(MonitorFloatPanel parent, int x, int y)
    {
        // The usable area starts below the top bar and the frame's own title strip, with a 2 + 3
        // pixel gap, and ends above the bottom bar, and above the playback panel in mode 1.
        Rectangle bounds = getBounds();
        
        // The left bound moves 2 pixels in from the pane's own x.
        bounds.x += 2;
        // With a 40-pixel top bar and a 20-pixel frame title, the top bound is 40 + 2 + 20 + 3 =
        // 65.
        bounds.y = Resources.TOP_PANEL_HEIGHT
        		+ 2 + parent.getTopPanel().getPreferredSize().height + 3; 
        // The height shrinks by that top offset, the bottom bar and, in mode 1, the playback panel
        // height.
        bounds.height -= Resources.TOP_PANEL_HEIGHT
        		+ 2 + parent.getTopPanel().getPreferredSize().height + 3
        		+ Resources.BOTTOM_PANEL_HEIGHT
        		+ (mode == 1 ? trackingPanel.getHeight() : 0);

        // x is clamped so at least 20 pixels of the frame stay inside horizontally.
        if (x < bounds.x)
            x = bounds.x;
        if (x > bounds.x + bounds.width - 20)
            x = bounds.x + bounds.width - 20;

        // y is clamped the same way vertically, so the title strip cannot leave the area.
        if (y < bounds.y)
            y = bounds.y;
        if (y > bounds.y + bounds.height - 20)
            y = bounds.y + bounds.height - 20;
            
        return new Point(x, y);
    }    
    
	/** Вычисляет размер диалога. */
    final Dimension computeDialogSize(MonitorFloatPanel parent, int dx, int dy)
    {
        Rectangle bounds = getBounds();
        
        bounds.y = Resources.TOP_PANEL_HEIGHT
        		+ 2 + parent.getTopPanel().getPreferredSize().height + 3; 
        bounds.height -= Resources.TOP_PANEL_HEIGHT
        		+ 2 + parent.getTopPanel().getPreferredSize().height + 3
        		+ Resources.BOTTOM_PANEL_HEIGHT
	    		+ (mode == 1 ? trackingPanel.getHeight() : 0);
        
        // A width of 0 means half the usable width. Otherwise it is raised to at least an eighth
        // of the window width (200 for a 1600-pixel window) and capped at the usable width.
        if (dx == 0)
            dx = bounds.width / 2;
        else if (dx < UIManager.getWindowBounds().width / 8)
        	dx = UIManager.getWindowBounds().width / 8;
        else if (dx > bounds.width)
            dx = bounds.width;
        
        // A height of 0 means half the usable height. Otherwise it is at least twice the frame's
        // title strip and at most the usable height.
        if (dy == 0)
            dy = bounds.height / 2;
        else if (dy < parent.getTopPanel().getPreferredSize().height * 2)
        	dy = parent.getTopPanel().getPreferredSize().height * 2;
        else if (dy > bounds.height)
            dy = bounds.height;
            
        return new Dimension(dx, dy);
    }    
    
	/** Возвращает диалог пользователь-объект. */
	public CatalogVehiclesPanel getVehiclesGroupsData()
	{
		return getVehiclesGroupsDataLazy(true);
	}
	/** Возвращает диалог пользователь-объект. */
	public CatalogVehiclesPanel getVehiclesGroupsDataLazy(boolean lazy)
	{
		// On first call with lazy true, the panel is created and its dialog opened. With lazy
		// false, it returns null if the panel has never been built.
		if ((catalogVehiclesPanel == null) && lazy)
			catalogVehiclesPanel = (new CatalogVehiclesPanel(broker, catalogData, null)).openNewDialog();
		return catalogVehiclesPanel;		
	}
	/** Возвращает диалог пользователь-персонал. */
	public CatalogCompaniesPanel getDriversData()
	{
		return getDriversDataLazy(true);
	}
	/** Возвращает диалог пользователь-персонал. */
	public CatalogCompaniesPanel getDriversDataLazy(boolean lazy)
	{
		// Built with reload(true) on first request. propertyChange does not refresh this panel
		// afterwards.
		if ((catalogCompaniesPanel == null) && lazy)
			catalogCompaniesPanel = (new CatalogCompaniesPanel(broker, catalogData, null)).reload(true);
		return catalogCompaniesPanel;		
	}
	/** Возвращает диалог пользователь-топливные станции. */
	public CatalogDriversPanel getFuelStationsData()
	{
		return getFuelStationsDataLazy(true);
	}
	/** Возвращает диалог пользователь-топливные станции. */
	public CatalogDriversPanel getFuelStationsDataLazy(boolean lazy)
	{
		// First request builds the panel through refresh(). Later catalog reloads refresh it
		// through propertyChange.
		if ((catalogDriversPanel == null) && lazy)
			catalogDriversPanel = (new CatalogDriversPanel(broker, catalogData, null)).refresh();
		return catalogDriversPanel;		
	}
	/** Возвращает диалог пользователь-типы топлива. */
	public CatalogObjectsClientsPanel getFuelTypesData()
	{
		return getFuelTypesDataLazy(true);
	}
	/** Возвращает диалог пользователь-типы топлива. */
	public CatalogObjectsClientsPanel getFuelTypesDataLazy(boolean lazy)
	{
		// Built through reloadAsync, so the returned panel may still be loading when first used.
		if ((catalogObjectsPanel == null) && lazy)
			catalogObjectsPanel = (new CatalogObjectsClientsPanel(broker, catalogData, null)).reloadAsync();
		return catalogObjectsPanel;		
	}
	
	/** Возвращает обработчик трекинга. */
	public HistoryPlayer getHistoryTracker()
	{
		return historyTracker;
	}
	
	/** Возвращает обработчик карт. */
	public MapBuffer getMapRenderer()
	{
		return mapRenderer;
	}
	
	/** Возвращает провайдер тайлов карты. */
	public MapLoaderAdapter getMapProvider()
	{
		return mapProvider;
	}
	
	/** Возвращает текущий вьюпорт карты. */
	public MapViewport getViewport()
	{
		return viewport;
	}

	/** Возвращает настройки отображения карты. */
	public int[] getMapModeForCurrent()
	{
		return getMapModeFor(mode);
	}	 
	/** Возвращает настройки отображения карты. */
	public int[] getMapModeFor(int mode)
	{
		// The setting is a number string written by saveMapMode: the last digit is the map type
		// and the rest is the map mode. A missing or empty value returns null.
		String sMap = UIManager.settings.getString("MapMode" + mode);
		if ((sMap == null) || sMap.isEmpty())
			return null;

		// For example, "13" gives {1, 3}. A non-numeric value makes parseInt throw
		// NumberFormatException.
		int[] value = new int[] {Integer.parseInt(sMap) / 10, Integer.parseInt(sMap) % 10};
		
		// Map modes 1 and 2 fall back to 0 when the session's matching flag is off. The two flags
		// have different defaults, true and false.
		RoleSnapshot roleSnapshot = broker.getSession();
		if ((roleSnapshot != null) && (((value[0] == 1) && !roleSnapshot.getFlag("mon_map_google", true))
				|| ((value[0] == 2) && !roleSnapshot.getFlag("mon_map_yandex", false))))
			value[0] = 0;
		
		return value;
	}	 
	
	/** Применяет настройки отображения карты. */
	public void applyMapMode()
	{
		// A missing setting leaves the viewport's map mode and type as they are.
		int[] value = getMapModeForCurrent();
		if ((value == null) || (value.length != 2))
			return;

        // The viewport gets both values before the bottom panel, history map and map panel redraw
        // their mode indicators.
        viewport.setMapMode(value[0]);
        viewport.setMapType(value[1]);
        
        if (bottomPanel != null)
        	bottomPanel.getMapSearchPanel().updateMapModeImage();
        if (historyMap != null)
        	historyMap.updateModeButton();
        if (mapPanel != null)
        	mapPanel.updateMapMode();
	}
	
	
	/** Восстанавливает позицию карты. */
	private void restoreMapPosition()
	{
		// Restoring happens only when MapRememberState is on. Otherwise the map keeps its current
		// position.
		if (!UIManager.settings.getBoolean("MapRememberState", Boolean.valueOf(false)))
			return;
		
        MapViewport vp = viewport.clone();
        
        // Both coordinates must exist for the current mode, or nothing is restored.
        Double centerLon = UIManager.settings.getDouble("MapCenterLon" + mode);
        Double centerLat = UIManager.settings.getDouble("MapCenterLat" + mode);
        
        if ((centerLon == null) || (centerLat == null))
        	return;
        
        // The scale is optional. Without it, only the center moves.
        vp.setCenterLonLat(centerLon.doubleValue(), centerLat.doubleValue());
        
        // The same mode-suffixed key that saveMapPosition writes.
        Integer scaleIndex = UIManager.settings.getInteger("MapScaleIndex" + mode);
        if (scaleIndex != null)
        	vp.setScaleStepIndex(scaleIndex);

        // applyViewport saves the restored values back, so the settings stay unchanged.
        applyViewport(vp);
	}
	
	/** Инициализаци состояния карты. */
	private void initMapState()
	{
		if (viewport == null)
			return;
		
		// The mode is applied before the position, and the renderer is reset last so its next
		// request uses both.
		applyMapMode();
		restoreMapPosition();

		if (mapRenderer != null)
			mapRenderer.reset();
	}
	
	/** Запоминает настройки отображения карты. */
	private void saveMapMode()
	{
		if (viewport == null)
			return;
		
		// Stores mode and type as concatenated digits under a key for the current screen mode. For
		// example, map mode 1 and type 3 in screen mode 0 store "13" under "MapMode0".
		UIManager.settings.put("MapMode" + mode, String.valueOf(viewport.getMapMode()) + String.valueOf(viewport.getMapType()));
	}
	
	/** Запоминает позицию карты. */
	private void saveMapPosition()
	{
		if (viewport == null)
			return;
		
		// Both branches write the same three keys, so the position for the current mode is stored
		// whether or not MapRememberState is on. restoreMapPosition is where that flag is checked.
		if (!UIManager.settings.getBoolean("MapRememberState", Boolean.valueOf(false)))
		{
			UIManager.settings.put("MapCenterLon" + mode, Double.valueOf(viewport.getCenterLon()));
			UIManager.settings.put("MapCenterLat" + mode, Double.valueOf(viewport.getCenterLat()));
			UIManager.settings.put("MapScaleIndex" + mode, Integer.valueOf(viewport.getScaleStepIndex()));
			return;
		}
		
		// The scale is stored as a step index, the same form restoreMapPosition passes to
		// setScaleStepIndex.
		UIManager.settings.put("MapCenterLon" + mode, Double.valueOf(viewport.getCenterLon()));
		UIManager.settings.put("MapCenterLat" + mode, Double.valueOf(viewport.getCenterLat()));
		UIManager.settings.put("MapScaleIndex" + mode, Integer.valueOf(viewport.getScaleStepIndex()));
	}
	
	/** Устанавливает режим карты. */
	public void setMapMode(int mapMode)
	{
        // Unlike applyMapMode, this changes only the map mode, keeps the type, and saves it at
        // once.
        if (viewport != null)
        {
        	viewport.setMapMode(mapMode);
        	saveMapMode();
        }
        if ((bottomPanel != null) )
            bottomPanel.getMapSearchPanel().updateMapModeImage();
        if (historyMap != null)
        	historyMap.updateModeButton();
        if (mapRenderer != null)
        	mapRenderer.reset();
        if (mapPanel != null)
            mapPanel.updateMapMode();
        
        // The renderer was reset above, so this pushes the viewport to fetch tiles in the new map
        // mode.
        updateMapViewport();
    }	 

	/** Счетчик занятости. */
	public int getBusyCount()
	{
		return busyCount;
	}
	
	/** Позиция архивной карты среди компонентов. */
	public int getMapLayerIndex()
	{
		return mapLayerIndex;
	}
	/** Позиция панели с картой среди компонентов. */
	public int getMapPanelIndex()
	{
		return mapPanelIndex;
	}
	
	

	/** Возвращает управление настроек. */
	public GFloatPanel getSettingsFrame()
	{
		return settingsFrame;
	}

	/** Возвращает окно настроек карты. */
	public GFloatPanel getMapSettingsFrame()
	{
		return mapSettingsFrame;
	}
	
	/** Возвращает редактор настроек карты. */
	public MapSettingsDialog getMapSettingsControl()
	{
		// Created on first call. The instance is reused after that, and propertyChange calls its
		// updateFromMapMode when the map-settings frame opens.
		if (mapSettingsControl == null)
			mapSettingsControl = new MapSettingsDialog(this);
		
		return mapSettingsControl;
	}
	
	/** Возвращает управление настроек. */
	public GFloatPanel getMapSearchFrame()
	{
		return mapSearchFrame;
	}
	
	/** Возвращает управление выбора источника карты. */
	public MapSearchPanel getMapModeControl()
	{
		if (mapModeControl == null)
			mapModeControl = new MapSearchPanel(this);
		
		return mapModeControl;
	}
	
	/** Возвращает окно трекинга. */
	public DeviceSelector getTrackerControl()
	{
		return trackerControl;
	}

	/** Возвращает окно трекинга. */
	public GFloatPanel getTrackerFrame()
	{
		return trackerFrame;
	}
	
	/** Возвращает окно зон. */
	public GFloatPanel getZonesFrame()
	{
		return zonesFrame;
	}
	
	/** Возвращает управление зон. */
	public ZoneListPanel getZonesControl()
	{
		if (zonesControl == null)
		{
			// Created on first use, placed in the zones frame, and told to open the zones. Later
			// calls return the same instance.
			zonesControl = new MapModeResetHandler(this, this);
			zonesFrame.set(zonesControl);
			zonesControl.openZones();
		}
		return zonesControl;
	}
	
	/** Возвращает профили зон. */
	public MonitorForm getZonesProfileHelper()
	{
		if (zonesProfileHelper == null)
			zonesProfileHelper = new MonitorForm(zonesManager);
		
		return zonesProfileHelper;
	}
	
	/** Возвращает окно маршрутов. */
	public GFloatPanel getRouteFrame()
	{
		return routeFrame;
	}
	
	/** Возвращает управление маршрутов. */
	public RouteListPanel getRoutesControl()
	{
		if (routesControl == null)
		{
			// Like the zone control: created once, placed in the route frame, and loads all routes
			// on creation.
			routesControl = new RoutesModeResetHandler(this, this);
			routeFrame.set(routesControl);
			routesControl.reloadAll();
		}
		return routesControl;
	}
    
	/** Возвращает окно агро-заказов. */
	public GFloatPanel getAgroFrame()
	{
		return agroFrame;
	}
	
	/** Возвращает АРМ управления агро-заказов. */
	public AgroOrdersPanel getAgroControl()
	{
		// Created only when the session has the "mon_func_agro" flag. Otherwise it returns null,
		// and callers such as showDeviceInfo check for that.
		if ((agroControl == null) && broker.getSession().getFlag("mon_func_agro"))
		{
			agroControl = new AgroOrdersPanel(this);
			agroFrame.set(agroControl);
			agroControl.getOrdersPanel().reload(true);
			agroControl.getWorksPanel().openPanel();
			agroControl.getTransPanel().showDefault();
			if (agroControl.getAgroOrdersPanel() != null)
				agroControl.getAgroOrdersPanel().reload(true, true);
		}
		return agroControl;
	}
    
	/** Возвращает окно справочников. */
	public GFloatPanel getCatalogFrame()
	{
		return catalogFrame;
	}
	
	/** Возвращает управление справочниками. */
	public MonitorTabsPanel getCatalogControl()
	{
		// The catalog control uses the "mon_func_catalog" flag with default true, and returns null
		// when the flag is off.
		if ((catalogControl == null) && broker.getSession().getFlag("mon_func_catalog", true))
		{
			catalogControl = new MonitorTabsPanel(this);
			catalogFrame.set(catalogControl);
			catalogControl.getRecordPanel().reload();
			catalogControl.getDetailPanel().reloadAsync();
		}
		return catalogControl;
	}
	
	/** Возвращает фрейм информации. */
	public GFloatPanel getHistoryInfoFrame()
	{
		return historyInfoFrame;
	}

	/** Возвращает компонент истории. */
	public GFloatPanel getHistoryPoints1Frame()
	{
		return historyPoints1Frame;
	}

	/** Возвращает компонент истории. */
	public GFloatPanel getHistoryPoints2Frame()
	{
		return historyPoints2Frame;
	}

	/** Возвращает легенду. */
	public GFloatPanel getLsInfoFrame()
	{
		return lsInfoFrame;
	}

	/** Возвращает редактор. */
	public LineFillColorPanel getPopupEditor()
	{
		return popupEditor;
	}
	
	/** Возвращает выбор начальной даты. */
	public GCalendarTime getDateFromPicker()
	{
		return dateFromPicker;
	}
	
	/** Возвращает выбор конечной даты. */
	public GCalendarTime getDateToPicker()
	{
		return dateToPicker;
	}
	
	/** Возвращает выбор даты. */
	public GCalendarTime getSelectedDatePicker()
	{
		return selectedDatePicker;
	}
	
	/** Возвращает панель вверху. */
	public TitleBar getTopPanel()
	{
		return topPanel;
	}
	
	/** Возвращает панель внизу. */
	public ControlPanel2 getBottomPanel()
	{
		return bottomPanel;
	}
	
	/** Возвращает панель с картой. */
	public MapCompositePanel getMapPanel()
	{
		return mapPanel;
	}
	
	/** Возвращает панель отчетов. */
	public MonitorReportsPanel getReportsPanel()
	{
		return reportsPanel;
	}
	
	/** Возвращает архивную карту. */
	public MapControlPanel getHistoryMap()
	{
		return historyMap;
	}

	/** Возвращает панель настройки отчетов. */
	public GFloatPanel getReportSettingsFrame()
	{
		return reportSettingsFrame;
	}

	public GFloatPanel getReportScheduleMailerFrame()
	{
		return reportScheduleMailerFrame;
	}

	/** Возвращает панель событий. */
	public EventsPanel getEventsPanel()
	{
		return eventsPanel;
	}
	
	/** Возвращает переключатель режима. */
	public ChoicePopup getModeSwitcher()
	{
		return modeSwitcher;
	}
	
	/** Возвращает меню доступных масштабов. */
	public GMenu getScaleMenu()
	{
		return scaleMenu;
	}
	
	/** Возвращает панель управления трэком. */
	public MonitorControlBase getTrackingPanel()
	{
		return trackingPanel;
	}

	/** Возвращает всплывающую панель. */
	public TrackStylePanel getInfoPopup()
	{
		return infoPopup;
	}

	// ***************************************************************************************************************
    // ******************************************************* show ...
	// ***************************************************************************************************************
	
	/** Инициирует выбор начальной даты. */
	public void showDateFromPicker(Point p)
	{
		// A null point keeps the picker's last location.
		if (p != null)
			dateFromPicker.setLocation(p.x, p.y);
		// Other popups close first. With a null point, hideFloatingPopups closes everything,
		// including this picker, before it is shown.
		hideFloatingPopups(null);
	 	dateFromPicker.showCalendar();
	}
	/** Инициирует выбор конечной даты. */
	public void showDateToPicker(Point p)
	{
		if (p != null)
			dateToPicker.setLocation(p.x, p.y);
		hideFloatingPopups(null);
	 	dateToPicker.showCalendar();
	}

	/** Инициирует выбор даты. */
	public void showSelectedDatePicker(Point p)
	{
		if (p != null)
			selectedDatePicker.setLocation(p.x, p.y);
		hideFloatingPopups(null);
		selectedDatePicker.showCalendar();
	}
	
	/** Показывает подсказку. */
	public void showInfoPopup(Point p)
	{
    	if (p != null)
    		infoPopup.setLocation(p.x, p.y);
		hideFloatingPopups(null);
		infoPopup.setVisible(true);
	}
	
	/** Показывает меню масштабов. */
	public void showScaleMenu(Point p)
	{
    	if (p != null)
    		scaleMenu.setLocation(p.x, p.y);
		hideFloatingPopups(null);
		scaleMenu.setVisible(true);
	}
	
	/** Показывает переключатель режима. */
	public void showModeSwitcher()
	{
		hideFloatingPopups(null);
		modeSwitcher.setVisible(true);
	}

	/** Возвращает текущий режим. */
	public int getMode()
	{
		return mode;
	}
	
    /** Обновляет данные после смены пользователя. */
    public void reloadUserData()
    {
    	// Does nothing without a session, because each step below depends on its flags.
    	RoleSnapshot roleSnapshot = broker.getSession();
    	if (roleSnapshot == null)
    		return;
    	
        // Falls back to mode 0 if the new user may not see history or reports. setMode itself runs
        // the same permission check.
        if ((mode == 1) && !roleSnapshot.getFlag("mon_history", true))
    		setMode(0);
       if ((mode == 2) && !roleSnapshot.getFlag("mon_reports", true))
    		setMode(0);
        
       	// The bars hide or show features to match the new account.
       	if (topPanel != null)
       		topPanel.updateEventsVisibility();
       	if (bottomPanel != null)
       		bottomPanel.updateFeatureVisibility();
       	
       	if (settingsPanel != null)
    		synchronized (settingsPanel)
			{
       			settingsPanel.updateFromAccount();
			}
       	
       	// When popup events are now refused, the event points are cleared and the stamp reset to
       	// 0. The next allowed poll then fetches again, and any alert flags and the events panel
       	// are cleared.
       	if ((eventsPanel != null) && !roleSnapshot.isPopupEventsReceive())
       	{
			trackPoints.clear();

			// Resetting the stamp guarantees a refetch once popups are allowed again.
			lastEventStamp = 0;
			devices.resetSensorAlerts();
			devices.resetAlerts();

			eventsPanel.updateEvents();
			eventsPanel.setVisible(false);
       	}
        // In report mode, the report tabs are rebuilt for the new account.
        if (mode == 2)
        	reportsPanel.refreshTabs(true);
        
        // The map list is updated only if the settings dialog has been created.
        if (mapSettingsControl != null)
        	mapSettingsControl.updateAvailableMaps();
    }
    
    // ***************************************************************************************************************
    // ******************************************************* Реализация PropertyChangeListener
	// ***************************************************************************************************************
		
	@Override
	public void propertyChange(PropertyChangeEvent evt)
	{
		// Смена пользователя - обновление настроек и типов услуг
		if (evt.getPropertyName().equals("PROP_INITIALIZE_USER"))
		{
			// If reloadUserData throws, the counters below are not incremented and the error is
			// only logged, so the event source never sees it.
			try
			{
				reloadUserData();
				userInitGeneration++;
				userInitEpoch++;
				userInitRevision++;
				userInitVersion++;
				userInitStamp++;
			}
			catch (Exception e)
			{
				logger.log(Level.WARNING, ".propertyChange Initialize user Error: ", e);
			}
		}	
		// Смена интервала
		else if (evt.getPropertyName().equals("PROP_DATE_INITIALIZED"))
		{
			// In mode 1 the chart panel's text fields follow the pickers; in mode 2 the report
			// panel's fields do. A change to the start date also rewrites the end date field.
			if (getMode() == 1)
			{
				// Sources are matched by equality with the pickers, so events from other sources
				// change nothing.
				if (evt.getSource().equals(getDateFromPicker()))
				{
					bottomPanel.getDateRangePanel().getChartPanel().getDateFromField().setText(UIManager.dateTimeFormat.format(getDateFromPicker().getDateSelected()));
					bottomPanel.getDateRangePanel().getChartPanel().getDateToField().setText(UIManager.dateTimeFormat.format(getDateToPicker().getDateSelected()));
				}
				if (evt.getSource().equals(getDateToPicker()))
					bottomPanel.getDateRangePanel().getChartPanel().getDateToField().setText(UIManager.dateTimeFormat.format(getDateToPicker().getDateSelected()));
			}
			else if (getMode() == 2)
			{
				if (evt.getSource().equals(getDateFromPicker()))
				{
					bottomPanel.getReportPanel().getMainPanel().getDateFromField().setText(UIManager.dateTimeFormat.format(getDateFromPicker().getDateSelected()));
					bottomPanel.getReportPanel().getMainPanel().getDateToField().setText(UIManager.dateTimeFormat.format(getDateToPicker().getDateSelected()));
				}
				if (evt.getSource().equals(getDateToPicker()))
					bottomPanel.getReportPanel().getMainPanel().getDateToField().setText(UIManager.dateTimeFormat.format(getDateToPicker().getDateSelected()));
			}
		}
		// Смена интервала
		else if (evt.getPropertyName().equals("PROP_DATE_SELECTED"))
		{
			// Picking a single day sets the range to that whole day. For example, the 15th at
			// 14:30 becomes the 15th from 00:00:00 to 23:59:59.
			if (evt.getSource().equals(getSelectedDatePicker()))
			{
				// The day picker's time of day is discarded. Only the calendar date is kept for
				// both ends.
				Calendar currDate = Calendar.getInstance();
				currDate.setTime(getSelectedDatePicker().getDateSelected());
				currDate.set(Calendar.HOUR_OF_DAY, 0);
				currDate.set(Calendar.MINUTE, 0);
				currDate.set(Calendar.SECOND, 0);
				getDateFromPicker().setDateSelected(currDate.getTime());
				currDate.set(Calendar.HOUR_OF_DAY, 23);
				currDate.set(Calendar.MINUTE, 59);
				currDate.set(Calendar.SECOND, 59);
				getDateToPicker().setDateSelected(currDate.getTime());
			}
			else if (getMode() == 1)
			{
				if (evt.getSource().equals(getDateFromPicker()))
				{
					bottomPanel.getDateRangePanel().setDateFrom(getDateFromPicker().getDateSelected());
					bottomPanel.getDateRangePanel().setDateTo(getDateToPicker().getDateSelected());
				}
				if (evt.getSource().equals(getDateToPicker()))
					bottomPanel.getDateRangePanel().setDateTo(getDateToPicker().getDateSelected());
			}
		}
		// смена устройства для показа
		else if (evt.getPropertyName().equals("PROP_DEVICE_TRACKING_CHANGE") 
				|| evt.getPropertyName().equals("PROP_HISTORY_TRACKING_CHANGE"))
		{
			// One timer is created on the first event and reset by later ones, so a burst of
			// tracking changes restarts the same timer. Its interval is INTERVAL_5_SEC / 10 = 500
			// ms.
			if (propertyTimer == null)
			{
				propertyTimer = new DeviceAlertThread(this, INTERVAL_5_SEC / 10);
			}
			else
				propertyTimer.resetTimer();
			
			// In mode 1, a live-tracking change stops history playback. A history-tracking change
			// does not.
			if (getMode() == 1)
			{
				if (evt.getPropertyName().equals("PROP_DEVICE_TRACKING_CHANGE"))
					if (getHistoryTracker() != null && getHistoryTracker().isPlaying())
						getHistoryTracker().stop();
			}
		}
		//смена режима отчетов.
		else if (evt.getPropertyName().equals("PROP_SELECTED_CHANGE"))
		{
			// When report settings are open in mode 2, the first component in their body is
			// re-initialized if it supports ReportInitializable.
			if(getMode() == 2 && getReportSettingsFrame().isVisible() 
					&& getReportSettingsFrame().getBodyPanel().getComponentCount()> 0)
			{
				Component currentComponent = getReportSettingsFrame().getBodyPanel().getComponent(0);
				if (currentComponent instanceof ReportInitializable)
					((ReportInitializable)currentComponent).initialize();
			}
		}
		// Смена позиции плеера
		else if (evt.getPropertyName().equals("PROP_HISTORY_PLAYER_CHANGE_POS"))
		{
			// Handled only in mode 1. The new value is the player's position as a Double,
			// truncated to the history table's row index.
			if (getMode() == 1)
			{
				// Те точки которые уже проехали
				mapPanel.getMapLayer().repaintHistoryTracks();
				// The playback canvas is scheduled for redraw after the tracks, so both show the
				// same position.
				getTrackingPanel().scheduleCanvasRepaint();
				// Новый номер строки таблицы
				int row = ((Double) evt.getNewValue()).intValue();
				// Таблица из табов
				JTable table = bottomPanel.getDateRangePanel().getHistoryTable();
				// Прямоугольник
				Rectangle rect = table.getCellRect(row, 0, false);
				// Центрируем
				rect.y += rect.height / 2; 
				// Подгоняем под размер вью порта
				rect.height = bottomPanel.getDateRangePanel().getHistoryScrollPane().getViewport().getVisibleRect().height;
				// Корректируем
				rect.y -= rect.height / 2; 
				// For example, with 16-pixel rows, row 40 starts at y = 640; the middle is 648;
				// with a 200-pixel visible height, y becomes 548. The row then sits centered in a
				// 548–748 rectangle.
				table.scrollRectToVisible(rect);
				// Если не из спинера
				if (!evt.getSource().equals(bottomPanel.getDateRangePanel()))
				{
					// Выделяем строку
					table.getSelectionModel().clearSelection();
					// The row is selected only when the event did not come from the date-range
					// panel itself.
					table.getSelectionModel().setSelectionInterval(row, row);
				}
				// The points frame is repainted so its buffer matches the new position.
				getHistoryPoints1Frame().repaintBuffer();
			}
		}
		// Смена действия плеера
        else if (evt.getPropertyName().equals("PROP_HISTORY_PLAYER_CHANGE_ACTION"))
        {
          	// The play button shows the player's new action.
          	bottomPanel.getDateRangePanel().getPlayerPanel().updatePlayButton();
        }
		// Сброс буфера карты.
        else 
        	if (evt.getPropertyName().equals("PROP_MAP_BUFFER_RESET"))
	        {
		  		// The map layer is reset when the buffer reset event arrives, but only if the map
		  		// panel exists.
		  		if (mapPanel != null)
		  			mapPanel.getMapLayer().reset();
	        }
		// вкл/выкл слоя карты.
        else 
        	if (evt.getPropertyName().startsWith("PROP_MAP_LAYER") && evt.getSource().equals(getMapPanel().getMapLayer()))
	        {
        		// When history tracks finish painting after repaintHistoryTracks raised the init
        		// flag, the playback canvas is updated and redrawn.
        		if (evt.getPropertyName().equals("PROP_MAP_LAYER_PAINT_HISTORY_TRACKS") 
        				&& getMapPanel().getMapLayer().isDoInitShowHistoryPoins())
        		{
        			getTrackingPanel().scheduleCanvasUpdate();
        			getTrackingPanel().scheduleCanvasRepaint();
        		}
    			
        		// Every PROP_MAP_LAYER event from the map layer repaints the map panel.
        		mapPanel.repaint();
	        }
		// РЕПЕЙНТ при перемещении
			else if (((getMode() == 0) || (getMode() == 1))
					&& (evt.getPropertyName().equals("PROP_START_MOVE_GPANEL")
							|| evt.getPropertyName().equals("PROP_START_CHANGE_SIZE_GPANEL")
							|| evt.getPropertyName().equals("PROP_END_MOVE_GPANEL")
							|| evt.getPropertyName().equals("PROP_END_CHANGE_SIZE_GPANEL")))
			{
		        // In modes 0 and 1, start events switch the other frames and the zones, routes and
		        // legend layers to buffered painting. End events switch them back. The frame being
		        // moved is passed as the source to exclude.
		        if (evt.getPropertyName().equals("PROP_START_MOVE_GPANEL")
		        		|| evt.getPropertyName().equals("PROP_START_CHANGE_SIZE_GPANEL"))
		        {
			  		setPaintBuffers((JComponent)evt.getSource(), true);
			  		if (getMapPanel() != null)
			  		{
			  			getMapPanel().getZonesLayer().setPaintBuffer(true);
			  			getMapPanel().getRoutesLayer().setPaintBuffer(true);
			  			getMapPanel().getLegendLayer().setPaintBuffer(true);
			  		}
		        }
		        else 
		        if (evt.getPropertyName().equals("PROP_END_MOVE_GPANEL")
		        		|| evt.getPropertyName().equals("PROP_END_CHANGE_SIZE_GPANEL"))
		        {
		        	// Ending the move or resize turns the same buffers off again.
		        	setPaintBuffers((JComponent)evt.getSource(), false);
			  		if (getMapPanel() != null)
			  		{
			  			getMapPanel().getZonesLayer().setPaintBuffer(false);
			  			getMapPanel().getRoutesLayer().setPaintBuffer(false);
			  			getMapPanel().getLegendLayer().setPaintBuffer(false);
			  		}
		        }
			}
		// Устанавливаем видимость устройств.
		else
			if (evt.getPropertyName().equals("PROP_FORCE_CHECK_DEVICES_VISIBLE"))
        {
			// Each source's latest request replaces its previous one. A null value stays in the
			// map but adds no ids, and non-list values are ignored.
			Object o = evt.getNewValue();
			if (o == null || o instanceof List)
			{
	        	synchronized (deviceVisibilityRequests)
	        	{
	        		// Written while holding the same lock that updateDeviceVisibility reads under.
	        		deviceVisibilityRequests.put(evt.getSource(), o);
	        	}
			}
        }
		// Обновить зоны
		else if ((evt.getSource() instanceof UserSession) && evt.getPropertyName().equals("PROP_ZONES_PROFILES_LIST_REFRESH_ZONES_END"))
		{
			// Zone and route reloads both end in a full map data reload.
			if (getMapPanel() != null)
				getMapPanel().reloadData();
		}
		// Обновить маршруты
		else if ((evt.getSource() instanceof RouteChecker) && (evt.getPropertyName().equals("PROP_ROUTES_LIST_REFRESH_ZONES_END") 
				|| evt.getPropertyName().equals("PROP_ROUTES_LIST_REFRESH_LINES_END")))
		{
			// Either of the route events (zones end or lines end) triggers the reload.
			if (getMapPanel() != null)
				getMapPanel().reloadData();
		}
		// Загрузка справочников
		else if ((evt.getSource() instanceof CatalogRefresher))
		{
			// Catalog reload events refresh only panels that have already been built. Nothing is
			// created here.
			if (evt.getPropertyName().equals("PROP_CATALOG_DATA_REFRESH_VEHICLES_GROUPS_END"))
			{
				if (catalogVehiclesPanel != null)
					catalogVehiclesPanel.openDialogWithOptions(true, false);
			}
			else
			if (evt.getPropertyName().equals("PROP_CATALOG_DATA_REFRESH_DRIVERS_END"))
			{
				if (catalogDriversPanel != null)
					catalogDriversPanel.refresh(true, false);
			}
			else
			if (evt.getPropertyName().equals("PROP_CATALOG_DATA_REFRESH_FUELSTATIONS_END"))
			{
				if (catalogControl != null)
					catalogControl.getRecordPanel().reload(true, false);
			}
			else
			if (evt.getPropertyName().equals("PROP_CATALOG_DATA_REFRESH_FUELTYPES_END"))
			{
				if (catalogControl != null)
					catalogControl.getDetailPanel().startReload(true, false);
			}
		}
		// Загрузка агро-данных
		else if ((evt.getSource() instanceof AgroDataCache))
		{
			// Each agro list event refreshes its matching sub-panel of the agro control, if it
			// exists. The order-list event refreshes the current report's table.
			if (evt.getPropertyName().equals("PROP_AGRO_WORKS_LIST_REFRESH"))
			{
				if (agroControl != null)
					agroControl.getTransPanel().showSelecting(true, false);
			}
			else if (evt.getPropertyName().equals("PROP_AGRO_ORDERS_LIST_REFRESH_END"))
			{
				if ((reportsPanel != null) && (reportsPanel.getCurrentReport() != null))
	        		reportsPanel.getCurrentReport().getTableModel().fireTableDataChanged();
			}
			else if (evt.getPropertyName().equals("PROP_AGRO_EQUIPMENT_GROUPS_LIST_REFRESH"))
			{
				if (agroControl != null)
					agroControl.getWorksPanel().showPanelAsync(true, false);
			}
			else if (evt.getPropertyName().equals("PROP_AGRO_WORKS_GROUPS_LIST_REFRESH"))
			{
				if (agroControl != null)
					agroControl.getOrdersPanel().reload(true, false);
			}
			else if (evt.getPropertyName().equals("PROP_AGRO_CROPS_LIST_REFRESH"))
			{
				if (agroControl != null)
					agroControl.getSummaryPanel().reload(true, false);
			}
			// Готовые агро-заказы
			else if (evt.getPropertyName().equals("PROP_AGRO_ORDERS_NOW_LIST_REFRESH_END"))
			{
				// A refreshed current-order list is synced to device tracking and history
				// recording.
				updateAgroOrders();
			}
		}
		// открыли панель.
		else if (evt.getPropertyName().equals("PROP_OPEN_GPANEL"))
        {
        	// The frames are looked up once, then the source is compared against each in turn. The
        	// first match decides which button is pressed.
        	GFloatPanel gFrameHistoryInfo = getHistoryInfoFrame();
        	GFloatPanel gFrameHistoryPoints1Info = getHistoryPoints1Frame();
        	GFloatPanel gFrameHistoryPoints2Info = getHistoryPoints2Frame();
        	GFloatPanel mapSettings = getMapSettingsFrame();
        	GFloatPanel mapSearch = getMapSearchFrame();
        	MapControlPanel gMapHistory = getHistoryMap();
        	GFloatPanel lsInfoFrame = getLsInfoFrame();
        	GFloatPanel gFrameTrack = getTrackerFrame();
        	GFloatPanel gFrameZones = getZonesFrame();
        	GFloatPanel gFrameRoute = getRouteFrame();
        	GFloatPanel gFrameAgro = getAgroFrame();
        	GFloatPanel gFrameCatalog = getCatalogFrame();
        	GFloatPanel gFrameSetings = getSettingsFrame();
        	GFloatPanel gFrameReportSetings = getReportSettingsFrame();
        	GFloatPanel gFrameReportScheduleMailer = getReportScheduleMailerFrame();
        	
        	// Opening a frame presses its toolbar button. Some frames also refresh their control,
        	// such as the map settings or the tracker sync.
        	if (gFrameHistoryInfo != null && evt.getSource().equals(gFrameHistoryInfo))
        	{
            	if (bottomPanel != null)
            	{
            		bottomPanel.getDateRangePanel().getPlaybackButton().setState(true);
            	}
        	}
        	else if (gFrameHistoryPoints1Info != null && evt.getSource().equals(gFrameHistoryPoints1Info))
        	{
            	if (bottomPanel != null)
            	{
            		bottomPanel.getDateRangePanel().getHistoryButton().setState(true);
            	}
        	}
        	else if (gFrameHistoryPoints2Info != null && evt.getSource().equals(gFrameHistoryPoints2Info))
        	{
            	if (bottomPanel != null)
            	{
            		bottomPanel.getDateRangePanel().getEventsButton().setState(true);
            	}
        	}
            else if (mapSettings != null && evt.getSource().equals(mapSettings))
        	{
                // The map settings dialog is created lazily here if needed, then synced to the
                // current map mode.
                getMapSettingsControl().updateFromMapMode();
            	if (bottomPanel != null)
            	{
            		bottomPanel.getMapSearchPanel().updateMapModeImage();
            		bottomPanel.getMapSearchPanel().getMapModeButton().setState(true);
            	}
            	if (gMapHistory != null)
            		gMapHistory.getModeButton().setState(true);
        	}
            else if (mapSearch != null && evt.getSource().equals(mapSearch))
        	{
            	if (bottomPanel != null)
            	{
            		bottomPanel.getMapSearchPanel().updateMapModeImage();
            		bottomPanel.getMapSearchPanel().getLayersButton().setState(true);
            	}
            	if (gMapHistory != null)
            		gMapHistory.getListButton().setState(true);
        	}
            else if (lsInfoFrame != null && evt.getSource().equals(lsInfoFrame))
        	{
            	if (bottomPanel != null)
            	{
            		bottomPanel.getMapSearchPanel().getLsButton().setState(true);
            	}
        	}
            else if (gFrameTrack != null && evt.getSource().equals(gFrameTrack))
        	{
            	if (bottomPanel != null)
            	{
            		bottomPanel.getFilterPanel().getTrackerButton().setState(true);
            	}
            	// An open tracker frame resyncs its device selector to the current mode.
            	if (getTrackerControl() != null)
            		getTrackerControl().syncMode();
        	}
            else if (gFrameZones != null && evt.getSource().equals(gFrameZones))
        	{
            	if (bottomPanel != null)
            	{
            		bottomPanel.getFilterPanel().getZoneButton().setState(true);
            	}
            	if (zonesControl != null)
            		zonesControl.updateMapMode();
        	}
            else if (gFrameRoute != null && evt.getSource().equals(gFrameRoute))
        	{
            	if (bottomPanel != null)
            	{
            		bottomPanel.getFilterPanel().getRouteButton().setState(true);
            	}
            	if (routesControl != null)
            		routesControl.updateMapRoute();
        	}
            else if (gFrameAgro != null && evt.getSource().equals(gFrameAgro))
        	{
            	if (bottomPanel != null)
            	{
            		bottomPanel.getFilterPanel().getAgroButton().setState(true);
            	}
        	}
            else if (gFrameCatalog != null && evt.getSource().equals(gFrameCatalog))
        	{
            	if (bottomPanel != null)
            	{
            		bottomPanel.getFilterPanel().getCatalogButton().setState(true);
            	}
        	}
            else if  (gFrameSetings != null && evt.getSource().equals(gFrameSetings))
        	{
            	if (topPanel != null)
            	{
            		topPanel.getToggleButton().setState(true);
            	}
        	}
            else if (gMapHistory != null && evt.getSource().equals(gMapHistory))
            {
                gMapHistory.updateModeButton();
            }
            else if (gFrameReportSetings != null && evt.getSource().equals(gFrameReportSetings))
        	{
            		bottomPanel.getReportPanel().getSidePanel().getViewButton().setState(true);
        	}
            else if (gFrameReportScheduleMailer != null && evt.getSource().equals(gFrameReportScheduleMailer))
        	{
            	bottomPanel.getReportPanel().getSidePanel().getMailerButton().setState(true);
        	}
        	
        }
  		// закрыли панель.
        else if (evt.getPropertyName().equals("PROP_CLOSE_GPANEL"))
        {
        	// Closing mirrors opening: the matching button is released, and editing states tied to
        	// that frame are reset.
        	GFloatPanel gFrameHistoryInfo = getHistoryInfoFrame();
        	GFloatPanel gFrameHistoryPoints1Info = getHistoryPoints1Frame();
        	GFloatPanel gFrameHistoryPoints2Info = getHistoryPoints2Frame();
        	GFloatPanel mapSettings = getMapSettingsFrame();
        	GFloatPanel mapSearch = getMapSearchFrame();
        	MapControlPanel gMapHistory = getHistoryMap();
        	GFloatPanel lsInfoFrame = getLsInfoFrame();
        	GFloatPanel gFrameTrack = getTrackerFrame();
        	GFloatPanel gFrameZones = getZonesFrame();
        	GFloatPanel gFrameRoute = getRouteFrame();
        	GFloatPanel gFrameAgro = getAgroFrame();
        	GFloatPanel gFrameCatalog = getCatalogFrame();
        	GFloatPanel gFrameSetings = getSettingsFrame();
        	GFloatPanel gFrameReportSetings = getReportSettingsFrame();
        	GFloatPanel gFrameReportScheduleMailer = getReportScheduleMailerFrame();
        	
        	if (gFrameHistoryInfo != null && evt.getSource().equals(gFrameHistoryInfo))
        	{
            	if (bottomPanel != null)
            	{
            		bottomPanel.getDateRangePanel().getPlaybackButton().setState(false);
            	}
        	}
        	else if (gFrameHistoryPoints1Info != null && evt.getSource().equals(gFrameHistoryPoints1Info))
        	{
            	if (bottomPanel != null)
            	{
            		bottomPanel.getDateRangePanel().getHistoryButton().setState(false);
            	}
        	}
        	else if (gFrameHistoryPoints2Info != null && evt.getSource().equals(gFrameHistoryPoints2Info))
        	{
            	if (bottomPanel != null)
            	{
            		bottomPanel.getDateRangePanel().getEventsButton().setState(false);
            	}
        	}
            else if (mapSettings != null && evt.getSource().equals(mapSettings))
        	{
            	if (bottomPanel != null)
            	{
            		bottomPanel.getMapSearchPanel().getMapModeButton().setState(false);
            	}
            	if (gMapHistory != null)
            	{
            		gMapHistory.updateModeButton();
            		gMapHistory.getModeButton().setState(false);
            	}
        	}
            else if (mapSearch != null && evt.getSource().equals(mapSearch))
        	{
            	if (bottomPanel != null)
            	{
            		bottomPanel.getMapSearchPanel().getLayersButton().setState(false);
            	}
            	if (gMapHistory != null)
            		gMapHistory.getListButton().setState(false);
        	}
            else if (lsInfoFrame != null && evt.getSource().equals(lsInfoFrame))
        	{
            	if (bottomPanel != null)
            	{
            		bottomPanel.getMapSearchPanel().getLsButton().setState(false);
            	}
        	   	// Closing the legend sets the legend layer to mode −1.
        	   	if (getMapPanel() != null)
        	   		getMapPanel().getLegendLayer().setMode(-1);
        	}
            else if (gFrameTrack != null && evt.getSource().equals(gFrameTrack))
        	{
            	if (bottomPanel != null)
            	{
            		bottomPanel.getFilterPanel().getTrackerButton().setState(false);
            	}
        	}
            else if (gFrameZones != null && evt.getSource().equals(gFrameZones))
        	{
            	if (bottomPanel != null)
            	{
            		bottomPanel.getFilterPanel().getZoneButton().setState(false);
            	}
        	   	// Closing the zones frame drops the zone profile and leaves zone edit mode.
        	   	if (getMapPanel() != null)
        	   	{
        	   		getMapPanel().getZonesLayer().setZoneProfile(null);
    	  			getMapPanel().getZonesLayer().setEditMode(ZoneShape.NONE);
        	   	}
        	}
            else if (gFrameRoute != null && evt.getSource().equals(gFrameRoute))
        	{
            	if (bottomPanel != null)
            	{
            		bottomPanel.getFilterPanel().getRouteButton().setState(false);
            	}
        	   	// Closing the route frame drops the route being edited and leaves route edit mode.
        	   	if (getMapPanel() != null)
        	   	{
        	   		getMapPanel().getRoutesLayer().setRouteForEdit(null);
    	  			getMapPanel().getRoutesLayer().setMode(ZoneShape.NONE);
        	   	}
        	}
            else if (gFrameAgro != null && evt.getSource().equals(gFrameAgro))
        	{
            	if (bottomPanel != null)
            	{
            		bottomPanel.getFilterPanel().getAgroButton().setState(false);
            	}
        	}
            else if (gFrameCatalog != null && evt.getSource().equals(gFrameCatalog))
        	{
            	if (bottomPanel != null)
            	{
            		bottomPanel.getFilterPanel().getCatalogButton().setState(false);
            	}
        	}
            else if  (gFrameSetings != null && evt.getSource().equals(gFrameSetings))
        	{
            	if (topPanel != null)
            	{
            		topPanel.getToggleButton().setState(false);
            	}
        	}
            else if (gFrameReportSetings != null && evt.getSource().equals(gFrameReportSetings))
        	{
            		bottomPanel.getReportPanel().getSidePanel().getViewButton().setState(false);
        	}
            else if (gFrameReportScheduleMailer != null && evt.getSource().equals(gFrameReportScheduleMailer))
        	{
            	bottomPanel.getReportPanel().getSidePanel().getMailerButton().setState(false);
        	}
        }
    }    
	
	// ***************************************************************************************************************
    // ******************************************************* Реализация ItemListener
	// ***************************************************************************************************************
		
    /** Переключение режима. */
	@Override
	public void itemStateChanged(ItemEvent e)
	{
		// Переключение режима
    	if (e.getSource().equals(modeSwitcher) && (getMode() != UIManager.modes[((Integer)e.getItem()).intValue()]))
    		setMode(UIManager.modes[((Integer)e.getItem()).intValue()]);
	}    
    
	// ***************************************************************************************************************
    // ******************************************************* Реализация MouseListener
	// ***************************************************************************************************************

    @Override
    public void mouseClicked(MouseEvent evt)
    {
    }

    @Override
    public void mousePressed(MouseEvent evt)
    {
    }

    @Override
    public void mouseReleased(MouseEvent evt)
    {
    }
    
    @Override
    public void mouseEntered(MouseEvent evt)
    {
    }

    @Override
    public void mouseExited(MouseEvent evt)
    {
    	// Hides the switcher when the pointer leaves it. Exits from other components are ignored.
    	if (evt.getSource().equals(modeSwitcher))
			if (modeSwitcher.isVisible())
				modeSwitcher.setVisible(false);
    }
    
    /**
     * Switches the screen mode. It returns false if the session forbids mode 1 or 2 (after showing
     * a warning) or if the mode is unchanged, and true after the switch. Denied modes are checked
     * before equality, so asking for a forbidden current mode still warns.
     */
    public boolean setMode(int mode)
    {
    	RoleSnapshot roleSnapshot = broker.getSession();
        if ((roleSnapshot != null) && ((mode == 1) && !roleSnapshot.getFlag("mon_history", true)
        		|| ((mode == 2) && !roleSnapshot.getFlag("mon_reports", true))))
		{
        	GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(220));
            return false;
		}

    	// The same mode is a no-op, so no frames are closed or reopened.
    	if (mode == this.mode)
    		return false;

    	// The field is set first so the bars, frame names and mode-suffixed settings keys below
    	// use the new mode.
    	this.mode = mode;

        topPanel.getLeftPanel().refreshMode();
		bottomPanel.refreshContent();

		// Playback stops on every accepted switch.
		getHistoryTracker().stop();
    	
		switch (mode)
		{
			// Mode 0 shows the map with the live tracking layer. The history and report layers are
			// hidden, and the history frames closed.
			case 0:
		        mapSettingsFrame.initialize();
		        mapSearchFrame.initialize();
		        lsInfoFrame.initialize();
		        
		        bottomPanel.getMapSearchPanel().updateSelectedLayer();
	
		        // Each tool frame is closed, renamed with the new mode number, shown as a
		        // minimized panel, and re-initialized, so its name differs per mode.
		        trackerFrame.close(true);
				trackerFrame.setName("SelectTrackerFrame" + this.mode);
				trackerFrame.setVisibleMinPanel(true);
		        trackerFrame.initialize();
		
		        zonesFrame.close(true);
				zonesFrame.setName("ZonesProfileControlFrame" + this.mode);
				zonesFrame.setVisibleMinPanel(true);
		        zonesFrame.initialize();
		        if (zonesControl != null)
		        	zonesControl.updateMapMode();
		
		        routeFrame.close(true);
				routeFrame.setName("RouteControlFrame" + this.mode);
				routeFrame.setVisibleMinPanel(true);
		    	routeFrame.initialize();
		        if (routesControl != null)
		        	routesControl.updateMapRoute();
		    	
		        agroFrame.close(true);
				agroFrame.setName("AgroControlFrame" + this.mode);
				agroFrame.setVisibleMinPanel(true);
		    	agroFrame.initialize();
		    	
		        catalogFrame.close(true);
				catalogFrame.setName("CatalogControlFrame" + this.mode);
				catalogFrame.setVisibleMinPanel(true);
		    	catalogFrame.initialize();
		    	
		        historyInfoFrame.close(true);
		        historyPoints1Frame.close(true);
		        historyPoints2Frame.close(true);
		
		        trackingPanel.setVisible(false);
				// Minimized frames are laid out again after the reopening above.
				arrangeMinimizedPanels();
		        historyMap.setVisible(false);
		        reportsPanel.setVisible(false);
		        reportSettingsFrame.close(true);
		        reportScheduleMailerFrame.close(true);
		        
		        // Only the tracking layer stays visible on the map in this mode.
		        mapPanel.setVisible(true);
		        mapPanel.getTrackingLayer().setVisible(true);
		        mapPanel.getHistoryLayer().setVisible(false);
		        mapPanel.getReportLayer().setVisible(false);
		        
		        // The map mode and position are reloaded from this mode's settings, then tiles are
		        // requested.
		        initMapState();
				updateMapViewport();

		        // Only when the settings frame is open is its dialog synced to the new map mode.
		        if (mapSettingsFrame.isVisible())
		        	mapSettingsControl.updateFromMapMode();
				break;
			// Mode 1 shows the map with the history layer and opens the history info and points
			// frames.
			case 1:
				// The event is sent to this panel's own listeners. Because both values are null,
				// it is still delivered.
				firePropertyChange("PROP_DEVICE_TRACKING_CHANGE", null, null);
		        mapSettingsFrame.initialize();
		        mapSearchFrame.initialize();
		        lsInfoFrame.initialize();
		        
		        bottomPanel.getMapSearchPanel().updateSelectedLayer();
		
		        trackerFrame.close(true);
				trackerFrame.setName("SelectTrackerFrame" + this.mode);
				trackerFrame.setVisibleMinPanel(true);
		        trackerFrame.initialize();
		
		        zonesFrame.close(true);
				zonesFrame.setName("ZonesProfileControlFrame" + this.mode);
				zonesFrame.setVisibleMinPanel(true);
		        zonesFrame.initialize();
		        if (zonesControl != null)
		        	zonesControl.updateMapMode();
		
		        routeFrame.close(true);
				routeFrame.setName("RouteControlFrame" + this.mode);
				routeFrame.setVisibleMinPanel(true);
		    	routeFrame.initialize();
		        if (routesControl != null)
		        	routesControl.updateMapRoute();
		    	
		        agroFrame.close(true);
				agroFrame.setName("AgroControlFrame" + this.mode);
				agroFrame.setVisibleMinPanel(true);
		    	agroFrame.initialize();
		    	
		        catalogFrame.close(true);
				catalogFrame.setName("CatalogControlFrame" + this.mode);
				catalogFrame.setVisibleMinPanel(true);
		    	catalogFrame.initialize();
		    	
		        historyInfoFrame.initialize();
		        historyPoints1Frame.initialize();
		        historyPoints2Frame.initialize();
		
		        // The playback panel shows when the player has no device, or when its device lacks
		        // protocol flag 3.
		        trackingPanel.setVisible(historyTracker.getDevice() == null || !historyTracker.getDevice().getRecord().isProtocolFlag3());
				arrangeMinimizedPanels();
		        historyMap.setVisible(false);
		        reportsPanel.setVisible(false);
		        reportSettingsFrame.close(true);
		        reportScheduleMailerFrame.close(true);
		        
		        mapPanel.setVisible(true);
		        mapPanel.getTrackingLayer().setVisible(false);
		        mapPanel.getHistoryLayer().setVisible(true);
		        mapPanel.getReportLayer().setVisible(false);
		        
		        // The map fits the devices unless both a stored scale exists for this mode and
		        // MapRememberState is on. initMapState below may then override the position with
		        // the stored one.
		        if (UIManager.settings.getInteger("MapScaleIndex" + this.mode) == null
		        		|| !UIManager.settings.getBoolean("MapRememberState", Boolean.valueOf(false)))
		        	zoomToFitDevices();
		        
		        // Mode and position are restored after the fit, so a remembered position wins.
		        initMapState();
	        	updateMapViewport();
	        	
		        if (mapSettingsFrame.isVisible())
		        	mapSettingsControl.updateFromMapMode();
		        
	        	// History tracks are drawn before the device is reselected.
	        	mapPanel.getMapLayer().repaintHistoryTracks();
				// Restores the device chosen before report mode. It may be null.
				selectDevice(historyDevice);
				break;
			// Mode 2 hides the map and shows the reports panel. Only the report layer stays
			// active.
			case 2:
				// The current device is saved so returning to mode 1 can restore it.
				historyDevice = selectedDevice;
				firePropertyChange("PROP_DEVICE_TRACKING_CHANGE", null, null);

				// The report tabs are rebuilt on entry, before the frames change.
				reportsPanel.refreshTabs(true);
				
		        mapSettingsFrame.close(true);
		        mapSearchFrame.close(true);
		        lsInfoFrame.close(true);
				
		        // Tracker, agro and catalog frames reopen maximized without a minimized panel. The
		        // zone and route frames are only closed.
		        trackerFrame.close(true);
				trackerFrame.setName("SelectTrackerFrame" + this.mode);
		        trackerFrame.initialize();
				trackerFrame.setVisibleMinPanel(false);
				trackerFrame.maximize();
		
		        // If the zone control exists, its map selection, profile and edit mode are
		        // cleared.
		        zonesFrame.close(true);
		        if (zonesControl != null)
		        {
		  		  	mapPanel.getZonesLayer().setSelectedZone(null);
		  			mapPanel.getZonesLayer().setZoneProfile(null);
		  			mapPanel.getZonesLayer().setEditMode(ZoneShape.NONE);
		        }
		
		        routeFrame.close(true);
		
		        agroFrame.close(true);
				agroFrame.setName("AgroControlFrame" + this.mode);
		        agroFrame.initialize();
				agroFrame.setVisibleMinPanel(false);
				agroFrame.maximize();
		    	
		        catalogFrame.close(true);
				catalogFrame.setName("CatalogControlFrame" + this.mode);
		        catalogFrame.initialize();
				catalogFrame.setVisibleMinPanel(false);
				catalogFrame.maximize();
		    
		        historyInfoFrame.close(true);
		        historyPoints1Frame.close(true);
		        historyPoints2Frame.close(true);
		
		        trackingPanel.setVisible(false);
		        historyMap.setVisible(false);
		        reportSettingsFrame.close(true);
		        reportScheduleMailerFrame.close(true);
		        
		        // The legend mode −1 set here matches the reset done when the legend frame closes.
		        mapPanel.setVisible(false);
	   		  	mapPanel.getLegendLayer().setMode(-1);
		        mapPanel.getTrackingLayer().setVisible(false);
		        mapPanel.getHistoryLayer().setVisible(false);
		        mapPanel.getReportLayer().setVisible(true);

		        reportsPanel.setVisible(true);
		        
		        // The map state is still restored, even though the map is hidden in this mode.
		        initMapState();
	        	updateMapViewport();
	            
				break;
		}
		
		// The device selector resyncs to the new mode, whichever mode was chosen.
		trackerControl.syncMode();
		
		// Reached only after a real switch.
		return true;
    }
    
    /** Скрывает все вспомогательное компоненты. */
	public void hideFloatingPopups(Point p)
	{
		// p is a click point. A popup whose bounds contain it stays open, and a null point closes
		// every popup.
		if ((modeSwitcher != null) && ((p == null) || !modeSwitcher.getBounds().contains(p)))
			modeSwitcher.setVisible(false);

		if ((scaleMenu != null) && ((p == null) || !scaleMenu.getBounds().contains(p)))
			scaleMenu.setVisible(false);
		
		// Date pickers are hidden through hideCalendar, not setVisible.
		if ((dateFromPicker != null) && ((p == null) || !dateFromPicker.getBounds().contains(p)))
			dateFromPicker.hideCalendar();
		if ((dateToPicker != null) && ((p == null) || !dateToPicker.getBounds().contains(p)))
			dateToPicker.hideCalendar();
		if ((selectedDatePicker != null) && ((p == null) || !selectedDatePicker.getBounds().contains(p)))
			selectedDatePicker.hideCalendar();

		if ((infoPopup != null) && ((p == null) || !infoPopup.getBounds().contains(p)))
			infoPopup.setVisible(false);
	}
	
	/** Счетчик занятости. */
	public void setBusy(boolean busy)
	{
		// A counter, not a flag, so overlapping jobs each call true and then false. For example,
		// two trues and one false leave 1, so the loader stays visible.
		if (busy)
			busyCount++;
		else
			busyCount--;
		// Extra false calls are absorbed by clamping at zero.
		if (busyCount < 0)
			busyCount = 0;
		
		if (topPanel != null)
		{
			// The history map's loader follows the top panel's, but only when the top panel
			// exists.
			topPanel.getLoader().setVisible(busyCount > 0);
			if (historyMap != null)
				historyMap.getLoader().setVisible(busyCount > 0);
		}
	}
	
	/** Включает перерисовку различных компонентов. */
	public void setPaintBuffers(JComponent exceptSource, boolean drawInBuffer)
	{
		// Each mode has its own list of frames to switch. Other mode values change nothing.
		switch (mode)
		{
			case 0:
				if ((getSettingsFrame() != null) && ((exceptSource == null) || !exceptSource.equals(getSettingsFrame())))
					getSettingsFrame().setPaintBuffer(drawInBuffer);
				if ((getTrackerFrame() != null) && ((exceptSource == null) || !exceptSource.equals(getTrackerFrame())))
					getTrackerFrame().setPaintBuffer(drawInBuffer);
				if ((getZonesFrame() != null) && ((exceptSource == null) || !exceptSource.equals(getZonesFrame())))
					getZonesFrame().setPaintBuffer(drawInBuffer);
				if ((getRouteFrame() != null) && ((exceptSource == null) || !exceptSource.equals(getRouteFrame())))
					getRouteFrame().setPaintBuffer(drawInBuffer);
				if ((getAgroFrame() != null) && ((exceptSource == null) || !exceptSource.equals(getAgroFrame())))
					getAgroFrame().setPaintBuffer(drawInBuffer);
				if ((getCatalogFrame() != null) && ((exceptSource == null) || !exceptSource.equals(getCatalogFrame())))
					getCatalogFrame().setPaintBuffer(drawInBuffer);
				if ((getMapSettingsFrame() != null) && ((exceptSource == null) || !exceptSource.equals(getMapSettingsFrame())))
					getMapSettingsFrame().setPaintBuffer(drawInBuffer);
				if ((getMapSearchFrame() != null) && ((exceptSource == null) || !exceptSource.equals(getMapSearchFrame())))
					getMapSearchFrame().setPaintBuffer(drawInBuffer);
				if ((getLsInfoFrame() != null) && ((exceptSource == null) || !exceptSource.equals(getLsInfoFrame())))
					getLsInfoFrame().setPaintBuffer(drawInBuffer);
				if ((getEventsPanel() != null) && ((exceptSource == null) || !exceptSource.equals(getEventsPanel())))
					getEventsPanel().setPaintBuffer(drawInBuffer);
				
				break;
			case 1:
				if ((getSettingsFrame() != null) && ((exceptSource == null) || !exceptSource.equals(getSettingsFrame())))
					getSettingsFrame().setPaintBuffer(drawInBuffer);
				if ((getTrackerFrame() != null) && ((exceptSource == null) || !exceptSource.equals(getTrackerFrame())))
					getTrackerFrame().setPaintBuffer(drawInBuffer);
				if ((getZonesFrame() != null) && ((exceptSource == null) || !exceptSource.equals(getZonesFrame())))
					getZonesFrame().setPaintBuffer(drawInBuffer);
				if ((getRouteFrame() != null) && ((exceptSource == null) || !exceptSource.equals(getRouteFrame())))
					getRouteFrame().setPaintBuffer(drawInBuffer);
				if ((getAgroFrame() != null) && ((exceptSource == null) || !exceptSource.equals(getAgroFrame())))
					getAgroFrame().setPaintBuffer(drawInBuffer);
				if ((getCatalogFrame() != null) && ((exceptSource == null) || !exceptSource.equals(getCatalogFrame())))
					getCatalogFrame().setPaintBuffer(drawInBuffer);
				if ((getMapSettingsFrame() != null) && ((exceptSource == null) || !exceptSource.equals(getMapSettingsFrame())))
					getMapSettingsFrame().setPaintBuffer(drawInBuffer);
				if ((getMapSearchFrame() != null) && ((exceptSource == null) || !exceptSource.equals(getMapSearchFrame())))
					getMapSearchFrame().setPaintBuffer(drawInBuffer);
				if ((getHistoryInfoFrame() != null) && ((exceptSource == null) || !exceptSource.equals(getHistoryInfoFrame())))
					getHistoryInfoFrame().setPaintBuffer(drawInBuffer);
				if ((getHistoryPoints1Frame() != null) && ((exceptSource == null) || !exceptSource.equals(getHistoryPoints1Frame())))
					getHistoryPoints1Frame().setPaintBuffer(drawInBuffer);
				if ((getHistoryPoints2Frame() != null) && ((exceptSource == null) || !exceptSource.equals(getHistoryPoints2Frame())))
					getHistoryPoints2Frame().setPaintBuffer(drawInBuffer);
				if ((getLsInfoFrame() != null) && ((exceptSource == null) || !exceptSource.equals(getLsInfoFrame())))
					getLsInfoFrame().setPaintBuffer(drawInBuffer);
				if ((getEventsPanel() != null) && ((exceptSource == null) || !exceptSource.equals(getEventsPanel())))
					getEventsPanel().setPaintBuffer(drawInBuffer);

				break;
			// In mode 2, report frames and the reports panel are included, and the zone, route and
			// history frames are left out.
			case 2:
				if ((getSettingsFrame() != null) && ((exceptSource == null) || !exceptSource.equals(getSettingsFrame())))
					getSettingsFrame().setPaintBuffer(drawInBuffer);
				if ((getTrackerFrame() != null) && ((exceptSource == null) || !exceptSource.equals(getTrackerFrame())))
					getTrackerFrame().setPaintBuffer(drawInBuffer);
				if ((getAgroFrame() != null) && ((exceptSource == null) || !exceptSource.equals(getAgroFrame())))
					getAgroFrame().setPaintBuffer(drawInBuffer);
				if ((getCatalogFrame() != null) && ((exceptSource == null) || !exceptSource.equals(getCatalogFrame())))
					getCatalogFrame().setPaintBuffer(drawInBuffer);
				if ((getMapSettingsFrame() != null) && ((exceptSource == null) || !exceptSource.equals(getMapSettingsFrame())))
					getMapSettingsFrame().setPaintBuffer(drawInBuffer);
				if ((getMapSearchFrame() != null) && ((exceptSource == null) || !exceptSource.equals(getMapSearchFrame())))
					getMapSearchFrame().setPaintBuffer(drawInBuffer);
				if ((getEventsPanel() != null) && ((exceptSource == null) || !exceptSource.equals(getEventsPanel())))
					getEventsPanel().setPaintBuffer(drawInBuffer);
				// The history map is skipped when the source is the history map itself, the map
				// panel, or its zones or report layer.
				if ((getHistoryMap() != null) && ((exceptSource == null) 
						|| !(exceptSource.equals(getHistoryMap())
								|| exceptSource.equals(getMapPanel()) || exceptSource.equals(getMapPanel().getZonesLayer()) || exceptSource.equals(getMapPanel().getReportLayer())
								)))
					getHistoryMap().setPaintBuffer(drawInBuffer);
				if ((getReportSettingsFrame() != null) && ((exceptSource == null) || !exceptSource.equals(getReportSettingsFrame())))
					getReportSettingsFrame().setPaintBuffer(drawInBuffer);
				if ((getReportScheduleMailerFrame() != null) && ((exceptSource == null) || !exceptSource.equals(getReportScheduleMailerFrame())))
					getReportScheduleMailerFrame().setPaintBuffer(drawInBuffer);
				if ((getReportsPanel() != null) && ((exceptSource == null) || !exceptSource.equals(getReportsPanel())))
					getReportsPanel().setPaintBuffer(drawInBuffer);
				
				break;
		}
	}
	
	/** Включает перерисовку для всех компонентов. */
	public void setAllPaintBuffers(boolean drawInBuffer)
	{
		// A null source excludes nothing, so every frame of the current mode is switched.
		setPaintBuffers((JComponent)null, drawInBuffer);
	}
	    	    
	/** Устанавливает размеры. */
	@Override
	public void setSize(int width, int height)
	{
		// After each resize the layout and viewport size are recomputed.
		super.setSize(width, height);
		updateLayout();
	}
	
	/** Устанавливает размеры и местоположение компонентов. */
	final void updateLayout()
	{
		// The border insets are read first because every position below is offset by them.
		Insets insets = getBorder().getBorderInsets(this);
		
		// The viewport tracks the pane's full size, not the inner area.
		if (viewport != null)
			viewport.resizeViewport(getWidth(), getHeight());
		
		if (modeSwitcher != null)
			modeSwitcher.setLocation(insets.left, Resources.TOP_PANEL_HEIGHT + insets.top);

		if (topPanel != null)
		{
			topPanel.setLocation(insets.left, insets.top);
			topPanel.setSize(getWidth() - insets.left - insets.right, Resources.TOP_PANEL_HEIGHT);
		}

		if (bottomPanel != null)
		{
			// The bottom bar is anchored to the lower edge inside the border.
			bottomPanel.setLocation(insets.left, getHeight() - Resources.BOTTOM_PANEL_HEIGHT - insets.bottom);
			bottomPanel.setSize(getWidth() - insets.left - insets.right, Resources.BOTTOM_PANEL_HEIGHT);
		}
		
		if (trackingPanel != null)
		{
			// The playback panel sits directly above the bottom bar. With height 800, a 40-pixel
			// bar, a 60-pixel panel and a 1-pixel border, y = 800 − 60 − 40 − 1 = 699.
			trackingPanel.setLocation(insets.left, getHeight() - trackingPanel.getHeight() - Resources.BOTTOM_PANEL_HEIGHT - insets.bottom);
			trackingPanel.setSize(getWidth() - insets.left - insets.right, trackingPanel.getHeight());
		}

		if (infoPopup != null)
		{
			infoPopup.validate();
			infoPopup.setSize(infoPopup.getPreferredSize());
		}

		if ((mapPanel != null) && mapPanel.isVisible()
				&& ((mapPanel.getParent() != null) || (mapPanel.getParent().equals(this))))
		{
			// The map fills the whole inner area, under the top and bottom bars. The reports panel
			// instead fits between them.
			mapPanel.setLocation(insets.left, insets.top);
			mapPanel.setSize(getWidth() - insets.left - insets.right, getHeight() - insets.top - insets.bottom);
		}
		
		if ((reportsPanel != null) && reportsPanel.isVisible())
		{
			// The reports panel is placed only while visible, between the top and bottom bars.
			reportsPanel.setLocation(insets.left, Resources.TOP_PANEL_HEIGHT + insets.top);
			reportsPanel.setSize(getWidth() - insets.left - insets.right, getHeight() - (Resources.TOP_PANEL_HEIGHT + Resources.BOTTOM_PANEL_HEIGHT) - insets.top - insets.bottom);
		}
		
		// The history map is kept 40 pixels from the right edge and 10 pixels above the bottom
		// bar.
		if (historyMap != null)
			historyMap.setLocation(getWidth() - historyMap.getWidth() - 40, getHeight() - Resources.BOTTOM_PANEL_HEIGHT - historyMap.getHeight() - 10);
			
		if (eventsPanel != null)
			eventsPanel.restoreSize();
		
		// Only visible frames are re-initialized to fit the new size. Hidden ones wait until they
		// are shown.
		if ((settingsFrame != null) && settingsFrame.isVisible())
			settingsFrame.initialize();
		if ((trackerFrame != null) && trackerFrame.isVisible())
			trackerFrame.initialize();
		if ((zonesFrame != null) && zonesFrame.isVisible())
			zonesFrame.initialize();
		if ((routeFrame != null) && routeFrame.isVisible())
			routeFrame.initialize();
		if ((agroFrame != null) && agroFrame.isVisible())
			agroFrame.initialize();
		if ((catalogFrame != null) && catalogFrame.isVisible())
			catalogFrame.initialize();
		if ((mapSettingsFrame != null) && mapSettingsFrame.isVisible())
			mapSettingsFrame.initialize();
		if ((mapSearchFrame != null) && mapSearchFrame.isVisible())
			mapSearchFrame.initialize();
		if ((historyInfoFrame != null) && historyInfoFrame.isVisible())
			historyInfoFrame.initialize();
		if ((historyPoints1Frame != null) && historyPoints1Frame.isVisible())
			historyPoints1Frame.initialize();
		if ((historyPoints2Frame != null) && historyPoints2Frame.isVisible())
			historyPoints2Frame.initialize();
		if ((lsInfoFrame != null) && lsInfoFrame.isVisible())
			lsInfoFrame.initialize();
		if ((reportScheduleMailerFrame != null) && reportScheduleMailerFrame.isVisible())
			reportScheduleMailerFrame.initialize();
		if ((reportSettingsFrame != null) && reportSettingsFrame.isVisible())
			reportSettingsFrame.initialize();
	}
	
	    	    
	/** Показывает диалог информации об устройстве. */
	public void showDeviceInfo(Device d, Runnable callback)
	{
    	// Requires the "mon_device_info" flag, default true. Otherwise a warning is shown.
    	RoleSnapshot roleSnapshot = broker.getSession();
        if ((roleSnapshot != null) && roleSnapshot.getFlag("mon_device_info", true))
		{
        	// The security zones holding the last point are looked up only for a security tracker
        	// with a last point. The first returned id is used, or 0 when none is found.
        	int[] addr = (d.getRecord().isSecurityType() && d.getLastPoint() != null 
        			? broker.fetchLocationIds(d.getId() + "," + d.getLastPoint().getCoord().lon + "," + d.getLastPoint().getCoord().lat) : null);
        	// The helper receives the callback that runs when the dialog closes.
        	DeviceSettingsDialogHelper onClose = new DeviceSettingsDialogHelper(this, d, callback);
        	// Building the dialog may create the companies and vehicles catalog panels. The agro
        	// works panel is passed only if the agro control is available, and the zone id falls
        	// back to 0.
        	new DeviceEditDialog(this, broker, d.getRecord(), getDriversData(), getVehiclesGroupsData(), getAgroControl() != null ? getAgroControl().getWorksPanel() : null, (addr != null && addr.length > 0 ? addr[0] : 0), onClose).showEditDialog();
		}
        else
        {
        	GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(602));
		}
	}

	/** Показывает диалог датчиков и событий устройства. */
	public void showDeviceSensors(Device d, Runnable callback)
	{
    	RoleSnapshot roleSnapshot = broker.getSession();
        if ((roleSnapshot != null) && roleSnapshot.getFlag("mon_device_sensors_events", true))
		{
        	// The sensor catalog is refreshed before the editor opens. Access needs the
        	// "mon_device_sensors_events" flag.
        	catalogData.refreshSensorsAndNotify();
           	new SensorsEditDialog(this, broker, d.getRecord(), null, true, d, callback).showEditor();
		}
        else
        	GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(601));
	}
 
	/** Обновляет информационную панель истории.  */
	final void updateHistoryInfo()
	{
		// The placeholder text is set first. It stays when no device is selected or the track is
		// empty.
		historyInfoFrame.setText(UIManager.getStrings().get(184));
		if (selectedDevice != null)
		{
			HistoryTrack track = selectedDevice.getHistoryTrack();
			// The grid is built only for a non-empty track, with labels in column 0 and
			// right-aligned values in column 1.
			if (!track.getTrack().isEmpty())
			{
				JLabel lbl;
				// A new grid component replaces the frame's body each time rather than updating
				// labels in place.
				GComponent component = new GComponent(new GridBagLayout());
				GridBagConstraints con = new GridBagConstraints();
				con.fill = GridBagConstraints.BOTH;
				// Only the first row uses a 5-pixel top inset; later rows switch to 2.
				con.insets = new Insets(5, 5, 2, 5);
				
				lbl = GLabel.newInstance(UIManager.getStrings().get(192));
				con.gridx = 0;
				con.gridy = 0;
				con.weightx = 1.0;
				component.add(lbl, con);
				
				lbl = GLabel.newInstance(CommonUtils.formatDuration(track.getAllTime()), SwingConstants.RIGHT);
				con.gridx = 1;
				component.add(lbl, con);
				
				lbl = GLabel.newInstance(UIManager.getStrings().get(193));
				con.gridx = 0;
				con.gridy = 1;
				con.insets = new Insets(2, 5, 2, 5);
				component.add(lbl, con);
				
				lbl = GLabel.newInstance(CommonUtils.formatDuration(track.getMoveTime()), SwingConstants.RIGHT);
				con.gridx = 1;
				component.add(lbl, con);
				
				lbl = GLabel.newInstance(UIManager.getStrings().get(194));
				con.gridx = 0;
				con.gridy = 2;
				component.add(lbl, con);
				
				lbl = GLabel.newInstance(CommonUtils.formatDuration(track.getStopTime()), SwingConstants.RIGHT);
				con.gridx = 1;
				component.add(lbl, con);

				lbl = GLabel.newInstance(UIManager.getStrings().get(157));
				con.gridx = 0;
				con.gridy = 3;
				component.add(lbl, con);
				
				// The distance is converted from metres to kilometres. For example, 12345 m gives
				// 12.345 before the two-decimal format. Zero or less shows an empty value.
				double dist = track.getDistance() / 1000.0;
				lbl = GLabel.newInstance((dist > 0 
						? UIManager.twoDecimalFormat.format(dist) + " " + UIManager.getStrings().get(158) + "\n" 
						: ""), SwingConstants.RIGHT);
				con.gridx = 1;
				component.add(lbl, con);
			
				lbl = GLabel.newInstance(UIManager.getStrings().get(196));
				con.gridx = 0;
				con.gridy = 4;
				component.add(lbl, con);
				
				// Average and maximum speed show only when positive. Otherwise the value label is
				// empty.
				lbl = GLabel.newInstance((track.getAvgSpeed() > 0 
						? track.getAvgSpeed() + " " + UIManager.getStrings().get(122) : ""), SwingConstants.RIGHT);
				con.gridx = 1;
				component.add(lbl, con);
			
				lbl = GLabel.newInstance(UIManager.getStrings().get(197));
				con.gridx = 0;
				con.gridy = 5;
				component.add(lbl, con);
				
				lbl = GLabel.newInstance((track.getMaxSpeed() > 0 
						? track.getMaxSpeed() + " " + UIManager.getStrings().get(122) : ""), SwingConstants.RIGHT);
				con.gridx = 1;
				component.add(lbl, con);
				
				// The built grid replaces the placeholder set at the start.
				historyInfoFrame.set(component);
			}
		}	
		// Properties are saved and the buffer repainted in every case, including the placeholder
		// case.
		historyInfoFrame.saveProperties();
		historyInfoFrame.repaintBuffer();
	}	
	
    /** Устанавливает агро-заказ треку устройства и загружает историю. */
    public void setAgroOrderAndRefresh(Device d, Object retObject)
    {
		// A non-null result applies the order only if it is an AgroOrder. Any other object leaves
		// the track's order unchanged. A null result clears it.
		if (retObject != null) //APPLY
    	{
    		if (retObject instanceof AgroOrder)
    			d.getHistoryTrack().setAgroOrder((AgroOrder)retObject);
    	}
		else //CANCEL
		{
    		// Cancelling removes any agro order from the track.
    		d.getHistoryTrack().setAgroOrder(null);
		}
		// The device is reselected and its history reloaded for the current date range.
		selectDevice(d);
		clearAgroOrder();
    }   
    
    /** Загружает историю выбранного устройства. */
    public void clearAgroOrder()
    {
    	// Despite its name, this method loads history for the selected device with no callback.
    	loadHistoryWithCallback(null);
    }
        
    /** Загружает историю выбранного устройства за выбранный интервал. */
    public void loadHistoryWithCallback(ValueListener callback)
    {
    	// Without a selected device, a warning is shown and nothing loads.
    	if (selectedDevice == null)
    	{
            GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(199));
            return;
    	}
    	
    	// The load uses the date pickers' current range, refreshing both the side panels and the
    	// map.
    	TrackLoadTask history = new TrackLoadTask(this, callback);
        loadHistory(selectedDevice, dateFromPicker.getDateSelected(), dateToPicker.getDateSelected(), history, true, true);
    }   

    /** Загружает историю устройства за интервал. */
    public void loadHistory(Device d, Date dateFrom, Date dateTo, ValueListener callback, boolean refreshArms, boolean refreshMap)
    {
        // The end must be strictly after the start. Equal or reversed dates show an error.
        if (dateTo.before(dateFrom) || dateTo.equals(dateFrom))
        {
            GOptionPane.showDialogErrorOK(UIManager.mainFrame, UIManager.getStrings().get(198));
            return;
        }

        // The session setting, when it is a Number, limits the span in months. For example, 3 with
        // a start of January 10 allows ends up to April 10, so April 11 is rejected.
        Object interval = broker.getSession().getSetting("mon_history_interval", null);
        if ((interval != null) && (interval instanceof Number))
        {
        	Calendar cal = Calendar.getInstance();
        	cal.setTime(dateFrom);
        	// Calendar.add handles month lengths. January 31 plus one month becomes the last day
        	// of February.
        	cal.add(Calendar.MONTH, ((Number)interval).intValue());
        	if (dateTo.getTime() > cal.getTimeInMillis())
        	{
                GOptionPane.showDialogErrorOK(UIManager.mainFrame, UIManager.getStrings().get(785));
                return;
        	}
        }
        
        // A second request while the track is loading is dropped.
        if (d.getHistoryTrack().isLoading())
        	return;
        
        // The task receives the device and range. The loader fetches by the record id for that
        // range.
        TrackReportTask history = new TrackReportTask(this, callback, d, dateFrom, dateTo);
        new TrackReportLoader(this, broker, dateFrom, dateTo, new Object[] {d.getRecord().getId()}, history, refreshArms, refreshMap);
    }

    /** Догружает историю отслеживаемого устройства. */
    public void loadOrdersHistory(AppBrokerConnection broker, Device d)
    {
    	// Catch-up loading needs the device to be recording history, not loading already, and to
    	// have a timed last point.
    	if ((d == null) || !d.getHistoryRecorder().isTracking() || d.getHistoryRecorder().isLoading() || (d.getLastPoint().getDateTimeTrack() == null))
    		return;

    	// The manager decides where to resume, based on the last point. A null date means nothing
    	// to load.
    	Date dateFrom = d.getHistoryRecorder().getLastTrackDate(d.getLastPoint());
    	if (dateFrom == null)
    		return;
    	
    	HistoryTrackManager manager = d.getHistoryRecorder();
        // Loads from the resume date up to the last point's time, feeding the results into the
        // device's history manager.
        new ReportLoaderDefault(this, broker, dateFrom, d.getLastPoint().getDateTimeTrack(), new Object[] {d.getRecord().getId()}, new HistoryTrackLoadTask(this, manager));
    }   
    
	/** Загружает отчеты за выбранный интервал. */
	public void showReports()
	{
	    	Date dateFrom = dateFromPicker.getDateSelected(), dateTo = dateToPicker.getDateSelected();

	    	Calendar cal = Calendar.getInstance();
	    	Calendar cal2 = Calendar.getInstance();
	    	cal.setTime(dateFrom);
	    	cal.add(Calendar.MONTH, 1);
	    	cal2.setTime(dateTo);
	    	cal2.set(Calendar.HOUR_OF_DAY, 0);
	    	cal2.set(Calendar.MINUTE, 0);
	    	cal2.set(Calendar.MILLISECOND, 0);
	    	
	        // Uses the same end-after-start rule as loadHistory. The month span limit is not
	        // applied here.
	        if (dateTo.before(dateFrom) || dateTo.equals(dateFrom))
	        {
	            GOptionPane.showDialogErrorOK(UIManager.mainFrame, UIManager.getStrings().get(198));
	            return;
	        }
	        
	        // The validated range goes to the reports panel.
	        reportsPanel.applyDateRange(dateFrom, dateTo);
	
	}	

	/** Выстраивает окна. */
	final void arrangeMinimizedPanels()
	{
		// Minimized visible frames are laid out left to right in one row under the top bar, 1
		// pixel apart. Widths 120 and 150 give x = 2, then 123, then 274.
		int x = 2, y = topPanel.getHeight() + 2;
		
		Component c = null;
		// getComponentCount is re-read on each pass, so the loop follows changes in the component
		// list.
		for (int cpOrder = 0; cpOrder < getComponentCount(); cpOrder++)
		{
			// If the component list shrinks during the loop, the index goes out of range and the
			// layout restarts from the first component.
			try
			{
				c = getComponent(cpOrder);
			}
			catch (java.lang.IndexOutOfBoundsException e)
			{
				// Состав компонентов изменился - начинаем заново
				x = 1;
				// Setting −1 makes the loop increment land on index 0. The restart begins at x = 1
				// instead of 2.
				cpOrder = -1;
				continue;
			}

				// Hidden or non-minimized frames are skipped and take no space in the row.
				if ((c instanceof GFloatPanel) && ((GFloatPanel)c).isVisible() && ((GFloatPanel)c).isMinimized())
				{
					((GFloatPanel)c).setLocation(x, y);
					x += ((GFloatPanel)c).getSize().width + 1;
				}

		}
	}
	
	/** Освобождает ресурсы панели. */
	@Override
	public void destroy()
	{
		// The outer finally makes super.destroy run even if one of the steps here throws.
		try
		{
			// The listener is removed first so no broker events arrive while the threads stop.
			broker.removePropertyChangeListener(this);
			
			// The polling thread stops before the device list's own refresh thread, then the
			// repaint thread and player.
			if (trackingThread != null)				trackingThread.destroy();
			if (devices != null)					devices.stopRefreshThread();
			
			if (repaintThread != null)				repaintThread.destroy();
			if (historyTracker != null)				historyTracker.destroy();
			// The cache is flushed, and the inner finally destroys it even if the flush fails.
			if (mapCache != null)
				try
				{
					mapCache.flush();
				}
				finally
				{
					mapCache.destroy();
				}
		}
		finally
		{
			super.destroy();
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent evt)
	{
		// The superclass handles the event first. If it consumes it, nothing here runs.
		if (super.dispatchKeyEvent(evt))
			return true;
		
        // Ctrl+R reloads whichever of the route or zone frames is visible, with routes first.
        // Control is read from a UIManager integer flag that must equal 1.
        switch (evt.getKeyCode())
        {
            case KeyEvent.VK_R:
            	if ((javax.swing.UIManager.getInt("PRESSED_STATE_VK_CONTROL") == 1) && (evt.getID() == KeyEvent.KEY_PRESSED))
            	{
            		if ((routeFrame != null) && routeFrame.isVisible())
            			routesControl.reloadAll();
            		else
            			if ((zonesFrame != null) && zonesFrame.isVisible())
            				zonesControl.openZones();
            	}
            	break;
        }
    	
    	// The Enter and Escape handling below reacts only to key presses.
    	if (evt.getID() != KeyEvent.KEY_PRESSED)
    		return false;

        switch (evt.getKeyCode())
        {
        	case KeyEvent.VK_ENTER:
                // Enter goes to the most recently opened dialog, if any.
                if (!GDialog.DIALOGS_LIST.isEmpty())
                	(GDialog.DIALOGS_LIST.get(GDialog.DIALOGS_LIST.size() - 1)).actionKeyEvent(evt);
                break;
            case KeyEvent.VK_ESCAPE:
        		// Escape with an open menu only clears the menu selection.
        		if (menuOpen)
        		{
        			MenuElement selPath[] = MenuSelectionManager.defaultManager().getSelectedPath();
        			if ((selPath != null) && (selPath.length > 0) && (selPath[0] != null))
	        			MenuSelectionManager.defaultManager().clearSelectedPath();
        			break;
        		}
                
            	// Escape targets the topmost dialog. If it is an option pane, the broker is not
            	// asked to cancel loading. Otherwise the dialog gets the key only when
            	// cancelLoading returns false.
            	GDialog currentDialog = GDialog.DIALOGS_LIST.isEmpty() ? null : GDialog.DIALOGS_LIST.get(GDialog.DIALOGS_LIST.size() - 1);
        		if (((currentDialog != null) && ((Object)currentDialog.getContentPane() instanceof GOptionPane))
        				|| (!broker.cancelLoading() && (currentDialog != null)))
            	{
        			Component currentFocus = currentDialog.getFocusOwner();
        			// If focus is in a table, or in a table's text or combo editor, Escape cancels
        			// the cell edit instead of closing the dialog.
        			if ((currentFocus != null) && ((currentFocus instanceof JTextField) 
        					&& ((currentFocus.getName() != null) && currentFocus.getName().equals("Table.editor.textField")) 
        					|| ((currentFocus instanceof JTextField) || (currentFocus instanceof JComboBox)) 
        					&& ((currentFocus.getName() != null) && currentFocus.getName().equals("Table.editor.comboBox"))
        					|| (currentFocus instanceof JTable)))
        			{
                		// Editors without a JTable focus owner walk up the parents to find the
                		// table and its cell editor.
                		TableCellEditor tce = (currentFocus instanceof JTable) ? ((JTable)currentFocus).getCellEditor() : null;
                		if (tce == null)
                		{
                			while (!(currentFocus instanceof JTable))
                			{
                				currentFocus = currentFocus.getParent();
                				if (currentFocus == null)
                					break;
                			}
                			if ((currentFocus != null) && (currentFocus instanceof JTable))
                				tce = ((JTable)currentFocus).getCellEditor();
                		}
                		
                		// A cancelled edit consumes this Escape, so the dialog stays open.
                		if (tce != null)
                		{
                			tce.cancelCellEditing();
                	        break;
                		}
        			}

                	// With no active cell edit, the dialog handles Escape itself.
                	currentDialog.actionKeyEvent(evt);
                	break;
            	}

        		// Without a dialog, Escape clears the legend editor's selection, cancels route
        		// creation or passes the key to the route control, or cancels zone selection while
        		// editing, in that order.
        		if (popupEditor != null && popupEditor.isVisible() && mapPanel.getLegendLayer().getMode() != -1)
        			popupEditor.setSelection(-1);
        		else if ((routeFrame != null) && routeFrame.isVisible())
        		{
        			// While drawing a route, Escape stops creation. Otherwise the route control
        			// gets the key.
        			if (mapPanel.getRoutesLayer().getMode() != ZoneShape.NONE)
        	  			routesControl.setCreateState(false);
        			else
        				routesControl.dispatchKeyEvent(evt);
        		}
            	else if ((zonesFrame != null) && zonesFrame.isVisible() && mapPanel.getZonesLayer().getEditMode() != ZoneShape.NONE)
            		zonesControl.setSelectedState(false);
            	break;
        }
        
        // Returns false so the key keeps moving through the normal dispatch chain even after the
        // handling above.
        return false;
	}
}
