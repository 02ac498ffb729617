package hms.gui.explorer;

import hec.heclib.util.booleanContainer;

import hms.Hms;
import hms.NodeData;
import hms.NodeType;
import hms.ResourceLoader;
import app.gui.AnalysisDialog;
import app.gui.ComputeProgressDialog;
import app.gui.CopyGageDialog;
import app.gui.ForecastProgressDialog;
import app.gui.MainFrame2;
import app.gui.ProcessView;
import hms.gui.cloud.FlowView;
import hms.gui.cloud.GageTablePanel;
import hms.gui.cloud.HistogramView;
import hms.gui.cloud.HistoryView;
import hms.gui.cloud.TimeSeriesData;
import hms.gui.deptharea.TimeWindowDialog;
import hms.model.Project;
import hms.model.ProjectManager;
import hms.model.basin.Basin;
import hms.model.basin.BasinElement;
import hms.model.data.DataManager;
import hms.model.data.DataSource;
import hms.model.data.DataStore;
import hms.model.data.PairedDataStore;
import hms.model.data.PairedDataType;
import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridObserver;
import hms.model.data.ParameterGridType;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.forecast.ForecastAlternative;
import hms.model.project.RunLogEntry;
import hms.model.project.compute.Analysis;
import hms.model.project.compute.AnalysisType;
import hms.model.project.optimizer.OptimizerTrial;
import hms.util.TaskExecutor;
import hms.util.UnsavedChangesPrompt;
import hms.async.AnalysisStatusTask;
import hms.async.BasinOptimizerStatusTask;
import hms.util.async.ComputeDepthAreaTask;
import hms.async.ComputeFlagTask;
import hms.async.ComputeOptimizerTask;
import hms.async.ComputeRunTask;
import hms.async.ComputeRunTask2;
import hms.async.ComputeStartTask;
import hms.async.CopyElementsCommand;
import hms.async.DeleteElementAction;
import hms.async.DeleteGageCommand;
import hms.async.DeleteRunTask;
import hms.async.EnableComputeTask;
import hms.async.ForecastQueryTask;
import hms.async.OptimizerComputeTask;
import hms.async.PasteElementsCommand;
import hms.async.RunOptimizerTask;
import hms.async.SetDepthAreaCommand;
import hms.async.SnowResultCheckTask;
import hms.async.SnowResultSetTask;
import hms.async.TimeSeriesLabelTask;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

/**
 * Explorer split pane that dispatches every explorer menu command by its action command string. It
 * also listens for mouse, tab-change and tree-selection events.
 */
