package hec.client;

import hec.model.Simulation;
import hec.model.SimulationPeriod;
import hec.model.SimulationRun;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;

/**
 * Dialog with a tree of the Simulation Runs on a Simulation and their trial
 * runs (if any).
 * <p>
 */
public class SelectActiveRunDialog extends RmaJDialog
{
    /**
     * Set from createTree, which buildControls calls during construction, so an override runs
     * before the subclass's own field initializers.
     */
    protected JTree _tree;
    private ButtonCmdPanel _cmdPanel;

    protected Simulation _simulation; //the simulation shown in the dialog

    /**
     * Constructor
     */
    public SelectActiveRunDialog(Frame parent, boolean modal)
    {
        super(parent, modal);
        buildControls();
    }

    /**
     * Creates the controls for the dialog
     */
    private void buildControls()
    {
        getContentPane().setLayout(new GridBagLayout());
        setTitle("Select Active Alternative");
        _tree = this.createTree();
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.insets( 5, 5, 0, 5 );
        getContentPane().add(new JScrollPane(_tree), gbc);

        _cmdPanel = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.insets( 5, 5, 0, 5 );
        getContentPane().add(_cmdPanel, gbc);

        _cmdPanel.addCmdPanelListener(
            new SelectActiveRunButtonListener(this));
        _tree.addMouseListener(new ActiveRunDoubleClickListener(this));

        _tree.addTreeWillExpandListener( new SelectActiveRunDialogTreeExpandListener( this ) );

        // Packed before setLocation() so the dialog already has its final size when it is placed.
        pack();
        setLocation();
    }

    //// Kernal/util functions following ////

    /**
     * Creates the SimulationTree for this dialog  Override this if you want
     * to change the functionality of the tree.
     */
    protected JTree createTree()
    {
        SimulationTreeNode root =
            new SimulationTreeNode();
        // The renderer casts below require the tree's renderer to be a DefaultTreeCellRenderer;
        // any other renderer throws ClassCastException.
        SimulationTree tree =
           new ActiveRunTree(this, root);
        ((DefaultTreeCellRenderer)tree.getCellRenderer()).setLeafIcon(null);
        ((DefaultTreeCellRenderer)tree.getCellRenderer()).setOpenIcon(null);
        // The root holds no run of its own; hiding it shows the runs as the top level.
        tree.setRootVisible(false);
        root.setTree(tree);
        return tree;
    }

    /**
     * Expands all nodes in the tree.
     */
    protected void expandAllNodes(DefaultMutableTreeNode subRoot)
    {
        if (subRoot == null)
            return;

        // Depth first: each node's descendants are expanded before its own path, and expanding a
        // leaf's path has no effect.
        for (int i = 0, n = subRoot.getChildCount(); i < n; i++)
        {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)subRoot.getChildAt(i);
            expandAllNodes(node); // recursion
            _tree.expandPath(new TreePath(node.getPath()));
        }
    }

    /**
     * Sets the active run on the dialog.  Currently has no effect.
     *
     * @param activeRun the active run
     */
    public void setActiveRun(SimulationRun activeRun)
    {
        if (activeRun == null)
            return;
    }

    /**
     * Sets the simulation in the dialog
     *
     * @param simulation the simulation to display in the dialog
     */
    public void setSimulation(Simulation simulation)
    {
        _simulation = simulation;

        Object root = _tree.getModel().getRoot();
        // Only a SimulationPeriod reaches the tree; a null or other kind of simulation is stored
        // in _simulation, but the tree keeps its previous content.
        if ( root instanceof SimulationTreeNode && simulation instanceof SimulationPeriod )
        {
            ((SimulationTreeNode)root).setSimulation((SimulationPeriod)simulation);
            DefaultTreeModel treeModel = (DefaultTreeModel)_tree.getModel();
            treeModel.nodeChanged((TreeNode)_tree.getModel().getRoot());
            // A structure change resets expansion below the root, so expandAllNodes has to run
            // after it.
            treeModel.nodeStructureChanged((TreeNode)_tree.getModel().getRoot());
            _tree.revalidate();
            expandAllNodes( (DefaultMutableTreeNode)root );
        }
    }

    /**
     * Returns the selected simulation run or null if there is none.
     */
    public SimulationRun getSelectedSimulationRun()
    {
        if (_tree == null)
            return null;
        TreePath path = _tree.getSelectionPath();

        if (path == null)
            return null;

        TreeNode node = ((TreeNode)path.getLastPathComponent());
        SimulationRun sr = null;
        // Trial nodes are tested first, so a node of both types yields its trial run; any other
        // node type yields null.
        if (node instanceof SimTrialRunTreeNode)
        {
            sr = ((SimTrialRunTreeNode)node).getTrialSimulationRun();
        }
        else if (node instanceof SimulationRunTreeNode)
        {
            sr = ((SimulationRunTreeNode)node).getSimulationRun();
        }
        return sr;
    }

    //// Functionality stuff following...


    private boolean _canceled = false;

    /**
     * Indicates to anyone using the dialog how we exited.
     *
     * @return true if we were "cancelled" (in the CmdPanel lingo).
     */
    public boolean isCanceled()
    {
        return _canceled;
    }

    /**
     * Sets the canceled variable
     */
    static boolean setCanceled(SelectActiveRunDialog d, boolean newVal)
    {
      // Package-level setter for helper classes such as the button listener; returns the value
      // just stored.
      d._canceled = newVal;
      return d._canceled;
    }

    /**
     * Returns the cmd panel
     */
    static ButtonCmdPanel getCmdPanel(SelectActiveRunDialog d)
    {
      return d._cmdPanel;
    }
}
