package gts.useraccess;

import gts.client.swing.GArrowButton;
import gts.client.swing.GCheckBox;
import gts.client.swing.GComponent;
import gts.client.swing.GLabel;
import gts.client.swing.GScrollPane;
import gts.client.swing.GSpaceComponent;
import gts.client.swing.GThread;
import gts.client.swing.gcombo.GDateTimeComboBox;
import gts.client.swing.gcombo.GDateTimeComboBoxItem;
import gts.client.swing.gfield.GNumberUnsignedField;
import gts.client.swing.gfield.GTextArea;
import gts.client.swing.gfield.GTextField;
import gts.client.swing.gtabbedpane.GTabbedPane;
import gts.client.swing.gtabbedpane.GTabbedPaneTab;
import gts.common.AppBrokerConnection;
import gts.common.UIManager;
import gts.common.account.RoleSnapshot;
import gts.common.account.RoleType;
import gts.common.catalog2.DateTimeCombo;
import gts.common.catalog2.UserNode;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Objects;
import java.util.UUID;

import javax.swing.JLabel;

/**
 * Панель для редактирования/просмотра подробной информации пользователя.
 * 
 */
public abstract class AbstractEditPanel extends GComponent implements ActionListener
{
	/**
	 * Дата окончания работы пользователя
	 */
	GDateTimeComboBox dateBox;
	/**
	 * Виджет для закладок с сообщением об отсутствии доступа
	 */
	private GTabbedPane tabbedPane;
	/**
	 * Первый текст сообщения об отсутствии доступа
	 */
	GTextArea firstTextArea;
	/**
	 * Второй текст сообщения об отсутствии доступа
	 */
	GTextArea secondTextArea;
	/**
	 * Третий текст сообщения об отсутствии доступа
	 */
	GTextArea thirdTextArea;
	/**
	 * Флаг одновременного входа (если не выбран, то можно входить одновременно)
	 */
	GCheckBox flagCheckBox;
	/**
	 * Список IP адресов разрешенных для авторизации
	 */
	GTextField nameField;
	/**
	 * Тариф
	 */
	GCheckBox activeCheckBox;
	/**
	 * Адреса доступа через API
	 */
	GTextField linkField;
	/**
	 * Уникальный код доступа через API
	 */
	GTextField tokenField;
	/**
	 * Кнопка генерации уникального кода доступа
	 */
	private GArrowButton generateButton;
	/**
	 * Кнопка сбрасывания уникального кода доступа
	 */
	private GArrowButton clearButton;
	/**
	 * Лимит на геокодирование
	 */
	GNumberUnsignedField limitField;
	/**
	 * Счетчик использования геокодирования
	 */
	private JLabel counterLabel;

	/**
	 * Соединение, через которое сохраняются данные пользователя
	 */
	AppBrokerConnection broker;

	/**
	 * Пользователь, над которым проводятся операции
	 */
	UserNode item;

	/**
	 * Вкладка, на которой размещена панель
	 */
	GTabbedPaneTab tab;

	/**
	 * Поток сохранения данных
	 */
	GThread saveThread;
	/**
	 * Режим обновления данных (true - панель заполняется информацией о пользователе, false - панель работает в штатном режиме)
	 */
	boolean updating;

	/**
	 * @param item информационный блок пользователя
	 */
	public AbstractEditPanel(AppBrokerConnection broker, final UserNode item)
	{
		// Order matters: components must exist before layout places them, and both must exist
		// before loadFromItem fills them from item.
		this.broker = broker;
		this.item = item;
		super(new GridBagLayout(), false);
		createComponents();
		layoutComponents();
		initializeComponents();
	}

