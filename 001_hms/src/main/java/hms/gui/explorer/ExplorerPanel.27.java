package hms.gui.explorer;

import hms.ResourceLoader;
import hms.NodeData;
import hms.NodeType;
import app.gui.MainFrame2;
import hms.gui.cloud.AuxiliaryPanel;
import hms.gui.cloud.BasinEditPanel;
import hms.gui.cloud.BasinEditor;
import hms.gui.cloud.BasinPane;
import hms.gui.cloud.CenterPanel;
import hms.gui.cloud.ComponentPanel;
import hms.gui.cloud.ExplorerPanelA;
import hms.gui.cloud.GraphView2;
import hms.gui.cloud.NitrogenPanel;
import hms.gui.cloud.ParameterPanel;
import hms.gui.cloud.ProfileView;
import hms.gui.cloud.RunResultPanel;
import hms.gui.cloud.SummaryPanel;
import hms.gui.cloud.ThreeLayerCloudPanel;
import hms.model.Project;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

/**
 * Explorer panel holding the project, run and basin trees.
 */
public class ExplorerPanel extends JSplitPane implements ActionListener, MouseListener, ChangeListener, TreeSelectionListener {
    protected MainFrame2 host;

    protected Project project;

    protected JTabbedPane tabbedPane;
    protected DraggableProjectTree projectTree; // the project tree
    protected ProjectTree runTree;
    protected ExplorerTree basinTree;

    protected int selectedTabIndex;
    protected int selectedIndex = -1;

    protected boolean updating = false;

    // these are the tabs
    protected ExplorerPanelA editorPanel2;
    protected JScrollPane treeScrollPane;
    protected JTabbedPane tabs;
    protected JScrollPane basinScroll3;
    protected BasinEditPanel basinEditor;
    protected NitrogenPanel basinNitrogenPanel;
    protected JScrollPane reachScroll;
    protected BasinPane basinModelPanel;
    protected JScrollPane basinDoScroll;
    protected BasinEditor basinCbodPanel;
    protected JScrollPane basinCbodScroll;
    protected SummaryPanel summaryPanel;
    protected JScrollPane summaryScroll;
    protected CenterPanel centerPanel;
    protected JScrollPane centerScroll;
    protected JScrollPane divertScroll;
    protected ComponentPanel gagePanel;
    protected JScrollPane gageScroll;
    protected ParameterPanel editorPanel;
    protected JScrollPane controlScroll;
    protected ComponentPanel dataPanel;
    protected JScrollPane dataPanelScroll;
    protected GraphView2 dataPanel2;
    protected JScrollPane evapScroll;
    protected JScrollPane evapTableScroll;
    protected ProfileView flowPanel;

    protected AuxiliaryPanel auxPanel;
    protected JScrollPane browserScroll;
    protected JScrollPane gridScroll2;
    protected JScrollPane bookmarkScroll;
    protected JScrollPane channelScroll3;

    protected ThreeLayerCloudPanel controlEditor;
    protected JScrollPane eighthTabScroll;
    protected RunResultPanel resultPanel;

