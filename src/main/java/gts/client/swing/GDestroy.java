/*
 * Declares one no-argument destroy method that implementing types must provide.
 */
package gts.client.swing;

public interface GDestroy {

	public void destroy();
}
