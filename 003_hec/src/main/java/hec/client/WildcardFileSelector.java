/*
 * Lets the user pick a directory and a filename pattern, then lists the matching files through the
 * remote file manager. The directory can be typed or chosen with Browse, which opens a remote file
 * dialog in directory mode. The button panel's events go to a WildcardCmdPanelListener built on
 * this dialog, and the Apply button is relabelled Update. OK and Cancel only hide the dialog and
 * set the canceled flag, so callers can read getSelection, getDirectory and getPattern afterwards
 * and reuse the dialog. setSelection splits a path into the two fields and immediately runs a
 * remote listing.
 */
package hec.client;

import hec.csinterface.RmiFileManager;
import hec.io.Identifier;
import hec.io.RmiFileDialog;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.rmi.RemoteException;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaJDialog;
import rma.swing.RmaJList;
import rma.swing.RmaJTextField;
import rma.swing.list.RmaListModel;
import rma.swing.text.PathnameDocument;
import rma.util.RMAIO;

public class WildcardFileSelector extends RmaJDialog
{

    /**
     * Guards buildControls so a second call does not add a second set of controls.
     */
    private boolean _controlsBuilt = false;
    private boolean _isCanceled = false;
    /**
     * The leading space separates the count in labels such as "3 Matching Files".
     */
    private static final String MATCHING_FILES = " Matching Files";
    RmaJTextField _directoryText;
    RmaJTextField _patternText;
    ButtonCmdPanel _buttonCmdPanel;
    JList _matchList;
    JLabel _matchingFilesLabel;
    JButton _updateButton;

    public WildcardFileSelector(Frame parent, boolean modal)
    {
        super(parent, modal);
        buildControls();
    }

    public WildcardFileSelector(Dialog parent, boolean modal)
    {
        super(parent, modal);
        buildControls();
    }