	/**
	 * Создает компоненты
	 */
	@Override
	protected void createComponents()
	{
		super.createComponents();

		Font biggerFont = UIManager.getFontDelta(Font.BOLD);
		// Дата окончания работы пользователя
		dateBox = new DateTimeCombo();
		// The panel listens to the date box, so a date change goes through actionPerformed and its
		// unchanged-date check.
		dateBox.addActionListener(this);
		// Вкладки с текстом
		tabbedPane = new GTabbedPane();
		firstTextArea = new GTextArea(4, 1);
		// Each text component reports edits through DocumentChangeListener, which forwards them to
		// actionPerformed with that component as the source, so one handler schedules every save.
		firstTextArea.getDocument().addDocumentListener(new DocumentChangeListener(this, firstTextArea));
		secondTextArea = new GTextArea(4, 1);
		secondTextArea.getDocument().addDocumentListener(new DocumentChangeListener(this, secondTextArea));
		thirdTextArea = new GTextArea(4, 1);
		thirdTextArea.getDocument().addDocumentListener(new DocumentChangeListener(this, thirdTextArea));
		// Флаг одновременного входа
		flagCheckBox = new GCheckBox(UIManager.getStrings().get(644));
		flagCheckBox.setFont(biggerFont);
		flagCheckBox.addActionListener(this);
		// IP адреса на авторизацию
		nameField = new GTextField();
		nameField.getDocument().addDocumentListener(new DocumentChangeListener(this, nameField));
		// Тариф
		activeCheckBox = new GCheckBox(UIManager.getStrings().get(849));
		activeCheckBox.setFont(biggerFont);
		activeCheckBox.addActionListener(this);
		// Уникальный код доступа к API
		linkField = new GTextField();
		linkField.getDocument().addDocumentListener(new DocumentChangeListener(this, linkField));
		tokenField = new GTextField();
		tokenField.setFont(UIManager.getFont(tokenField.getFont().getSize(), 5));
		tokenField.setPreferredSize(new Dimension(300, 0));
		// The token is read-only here; only generateButton and clearButton change it, through
		// actionPerformed.
		tokenField.setEditable(false);
		// Лимит на геокодирование
		limitField = new CorrectingNumberField(this, UIManager.getStrings().get(1699), 0, 10000);
		limitField.setPreferredSize(new Dimension(50, 0));
		limitField.getDocument().addDocumentListener(new DocumentChangeListener(this, limitField));
		// Счетчик геокодирования
		counterLabel = GLabel.newInstance(UIManager.getStrings().get(1700), biggerFont);
		// Кнопка формирования уникального кода
		generateButton = new GArrowButton(GArrowButton.TYPE_PLUS);
		generateButton.setToolTipText(UIManager.getStrings().get(1434));
		generateButton.addActionListener(this);
		// Кнопка сброса уникального кода доступа к API
		clearButton = new GArrowButton(GArrowButton.TYPE_X);
		clearButton.setToolTipText(UIManager.getStrings().get(1435));
		clearButton.addActionListener(this);
	}

