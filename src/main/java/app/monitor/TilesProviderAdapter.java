/*
 * Map loader adapter that answers each tile request by passing it to the broker connection's
 * fetchMapTiles and returning the result.
 */
package app.monitor;

import gts.broker.maps.BMapTiles;
import gts.common.AppBrokerConnection;
import gts.common.map.MapLoaderAdapter;

class TilesProviderAdapter implements MapLoaderAdapter
{
	final MainMonitorPanel window;
	final AppBrokerConnection provider;
	
	TilesProviderAdapter(MainMonitorPanel window, AppBrokerConnection provider)
	{
		this.window = window;
		this.provider = provider;
	}
	
	@Override
	public BMapTiles fetchTiles(Object tile)
	{
		return provider.fetchMapTiles(tile);
	}
}
