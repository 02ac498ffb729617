/*
 * Runnable that keeps a cache, an identifier array, a name and a recursive flag, and on run passes
 * the last three to the cache's download method unchanged.
 */
package hec.client;

import hec.io.Identifier;

class ClientCacheIdentifierDownloadTask implements Runnable
{

	final Identifier[] identifiers;
	final String name;
	final boolean recursive;
	final ClientCache cache;
	
	ClientCacheIdentifierDownloadTask(ClientCache cache, Identifier[] identifiers, String name, boolean recursive)
	{
		this.cache = cache;
		this.identifiers = identifiers;
		this.name = name;
		this.recursive = recursive;
	}

	public void run() 
	{
		cache.download(identifiers, name, recursive);
	}

}