	/**
	 * Добавляет компоненты на панель
	 */
	@Override
	protected void layoutComponents()
	{
		super.layoutComponents();

		Font biggerFont = UIManager.getFontDelta(Font.BOLD);

		GComponent panel = new GComponent(new GridBagLayout());
		GridBagConstraints gridBagConstraints = new GridBagConstraints();

		// Дата окончания работы пользователя
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.anchor = GridBagConstraints.LINE_START;
		gridBagConstraints.insets = new Insets(10, 10, 0, 0);
		panel.add(GLabel.newInstance(UIManager.getStrings().get(507) + ":", biggerFont), gridBagConstraints);
		gridBagConstraints.gridy++;
		gridBagConstraints.insets = new Insets(2, 10, 0, 0);
		panel.add(dateBox, gridBagConstraints);
		// Закладки с сообщением об отсутствии доступа
		gridBagConstraints.gridy++;
		gridBagConstraints.insets = new Insets(10, 10, 0, 0);
		panel.add(GLabel.newInstance(UIManager.getStrings().get(508) + ":", biggerFont), gridBagConstraints);
		gridBagConstraints.gridy++;
		gridBagConstraints.weightx = 0.7;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(2, 10, 0, 0);
		// Tabs are added in the order second, first, third, taking parts 1, 0 and 2 of the
		// "::"-separated string 841, so each title stays with its own text area.
		tabbedPane.add(UIManager.getStrings().get(841).split("::")[1], new GScrollPane(secondTextArea, 22, 32).applyViewStyle());
		tabbedPane.add(UIManager.getStrings().get(841).split("::")[0], new GScrollPane(firstTextArea, 22, 32).applyViewStyle());
		tabbedPane.add(UIManager.getStrings().get(841).split("::")[2], new GScrollPane(thirdTextArea, 22, 32).applyViewStyle());
		panel.add(tabbedPane, gridBagConstraints);
		// IP адреса на авторизацию
		gridBagConstraints.gridy++;
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.insets = new Insets(10, 10, 0, 0);
		panel.add(GLabel.newInstance(UIManager.getStrings().get(648) + ":", biggerFont), gridBagConstraints);
		gridBagConstraints.gridy++;
		gridBagConstraints.weightx = 0.7;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(2, 10, 0, 0);
		panel.add(nameField, gridBagConstraints);
		// Флаг одновременного входа
		gridBagConstraints.gridy++;
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.insets = new Insets(10, 10, 0, 0);
		panel.add(flagCheckBox, gridBagConstraints);
		// Тариф
		gridBagConstraints.gridy++;
		gridBagConstraints.insets = new Insets(10, 10, 0, 0);
		panel.add(activeCheckBox, gridBagConstraints);
		// Лимит и счетчик геокодирования
		gridBagConstraints.gridy++;
		panel.add(GLabel.newInstance(UIManager.getStrings().get(1699) + ":", biggerFont), gridBagConstraints);
		gridBagConstraints.gridy++;
		gridBagConstraints.insets = new Insets(2, 10, 0, 0);
		panel.add(limitField, gridBagConstraints);
		// The counter shares the limit field's cell and is moved right by the field's preferred
		// width plus 5, so it sits beside the field, for example 10 + 50 + 5 = 65 pixels from the
		// edge.
		gridBagConstraints.insets = new Insets(2, gridBagConstraints.insets.left + limitField.getPreferredSize().width + 5, 0, 0);
		panel.add(counterLabel, gridBagConstraints);
		// Уникальный код доступа к API
		// Адреса доступа через API
		gridBagConstraints.gridy++;
		gridBagConstraints.insets = new Insets(10, 10, 0, 0);
		panel.add(GLabel.newInstance(UIManager.getStrings().get(1432) + ":", biggerFont), gridBagConstraints);
		gridBagConstraints.gridy++;
		gridBagConstraints.weightx = 0.7;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(2, 10, 0, 0);
		panel.add(linkField, gridBagConstraints);
		// Уникальный код
		gridBagConstraints.gridy++;
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.insets = new Insets(10, 10, 0, 0);
		panel.add(GLabel.newInstance(UIManager.getStrings().get(1433) + ":", biggerFont), gridBagConstraints);
		gridBagConstraints.gridy++;
		gridBagConstraints.insets = new Insets(2, 10, 0, 0);
		panel.add(tokenField, gridBagConstraints);
		// The generate and clear buttons share the token field's cell and are moved right by the
		// width of everything before them plus 1, for example 10 + 300 + 1 = 311 for the generate
		// button.
		gridBagConstraints.insets = new Insets(2, gridBagConstraints.insets.left + tokenField.getPreferredSize().width + 1, 0, 0);
		panel.add(generateButton, gridBagConstraints);
		// The buttons are made square, with sides equal to the token field's height; the clear
		// button's offset below reads this width, so the size is set before it is used.
		generateButton.setPreferredSize(new Dimension(tokenField.getPreferredSize().height, tokenField.getPreferredSize().height));
		gridBagConstraints.insets = new Insets(2, gridBagConstraints.insets.left + generateButton.getPreferredSize().width + 1, 0, 0);
		panel.add(clearButton, gridBagConstraints);
		clearButton.setPreferredSize(new Dimension(tokenField.getPreferredSize().height, tokenField.getPreferredSize().height));
		// Пустое пространство
		gridBagConstraints.gridx++;
		gridBagConstraints.gridheight = gridBagConstraints.gridy + 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 0.3;
		gridBagConstraints.insets = new Insets(0, 0, 0, 0);
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.CENTER;
		panel.add(new GSpaceComponent(), gridBagConstraints);
		// The bottom spacer spans all columns below the last row and takes all extra height, so
		// the form stays at the top.
		gridBagConstraints.gridwidth = gridBagConstraints.gridx + 1;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = gridBagConstraints.gridheight;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		panel.add(new GSpaceComponent(), gridBagConstraints);

		// Скролинг
		GScrollPane scrollPane = new GScrollPane(panel);

		// Добавим на панель
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(0, 0, 0, 0);
		add(scrollPane, gridBagConstraints);
	}

