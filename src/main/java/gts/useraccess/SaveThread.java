package gts.useraccess;

import gts.broker.BMessage;
import gts.client.swing.GOptionPane;
import gts.client.swing.GThread;
import gts.client.swing.gcombo.GDateTimeComboBoxItem;
import gts.client.swing.gfield.GNumberFieldIntervalException;
import gts.common.UIManager;
import gts.common.account.RoleSnapshot;

/**
 * Считывает данные с панели и сохраняет их
 *
 */
class SaveThread extends GThread {
	/**
	 * Объект владелец
	 */
	final AbstractEditPanel owner;
	
	private RoleSnapshot request;
	
	/**
	 * Создает экземпляр класса
	 * @param delay задержка в милисекундах
	 */
	 SaveThread(AbstractEditPanel owner, int delay) {
		// Sets owner before super(delay) so that run() can read it if the timer starts inside the
		// superclass constructor.
		this.owner=owner;
		super(delay);
	}

	/**
	 * Считывает данные с панели и отправляет их на сохранение
	 */
	@Override
	public void run()
	{
		super.run();
		// Changes go into a copy; item gets the new info only after the broker confirms with type
		// 1, otherwise afterRun reloads the old values.
		request=owner.item.getInfo().copy();
		if(owner.tab!=null)
		{
			owner.tab.setVisibleGLoader(true);
		}
		// Считываем данные с панели
		request.setAccessTo(owner.dateBox.getSelectedItem() != null && ((GDateTimeComboBoxItem) owner.dateBox.getSelectedItem()).getDate() != null ? ((GDateTimeComboBoxItem) owner.dateBox.getSelectedItem()).getDate() : null);
		String[] msgAccessDenied = new String[3];
		msgAccessDenied[0] = "";
		msgAccessDenied[1] = "";
		msgAccessDenied[2] = "";
		msgAccessDenied[0] = owner.firstTextArea.getText();
		msgAccessDenied[1] = owner.secondTextArea.getText();
		msgAccessDenied[2] = owner.thirdTextArea.getText();
		request.setMsgAccessDenied(msgAccessDenied);
		request.setAccessMulti(!owner.flagCheckBox.isSelected());
		// IP адреса на авторизацию
		request.setAccessIP(owner.nameField.getText() != null ? owner.nameField.getText() : "");
		// Тариф
		request.setPayment(owner.activeCheckBox.isSelected());
		// Лимит на геокодирование
		try
		{
			// Text that is not a number keeps the old limit; a value out of range shows an error
			// and stops the save without sending anything.
			request.setGeocodeLimitDay(Integer.parseInt(owner.limitField.getTextCorrect()));
		}
		catch (NumberFormatException exception)
		{
			// Лимит остается прежним
		}
		catch (GNumberFieldIntervalException exception)
		{
			GOptionPane.showDialogErrorOK(UIManager.mainFrame, exception.getGNumberField().getIntervalExceptionMessage(UIManager.getStrings().get(1601)));
			return;
		}

		// Адреса доступа через API
		request.setWebApiAccessIP(owner.linkField.getText());
		// Уникальный код
		request.setWebApiKey(owner.tokenField.getText());
		// Отправка на сохранение
		BMessage message = owner.broker.saveUser(request.toUser());
		if (message != null && message.type == BMessage.TYPE_OK)
		{
			owner.item.setInfo(request);
		}
	}
	
	/**
	 * Запускается по окончании потока
	 */
	@Override
	public void afterRun()
	{
		super.afterRun();
		if(owner.tab!=null)
		{
			owner.tab.setVisibleGLoader(false);
		}
		// Cleared before the reload so the next change makes a new thread; loadFromItem sets
		// updating, so the reload does not schedule another save.
		owner.saveThread = null;
		owner.loadFromItem();
	}
	
	/**
	 * Срабатывает после вызова метода destroy
	 */
	@Override
	public void afterDestroy()
	{
		super.afterDestroy();
		request=null;
	}
}
