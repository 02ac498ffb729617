/*
 * Holds the editing form for one config file shown in one tab: a file field, a base-directory
 * field, a tree of watersheds with their simulations and alternatives, Add and Delete buttons, and
 * a card area showing a detail panel for the selected node. Loading reads the file through
 * SimTestConfigFile and rebuilds the tree from its watershed entries. Saving collects the
 * watershed entries back from the tree's top level and writes them with the base directory. Each
 * edit marks the panel modified, which also puts a star on its tab title. The panel must already
 * sit in the frame's tabbed pane before it loads, saves or changes its modified state, because
 * each of those looks up its own tab index.
 */
package hec.util;

import hec.client.FileChooserFld;
import hec.client.ObjectChooser;
import hec.event.FileSelectedEvent;
import hec.event.FileSelectedListener;
import hec.io.HecAsciiDeserializer;
import hec.lang.NamedType;
import hec.model.SimulationPeriod;

import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import rma.swing.DefaultJPanel;
import rma.swing.RmaInsets;
import rma.util.RMAFilenameFilter;
import rma.util.RMAIO;

/**
 * Panel representing a single tab
 */
class ConfigFilePanel extends DefaultJPanel
{
    private FileChooserFld _configFileFld;
    private FileChooserFld _baseDirFld;
    private JTree _tree;
    private DefaultMutableTreeNode _rootNode;
    private JPanel _cardPanel;
    private WatershedPanel _watershedPanel;
    private SimulationPanel _simulationPanel;
    private AlternativePanel _alternativePanel;
    private JButton _addButton;
    private JButton _deleteButton;
    /**
     * The owning frame, handed on to every detail panel, tree node and the renderer, and used with
     * the frame's static accessors.
     */
    final ComputeConfigFileEditor _editor;

    public ConfigFilePanel(ComputeConfigFileEditor editor)
    {
        super();
        _editor = editor;
        // buildControls creates the tree, buttons and field that addListeners then attaches to.
        buildControls();
        addListeners();
    }

    protected void buildControls()
    {
        setLayout(new GridBagLayout());
        GridBagConstraints gbc;

        JLabel fileLbl = new JLabel("File:");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 0.;
        gbc.weighty = 0.;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        add(fileLbl, gbc);

        _configFileFld = new FileChooserFld();
        _configFileFld.setColumns(40);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 1.;
        gbc.weighty = 0.;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        add(_configFileFld, gbc);

        JLabel baseLbl = new JLabel("Base Dir:");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 0.;
        gbc.weighty = 0.;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        add(baseLbl, gbc);

        _baseDirFld = new FileChooserFld();
        _baseDirFld.setOpenDirectory();
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.weightx = 1.;
        gbc.weighty = 0.;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        add(_baseDirFld, gbc);

        // The root is a plain node, not a WatershedNode; its direct children are the watershed
        // nodes that getWatershedEntries reads back.
        _rootNode = new DefaultMutableTreeNode("Watersheds");

        _tree = new JTree(_rootNode)
        {
            @Override
            public String getToolTipText(MouseEvent e)
            {
                // Wherever the mouse is, the tree shows the Delete tooltip for the selected node.
                return getButtonToolTip(_deleteButton);
            }
       };

        _tree.setCellRenderer(new TreeRenderer(_editor));

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.weightx = 1.;
        gbc.weighty = 1.;
        gbc.gridwidth = 2;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS5505;
        add(new JScrollPane(_tree), gbc);

        JPanel pnl = new JPanel(new GridBagLayout());
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        // GridBagLayout gives unused rows no height, so skipping rows 3 and 5 leaves no gap.
        gbc.gridy = 4;
        gbc.weightx = 1.;
        gbc.weighty = 0.;
        gbc.gridwidth = 2;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        add(pnl, gbc);

        _addButton = new JButton("Add")
        {
            @Override
            public String getToolTipText()
            {
                return getButtonToolTip(this);
            }
       };

        // A non-null tooltip text registers the button with the tooltip manager, which then calls
        // the overridden getToolTipText. The text shown always comes from getButtonToolTip.
        _addButton.setToolTipText("");
        // Both buttons stay disabled until a tree node is selected.
        _addButton.setEnabled(false);
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 0.;
        gbc.weighty = 0.;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        pnl.add(_addButton, gbc);

        _deleteButton = new JButton("Delete")
        {
            @Override
            public String getToolTipText()
            {
                return getButtonToolTip(this);
            }
        };

        _deleteButton.setToolTipText("");
        _deleteButton.setEnabled(false);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 0.;
        gbc.weighty = 0.;
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        pnl.add(_deleteButton, gbc);

        _cardPanel = new JPanel(new CardLayout());
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 6;
        gbc.weightx = 1.;
        gbc.weighty = 0.;
        gbc.gridwidth = 2;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        add(_cardPanel, gbc);

        JPanel bpnl = new JPanel();
        // The blank card, under the empty name, shows when nothing or the root is selected. The
        // three card names must match the strings the selection listener passes to show.
        _cardPanel.add(bpnl, "");

        _watershedPanel = new WatershedPanel(_editor);
        _simulationPanel = new SimulationPanel(_editor);
        _alternativePanel = new AlternativePanel(_editor);

        _cardPanel.add(_watershedPanel, "Watershed");
        _cardPanel.add(_simulationPanel, "Simulation");
        _cardPanel.add(_alternativePanel, "Alternative");
    }

