/*
 * Background loop that reloads a DeviceList's data on each wake-up and then derives a payment mode
 * for the list. It waits on the monitor of the object held in owner.refreshThread, so a refresh
 * needs a notify on that object; clearing the field and then notifying ends the loop. Each cycle
 * reloads device info, groups, fuel settings, sensors and commands in that order. It then picks
 * the current tariff and combines each linked device's payment rank into a bit mask stored in
 * owner.mode.
 */
package gts.common.device;

import gts.broker.payment.BTariff;
import gts.broker.users.BUserDeviceLink;
import gts.common.account.DeviceLinkSnapshot;
import gts.common.account.RoleSnapshot;
import gts.common.tariff.TariffModel;

import java.util.logging.Level;

/**
 * Поток обновления списка устройств
 */
class RefreshThread extends Thread
{
    final DeviceList owner;
    
    RefreshThread(DeviceList parent)
    {
        super();
        owner = parent;
    }
    
    /**
     * Запуск потока
     */
    @Override
    public void run()
    {
        // The field is read again on each pass; while it stays non-null the thread goes back to
        // waiting after every cycle.
        while (owner.refreshThread != null)
        {
            // ждем уведомления о готовности обновлять список
            synchronized (owner.refreshThread)
            {
                try {
                    // An interrupt is swallowed and acts like a notify: a refresh still runs
                    // unless the field has been cleared.
                    owner.refreshThread.wait();
                } catch (InterruptedException ex) {}
            }
            
            if (owner.refreshThread == null) break; // on exit
            try 
            {
                // грузим информацию об устройствах
                owner.refreshAllInfo();
                
                // грузим группы
                owner.refreshGroups();
                
                // грузим расходы
                owner.refreshFuelSettings();
                
                // грузим датчики
                owner.refreshAllSensors();
                
                // грузим команды
                owner.refreshCommands();
                
                // скидываем режим обработки
                byte mode = 0;
                
                // получаем конфигурацию
                RoleSnapshot config = owner.getConfig();
                // Without a config the mode step is skipped and owner.mode keeps its old value.
                // With a config but no current tariff, owner.mode is reset to 0.
                if (config != null)
                {
                    // пытаемся определить ТП, действующий на текущий момент                
                    TariffModel currentTariff = null;
                    BTariff[] btariffs = owner.getTariffs();
                    if (btariffs != null && btariffs.length > 0)
                    {
                        // Tariffs are checked in array order, and the first one whose start is at
                        // or before server time wins, so the order from getTariffs decides which
                        // tariff applies.
                        for (BTariff b : btariffs)
                        {
                            TariffModel tariff = new TariffModel(b);
                            if (tariff.getStartDate().getTime() <= config.getServerTime().getTime())
                            {
                                // нашли подходящий
                                currentTariff = tariff;
                                break;
                            }
                        }
                    }

                    // грузим состояние оплаты ТС
                    if (currentTariff != null)
                    {
                        // Payment states are read only when a current tariff exists, because its
                        // msgPaymentDevicesDays sets the near-expiry window.
                        BUserDeviceLink[] blinks = owner.getUserDeviceLinks();
                        if (blinks != null && blinks.length > 0)
                        {
                            for (BUserDeviceLink b : blinks)
                            {
                                // Links whose device id is not in the list are skipped.
                                Device device = owner.getDevice(b.deviceId);
                                if (device != null)
                                {
                                    DeviceLinkSnapshot snapshot = new DeviceLinkSnapshot(b);
                                    device.getRecord().setSensorSettings(snapshot);
                                    // Links with no payment start get no rank and add nothing to
                                    // the mode.
                                    if (snapshot.getPaymentFrom() != null)
                                    {
                                        // The branches are tried in order. Rank 4 needs payment
                                        // started before server time, with both the paid-until and
                                        // SIM-support dates missing or past. Otherwise rank 2
                                        // applies when either date is less than
                                        // msgPaymentDevicesDays days ahead, which includes a date
                                        // already past. Otherwise rank 1 applies when payment
                                        // starts in the future. With 7 days the window is
                                        // 7*24*60*60*1000 = 604,800,000 ms, so a paid-until date 3
                                        // days ahead (259,200,000 ms) gives rank 2.
                                        if (
                                            // обрабатываем как демо TS
                                            snapshot.getPaymentFrom().before(config.getServerTime())
                                            && (
                                                snapshot.getPaymentTo() == null
                                                || snapshot.getPaymentTo().before(config.getServerTime())
                                            )
                                            && (
                                                snapshot.getPaymentSIMSupportTo() == null
                                                || snapshot.getPaymentSIMSupportTo().before(config.getServerTime())
                                            )
                                        )
                                        {
                                            // ТС демо версии
                                            snapshot.setRank(4);
                                            // выставляем режим работы
                                            mode |= 4;
                                        }
                                        else if (
                                            // обрабатываем как почти платный TS
                                            (
                                                snapshot.getPaymentTo() != null
                                                && snapshot.getPaymentTo().getTime() - config.getServerTime().getTime() < currentTariff.msgPaymentDevicesDays*24*60*60*1000
                                            )
                                            || (
                                                snapshot.getPaymentSIMSupportTo() != null
                                                && snapshot.getPaymentSIMSupportTo().getTime() - config.getServerTime().getTime() < currentTariff.msgPaymentDevicesDays*24*60*60*1000
                                            )
                                        )
                                        {
                                            // ТС почти платной версии
                                            snapshot.setRank(2);
                                            // выставляем режим работы
                                            mode |= 2;
                                        }
                                        else if (snapshot.getPaymentFrom().after(config.getServerTime()))
                                        {
                                            // ТС недавно добавили в ЛС
                                            snapshot.setRank(1);
                                            // выставляем режим работы
                                            mode |= 1;
                                        }
                                    }
                                }
                            }
                        }
                    }     
                
                    // Each rank ORs its bit into the mask, so the stored value covers all devices;
                    // one rank-4 device and one rank-2 device give 4|2 = 6.
                    owner.mode = mode;
                }
            }
            catch (Exception ex)
            {
                // A failure anywhere in a cycle is logged at WARNING and the loop returns to
                // waiting, so later refreshes still run.
                DeviceList.LOG.log(Level.WARNING, ".refresher Error: ", ex);
            }
        }
    }    
}
