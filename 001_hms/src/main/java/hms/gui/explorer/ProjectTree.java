/*
 * A JTree that shows tooltips for run, optimization-trial and analysis nodes, looked up by node
 * name in the project passed to setProject. getToolTipText picks a lookup from the node's kind
 * (asked of ExplorerTreeNode) and the view settings' tooltip mode. Each lookup searches one
 * project list for the first entry whose name the DataSettings collator finds equal. It then
 * builds either a summary from resource strings or a description cut to 40 characters. On Escape
 * the tree also tells its cell editor to suppress the commit before Swing's own key handling runs.
 */
package hms.gui.explorer;

import hms.NodeData;
import hms.ResourceLoader;
import hms.model.Project;
import hms.model.ViewSettings;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.project.RunLogEntry;
import hms.model.project.compute.Analysis;
import hms.model.project.compute.AlternativeElement;
import hms.model.project.compute.AnalysisType;
import hms.model.project.optimizer.OptimizerTrial;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.ToolTipManager;
import javax.swing.tree.TreePath;

// subclass of JTree to enable project specific keyboard bindings and tooltips

public class ProjectTree extends JTree
{
    /**
     * Stays null until setProject is called; while null, getToolTipText returns null, so no
     * tooltips show.
     */
    private Project project; // used for the tooltip lookups

    public ProjectTree()
    {
        super();

        // Registering makes the ToolTipManager call getToolTipText(MouseEvent) on hover. No fixed
        // tooltip text is ever set, so without this no tips would appear.
        ToolTipManager.sharedInstance().registerComponent(this);

        return;
    }

    // methods

    public void setProject(Project projectValue)
    {
        // Nothing is refreshed here; the new project is used from the next hover on.
        project = projectValue;

        return;
    }

    // overrides

    protected boolean processKeyBinding(KeyStroke keystroke, KeyEvent keyEvent, int condition, boolean pressed)
    {
        // The suppression is marked before super runs, so it is in place when the tree's own
        // Escape binding acts. The installed cell editor must be a CancelableCellEditor whenever
        // Escape reaches the tree.
        if (keyEvent.getKeyCode() == KeyEvent.VK_ESCAPE)
        {
            ((CancelableCellEditor) getCellEditor()).suppressCommit();
        }

        return super.processKeyBinding(keystroke, keyEvent, condition, pressed);
    }

    public String getToolTipText(MouseEvent event)
    {
        // The path is null when the pointer is over no row, for example below the last node.
        TreePath path = getPathForLocation(event.getX(), event.getY());

        if (project == null)
        {
            return null;
        }
        else if (path == null)
        {
            return null;
        }

        // if we made it here, we have a valid path

        ViewSettings settings = DataManager.getViewSettings();

        // Every node in this tree must be an ExplorerTreeNode holding NodeData, or these casts
        // throw.
        ExplorerTreeNode thisNode = (ExplorerTreeNode) path.getLastPathComponent();
        NodeData data = (NodeData) thisNode.getUserObject();
        String tip = null;

        // mode 5 shows the summary tip, mode 4 the description
        if (thisNode.isFirstGroup())
        {
            // A tooltip mode other than 4 or 5 leaves tip null, so no tooltip shows for this node.
            if (settings.getToolTipMode() == 5)
            {
                tip = getRunLogTip(data.getDescriptor().getName());
            }
            else if ((settings.getToolTipMode() == 4))
            {
                tip = getRunLogDetail(data.getDescriptor().getName());
            }
        }
        else if (thisNode.isTypeE())
        {
            if (settings.getToolTipMode() == 5)
            {
                tip = getOptimizerTip(data.getDescriptor().getName());
            }
            else if ((settings.getToolTipMode() == 4))
            {
                tip = getOptimizerDetail(data.getDescriptor().getName());
            }
        }
        else if (thisNode.isTypeJCopy())
        {
            if (settings.getToolTipMode() == 5)
            {
                tip = getAnalysisTip(data.getDescriptor().getName(), AnalysisType.TIME_DEMAND);
            }
            else if ((settings.getToolTipMode() == 4))
            {
                tip = getAnalysisDetail(data.getDescriptor().getName(), AnalysisType.TIME_DEMAND);
            }
        }
        else
        {
            // In Swing, setToolTipText(null) unregisters the component from the ToolTipManager.
            // Registering again keeps hover tips working for the other nodes.
            setToolTipText(null);
            ToolTipManager.sharedInstance().registerComponent(this);
        }

        return tip;
    }

    // summary tip for a run log entry: basin, met and control names

    protected String getRunLogTip(String sequence)
    {
        // A linear search where collator equality counts as a match, and the first match wins.
        // entry is reset to null after each miss, so a null entry after the loop means no name
        // matched.
        List reportList = project.runLog().getEntries();
        RunLogEntry entry = null;
        int size = reportList.size();

        for (int index = 0; index < size; index ++)
        {
            entry = (RunLogEntry) reportList.get(index);

            if (DataSettings.getCollator().compare(entry.getName(), sequence) == 0)
            {
                break;
            }

            entry = null;
        }

        if (entry == null)
        {
            return null;
        }

        // Each present part ends with a space. For example, basin B1 with no met or control gives
        // the basin label, then " B1 ", trailing space included.
        String tipString = new String();

        if ((entry.getBasinName() != null) && (entry.getBasinName().length() > 0))
        {
            tipString = tipString.concat(ResourceLoader.getString("PE2_ToolTip_Basin") + " " + entry.getBasinName() + " " );
        }

        if ((entry.getMetName() != null) && (entry.getMetName().length() > 0))
        {
            tipString = tipString.concat(ResourceLoader.getString("PE2_ToolTip_Met") + " " + entry.getMetName() + " ");
        }

        if ((entry.getControlName() != null) && (entry.getControlName().length() > 0))
        {
            tipString = tipString.concat(ResourceLoader.getString("PE2_ToolTip_Control") + " " + entry.getControlName() + " ");
        }

        // When all three names are null or empty the tip is null, so no empty tooltip box appears.
        if (tipString.length() > 0)
        {
            return tipString;
        }
        else
        {
            return null;
        }
    }

