/*
 * Resets the shared countdown to 1000 on every property change it hears, which lets getImgData
 * wait until the chart stops changing.
 */
package gts.common.chart;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.concurrent.atomic.AtomicInteger;

class RepaintWaiter implements PropertyChangeListener {
	final AtomicInteger counter;
	final Chart chart;
	RepaintWaiter(Chart chart, AtomicInteger counter){
		this.chart = chart;
		this.counter = counter;
	}
	public void propertyChange(PropertyChangeEvent evt) {
		counter.getAndSet(1000);
	}
}
