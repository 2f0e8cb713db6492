package gts.useraccess;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Прислушивается к изменению данных в текстовом поле
 *
 */
class DocumentChangeListener implements DocumentListener {
	/**
	 * Элемент панели, который может изменить данные  
	 */
	private Component source;
	/**
	 * Объект владелец
	 */
	final AbstractEditPanel owner;

	/**
	 * Создает экземпляр класса
	 * @param source прислушиваемый объект
	 */
	public DocumentChangeListener(AbstractEditPanel owner, Component source) {
		this.owner=owner;
		this.source = source;
	}
	
	/**
	 * Отрабатывает действие вставки текста
	 */
	@Override
	public void insertUpdate(DocumentEvent e)
	{
		// Edits made while the panel loads from item are ignored; otherwise each reload would
		// start a save.
		if (owner.updating)
		{
			return;
		}
		owner.actionPerformed(new ActionEvent(source, 0, ""));
	}

	/**
	 * Отрабатывает действие удаления текста
	 */
	@Override
	public void removeUpdate(DocumentEvent e)
	{
		if (owner.updating)
		{
			return;
		}
		owner.actionPerformed(new ActionEvent(source, 0, ""));
	}

	/**
	 * Отрабатывает действие изменения текста
	 */
	@Override
	public void changedUpdate(DocumentEvent e)
	{
		if (owner.updating)
		{
			return;
		}
		owner.actionPerformed(new ActionEvent(source, 0, ""));
	}
}