    private void buildControls()
    {
        // Returns at once when the controls already exist.
        if (_controlsBuilt)
        {
            return;
        }
        JLabel dirLabel;
        JLabel patternLabel;
        JButton browseButton;

        Insets insets = new Insets(5, 5, 0, 5);

        setTitle("Enter Wildcard Filter");
        this.setSize(450, 170);
        setLocation();
        getContentPane().setLayout(new GridBagLayout());

        // add the directory label
        dirLabel = new JLabel("Directory:");
        GridBagConstraints labelCons = new GridBagConstraints();
        labelCons.gridx = 0;
        labelCons.gridy = 0;
        labelCons.weightx = 1.0;
        labelCons.insets = insets;
        labelCons.anchor = GridBagConstraints.NORTHWEST;
        labelCons.fill = GridBagConstraints.NONE;
        getContentPane().add(dirLabel, labelCons);

        // add the directory text field
        _directoryText = new RmaJTextField(new PathnameDocument(), "", 20);

        GridBagConstraints textCons = new GridBagConstraints();
        textCons.gridx = 1;
        textCons.gridy = 0;
        // Text fields get weight 7 against 1 for the label and button columns, so they take most
        // of any extra width.
        textCons.weightx = 7.0;
        textCons.insets = insets;
        textCons.anchor = GridBagConstraints.NORTHWEST;
        textCons.fill = GridBagConstraints.HORIZONTAL;
        getContentPane().add(_directoryText, textCons);

        // add the Browse button
        browseButton = new JButton("Browse...");
        labelCons = new GridBagConstraints();
        labelCons.gridx = 2;
        labelCons.gridy = 0;
        labelCons.weightx = 1.0;
        labelCons.insets = insets;
        labelCons.anchor = GridBagConstraints.NORTHWEST;
        labelCons.fill = GridBagConstraints.NONE;
        getContentPane().add(browseButton, labelCons);

        // add the file pattern label
        patternLabel = new JLabel("Pattern:");
        labelCons = new GridBagConstraints();
        labelCons.gridx = 0;
        labelCons.gridy = 1;
        labelCons.weightx = 1.0;
        labelCons.insets = insets;
        labelCons.anchor = GridBagConstraints.NORTHWEST;
        labelCons.fill = GridBagConstraints.NONE;
        getContentPane().add(patternLabel, labelCons);

        // add the file pattern text field
        _patternText = new RmaJTextField("", 20);
        textCons = new GridBagConstraints();
        textCons.gridx = 1;
        textCons.gridy = 1;
        textCons.weightx = 7.0;
        textCons.insets = insets;
        textCons.anchor = GridBagConstraints.NORTHWEST;
        textCons.fill = GridBagConstraints.HORIZONTAL;
        getContentPane().add(_patternText, textCons);

        // add the list of files that match the pattern
        _matchList = new RmaJList(new RmaListModel(true));

        GridBagConstraints listInitValConst = new GridBagConstraints();
        listInitValConst.gridx = 0;
        listInitValConst.gridy = 2;
        listInitValConst.gridwidth = 3;
        listInitValConst.weightx = 1.0;
        // With weighty 3 here and 1 on the button row, extra height splits 3:1, e.g. 40 spare
        // pixels give 30 to the list and 10 to the buttons.
        listInitValConst.weighty = 3.0;
        listInitValConst.insets = insets;
        listInitValConst.anchor = GridBagConstraints.NORTHWEST;
        listInitValConst.fill = GridBagConstraints.BOTH;
        JScrollPane listSP = new JScrollPane(_matchList);
        _matchingFilesLabel = new JLabel(MATCHING_FILES);
        listSP.setColumnHeaderView(_matchingFilesLabel);
        getContentPane().add(listSP, listInitValConst);

        _buttonCmdPanel = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.APPLY_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);
        GridBagConstraints cmdBtnPanelCons = new GridBagConstraints();
        cmdBtnPanelCons.gridx = 0;
        cmdBtnPanelCons.gridy = 3;
        cmdBtnPanelCons.weightx = 1;
        cmdBtnPanelCons.weighty = 1;
        cmdBtnPanelCons.insets = insets;
        cmdBtnPanelCons.gridwidth = 3;
        cmdBtnPanelCons.anchor = GridBagConstraints.SOUTHWEST;
        cmdBtnPanelCons.fill = GridBagConstraints.HORIZONTAL;
        getContentPane().add(_buttonCmdPanel, cmdBtnPanelCons);
        // relabel the Apply button as Update
        Component components[] = _buttonCmdPanel.getComponents();
        for (int i = 0; i < components.length; i++)
        {
            if (components[i] instanceof JButton)
            {
                if (((JButton) components[i]).getText().equals("Apply"))
                {
                    _updateButton = (JButton) components[i];
                    _updateButton.setText("Update");
                    break;
                }
            }
        }
        // Set before the listeners are attached, after every control has been added.
        _controlsBuilt = true;
        _buttonCmdPanel.addCmdPanelListener(new WildcardCmdPanelListener(this));
        browseButton.addActionListener(new BrowseActionListener(this));
        registerEnterKey(true);
        registerEscapeKey(true);
    }

    public boolean isCanceled()
    {
        return _isCanceled;
    }

    protected void okAction()
    {
        _isCanceled = false;
        // Hidden rather than disposed, so the field values stay readable and the dialog can be
        // shown again.
        this.setVisible(false);
    }

    /**
     * Lists matches through the remote file manager and updates the count label, e.g. 3 results
     * give "3 Matching Files". The list is emptied first, so a failed remote call leaves it empty
     * and the label reports the error.
     */
    protected void applyAction()
    {
        // getRemote must return an RmiFileManager or this cast throws ClassCastException.
        RmiFileManager rmiFileManager = (RmiFileManager) ClientApp.app().getFileManager().getRemote();

        RmaListModel rmaListModel = (RmaListModel) _matchList.getModel();

        rmaListModel.removeAllElements();


        try
        {
            String[] matchListing = rmiFileManager.list(_directoryText.getText(), _patternText.getText());

            // A null result and an empty array are treated alike and both report zero matches.
            if (matchListing != null && matchListing.length >= 1)
            {
                for (int i = 0; i < matchListing.length; i++)
                {
                    rmaListModel.addElement(matchListing[i]);
                }
                _matchingFilesLabel.setText(matchListing.length
                        + MATCHING_FILES);
            }
            else
            {
                _matchingFilesLabel.setText("0 Matching Files");
            }
        }
        catch (RemoteException e)
        {
            // The exception is only printed; the list stays empty from the earlier
            // removeAllElements.
            System.out.println("Error getting listing from RmiFileManager " + e);
            _matchingFilesLabel.setText(" Error getting matching files");
        }
    }

    protected void cancelAction()
    {
        _isCanceled = true;
        // Like okAction, this only hides the dialog; the fields keep whatever the user entered.
        this.setVisible(false);
    }

    /**
     * Opens a modal remote file dialog at the workspace path in directory mode with a "*.*"
     * filter. On cancel the directory field is left unchanged; otherwise it gets the chosen path,
     * and the pattern and match list are not refreshed.
     */
    protected void browse()
    {
        Vector listOfFileTypes = new Vector(1);
        listOfFileTypes.addElement("*.*");
        
        ClientApp.app();
        
        RmiFileDialog rmiFileDialog = new RmiFileDialog(ClientApp.frame(), true,
        		ClientApp.Workspace().getWorkspacePath(), listOfFileTypes);

        rmiFileDialog.setOpenDirectory();
        rmiFileDialog.setVisible(true);
        if (rmiFileDialog.isCanceled())
        {
            return;
        }
        final Identifier ref = rmiFileDialog.getIdentifier();
        _directoryText.setText(ref.getPath());
    }

    public String getDirectory()
    {
        return _directoryText.getText();
    }

    public String getPattern()
    {
        return _patternText.getText();
    }

    public String getSelection()
    {
        return _directoryText.getText() + "/" + _patternText.getText();
    }

    /** empties the directory, the pattern and the list of matches */
    public void clearForm()
    {
        _directoryText.setText("");
        _patternText.setText("");
        ((RmaListModel)_matchList.getModel()).removeAllElements();
        _matchingFilesLabel.setText("0" + MATCHING_FILES);
    }

    /**
     * A null selection clears the form; otherwise the path is split into directory and file parts
     * and applyAction runs, so this call makes a remote listing request.
     */
    public void setSelection(String selection)
    {
        if (selection == null)
        {
            clearForm();
        }
        else
        {
            String dir = RMAIO.getDirectoryFromPath(selection);
            String file = RMAIO.getFileFromPath(selection);
            _directoryText.setText(dir);
            _patternText.setText(file);
            applyAction();
        }
    }
}
