/*
 * Callback contract with three hooks: beforeRun, run and afterRun.
 */
package gts.client.swing;

public interface GRunnerInterface {
	
	public void beforeRun();
	
	public void run();
	
	public void afterRun();

}
