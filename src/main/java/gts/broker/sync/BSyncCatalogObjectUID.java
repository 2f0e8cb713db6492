/*
 * Wraps an array of catalog object uids by passing it straight to the BSyncUID constructor.
 */
package gts.broker.sync;

public class BSyncCatalogObjectUID extends BSyncUID {

	private static final long serialVersionUID = 0L;

	public BSyncCatalogObjectUID(String[] uid) {
		super(uid);
	}
}
