/*
 * No-op implementation of GRunnerInterface; all three hooks do nothing.
 */
package gts.client.swing;

public class GRunnerDefault implements GRunnerInterface {
	
	public GRunnerDefault() {}
	
	public void beforeRun() {}
	
	public void run() {}
	
	public void afterRun() {}
	
}
