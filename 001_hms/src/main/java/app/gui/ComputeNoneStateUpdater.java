/*
 * Resets the compute controls to an idle state: both menu items and the run button are disabled
 * and show the none label and tooltip, then the file menus are refreshed to match.
 */
package app.gui;

import hms.IconResources;
import hms.ResourceLoader;

/**
 * ComputeNoneStateUpdater resets compute dropdown state to none.
 *
 */
class ComputeNoneStateUpdater implements Runnable
{
    final MainFrame2 frame;

    ComputeNoneStateUpdater(MainFrame2 frame) {
        this.frame = frame;
    }

    public void run()
    {
        // Set selection field to none
        frame.checkItem.setEnabled(false);
        frame.computeNoneItem.setText(ResourceLoader.getString("CO_ComputeNone_L"));
        frame.computeNoneItem.setEnabled(false);
        // All three icon states are reset so no trial, analysis or forecast image lingers on the
        // button from an earlier compute.
        frame.runButton.setIcon(IconResources.getIcon("TOOLBAR_Run_Default"));
        frame.runButton.setRolloverIcon(IconResources.getIcon("TOOLBAR_Run_Mouse"));
        frame.runButton.setPressedIcon(IconResources.getIcon("TOOLBAR_Run_Pressed"));
        frame.runButton.setToolTipText(ResourceLoader.getString("MainFrame_ComputeNone_TT"));
        frame.runButton.setEnabled(false);

        // Refresh menus
        frame.refreshFileMenus2();
    }
}
