package hec.client;

import hec.login.data.LocalServerInfo;
import hec.login.data.ServerInfo;
import hec.login.gui.ColumnGetterSetter;

/**
 * Cache mode column. Local servers have no cache mode: they show an empty string and edits to them
 * are ignored.
 */
class ClientLoginCacheColumn
    implements ColumnGetterSetter
{
	final ClientLoginSetup setup;

	ClientLoginCacheColumn(ClientLoginSetup clientloginsetup)
	{
		setup = clientloginsetup;
	}

	@Override
	public void setColumnValueAt(ServerInfo serverinfo, int i, Object obj)
	{
		if(serverinfo instanceof LocalServerInfo)
		{
			return;
		} else
		{
			// Every other server must be a SerializedServerInfo, or this cast throws.
			SerializedServerInfo info = (SerializedServerInfo)serverinfo;
			if(obj instanceof ClientCache.CacheMode)
			{
				info.setCacheMode((ClientCache.CacheMode)obj);
			} else
			{
				// Any value that is not a CacheMode clears the mode.
				info.setCacheMode(null);
			}
			return;
		}
	}

	@Override
	public Object getColumnValueAt(ServerInfo serverinfo, int i)
	{
		if(serverinfo instanceof LocalServerInfo)
		{
			return "";
		} else
		{
			return ((SerializedServerInfo)serverinfo).getCacheMode();
		}
	}
}