public class ExplorerPanel extends JSplitPane implements ActionListener, MouseListener, ChangeListener,
	TreeSelectionListener
{
    /**
     * host owns every dialog opened from this panel and is also passed as the last constructor
     * argument of the compute dialogs.
     */
    protected MainFrame2 host;
    protected ProjectManager projectManager;
    protected Project project;

    /** The tabs present in the ExplorerPanel */
    protected JTabbedPane tabbedPane;

    /**
     * In actionPerformed, selectedTabIndex 0 goes with this tree: only then do project-side
     * deletes move its selection.
     */
    protected EditableTable projectTree;
    /**
     * Holds runs, forecast alternatives, optimization trials and depth-area analyses. Its delete
     * handlers reset the selection only when selectedTabIndex is 1.
     */
    protected EditableTree runTree;

    /** index representing which of the tabs is selected */
    protected int selectedTabIndex;

    protected boolean updating = false;

    protected JScrollPane treeScrollPane;

    protected JTabbedPane tabs;

    protected HistoryView basinPanel;
    protected JScrollPane basinTreeScrollPane;
    protected HistogramView leadingTabComponentG;

    protected JScrollPane basinScroll3;

    protected JScrollPane gridScrollPane;

    protected JScrollPane alarmScroll;

    protected TimeSeriesData damPanel;

    protected JScrollPane damScroll;

    protected GageTablePanel basinOptimizerEditor;

    protected JScrollPane frostScroll;

    protected FlowView flowPanel2;


	/** Used to perform one of many actions
	*/
	@Override
	public void actionPerformed(ActionEvent e) {
    	String cmd = e.getActionCommand();
    	// Commands are matched by exact, case-sensitive string comparison. An unknown command
    	// falls through every branch and does nothing.
    	if(cmd . compareTo("save_component") == 0) {
    		// Save validates the editors and then refreshes them; revert refreshes without
    		// validating.
    		validateAllEditors(false);
    		refreshEditors();
    	} else if(cmd . compareTo("revert_component") == 0) {
    		refreshEditors();
    	} else if(cmd . compareTo("close_component") == 0) {
    		// Closing validates the editors first; close_component_nosave closes without that
    		// step.
    		validateAllEditors(false);
    		closeProject();
    	} else if(cmd . compareTo("close_component_nosave") == 0) {
    		closeProject();
    	} else if(cmd . compareTo("compute_run") == 0) {
    		// The dialog manager is marked busy before any work starts, and nothing in this
    		// handler clears the flag.
    		Hms.hmsDialogManager().setBusy(true);
    		// compute_run uses the project's current run data, not the run tree selection.
    		RunLogEntry run = project.runData();
    		Future f = TaskExecutor.submit(new EnableComputeTask(run.getName()));
    		try {
    			// f.get() blocks the event dispatch thread until EnableComputeTask finishes, so
    			// the progress dialog never opens before it. An interrupt or an exception from the
    			// task returns here with no dialog and no compute.
    			f.get();
    		} catch(InterruptedException iEx) {
    			return;
    		} catch(ExecutionException exEx) {
    			return;
    		}
    		// The dialog is opened before the compute task is submitted, so it already exists when
    		// the task starts.
    		ComputeProgressDialog dlg = new ComputeProgressDialog(host, run.getName(),
    				run.getBasinName(), run.getMetName(), run.getControl(), host);
    		dlg.setLocationRelativeTo(host);
    		dlg.open();
    		ComputeRunTask task = null;
    		// Holding Ctrl when the action fires passes true as the task's second argument, and a
    		// plain trigger passes false. The optimizer, forecast and depth-area computes follow
    		// the same convention.
    		if((e.getModifiers() & ActionEvent.CTRL_MASK) == 0) {
    			task = new ComputeRunTask(run.getName(), false);
    		} else {
    			task = new ComputeRunTask(run.getName(), true);
    		}
    		TaskExecutor.submit(task);
    	} else if(cmd . compareTo("compute_optimization") == 0) {
    		Hms.hmsDialogManager().setBusy(true);
    		// The trial is the optimizer manager's current trial, not the run tree selection. Its
    		// name keys both the flag task and the compute task.
    		OptimizerTrial trial = project.basinOptimizerManager().current();
    		Future f = TaskExecutor.submit(new ComputeFlagTask(trial.getTrialName()));
    		try {
    			// As with runs, the wait blocks this thread, and a failed or interrupted flag task
    			// stops the optimization before any view opens.
    			f.get();
    		} catch(InterruptedException iEx) {
    			return;
    		} catch(ExecutionException exEx) {
    			return;
    		}
			ProcessView pv = new ProcessView(host, trial.getTrialName(),
					trial.getBasinName(), trial.getMetName(), host);
			pv.setLocationRelativeTo(host);
            // The view is started before the compute task is submitted.
            pv.start();
            ComputeOptimizerTask task = null;
    		if((e.getModifiers() & ActionEvent.CTRL_MASK) == 0) {
    			task = new ComputeOptimizerTask(trial.getTrialName(), false);
    		} else {
    			task = new ComputeOptimizerTask(trial.getTrialName(), true);
    		}
    		TaskExecutor.submit(task);
    	} else if(cmd.compareTo("compute_forecast_alt") == 0) {
    		Hms.hmsDialogManager().setBusy(true);
    		// The forecast alternative is the forecast manager's current one and is keyed by
    		// getKey(), not by name, for both the start task and the compute.
    		ForecastAlternative alt = project.getForecastManager().current();
    		Future f = TaskExecutor.submit(new ComputeStartTask(alt.getKey()));
    		try {
    			f.get();
    		} catch(InterruptedException iEx) {
    			return;
    		} catch(ExecutionException exEx) {
    			return;
    		}

    		ForecastProgressDialog dlg = new ForecastProgressDialog(host, alt.getKey(),
    		        alt.getDescription(), alt.getFilePath(), host);
    		dlg.setLocationRelativeTo(host);
    		// The dialog's forecast display starts before the compute task is submitted.
    		dlg.startForecast();
    		ComputeRunTask2 task = null;
    		if((e.getModifiers() & ActionEvent.CTRL_MASK) == 0) {
    			task = new ComputeRunTask2(alt.getKey(), false);
    		} else {
    			task = new ComputeRunTask2(alt.getKey(), true);
    		}
    		TaskExecutor.submit(task);
    	} else if(cmd.compareTo("compute_depth_area") == 0) {
    		Hms.hmsDialogManager().setBusy(true);
    		// Unlike the other computes, depth-area uses the name selected in the run tree. The
    		// analysis is fetched before SetDepthAreaCommand runs, and that same object goes to
    		// the dialog.
    		String id = getSelectedResultName();
    		Analysis a = project.getAnalysisManager().getAnalysis(id, AnalysisType.DEPTH_AREA, true);
    		Future f = TaskExecutor.submit(new SetDepthAreaCommand(id));
    		try {
    			f.get();
    		} catch(InterruptedException iEx) {
    			return;
    		} catch(ExecutionException exEx) {
    			return;
    		}

    		AnalysisDialog dlg = new AnalysisDialog(host, project, a, host);
    		dlg.setLocationRelativeTo(host);
    		dlg.start();
    		ComputeDepthAreaTask task = null;
    		if((e.getModifiers() & ActionEvent.CTRL_MASK) == 0) {
    			task = new ComputeDepthAreaTask(id, false);
    		} else {
    			task = new ComputeDepthAreaTask(id, true);
    		}
    		TaskExecutor.submit(task);
    	} else if(cmd.compareTo("basin_delete") == 0) {
    		String selected = getSelectedName();
    		// With confirm-before-delete off, the delete command is submitted at once without a
    		// prompt. Every delete branch in this method follows the same rule.
    		if(projectManager.programSettings().isConfirmBeforeDelete()) {
    			String msg = ResourceLoader.getString("PE1_DeleteMessage_Basin");
    			Object[] args = new Object[1];
    			args[0] = selected;
    			// The prompt is titled with the project name and formats the selected name into
    			// the localized message as argument {0}.
    			int result = JOptionPane.showConfirmDialog(this,
    			    MessageFormat.format(msg, args), project.name(),
    				JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
    			if(result == JOptionPane.OK_OPTION) {
    				// Basins are deleted through DeleteGageCommand with NodeType.BASIN. The same
    				// command class serves met, control, gage, paired data and grid deletes, told
    				// apart only by node type.
    				DeleteGageCommand command = new DeleteGageCommand(NodeType.BASIN, selected);
    				TaskExecutor.submit(command);
   				}
    		} else {
    			DeleteGageCommand command = new DeleteGageCommand(NodeType.BASIN, selected);
    			TaskExecutor.submit(command);
    		}
		} else if(cmd.compareTo("basin_copy") == 0) {
			validateAllEditors(false);
			String name = getSelectedName();
			// The basin is opened first, so the save prompt and the copy dialog both act on the
			// selected basin.
			project.openBasin(name);
			booleanContainer completed = new booleanContainer();
			UnsavedChangesPrompt.confirmSaveBasin(host, completed);
			// The copy dialog opens only when the prompt sets completed.value to true; otherwise
			// nothing is copied.
			if(completed.value == true) {
				CopyGageDialog dlg = new CopyGageDialog(host, project.basin());
				dlg.showDialog();
			}
		} else if(cmd.compareTo("basin_rename") == 0) {
			// Rename starts in-place editing of the selected node; with no selection nothing
			// happens. All rename branches do the same on their own tree.
			TreePath selectionPath = projectTree.getSelectionPath();
			if(selectionPath != null)
				projectTree.startEditingAtPath(selectionPath);
		} else if(cmd.compareTo("basin_sort_elements") == 0) {
			Basin basin = project.basin();
			basin.getComponents().sort();
		} else if(cmd.compareTo("basin_element_move_up") == 0) {
			DefaultTreeSelectionModel selectionModel = (DefaultTreeSelectionModel)projectTree.getSelectionModel();
			// getMinSelectionRow returns -1 when nothing is selected, and getPathForRow(-1)
			// returns null, so this action expects at least one selected row.
			int minRow = selectionModel.getMinSelectionRow();
			int maxRow = selectionModel.getMaxSelectionRow();
			// count is the number of rows spanned after the first, not the number of selected
			// nodes: selecting rows 4 through 6 gives 2. The move treats the selection as one
			// contiguous run of siblings that starts at the first selected row.
			int count = maxRow - minRow;
			TreePath path = projectTree.getPathForRow(minRow);
			ProjectListTreeNode node = (ProjectListTreeNode)path.getLastPathComponent();
			ProjectListTreeNode parent = (ProjectListTreeNode)node.getParent();
			ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
			// pos is the first selected node's index among its siblings, and the component list is
			// moved by that index. Tree order under the parent and component order in the basin
			// must therefore agree for the right elements to move.
			int pos = model.getIndexOfChild(parent, node);
			Basin basin = project.basin();
			// Worked example: a first selected child at index 3 with count 2 calls moveUp(3, 5,
			// 2), the range 3..5 with the slot just above it as target. With pos 0 the target is
			// -1.
			basin.getComponents().moveUp(pos, pos + count, pos-1);
		} else if(cmd.compareTo("basin_element_move_dn") == 0) {
			DefaultTreeSelectionModel selectionModel = (DefaultTreeSelectionModel)projectTree.getSelectionModel();
			int minRow = selectionModel.getMinSelectionRow();
			int maxRow = selectionModel.getMaxSelectionRow();
			int count = maxRow - minRow;
			TreePath path = projectTree.getPathForRow(minRow);
			ProjectListTreeNode node = (ProjectListTreeNode)path.getLastPathComponent();
                        ProjectListTreeNode parent = (ProjectListTreeNode)node.getParent();
                        ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
			int pos = model.getIndexOfChild(parent, node);
			Basin basin = project.basin();
			// Same range as move up, but the target is the slot just past the block: pos 3 with
			// count 2 calls moveDown(3, 5, 6).
			basin.getComponents().moveDown(pos, pos + count, pos+count+1);
		} else if(cmd.compareTo("basin_element_cut") == 0) {
		    List<TreePath> selectionPaths =
		        Arrays.asList(projectTree.getSelectionPaths());
		    int count = selectionPaths.size();
		    Vector<BasinElement> elements = new Vector<BasinElement>();
		    // proj keeps one project reference for the whole action, so every command submitted
		    // here is bound to the same project.
		    Project proj = project;
		    Basin basin = proj.basin();
		    if(basin != null) {
                for(int i = 0; i < count; i++) {
                    TreePath path = selectionPaths.get(i);
                    ProjectListTreeNode node = (ProjectListTreeNode)path.getLastPathComponent();
                    NodeData userObject = (NodeData)node.getUserObject();
                    String name = userObject.getPayload().getName();
                    BasinElement element = basin.findComponent(name);
                    // Selected nodes whose names are not components of the open basin are skipped,
                    // so only basin elements are cut. If none match, nothing is copied, deleted or
                    // asked.
                    if(element != null)
                        elements.add(element);
                }
                if(elements.size() > 0 ) {
                   	// Cut deletes, so the confirm-before-delete setting governs it too. With the
                   	// setting off, the copy and the deletes are submitted without a prompt.
                   	if(projectManager.programSettings().isConfirmBeforeDelete()) {
                   		int result = JOptionPane.showConfirmDialog(this,
                   				ResourceLoader.getString("PE1_CutMessage_Element"),
                   				basin.name(), JOptionPane.YES_NO_OPTION,
                   				JOptionPane.QUESTION_MESSAGE);
                   		// Answering anything but Yes returns before anything is submitted, so a
                   		// declined cut neither copies nor deletes.
                   		if(result == JOptionPane.YES_OPTION) {
                   			// A cut is a copy followed by one delete per element, and the copy
                   			// command is submitted before any delete.
                   			CopyElementsCommand command = new CopyElementsCommand(elements);
                   			command.setProject(proj);
                   			TaskExecutor.submit(command);
                    	for(int i = 0; i < elements.size(); i++) {
                        	BasinElement element = elements.get(i);
                    		// One delete action per element, each bound to the same project and to
                    		// the basin name as read at this moment.
                    		DeleteElementAction command2 = new DeleteElementAction(element.getName());
                    		command2.setProject(proj);
                    		command2.setBasinName(basin.name());
                    		TaskExecutor.submit(command2);
                    	}
                  }
                   		else
                   			return;
                    }
                   	else {
                   		CopyElementsCommand command = new CopyElementsCommand(elements);
               			command.setProject(proj);
               			TaskExecutor.submit(command);
		                for(int i = 0; i < elements.size(); i++) {
		                	BasinElement element = elements.get(i);
                			DeleteElementAction command2 = new DeleteElementAction(element.getName());
                			command2.setProject(proj);
                			command2.setBasinName(basin.name());
                			TaskExecutor.submit(command2);
                		}
                   	}
                }
            }
        } else if(cmd.compareTo("basin_element_copy") == 0) {
		    List<TreePath> selectionPaths =
		        Arrays.asList(projectTree.getSelectionPaths());
		    int count = selectionPaths.size();
		    Vector<BasinElement> elements = new Vector<BasinElement>();
		    Project proj = project;
		    Basin basin = proj.basin();
		    if(basin != null) {
                for(int i = 0; i < count; i++) {
                    TreePath path = selectionPaths.get(i);
                    ProjectListTreeNode node = (ProjectListTreeNode)path.getLastPathComponent();
                    NodeData userObject = (NodeData)node.getUserObject();
                    String name = userObject.getPayload().getName();
                    BasinElement element = basin.findComponent(name);
                    if(element != null)
                        elements.add(element);
                }
                if(elements.size() > 0 ) {
					// Copy submits one command for all matched elements; it deletes nothing and
					// never prompts.
					CopyElementsCommand command = new CopyElementsCommand(elements);
					command.setProject(proj);
					TaskExecutor.submit(command);
       			}
            }
		} else if(cmd.compareTo("basin_element_paste") == 0) {
      		PasteElementsCommand command = new PasteElementsCommand(0.0, 0.0);
			command.setProject(project);
			TaskExecutor.submit(command);
		} else if(cmd.compareTo("basin_element_delete") == 0) {
			String selected = getSelectedName();
			// Every selected path is collected by name, while selected holds only the primary
			// selection's name for the single-element message. node ends as the last selected
			// path's node, and its parent becomes the new selection. getSelectionPaths returns
			// null with nothing selected, so at least one selection is expected.
			TreePath[] paths = projectTree.getSelectionPaths();
			Vector<java.lang.Object> elements = new Vector<java.lang.Object>();
			ProjectListTreeNode node = null;
			for(int i = 0; i < paths.length; i++) {
				node = (ProjectListTreeNode)paths[i].getLastPathComponent();
				NodeData userObject = (NodeData)node.getUserObject();
				elements.add(userObject.getPayload().getName());
			}


			if(projectManager.programSettings().isConfirmBeforeDelete()) {
				String msg = "";
				// With several elements the plural message is shown without any name. A single
				// element has its name formatted into the message as argument {0}.
				if(elements.size() > 1) {
					msg = ResourceLoader.getString("PE1_DeleteMessage_Elements");
				} else {
					msg = ResourceLoader.getString("PE1_DeleteMessage_Element");
					Object[] args = new Object[1];
					args[0] = selected;
					msg = MessageFormat.format(msg, args);
				}
				int result = JOptionPane.showConfirmDialog(this, msg, project.name(),
					    JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
				// elements are only deleted from the Project Tree Explorer
				if(result == JOptionPane.OK_OPTION && selectedTabIndex == 0) {
					// Before the deletes are submitted, the selection moves to the parent of the
					// last selected node, so the tree is no longer focused on a node being
					// removed.
					ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
					ProjectListTreeNode par = (ProjectListTreeNode)node.getParent();
					Object[] treePath = model.getPathToRoot(par);
					TreePath path = new TreePath(treePath);
					projectTree.setSelectionPath(path);
					for(int i = 0; i < elements.size(); i++) {
						DeleteElementAction command = new DeleteElementAction((String)elements.get(i));
						Project proj = project;
						command.setProject(proj);
						// The basin name is read from project.basin() when each command is built,
						// so every delete targets the basin open now.
						command.setBasinName(project.basin().name());
						TaskExecutor.submit(command);
					}
		    	} else
		    		return;
			} else {
				ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
				// Without the prompt, the parent of the primary selection becomes the new
				// selection, and this branch runs whichever tab is active.
				ProjectListTreeNode currentNode = (ProjectListTreeNode)projectTree.getSelectionPath().getLastPathComponent();
				ProjectListTreeNode par = (ProjectListTreeNode)currentNode.getParent();
				Object[] treePath = model.getPathToRoot(par);
				TreePath path = new TreePath(treePath);
				projectTree.setSelectionPath(path);
				for(int i = 0; i < elements.size(); i++) {
					DeleteElementAction command = new DeleteElementAction((String)elements.get(i));
					Project proj = project;
					command.setProject(proj);
					command.setBasinName(project.basin().name());
					TaskExecutor.submit(command);
				}
			}
		} else if(cmd.compareTo("basin_element_rename") == 0) {
			TreePath selectionPath = projectTree.getSelectionPath();
			if(selectionPath != null)
				projectTree.startEditingAtPath(selectionPath);
		} else if(cmd.compareTo("met_delete") == 0) {
			String selected = getSelectedName();
			if(projectManager.programSettings().isConfirmBeforeDelete()) {
				String msg = ResourceLoader.getString("PE1_DeleteMessage_Met");
				Object[] args = new Object[1];
				args[0] = selected;
				int result = JOptionPane.showConfirmDialog(this, MessageFormat.format(msg, args), project.name(),
				    JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
				if(result == JOptionPane.OK_OPTION) {
					// On the project tree tab, the selection moves to the Met group before the
					// delete is submitted. On any other tab, the delete runs without touching the
					// tree selection.
					if(selectedTabIndex == 0) { // Project Tree Explorer
				    	ProjectListTreeNode parentNode = findRootChild(ResourceLoader.getString("PE1_Met"));
			    		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
				    	Object[] path = model.getPathToRoot(parentNode);
		    			TreePath treePath = new TreePath(path);
		    			projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.MET, selected);
					TaskExecutor.submit(command);
		    	}
			} else {
				if(selectedTabIndex == 0) { // Project Tree Explorer
					ProjectListTreeNode parentNode = findRootChild(ResourceLoader.getString("PE1_Met"));
		    		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
			    	Object[] path = model.getPathToRoot(parentNode);
		    		TreePath treePath = new TreePath(path);
		    		projectTree.setSelectionPath(treePath);
				}
				DeleteGageCommand command = new DeleteGageCommand(NodeType.MET, selected);
				TaskExecutor.submit(command);
			}
		} else if(cmd.compareTo("met_copy") == 0) {
			validateAllEditors(false);
			String name = getSelectedName();
			// As with basins, the met model is opened first so the save prompt and the copy dialog
			// see the selected one.
			project.openMet(name);
			booleanContainer completed = new booleanContainer();
			UnsavedChangesPrompt.confirmSaveMet(host, completed);
			if(completed.value == true) {
				CopyGageDialog dlg = new CopyGageDialog(host, project.met());
				dlg.showDialog();
			}
		} else if(cmd.compareTo("met_rename") == 0) {
			TreePath selectionPath = projectTree.getSelectionPath();
			if(selectionPath != null)
				projectTree.startEditingAtPath(selectionPath);
		} else if(cmd.compareTo("snow_band_add") == 0) {
			// get selected tree node
			ProjectListTreeNode node = (ProjectListTreeNode)getSelectedNode();
			NodeData userObject = (NodeData)node.getUserObject();
			// A snow band sits two levels below its variable node, and any other selection is
			// expected one level below it. A selected band therefore takes one extra step up
			// before the variable name is read.
			if(userObject.getNodeType().isType(NodeType.SNOW_BAND)) {
				// go up a level
				node = (ProjectListTreeNode)node.getParent();
			}
			// variable name
			node = (ProjectListTreeNode)node.getParent();
			userObject = (NodeData)node.getUserObject();
			String variable = userObject.getPayload().getName();
			// met file name
			ProjectListTreeNode metNode = (ProjectListTreeNode)node.getParent();
			userObject = (NodeData)metNode.getUserObject();
			String metFile = userObject.getPayload().getName();
			// Only the met name and the variable name are passed; which band was selected does not
			// matter for the add.
			SnowResultCheckTask command = new SnowResultCheckTask(metFile, variable);
			TaskExecutor.submit(command);
		} else if(cmd.compareTo("snow_band_delete") == 0) {
			// band name
			String band = getSelectedName();
			// variable name
			ProjectListTreeNode varNode = (ProjectListTreeNode)getSelectedNode().getParent();
			// The band's grandparent is the variable and its great-grandparent is the met file,
			// the same shape snow_band_add expects.
			varNode = (ProjectListTreeNode)varNode.getParent();
			NodeData userObject = (NodeData)varNode.getUserObject();
			String variable = userObject.getPayload().getName();
			// met file name
			ProjectListTreeNode metNode = (ProjectListTreeNode)varNode.getParent();
			userObject = (NodeData)metNode.getUserObject();
			String metFile = userObject.getPayload().getName();
			// Band deletes follow the confirm-before-delete setting but never move the tree
			// selection.
			if(projectManager.programSettings().isConfirmBeforeDelete()) {
				String msg = ResourceLoader.getString("PE1_DeleteMessage_SnowBand");
				Object[] args = new Object[1];
				args[0] = band;
				int result = JOptionPane.showConfirmDialog(this, MessageFormat.format(msg, args), project.name(),
				    JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
				if(result == JOptionPane.OK_OPTION) {
					SnowResultSetTask command = new SnowResultSetTask(metFile, variable, band);
					TaskExecutor.submit(command);
				}
			} else {
				SnowResultSetTask command = new SnowResultSetTask(metFile, variable, band);
				TaskExecutor.submit(command);
			}
		} else if(cmd.compareTo("control_delete") == 0) {
			String selected = getSelectedName();
			if(projectManager.programSettings().isConfirmBeforeDelete()) {
				String msg = ResourceLoader.getString("PE1_DeleteMessage_Control");
				Object[] args = new Object[1];
				args[0] = selected;
				int result = JOptionPane.showConfirmDialog(this, MessageFormat.format(msg, args), project.name(),
				    JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
				if(result == JOptionPane.OK_OPTION) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
				    	// Control deletes follow the same pattern as met deletes: the group node
				    	// comes from findRootChild and is selected only on tab 0.
				    	ProjectListTreeNode parentNode = findRootChild(ResourceLoader.getString("PE1_Control"));
			    		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
				    	Object[] path = model.getPathToRoot(parentNode);
		    			TreePath treePath = new TreePath(path);
		    			projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.CONTROL, selected);
					TaskExecutor.submit(command);
		    	}
			} else {
				if(selectedTabIndex == 0) { // Project Tree Explorer
					ProjectListTreeNode parentNode = findRootChild(ResourceLoader.getString("PE1_Control"));
		    		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
			    	Object[] path = model.getPathToRoot(parentNode);
		    		TreePath treePath = new TreePath(path);
		    		projectTree.setSelectionPath(treePath);
				}
				DeleteGageCommand command = new DeleteGageCommand(NodeType.CONTROL, selected);
				TaskExecutor.submit(command);
			}
		} else if(cmd.compareTo("control_copy") == 0) {
			validateAllEditors(false);
			String name = getSelectedName();
			// The control spec is opened before the save prompt, so the prompt and the copy see
			// the selected one.
			project.openControl(name);
			booleanContainer completed = new booleanContainer();
			UnsavedChangesPrompt.confirmSaveControl(host, completed);
			if(completed.value == true) {
				CopyGageDialog dlg = new CopyGageDialog(host, project.control());
				dlg.showDialog();
			}
		} else if(cmd.compareTo("control_rename") == 0) {
			TreePath selectionPath = projectTree.getSelectionPath();
			if(selectionPath != null)
				projectTree.startEditingAtPath(selectionPath);
		} else if(cmd.compareTo("run_delete") == 0) {
			String selected = getSelectedResultName();
			if(projectManager.programSettings().isConfirmBeforeDelete()) {
				String msg = ResourceLoader.getString("PE2_DeleteMessage_Run");
				Object[] args = new Object[1];
				args[0] = selected;
				int result = JOptionPane.showConfirmDialog(this, MessageFormat.format(msg, args), project.name(),
				    JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
				if(result == JOptionPane.OK_OPTION) {
					// Run-side items live in the run tree on tab 1, so the selection moves to the
					// Runs group only when that tab is active.
					if(selectedTabIndex == 1) { // Run Tree Explorer
				    	RunTreeNode runsNode = findRootNode(ResourceLoader.getString("PE2_Runs"));
			    		ExplorerTreeModel2 model = (ExplorerTreeModel2)runTree.getModel();
				    	Object[] path = model.getPathToRoot(runsNode);
		    			TreePath treePath = new TreePath(path);
		    			runTree.setSelectionPath(treePath);
					}
					// Run deletes submit DeleteRunTask. Forecast alternative, optimization and
					// depth-area deletes submit ForecastQueryTask, BasinOptimizerStatusTask and
					// AnalysisStatusTask in their own branches.
					DeleteRunTask command = new DeleteRunTask(selected);
					TaskExecutor.submit(command);
		    	}
			} else {
				if(selectedTabIndex == 1) { // Run Tree Explorer
					RunTreeNode runsNode = findRootNode(ResourceLoader.getString("PE2_Runs"));
		    		ExplorerTreeModel2 model = (ExplorerTreeModel2)runTree.getModel();
			    	Object[] path = model.getPathToRoot(runsNode);
		    		TreePath treePath = new TreePath(path);
		    		runTree.setSelectionPath(treePath);
				}
				DeleteRunTask command = new DeleteRunTask(selected);
				TaskExecutor.submit(command);
			}
		} else if(cmd.compareTo("run_copy") == 0) {
			validateAllEditors(false);
			String name = getSelectedResultName();
			// The run is looked up by the name selected in the run tree and passed straight to the
			// copy dialog.
			RunLogEntry run = project.runLog().findRun(name);
			CopyGageDialog dlg = new CopyGageDialog(host, run);
			dlg.showDialog();
		} else if(cmd.compareTo("run_rename") == 0) {
			// Run-side renames edit in runTree, not projectTree, because those nodes exist only in
			// the run tree.
			TreePath selectionPath = runTree.getSelectionPath();
			if(selectionPath != null)
				runTree.startEditingAtPath(selectionPath);
		} else if(cmd.compareTo("forecast_alt_delete") == 0) {
			String selected = getSelectedResultName();
			if(projectManager.programSettings().isConfirmBeforeDelete()) {
				String msg = ResourceLoader.getString("PE2_DeleteMessage_ForecastAlt");
				Object[] args = new Object[1];
				args[0] = selected;
				int result = JOptionPane.showConfirmDialog(this, MessageFormat.format(msg, args), project.name(),
				    JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
				if(result == JOptionPane.OK_OPTION) {
					if(selectedTabIndex == 1) { // Run Tree Explorer
				    	RunTreeNode forecastNode = findRootNode(ResourceLoader.getString("PE2_Forecasts"));
			    		ExplorerTreeModel2 model = (ExplorerTreeModel2)runTree.getModel();
				    	Object[] path = model.getPathToRoot(forecastNode);
		    			TreePath treePath = new TreePath(path);
		    			runTree.setSelectionPath(treePath);
					}
					ForecastQueryTask command = new ForecastQueryTask(selected);
					TaskExecutor.submit(command);
		    	}
			} else {
				if(selectedTabIndex == 1) { // Run Tree Explorer
					RunTreeNode forecastNode = findRootNode(ResourceLoader.getString("PE2_Forecasts"));
		    		ExplorerTreeModel2 model = (ExplorerTreeModel2)runTree.getModel();
			    	Object[] path = model.getPathToRoot(forecastNode);
		    		TreePath treePath = new TreePath(path);
		    		runTree.setSelectionPath(treePath);
				}
				ForecastQueryTask command = new ForecastQueryTask(selected);
				TaskExecutor.submit(command);
			}
		} else if(cmd.compareTo("forecast_alt_copy") == 0) {
			validateAllEditors(false);
			String name = getSelectedResultName();
			ForecastAlternative alternative =
			    project.getForecastManager().findByName(name);
			CopyGageDialog dlg = new CopyGageDialog(host, alternative);
			dlg.showDialog();
		} else if(cmd.compareTo("forecast_alt_rename") == 0) {
			TreePath selectionPath = runTree.getSelectionPath();
			if(selectionPath != null)
				runTree.startEditingAtPath(selectionPath);
		} else if(cmd.compareTo("optimization_delete") == 0) {
			String selected = getSelectedResultName();
			if(projectManager.programSettings().isConfirmBeforeDelete()) {
				String msg = ResourceLoader.getString("PE2_DeleteMessage_OptTrial");
				Object[] args = new Object[1];
				args[0] = selected;
				int result = JOptionPane.showConfirmDialog(this, MessageFormat.format(msg, args), project.name(),
				    JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
				if(result == JOptionPane.OK_OPTION) {
					if(selectedTabIndex == 1) { // Run Tree Explorer
				    	RunTreeNode optNode = findRootNode(ResourceLoader.getString("PE2_OptTrial"));
			    		ExplorerTreeModel2 model = (ExplorerTreeModel2)runTree.getModel();
				    	Object[] path = model.getPathToRoot(optNode);
		    			TreePath treePath = new TreePath(path);
		    			runTree.setSelectionPath(treePath);
					}
					BasinOptimizerStatusTask command = new BasinOptimizerStatusTask(selected);
					TaskExecutor.submit(command);
		    	}
			} else {
				if(selectedTabIndex == 1) { // Run Tree Explorer
					RunTreeNode optNode = findRootNode(ResourceLoader.getString("PE2_OptTrial"));
		    		ExplorerTreeModel2 model = (ExplorerTreeModel2)runTree.getModel();
			    	Object[] path = model.getPathToRoot(optNode);
		    		TreePath treePath = new TreePath(path);
		    		runTree.setSelectionPath(treePath);
				}
				BasinOptimizerStatusTask command = new BasinOptimizerStatusTask(selected);
				TaskExecutor.submit(command);
			}
		} else if(cmd.compareTo("optimization_copy") == 0) {
			validateAllEditors(false);
			String name = getSelectedResultName();
			// The trial is found by the selected name, while compute_optimization uses the
			// manager's current trial.
			OptimizerTrial trial = project.basinOptimizerManager().findByName(name);
			CopyGageDialog dlg = new CopyGageDialog(host, trial);
			dlg.showDialog();
		} else if(cmd.compareTo("optimization_rename") == 0) {
			TreePath selectionPath = runTree.getSelectionPath();
			if(selectionPath != null)
				runTree.startEditingAtPath(selectionPath);
		} else if(cmd.compareTo("optimization_add_parameter") == 0) {
			// getSelectionPath returns null when nothing is selected, so this branch expects a
			// selection in the run tree.
			RunTreeNode node = (RunTreeNode)runTree.getSelectionPath().getLastPathComponent();
			NodeData userObject = (NodeData)node.getUserObject();
			String trialName = "";
			// Either a parameter node or the trial node itself may be selected. For a parameter,
			// the trial is its parent. A null or empty trial name submits nothing.
			if(userObject.getNodeType().isType(NodeType.OPT_PARAMETER)) {
				// trial name
				RunTreeNode trialNode = (RunTreeNode)node.getParent();
				userObject = (NodeData)trialNode.getUserObject();
				trialName = userObject.getPayload().getName();
			} else {
				trialName = userObject.getPayload().getName();
			}
			if(trialName != null && trialName.length() > 0) {
				RunOptimizerTask command = new RunOptimizerTask(trialName);
				TaskExecutor.submit(command);
			}
		} else if(cmd.compareTo("optimization_remove_parameter") == 0) {
			RunTreeNode node = (RunTreeNode)runTree.getSelectionPath().getLastPathComponent();
			// The selected node must be a parameter node; its parent supplies the trial name and
			// its own label supplies the row.
			RunTreeNode trialNode = (RunTreeNode)node.getParent();
			NodeData userObject = (NodeData)trialNode.getUserObject();
			String trialName = userObject.getPayload().getName();
			String text = ((NodeData)node.getUserObject()).getPayload().getName();
			// The parameter node label is the "PE2_Param" resource text, one separator character,
			// then a 1-based number, so parsing starts after length plus one. For example, a
			// 5-character prefix in a 7-character label gives substring(6, 7), the digit "3", and
			// row index 2 is passed. A label with no trailing integer makes parseInt throw
			// NumberFormatException.
			String paramText = text.substring(ResourceLoader.getString("PE2_Param").length()+1, text.length());
			int row = Integer.parseInt(paramText);
			// The task takes a 0-based row, hence row - 1: parameter 1 in the tree becomes row 0.
			OptimizerComputeTask command = new OptimizerComputeTask(trialName, row-1);
			TaskExecutor.submit(command);
		} else if(cmd.compareTo("depth_area_copy") == 0) {
			validateAllEditors(false);
			String name = getSelectedResultName();
			// The analysis is fetched here with false as the last argument, where the compute
			// branch passes true.
			Analysis a = project.getAnalysisManager().getAnalysis(name, AnalysisType.DEPTH_AREA, false);
			CopyGageDialog dlg = new CopyGageDialog(host, a);
			dlg.showDialog();
		} else if(cmd.compareTo("depth_area_rename") == 0) {
			TreePath selectionPath = runTree.getSelectionPath();
			if(selectionPath != null)
				runTree.startEditingAtPath(selectionPath);
		} else if(cmd.compareTo("depth_area_delete") == 0) {
			String selected = getSelectedResultName();
			if(projectManager.programSettings().isConfirmBeforeDelete()) {
				String msg = ResourceLoader.getString("PE2_DeleteMessage_DepthArea");
				Object[] args = new Object[1];
				args[0] = selected;
				int result = JOptionPane.showConfirmDialog(this, MessageFormat.format(msg, args), project.name(),
				    JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
				if(result == JOptionPane.OK_OPTION) {
					if(selectedTabIndex == 1) { // Run Tree Explorer
				    	RunTreeNode depthNode = findRootNode(ResourceLoader.getString("PE2_DepthArea"));
			    		ExplorerTreeModel2 model = (ExplorerTreeModel2)runTree.getModel();
				    	Object[] path = model.getPathToRoot(depthNode);
		    			TreePath treePath = new TreePath(path);
		    			runTree.setSelectionPath(treePath);
					}
					// The depth-area delete passes AnalysisType.DEPTH_AREA along with the name, so
					// the status task knows which kind of analysis the name refers to.
					AnalysisStatusTask command = new AnalysisStatusTask(selected, AnalysisType.DEPTH_AREA);
					TaskExecutor.submit(command);
		    	}
			} else {
				if(selectedTabIndex == 1) { // Run Tree Explorer
					RunTreeNode depthNode = findRootNode(ResourceLoader.getString("PE2_DepthArea"));
		    		ExplorerTreeModel2 model = (ExplorerTreeModel2)runTree.getModel();
			    	Object[] path = model.getPathToRoot(depthNode);
		    		TreePath treePath = new TreePath(path);
		    		runTree.setSelectionPath(treePath);
				}
				AnalysisStatusTask command = new AnalysisStatusTask(selected, AnalysisType.DEPTH_AREA);
				TaskExecutor.submit(command);
			}
		} else if(cmd.compareTo("gage_delete") == 0) {
			// get selected node
			TreePath treePath = projectTree.getSelectionPath();
			// The gage type comes from the parent node's display label, not from a stored type, so
			// the group labels in the tree must equal the resource strings compared below. The
			// first matching branch wins.
			ProjectListTreeNode treeNode = (ProjectListTreeNode) treePath.getLastPathComponent();
			NodeData userObject = (NodeData)treeNode.getUserObject();
			String selected = userObject.getPayload().getName();
			String gageType = "";
			// get parent node
			ProjectListTreeNode par = (ProjectListTreeNode)treeNode.getParent();
			userObject = (NodeData)par.getUserObject();
			gageType = userObject.getPayload().getName();
			if(projectManager.programSettings().isConfirmBeforeDelete()) {
				String msg = ResourceLoader.getString("PE1_DeleteMessage_Gage");
				Object[] args = new Object[1];
				args[0] = selected;
				int result = JOptionPane.showConfirmDialog(this, MessageFormat.format(msg, args), project.name(),
				    JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
				if(result == JOptionPane.OK_OPTION) {
					// For each matched type, when the project tree tab is active, the selection
					// moves to that type's group node before the delete is submitted. A label that
					// matches no branch means OK does nothing.
					if(gageType.compareTo(ResourceLoader.getString("PE1_Precip")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
					    	// findTimeSeriesNode finds the group node by its localized label. The
					    	// full path to the root is then rebuilt from the model, because
					    	// setSelectionPath needs a complete path.
					    	ProjectListTreeNode precNode =	findTimeSeriesNode(ResourceLoader.getString("PE1_Precip"));
				    		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
					    	Object[] path = model.getPathToRoot(precNode);
			    			treePath = new TreePath(path);
			    			projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.PRECIP_GAGE, selected);
						TaskExecutor.submit(command);
					} else if(gageType.compareTo(ResourceLoader.getString("PE1_Discharge")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
							ProjectListTreeNode discNode =	findTimeSeriesNode(ResourceLoader.getString("PE1_Discharge"));
							ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
							Object[] path = model.getPathToRoot(discNode);
							treePath = new TreePath(path);
				    		projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.FLOW_GAGE, selected);
						TaskExecutor.submit(command);
					} else if(gageType.compareTo(ResourceLoader.getString("PE1_Temp")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
							ProjectListTreeNode temperatureNode = findTimeSeriesNode(ResourceLoader.getString("PE1_Temp"));
							ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
							Object[] path = model.getPathToRoot(temperatureNode);
							treePath = new TreePath(path);
							projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.TEMP_GAGE, selected);
						TaskExecutor.submit(command);
					} else if(gageType.compareTo(ResourceLoader.getString("PE1_Radiation")) == 0) {
						ProjectListTreeNode radiationNode = findTimeSeriesNode(ResourceLoader.getString("PE1_Radiation"));
						ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
						if(selectedTabIndex == 0) { // Project Tree Explorer
							Object[] path = model.getPathToRoot(radiationNode);
							treePath = new TreePath(path);
							projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.RADIATION_GAGE, selected);
						TaskExecutor.submit(command);
					} else if(gageType.compareTo(ResourceLoader.getString("PE1_Crop")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
							ProjectListTreeNode cropNode = findTimeSeriesNode(ResourceLoader.getString("PE1_Crop"));
							ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
							Object[] path = model.getPathToRoot(cropNode);
							treePath = new TreePath(path);
							projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.CROP_GAGE, selected);
						TaskExecutor.submit(command);
					} else if(gageType.compareTo(ResourceLoader.getString("PE1_Stage")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
							ProjectListTreeNode stageNode =	findTimeSeriesNode(ResourceLoader.getString("PE1_Stage"));
							ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
							Object[] path = model.getPathToRoot(stageNode);
							treePath = new TreePath(path);
							projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.STAGE_GAGE, selected);
						TaskExecutor.submit(command);
					} else if(gageType.compareTo(ResourceLoader.getString("PE1_Swe")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
							ProjectListTreeNode sweNode =	findTimeSeriesNode(ResourceLoader.getString("PE1_Swe"));
							ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
							Object[] path = model.getPathToRoot(sweNode);
							treePath = new TreePath(path);
					    	projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.SWE_GAGE, selected);
						TaskExecutor.submit(command);
					} else if(gageType.compareTo(ResourceLoader.getString("PE1_Wind")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
							ProjectListTreeNode sweNode =	findTimeSeriesNode(ResourceLoader.getString("PE1_Wind"));
							ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
							Object[] path = model.getPathToRoot(sweNode);
							treePath = new TreePath(path);
					    	projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.WIND_GAGE, selected);
						TaskExecutor.submit(command);
					} else if(gageType.compareTo(ResourceLoader.getString("PE1_AirPressure")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
							ProjectListTreeNode sweNode =	findTimeSeriesNode(ResourceLoader.getString("PE1_AirPressure"));
							ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
							Object[] path = model.getPathToRoot(sweNode);
							treePath = new TreePath(path);
					    	projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.AIR_PRESSURE_GAGE, selected);
						TaskExecutor.submit(command);
					} else if(gageType.compareTo(ResourceLoader.getString("PE1_Humidity")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
							ProjectListTreeNode sweNode =	findTimeSeriesNode(ResourceLoader.getString("PE1_Humidity"));
							ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
							Object[] path = model.getPathToRoot(sweNode);
							treePath = new TreePath(path);
					    	projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.HUMIDITY_GAGE, selected);
						TaskExecutor.submit(command);
					} else if(gageType.compareTo(ResourceLoader.getString("PE1_Sediment")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
							ProjectListTreeNode sedNode =	findTimeSeriesNode(ResourceLoader.getString("PE1_Sediment"));
							ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
							Object[] path = model.getPathToRoot(sedNode);
							treePath = new TreePath(path);
					    	projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.SEDIMENT_GAGE, selected);
						TaskExecutor.submit(command);
					} else if(gageType.compareTo(ResourceLoader.getString("PE1_Concentration")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
							ProjectListTreeNode sedNode =	findTimeSeriesNode(ResourceLoader.getString("PE1_Concentration"));
							ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
							Object[] path = model.getPathToRoot(sedNode);
							treePath = new TreePath(path);
					    	projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.CONCENTRATION_GAGE, selected);
						TaskExecutor.submit(command);
					} else if(gageType.compareTo(ResourceLoader.getString("PE1_AirPressure")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
							ProjectListTreeNode sedNode =	findTimeSeriesNode(ResourceLoader.getString("PE1_AirPressure"));
							ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
							Object[] path = model.getPathToRoot(sedNode);
							treePath = new TreePath(path);
					    	projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.AIR_PRESSURE_GAGE, selected);
						TaskExecutor.submit(command);
					} else if(gageType.compareTo(ResourceLoader.getString("PE1_Evapotrans")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
							ProjectListTreeNode evapNode =	findTimeSeriesNode(ResourceLoader.getString("PE1_Evapotrans"));
							ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
							Object[] path = model.getPathToRoot(evapNode);
							treePath = new TreePath(path);
					    	projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.EVAP_GAGE, selected);
						TaskExecutor.submit(command);
					} else if(gageType.compareTo(ResourceLoader.getString("PE1_Altitude")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
							ProjectListTreeNode altNode =	findTimeSeriesNode(ResourceLoader.getString("PE1_Altitude"));
							ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
							Object[] path = model.getPathToRoot(altNode);
							treePath = new TreePath(path);
					    	projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.ALTITUDE_GAGE, selected);
						TaskExecutor.submit(command);
					} else if(gageType.compareTo(ResourceLoader.getString("PE1_Percent")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
							ProjectListTreeNode percentNode =	findTimeSeriesNode(ResourceLoader.getString("PE1_Percent"));
							ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
							Object[] path = model.getPathToRoot(percentNode);
							treePath = new TreePath(path);
					    	projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.PERCENT_GAGE, selected);
						TaskExecutor.submit(command);
					}
				}
			} else {
				// The same label-to-NodeType mapping as the confirmed branch, submitted without a
				// prompt.
				if(gageType.compareTo(ResourceLoader.getString("PE1_Precip")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
				    	ProjectListTreeNode precNode =	findTimeSeriesNode(ResourceLoader.getString("PE1_Precip"));
			    		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
				    	Object[] path = model.getPathToRoot(precNode);
		    			treePath = new TreePath(path);
		    			projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.PRECIP_GAGE, selected);
					TaskExecutor.submit(command);
				} else if(gageType.compareTo(ResourceLoader.getString("PE1_Discharge")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
						ProjectListTreeNode discNode =	findTimeSeriesNode(ResourceLoader.getString("PE1_Discharge"));
						ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
						Object[] path = model.getPathToRoot(discNode);
						treePath = new TreePath(path);
				    	projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.FLOW_GAGE, selected);
					TaskExecutor.submit(command);
				} else if(gageType.compareTo(ResourceLoader.getString("PE1_Temp")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
						ProjectListTreeNode temperatureNode = findTimeSeriesNode(ResourceLoader.getString("PE1_Temp"));
						ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
						Object[] path = model.getPathToRoot(temperatureNode);
						treePath = new TreePath(path);
						projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.TEMP_GAGE, selected);
					TaskExecutor.submit(command);
				} else if(gageType.compareTo(ResourceLoader.getString("PE1_Radiation")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
						ProjectListTreeNode radiationNode =	findTimeSeriesNode(ResourceLoader.getString("PE1_Radiation"));
						ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
						Object[] path = model.getPathToRoot(radiationNode);
						treePath = new TreePath(path);
				    	projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.RADIATION_GAGE, selected);
					TaskExecutor.submit(command);
				} else if(gageType.compareTo(ResourceLoader.getString("PE1_Crop")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
						ProjectListTreeNode cropNode = findTimeSeriesNode(ResourceLoader.getString("PE1_Crop"));
						ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
						Object[] path = model.getPathToRoot(cropNode);
						treePath = new TreePath(path);
						projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.CROP_GAGE, selected);
					TaskExecutor.submit(command);
				} else if(gageType.compareTo(ResourceLoader.getString("PE1_Stage")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
						ProjectListTreeNode stageNode =	findTimeSeriesNode(ResourceLoader.getString("PE1_Stage"));
						ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
						Object[] path = model.getPathToRoot(stageNode);
						treePath = new TreePath(path);
				    	projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.STAGE_GAGE, selected);
					TaskExecutor.submit(command);
				} else if(gageType.compareTo(ResourceLoader.getString("PE1_Swe")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
						ProjectListTreeNode sweNode =	findTimeSeriesNode(ResourceLoader.getString("PE1_Swe"));
						ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
						Object[] path = model.getPathToRoot(sweNode);
						treePath = new TreePath(path);
				    	projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.SWE_GAGE, selected);
					TaskExecutor.submit(command);
				} else if(gageType.compareTo(ResourceLoader.getString("PE1_Wind")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
						ProjectListTreeNode windNode =	findTimeSeriesNode(ResourceLoader.getString("PE1_Wind"));
						ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
						Object[] path = model.getPathToRoot(windNode);
						treePath = new TreePath(path);
				    	projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.WIND_GAGE, selected);
					TaskExecutor.submit(command);
				} else if(gageType.compareTo(ResourceLoader.getString("PE1_AirPressure")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
						ProjectListTreeNode pressureNode =	findTimeSeriesNode(ResourceLoader.getString("PE1_AirPressure"));
						ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
						Object[] path = model.getPathToRoot(pressureNode);
						treePath = new TreePath(path);
				    	projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.AIR_PRESSURE_GAGE, selected);
					TaskExecutor.submit(command);
				} else if(gageType.compareTo(ResourceLoader.getString("PE1_Humidity")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
						ProjectListTreeNode humidityNode =	findTimeSeriesNode(ResourceLoader.getString("PE1_Humidity"));
						ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
						Object[] path = model.getPathToRoot(humidityNode);
						treePath = new TreePath(path);
				    	projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.HUMIDITY_GAGE, selected);
					TaskExecutor.submit(command);
				} else if(gageType.compareTo(ResourceLoader.getString("PE1_Sediment")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
						ProjectListTreeNode sedNode =	findTimeSeriesNode(ResourceLoader.getString("PE1_Sediment"));
						ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
						Object[] path = model.getPathToRoot(sedNode);
						treePath = new TreePath(path);
				    	projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.SEDIMENT_GAGE, selected);
					TaskExecutor.submit(command);
				} else if(gageType.compareTo(ResourceLoader.getString("PE1_Concentration")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
						ProjectListTreeNode concNode =	findTimeSeriesNode(ResourceLoader.getString("PE1_Concentration"));
						ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
						Object[] path = model.getPathToRoot(concNode);
						treePath = new TreePath(path);
				    	projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.CONCENTRATION_GAGE, selected);
					TaskExecutor.submit(command);
				} else if(gageType.compareTo(ResourceLoader.getString("PE1_AirPressure")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
						ProjectListTreeNode pressureNode =	findTimeSeriesNode(ResourceLoader.getString("PE1_AirPressure"));
						ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
						Object[] path = model.getPathToRoot(pressureNode);
						treePath = new TreePath(path);
				    	projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.AIR_PRESSURE_GAGE, selected);
					TaskExecutor.submit(command);
				} else if(gageType.compareTo(ResourceLoader.getString("PE1_Evapotrans")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
						ProjectListTreeNode evapNode =	findTimeSeriesNode(ResourceLoader.getString("PE1_Evapotrans"));
						ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
						Object[] path = model.getPathToRoot(evapNode);
						treePath = new TreePath(path);
				    	projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.EVAP_GAGE, selected);
					TaskExecutor.submit(command);
				} else if(gageType.compareTo(ResourceLoader.getString("PE1_Altitude")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
						ProjectListTreeNode altNode =	findTimeSeriesNode(ResourceLoader.getString("PE1_Altitude"));
						ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
						Object[] path = model.getPathToRoot(altNode);
						treePath = new TreePath(path);
				    	projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.ALTITUDE_GAGE, selected);
					TaskExecutor.submit(command);
				} else if(gageType.compareTo(ResourceLoader.getString("PE1_Percent")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
						ProjectListTreeNode percentNode =	findTimeSeriesNode(ResourceLoader.getString("PE1_Percent"));
						ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
						Object[] path = model.getPathToRoot(percentNode);
						treePath = new TreePath(path);
				    	projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.PERCENT_GAGE, selected);
					TaskExecutor.submit(command);
				}
			}
		} else if(cmd.compareTo("gage_copy") == 0) {
			validateAllEditors(false);
			TreePath treePath = projectTree.getSelectionPath();
			ProjectListTreeNode treeNode = (ProjectListTreeNode)treePath.getLastPathComponent();
			NodeData userObject = (NodeData)treeNode.getUserObject();
			String selected = userObject.getPayload().getName();
			String gageType = "";
			// get parent node
			ProjectListTreeNode par = (ProjectListTreeNode)treeNode.getParent();
			userObject = (NodeData)par.getUserObject();
			gageType = userObject.getPayload().getName();
			// gage_copy maps the same parent labels to TimeSeriesGageType constants, while
			// gage_delete maps them to NodeType constants. Both tables need an entry when a gage
			// type is added.
			DataStore dataStore = DataManager.getTimeSeriesGageManager();
			TimeSeriesGage gage = null;
			if(gageType.compareTo(ResourceLoader.getString("PE1_Precip")) == 0) {
				gage = dataStore.getGage(selected, TimeSeriesGageType.PRECIP_GAGE);
			} else if(gageType.compareTo(ResourceLoader.getString("PE1_Discharge")) == 0) {
				gage = dataStore.getGage(selected, TimeSeriesGageType.FLOW_GAGE);
			} else if(gageType.compareTo(ResourceLoader.getString("PE1_Temp")) == 0) {
				gage = dataStore.getGage(selected, TimeSeriesGageType.TEMPERATURE_GAGE);
			} else if(gageType.compareTo(ResourceLoader.getString("PE1_Radiation")) == 0) {
				gage = dataStore.getGage(selected, TimeSeriesGageType.SOLAR_RADIATION);
			} else if(gageType.compareTo(ResourceLoader.getString("PE1_Crop")) == 0) {
				gage = dataStore.getGage(selected, TimeSeriesGageType.CROP_COEFFICIENT);
			} else if(gageType.compareTo(ResourceLoader.getString("PE1_Stage")) == 0) {
				gage = dataStore.getGage(selected, TimeSeriesGageType.STAGE_GAGE);
			} else if(gageType.compareTo(ResourceLoader.getString("PE1_Swe")) == 0) {
				gage = dataStore.getGage(selected, TimeSeriesGageType.SWE_GAGE);
			} else if(gageType.compareTo(ResourceLoader.getString("PE1_Wind")) == 0) {
				gage = dataStore.getGage(selected, TimeSeriesGageType.WINDSPEED);
			} else if(gageType.compareTo(ResourceLoader.getString("PE1_AirPressure")) == 0) {
				gage = dataStore.getGage(selected, TimeSeriesGageType.AIR_PRESSURE);
			} else if(gageType.compareTo(ResourceLoader.getString("PE1_Humidity")) == 0) {
				gage = dataStore.getGage(selected, TimeSeriesGageType.HUMIDITY);
			} else if(gageType.compareTo(ResourceLoader.getString("PE1_Sediment")) == 0) {
				gage = dataStore.getGage(selected, TimeSeriesGageType.SEDIMENT_LOAD);
			} else if(gageType.compareTo(ResourceLoader.getString("PE1_Concentration")) == 0) {
				gage = dataStore.getGage(selected, TimeSeriesGageType.CONCENTRATION);
			} else if(gageType.compareTo(ResourceLoader.getString("PE1_Altitude")) == 0) {
				gage = dataStore.getGage(selected, TimeSeriesGageType.ALTITUDE);
			} else if(gageType.compareTo(ResourceLoader.getString("PE1_Percent")) == 0) {
				gage = dataStore.getGage(selected, TimeSeriesGageType.PERCENT);
			} else if(gageType.compareTo(ResourceLoader.getString("PE1_Evapotrans")) == 0) {
				gage = dataStore.getGage(selected, TimeSeriesGageType.ET_GAGE);
			}
			// An unmatched label, or a gage missing from the store, leaves gage null and no dialog
			// opens.
			if(gage != null) {
				CopyGageDialog dlg = new CopyGageDialog(host, gage);
				dlg.showDialog();
			}
		} else if(cmd.compareTo("gage_rename") == 0) {
			TreePath selectionPath = projectTree.getSelectionPath();
			if(selectionPath != null)
				projectTree.startEditingAtPath(selectionPath);
		} else if(cmd.compareTo("time_window_create") == 0) {
			// get selected node
			TreePath treePath = projectTree.getSelectionPath();
			ProjectListTreeNode treeNode = (ProjectListTreeNode)treePath.getLastPathComponent();
			NodeData userObject = (NodeData)treeNode.getUserObject();
			ProjectListTreeNode grandparent = (ProjectListTreeNode)null;
			String gageName = null;
			// Two selections are handled. A time window's parent is the gage and its grandparent
			// is the gage-type group. A time-window group node carries the gage name itself and
			// its parent is the gage-type group. grandparent stays null for any other node type,
			// so only these two may be selected when this command fires.
			if(userObject.getNodeType().isType(NodeType.TIME_WINDOW)) {
				// go up to the parent and get the gage's name
				ProjectListTreeNode parent = (ProjectListTreeNode)treeNode.getParent();
				userObject = (NodeData)parent.getUserObject();
				gageName = userObject.getPayload().getName();
				grandparent = (ProjectListTreeNode)parent.getParent();
			} else if(userObject.getNodeType().isType(NodeType.TIME_WINDOW_GROUP)) {
				// get gage's name
				gageName = userObject.getPayload().getName();
				grandparent = (ProjectListTreeNode)treeNode.getParent();
			}
			userObject = (NodeData)grandparent.getUserObject();
			String gageType = userObject.getPayload().getName();
			// The gage-type group's label is matched to a type. An unmatched label keeps UNKNOWN,
			// which is passed to the lookup unchanged.
			TimeSeriesGageType type = TimeSeriesGageType.UNKNOWN;
			if(gageType.compareTo(ResourceLoader.getString("PE1_Precip")) == 0) {
				type = TimeSeriesGageType.PRECIP_GAGE;
			} else if(gageType.compareTo(ResourceLoader.getString("PE1_Discharge")) == 0) {
				type = TimeSeriesGageType.FLOW_GAGE;
			} else if(gageType.compareTo(ResourceLoader.getString("PE1_Temp")) == 0) {
				type = TimeSeriesGageType.TEMPERATURE_GAGE;
			} else if(gageType.compareTo(ResourceLoader.getString("PE1_Radiation")) == 0) {
				type = TimeSeriesGageType.SOLAR_RADIATION;
			} else if(gageType.compareTo(ResourceLoader.getString("PE1_Crop")) == 0) {
				type = TimeSeriesGageType.CROP_COEFFICIENT;
			} else if(gageType.compareTo(ResourceLoader.getString("PE1_Stage")) == 0) {
				type = TimeSeriesGageType.STAGE_GAGE;
			} else if(gageType.compareTo(ResourceLoader.getString("PE1_Swe")) == 0) {
				type = TimeSeriesGageType.SWE_GAGE;
			} else if(gageType.compareTo(ResourceLoader.getString("PE1_Wind")) == 0) {
				type = TimeSeriesGageType.WINDSPEED;
			} else if(gageType.compareTo(ResourceLoader.getString("PE1_AirPressure")) == 0) {
				type = TimeSeriesGageType.AIR_PRESSURE;
			}  else if(gageType.compareTo(ResourceLoader.getString("PE1_Humidity")) == 0) {
				type = TimeSeriesGageType.HUMIDITY;
			} else if(gageType.compareTo(ResourceLoader.getString("PE1_Sediment")) == 0) {
				type = TimeSeriesGageType.SEDIMENT_LOAD;
			} else if(gageType.compareTo(ResourceLoader.getString("PE1_Concentration")) == 0) {
				type = TimeSeriesGageType.CONCENTRATION;
			} else if(gageType.compareTo(ResourceLoader.getString("PE1_Altitude")) == 0) {
				type = TimeSeriesGageType.ALTITUDE;
			} else if(gageType.compareTo(ResourceLoader.getString("PE1_Percent")) == 0) {
				type = TimeSeriesGageType.PERCENT;
			} else if(gageType.compareTo(ResourceLoader.getString("PE1_Evapotrans")) == 0) {
				type = TimeSeriesGageType.ET_GAGE;
			}
			// If no gage is found by name and type, no dialog opens.
			TimeSeriesGage gage = DataManager.findTimeSeriesGage(gageName, type);
			if(gage != null) {
				// The dialog is owned by the main HMS frame but centred on this panel.
				TimeWindowDialog dlg = new TimeWindowDialog(Hms.hmsFrame(), gage);
				dlg.setLocationRelativeTo(this);
				dlg.buildAndShow();
			}
		} else if(cmd.compareTo("time_window_delete") == 0) {
			// get selected node
			TreePath treePath = projectTree.getSelectionPath();
			ProjectListTreeNode treeNode = (ProjectListTreeNode)treePath.getLastPathComponent();
			NodeData userObject = (NodeData)treeNode.getUserObject();
			// The selected node is the time window, its parent is the gage and its grandparent is
			// the gage-type group.
			String selected = userObject.getPayload().getName();
			// parent node is gageName
			ProjectListTreeNode par = (ProjectListTreeNode)treeNode.getParent();
			userObject = (NodeData)par.getUserObject();
			String gageName = userObject.getPayload().getName();
			// grandparent node is gageType
			ProjectListTreeNode parent = (ProjectListTreeNode)par.getParent();
			userObject = (NodeData)parent.getUserObject();
			String gageType = userObject.getPayload().getName();
			// An unmatched gage-type label keeps UNKNOWN, and the delete below is still submitted
			// with it.
			TimeSeriesGageType type = TimeSeriesGageType.UNKNOWN;
			if(gageType.compareTo(ResourceLoader.getString("PE1_Precip")) == 0) {
				type = TimeSeriesGageType.PRECIP_GAGE;
			} else if(gageType.compareTo(ResourceLoader.getString("PE1_Discharge")) == 0) {
				type = TimeSeriesGageType.FLOW_GAGE;
			} else if(gageType.compareTo(ResourceLoader.getString("PE1_Temp")) == 0) {
				type = TimeSeriesGageType.TEMPERATURE_GAGE;
			} else if(gageType.compareTo(ResourceLoader.getString("PE1_Radiation")) == 0) {
				type = TimeSeriesGageType.SOLAR_RADIATION;
			} else if(gageType.compareTo(ResourceLoader.getString("PE1_Crop")) == 0) {
				type = TimeSeriesGageType.CROP_COEFFICIENT;
			} else if(gageType.compareTo(ResourceLoader.getString("PE1_Stage")) == 0) {
				type = TimeSeriesGageType.STAGE_GAGE;
			} else if(gageType.compareTo(ResourceLoader.getString("PE1_Swe")) == 0) {
				type = TimeSeriesGageType.SWE_GAGE;
			} else if(gageType.compareTo(ResourceLoader.getString("PE1_Wind")) == 0) {
				type = TimeSeriesGageType.WINDSPEED;
			} else if(gageType.compareTo(ResourceLoader.getString("PE1_AirPressure")) == 0) {
				type = TimeSeriesGageType.AIR_PRESSURE;
			} else if(gageType.compareTo(ResourceLoader.getString("PE1_Humidity")) == 0) {
				type = TimeSeriesGageType.HUMIDITY;
			} else if(gageType.compareTo(ResourceLoader.getString("PE1_Sediment")) == 0) {
				type = TimeSeriesGageType.SEDIMENT_LOAD;
			} else if(gageType.compareTo(ResourceLoader.getString("PE1_Concentration")) == 0) {
				type = TimeSeriesGageType.CONCENTRATION;
			} else if(gageType.compareTo(ResourceLoader.getString("PE1_Altitude")) == 0) {
				type = TimeSeriesGageType.ALTITUDE;
			} else if(gageType.compareTo(ResourceLoader.getString("PE1_Percent")) == 0) {
				type = TimeSeriesGageType.PERCENT;
			} else if(gageType.compareTo(ResourceLoader.getString("PE1_Evapotrans")) == 0) {
				type = TimeSeriesGageType.ET_GAGE;
			}
			if(projectManager.programSettings().isConfirmBeforeDelete()) {
				String msg = ResourceLoader.getString("PE1_DeleteMessage_TimeWin");
				Object[] args = new Object[1];
				args[0] = selected;
				int result = JOptionPane.showConfirmDialog(this, MessageFormat.format(msg, args), project.name(),
				    JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
				if(result == JOptionPane.OK_OPTION) {
					// The command names the gage by name and type, and the window by the label set
					// on the next line.
					TimeSeriesLabelTask command = new TimeSeriesLabelTask(gageName, type);
					command.setLabel(selected);
					TaskExecutor.submit(command);
				}
			} else {
				TimeSeriesLabelTask command = new TimeSeriesLabelTask(gageName, type);
				command.setLabel(selected);
				TaskExecutor.submit(command);
			}
		} else if(cmd.compareTo("paireddata_delete") == 0) {
			// get selected node
			TreePath treePath = projectTree.getSelectionPath();
			ProjectListTreeNode treeNode = (ProjectListTreeNode)treePath.getLastPathComponent();
			NodeData userObject = (NodeData)treeNode.getUserObject();
			String selected = userObject.getPayload().getName();
			String groupType = "";
			// get parent node
			ProjectListTreeNode par = (ProjectListTreeNode)treeNode.getParent();
			userObject = (NodeData)par.getUserObject();
			// The paired data group is the parent node's display label, so it must equal one of
			// the resource strings below to act on anything.
			groupType = userObject.getPayload().getName();
			if(projectManager.programSettings().isConfirmBeforeDelete()) {
				String msg = ResourceLoader.getString("PE1_DeleteMessage_PairedData");
				Object[] args = new Object[1];
				args[0] = selected;
				int result = JOptionPane.showConfirmDialog(this, MessageFormat.format(msg, args), project.name(),
				    JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
				if(result == JOptionPane.OK_OPTION) {
					// Paired data deletes use the same scheme as gage deletes: the parent label
					// selects both the group node found by findPairedDataNode and the NodeType
					// passed to DeleteGageCommand.
					if(groupType.compareTo(ResourceLoader.getString("PE1_AtiCold")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
							ProjectListTreeNode coldAtiNode =	findPairedDataNode(ResourceLoader.getString("PE1_AtiCold"));
							ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
							Object[] path = model.getPathToRoot(coldAtiNode);
							treePath = new TreePath(path);
				    		projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.ATI_COLD, selected);
						TaskExecutor.submit(command);
					} else if(groupType.compareTo(ResourceLoader.getString("PE1_AtiMelt")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
							ProjectListTreeNode atiMeltNode =	findPairedDataNode(ResourceLoader.getString("PE1_AtiMelt"));
							ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
							Object[] path = model.getPathToRoot(atiMeltNode);
							treePath = new TreePath(path);
				    		projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.ATI_MELT, selected);
						TaskExecutor.submit(command);
					} else if(groupType.compareTo(ResourceLoader.getString("PE1_DiamPercent")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
							ProjectListTreeNode diamPercentNode = findPairedDataNode(ResourceLoader.getString("PE1_DiamPercent"));
							ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
							Object[] path = model.getPathToRoot(diamPercentNode);
							treePath = new TreePath(path);
				    		projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.DIAM_PERCENT, selected);
						TaskExecutor.submit(command);
					} else if(groupType.compareTo(ResourceLoader.getString("PE1_Xsect")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
							ProjectListTreeNode xsectNode = findPairedDataNode(ResourceLoader.getString("PE1_Xsect"));
							ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
							Object[] path = model.getPathToRoot(xsectNode);
							treePath = new TreePath(path);
				    		projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.XSECTION, selected);
						TaskExecutor.submit(command);
					} else if(groupType.compareTo(ResourceLoader.getString("PE1_ElevArea")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
							ProjectListTreeNode elevAreaNode = findPairedDataNode(ResourceLoader.getString("PE1_ElevArea"));
							ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
							Object[] path = model.getPathToRoot(elevAreaNode);
							treePath = new TreePath(path);
				    		projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.ELEV_AREA, selected);
						TaskExecutor.submit(command);
					} else if(groupType.compareTo(ResourceLoader.getString("PE1_ElevConvey")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
							ProjectListTreeNode elevApprNode = findPairedDataNode(ResourceLoader.getString("PE1_ElevConvey"));
							ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
							Object[] path = model.getPathToRoot(elevApprNode);
							treePath = new TreePath(path);
				    		projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.ELEV_CONVEY, selected);
						TaskExecutor.submit(command);
					} else if(groupType.compareTo(ResourceLoader.getString("PE1_ElevEvap")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
							ProjectListTreeNode elevForNode = findPairedDataNode(ResourceLoader.getString("PE1_ElevEvap"));
							ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
							Object[] path = model.getPathToRoot(elevForNode);
							treePath = new TreePath(path);
				    		projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.ELEV_EVAP, selected);
						TaskExecutor.submit(command);
					} else if(groupType.compareTo(ResourceLoader.getString("PE1_ElevStor")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
							ProjectListTreeNode infNod2 = findPairedDataNode(ResourceLoader.getString("PE1_ElevStor"));
							ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
							Object[] path = model.getPathToRoot(infNod2);
							treePath = new TreePath(path);
				    		projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.ELEV_STORAGE, selected);
						TaskExecutor.submit(command);
					} else if(groupType.compareTo(ResourceLoader.getString("PE1_EvapPattn")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
							ProjectListTreeNode normForNode = findPairedDataNode(ResourceLoader.getString("PE1_EvapPattn"));
							ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
							Object[] path = model.getPathToRoot(normForNode);
							treePath = new TreePath(path);
				    		projectTree.setSelectionPath(treePath);
				    	}
				    	DeleteGageCommand command = new DeleteGageCommand(NodeType.EVAP_PATTERN, selected);
				    	TaskExecutor.submit(command);
					} else if(groupType.compareTo(ResourceLoader.getString("PE1_GroundPattn")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
							ProjectListTreeNode percTimeNode = findPairedDataNode(ResourceLoader.getString("PE1_GroundPattn"));
							ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
							Object[] path = model.getPathToRoot(percTimeNode);
							treePath = new TreePath(path);
				    		projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.GROUND_PATTERN, selected);
						TaskExecutor.submit(command);
					} else if(groupType.compareTo(ResourceLoader.getString("PE1_InfDiv")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
							ProjectListTreeNode precDiurNode = findPairedDataNode(ResourceLoader.getString("PE1_InfDiv"));
							ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
							Object[] path = model.getPathToRoot(precDiurNode);
							treePath = new TreePath(path);
				    		projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.INF_DIVERSION, selected);
						TaskExecutor.submit(command);
					} else if(groupType.compareTo(ResourceLoader.getString("PE1_IntercptPattn")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
							ProjectListTreeNode yearFloodNode = findPairedDataNode(ResourceLoader.getString("PE1_IntercptPattn"));
							ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
							Object[] path = model.getPathToRoot(yearFloodNode);
							treePath = new TreePath(path);
				    		projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.INTERCEPT_PATTERN, selected);
						TaskExecutor.submit(command);
					} else if(groupType.compareTo(ResourceLoader.getString("PE1_MeltPattn")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
							ProjectListTreeNode meltNode = findPairedDataNode(ResourceLoader.getString("PE1_MeltPattn"));
							ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
							Object[] path = model.getPathToRoot(meltNode);
							treePath = new TreePath(path);
				    		projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.MELT_PATTERN, selected);
						TaskExecutor.submit(command);
					} else if(groupType.compareTo(ResourceLoader.getString("PE1_PrecipEvap")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
							ProjectListTreeNode precEvapNode = findPairedDataNode(ResourceLoader.getString("PE1_PrecipEvap"));
							ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
							Object[] path = model.getPathToRoot(precEvapNode);
							treePath = new TreePath(path);
				    		projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.PRECIP_EVAP, selected);
						TaskExecutor.submit(command);
					} else if(groupType.compareTo(ResourceLoader.getString("PE1_ElevDis")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
							ProjectListTreeNode ratingStgNode = findPairedDataNode(ResourceLoader.getString("PE1_ElevDis"));
							ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
							Object[] path = model.getPathToRoot(ratingStgNode);
							treePath = new TreePath(path);
				    		projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.ELEV_DIVERSION, selected);
						TaskExecutor.submit(command);
					} else if(groupType.compareTo(ResourceLoader.getString("PE1_StorDis")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
							ProjectListTreeNode ratingStgNode = findPairedDataNode(ResourceLoader.getString("PE1_StorDis"));
							ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
							Object[] path = model.getPathToRoot(ratingStgNode);
							treePath = new TreePath(path);
				    		projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.STORAGE_DIVERSION, selected);
						TaskExecutor.submit(command);
					} else if(groupType.compareTo(ResourceLoader.getString("PE1_PercentGraph")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
							ProjectListTreeNode ratingStgNode = findPairedDataNode(ResourceLoader.getString("PE1_PercentGraph"));
							ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
							Object[] path = model.getPathToRoot(ratingStgNode);
							treePath = new TreePath(path);
				    		projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.PERCENT_GRAPH, selected);
						TaskExecutor.submit(command);
					} else if(groupType.compareTo(ResourceLoader.getString("PE1_TempEvap")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
							ProjectListTreeNode ratingStgNode = findPairedDataNode(ResourceLoader.getString("PE1_TempEvap"));
							ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
							Object[] path = model.getPathToRoot(ratingStgNode);
							treePath = new TreePath(path);
				    		projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.TEMP_EVAP, selected);
						TaskExecutor.submit(command);
					} else if(groupType.compareTo(ResourceLoader.getString("PE1_Hydrographs")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
							ProjectListTreeNode ratingStgNode = findPairedDataNode(ResourceLoader.getString("PE1_Hydrographs"));
							ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
							Object[] path = model.getPathToRoot(ratingStgNode);
							treePath = new TreePath(path);
				    		projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.HYDROGRAPHS, selected);
						TaskExecutor.submit(command);
					}
				}
			} else {
				// The same paired data mapping as the confirmed branch, submitted without a
				// prompt.
				if(groupType.compareTo(ResourceLoader.getString("PE1_AtiCold")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
						ProjectListTreeNode coldAtiNode =	findPairedDataNode(ResourceLoader.getString("PE1_AtiCold"));
						ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
						Object[] path = model.getPathToRoot(coldAtiNode);
						treePath = new TreePath(path);
			    		projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.ATI_COLD, selected);
					TaskExecutor.submit(command);
				}else if(groupType.compareTo(ResourceLoader.getString("PE1_AtiMelt")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
						ProjectListTreeNode atiMeltNode =	findPairedDataNode(ResourceLoader.getString("PE1_AtiMelt"));
						ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
						Object[] path = model.getPathToRoot(atiMeltNode);
						treePath = new TreePath(path);
			    		projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.ATI_MELT, selected);
					TaskExecutor.submit(command);
				} else if(groupType.compareTo(ResourceLoader.getString("PE1_DiamPercent")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
						ProjectListTreeNode diamPercentNode = findPairedDataNode(ResourceLoader.getString("PE1_DiamPercent"));
						ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
						Object[] path = model.getPathToRoot(diamPercentNode);
						treePath = new TreePath(path);
			    		projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.DIAM_PERCENT, selected);
					TaskExecutor.submit(command);
				} else if(groupType.compareTo(ResourceLoader.getString("PE1_Xsect")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
						ProjectListTreeNode xsectNode = findPairedDataNode(ResourceLoader.getString("PE1_Xsect"));
						ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
						Object[] path = model.getPathToRoot(xsectNode);
						treePath = new TreePath(path);
			    		projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.XSECTION, selected);
					TaskExecutor.submit(command);
				} else if(groupType.compareTo(ResourceLoader.getString("PE1_ElevArea")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
						ProjectListTreeNode elevAreaNode = findPairedDataNode(ResourceLoader.getString("PE1_ElevArea"));
						ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
						Object[] path = model.getPathToRoot(elevAreaNode);
						treePath = new TreePath(path);
			    		projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.ELEV_AREA, selected);
					TaskExecutor.submit(command);
				} else if(groupType.compareTo(ResourceLoader.getString("PE1_ElevConvey")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
						ProjectListTreeNode elevApprNode = findPairedDataNode(ResourceLoader.getString("PE1_ElevConvey"));
						ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
						Object[] path = model.getPathToRoot(elevApprNode);
						treePath = new TreePath(path);
			    		projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.ELEV_CONVEY, selected);
					TaskExecutor.submit(command);
				} else if(groupType.compareTo(ResourceLoader.getString("PE1_ElevEvap")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
						ProjectListTreeNode elevForNode = findPairedDataNode(ResourceLoader.getString("PE1_ElevEvap"));
						ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
						Object[] path = model.getPathToRoot(elevForNode);
						treePath = new TreePath(path);
			    		projectTree.setSelectionPath(treePath);
					}
			    	DeleteGageCommand command = new DeleteGageCommand(NodeType.ELEV_EVAP, selected);
					TaskExecutor.submit(command);
				} else if(groupType.compareTo(ResourceLoader.getString("PE1_ElevStor")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
						ProjectListTreeNode infNod2 = findPairedDataNode(ResourceLoader.getString("PE1_ElevStor"));
						ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
						Object[] path = model.getPathToRoot(infNod2);
						treePath = new TreePath(path);
			    		projectTree.setSelectionPath(treePath);
					}
			    	DeleteGageCommand command = new DeleteGageCommand(NodeType.ELEV_STORAGE, selected);
					TaskExecutor.submit(command);
				} else if(groupType.compareTo(ResourceLoader.getString("PE1_EvapPattn")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
						ProjectListTreeNode normForNode = findPairedDataNode(ResourceLoader.getString("PE1_EvapPattn"));
						ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
						Object[] path = model.getPathToRoot(normForNode);
						treePath = new TreePath(path);
			    		projectTree.setSelectionPath(treePath);
			    	}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.EVAP_PATTERN, selected);
					TaskExecutor.submit(command);
				} else if(groupType.compareTo(ResourceLoader.getString("PE1_GroundPattn")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
						ProjectListTreeNode percTimeNode = findPairedDataNode(ResourceLoader.getString("PE1_GroundPattn"));
						ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
						Object[] path = model.getPathToRoot(percTimeNode);
						treePath = new TreePath(path);
			    		projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.GROUND_PATTERN, selected);
					TaskExecutor.submit(command);
				}  else if(groupType.compareTo(ResourceLoader.getString("PE1_InfDiv")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
						ProjectListTreeNode precDiurNode = findPairedDataNode(ResourceLoader.getString("PE1_InfDiv"));
						ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
						Object[] path = model.getPathToRoot(precDiurNode);
						treePath = new TreePath(path);
			    		projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.INF_DIVERSION, selected);
					TaskExecutor.submit(command);
				} else if(groupType.compareTo(ResourceLoader.getString("PE1_DiamPercent")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
						ProjectListTreeNode diamPercentNode = findPairedDataNode(ResourceLoader.getString("PE1_DiamPercent"));
						ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
						Object[] path = model.getPathToRoot(diamPercentNode);
						treePath = new TreePath(path);
			    		projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.DIAM_PERCENT, selected);
					TaskExecutor.submit(command);
				} else if(groupType.compareTo(ResourceLoader.getString("PE1_IntercptPattn")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
						ProjectListTreeNode yearFloodNode = findPairedDataNode(ResourceLoader.getString("PE1_IntercptPattn"));
						ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
						Object[] path = model.getPathToRoot(yearFloodNode);
						treePath = new TreePath(path);
			    		projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.INTERCEPT_PATTERN, selected);
					TaskExecutor.submit(command);
				} else if(groupType.compareTo(ResourceLoader.getString("PE1_MeltPattn")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
						ProjectListTreeNode meltNode = findPairedDataNode(ResourceLoader.getString("PE1_MeltPattn"));
						ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
						Object[] path = model.getPathToRoot(meltNode);
						treePath = new TreePath(path);
			    		projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.MELT_PATTERN, selected);
					TaskExecutor.submit(command);
				} else if(groupType.compareTo(ResourceLoader.getString("PE1_PrecipEvap")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
						ProjectListTreeNode precEvapNode = findPairedDataNode(ResourceLoader.getString("PE1_PrecipEvap"));
						ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
						Object[] path = model.getPathToRoot(precEvapNode);
						treePath = new TreePath(path);
			    		projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.PRECIP_EVAP, selected);
					TaskExecutor.submit(command);
				} else if(groupType.compareTo(ResourceLoader.getString("PE1_ElevDis")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
						ProjectListTreeNode ratingStgNode = findPairedDataNode(ResourceLoader.getString("PE1_ElevDis"));
						ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
						Object[] path = model.getPathToRoot(ratingStgNode);
						treePath = new TreePath(path);
			    		projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.ELEV_DIVERSION, selected);
					TaskExecutor.submit(command);
				} else if(groupType.compareTo(ResourceLoader.getString("PE1_StorDis")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
						ProjectListTreeNode ratingStgNode = findPairedDataNode(ResourceLoader.getString("PE1_StorDis"));
						ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
						Object[] path = model.getPathToRoot(ratingStgNode);
						treePath = new TreePath(path);
			    		projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.STORAGE_DIVERSION, selected);
					TaskExecutor.submit(command);
				} else if(groupType.compareTo(ResourceLoader.getString("PE1_PercentGraph")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
						ProjectListTreeNode ratingStgNode = findPairedDataNode(ResourceLoader.getString("PE1_PercentGraph"));
						ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
						Object[] path = model.getPathToRoot(ratingStgNode);
						treePath = new TreePath(path);
			    		projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.PERCENT_GRAPH, selected);
					TaskExecutor.submit(command);
				} else if(groupType.compareTo(ResourceLoader.getString("PE1_TempEvap")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
						ProjectListTreeNode ratingStgNode = findPairedDataNode(ResourceLoader.getString("PE1_TempEvap"));
						ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
						Object[] path = model.getPathToRoot(ratingStgNode);
						treePath = new TreePath(path);
			    		projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.TEMP_EVAP, selected);
					TaskExecutor.submit(command);
				} else if(groupType.compareTo(ResourceLoader.getString("PE1_Hydrographs")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
						ProjectListTreeNode ratingStgNode = findPairedDataNode(ResourceLoader.getString("PE1_Hydrographs"));
						ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
						Object[] path = model.getPathToRoot(ratingStgNode);
						treePath = new TreePath(path);
			    		projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.HYDROGRAPHS, selected);
					TaskExecutor.submit(command);
				}
			}
		} else if(cmd.compareTo("paireddata_copy") == 0) {
			validateAllEditors(false);
			TreePath treePath = projectTree.getSelectionPath();
			ProjectListTreeNode treeNode = (ProjectListTreeNode)treePath.getLastPathComponent();
			NodeData userObject = (NodeData)treeNode.getUserObject();
			String selected = userObject.getPayload().getName();
			String pairedDataType = "";
			// get parent node
			ProjectListTreeNode par = (ProjectListTreeNode)treeNode.getParent();
			userObject = (NodeData)par.getUserObject();
			pairedDataType = userObject.getPayload().getName();
			// The copy maps the parent label to a PairedDataType and fetches the data by the
			// selected name and that type.
			PairedDataStore pairedDataStore = DataManager.getPairedDataManager();
			DataSource pairedData = (DataSource)null;
			if(pairedDataType.compareTo(ResourceLoader.getString("PE1_AtiCold")) == 0) {
				pairedData = pairedDataStore.getPairedData(selected, PairedDataType.ATI_COLD_RATE);
			} else if(pairedDataType.compareTo(ResourceLoader.getString("PE1_AtiMelt")) == 0) {
				pairedData = pairedDataStore.getPairedData(selected, PairedDataType.ATI_MELT_RATE);
			} else if(pairedDataType.compareTo(ResourceLoader.getString("PE1_DiamPercent")) == 0) {
				pairedData = pairedDataStore.getPairedData(selected, PairedDataType.DIAMETER_PERCENT_FINER);
			} else if(pairedDataType.compareTo(ResourceLoader.getString("PE1_Xsect")) == 0) {
				pairedData = pairedDataStore.getPairedData(selected, PairedDataType.DISTANCE_ELEVATION);
			} else if(pairedDataType.compareTo(ResourceLoader.getString("PE1_ElevArea")) == 0) {
				pairedData = pairedDataStore.getPairedData(selected, PairedDataType.ELEVATION_AREA);
			} else if(pairedDataType.compareTo(ResourceLoader.getString("PE1_ElevConvey")) == 0) {
				pairedData = pairedDataStore.getPairedData(selected, PairedDataType.ELEVATION_CONVEYANCE);
			} else if(pairedDataType.compareTo(ResourceLoader.getString("PE1_ElevEvap")) == 0) {
				pairedData = pairedDataStore.getPairedData(selected, PairedDataType.ELEVATION_PERCENT_EVAPORATION);
			} else if(pairedDataType.compareTo(ResourceLoader.getString("PE1_ElevStor")) == 0) {
				pairedData = pairedDataStore.getPairedData(selected, PairedDataType.ELEVATION_STORAGE);
			} else if(pairedDataType.compareTo(ResourceLoader.getString("PE1_EvapPattn")) == 0) {
				pairedData = pairedDataStore.getPairedData(selected, PairedDataType.EVAPORATION_PATTERN);
			} else if(pairedDataType.compareTo(ResourceLoader.getString("PE1_GroundPattn")) == 0) {
				pairedData = pairedDataStore.getPairedData(selected, PairedDataType.GROUNDMELT_PATTERN);
			} else if(pairedDataType.compareTo(ResourceLoader.getString("PE1_InfDiv")) == 0) {
				pairedData = pairedDataStore.getPairedData(selected, PairedDataType.INFLOW_DIVERSION);
			} else if(pairedDataType.compareTo(ResourceLoader.getString("PE1_IntercptPattn")) == 0) {
				pairedData = pairedDataStore.getPairedData(selected, PairedDataType.INTERCEPTION_PATTERN);
			} else if(pairedDataType.compareTo(ResourceLoader.getString("PE1_MeltPattn")) == 0) {
				pairedData = pairedDataStore.getPairedData(selected, PairedDataType.PERCENT_PATTERN);
			} else if(pairedDataType.compareTo(ResourceLoader.getString("PE1_PrecipEvap")) == 0) {
				pairedData = pairedDataStore.getPairedData(selected,
				    PairedDataType.PRECIPITATION_PERCENT_EVAPORATION);
			} else if(pairedDataType.compareTo(ResourceLoader.getString("PE1_ElevDis")) == 0) {
				pairedData = pairedDataStore.getPairedData(selected, PairedDataType.STAGE_FLOW);
			} else if(pairedDataType.compareTo(ResourceLoader.getString("PE1_StorDis")) == 0) {
				pairedData = pairedDataStore.getPairedData(selected, PairedDataType.STORAGE_OUTFLOW);
			} else if(pairedDataType.compareTo(ResourceLoader.getString("PE1_PercentGraph")) == 0) {
				pairedData = pairedDataStore.getPairedData(selected, PairedDataType.PERCENT_GRAPH);
			} else if(pairedDataType.compareTo(ResourceLoader.getString("PE1_TempEvap")) == 0) {
				pairedData = pairedDataStore.getPairedData(selected, PairedDataType.TEMPERATURE_POTENTIAL_EVAPORATION);
			} else if(pairedDataType.compareTo(ResourceLoader.getString("PE1_Hydrographs")) == 0) {
				pairedData = pairedDataStore.getPairedData(selected, PairedDataType.UNIT_HYDROGRAPH);
			}
			// An unmatched label, or data missing from the store, leaves pairedData null and no
			// dialog opens.
			if(pairedData != null) {
				CopyGageDialog dlg = new CopyGageDialog(host, pairedData);
				dlg.showDialog();
			}
		} else if(cmd.compareTo("paireddata_rename") == 0) {
			TreePath selectionPath = projectTree.getSelectionPath();
			if(selectionPath != null)
				projectTree.startEditingAtPath(selectionPath);
		} else if(cmd.compareTo("griddata_delete") == 0) {
			// get selected node
			TreePath treePath = projectTree.getSelectionPath();
			ProjectListTreeNode treeNode = (ProjectListTreeNode)treePath.getLastPathComponent();
			NodeData userObject = (NodeData)treeNode.getUserObject();
			String selected = userObject.getPayload().getName();
			String gridType = "";
			// get parent node
			ProjectListTreeNode par = (ProjectListTreeNode)treeNode.getParent();
			userObject = (NodeData)par.getUserObject();
			// The grid type is the parent node's display label and is matched against the grid
			// resource strings.
			gridType = userObject.getPayload().getName();
			if(projectManager.programSettings().isConfirmBeforeDelete()) {
				String msg = ResourceLoader.getString("PE1_DeleteMessage_Grid");
				Object[] args = new Object[1];
				args[0] = selected;
				int result = JOptionPane.showConfirmDialog(this, MessageFormat.format(msg, args), project.name(),
				    JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
				if(result == JOptionPane.OK_OPTION) {
					// Grid deletes mirror gage deletes: the parent label chooses both the group
					// node found by findParameterGridNode and the GRID_ NodeType passed to
					// DeleteGageCommand.
					if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_Precip")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
					    	ProjectListTreeNode precNode =	findParameterGridNode(ResourceLoader.getString("PE1_Grid_Precip"));
				    		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
					    	Object[] path = model.getPathToRoot(precNode);
			    			treePath = new TreePath(path);
			    			projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.GRID_PRECIP, selected);
						TaskExecutor.submit(command);
					} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_Temp")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
					    	ProjectListTreeNode tempNode =	findParameterGridNode(ResourceLoader.getString("PE1_Grid_Temp"));
				    		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
					    	Object[] path = model.getPathToRoot(tempNode);
			    			treePath = new TreePath(path);
			    			projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.GRID_TEMP, selected);
						TaskExecutor.submit(command);
					} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_Radiation")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
					    	ProjectListTreeNode radNode =	findParameterGridNode(ResourceLoader.getString("PE1_Grid_Radiation"));
				    		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
					    	Object[] path = model.getPathToRoot(radNode);
			    			treePath = new TreePath(path);
			    			projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.GRID_RADIATION, selected);
						TaskExecutor.submit(command);
					} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_Crops")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
					    	ProjectListTreeNode cropNode =	findParameterGridNode(ResourceLoader.getString("PE1_Grid_Crops"));
				    		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
					    	Object[] path = model.getPathToRoot(cropNode);
			    			treePath = new TreePath(path);
			    			projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.GRID_CROPS, selected);
						TaskExecutor.submit(command);
					} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_StorageCapacity")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
					    	ProjectListTreeNode sedNode =	findParameterGridNode(ResourceLoader.getString("PE1_Grid_StorageCapacity"));
				    		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
					    	Object[] path = model.getPathToRoot(sedNode);
			    			treePath = new TreePath(path);
			    			projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.GRID_STORAGE_CAP, selected);
						TaskExecutor.submit(command);
					} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_PercRate")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
					    	ProjectListTreeNode cropNode =	findParameterGridNode(ResourceLoader.getString("PE1_Grid_PercRate"));
				    		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
					    	Object[] path = model.getPathToRoot(cropNode);
			    			treePath = new TreePath(path);
			    			projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.GRID_PERC_RATE, selected);
						TaskExecutor.submit(command);
					} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_StorageCoef")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
					    	ProjectListTreeNode stageNode =	findParameterGridNode(ResourceLoader.getString("PE1_Grid_StorageCoef"));
				    		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
					    	Object[] path = model.getPathToRoot(stageNode);
			    			treePath = new TreePath(path);
			    			projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.GRID_STORAGE_COEF, selected);
						TaskExecutor.submit(command);
					} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_ScsCurve")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
					    	ProjectListTreeNode sweNode =	findParameterGridNode(ResourceLoader.getString("PE1_Grid_ScsCurve"));
				    		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
					    	Object[] path = model.getPathToRoot(sweNode);
			    			treePath = new TreePath(path);
			    			projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.GRID_SCS_CURVE, selected);
						TaskExecutor.submit(command);
					} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_MoistureDef")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
					    	ProjectListTreeNode windNode =	findParameterGridNode(ResourceLoader.getString("PE1_Grid_MoistureDef"));
				    		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
					    	Object[] path = model.getPathToRoot(windNode);
			    			treePath = new TreePath(path);
			    			projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.GRID_MOISTURE_DEF, selected);
						TaskExecutor.submit(command);
					} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_Impervious")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
					    	ProjectListTreeNode windNode =	findParameterGridNode(ResourceLoader.getString("PE1_Grid_Impervious"));
				    		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
					    	Object[] path = model.getPathToRoot(windNode);
			    			treePath = new TreePath(path);
			    			projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.GRID_IMPERVIOUS, selected);
						TaskExecutor.submit(command);
					} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_Elev")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
					    	ProjectListTreeNode airNode =	findParameterGridNode(ResourceLoader.getString("PE1_Grid_Elev"));
				    		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
					    	Object[] path = model.getPathToRoot(airNode);
			    			treePath = new TreePath(path);
			    			projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.GRID_ELEV, selected);
						TaskExecutor.submit(command);
					} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_Cold")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
					    	ProjectListTreeNode humidNode =	findParameterGridNode(ResourceLoader.getString("PE1_Grid_Cold"));
				    		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
					    	Object[] path = model.getPathToRoot(humidNode);
			    			treePath = new TreePath(path);
			    			projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.GRID_COLD, selected);
						TaskExecutor.submit(command);
					} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_ColdAti")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
					    	ProjectListTreeNode sedNode =	findParameterGridNode(ResourceLoader.getString("PE1_Grid_ColdAti"));
				    		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
					    	Object[] path = model.getPathToRoot(sedNode);
			    			treePath = new TreePath(path);
			    			projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.GRID_COLD_ATI, selected);
						TaskExecutor.submit(command);
					} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_MeltAti")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
					    	ProjectListTreeNode concNode =	findParameterGridNode(ResourceLoader.getString("PE1_Grid_MeltAti"));
				    		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
					    	Object[] path = model.getPathToRoot(concNode);
			    			treePath = new TreePath(path);
			    			projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.GRID_MELT_ATI, selected);
						TaskExecutor.submit(command);
					} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_LiquidWater")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
					    	ProjectListTreeNode airNode =	findParameterGridNode(ResourceLoader.getString("PE1_Grid_LiquidWater"));
				    		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
					    	Object[] path = model.getPathToRoot(airNode);
			    			treePath = new TreePath(path);
			    			projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.GRID_LIQUID_WATER, selected);
						TaskExecutor.submit(command);
					} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_SnowWater")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
					    	ProjectListTreeNode pressureNode =	findParameterGridNode(ResourceLoader.getString("PE1_Grid_SnowWater"));
				    		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
					    	Object[] path = model.getPathToRoot(pressureNode);
			    			treePath = new TreePath(path);
			    			projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.GRID_SNOW_WATER, selected);
						TaskExecutor.submit(command);
					} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_WaterContent")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
					    	ProjectListTreeNode humidityNode =	findParameterGridNode(ResourceLoader.getString("PE1_Grid_WaterContent"));
				    		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
					    	Object[] path = model.getPathToRoot(humidityNode);
			    			treePath = new TreePath(path);
			    			projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.GRID_WATER_CONTENT, selected);
						TaskExecutor.submit(command);
					} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_WaterPotential")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
					    	ProjectListTreeNode sedNode =	findParameterGridNode(ResourceLoader.getString("PE1_Grid_WaterPotential"));
				    		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
					    	Object[] path = model.getPathToRoot(sedNode);
			    			treePath = new TreePath(path);
			    			projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.GRID_WATER_POTENTIAL, selected);
						TaskExecutor.submit(command);
					} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_Energy")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
					    	ProjectListTreeNode concNode =	findParameterGridNode(ResourceLoader.getString("PE1_Grid_Energy"));
				    		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
					    	Object[] path = model.getPathToRoot(concNode);
			    			treePath = new TreePath(path);
			    			projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.GRID_ENERGY, selected);
						TaskExecutor.submit(command);
					} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_Albedo")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
					    	ProjectListTreeNode evapNode =	findParameterGridNode(ResourceLoader.getString("PE1_Grid_Albedo"));
				    		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
					    	Object[] path = model.getPathToRoot(evapNode);
			    			treePath = new TreePath(path);
			    			projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.GRID_ALBEDO, selected);
						TaskExecutor.submit(command);
					} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_SnowDepth")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
					    	ProjectListTreeNode altNode =	findParameterGridNode(ResourceLoader.getString("PE1_Grid_SnowDepth"));
				    		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
					    	Object[] path = model.getPathToRoot(altNode);
			    			treePath = new TreePath(path);
			    			projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.GRID_SNOW_DEPTH, selected);
						TaskExecutor.submit(command);
					} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_Humidity")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
					    	ProjectListTreeNode percentNode =	findParameterGridNode(ResourceLoader.getString("PE1_Grid_Humidity"));
				    		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
					    	Object[] path = model.getPathToRoot(percentNode);
			    			treePath = new TreePath(path);
			    			projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.GRID_HUMIDITY, selected);
						TaskExecutor.submit(command);
					} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_AirPressure")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
					    	ProjectListTreeNode concNode =	findParameterGridNode(ResourceLoader.getString("PE1_Grid_AirPressure"));
				    		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
					    	Object[] path = model.getPathToRoot(concNode);
			    			treePath = new TreePath(path);
			    			projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.GRID_AIR_PRESSURE, selected);
						TaskExecutor.submit(command);
					} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_Windspeed")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
					    	ProjectListTreeNode windNode =	findParameterGridNode(ResourceLoader.getString("PE1_Grid_Windspeed"));
				    		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
					    	Object[] path = model.getPathToRoot(windNode);
			    			treePath = new TreePath(path);
			    			projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.GRID_WINDSPEED, selected);
						TaskExecutor.submit(command);
					}
				}
			} else {
				// The same grid mapping as the confirmed branch, submitted without a prompt.
				if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_Precip")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
				    	ProjectListTreeNode precNode =	findParameterGridNode(ResourceLoader.getString("PE1_Grid_Precip"));
			    		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
				    	Object[] path = model.getPathToRoot(precNode);
		    			treePath = new TreePath(path);
		    			projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.GRID_PRECIP, selected);
					TaskExecutor.submit(command);
				} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_Temp")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
						ProjectListTreeNode tempNode =	findParameterGridNode(ResourceLoader.getString("PE1_Grid_Temp"));
						ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
						Object[] path = model.getPathToRoot(tempNode);
						treePath = new TreePath(path);
						projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.GRID_TEMP, selected);
					TaskExecutor.submit(command);
				} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_Radiation")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
				    	ProjectListTreeNode radNode =	findParameterGridNode(ResourceLoader.getString("PE1_Grid_Radiation"));
			    		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
				    	Object[] path = model.getPathToRoot(radNode);
		    			treePath = new TreePath(path);
		    			projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.GRID_RADIATION, selected);
					TaskExecutor.submit(command);
				} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_Crops")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
				    	ProjectListTreeNode cropNode =	findParameterGridNode( ResourceLoader.getString("PE1_Grid_Crops"));
			    		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
				    	Object[] path = model.getPathToRoot(cropNode);
		    			treePath = new TreePath(path);
		    			projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.GRID_CROPS, selected);
					TaskExecutor.submit(command);
				} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_StorageCapacity")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
				    	ProjectListTreeNode sedNode =	findParameterGridNode(ResourceLoader.getString("PE1_Grid_StorageCapacity"));
			    		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
				    	Object[] path = model.getPathToRoot(sedNode);
		    			treePath = new TreePath(path);
		    			projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.GRID_STORAGE_CAP, selected);
					TaskExecutor.submit(command);
				} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_PercRate")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
				    	ProjectListTreeNode cropNode =	findParameterGridNode( ResourceLoader.getString("PE1_Grid_PercRate"));
			    		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
				    	Object[] path = model.getPathToRoot(cropNode);
		    			treePath = new TreePath(path);
		    			projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.GRID_PERC_RATE, selected);
					TaskExecutor.submit(command);
				} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_StorageCoef")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
				    	ProjectListTreeNode stageNode =	findParameterGridNode(ResourceLoader.getString("PE1_Grid_StorageCoef"));
			    		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
				    	Object[] path = model.getPathToRoot(stageNode);
		    			treePath = new TreePath(path);
		    			projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.GRID_STORAGE_COEF, selected);
					TaskExecutor.submit(command);
				} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_ScsCurve")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
				    	ProjectListTreeNode sweNode =	findParameterGridNode(ResourceLoader.getString("PE1_Grid_ScsCurve"));
			    		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
				    	Object[] path = model.getPathToRoot(sweNode);
		    			treePath = new TreePath(path);
		    			projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.GRID_SCS_CURVE, selected);
					TaskExecutor.submit(command);
				} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_MoistureDef")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
				    	ProjectListTreeNode windNode =	findParameterGridNode(ResourceLoader.getString("PE1_Grid_MoistureDef"));
			    		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
				    	Object[] path = model.getPathToRoot(windNode);
		    			treePath = new TreePath(path);
		    			projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.GRID_MOISTURE_DEF, selected);
					TaskExecutor.submit(command);
				} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_Impervious")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
				    	ProjectListTreeNode windNode =	findParameterGridNode(ResourceLoader.getString("PE1_Grid_Impervious"));
			    		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
				    	Object[] path = model.getPathToRoot(windNode);
		    			treePath = new TreePath(path);
		    			projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.GRID_IMPERVIOUS, selected);
					TaskExecutor.submit(command);
				} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_Elev")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
				    	ProjectListTreeNode airNode =	findParameterGridNode(ResourceLoader.getString("PE1_Grid_Elev"));
			    		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
				    	Object[] path = model.getPathToRoot(airNode);
		    			treePath = new TreePath(path);
		    			projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.GRID_ELEV, selected);
					TaskExecutor.submit(command);
				} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_Cold")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
				    	ProjectListTreeNode humidNode =	findParameterGridNode(ResourceLoader.getString("PE1_Grid_Cold"));
			    		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
				    	Object[] path = model.getPathToRoot(humidNode);
		    			treePath = new TreePath(path);
		    			projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.GRID_COLD, selected);
					TaskExecutor.submit(command);
				} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_ColdAti")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
				    	ProjectListTreeNode sedNode =	findParameterGridNode(ResourceLoader.getString("PE1_Grid_ColdAti"));
			    		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
				    	Object[] path = model.getPathToRoot(sedNode);
		    			treePath = new TreePath(path);
		    			projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.GRID_COLD_ATI, selected);
					TaskExecutor.submit(command);
				} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_MeltAti")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
				    	ProjectListTreeNode concNode =	findParameterGridNode(ResourceLoader.getString("PE1_Grid_MeltAti"));
			    		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
				    	Object[] path = model.getPathToRoot(concNode);
		    			treePath = new TreePath(path);
		    			projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.GRID_MELT_ATI, selected);
					TaskExecutor.submit(command);
				} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_LiquidWater")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
				    	ProjectListTreeNode airNode =	findParameterGridNode(ResourceLoader.getString("PE1_Grid_LiquidWater"));
			    		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
				    	Object[] path = model.getPathToRoot(airNode);
		    			treePath = new TreePath(path);
		    			projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.GRID_LIQUID_WATER, selected);
					TaskExecutor.submit(command);
				} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_SnowWater")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
				    	ProjectListTreeNode pressureNode =	findParameterGridNode(ResourceLoader.getString("PE1_Grid_SnowWater"));
			    		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
				    	Object[] path = model.getPathToRoot(pressureNode);
		    			treePath = new TreePath(path);
		    			projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.GRID_SNOW_WATER, selected);
					TaskExecutor.submit(command);
				} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_WaterContent")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
				    	ProjectListTreeNode humidityNode =	findParameterGridNode(ResourceLoader.getString("PE1_Grid_WaterContent"));
			    		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
				    	Object[] path = model.getPathToRoot(humidityNode);
		    			treePath = new TreePath(path);
		    			projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.GRID_WATER_CONTENT, selected);
					TaskExecutor.submit(command);
				} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_WaterPotential")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
				    	ProjectListTreeNode sedNode =	findParameterGridNode(ResourceLoader.getString("PE1_Grid_WaterPotential"));
			    		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
				    	Object[] path = model.getPathToRoot(sedNode);
		    			treePath = new TreePath(path);
		    			projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.GRID_WATER_POTENTIAL, selected);
					TaskExecutor.submit(command);
				} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_Energy")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
				    	ProjectListTreeNode concNode =	findParameterGridNode(ResourceLoader.getString("PE1_Grid_Energy"));
			    		ProjectTreeModel model = ( ProjectTreeModel)projectTree.getModel();
				    	Object[] path = model.getPathToRoot(concNode);
		    			treePath = new TreePath(path);
		    			projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.GRID_ENERGY, selected);
					TaskExecutor.submit(command);
				} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_Albedo")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
				    	ProjectListTreeNode evapNode =	findParameterGridNode(ResourceLoader.getString("PE1_Grid_Albedo"));
			    		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
				    	Object[] path = model.getPathToRoot(evapNode);
		    			treePath = new TreePath(path);
		    			projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.GRID_ALBEDO, selected);
					TaskExecutor.submit(command);
				} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_SnowDepth")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
				    	ProjectListTreeNode altNode =	findParameterGridNode(ResourceLoader.getString("PE1_Grid_SnowDepth"));
			    		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
				    	Object[] path = model.getPathToRoot(altNode);
		    			treePath = new TreePath(path);
		    			projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.GRID_SNOW_DEPTH, selected);
					TaskExecutor.submit(command);
				} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_Humidity")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
				    	ProjectListTreeNode percentNode =	findParameterGridNode(ResourceLoader.getString("PE1_Grid_Humidity"));
			    		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
				    	Object[] path = model.getPathToRoot(percentNode);
		    			treePath = new TreePath(path);
		    			projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.GRID_HUMIDITY, selected);
					TaskExecutor.submit(command);
				} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_AirPressure")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
				    	ProjectListTreeNode concNode =	findParameterGridNode(ResourceLoader.getString("PE1_Grid_AirPressure"));
			    		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
				    	Object[] path = model.getPathToRoot(concNode);
		    			treePath = new TreePath(path);
		    			projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.GRID_AIR_PRESSURE, selected);
					TaskExecutor.submit(command);
				} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_Windspeed")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
				    	ProjectListTreeNode windNode =	findParameterGridNode(ResourceLoader.getString("PE1_Grid_Windspeed"));
			    		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
				    	Object[] path = model.getPathToRoot(windNode);
		    			treePath = new TreePath(path);
		    			projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.GRID_WINDSPEED, selected);
					TaskExecutor.submit(command);
				}
			}
		} else if(cmd.compareTo("griddata_copy") == 0) {
			validateAllEditors(false);
			TreePath treePath = projectTree.getSelectionPath();
			ProjectListTreeNode treeNode = (ProjectListTreeNode)treePath.getLastPathComponent();
			NodeData userObject = (NodeData)treeNode.getUserObject();
			String selected = userObject.getPayload().getName();
			String gridType = "";
			// get parent node
			ProjectListTreeNode par = (ProjectListTreeNode)treeNode.getParent();
			userObject = (NodeData)par.getUserObject();
			gridType = userObject.getPayload().getName();
			// The copy looks the grid up by the selected name and a ParameterGridType chosen from
			// the parent label.
			ParameterGridObserver paramGridMgr = DataManager.getParameterGridManager();
			ParameterGrid grid = (ParameterGrid)null;
			if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_Precip")) == 0) {
				grid = paramGridMgr.getGrid(selected, ParameterGridType.PRECIPITATION);
			} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_Temp")) == 0) {
				grid = paramGridMgr.getGrid(selected, ParameterGridType.TEMPERATURE);
			} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_Radiation")) == 0) {
				grid = paramGridMgr.getGrid(selected, ParameterGridType.SOLAR_RADIATION);
			} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_Crops")) == 0) {
				grid = paramGridMgr.getGrid(selected, ParameterGridType.CROP_COEFFICIENT);
			} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_StorageCapacity")) == 0) {
				grid = paramGridMgr.getGrid(selected, ParameterGridType.STORAGE_CAPACITY);
			} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_PercRate")) == 0) {
				grid = paramGridMgr.getGrid(selected, ParameterGridType.PERCOLATION_RATE);
			} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_StorageCoef")) == 0) {
				grid = paramGridMgr.getGrid(selected, ParameterGridType.STORAGE_COEFFICIENT);
			} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_ScsCurve")) == 0) {
				grid = paramGridMgr.getGrid(selected, ParameterGridType.SCS_CURVE_NUMBER);
			} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_MoistureDef")) == 0) {
				grid = paramGridMgr.getGrid(selected, ParameterGridType.MOISTURE_DEFICIT);
			} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_Impervious")) == 0) {
				grid = paramGridMgr.getGrid(selected, ParameterGridType.IMPERVIOUS_AREA);
			} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_Elev")) == 0) {
				grid = paramGridMgr.getGrid(selected, ParameterGridType.ELEVATION);
			} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_Cold")) == 0) {
				grid = paramGridMgr.getGrid(selected, ParameterGridType.COLD_CONTENT);
			} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_ColdAti")) == 0) {
				grid = paramGridMgr.getGrid(selected, ParameterGridType.COLD_CONTENT_ATI);
			} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_MeltAti")) == 0) {
				grid = paramGridMgr.getGrid(selected, ParameterGridType.MELT_RATE_ATI);
			} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_LiquidWater")) == 0) {
				grid = paramGridMgr.getGrid(selected, ParameterGridType.LIQUID_WATER_CONTENT);
			} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_SnowWater")) == 0) {
				grid = paramGridMgr.getGrid(selected, ParameterGridType.SNOW_WATER_EQUIVALENT);
			} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_WaterContent")) == 0) {
				grid = paramGridMgr.getGrid(selected, ParameterGridType.WATER_CONTENT);
			} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_WaterPotential")) == 0) {
				grid = paramGridMgr.getGrid(selected, ParameterGridType.WATER_POTENTIAL);
			} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_AirPressure")) == 0) {
				grid = paramGridMgr.getGrid(selected, ParameterGridType.AIR_PRESSURE);
			} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_Energy")) == 0) {
				grid = paramGridMgr.getGrid(selected, ParameterGridType.ENERGY);
			} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_Albedo")) == 0) {
				grid = paramGridMgr.getGrid(selected, ParameterGridType.ALBEDO);
			} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_Humidity")) == 0) {
				grid = paramGridMgr.getGrid(selected, ParameterGridType.HUMIDITY);
			} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_SnowDepth")) == 0) {
				grid = paramGridMgr.getGrid(selected, ParameterGridType.WATER_POTENTIAL);
			} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_Windspeed")) == 0) {
				grid = paramGridMgr.getGrid(selected, ParameterGridType.WIND_SPEED);
			}
			// An unmatched label, or a grid missing from the manager, leaves grid null and no
			// dialog opens.
			if(grid != null) {
				CopyGageDialog dlg = new CopyGageDialog(host, grid);
				dlg.showDialog();
			}
		} else if(cmd.compareTo("griddata_rename") == 0) {
			TreePath selectionPath = projectTree.getSelectionPath();
			if(selectionPath != null)
				projectTree.startEditingAtPath(selectionPath);
		}
    } // end actionPerformed()

}
