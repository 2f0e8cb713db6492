/*
 * Loads the current tariff and its prices on a background thread, then refreshes the payment
 * table. When a session exists, it stores in owner.tariff the first broker tariff whose start date
 * is not after the server time. It then replaces owner.tariffPrices with that tariff's prices.
 * Without a session, neither field changes, but afterRun still refreshes the table.
 */
package app.monitor;

import gts.broker.payment.BTariff;
import gts.broker.payment.BTariffPrice;
import gts.client.swing.GThread;
import gts.common.tariff.TariffModel;
import gts.common.tariff.TariffPriceModel;
import gts.common.account.RoleSnapshot;

import java.util.ArrayList;
import java.util.List;

class TariffLoader extends GThread{
final FuelMonitorPanel owner;
  TariffLoader(FuelMonitorPanel owner){
  this.owner = owner;
  super();
  }
  @Override
  public void run(){
  super.run();
  	RoleSnapshot role = owner.window.getBroker().getSession();
  	if(role != null){
  		TariffModel selectedTariff = null;
  		BTariff[] bTariffs = owner.window.getBroker().getTariffs();
  		if(bTariffs != null && bTariffs.length > 0){
  			for(BTariff bTariff : bTariffs){
  				TariffModel tariffModel = new TariffModel(bTariff);
  				// The first match wins, so the broker's array order decides the choice. For
  				// example, if the first tariff starts after the server time and the second before
  				// it, the second is taken.
  				if(tariffModel.getStartDate().getTime() <= role.getServerTime().getTime()){
  					selectedTariff = tariffModel;
  					break;
  				}
  			}
  		}
  		owner.tariff = selectedTariff;
  		TariffPriceModel priceModel;
  		List prices = new ArrayList();
  		if(owner.tariff != null){
  		BTariffPrice[] bTariffPrices = owner.window.getBroker().getTariffPrices(owner.tariff.id);
  		if(bTariffPrices != null && bTariffPrices.length > 0){
  		for(BTariffPrice bTariffPrice : bTariffPrices){
  			priceModel = new TariffPriceModel(bTariffPrice);
  			prices.add(priceModel);
  			}
  		}
  		}
  		// A new list is assigned even when no tariff was found; in that case it stays empty.
  		owner.tariffPrices = prices;
  	}
  }
  @Override
  public void afterRun(){
  super.afterRun();
  owner.table.getModel().fireTableDataChanged();
  }
}
