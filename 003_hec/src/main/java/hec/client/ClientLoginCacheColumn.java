/*
 * Supplies the cache-mode cell for each server row of a login table. It reads and writes the mode
 * only on serialized server entries; local entries show an empty cell and ignore edits. The column
 * index is not used.
 */
package hec.client;

import hec.login.data.LocalServerInfo;
import hec.login.data.ServerInfo;
import hec.login.gui.ColumnGetterSetter;

class ClientLoginCacheColumn
    implements ColumnGetterSetter
{
	final ClientLoginSetup setup;

	ClientLoginCacheColumn(ClientLoginSetup owner)
	{
		setup = owner;
	}

	@Override
	public void setColumnValueAt(ServerInfo server, int i, Object obj)
	{
		if(server instanceof LocalServerInfo)
		{
			return;
		} else
		{
			// Any server that is not local must be a SerializedServerInfo, or this cast fails.
			SerializedServerInfo info = (SerializedServerInfo)server;
			if(obj instanceof ClientCache.CacheMode)
			{
				info.setCacheMode((ClientCache.CacheMode)obj);
			} else
			{
				// Any value that is not a CacheMode, including null, clears the mode.
				info.setCacheMode(null);
			}
			return;
		}
	}

	@Override
	public Object getColumnValueAt(ServerInfo server, int i)
	{
		if(server instanceof LocalServerInfo)
		{
			return "";
		} else
		{
			return ((SerializedServerInfo)server).getCacheMode();
		}
	}
}
