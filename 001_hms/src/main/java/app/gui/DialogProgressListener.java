package app.gui;

import hms.model.project.OptimizerConfig;
import hms.model.project.ProgressObserver;

/**
 A progress listener that forwards computation progress to a dialog.
 @see AnalysisDialog
 */
class DialogProgressListener extends ProgressObserver
{
   protected AnalysisDialog dialog;

	public DialogProgressListener(OptimizerConfig config, AnalysisDialog dialog)
   {
      super(config);
      this.dialog = dialog;
   }

   @Override
   public void detach()
   {
      // After detach the dialog is null; later callbacks throw NullPointerException, which the
      // handlers below catch and drop.
      super.detach();

		// Forget dialog
      dialog = null;
	}

   @Override
   public void firstStageComplete()
   {
      // nothing to do
   }

   @Override
   public void firstStagePercent(int percent)
   {
      // nothing to do
   }

   @Override
   public void firstStageFinished(boolean cancelled)
   {
      // nothing to do
   }

   @Override
	public void secondStagePercent(int percent)
	{
      try
      {
         dialog.setProgress( (double) percent);
      }
      catch(NullPointerException e)
      {
      }
	}

   @Override
	public void secondStageFinished(boolean cancelled)
	{
      try
      {
         // onComplete runs only for a run that was not cancelled; progress resets either way.
         if ( !cancelled )
            dialog.onComplete();

			dialog.resetProgress();
      }
      catch(NullPointerException e)
      {
      }
	}

}
