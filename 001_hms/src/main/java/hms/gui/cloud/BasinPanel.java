package hms.gui.cloud;

import java.awt.Font;
import java.awt.GridBagLayout;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import hms.NodeType;
import hms.ResourceLoader;
import hms.gui.components.ZoneTextField;
import hms.model.basin.Basin;
import hms.model.basin.BasinComponent;
import hms.model.basin.BasinModel;

/**
 * Base panel that shows the name of its basin and keeps it up to date. Built with a basin alone,
 * it is the basin model's own tab: its description, grid cell file and compute options, set on
 * the basin when the tab commits.
 */
public class BasinPanel extends ModelEditorPanel
{
    /** The Basin object */
    protected Basin basinModel;

    /** The BasinModel object */
    protected BasinModel basinData;

    /** Label showing the basin name */
    protected JLabel valueLabel;

    /** Caption label for the basin name */
    protected JLabel nameLabel;

    /** Hidden button */
    protected JButton hiddenButton;

    /** The listener detects changes to basin name here */
    private BasinNameAdapter listener;

    /** The basin tab's fields; null in the tabs of a basin element. */
    protected ZoneTextField descriptionField;
    protected ZoneTextField gridCellFileField;
    protected JCheckBox localFlowBox;
    protected JCheckBox missingToZeroBox;
    protected JCheckBox sedimentBox;

    /**
     * Constructer
     * @param bModel the basin model for this panel
     * @param bGeom the basin for this panel
     */
    public BasinPanel( BasinModel bModel, Basin bGeom )
    {
        // Save for later
        basinData = bModel;
        // dispose() sets both references to null, so getBasinName(), getBasinComponent() and
        // initComponents() only work before it.
        basinModel = bGeom;

        // Add the listener too.
        listener = new BasinNameAdapter( this, this, basinModel );
    }

    /**
     * The basin model's own tab.
     * @param bGeom the basin shown
     */
    public BasinPanel( Basin bGeom )
    {
        this( null, bGeom );
        initComponents();
        setLayout( new GridBagLayout() );
        setBorder( new EmptyBorder( 12, 4, 4, 14 ) );
        descriptionField = new ZoneTextField( "" );
        gridCellFileField = new ZoneTextField( "" );
        localFlowBox = new JCheckBox( "Compute Local Flow at Junctions" );
        missingToZeroBox = new JCheckBox( "Replace Missing Flow with Zero" );
        sedimentBox = new JCheckBox( "Compute Sediment" );
        int row = 0;
        ParameterFields.addRow( this, row++, nameLabel, valueLabel );
        ParameterFields.addRow( this, row++, new JLabel( ResourceLoader.getString( "Element_Description_L" ) ), descriptionField );
        ParameterFields.addRow( this, row++, new JLabel( "Grid Cell File" ), gridCellFileField );
        ParameterFields.addRow( this, row++, new JLabel(), localFlowBox );
        ParameterFields.addRow( this, row++, new JLabel(), missingToZeroBox );
        ParameterFields.addRow( this, row++, new JLabel(), sedimentBox );
        ParameterFields.addFiller( this, row, hiddenButton );
        refresh( NodeType.BASIN_MODEL );
    }

    /**
     * This will be called whenever the owner model's name is changed
     * @param basinName the new name
     */
    public void updateBasinName( String basinName ){
        setBasinLabel( basinName );
    }

    @Override
    public boolean hasChanges( NodeType type ){
        return type == NodeType.BASIN_MODEL && descriptionField != null && basinModel != null
            && ( descriptionField.isModified() || gridCellFileField.isModified()
                 || localFlowBox.isSelected() != basinModel.isComputeLocalFlowAtJunctions()
                 || missingToZeroBox.isSelected() != basinModel.isMissingFlowToZero()
                 || sedimentBox.isSelected() != basinModel.isSedimentEnabled() );
    }

    @Override
    public void refresh( NodeType type ){
        if( type != NodeType.BASIN_MODEL || descriptionField == null || basinModel == null )
            return;
        descriptionField.setValue( basinModel.getDescription() == null ? "" : basinModel.getDescription() );
        gridCellFileField.setValue( basinModel.getGridCellFile() == null ? "" : basinModel.getGridCellFile() );
        localFlowBox.setSelected( basinModel.isComputeLocalFlowAtJunctions() );
        missingToZeroBox.setSelected( basinModel.isMissingFlowToZero() );
        sedimentBox.setSelected( basinModel.isSedimentEnabled() );
        boolean editable = basinModel.savePermitted();
        descriptionField.setEnabled( editable );
        gridCellFileField.setEnabled( editable );
        localFlowBox.setEnabled( editable );
        missingToZeroBox.setEnabled( editable );
        sedimentBox.setEnabled( editable );
    }

    @Override
    public boolean canClose( NodeType type ){
        if( type != NodeType.BASIN_MODEL || descriptionField == null || basinModel == null )
            return true;
        if( descriptionField.isModified() )
            basinModel.setDescription( descriptionField.getText() );
        if( gridCellFileField.isModified() )
            basinModel.setGridCellFile( gridCellFileField.getText().trim(), false );
        basinModel.setComputeLocalFlowAtJunctions( localFlowBox.isSelected() );
        basinModel.setMissingFlowToZero( missingToZeroBox.isSelected() );
        basinModel.setSedimentEnabled( sedimentBox.isSelected() );
        refresh( type );
        return true;
    }

    /**
     * Returns basin name
     * @return the name of the basin
     */
    public String getBasinName(){
        return basinModel.name();
    }

    /** The explorer finds the tab of a basin by this name. */
    public String getRecordName(){
        return getBasinName();
    }

    /** The explorer finds the method tabs of an element by the element's name. */
    public String getParentName(){
        return basinData == null ? getBasinName() : basinData.getName();
    }

    public String getSourceName(){
        return getParentName();
    }

    /**
     * Sets the basin name label on the event thread
     * @param basinName the name of the basin
     */
    protected void setBasinLabel( String basinName ){
        // The label is only touched on the Swing event thread, whatever thread the name change
        // came from. LabelUpdater skips the update if the panel was disposed meanwhile.
        SwingUtilities.invokeLater( new LabelUpdater( this, basinName ) );
    }

    /**
     * @return the BasinModel associated with this panel
     */
    public BasinModel getBasinComponent(){
        return basinData;
    }

    /**
     * Initializes components
     */
    public void initComponents()
    {
        Font font = getFont();
        // Same face and size as the panel font, made bold. getFont() must not return null here.
        Font boldFont = new Font( font.getName(), Font.BOLD, font.getSize() );

        // Basin name label
        nameLabel = new JLabel( ResourceLoader.getString( "Element_BasinName_L" ) );
        nameLabel.setHorizontalTextPosition( SwingConstants.RIGHT );
        nameLabel.setToolTipText( ResourceLoader.getString( "Element_BasinName_TT" ) );
        nameLabel.setFont( boldFont );

        // Basin name value label
        valueLabel = new JLabel( basinModel.name() );
        // The label starts with the current name. Later changes arrive through setBasinLabel.
        valueLabel.setHorizontalAlignment( SwingConstants.LEADING );
        valueLabel.setFont( boldFont );

        // Hidden button
        hiddenButton = new JButton();
        hiddenButton.setVisible( false );
    }

    /** Remove listeners */
    @Override
    public void dispose(){
        // Make sure we remove this so we don't get NPE
        if( listener != null ){
            // Detach first so no more name changes reach this panel. The null check lets dispose()
            // run more than once.
            listener. dispose();
            listener = null;
        }

        // Axe the data
        basinModel = null;
        basinData = null;
    }
}
