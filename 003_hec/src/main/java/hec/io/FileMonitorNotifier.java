package hec.io;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TimerTask;

/**
 * The inner task that gets run once for every interval of time when waiting on the timer.
 */
class FileMonitorNotifier extends TimerTask {
  /**
   * Runs once per interval on the monitor's timer thread.
   */
  final FileMonitor monitor;

  
  FileMonitorNotifier(FileMonitor monitor) {
    this.monitor = monitor;
  }

/**
   * The task run when the interval has expired.
   */
  public void run() {
    // first copy the listener map into a new map
    Map workingMap;
    // Copies the map under its lock so adding or removing files does not disturb the loop below.
    synchronized (FileMonitor.getListenerMap(monitor)) {
      workingMap=new HashMap(FileMonitor.getListenerMap(monitor));
    }
    // hold the timer's lock while the files are checked
    synchronized (FileMonitor.getTimer(monitor)) {
      // loop through the copied map. iterating here
      // makes us ok if the underlying map changes b/c
      // we are only dealing with a copy.
      for(Iterator i=workingMap.keySet().iterator();i.hasNext();) {
        File file=(File)i.next();
        // Looked up again in the live map so a file removed after the copy is skipped.
        FileListenerInfo info=(FileListenerInfo)FileMonitor.getListenerMap(monitor).get(file);
        if (info==null) { // file has been removed
          i.remove();
          continue;
        }
        long oldLastModified=info.lastModified;
        long newLastModified=-1;
        if (file.exists()) {
          newLastModified=file.lastModified();
        }
        // Only a newer time notifies. A file that is deleted drops to -1 and stays quiet, and it
        // fires again only when it reappears with a newer time.
        if (newLastModified>oldLastModified) {
          info.lastModified=newLastModified; // update so we don't continually trigger
          notifyListeners(info,file);
        }
      }
    }
  }

  /**
   * Triggers notification for a list of listeners on a single file. This method returns
   * only once all the listeners have been notified.
   * @param fl The files listeners.
   * @param f The file being monitored.
   */
  private void notifyListeners(FileListenerInfo fl,File f) {
    // Walks backwards so removing collected references does not shift entries still to be visited.
    // Listeners run on the timer thread, one after another.
    for(int i=fl.listeners.size()-1;i>=0;--i) {
      WeakReference w=(WeakReference)fl.listeners.get(i);
      FileListener listener=(FileListener)w.get();
      if (listener==null) { // listener has been gc'd?
        fl.listeners.remove(i);
      } else {
        listener.fileChanged(f);
      }
    }
  }
}
