/*
 * Turns each document change in one of AdminRightsPanel's text components into an actionPerformed
 * call. The event's source is that component rather than the document, so the panel's source
 * checks match it.
 */
package gts.useraccess;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.event.DocumentListener;

class DocumentChangeListener2 implements DocumentListener
{
	private Component source;
	final AdminRightsPanel panel;
	
	public DocumentChangeListener2(AdminRightsPanel aPanel, Component aSource)
	{
	  panel = aPanel;
	  source = aSource;
	}
	
	@Override
	public void insertUpdate(javax.swing.event.DocumentEvent evt) 
	{
		// Changes made by initialize are skipped while the panel's updating flag is set.
		if (panel.updating) return;
		
		panel.actionPerformed( new ActionEvent(source, 0, "") );
	}
	
	@Override
	public void removeUpdate(javax.swing.event.DocumentEvent evt) 
	{
		if (panel.updating) return;
		
		panel.actionPerformed(new ActionEvent(source, 0, ""));
	}
	
	@Override
	public void changedUpdate(javax.swing.event.DocumentEvent evt) 
	{
		if (panel.updating) return;
		
		panel.actionPerformed(new ActionEvent(source, 0, ""));
	}
}
