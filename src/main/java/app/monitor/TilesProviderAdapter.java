package app.monitor;

import gts.broker.maps.BMapTiles;
import gts.common.AppBrokerConnection;
import gts.common.map.MapTilesProvider;

/**
 * Supplies map tiles by passing each tile request straight to the broker connection.
 */
class TilesProviderAdapter implements MapTilesProvider
{
	final MainMonitorPanel window;
	final AppBrokerConnection provider;
	
	TilesProviderAdapter(MainMonitorPanel window, AppBrokerConnection provider)
	{
		this.window = window;
		this.provider = provider;
	}
	
	@Override
	public BMapTiles getTiles(Object tile)
	{
		return provider.fetchMapTiles(tile);
	}
}
