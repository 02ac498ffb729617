/*
 * Resets all thirteen component items to disabled and then re-enables those the current project
 * state allows, so each run recomputes the menu from scratch rather than adjusting it.
 */
package app.gui;

import hms.ErrorProcessor;
import hms.model.basin.BasinContext;
import hms.model.data.DataManager;
import hms.model.project.ComponentType;

class ComponentMenuUpdater
    implements Runnable
{

    @Override
    public void run()
    {
        frame.componentItem1.setEnabled(false);
        frame.componentItem2.setEnabled(false);
        frame.componentItem3.setEnabled(false);
        frame.componentItem4.setEnabled(false);
        frame.componentItem5.setEnabled(false);
        frame.componentItem6.setEnabled(false);
        frame.componentItem7.setEnabled(false);
        frame.componentItem9.setEnabled(false);
        frame.componentItem8.setEnabled(false);
        frame.componentItem10.setEnabled(false);
        frame.componentItem11.setEnabled(false);
        frame.componentItem12.setEnabled(false);
        frame.componentItem13.setEnabled(false);
        // Without an open project nothing is enabled; with one, items 3 to 6 come on even when
        // project files cannot be saved.
        if(frame.isProjectOpen())
        {
            // Items 1, 2, 7 and 10 to 13 additionally require that project files can be saved.
            if(ErrorProcessor.canProjectFilesBeSaved())
            {
                frame.componentItem1.setEnabled(true);
                frame.componentItem2.setEnabled(true);
                frame.componentItem7.setEnabled(true);
                frame.componentItem10.setEnabled(true);
                frame.componentItem11.setEnabled(true);
                frame.componentItem12.setEnabled(true);
                frame.componentItem13.setEnabled(true);
                BasinContext context = DataManager.getBasinManager().getBasinContext();
                // Item 8 needs the basin context to contain at least one sub-basin, reach or
                // reservoir component.
                if(context.hasComponentType(ComponentType.SUB_BASIN) || context.hasComponentType(ComponentType.REACH) || context.hasComponentType(ComponentType.RESERVOIR))
                    frame.componentItem8.setEnabled(true);
                // Item 9 follows item 8's selected state, not its enabled state, so a selected
                // item 8 enables item 9 even when item 8 was just left disabled for lack of those
                // component types.
                if(frame.componentItem8.isSelected())
                    frame.componentItem9.setEnabled(true);
            }
            frame.componentItem3.setEnabled(true);
            frame.componentItem4.setEnabled(true);
            frame.componentItem5.setEnabled(true);
            frame.componentItem6.setEnabled(true);
        }
    }

    final MainFrame2 frame;

    ComponentMenuUpdater(MainFrame2 frame)
    {
        this.frame = frame;
    }
}
