/*
 * Supplies the combo's editor as a GTextField with a small empty border and with its height
 * correction turned off, so it fits the combo's height.
 */
package gts.client.swing.gcombo;

import gts.client.swing.gfield.GTextField;

import javax.swing.BorderFactory;
import javax.swing.JTextField;
import javax.swing.plaf.basic.BasicComboBoxEditor;

public class GComboBoxEditor extends BasicComboBoxEditor
{
	@Override
	protected JTextField createEditorComponent()
	{
		GTextField textField=new GTextField()
		{
			@Override
			protected int correctHeight(int height)
			{
				return height;
			}
		};

		textField.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 3));
		
		return textField;
	}
	
}
