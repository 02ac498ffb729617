/*
 * Lets the user define a DSS pathname, units, data type and first time for an import through a
 * PathnameDefinitionPanel, with buttons labelled Import Now, OK and Cancel. Each button handler
 * records the choice in _canceled and _importNow and then hides the dialog. A caller can preload
 * the panel with setPathnameParts, setUnits, setFirstTime and setEPart, show the dialog, and read
 * isCanceled, importNow and the getters once it is hidden.
 */
package hec.importExport.general;

import hec.heclib.dss.DSSPathname;
import hec.heclib.util.HecTime;
import hec.util.PathnameDefinitionPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaInsets;

public class ImportPathDialog extends JDialog {

    /**
     * Created in build and holds every pathname part, the units, the type and the first time; all
     * getters and setters pass straight through to it.
     */
    protected PathnameDefinitionPanel _pathDialog;

    /**
     * Starts false, so a caller that reads it before any handler runs sees "not canceled".
     */
    protected boolean _canceled = false;
    
    /**
     * True only after importNow_ActionPerformed succeeds; OK and Cancel both reset it to false.
     */
    protected boolean _importNow=false;

    /**
     * Constructor
     */
    public ImportPathDialog() {
        super();
        build();
    }

    /**
     * get DSSPathname
     *
     * @return DSSPathname
     */
    public DSSPathname getDSSPathname() {
        // getPathname and the other getters read the panel's current state, so they reflect the
        // user's edits at the time of the call.
        return _pathDialog.getPathname();
    }

    /**
     * get pathname.
     */
    public String getPathname() {
        return getDSSPathname().pathname();
    }

    /**
     * get units
     */
    public String getUnits() {
        return _pathDialog.getUnits();
    }
    
    /**
     * set the input units
     *
     * @param units input units
     */
    public void setUnits(String units) {
        _pathDialog.setUnits(units);       
    }

    /**
     * get the input data type
     */
    public String getDataType() {
        return _pathDialog.getType();
    }
    
    /**
     * set the first time
     */
    public void setFirstTime(HecTime time){
        _pathDialog.setFirstTime(time);
    }
    
    /**
     * get the first time
     */
    public HecTime getFirstTime(){
        return _pathDialog.getFirstTime();
    }
    
    /**
     * set the E part
     *
     * @param part
     */
    public void setEPart(String part) {
        _pathDialog.setEPart(part);


    }

    /**
     * Build Importable Dialog
     */
    protected void build() {
        this.setLayout(new GridBagLayout());

        // The panel sits in row 0 across three grid columns and takes all the spare height,
        // because its weighty is 1.0.
        _pathDialog = new PathnameDefinitionPanel();
        Insets top = RmaInsets.insets(5, 5, 0, 5);
        GridBagConstraints constraintsMle = new GridBagConstraints(0, 0, 3, 1, 1.0, 1.0, GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL, top, 0, 0);

        this.add(_pathDialog, constraintsMle);

        ButtonCmdPanel buttonCmdPanel = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.APPLY_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);
        // The OK slot is relabelled "Import Now" and the Apply slot is relabelled "OK". Only the
        // text changes; ImportPathButtonListener still receives the panel's own button commands.
        buttonCmdPanel.getButton("OK").setText("Import Now");
        buttonCmdPanel.getButton("APPLY").setText("OK");
        
        Insets bottom = RmaInsets.insets(20, 5, 10, 5);
        // The buttons go in row 1 with weighty 0, so when the dialog is resized only the path
        // panel grows.
        GridBagConstraints constraints = new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL, bottom, 0, 0);
        this.add(buttonCmdPanel, constraints);

        buttonCmdPanel.addCmdPanelListener(new ImportPathButtonListener(this));

        // The size is fixed here rather than packed, so the layout has to fit in 550 by 320.
        this.setSize(550, 320);
    }

    /**
     * whether the dialog was canceled
     */
    public boolean isCanceled() {
        return _canceled;
    }

    /**
     * Import Now button pressed
     */
    protected void importNow_ActionPerformed() {
        // Importing right away needs a defined first time. Without one, a warning is shown and the
        // dialog stays open with both flags unchanged.
        if(!this.getFirstTime().isDefined()){
            JOptionPane.showMessageDialog(this,"No date/time defined, or date/time cannot be determined","Import",JOptionPane.WARNING_MESSAGE);
            return;
        }
        _canceled = false;
        _importNow=true;
        // Hiding the dialog rather than disposing it keeps the panel alive, so the caller can
        // still read the pathname, units and time afterwards.
        this.setVisible(false);
    }
    
    /**
     * OKButton pressed
     */
    protected void OKButton_ActionPerformed() {
        _canceled = false;
        _importNow=false;
        this.setVisible(false);
    }

    /**
     * Cancel button pressed
     */
    protected void CancelButton_ActionPerformed() {
        _canceled = true;
        _importNow=false;
        this.setVisible(false);
    }
    
    public boolean importNow(){
        return _importNow;
    }
    
    /**
     * parse pathname parts into pathname panel
     *
     * @param array - pathname parts
     */
    public void setPathnameParts(String[] array) {
        // Indexes 0 to 5 map to parts A to F. A short array or a null entry leaves that part as it
        // was; for example, {"X", null, "FLOW"} sets only parts A and C.
        if (array.length > 0 && array[0] != null) {
            _pathDialog.setAPart(array[0]);
        }
        if (array.length > 1 && array[1] != null) {
            _pathDialog.setBPart(array[1]);
        }
        if (array.length > 2 && array[2] != null) {
            _pathDialog.setCPart(array[2]);
        }
        if (array.length > 3 && array[3] != null) {
            _pathDialog.setDPart(array[3]);
        }
        if (array.length > 4 && array[4] != null) {
            _pathDialog.setEPart(array[4]);
        }
        if (array.length > 5 && array[5] != null) {
            _pathDialog.setFPart(array[5]);
        }
    }
}
