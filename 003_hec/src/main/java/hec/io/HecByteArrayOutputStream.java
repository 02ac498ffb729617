/*
 * Collects written bytes in memory and hands them to a HecFileImpl in chunks. Once the buffered
 * count reaches the fill size, the buffer is appended to the parent and reset; the default fill
 * size is 32768 and can be set with the hecfile.bufsize system property. Unless appending,
 * construction first replaces the parent's data with an empty array. Each chunk given to the
 * parent is also written to a local cache file when the parent asks for caching. flush and close
 * push any remaining bytes, and close also closes the parent.
 */
package hec.io;

import hec.lang.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import rma.util.RMAIO;

public class HecByteArrayOutputStream extends ByteArrayOutputStream {
    protected HecFileImpl _parentFile =null;
    protected int _fillToSize;
    private FileOutputStream cacheStream;
    /**
     * Read once when the class loads; used by the two constructors that take no size.
     */
    protected static int _bufSize = 32768;
    static {
        _bufSize = RMAIO.parseInt(System.getProperty("hecfile.bufsize", "32768"), 32768);
    }

    public HecByteArrayOutputStream(HecFileImpl parent){
        this(_bufSize,parent,false);
    }

    public HecByteArrayOutputStream(HecFileImpl parent,boolean append){
        this(_bufSize,parent,append);
    }

    public HecByteArrayOutputStream(int bufSize,HecFileImpl parent,boolean append){
        super(bufSize);
        _fillToSize=bufSize;
        setParentFile(parent);
        
        _parentFile  = parent;
        
        // Without append, the parent's contents are cleared before any writing, so later
        // appendByteArray calls start from empty.
        if(!append){
            byte[] emptyArray = new byte[0];
            _parentFile.setByteArray(emptyArray);
            writeToCachedFile(emptyArray);
        }
    }

    public void setParentFile(HecFileImpl parent){
    	_parentFile  = parent;    	
    	openCacheFile();
    }

    /**
     * Opens the cache only for a parent that wants local caching and gives a cache name; otherwise
     * cacheStream stays null and cache writes do nothing.
     */
    private void openCacheFile(){
    	if((_parentFile==null)||(!_parentFile.shouldCacheLocalFile())){
    		if(_parentFile==null) return;
    		if(Logger.canDebug("FileCaching")) {
    			System.out.println("openCacheFile: no local caching for  "
    					+ _parentFile.getPath());
    		}
    		return;
    	}
    	String cacheFileName = _parentFile.getCachedFilename();
    	if(cacheFileName == null) return;
    	if(Logger.canDebug("FileCaching")) {
    		System.out.println("openCacheFile: saving to local " +
    				"cache file " + cacheFileName);
    	}
    	File cache=new File(cacheFileName);
    	cache.getParentFile().mkdirs();
    	try{
    		cacheStream = new FileOutputStream(cacheFileName);
    	}catch(FileNotFoundException e){
    		System.out.println("openCacheFile:FileNotFoundException " + e);
    	}
    }
    
    /**
     * Moves buffered bytes to the parent and the cache, then swaps in a fresh array of _fillToSize
     * so a buffer grown by one large write is not kept.
     */
    public synchronized void incrementalSave(){
    	if (count>0) {
    		byte[] bufferedData = toByteArray();
    		_parentFile.appendByteArray(bufferedData);
    		writeToCachedFile(bufferedData);
    		reset();
            buf = new byte[_fillToSize];
    	}
    }
    
    public synchronized void finalSave(){
    	incrementalSave();
    }

    @Override
    public synchronized void write(byte[] data,int off,int len){
    	checkSize();
        // Example: with a fill size of 32768 and 30000 bytes buffered, a 5000-byte write first
        // saves the 30000 bytes, then buffers the 5000. A single write larger than the fill size
        // still goes into one grown buffer.
        if((len+count)>=_fillToSize) incrementalSave();
        super.write(data,off,len);
    }

    @Override
    public synchronized void write(int oneByte){
        // Single-byte writes save only once the buffer is already full, so count can reach the
        // fill size before a save.
        checkSize();
        super.write(oneByte);
    }

    @Override
    public void flush() throws IOException {
    	try {
    		super.flush();
    		if(cacheStream!=null) cacheStream.flush();
    	} catch (IOException e) {
    		throw e;
    	}
        // Buffered bytes go to the parent only after the cache stream was flushed, so that chunk
        // reaches the cache file after this flush.
        finalSave();
    }
    
    protected synchronized void checkSize() {
    	if(count>=_fillToSize) incrementalSave();
    }

    @Override
    public void close() throws IOException{
    	try {
    		// flush saves the remaining bytes before the cache stream is closed, so the last chunk
    		// reaches both the parent and the cache file.
    		flush();
    		if(cacheStream!=null){
    			cacheStream.flush();
    			cacheStream.close();
    		}
    	} catch(IOException e) {
    		throw e;
    	}
    	super.close();
    	_parentFile.close();
    }
    
    /**
     * Cache write errors are only printed, so the parent's data is still written.
     */
    public void writeToCachedFile(byte[] buffer) {
    	if(cacheStream==null) return;
    	try{
    		cacheStream.write(buffer);
    	} catch(IOException e){
    		System.out.println("writeToCachedFile:IOException " + e);
        }
    }
}
