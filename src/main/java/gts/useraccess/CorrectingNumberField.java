package gts.useraccess;

import gts.client.swing.gfield.GNumberUnsignedField;

import java.awt.event.ActionEvent;

/**
 * Поле с лимитом 
 *
 */
class CorrectingNumberField extends GNumberUnsignedField {
	/**
	 * Объект владелец
	 */
	final AbstractEditPanel owner;
	
	/**
	 * Создает экземпляр класса
	 * @param value название поля
	 * @param from значение "от"
	 * @param to значение "до"
	 */
	CorrectingNumberField(AbstractEditPanel owner, String value, Number from, Number to) {
		// Sets owner before the super call (flexible constructor body) so that correct(), which
		// reads owner, works if the superclass calls it.
		this.owner=owner;
		super(value, from, to); 
	}
	
	/**
	 * Корректирует введенное значение
	 */
	@Override
	protected void correct()
	{
		super.correct();
		// Reports a change only when the corrected text differs from the saved limit, so reloading
		// the same value does not save it again.
		if(!String.valueOf(owner.item.getInfo().getGeocodeLimitDay()).equals(getText()))
		{
			owner.actionPerformed(new ActionEvent(this, 0, "")); 
		}
	}
}