    // description of a run log entry, shortened to 40 characters
    protected String getRunLogDetail(String sequence)
    {
        List reportList = project.runLog().getEntries();
        RunLogEntry entry = null;
        int size = reportList.size();

        for (int index = 0; index < size; index ++)
        {
            entry = (RunLogEntry) reportList.get(index);

            if (DataSettings.getCollator().compare(entry.getName(), sequence) == 0)
            {
                break;
            }

            entry = null;
        }

        if (entry == null)
        {
            return null;
        }

        // A missing description gives no tooltip.
        if (entry.getDescription() == null)
        {
            return null;
        }

        // A 50-character description becomes its first 37 characters plus "...", 40 in all; one of
        // exactly 40 is kept whole. An empty description comes back as an empty string.
        String tipString = new String(entry.getDescription());

        if (tipString.length() > 40)
        {
            tipString = tipString.substring(0, 37).concat("...");
        }

        return tipString;
    }

    // summary tip for an optimizer trial: basin and met names
    protected String getOptimizerTip(String sequence)
    {
        // Searches the optimizer trials listed by the basin optimizer manager, matching names the
        // same way as for run log entries.
        List reportList = project.basinOptimizerManager().listTrials();
        OptimizerTrial entry = null;
        int size = reportList.size();

        for (int index = 0; index < size; index ++)
        {
            entry = (OptimizerTrial) reportList.get(index);

            if (DataSettings.getCollator().compare(entry.getName(), sequence) == 0)
            {
                break;
            }

            entry = null;
        }

        if (entry == null)
        {
            return null;
        }

        // Only the basin and met names are used; a trial's summary has no control part.
        String tipString = new String();

        if ((entry.getBasinName() != null) && (entry.getBasinName().length() > 0))
        {
            tipString = tipString.concat(ResourceLoader.getString("PE2_ToolTip_Basin") + " " + entry.getBasinName() + " " );
        }

        if ((entry.getMetName() != null) && (entry.getMetName().length() > 0))
        {
            tipString = tipString.concat(ResourceLoader.getString("PE2_ToolTip_Met") + " " + entry.getMetName() + " ");
        }

        if (tipString.length() > 0)
        {
            return tipString;
        }
        else
        {
            return null;
        }
    }

    protected String getOptimizerDetail(String sequence)
    {
        List reportList = project.basinOptimizerManager().listTrials();
        OptimizerTrial entry = null;
        int size = reportList.size();

        for (int index = 0; index < size; index ++)
        {
            entry = (OptimizerTrial) reportList.get(index);

            if (DataSettings.getCollator().compare(entry.getName(), sequence) == 0)
            {
                break;
            }

            entry = null;
        }

        // Returns null when no trial matched, or when its description is null or empty.
        if ((entry == null) || (entry.getDescription() == null) || (entry.getDescription().length() == 0))
        {
            return null;
        }

        String tipString = new String(entry.getDescription());

        if (tipString.length() > 40)
        {
            tipString = tipString.substring(0, 37).concat("...");
        }

        return tipString;
     }


    // summary tip for an analysis: the run it uses
    protected String getAnalysisTip(String sequence, AnalysisType analysisType)
    {
        // getToolTipText only ever passes TIME_DEMAND, so only those analyses are searched from
        // there.
        List reportList = project.getAnalysisManager().getAnalyses(analysisType);
        Analysis entry = null;
        int size = reportList.size();

        for (int index = 0; index < size; index ++)
        {
            entry = (Analysis) reportList.get(index);

            if (DataSettings.getCollator().compare(entry.getName(), sequence) == 0)
            {
                break;
            }

            entry = null;
        }

        if (entry == null)
        {
            return null;
        }

        String tipString = null;

        if (analysisType.equals(AnalysisType.TIME_DEMAND))
        {
            // Every TIME_DEMAND analysis must be an AlternativeElement for this cast to succeed.
            String run = ((AlternativeElement) entry).getRunName();

            if ((run != null) && (run.length() > 0))
            {
                tipString = ResourceLoader.getString("PE2_ToolTip_Run") + " " + run;
            }
            else
            {
                // A null or empty run name still yields text, so a matched time-demand analysis
                // always gets a tip.
                tipString = ResourceLoader.getString("PE2_ToolTip_NoRun");
            }
        }
        else if (analysisType.equals(AnalysisType.TIME_SERIES))
        {
        }

        // For TIME_SERIES, or any other type, tipString stays null and no tip shows.
        return tipString;
    }

    protected String getAnalysisDetail(String sequence, AnalysisType analysisType)
    {
        List reportList = project.getAnalysisManager().getAnalyses(analysisType);
        Analysis entry = null;
        int size = reportList.size();

        for (int index = 0; index < size; index ++)
        {
            entry = (Analysis) reportList.get(index);

            if (DataSettings.getCollator().compare(entry.getName(), sequence) == 0)
            {
                break;
            }

            entry = null;
        }

        // Returns null for no match, or for a null or empty description. Otherwise the text is cut
        // to 40 characters, as for run log entries.
        if ((entry == null) || (entry.getDescription() == null) || (entry.getDescription().length() == 0))
        {
            return null;
        }

        String tipString = new String(entry.getDescription());

        if (tipString.length() > 40)
        {
            tipString = tipString.substring(0, 37).concat("...");
        }

        return tipString;
    }
}