	/**
	 * Инициализация данных на панели
	 */
	@Override
	protected void initializeComponents()
	{
		super.initializeComponents();
		loadFromItem();
	}
	
	/**
	 * Загружает на панель информацию пользователя {@link #item}
	 */
	final void loadFromItem()
	{
		// While updating is true, DocumentChangeListener ignores edits, so filling the fields does
		// not schedule a save; finally clears the flag even if loading throws.
		updating = true;
		try
		{
			// Дата окончания работы пользователя
			if (item.getInfo().getAccessTo() != null)
			{
				// The listener is detached so that setting the stored date does not reach
				// actionPerformed.
				dateBox.removeActionListener(this);
				dateBox.setSelectedItem(item.getInfo().getAccessTo());
				dateBox.addActionListener(this);
			}
			// Тексты о закрытии доступа
			String text = "";
			// The caret position is kept across setText, so a reload after a save does not move
			// the cursor; the empty catch covers text that is now shorter than the old position.
			int tmp = firstTextArea.getCaretPosition();
			// A missing or short message array yields an empty string for that tab rather than an
			// index error.
			text = item.getInfo().getMsgAccessDenied() != null && item.getInfo().getMsgAccessDenied().length > 0 ? item.getInfo().getMsgAccessDenied()[0] : "";
			firstTextArea.setText(text);
			try
			{
				firstTextArea.setCaretPosition(tmp);
			}
			catch (Exception exception)
			{
			}
			tmp = secondTextArea.getCaretPosition();
			text = item.getInfo().getMsgAccessDenied() != null && item.getInfo().getMsgAccessDenied().length > 1 ? item.getInfo().getMsgAccessDenied()[1] : "";
			secondTextArea.setText(text);
			try
			{
				secondTextArea.setCaretPosition(tmp);
			}
			catch (Exception exception)
			{
			}
			tmp = thirdTextArea.getCaretPosition();
			text = item.getInfo().getMsgAccessDenied() != null && item.getInfo().getMsgAccessDenied().length > 2 ? item.getInfo().getMsgAccessDenied()[2] : "";
			thirdTextArea.setText(text);
			try
			{
				thirdTextArea.setCaretPosition(tmp);
			}
			catch (Exception exception)
			{
			}
			// IP адреса на авторизацию
			tmp = nameField.getCaretPosition();
			nameField.setText(item.getInfo().getAccessIP() != null ? item.getInfo().getAccessIP() : "");
			try
			{
				nameField.setCaretPosition(tmp);
			}
			catch (Exception exception)
			{
			}
			// Флаг одновременного входа
			flagCheckBox.setSelected(!item.getInfo().isAccessMulti());
			// Тариф
			activeCheckBox.setSelected(item.getInfo().isPayment());
			// Лимит и счетчик геокодирования
			limitField.setText(item.getInfo().getGeocodeLimitDay());
			counterLabel.setText(UIManager.getStrings().get(1700) + " " + item.getInfo().getGeocodeUseDay());
			// Адреса доступа через API
			tmp = linkField.getCaretPosition();
			linkField.setText(item.getInfo().getWebApiAccessIP() != null ? item.getInfo().getWebApiAccessIP() : "");
			try
			{
				linkField.setCaretPosition(tmp);
			}
			catch (Exception exception)
			{
			}
			// Уникальный код
			if (item.getInfo().getWebApiKey() == null || item.getInfo().getWebApiKey().isEmpty())
			{
				tokenField.setText("");
				flagCheckBox.setEnabled(true);
			}
			else
			{
				tokenField.setText(item.getInfo().getWebApiKey());
				// When an API key exists, the check box is cleared and locked, and the permission
				// block below keeps it locked.
				flagCheckBox.setSelected(false);
				flagCheckBox.setEnabled(false);
			}
			// Определение доступности элементов редактирования
			boolean enabled = true;
			RoleSnapshot root = broker.getSession();
			if (root != null)
			{
				// A ROOT session other than id 0 or 1 may edit only when the parent's parent is
				// this session or the parent has adm_managers_edit; a parent that cannot be found
				// leaves editing on.
				if (root.getId() > 1 && root.getType() == RoleType.ROOT)
				{
					UserNode parent = findItem(item.getInfo().getParentId());
					if (parent != null && parent.getInfo().getParentId() != broker.getSession().getId() && !parent.getInfo().getFlag("adm_managers_edit"))
					{
						enabled = false;
					}
				}
				else if (root.getType() == RoleType.MANAGER)
				{
					// A MANAGER needs adm_users_edit; with no session, or any other role, editing
					// stays on.
					if (!root.getFlag("adm_users_edit"))
					{
						enabled = false;
					}
				}
			}
			dateBox.setEnabled(enabled);
			firstTextArea.setEditable(enabled);
			secondTextArea.setEditable(enabled);
			thirdTextArea.setEditable(enabled);
			nameField.setEditable(enabled);
			flagCheckBox.setEnabled(enabled && tokenField.getText().isEmpty());
			activeCheckBox.setEnabled(enabled);
			limitField.setEditable(enabled);
			linkField.setEditable(enabled);
			generateButton.setEnabled(enabled);
			clearButton.setEnabled(enabled);
		}
		finally
		{
			updating = false;
		}
	}