    /**
     * Builds the text from the last node of the selection. For an alternative, Add has none and
     * Delete reads, for example, "Delete the Alternative X". A simulation offers adding an
     * alternative, and a watershed offers adding a simulation. With no selection or the root
     * selected, there is no tooltip.
     */
    protected String getButtonToolTip(JButton button)
    {
        TreePath tp = _tree.getSelectionPath();

        if(tp == null)
        {
            return null;
        }

        Object obj = tp.getLastPathComponent();
        if(obj instanceof AlternativeNode)
        {
            if(button == _addButton)
            {
                return null;
            }
            return button.getText() + " the Alternative " + obj.toString();

        }
        else if(obj instanceof SimulationNode)
        {
            if(button == _addButton)
            {
                return "Add an Alternative";
            }
            return "Delete the Simulation " + obj.toString();
        }
        else if(obj instanceof WatershedNode)
        {
            if(button == _addButton)
            {
                return "Add a Simulation";
            }
            return "Delete the Watershed " + obj.toString();
        }
        else
        {
            return null;
        }
    }

    protected void loadFile(String path)
    {
        // Before the field is overwritten, the frame's prompt may save every modified tab,
        // including this one under its old path.
        if(isModified())
        {
            _editor.askToSave();
        }

        _configFileFld.setText(path);
        fillForm();
    }

