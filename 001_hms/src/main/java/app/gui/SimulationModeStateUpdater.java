/*
 * Recomputes compute availability for one mode: controls are disabled first, then re-enabled only
 * if the project is open and the current run entry, trial or analysis element reports it can
 * compute.
 */
package app.gui;

import hms.model.Project;
import hms.model.project.compute.AlternativeElement;

class SimulationModeStateUpdater
    implements Runnable
{

    @Override
    public void run()
    {
        if(mode == 1)
        {
            frame.computeButton.setEnabled(false);
            frame.runComputeItem.setEnabled(false);
            Project project = frame.getProject();
            try
            {
                // A null anywhere from project to run log entry is caught and ignored, leaving
                // both disabled; mode 1 is the only branch that can turn the compute button back
                // on.
                if(frame.isProjectOpen() && project.runLog().getEntry(project.runData().getCurrentName()).isComputable())
                {
                    frame.runComputeItem.setEnabled(true);
                    frame.computeButton.setEnabled(true);
                }
            }
            catch(NullPointerException npe) { }
        } else
        if(mode == 2)
        {
            frame.computeButton.setEnabled(false);
            frame.trialItem1.setEnabled(false);
            frame.trialItem2.setEnabled(false);
            frame.trialItem3.setEnabled(false);
            frame.trialItem4.setEnabled(false);
            frame.trialItem5.setEnabled(false);
            frame.trialItem6.setEnabled(false);
            Project project = frame.getProject();
            try
            {
                // The current trial is asked with true as its argument; when it can compute, all
                // six trial items return, but the compute button stays off.
                if(frame.isProjectOpen() && project.basinOptimizerManager().getCurrentTrial().canCompute(true))
                {
                    frame.trialItem1.setEnabled(true);
                    frame.trialItem2.setEnabled(true);
                    frame.trialItem3.setEnabled(true);
                    frame.trialItem4.setEnabled(true);
                    frame.trialItem5.setEnabled(true);
                    frame.trialItem6.setEnabled(true);
                }
            }
            catch(NullPointerException npe) { }
        } else
        if(mode == 4)
        {
            // Mode 4 only disables the compute button and has no path that re-enables anything.
            frame.computeButton.setEnabled(false);
        } else
        if(mode == 3)
        {
            frame.computeButton.setEnabled(false);
            frame.analysisComputeItem.setEnabled(false);
            Project project = frame.getProject();
            try
            {
                // The cast requires the analysis manager's current element to be an
                // AlternativeElement; only the analysis compute item can return, never the button.
                if(frame.isProjectOpen() && ((AlternativeElement)project.getAnalysisManager().getCurrentElement()).isReadyToCompute(true))
                    frame.analysisComputeItem.setEnabled(true);
            }
            catch(NullPointerException npe) { }
        } else
        {
            // Unmatched modes disable the button and run compute item without checking any project
            // state.
            frame.computeButton.setEnabled(false);
            frame.runComputeItem.setEnabled(false);
        }
    }

    final MainFrame2 frame;
    private final int mode;

    SimulationModeStateUpdater(MainFrame2 frame, int mode)
    {
        this.frame = frame;
        this.mode = mode;
    }
}
