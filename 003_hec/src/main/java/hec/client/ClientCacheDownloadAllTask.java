/*
 * Runnable that, when run, asks the given cache to download everything, passing true.
 */
package hec.client;

class ClientCacheDownloadAllTask implements Runnable
{

	final ClientCache cache;
	
	ClientCacheDownloadAllTask(ClientCache cache)
	{
		this.cache = cache;
	}

	public void run()
	{
		cache.downloadAll(true);
	}

}
