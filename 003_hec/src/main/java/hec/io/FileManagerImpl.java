/*
 * Provides one shared file service that turns path strings into HecFileImpl objects, cached under
 * their absolute path, and adds helpers to list, count, create and delete files and folders.
 * getFile can create a missing file's parent directories as a side effect. addFileListener creates
 * a single FileMonitor on its first call, polling every five seconds. Until then
 * removeFileListener and updateFileTime do nothing.
 */
package hec.io;

import hec.lang.Logger;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rma.util.RMAIO;
import rma.util.SoftHashMap;

public class FileManagerImpl implements FileManager {
  /**
   * Created eagerly and handed out by getFileManager; the private constructor stops any other
   * instance being made.
   */
  private static FileManager instance = new FileManagerImpl();
  /**
   * Stays null until the first addFileListener, which is why the remove and update methods check
   * for null first.
   */
  private FileMonitor monitor;

  /**
   * Keyed by absolute path string, so a relative and an absolute spelling of the same path get the
   * same cached HecFileImpl.
   */
  private Map cache = new SoftHashMap();

  private FileManagerImpl() {
  }

  public static FileManager getFileManager() {
    return instance;
  }

  public HecFile getFile(String path) {
    return getFile(path,true); 
  }

  /**
   * A null path returns null. When add is true and the file is missing, only its parent folders
   * are created, never the file itself.
   */
  public HecFile getFile(String path,boolean add) {
    if (path==null) return null;

    if (Logger.canDebug("FileManager")) {
      System.out.println("getFile:"+path);
    }
    // Resolving against the working directory first means "data/a.dss" and its absolute form share
    // one cache entry.
    String abs=toAbsolutePath(path);

    HecFileImpl f=(HecFileImpl)cache.get(abs);
    if (f==null) {
      f=new HecFileImpl(new FilePath(abs));
      cache.put(abs,f);
    }
    if (!f.exists() && add) {
      File parent = f.getParentFile();
      if(parent != null){parent.mkdirs();}
    }
    return f;
  }

  private String toAbsolutePath(String path) {
    File f=new File(path);
    return f.getAbsolutePath();
  }

  public boolean fileExists(String filename) {
	if(filename == null || filename.length() == 0) return false;
    File file = new File(filename);
    return file.exists();
  }

  /**
   * Counts every entry under the folder, folders included, by recursing into each subfolder.
   * Example: a.txt plus sub/ holding b.txt gives 1 + (1 + 1) = 3. A missing path or a plain file
   * gives 0.
   */
  public int getFileCount(String folderPath) {
    File folder = new File(folderPath);
    int count = 0;
    if(folder.exists() && folder.isDirectory()) {
      File[] files = folder.listFiles();
      if(files == null) return count;
      for(int i = 0; i < files.length; i++) {
        count++;
        if(files[i].isDirectory()) count += getFileCount(files[i].getPath());
      }
    }
    return count;
  }

  public List<String> list(String dirName,FilenameFilter filter) {
    return list(dirName,filter,false);
  }

  /**
   * When recursing, the filter is applied only to files, and every subfolder is entered whatever
   * the filter says. The flat branch passes the filter to listFiles, so folders it accepts are
   * returned too. An unreadable folder yields an empty list.
   */
  public List<String> list(String dirName,FilenameFilter filter,boolean recurseSubfolders) {
    List list=new ArrayList();
    
    File d=new File(dirName);
    if(recurseSubfolders) {
	    String[] dirContents = d.list();
	    if (dirContents == null) {
	      return list;
	    }
	    for(int i = 0; i < dirContents.length; i++) {
  	    File test = new File(dirName, dirContents[i]);
    		if(test.isDirectory()) {
              list.addAll(list(test.getAbsolutePath(), filter, recurseSubfolders));
    		} else {
	        	if( filter.accept(test.getParentFile(), test.getName()) ) {
		        	list.add(test.getAbsolutePath());
	        	}	
    		}
	    }
    } else {
	    File[] files=d.listFiles(filter);
	    if (files==null) {
	      return new ArrayList(0);
	    }
	    for(int i=0;i<files.length;i++) {
	      list.add(files[i].getAbsolutePath());
	    }
    }
    
    return list;
  }

  /**
   * Returns true when the folder already exists, otherwise returns what mkdirs reports.
   */
  public boolean createDirectory(String pathName) {
	if(pathName == null || pathName.length() == 0) return false;
    File f=new File(pathName);
    if (!f.exists() || !f.isDirectory()) {
      return f.mkdirs();
    }
    return true;
  }
  public HecFile getUserPreferencesFile(String fileName) {
    if (fileName==null) {
      return null;
    }
    String pathName=null;
    // OS type 0 keeps preferences under "Application Data"
    if (RMAIO.getOSType()==0) {
      pathName = System.getProperty("user.home")+"/Application Data/"+fileName;
    } else {
      pathName = System.getProperty("user.home")+HecFileImpl.separator+fileName;
    }

    return getFile(pathName);
  }

  /**
   * The lock makes concurrent first calls share one monitor. The cast needs the HecFile to be a
   * java.io.File, which HecFileImpl objects are.
   */
  public void addFileListener(HecFile f,FileListener listener) {
    if (f==null || listener==null) {
      return;
    }
    synchronized (this) {
      if (monitor==null) {
        // Timer periods are in milliseconds, so checks run every 5 seconds.
        monitor=new FileMonitor(5*1000);
      }

      monitor.addFile((File)f,listener);
    }
  }

  public void removeFileListener(HecFile f,FileListener listener) {
    if (monitor==null) {
      return;
    }
    monitor.removeListener((File)f,listener);
  }
  /**
   * The notifier only fires when a file's time is later than the stored one. Setting the stored
   * time to a file's new time stops the next poll from reporting that change.
   */
  public void updateFileTime(HecFileImpl f,long time) {
    if (monitor==null) {
      return;
    }
    monitor.updateLastModified(f,time);
  }
  
  /**
   * Deletes depth-first, because File.delete fails on a folder that is not empty. Only the top
   * folder's delete result is returned, and any child that cannot be removed makes it false.
   */
  public boolean deleteDirectory(File topMostDirectory) {
	  if( topMostDirectory.exists() ) {
		  File[] files = topMostDirectory.listFiles();
		  if (files != null) {
			  for(int i=0; i<files.length; i++) {
				  if(files[i].isDirectory()) {
					  deleteDirectory(files[i]);
				  } else {
					  files[i].delete();
				  }
			  }
		  }
	  }
	  return( topMostDirectory.delete() );
	}

}
