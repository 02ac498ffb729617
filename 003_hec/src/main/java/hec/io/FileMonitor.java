package hec.io;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;

/**
 * Monitor a directory or file for changes. If a change is detected the specified listener will be notified.
 */
public class FileMonitor {
  /**
   * Timer that runs the periodic checks on a daemon thread.
   */
  private Timer timer;

  /**
   * The File and its listeners.
   * Associates File -> FileListenerInfo (ie the listener info)
   */
  private Map listenerMap=new HashMap();

  /**
   * The Timer runs on a daemon thread, so it never keeps the JVM alive. The first check runs at
   * once and then repeats every pollInterval milliseconds.
   */
  public FileMonitor(long pollInterval) {
    timer=new Timer(true);
    // Register with the Timer to receive interval notifications
    timer.schedule(new FileMonitorNotifier(this),0,pollInterval);

  }

  /**
   * Stops the periodic checks on the files.
   */
  public void stop() {
    timer.cancel();
  }

  /**
   * Adds the specified file and its associated listener to the notification list.
   * @param file The file or folder to monitor.
   * @param listener The listener that will be notified if the file changes.
   */
  public void addFile(File file,FileListener listener) {
    // Missing files are stored with -1, so they will trigger a notification once they appear with
    // a real modification time.
    FileListenerInfo info=(FileListenerInfo)listenerMap.get(file);
    if (info==null) {
      long initialModified=-1;
      if (file.exists()) {
        initialModified=file.lastModified();
      }
      synchronized (listenerMap) {
        listenerMap.put(file,new FileListenerInfo(listener,initialModified));
      }
    } else {
      // Listeners are held weakly; a listener nobody else references is dropped silently once
      // collected.
      info.listeners.add(new WeakReference(listener));
    }
  }

  public void updateLastModified(File file,long lastModified) {
    FileListenerInfo info=(FileListenerInfo)listenerMap.get(file);
    if (info!=null) {
      info.lastModified=lastModified;
    }
  }

  /**
   * Removes the specified file and its associated listener from the notification list.
   * @param file The file or folder to monitor.
   */
  public void removeFile(File file) {
    synchronized (listenerMap) {
      listenerMap.remove(file);
    }
  }

  /**
   * Removes the listener on the specified file.
   * @param file The file to remove.
   */
  public void removeListener(File file,FileListener listener) {
    FileListenerInfo info=(FileListenerInfo)listenerMap.get(file);
    if (info==null) {
      return;
    }
    // Only the first matching registration is removed, so a listener added twice stays registered
    // once.
    for(Iterator i=info.listeners.iterator();i.hasNext();) {
      WeakReference weakRef=(WeakReference)i.next();
      FileListener fl=(FileListener)weakRef.get();
      if (fl==listener) {
        i.remove();
        break;
      }
    }
    // if there are no more listeners on this file
    // remove it from the map.
    if (info.listeners.size()==0) {
      synchronized (listenerMap) {
        listenerMap.remove(file);
      }      
    }
  }

  /**
   * Manual demo: the busy loop keeps the process alive, since the daemon timer alone would not.
   */
  public static void main(String[] args) {
    FileMonitor m=new FileMonitor(1*1000);
    m.addFile(new File("/dev/apps/bob"),new TestListener());
    m.addFile(new File("/dev/apps/foo"),new TestListener());
    m.addFile(new File("/dev/apps/"),new TestListener());
    while(true){}
  }

  static Map getListenerMap(FileMonitor m) {
    return m.listenerMap;
  }

  static Timer getTimer(FileMonitor m) {
    return m.timer;
  }

  private static class TestListener implements FileListener {
    public void fileChanged(File f) {
      System.out.println(f+" changed");
    }   
  }
}
