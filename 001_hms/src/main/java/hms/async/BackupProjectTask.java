package hms.async;

import hms.ErrorProcessor;
import hms.Hms;
import hms.model.ProjectManager;

import java.util.concurrent.Callable;

/**
 * Simple task to create a project backup.
 * This is explicitly not a WebAsyncTask.
 * 
 */
public class BackupProjectTask implements Callable {

  /**
   * Create a project backup and return the backup operation status.
   * 
   * @return Backup operation status
   */
  public Integer backupProject2() {
    try {
      // back up the current project
      ProjectManager projectManager = Hms.hmsEngine();
      // The backup status from the project manager is returned unchanged.
      int saveStatus = projectManager.backupProject();
      Integer status = new Integer(saveStatus);
      return status;
    } catch (Throwable t) {
      // silent fail, report error
      ErrorProcessor.notifyError(t);
      // An exception is reported and also gives -1, the same value the manager may use.
      return new Integer(-1);
    }
  }

  /**
   * Return status of project backup operation.
   * 
   * @return Integer containing operation status
   */
  @Override
  public Object call() {
    return this.backupProject2();
  }

  // end class
}
