/*
 * Sends the payment on a background thread. beforeRun disables the dialog's controls, and afterRun
 * enables them again. run collects each row with a positive amount into parallel service, device
 * and amount arrays and passes them to the broker. When the reply has message type 1, its text is
 * written as UTF-8 to a new HTML file in the working directory. A PROP_TO_OPEN_FILE event is then
 * fired with that file, and the dialog is hidden.
 */
package app.monitor;

import gts.broker.BMessage;
import gts.broker.payment.BPayment;
import gts.client.swing.GThread;
import gts.common.CommonUtils;
import gts.common.UIManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

class PaymentSender extends GThread{
final FuelMonitorPanel owner;
  PaymentSender(FuelMonitorPanel owner){
  this.owner = owner;
  super();
  }
  @Override
  public void beforeRun(){
  super.beforeRun();
  owner.payButton.setEnabled(false);
  owner.cancelButton.setEnabled(false);
  owner.disableControls();
  }
  @Override
  public void run(){
  super.run();
  	// Nothing is sent unless a tariff has loaded and the total is above zero.
  	if(owner.tariff != null && owner.total > 0){
  		List serviceIds = new ArrayList();
  		List devIds = new ArrayList();
  		List amounts = new ArrayList();
  		for(Object o : owner.rowItems){
  			FuelRow row = (FuelRow)o;
  			// The three lists stay parallel: index i in each belongs to the same row.
  			if(row.amount > 0){
  				serviceIds.add(row.serviceId);
  				devIds.add(row.device.getId());
  				amounts.add(row.amount);
  			}
  		}  		
  		BMessage message = owner.window.getBroker().sendPayment(new BPayment(owner.tariff.id, CommonUtils.getIntegerArray(serviceIds), CommonUtils.getIntegerArray(devIds), CommonUtils.getDoubleArray(amounts)));
  		if(message != null && message.type == 1){
  			File f = new File("liqpay" + "_" + System.currentTimeMillis() + "." + "html");
  	    OutputStreamWriter osw = null;
  	    try{
  	    osw = new OutputStreamWriter(new FileOutputStream(f), StandardCharsets.UTF_8);
  	    osw.write(message.text);
  	    osw.flush();
  	    // The event fires only after the write and flush succeed. A write error logs a warning and
  	    // skips the event, but the dialog is still hidden below.
  	    UIManager.propertyChangeSupport.firePropertyChange("PROP_TO_OPEN_FILE", null, f);
  	    }
  	    catch(Exception e){
  	      FuelMonitorPanel.log.log(Level.WARNING, String.format("Error writing file \"%s\": ", f.getName()), e);
  	    }
  	    finally{
  	      if(osw != null){
  	        try{
  	          osw.close();
  	        }
  	        catch(IOException e){
  	        }
  	      }
  	    }
  	    owner.hideDialog();
  		}
  	}
  }
  @Override
  public void afterRun(){
  super.afterRun();
  owner.payButton.setEnabled(true);
  owner.cancelButton.setEnabled(true);
  owner.enableControls();
  }
}
