/*
 * Runnable that keeps name and path arrays plus a recursive flag and, when run, passes them to the
 * cache's download method.
 */
package hec.client;

class ClientCacheNameDownloadTask implements Runnable
{

	final String[] names;
	final String[] paths;
	final boolean recursive;
	final ClientCache cache;
	
	ClientCacheNameDownloadTask(ClientCache cache, String[] names, String[] paths, boolean recursive)
	{
		this.cache = cache;
		this.names = names;
		this.paths = paths;
		this.recursive = recursive;
	}

	public void run() 
	{
		cache.download(names, paths, recursive);
	}

}