    protected void addListeners()
    {
        _tree.addTreeSelectionListener(new TreeSelectionListener()
        {
            public void valueChanged(TreeSelectionEvent e)
            {
                TreePath tp = _tree.getSelectionPath();

                if(tp == null)
                {
                    _deleteButton.setEnabled(false);
                    _addButton.setEnabled(false);
                }
                else
                {
                    // Any selection enables both buttons. With the root selected, Add adds a
                    // watershed and Delete does nothing.
                    _deleteButton.setEnabled(true);
                    _addButton.setEnabled(true);

                    Object obj = tp.getLastPathComponent();
                    if(obj instanceof AlternativeNode)
                    {
                        // Alternatives take no children, so Add is switched off again for them.
                        _addButton.setEnabled(false);
                    }
                }

                if(tp == null)
                {
                    CardLayout cl = (CardLayout)_cardPanel.getLayout();
                    cl.show(_cardPanel, "");
                }
                else
                {
                    // The card is chosen by node kind and then filled from the selected node. The
                    // root falls to the blank card.
                    Object obj = tp.getLastPathComponent();
                    if(obj instanceof WatershedNode)
                    {
                        CardLayout cl = (CardLayout)_cardPanel.getLayout();
                        cl.show(_cardPanel, "Watershed");
                        _watershedPanel.fillPanel((WatershedNode)obj);
                    }
                    else if(obj instanceof SimulationNode)
                    {
                        CardLayout cl = (CardLayout)_cardPanel.getLayout();
                        cl.show(_cardPanel, "Simulation");
                        _simulationPanel.fillPanel((SimulationNode)obj);
                    }
                    else if(obj instanceof AlternativeNode)
                    {
                        CardLayout cl = (CardLayout)_cardPanel.getLayout();
                        cl.show(_cardPanel, "Alternative");
                        _alternativePanel.fillPanel((AlternativeNode)obj);
                    }
                    else
                    {
                        // hide whatever was showing
                        CardLayout cl = (CardLayout)_cardPanel.getLayout();
                        cl.show(_cardPanel, "");
                    }
                }
            }
        });

        _addButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                addAction();
            }
        });

        _deleteButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                deleteAction();
            }
        });

        _configFileFld.addFileSelectedListener(new FileSelectedListener()
        {
            public void fileSelected(FileSelectedEvent evt)
            {
                configFilePathChanged();
            }
        });

        // Both a file selection and an action event on the field reload the form from the new
        // path.
        _configFileFld.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                configFilePathChanged();
            }
        });
    }

    /**
     * The selected node picks the level to add at: a watershed gets a simulation and a simulation
     * gets an alternative. The root, or no selection, gets a new watershed.
     */
    protected void addAction()
    {
        TreePath tp = _tree.getSelectionPath();

        if(tp == null)
        {
            addWatershedAction();
        }
        else
        {
            Object obj = tp.getLastPathComponent();
            if(obj instanceof WatershedNode)
            {
                addSimulationAction((WatershedNode)obj);
            }
            else if(obj instanceof SimulationNode)
            {
                addAlternativeAction((SimulationNode)obj);
            }
            else
            {
                addWatershedAction();
            }
        }
    }

    protected void deleteAction()
    {
        TreePath tp = _tree.getSelectionPath();

        // An empty selection does nothing, and the root matches none of the node kinds, so it does
        // nothing either.
        if(tp == null)
        {
            return;
        }
        else
        {
            Object obj = tp.getLastPathComponent();
            if(obj instanceof WatershedNode)
            {
                deleteWatershed((WatershedNode)obj);
            }
            else if(obj instanceof SimulationNode)
            {
                deleteSimulation((SimulationNode)obj);
            }
            else if(obj instanceof AlternativeNode)
            {
                deleteAlternative((AlternativeNode)obj);
            }
        }
    }

    private void deleteAlternative(AlternativeNode node)
    {
        int result = JOptionPane.showConfirmDialog(this,
                                                   "OK to delete Alternative " + node.toString() + "?",
                                                   "Confirm Delete",
                                                   JOptionPane.YES_NO_OPTION);
        if(result != JOptionPane.YES_OPTION)
        {
            return;
        }

        // Only a removal that took place marks the form modified; answering No leaves everything
        // as it was.
        if(removeTreeNode((DefaultMutableTreeNode)node))
        {
            setModified(true);
        }
    }

    /**
     * The node is removed directly from its parent, bypassing DefaultTreeModel, so the model must
     * be told afterwards. Its old index is read first because it cannot be found once the node is
     * gone.
     */
    private boolean removeTreeNode(DefaultMutableTreeNode node)
    {
        DefaultMutableTreeNode parent = (DefaultMutableTreeNode)node.getParent();
        int idx = parent.getIndex(node);

        // -1 means the parent does not list this node; nothing is removed and false is returned.
        if(idx == -1)
        {
            return false;
        }

        parent.remove(node);

        // tell the tree that the node has been deleted
        int[] ary = {idx};
        Object[] obja = {node};
        ((DefaultTreeModel)_tree.getModel()).nodesWereRemoved(parent, ary, obja);
        return true;
    }

    private void deleteSimulation(SimulationNode node)
    {
        int result = JOptionPane.showConfirmDialog(this,
                                                   "OK to delete Simulation " + node.toString() + "?",
                                                   "Confirm Delete",
                                                   JOptionPane.YES_NO_OPTION);
        if(result != JOptionPane.YES_OPTION)
        {
            return;
        }

        if(removeTreeNode((DefaultMutableTreeNode)node))
        {
            setModified(true);
        }
    }

    private void deleteWatershed(WatershedNode node)
    {
        int result = JOptionPane.showConfirmDialog(this,
                                                   "OK to delete Watershed " + node.toString() + "?",
                                                   "Confirm Delete",
                                                   JOptionPane.YES_NO_OPTION);
        if(result != JOptionPane.YES_OPTION)
        {
            return;
        }

        // The watershed's simulation and alternative nodes are its children, so they leave the
        // tree with it.
        if(removeTreeNode((DefaultMutableTreeNode)node))
        {
            setModified(true);
        }
    }

    protected void addSimulationAction(WatershedNode node)
    {
        WatershedEntry entry = (WatershedEntry)node.getUserObject();
        // The chooser opens in an rss folder beside the watershed file; for a watershed at
        // C:\w\ws.wksp on Windows, that is C:\w\rss.
        String initialDir = RMAIO.getDirectoryFromPath(entry.getPath()) + File.separator + "rss";
        JFileChooser fc = new JFileChooser(initialDir);
        fc.setMultiSelectionEnabled(true);
        RMAFilenameFilter fileFilter = new RMAFilenameFilter("simperiod", "Simulation files");
        fc.setFileFilter(fileFilter);

        int result = fc.showOpenDialog(this);
        if(result != JFileChooser.APPROVE_OPTION)
        {
            return;
        }

        File[] ary = fc.getSelectedFiles();
        // Guards against an approved chooser that returns no files.
        if(ary == null || ary.length == 0)
        {
            return;
        }

        // for each simulation...
        for(int i = 0; i < ary.length; ++i)
        {
            // check to see if the simulation is already in the watershed
            List<String> simList = node.getSimulations();
            // Each simulation is stored relative to the watershed file's directory, and the
            // duplicate check compares that relative form.
            String simPath = RMAIO.getRelativePath(RMAIO.getDirectoryFromPath(entry.getPath()), ary[i].getAbsolutePath());
            if(simList.contains(simPath))
            {
                JOptionPane.showMessageDialog(this, "Simulation " + simPath + " is already selected for watershed " + entry.toString());
                // A duplicate is reported and skipped, and the remaining selected files are still
                // added.
                continue;
            }

            // add new simulation to watershed entry
            SimulationEntry simEntry = new SimulationEntry(entry);
            entry.addSimulation(simEntry);
            simEntry.setPath(simPath);

            // add simulation node to tree
            SimulationNode simNode = new SimulationNode(_editor, simEntry);
            node.add(simNode);
            // Each added simulation is announced to the tree model and selected in turn, so the
            // last one added ends up selected.
            selectInsertedNode(node, simNode);

            setModified(true);
        }
        // The directory is taken from the first selected file, even when every file was a
        // duplicate.
        ComputeConfigFileEditor.setLastDir(_editor, ary[0].getParent());
    }

    protected void addAlternativeAction(SimulationNode node)
    {
        SimulationEntry entry = (SimulationEntry)node.getUserObject();
        // The simulation's path is relative to its watershed's directory, so it is resolved
        // against that directory here.
        String basePath = RMAIO.getDirectoryFromPath(entry.getWatershed().getPath());
        File simPeriodFile = new File(basePath, entry.getPath());

        System.out.println("addAlternativeAction:reading file " + simPeriodFile.getAbsolutePath());

        BufferedReader rdr = null;
        boolean ok = false;
        SimulationPeriod simPeriod = new SimulationPeriod();
        try
        {
            rdr = new BufferedReader(new FileReader(simPeriodFile));
            HecAsciiDeserializer deserializer = new HecAsciiDeserializer(rdr);
            ok = deserializer.deserializeObject(simPeriod);
        }
        catch(FileNotFoundException e)
        {
            System.out.println("FileNotFoundException " + e);
            e.printStackTrace();
            JOptionPane.showMessageDialog(this, simPeriodFile.getAbsolutePath() + " doesn't exist.");
            // The finally block still closes the reader on this early return.
            return;
        }
        finally
        {
            try
            {
                if(null != rdr)
                {
                    rdr.close();
                }
            }
            catch(IOException x)
            {
                // ignore close errors
            }
        }

        // A file that opens but fails to deserialize is abandoned with no message.
        if(!ok)
        {
            return;
        }

        // get list of current alternatives for this simulation
        List<String> altList = node.getAlternativeNames();

        // create a list of alternatives a user can pick
        String[] alts = simPeriod.getAlternatives();
        ObjectChooser oc = new ObjectChooser(_editor, true);
        Vector<NamedType> vec = new Vector<NamedType>(alts.length);

        // Choices come first from the simulation's alternatives and then from its trial runs. Each
        // is trimmed of '-' characters and skipped if it is already under this simulation node,
        // and the description tells the two kinds apart.
        for(int i = 0; i < alts.length; ++i)
        {
            String alt = RMAIO.trim(alts[i], '-');
            if(altList.contains(alt))
            {
                continue;
            }
            String desc = "Simulation Run";
            vec.add(new NamedType(alt, desc){});
        }

        Vector trialVec = simPeriod.getTrialRunNames();
        for(int i = 0; i < trialVec.size(); ++i)
        {
            String alt = RMAIO.trim((String)trialVec.get(i), '-');
            if(altList.contains(alt))
            {
                continue;
            }
            String desc = "Trial Run";
            vec.add(new NamedType(alt, desc){});
        }

        oc.setObjectList(vec);
        oc.setMode(4);
        oc.setTitle("Select Alternative");
        oc.setVisible(true);
        // The choice is read after setVisible returns. Cancelling leaves the tree and the entries
        // unchanged.
        if(!oc.ok())
        {
            return;
        }

        NamedType nt = (NamedType)oc.getSelectedObject();
        String alt = nt.getName();

        // add new alternative to simulation entry
        AlternativeEntry entry1 = new AlternativeEntry(entry);
        entry1.setName(alt);

        // add alternative node to tree
        AlternativeNode altNode = new AlternativeNode(_editor, entry1);
        // The alternative goes into both the tree node and the simulation entry. This keeps the
        // entries handed to SimTestConfigFile on save in step with the tree.
        node.add(altNode);

        // add alternative entry to simulation entry
        entry.addAlternative(entry1);
        selectInsertedNode(node, altNode);

        setModified(true);
    }

    private void selectInsertedNode(DefaultMutableTreeNode parentNode, DefaultMutableTreeNode newNode)
    {
        // get the index of the added node
        int idx = parentNode.getIndex(newNode);
        if(idx == -1)
        {
            // shouldn't ever happen
            return;
        }

        // tell the tree that the node has been added
        int[] ary = {idx};
        ((DefaultTreeModel)_tree.getModel()).nodesWereInserted(parentNode, ary);

        // expand the parent node
        TreeNode[] pathNodes = ((DefaultTreeModel)_tree.getModel()).getPathToRoot(parentNode);
        TreePath treePath = new TreePath(pathNodes);
        // Expanding the parent makes the new child visible.
        _tree.expandPath(treePath);

        // select the new node
        pathNodes = ((DefaultTreeModel)_tree.getModel()).getPathToRoot(newNode);
        // Alternatives are not selected, so the simulation stays selected and Add stays enabled
        // for more alternatives. Selecting any other kind of node fires the selection listener,
        // which switches the card and fills it.
        if(!(newNode instanceof AlternativeNode))
        {
            treePath = new TreePath(pathNodes);
            // causes us to get a treeselection event and gui to refresh
            _tree.setSelectionPath(treePath);
        }
    }

    protected void addWatershedAction()
    {
        JFileChooser fc = new JFileChooser(_baseDirFld.getPath());
        RMAFilenameFilter fileFilter = new RMAFilenameFilter("wksp", "Watershed files");
        fc.setFileFilter(fileFilter);

        int result = fc.showOpenDialog(this);
        if(result != JFileChooser.APPROVE_OPTION)
        {
            return;
        }
        File f = fc.getSelectedFile();

        if(f == null)
            return;
        String path = f.getAbsolutePath();

        // if this is the first watershed...
        if(_rootNode.getChildCount() == 0)
        {
            // try to set the base directory
            int pos = path.indexOf("\\base\\");
            // Only for the first watershed, and only when the path contains a backslash-delimited
            // base folder, the base directory becomes the path up to that folder. For
            // C:\proj\base\ws\ws.wksp, pos is 7 and substring(0, 12) gives C:\proj\base.
            if(pos != -1)
            {
                String bdir = path.substring(0, pos + 5);
                _baseDirFld.setText(bdir);
            }
        }

        // create a watershed entry for this watershed
        WatershedEntry we = new WatershedEntry(_baseDirFld.getPath());
        // The entry takes the base directory as it is now, which the first watershed may just have
        // set.
        we.setPath(path);

        ComputeConfigFileEditor.setLastDir(_editor, f.getParent());

        // add the new watershed node to the tree
        WatershedNode wn = new WatershedNode(_editor, we);
        _rootNode.add(wn);

        // select the inserted watershed node
        selectInsertedNode(_rootNode, wn);
        setModified(true);
    }

    protected void saveForm()
    {
        String path = _configFileFld.getPath();
        // An empty path means the tab was never loaded or saved, so the user picks a target first.
        // The tab is selected so they can see which tab is asking.
        if(path.length() == 0)
        {
            int idx = ComputeConfigFileEditor.getTabbedPane(_editor).indexOfComponent(this);
            ComputeConfigFileEditor.getTabbedPane(_editor).setSelectedIndex(idx);

            JFileChooser fc = new JFileChooser(ComputeConfigFileEditor.getLastDir(_editor));
            int res = fc.showSaveDialog(this);
            if(res != JFileChooser.APPROVE_OPTION)
            {
                // Cancelling skips the save and leaves the form modified.
                return;
            }
            path = fc.getSelectedFile().getAbsolutePath();

            // set the path
            _configFileFld.setText(path);
            handlePathChange(path);

            // add the recent file to the menu
            ComputeConfigFileEditor.addRecentFileFor(_editor, path);

            // set the tab title
            ComputeConfigFileEditor.getTabbedPane(_editor).setTitleAt(idx, RMAIO.getFileFromPath(path));
        }

        // The file is rebuilt from the base-directory field and the entries of the top-level tree
        // nodes. Only a successful write clears the modified mark.
        SimTestConfigFile stcf = new SimTestConfigFile(path);
        List<WatershedEntry> lst = getWatershedEntries();
        stcf.setBaseDirectory(_baseDirFld.getPath());
        stcf.setWatersheds(lst);
        if(stcf.saveFile(null))
        {
            setModified(false);
        }
    }

    protected void saveFormAs()
    {
        // Unlike saveForm, this always asks for a target, and nothing changes on cancel. On
        // success the field already holds the new path, so setModified(false) also renames the
        // tab.
        String path = null;

        JFileChooser fc = new JFileChooser(ComputeConfigFileEditor.getLastDir(_editor));
        int res = fc.showSaveDialog(this);
        if(res == JFileChooser.APPROVE_OPTION)
        {
            path = fc.getSelectedFile().getAbsolutePath();

            // set the path
            _configFileFld.setText(path);
            handlePathChange(path);

            // add the recent file to the menu
            ComputeConfigFileEditor.addRecentFileFor(_editor, path);

            SimTestConfigFile stcf = new SimTestConfigFile(path);
            List<WatershedEntry> lst = getWatershedEntries();
            stcf.setBaseDirectory(_baseDirFld.getPath());
            stcf.setWatersheds(lst);
            if(stcf.saveFile(null))
            {
                setModified(false);
            }
        }
    }

    private List<WatershedEntry> getWatershedEntries()
    {
        // Entries follow the order of the tree's top-level nodes.
        int cnt = _rootNode.getChildCount();
        List<WatershedEntry> lst = new ArrayList<WatershedEntry>(cnt);

        for(int i = 0; i < cnt; ++i)
        {
            WatershedNode wn = (WatershedNode)_rootNode.getChildAt(i);
            lst.add((WatershedEntry)wn.getUserObject());
        }
        return lst;
    }

    protected void configFilePathChanged()
    {
        // Same sequence as loadFile, except that the new path is already in the field.
        if(isModified())
        {
            _editor.askToSave();
        }

        fillForm();
    }

    public void setModified(boolean b)
    {
        super.setModified(b);
        // Besides the base flag, this rewrites the tab title from the current path: C:\cfg\run.cfg
        // shows as run.cfg* when modified and run.cfg when not.
        int idx = ComputeConfigFileEditor.getTabbedPane(_editor).indexOfComponent(this);
        String path = _configFileFld.getPath();

        if(b)
        {
            ComputeConfigFileEditor.getTabbedPane(_editor).setTitleAt(idx, RMAIO.getFileFromPath(path) + "*");
        }
        else
        {
            ComputeConfigFileEditor.getTabbedPane(_editor).setTitleAt(idx, RMAIO.getFileFromPath(path));
        }
    }

    protected void fillForm()
    {
        String path = _configFileFld.getPath();
        int idx = ComputeConfigFileEditor.getTabbedPane(_editor).indexOfComponent(this);
        // Only the blank starting tab is renamed here; other tabs are named when the frame adds
        // them.
        if("".equals(ComputeConfigFileEditor.getTabbedPane(_editor).getTitleAt(idx)))
        {
            ComputeConfigFileEditor.getTabbedPane(_editor).setTitleAt(idx, RMAIO.getFileFromPath(path));
        }

        File f = new File(path);
        // For a missing file, the tree, base directory and modified mark stay as they were, though
        // the field and a blank tab's title already show the new path.
        if(!f.exists())
        {
            JOptionPane.showMessageDialog(this, f.getAbsolutePath() + " doesn't exist.");
            return;
        }
        // Only existing files enter the recent list.
        ComputeConfigFileEditor.addRecentFileFor(_editor, f.getAbsolutePath());

        SimTestConfigFile stcf = new SimTestConfigFile(path);
        stcf.loadFile();

        handlePathChange(path);

        String basedir = stcf.getBaseDirectory();
        _baseDirFld.setText(basedir);
        List<WatershedEntry> lst = stcf.getWatersheds();
        populateTree(lst);
        // The next file chooser starts in the loaded base directory.
        ComputeConfigFileEditor.setLastDir(_editor, _baseDirFld.getText());
        // Cleared last, after the tree is rebuilt, so the freshly loaded form counts as
        // unmodified.
        setModified(false);
    }

    /**
     * Hook for a change in the path of the config file; currently does nothing.
     */
    private void handlePathChange(String path)
    {
    }

    private void populateTree(List<WatershedEntry> lst)
    {
        // The tree is rebuilt from the entries, with one node per watershed, simulation and
        // alternative in list order. The nodes change outside the model, so nodeStructureChanged
        // must follow.
        _rootNode.removeAllChildren();
        for(int i = 0; i < lst.size(); ++i)
        {
            WatershedEntry we = lst.get(i);
            WatershedNode wn = new WatershedNode(_editor, we);
            List<SimulationEntry> simList = we.getSimulations();
            for(int j = 0; j < simList.size(); ++j)
            {
                SimulationEntry se = simList.get(j);
                SimulationNode sn = new SimulationNode(_editor, se);
                wn.add(sn);

                List<AlternativeEntry> altList = se.getAlternatives();
                for(int k = 0; k < altList.size(); ++k)
                {
                    AlternativeEntry ae = altList.get(k);
                    AlternativeNode an = new AlternativeNode(_editor, ae);
                    sn.add(an);
                }
            }
            _rootNode.add(wn);
        }
        ((DefaultTreeModel)_tree.getModel()).nodeStructureChanged(_rootNode);
    }
}