	/**
	 * Позволяет найти пользователя по его идентификатору
	 * 
	 * @param userId идентификатор пользователя
	 * @return если пользователь найден, то его информационный блок, иначе <code>null</code>
	 */
	protected abstract UserNode findItem(int userId);

	/**
	 * Реагирует на изменение значений на панели
	 * 
	 * @param event событие объекта
	 */
	@Override
	public void actionPerformed(ActionEvent event)
	{
		// Если дата окончания работы не поменялась, то ничего не делаем
		if (event.getSource().equals(dateBox) && Objects.equals(item.getInfo().getAccessTo(), dateBox.getSelectedItem() != null && ((GDateTimeComboBoxItem) dateBox.getSelectedItem()).getDate() != null ? ((GDateTimeComboBoxItem) dateBox.getSelectedItem()).getDate() : null))
		{
			return;
		}
		// Если изменились значения на панели, запускаем отложенное сохранение
		if (event.getSource().equals(dateBox) || event.getSource().equals(firstTextArea) || event.getSource().equals(secondTextArea) || event.getSource().equals(thirdTextArea) || event.getSource().equals(flagCheckBox) || event.getSource().equals(activeCheckBox) || event.getSource().equals(nameField) || event.getSource().equals(linkField) || event.getSource().equals(generateButton) || event.getSource().equals(clearButton) || event.getSource().equals(limitField))
		{
			if (event.getSource().equals(generateButton))
			{
				// A new key is a random UUID in upper-case hex without dashes, 32 characters.
				tokenField.setText(UUID.randomUUID().toString().replaceAll("-", "").toUpperCase());
			}
			else if (event.getSource().equals(clearButton))
			{
				tokenField.setText("");
			}
			// Only one save is pending at a time; further changes restart its 500 ms timer, so a
			// burst of typing leads to a single save.
			if (saveThread == null)
			{
				saveThread = new SaveThread(this, 500);
			}
			else
			{
				saveThread.resetTimer();
			}
		}
	}

	/**
	 * @return вкладка, на которой размещена панель
	 */
	public GTabbedPaneTab getTab()
	{
		return tab;
	}

	/**
	 * Устанавливает вкладку, на которой размещена панель
	 * 
	 * @param tab вкладка, на которой размещена панель
	 */
	public void setTabTabbedPane(GTabbedPaneTab tab)
	{
		this.tab = tab;
	}

	/**
	 * Уничтожает панель
	 */
	@Override
	public void destroy()
	{
		// Stops a pending save so it cannot run against a removed panel.
		if (saveThread != null)
		{
			saveThread.destroy();
			saveThread = null;
		}
		super.destroy();
	}
}
