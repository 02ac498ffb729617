/*
 * A dialog with six tabs, one per kind of study feature, each built on drawing data from that
 * kind's getData. The OK, Apply and Cancel buttons and the window listener lead to saveForm and
 * windowClosing. saveForm has every panel store its data, recreates the study draw properties,
 * repaints the map and clears the modified flag.
 */
package hec.watershed.client;

import hec.appInterface.AppDaddy;
import hec.map.MapPanel;
import hec.map.appInterface.MapApplicationFrame;
import hec.watershed.model.Study;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JOptionPane;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTabbedPane;
import rma.swing.RmaJTextField;

public class StudyPropertiesEditor
        extends RmaJDialog
{

    // gui components    
    private RmaJTextField nameTxt;
    private RmaJTabbedPane tabbedPane;
    private StudyResPropPanel reservoirPanel;
    private StudyLeveePropPanel leveePanel;
    private StudyChannonModPropPanel channelModPanel;
    private StudyDiversionPropPanel diversionPanel;
    private StudyCompPtPropPanel compPtPropPanel;
    private StudyImpactAreaPropPanel impactAreaPanel;
    private ButtonCmdPanel cmdPanel;
    // private member data
    private Study _study;


    /**
    Constructor
     */
    public StudyPropertiesEditor(Frame parent, boolean modal)
    {
        super(parent, modal);
        buildUi();
    }

    /**
     * builds the visual components
     */
    private void buildUi()
    {
        // set our layout and size
        getContentPane().setLayout(new GridBagLayout());
        // The later pack() resizes the dialog to its preferred size.
        setSize(400, 300);
        setTitle("Drawing Properties Editor");
        // position the dialog
        setLocation();
        // Create tabbed pane
        tabbedPane = new RmaJTabbedPane();
        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 0;

        gridBagConstraints3.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints3.fill = GridBagConstraints.BOTH;
        gridBagConstraints3.insets = RmaInsets.insets(5, 5, 0, 0);
        // weighty is left at 0, so extra vertical space goes to the button panel instead.
        gridBagConstraints3.weightx = 1.0;

        this.getContentPane().add(tabbedPane, gridBagConstraints3);

        // Each panel loads its controls from its data inside its own constructor.
        reservoirPanel = new StudyResPropPanel(StudyReservoirDPData.getData());
        leveePanel = new StudyLeveePropPanel(StudyLeveeDPData.getData());
        diversionPanel = new StudyDiversionPropPanel(StudyDiversionDPData.getData());
        channelModPanel = new StudyChannonModPropPanel(StudyChannelModDPData.getData());
        compPtPropPanel = new StudyCompPtPropPanel(StudyCompPtDPData.getData());
        impactAreaPanel = new StudyImpactAreaPropPanel(StudyImpactAreaDPData.getData());
        tabbedPane.add(reservoirPanel, "Reservoir");
        tabbedPane.add(leveePanel, "Levees");
        tabbedPane.add(diversionPanel, "Diversions");
        tabbedPane.add(channelModPanel, "Channel Modification");
        tabbedPane.add(compPtPropPanel, "Computation Point");
        tabbedPane.add(impactAreaPanel, "Impact Area");


        // create the button command panel
        cmdPanel = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.APPLY_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        // Row 5 is the only row with weighty, so it takes the leftover height. SOUTHEAST then
        // keeps the buttons at the bottom right.
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.anchor = GridBagConstraints.SOUTHEAST;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.insets = RmaInsets.insets(5, 5, 5, 5);
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        getContentPane().add(cmdPanel, gridBagConstraints);
        // create window listener
        this.addWindowListener(new PropertiesWindowListener(this));
        // create cmd panel listener
        cmdPanel.addCmdPanelListener(new PropertiesCmdListener(this));
        pack();
    }

    /**
     * saves the drawing properties of all panels
     */
    public void saveForm()
    {
        
        
        // Every panel saves its data before the draw properties are recreated.
        reservoirPanel.savePanel();
        diversionPanel.savePanel();
        leveePanel.savePanel();
        compPtPropPanel.savePanel();
        channelModPanel.savePanel();
        impactAreaPanel.savePanel();
        
        try
        {
            hec.watershed.map.StudyDrawPropertiesFactory.createStudyDrawProperties();
        }
        catch (Exception e)
        {
            System.out.println("StudyPropertiesEditor. exception " + e);
            JOptionPane.showMessageDialog(this, "Unable to save the drawing properties: " + e,
                    "Save Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // Repaint the map with new properties. If MapPanel isn't there, then don't
        // paint
        MapPanel mapPanel = ((MapApplicationFrame) AppDaddy.getFrame()).getMapPanel();
        try
        {
            if (mapPanel!=null)
                mapPanel.paintMap();
        }
        catch (Exception e)
        {
            throw e;
        }
        // This is reached only after a successful save and repaint, so a later windowClosing will
        // not ask again.
        this.setModified(false);
        
        
    }

    /**
     * Nothing is done here, because the panels fill themselves at construction.
     */
    public void fillForm()
    {
    }

    public void windowClosing()
    {
        if (this.isModified())
        {
            // Answering No discards the edits without saving.
            int option = JOptionPane.showConfirmDialog(this, "Data has changed. Save Changes?",
                    "Confirm Changes", JOptionPane.YES_NO_OPTION);
            if (option == JOptionPane.YES_OPTION)
                this.saveForm();
        }
    }

}
