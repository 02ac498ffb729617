/*
 * Serves bytes from an in-memory window of a HecFileImpl's data. When a read or skip runs past the
 * end of the window, it asks the parent file for the next block of the same length at a larger
 * offset. Each block loaded is also appended to a local cache file if the parent says to cache it;
 * with a parent, this includes the array given to the constructor. _offset tracks where the
 * current buffer starts in the parent's data, and _checkingParent lets a failing read trigger only
 * one reload. Closing closes the parent and registers the cache file with it.
 */
package hec.io;

import hec.lang.Logger;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class HecByteArrayInputStream extends ByteArrayInputStream{

    /**
     * Parent that supplies later blocks by offset and decides whether and where to cache.
     */
    protected HecFileImpl _parentFile =null;
    protected OutputStream _outStream;
    /**
     * Set while a reload after end-of-buffer is in progress, so the retried read does not reload
     * again; cleared by the next read that returns data.
     */
    protected boolean _checkingParent=false;
    /**
     * Position in the parent's data at which buf starts.
     */
    protected int _offset;
    private int pendingBytes;

    public HecByteArrayInputStream(byte[] data){
        super(data);
        _offset=0;
    }

    public HecByteArrayInputStream(byte[] data,HecFileImpl parent){
        super(data);
        setParentFile(parent);
        _offset=0;
    }

    public void setParentFile(HecFileImpl parent){
    	_parentFile  = parent;
    	openCacheFile();
    }

    /**
     * Opens the cache only when there is a parent, it wants local caching and it gives a cache
     * path; missing directories are created first. If opening fails, _outStream stays null and
     * later cache writes do nothing.
     */
    private void openCacheFile(){
    	if((_parentFile==null)||(!_parentFile.shouldCacheLocalFile())) return;
    	String cacheFileName = _parentFile.getCachedFilename();
    	if(cacheFileName == null) return;
    	if(Logger.canDebug("FileCaching")) {
    		System.out.println("openCacheFile: writing to local " +
    				"cache file " + cacheFileName);
    	}
    	File cache=new File(cacheFileName);
    	cache.getParentFile().mkdirs();
    	try{
    		_outStream = new FileOutputStream(cacheFileName);
        }catch(FileNotFoundException e){
        	System.out.println("openCacheFile:FileNotFoundException " + e);
        }
        // Writes the starting buffer so the cache file begins with the same bytes the stream
        // starts from.
        if(buf!=null){
        	writeToCachedFile(buf);
        }
    }

    @Override
    public synchronized long skip(long bytes){
        long result=super.skip(bytes);
        // A skip shorter than requested means the end of buf was hit; the next block of the same
        // size is loaded from buf.length past the old start, and the shorter count is still
        // returned.
        if(result<bytes){
            //skipped past end of current buffer
            _offset+=buf.length;
            //reload buffer from the parent file
            buf=_parentFile.getByteArray(_offset,buf.length);
            writeToCachedFile(buf);
            pos=0;
            count=buf.length;
            // Moves the mark to the new buffer's start so reset() stays inside the current block.
            mark(0);
        }
        return result;
    }

    @Override
    public synchronized int read(){
        int result=super.read();
        // Example: with a 1000-byte buffer at _offset 0, reading the 1001st byte returns -1, so
        // _offset becomes 1000, bytes 1000 to 1999 are fetched and the read is retried once.
        if((!_checkingParent)&&(result==-1)){
            _checkingParent=true;
            //had to read past the end of the current buffer
            _offset+=buf.length;
            //reload local buffer from the parent file
            buf=_parentFile.getByteArray(_offset,buf.length);
            writeToCachedFile(buf);
            pos=0;
            count=buf.length;
            mark(0);
            result=read();
        }
        else if((_checkingParent)&&(result>-1)){
            _checkingParent=false;
        }
        return result;
    }

    @Override
    public synchronized int read(byte[] data,int offset,int size){
        // pos is saved before super.read advances it, so the reload starts at the parent position
        // of the first byte this call requested, and the retry fills data again from offset.
        int posInBuf = pos;
        int savedSize = size;
        if (offset !=0)
        	System.out.println("HecByteArray Offset not set to Zero.");
        int result=super.read(data,offset,size);
        if((!_checkingParent)&&(result<savedSize)){
            _checkingParent=true;
            //had to read past the end of the current buffer
            _offset+=posInBuf;
            // If _offset is still 0 (a short read at the very start), nothing is fetched; only pos
            // and count are reset before the retry.
            if (_offset>0) {
                //reload local buffer from the parent file
                buf=_parentFile.getByteArray(_offset,buf.length);
                writeToCachedFile(buf);
            }
            pos=0;
            count=buf.length;
            result = read(data,offset,size);
        }
        else if((_checkingParent)&&(result>-1)){
            _checkingParent=false;
        }
        return result;
    }

    @Override
    public void close() throws IOException{
    	// The parent is closed after the in-memory stream. If a cache file was opened, it is
    	// flushed, registered with the parent and then closed.
    	super.close();
    	if(_parentFile!=null) _parentFile.close();
    	if ((_outStream!=null)) {
    		_outStream.flush();
    		_parentFile.addFileToCacheList();
    		_outStream.close();
    	}
    }
    
    /**
     * Cache write errors are only printed, so reading continues.
     */
    public void writeToCachedFile(byte[] buffer) {
    	if(_outStream==null) return;
    	try{
    		_outStream.write(buffer);
    	} catch(IOException e){
    		System.out.println("writeToCachedFile:IOException " + e);
        }
    }
}
