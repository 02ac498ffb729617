package app.gui;

import hms.ErrorProcessor;
import hms.Hms;
import hms.IconResources;
import hms.ResourceLoader;
import hms.model.Project;
import hms.model.project.RunLogEntry;
import hms.model.project.optimizer.OptimizerTrial;

/**
 * ComputeStateUpdater sets the current compute from a dropdown selection.
 *
 */
class ComputeStateUpdater implements Runnable
{
    final MainFrame2 frame;

    ComputeStateUpdater(MainFrame2 frame) {
        this.frame = frame;
    }

    public void run()
    {
        // Open dialogs are refreshed before any control changes, whatever the compute type.
        Hms.hmsDialogManager().refreshDialogs();

        // Set selection field to match current compute
        if (frame.getComputeType() == 1) {
            // Set run as active compute
            frame.runButton.setIcon(IconResources.getIcon("TOOLBAR_Run_Default"));
            // The button takes the run icons even when the checks below disable it, so its look
            // always follows the compute type.
            frame.runButton.setRolloverIcon(IconResources.getIcon("TOOLBAR_Run_Mouse"));
            frame.runButton.setPressedIcon(IconResources.getIcon("TOOLBAR_Run_Pressed"));
            frame.runButton.setToolTipText(ResourceLoader.getString("MainFrame_ComputeRun_TT"));

            // Make sure that active run exists (read once: a task may let it go meanwhile)
            Project project = frame.getProject();
            RunLogEntry run = project == null ? null : project.runData();
            if (run == null) {
                // Disable compute icons and related menu items
                frame.checkItem.setEnabled(false);
                // No current run: the item falls back to the none text with no icon, matching the
                // final else branch.
                frame.computeNoneItem.setText(ResourceLoader.getString("CO_ComputeNone_L"));
                frame.computeNoneItem.setIcon(null);
                frame.computeNoneItem.setEnabled(false);
                frame.runButton.setEnabled(false);

                // Clear compute icons
                frame.clearComputeSelection();
            }
            else
            {
                // Update label with current run (a space separates
                // the name from the prior text)
                String title = ResourceLoader.getString("CO_ComputeRun_L");
                // With run key K the text becomes the label, a space, then "[K]".
                title = title.concat(" [" + run.getKey() + "]");
                frame.computeNoneItem.setText(title);
                frame.computeNoneItem.setIcon(IconResources.getIcon("EX_Run"));
                // All three controls are enabled or disabled together, only on whether project
                // files can be saved.
                if (ErrorProcessor.canProjectFilesBeSaved())
                {
                    frame.checkItem.setEnabled(true);
                    frame.computeNoneItem.setEnabled(true);
                    frame.runButton.setEnabled(true);
                }
                else
                {
                    frame.checkItem.setEnabled(false);
                    frame.computeNoneItem.setEnabled(false);
                    frame.runButton.setEnabled(false);
                }

                // Make sure run is selected in dropdown
                frame.synchCheck(run.getKey());
            }
        }
        else if (frame.getComputeType() == 2) {
            // Set trial as active compute
            frame.runButton.setIcon(IconResources.getIcon("TOOLBAR_Optimize_Default"));
            frame.runButton.setRolloverIcon(IconResources.getIcon("TOOLBAR_Optimize_Mouse"));
            frame.runButton.setPressedIcon(IconResources.getIcon("TOOLBAR_Optimize_Pressed"));
            frame.runButton.setToolTipText(ResourceLoader.getString("MainFrame_ComputeTrial_TT"));

            // The checks run left to right, so each later call only runs once the object before it
            // is known to be non-null.
            if (frame.getProject() == null ||
                frame.getProject().basinOptimizerManager() == null ||
                frame.getProject().basinOptimizerManager().getCurrentTrial() == null) {
                // Disable compute icons and related menu items
                frame.checkItem.setEnabled(false);
                frame.computeNoneItem.setText(ResourceLoader.getString("CO_ComputeNone_L"));
                frame.computeNoneItem.setIcon(null);
                frame.computeNoneItem.setEnabled(false);
                frame.runButton.setEnabled(false);

                // Clear compute icons
                frame.clearComputeSelection();
            }
            else
            {
                // Update label with current trial (a space separates
                // the name from the prior text)
                OptimizerTrial trial = frame.getProject().basinOptimizerManager().getCurrentTrial();
                // With trial name T the text becomes the label, a space, then "[T]".
                String title = ResourceLoader.getString("CO_ComputeTrial_L");
                title = title.concat(" [" + trial.getTrialName() + "]");
                frame.computeNoneItem.setText(title);
                frame.computeNoneItem.setIcon(IconResources.getIcon("EX_Optimize"));
                // Same enable rule as for runs: all three controls follow the save check together.
                if (ErrorProcessor.canProjectFilesBeSaved())
                {
                    frame.checkItem.setEnabled(true);
                    frame.computeNoneItem.setEnabled(true);
                    frame.runButton.setEnabled(true);
                }
                else
                {
                    frame.checkItem.setEnabled(false);
                    frame.computeNoneItem.setEnabled(false);
                    frame.runButton.setEnabled(false);
                }

                // Make sure trial is selected in dropdown
                frame.synchTrialCheck(trial.getTrialName());
            }
        }
        else if (frame.getComputeType() == 3) {
            // Set analysis as active compute
            frame.runButton.setIcon(IconResources.getIcon("TOOLBAR_Analyze_Default"));
            frame.runButton.setRolloverIcon(IconResources.getIcon("TOOLBAR_Analyze_Mouse"));
            frame.runButton.setPressedIcon(IconResources.getIcon("TOOLBAR_Analyze_Pressed"));
            frame.runButton.setToolTipText(ResourceLoader.getString("MainFrame_ComputeAnalysis_TT"));

            // Make sure that active analysis exists (read once: the project may close meanwhile)
            Project project = frame.getProject();
            hms.model.project.compute.AnalysisManager analyses = project == null ? null : project.getAnalysisManager();
            if (analyses == null || analyses.getCurrentAnalysis() == null) {
                // Disable compute icons and related menu items
                frame.checkItem.setEnabled(false);
                frame.computeNoneItem.setText(ResourceLoader.getString("CO_ComputeNone_L"));
                frame.computeNoneItem.setIcon(null);
                frame.computeNoneItem.setEnabled(false);
                frame.runButton.setEnabled(false);

                // Clear compute icons
                frame.clearComputeSelection();
            }
            else
            {
                // Update label with current analysis (a space separates
                // the name from the prior text)
                String analysisName = analyses.getCurrentAnalysis().getKey();
                // With analysis key A the text becomes this label, a space, then "[A]".
                String title = ResourceLoader.getString("CO_ComputeDepthArea_L");
                title = title.concat(" [" + analysisName + "]");
                frame.computeNoneItem.setText(title);
                frame.computeNoneItem.setIcon(IconResources.getIcon("EX_Analysis"));
                // Same enable rule as for runs: all three controls follow the save check together.
                if (ErrorProcessor.canProjectFilesBeSaved())
                {
                    frame.checkItem.setEnabled(true);
                    frame.computeNoneItem.setEnabled(true);
                    frame.runButton.setEnabled(true);
                }
                else
                {
                    frame.checkItem.setEnabled(false);
                    frame.computeNoneItem.setEnabled(false);
                    frame.runButton.setEnabled(false);
                }

                // Make sure analysis is selected in dropdown
                frame.synchAnalysisCheck(analysisName);
            }
        }
        else if (frame.getComputeType() == 4) {
            // Set forecast alternative as active compute
            frame.runButton.setIcon(IconResources.getIcon("TOOLBAR_ForecastAlt_Default"));
            frame.runButton.setRolloverIcon(IconResources.getIcon("TOOLBAR_ForecastAlt_Mouse"));
            frame.runButton.setPressedIcon(IconResources.getIcon("TOOLBAR_ForecastAlt_Pressed"));
            frame.runButton.setToolTipText(ResourceLoader.getString("MainFrame_ComputeForecastAlt_TT"));

            // Make sure that active alternative exists (read once: the project may close meanwhile)
            Project project = frame.getProject();
            hms.model.forecast.ForecastAlternative selected = project == null ? null : project.getForecastManager().getSelected();
            if (selected == null) {
                // Disable compute icons and related menu items
                frame.checkItem.setEnabled(false);
                frame.computeNoneItem.setText(ResourceLoader.getString("CO_ComputeNone_L"));
                frame.computeNoneItem.setIcon(null);
                frame.computeNoneItem.setEnabled(false);
                frame.runButton.setEnabled(false);

                // Clear compute icons
                frame.clearComputeSelection();
            }
            else
            {
                // Update label with current forecast alternative
                // (a space separates the name from the prior text)
                String altName = selected.getKey();
                // With alternative key F the text becomes the label, a space, then "[F]".
                String title = ResourceLoader.getString("CO_ComputeForecastAlt_L");
                title = title.concat(" [" + altName + "]");
                frame.computeNoneItem.setText(title);
                frame.computeNoneItem.setIcon(IconResources.getIcon("EX_ForecastAlternative"));
                // Same enable rule as for runs: all three controls follow the save check together.
                if (ErrorProcessor.canProjectFilesBeSaved())
                {
                    frame.checkItem.setEnabled(true);
                    frame.computeNoneItem.setEnabled(true);
                    frame.runButton.setEnabled(true);
                }
                else
                {
                    frame.checkItem.setEnabled(false);
                    frame.computeNoneItem.setEnabled(false);
                    frame.runButton.setEnabled(false);
                }

                // Make sure forecast alternative selected in dropdown
                frame.synchForecastAltCheck(altName);
            }
        }
        else
        {
            // Nothing is active
            // Disable compute icons and related menu items
            frame.checkItem.setEnabled(false);
            // Every compute type other than 1 to 4 lands here, and the button goes back to the run
            // icons.
            frame.computeNoneItem.setText(ResourceLoader.getString("CO_ComputeNone_L"));
            frame.computeNoneItem.setIcon(null);
            frame.computeNoneItem.setEnabled(false);
            frame.runButton.setIcon(IconResources.getIcon("TOOLBAR_Run_Default"));
            frame.runButton.setRolloverIcon(IconResources.getIcon("TOOLBAR_Run_Mouse"));
            frame.runButton.setPressedIcon(IconResources.getIcon("TOOLBAR_Run_Pressed"));
            frame.runButton.setToolTipText(ResourceLoader.getString("MainFrame_ComputeNone_TT"));
            frame.runButton.setEnabled(false);

            // Clear compute icons
            frame.clearComputeSelection();
        }

        // Adjust application state
        frame.refreshComputeState();
        // These refreshes come after the branches so the menus read the state just set.
        frame.refreshComputeMenus();

        // Edit menus are refreshed last, on every path.
        frame.refreshEditMenus2();
    }
}
