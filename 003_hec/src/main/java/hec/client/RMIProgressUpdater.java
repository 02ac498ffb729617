/*
 * Runnable that moves the progress dialog's task bar and, when there is more than one task, its
 * overall bar. With _factor 1 the value is an absolute task percent. With any other factor it is
 * scaled down and added to the bar's current value.
 */
package hec.client;

class RMIProgressUpdater implements java.lang.Runnable {
  
  final int               progressValue;
  final RMIProgressDialog progressDialog;
  
  RMIProgressUpdater( RMIProgressDialog dialog, int value )
  {
    progressDialog = dialog;
    progressValue  = value;
  }
  
  public void run()
  {
    // The outer catch drops any exception from the bar updates, so a failed update ends the run
    // quietly.
    try
    {
      // In absolute mode the percent shown in the text is capped at 100, but the bar itself is set
      // with the raw value.
      if(progressDialog._factor == 1) {
        int seetaskpercent = progressValue;
        if(seetaskpercent > 100)
          seetaskpercent = 100;
        try
        {
        	progressDialog._taskProgressBar.setValue(progressValue);
          if(progressDialog._numberTasks > 1 && progressDialog._currentTaskNumber > 0)
          {
            // The overall percent counts each earlier task as 100 and adds the current task's
            // percent. For example, 3 tasks with task 2 at 50% gives (50 + 100) / 3 = 50.
            int seeallpercent = ((seetaskpercent + (progressDialog._currentTaskNumber - 1) * 100) / progressDialog._numberTasks);
            if(seeallpercent > 100)
              seeallpercent = 100;
            progressDialog._overAllProgressBar.setValue(seeallpercent);
            progressDialog._overAllProgressBar.setString(seeallpercent + "% Overall");
            progressDialog._taskProgressBar.setString(seetaskpercent + "% Task");
          }
        }
        catch (Exception exception) {
        	throw exception;
        }
      }
      else
      {
        int id = progressDialog._taskProgressBar.getValue();
        // In incremental mode each call adds value / _factor, raised to 1 when it rounds to 0. For
        // example, value 7 with factor 10 gives 0, which becomes 1, so small updates still move
        // the bar.
        int step = progressValue / progressDialog._factor;
        if(step == 0)
          step = 1;
        id += step;
        try
        {
        	progressDialog._taskProgressBar.setValue(id);
          if(progressDialog._numberTasks > 1 && progressDialog._currentTaskNumber > 0)
          {
            int allPercent = ((id + (progressDialog._currentTaskNumber - 1) * 100) / progressDialog._numberTasks);
            progressDialog._overAllProgressBar.setValue(allPercent);
            progressDialog._overAllProgressBar.setString(allPercent + "% Overall");
            progressDialog._taskProgressBar.setString(id + "% Task");
          }
        }
        catch (Exception exception) {
        	throw exception;
        }
      }
    }
    catch (Exception exception) { }
  }
  
}
