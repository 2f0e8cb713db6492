/*
 * Supplies Swing popups and sends GToolTip contents through PopupFactory's non-public
 * five-argument getPopup by reflection, with 0 as the last argument. Other contents, a non-Popup
 * result or any failure fall back to the public four-argument method.
 */
package app;

import gts.client.swing.GToolTip;

import java.awt.Component;
import java.lang.reflect.Method;

import javax.swing.Popup;
import javax.swing.PopupFactory;

final class TooltipPopupFactory extends PopupFactory {


    @Override
    public Popup getPopup(Component owner, Component contents, int x, int y) {
        if (contents instanceof GToolTip) {
            try {
                Method m = PopupFactory.class.getDeclaredMethod("getPopup", new Class[]{Component.class, Component.class, int.class, int.class, int.class});
                m.setAccessible(true);
                Object o = m.invoke(this,new Object[]{owner, contents, x, y, 0});
                if (o != null && o instanceof Popup) {
                    return (Popup) o;
                }
            } catch (Exception ex) {
                // Any exception, including a refused setAccessible, is printed to System.err
                // before the fallback popup is returned.
                ex.printStackTrace(System.err);
                return super.getPopup(owner, contents, x, y);
            }
        }
        return super.getPopup(owner, contents, x, y);
    }
}
