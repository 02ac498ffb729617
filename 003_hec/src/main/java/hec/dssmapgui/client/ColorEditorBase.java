/*
 * Presents a modal-style dialog around a ColorEditorTablePanel for assigning a color to each named
 * row. The constructors only create the empty table panel; setParameters loads the names and
 * colors and then calls initialize, which sizes the dialog from the table, adds the table and the
 * button panel, and attaches listeners, so setParameters must run before the dialog is shown.
 * Every button shares one ColorEditorButtonListener keyed by action command. OK and Apply both go
 * through apply_action, which subclasses can override to store results, and OK closes the dialog
 * only when that returns 0.
 */
package hec.dssmapgui.client;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

import rma.swing.RmaJDialog;

/**
 * Base dialog for editing the colors assigned to table rows
 *
 */
public class ColorEditorBase extends RmaJDialog {
    JPanel jPanelApply;
    ColorEditorTablePanel _colorTablePanel;
    
    JButton jButtonOk;
    JButton jButtonApply;
    JButton jButtonCancel;
    JButton jButtonInsertRow;
    JButton jButtonDeleteRow;
    
    /**
     * Stored here and forwarded to the table panel, where it governs whether the color column can
     * be edited.
     */
    boolean _editable = true;
    /**
     * Decides the extra dialog height and whether the Insert Row and Delete Row buttons are shown.
     */
    boolean _leftColumnEditable = false;
    
    /**
     * Same Vector object handed to the table panel as its first-column text, so rows inserted or
     * deleted in the table show up here too.
     */
    Vector _names = null;
    
    Object _parent = null;

    /**
     * Public constructor
     * @param parent parent dialog
     * @param title title of dialog
     * @param leftColumnHeader first column's header
     * @param leftColumnEditable indication of whether first column is editable
     */
    public ColorEditorBase(JDialog parent, String title, String leftColumnHeader, boolean leftColumnEditable) {
        super(parent);
        setTitle(title);
        _parent = parent;
        
        _leftColumnEditable = leftColumnEditable;
        // The panel has no rows yet; its table is built only when setParameters is called.
        _colorTablePanel = new ColorEditorTablePanel(leftColumnHeader, leftColumnEditable);
    }

    /**
     * Public constructor
     * @param parent parent frame
     * @param title title of dialog
     * @param leftColumnHeader first column's header
     * @param leftColumnEditable indication of whether first column is editable
     */
    public ColorEditorBase(JFrame parent, String title, String leftColumnHeader, boolean leftColumnEditable) {
        super(parent);
        setTitle(title);
        _parent = parent;
        
        _leftColumnEditable = leftColumnEditable;
        _colorTablePanel = new ColorEditorTablePanel(leftColumnHeader, leftColumnEditable);
    }
    
    /**
     * Set the parameters for the editor
     * @param names Vector of strings representing the parameters
     * @param colorObjects Vector of Colors
     */
    public void setParameters(Vector names, Vector colorObjects) {
        _names = names;
        _colorTablePanel.setParameters(names, colorObjects);
        
        // Layout runs here rather than in the constructor because buildSize needs the row count
        // that setParameters supplies.
        initialize();
    }
    
    /**
     * @param b indicates if table is editable
     */
    @Override
    public void setEditable(boolean b) {
        _editable = b;
        _colorTablePanel.setEditable(b);
    }
    
    /**
     * Gets a comma delimited string containing the DssLabel and the color for each threshold in the table
     *   example: {Label1, Red, Label2, Yellow, Label3, Green, Label4, Blue}
     * @return String with selections
     */
    public String getSelections() {
        // Rows with blank labels or no selected color are skipped, and the trailing comma is
        // removed, e.g. "A,Red,B,Blue".
        return _colorTablePanel.getSelections();
    }
    
    /**
     * Initialize the components
     */
    protected void initialize() {
        getContentPane().setLayout(new GridBagLayout());
        
        // The dialog is sized before components are added, from the panel's row-based estimate
        // rather than from packing.
        buildSize();

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.insets = new Insets(15,20,12,20);
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.BOTH;

        ((GridBagLayout)getContentPane().getLayout()).setConstraints(_colorTablePanel, gbc);
        getContentPane().add(_colorTablePanel);
        
        buildOKPanel();
        
        setListeners();
    }


    /**
     * Size the dialog to fit the table
     */
    protected void buildSize() {
        // Example: 3 rows, left column not editable gives height 3*17+18=69, plus 82 is 151, and
        // width 240+40=280; if the left column is editable the panel pads to 5 rows, so
        // 103+116=219, the extra height holding the insert/delete button row.
        Dimension d = _colorTablePanel.getTableSize();

        if (_leftColumnEditable) {
            d.height += 116;
        } else {
            d.height += 82;
        }
        d.width += 40;

        this.setSize(d);
    }