    @Override
    public void valueChanged(TreeSelectionEvent e) {
        TreePath newLeadPath;
        TreePath oldLeadPath;
        TreePath[] selectedPaths;
        NodeData userObject;
        TreePath[] paths;
        ProjectListTreeNode oldLeadNode;

        if (!e.getSource().equals(projectTree)) {
            if (!e.getSource().equals(runTree)) {
                if (!e.getSource().equals(basinTree)) {
                    return;
                }

                // When the lead path has not moved, the event is skipped only if the result panel
                // already shows as many items as the tree has selected; a count change still
                // triggers a refresh.
                if ((e.getOldLeadSelectionPath() != null) && (e.getNewLeadSelectionPath() != null) &&
                    (e.getNewLeadSelectionPath().equals(e.getOldLeadSelectionPath()))) {
                    // The cast requires the basin tree to use a DefaultTreeSelectionModel,
                    // otherwise this throws ClassCastException.
                    int oldSelectionCount = ((DefaultTreeSelectionModel) basinTree.getSelectionModel()).getSelectionCount();
                    int resultCount = 0;

                    if (this.resultPanel != null) {
                        resultCount = resultPanel.getSelectedCount();
                    }

                    // the selection is already shown
                    if (resultCount == oldSelectionCount)
                        return;
                }

                // Failed validation only shows an error dialog (message type 0 is ERROR_MESSAGE);
                // the selection change still goes ahead.
                if (!validateAllEditors(false))
                    JOptionPane.showMessageDialog((Component) e.getSource(), ResourceLoader.getString("MainFrame_SaveFailed"),
                                                  project.name(), 0);


                if (e.getNewLeadSelectionPath() == null)
                    return;
                setExplorerMode(2);

                DefaultTreeSelectionModel model = (DefaultTreeSelectionModel) basinTree.getSelectionModel();

                int currentSelectionCount = model.getSelectionCount();

                boolean raiseChange = false;

                paths = model.getSelectionPaths();

                // A single node outside the subbasin, reach, junction and reservoir types is
                // enough to mark the whole selection as mixed.
                for (int i = 0; i < currentSelectionCount; i++) {
                    userObject = (NodeData) ((ExplorerNode) paths[i].getLastPathComponent()).getUserObject();
                    NodeType type = userObject.getType();

                    if (type.is(NodeType.BASIN_SUBBASIN)||type.is(NodeType.BASIN_REACH)||type.is(NodeType.BASIN_JUNCTION)||type.is(NodeType.BASIN_RESERVOIR)) {
                        continue;
                    }
                    raiseChange = true;
                    break;
                }

                // mixed selections fall back to the lead node only
                if (raiseChange) {
                    oldLeadPath = model.getLeadSelectionPath();
                    // Setting the selection fires this listener again with a single path before
                    // the code below runs.
                    basinTree.setSelectionPath(oldLeadPath);
                }


                // Reread after a possible reduction so the deferred task gets the final selection.
                paths = model.getSelectionPaths();

                if (paths == null)
                    return;
                else
                    SwingUtilities.invokeLater(new PathsUpdateTask(this, paths));


            } else {
                oldLeadPath = e.getOldLeadSelectionPath();
                newLeadPath = e.getNewLeadSelectionPath();

                if ((oldLeadPath != null) && (newLeadPath != null) && (newLeadPath.equals(oldLeadPath)))
                    return;

                // Editors are validated only when leaving an expandable run node.
                if (oldLeadPath != null) {
                    RunTreeNode oldRunNode = (RunTreeNode) oldLeadPath.getLastPathComponent();

                    if ((oldRunNode != null) && (oldRunNode.isExpandable()))
                        if (!validateAllEditors(false)) {
                            JOptionPane.showMessageDialog((Component) e.getSource(), ResourceLoader.getString("MainFrame_SaveFailed"),
                                                          project.name(), 0);
                        }
                }

                if (newLeadPath == null)
                    return;
                setExplorerMode(1);

                RunTreeNode selectedRunNode = (RunTreeNode) runTree.getLastSelectedPathComponent();

                if (selectedRunNode == null)
                    return;

                // When the new run node cannot be selected, a task is queued with the previous
                // lead path, which may be null.
                if (!selectRunNode(oldLeadPath, selectedRunNode)) {
                    SwingUtilities.invokeLater(new RunSelectTask(this, oldLeadPath));
                }
            }
        } else {
            oldLeadPath = e.getOldLeadSelectionPath();
            newLeadPath = e.getNewLeadSelectionPath();

            if ((oldLeadPath != null) && (newLeadPath != null) && (newLeadPath.equals(oldLeadPath)))
                return;

            if (oldLeadPath != null) {
                oldLeadNode = (ProjectListTreeNode) oldLeadPath.getLastPathComponent();

                if ((oldLeadNode != null) && (oldLeadNode.isExpandable()))
                    if (!validateAllEditors(false)) {
                        JOptionPane.showMessageDialog((Component) e.getSource(), ResourceLoader.getString("MainFrame_SaveFailed"),
                                                      project.name(), 0);
                    }

            }

            // Clearing the project selection releases the shared basin filter only if the old lead
            // was a sediment node and the panel is not locked.
            if (newLeadPath == null) {
                if (oldLeadPath != null) {
                    oldLeadNode = (ProjectListTreeNode) oldLeadPath.getLastPathComponent();
                    if ((oldLeadNode != null) && (oldLeadNode.isSedimentNode()) && (!isLocked())) {
                        DataManager.setBasins(null, ExplorerPanel.class);
                    }
                }
            } else {
                setExplorerMode(0);

                DefaultTreeSelectionModel model = (DefaultTreeSelectionModel) projectTree.getSelectionModel();
                int oldSelectionCount = model.getSelectionCount();

                boolean raiseChange = false;
                int i = 0;
                String componentName = null;
                paths = model.getSelectionPaths();

                // only elements of the same parent may be selected together
                for (i = 0; i < oldSelectionCount; i++) {
                    oldLeadNode = (ProjectListTreeNode) paths[i].getLastPathComponent();
                    userObject = (NodeData) oldLeadNode.getUserObject();
                    NodeType type = userObject.getType();

                    if ((type.is(NodeType.SUBBASIN)) || (type.is(NodeType.REACH)) || (type.is(NodeType.SINK)) || (type.is(NodeType.JUNCTION))||(type.is(NodeType.RESERVOIR))||(type.is(NodeType.DIVERSION))||(type.is(NodeType.SOURCE))) {
                        if (i == 0) {
                            oldLeadNode = (ProjectListTreeNode) oldLeadNode.getParent();
                            userObject = (NodeData) oldLeadNode.getUserObject();

                            componentName = userObject.getAlias().getName();
                            continue;
                        } else {
                            oldLeadNode = (ProjectListTreeNode) oldLeadNode.getParent();
                            userObject = (NodeData) oldLeadNode.getUserObject();

                            if (DataSettings.getNameComparator().compare(userObject.getAlias().getName(), componentName) == 0) {
                                continue;
                            }
                            raiseChange = true;
                            break;
                        }
                    }

                    raiseChange = true;
                    break;
                }

                if (raiseChange) {
                    model.setSelectionPath(model.getLeadSelectionPath());

                }

                projectTree.setSelectionModel(model);
                selectedPaths = model.getSelectionPaths();
                // Names of the elements touched by the selection, used to filter the basin shown
                // by the data manager; duplicates are not removed.
                java.util.List<String> componentNames = new ArrayList<>();
                if (selectedPaths != null) {
                    for (TreePath path : selectedPaths) {
                        oldLeadNode = (ProjectListTreeNode) path.getLastPathComponent();
                        userObject = (NodeData) oldLeadNode.getUserObject();
                        NodeType type = userObject.getType();

                        if ((type.is(NodeType.SUBBASIN)) || (type.is(NodeType.REACH)) || (type.is(NodeType.SINK)) || (type.is(NodeType.JUNCTION))||(type.is(NodeType.RESERVOIR))||(type.is(NodeType.DIVERSION))||(type.is(NodeType.SOURCE))) {
                            componentNames.add(((NodeData) oldLeadNode.getUserObject()).getAlias().getName());
                        } else if ((type.is(NodeType.CANOPY)) || (type.is(NodeType.SURFACE)) || (type.is(NodeType.LOSS)) || (type.is(NodeType.TRANSFORM)) || (type.is(NodeType.BASEFLOW)) || (type.is(NodeType.EROSION)) || (type.is(NodeType.WATER_QUALITY)) || (type.is(NodeType.NUTRIENTS)) || (type.is(NodeType.TEMPERATURE)) || (type.is(NodeType.GROUNDWATER)) || (type.is(NodeType.ROUTING)) || (type.is(NodeType.LOSS_GAIN)) || (type.is(NodeType.REACH_SEDIMENT)) || (type.is(NodeType.REACH_WATER_QUALITY)) || (type.is(NodeType.DIVERSION_METHOD)) || (type.is(NodeType.DIVERSION_SEDIMENT))|| (type.is(NodeType.RESERVOIR_ROUTING)) || (type.is(NodeType.RESERVOIR_SEDIMENT)) || (type.is(NodeType.RESERVOIR_WATER_QUALITY))|| (type.is(NodeType.SOURCE_FLOW))||(type.is(NodeType.SOURCE_SEDIMENT))||(type.is(NodeType.JUNCTION_SEDIMENT))||(type.is(NodeType.SOURCE_WATER_QUALITY))||(type.is(NodeType.SINK_WATER_QUALITY))) {
                            // method nodes belong to the element above them
                            ProjectListTreeNode parent = ((ProjectListTreeNode) oldLeadNode.getParent());

                            userObject = (NodeData) parent.getUserObject();

                            // Methods nested under a water quality node sit one level deeper, so
                            // the element is the grandparent, for example nutrients under water
                            // quality under a subbasin.
                            if ((userObject.getType().is(NodeType.WATER_QUALITY))) {
                                userObject = (NodeData) ((ProjectListTreeNode) parent.getParent()).getUserObject();
                            }
                            componentNames.add(userObject.getAlias().getName());
                        } else if ((type.is(NodeType.SOIL_LAYER))||(type.is(NodeType.GRAIN_CLASS))||(type.is(NodeType.CONSTITUENT))||(type.is(NodeType.BED_LAYER))) {
                            // Layer, grain class, constituent and bed layer nodes sit two levels
                            // below their element.
                            ProjectListTreeNode parent = ((ProjectListTreeNode) oldLeadNode.getParent());
                            parent = (ProjectListTreeNode) parent.getParent();
                            componentNames.add(((NodeData) parent.getUserObject()).getAlias().getName());
                        } else if (type.is(NodeType.LAYER_PARAMETER)) {
                            // Layer parameters sit one level deeper still, three levels below
                            // their element.
                            ProjectListTreeNode parent = ((ProjectListTreeNode) oldLeadNode.getParent());
                            parent = (ProjectListTreeNode) parent.getParent();
                            parent = (ProjectListTreeNode) parent.getParent();
                            componentNames.add(((NodeData) parent.getUserObject()).getAlias().getName());
                        }

                    }
                }
                // The variable is reused here to hold the new lead node.
                oldLeadNode = (ProjectListTreeNode) newLeadPath.getLastPathComponent();

                if (oldLeadNode == null) {
                    return;
                }

                // The deferred selection is skipped while the panel is busy, but the basin loading
                // and filtering below still run.
                if (!isBusy()) {
                    DeferredSelectTask deferredSelectTask = new DeferredSelectTask(this, oldLeadPath, oldLeadNode);

                    SwingUtilities.invokeLater(deferredSelectTask);
                }


                // Nothing below runs while the panel is locked.
                if ((newLeadPath != null) && (!isLocked())) {
                    oldLeadNode = ((ProjectListTreeNode) oldLeadNode.getParent());

                    if (oldLeadNode != null) {
                        userObject = (NodeData) oldLeadNode.getUserObject();

                        // Selecting a direct child of a basin model loads that basin by name.
                        if ((userObject.getType().is(NodeType.BASIN_MODEL))) {
                            loadBasin(userObject.getAlias().getName());
                        }
                    }
                    // With no collected names, or no basin loaded in the project, the shared
                    // filter is cleared instead of set to an empty selection.
                    if ((componentNames.size() > 0)&&(getProject().basin() != null)) {
                        DataManager.setBasins(getProject().basin().filterComponents(componentNames), ExplorerPanel.class);
                    } else {
                        DataManager.setBasins(null, ExplorerPanel.class);
                    }
                }


            }
        }

    }


}