    /**
     * Build the button panel
     */
    protected void buildOKPanel() {
        // Button panel takes a full-width row under the table and stretches only horizontally.
        jPanelApply = new JPanel();
        GridBagLayout gbl = new GridBagLayout();
        jPanelApply.setLayout(gbl);
        jPanelApply.setFont(new Font("Dialog", Font.PLAIN, 12));
        jPanelApply.setForeground(new Color(0));


        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(10, 20, 8, 20);

        ((GridBagLayout)getContentPane().getLayout()).setConstraints(jPanelApply, gbc);
        getContentPane().add(jPanelApply);


        // Created even when hidden so setListeners can attach a listener without a null check.
        jButtonInsertRow = new JButton();
        if (_leftColumnEditable) {
            jButtonInsertRow.setText("Insert Row");
            jButtonInsertRow.setMnemonic('I');
            jButtonInsertRow.setActionCommand("Insert Row");

            jButtonInsertRow.setFont(new Font("Dialog", Font.PLAIN, 12));
            jButtonInsertRow.setForeground(new Color(0));
            gbc = new GridBagConstraints();
            gbc.weightx = 1.0;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.insets = new Insets(2, 5, 8, 5);

            ((GridBagLayout)jPanelApply.getLayout()).setConstraints(jButtonInsertRow, gbc);
            jPanelApply.add(jButtonInsertRow);
        }


        // Also always created for the same reason; when shown it ends the first button row.
        jButtonDeleteRow = new JButton();
        if (_leftColumnEditable) {
            jButtonDeleteRow.setText("Delete Row");
            jButtonDeleteRow.setMnemonic('D');
            jButtonDeleteRow.setActionCommand("Delete Row");

            jButtonDeleteRow.setFont(new Font("Dialog", Font.PLAIN, 12));
            jButtonDeleteRow.setForeground(new Color(0));
            gbc = new GridBagConstraints();
            gbc.weightx = 1.0;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            // REMAINDER closes the Insert/Delete row so OK, Cancel and Apply start a new row.
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            gbc.insets = new Insets(2, 5, 8, 5);

            ((GridBagLayout)jPanelApply.getLayout()).setConstraints(jButtonDeleteRow, gbc);
            jPanelApply.add(jButtonDeleteRow);
        }


        jButtonOk = new JButton("OK");
        jButtonOk.setActionCommand("Ok");

        jButtonOk.setFont(new Font("Dialog", Font.PLAIN, 12));
        jButtonOk.setForeground(new Color(0));
        gbc = new GridBagConstraints();
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(2, 10, 2, 10);

        ((GridBagLayout)jPanelApply.getLayout()).setConstraints(jButtonOk, gbc);
        jPanelApply.add(jButtonOk);


        jButtonCancel = new JButton("Cancel");
        jButtonCancel.setActionCommand("Cancel");

        jButtonCancel.setFont(new Font("Dialog", Font.PLAIN, 12));
        jButtonCancel.setForeground(new Color(0));
        gbc = new GridBagConstraints();
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(2, 10, 2, 10);

        ((GridBagLayout)jPanelApply.getLayout()).setConstraints(jButtonCancel, gbc);
        jPanelApply.add(jButtonCancel);


        jButtonApply = new JButton();
        jButtonApply.setText("Apply");
        jButtonApply.setActionCommand("Apply");

        jButtonApply.setFont(new Font("Dialog", Font.PLAIN, 12));
        jButtonApply.setForeground(new Color(0));
        gbc = new GridBagConstraints();
        // REMAINDER ends the OK/Cancel/Apply row.
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(2, 10, 2, 10);

        ((GridBagLayout)jPanelApply.getLayout()).setConstraints(jButtonApply, gbc);
        jPanelApply.add(jButtonApply);
    }
    
    protected void setListeners() {
        addWindowListener(new ColorEditorWindowListener(this));
        // One listener instance serves all buttons; the action commands set in buildOKPanel ("Ok",
        // "Apply", "Cancel", "Insert Row", "Delete Row") tell them apart.
        ColorEditorButtonListener bl = new ColorEditorButtonListener(this);
        jButtonOk.addActionListener(bl);
        jButtonApply.addActionListener(bl);
        jButtonCancel.addActionListener(bl);
        jButtonInsertRow.addActionListener(bl);
        jButtonDeleteRow.addActionListener(bl);
        
        registerEnterKey(true);
        registerEscapeKey(true);
    }
    
    //------------------------------------------------------------------
    // listener methods
    //------------------------------------------------------------------
    /**
     * OK button pressed
     * @param e ActionEvent
     */
    void applyAndClose(ActionEvent e) {
        // A nonzero result from an overriding apply_action keeps the dialog open.
        if (apply_action() == 0) {
            this.setVisible(false);
            this.dispose();
        }
    }
    
    /**
     * Apply button pressed
     * @param e ActionEvent
     */
    void onApply(ActionEvent e) {
        apply_action();
    }    
    
    protected int apply_action() {
        // Commits any cell edit still in progress so the table model holds the latest value before
        // results are read; overrides that read selections need this to run first.
        _colorTablePanel.stopEditing();
        return 0;
    }
    
    /**
     * Close the dialog
     */
    void closeDialog() {
        // Closes without calling apply_action, so unapplied edits are dropped.
        this.setVisible(false);
        this.dispose();
    }
}
