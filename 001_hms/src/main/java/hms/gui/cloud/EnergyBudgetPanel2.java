/*
 * Shows a meteorologic model's energy budget snow parameters in six text fields and writes edits
 * back to that snow method. The constructor attaches a model watcher and a snow parameter
 * listener; when a parameter changes, the listener calls one of the update methods, which reads
 * the current value off the calling thread and queues a small task on the Swing event thread to
 * set the field. Those tasks share the inherited disposed flag and skip their work once dispose
 * has set it. applyChanges detaches the snow listener, pushes all six field texts to the snow
 * method and then attaches a new listener.
 */
package hms.gui.cloud;

import java.awt.Font;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import hms.NodeType;
import hms.ResourceLoader;
import hms.gui.controls.FormLayout;
import hms.gui.controls.GageLabel;
import hms.gui.controls.ZoneTextField;
import hms.model.data.DataLimits;
import hms.model.met.MeteorologyManager;
import hms.model.met.snow.EnergyBudgetSnowMethod;

/**
 * Panel for editing the parameters of the energy budget snow method of a
 * meteorologic model.
 *
 * @see MeteorologyManager
 * @see EnergyBudgetSnowMethod
 */
public class EnergyBudgetPanel2 extends ModelEditorPanel implements EditorPage {

	// References to the meteorologic model and its snow method
	private MeteorologyManager model = null;

	private EnergyBudgetSnowMethod snowModel;
	// Panel Widgets...
	protected javax.swing.JLabel nameLabel;
	ZoneTextField rainThresholdField;
	ZoneTextField snowThresholdField;
	ZoneTextField albedoField;
	ZoneTextField groundField;
	ZoneTextField capillaryField;
	ZoneTextField conductivityField;

	// Listener to watch for changes in the model data structure
	private ModelWatcher modelListener;
	private SnowModelListener snowListener;

	/**
	 * Creates a panel with controls for editing the energy budget snow method.
	 * @param meteorology The editable model.
	 */
	public EnergyBudgetPanel2(MeteorologyManager meteorology) {
		
		this.model = meteorology;
		
		modelListener = new ModelWatcher(this, this.model);
		
		// The cast needs the model's snow controller to be an EnergyBudgetSnowMethod; any other
		// method throws ClassCastException here, before any control is built.
		snowModel = (EnergyBudgetSnowMethod)this.model.getSnowController();
		snowListener = new SnowModelListener(this, this, snowModel.getParameters());
		
		// Runs after both listeners exist, so the fields are created last; an update task that
		// runs before this call has finished would find its field still null.
		initComponents();

	}

	/**
	 * Check for unsaved changes in this panel
	 * @param type Type of event that may cause unsaved changes
	 * @return returns true in case of unsaved changes
	 */
	@Override
	public boolean hasChanges(NodeType type) {
		// Only MODIFIED events are checked; for any other event type the panel reports no unsaved
		// changes, even when fields were edited.
		if (type.matches(NodeType.MODIFIED)) {
			if (this.rainThresholdField.isModified() || 
				this.snowThresholdField.isModified() ||
				this.albedoField.isModified() ||
				this.groundField.isModified() ||
				this.capillaryField.isModified() ||
				this.conductivityField.isModified()) 
			{
				return true;
			}
			else {
				return false;
			}
		}
		return false;
	}
	/**
	 * Update the panel on the tree event
	 * @param type Type of event that may cause unsaved changes
	 */	
	@Override
	public void refresh(NodeType type) {
		// Only a time change reloads the fields from the model; other event types leave the
		// displayed text untouched.
		if(type.matches(NodeType.TIME_CHANGED)) {
			refresh();
		}
	}
	/**
	 * Check it its ok to close this panel
	 * @param type Type of event that may cause unsaved changes
	 * @return true if the panel can be closed, false otherwise.
	 */
	@Override
	public boolean canClose(NodeType type) {
		// On a time change the panel may close only if every field value was accepted, so the
		// first rejected value keeps it open; other events never block closing.
		if (type.matches(NodeType.TIME_CHANGED)) {
			return applyChanges();
		}
		return true;
	}	

	/**
	 * Releases the listeners and references held by this panel.
	 */
	@Override
	public void dispose() {
		if(this.snowListener != null) {
			this.snowListener.dispose();
			this.snowListener = null;
		}
		
		// Each listener is released and nulled once, so a second dispose call skips both branches
		// and only clears the references and sets the flag again.
		if (modelListener != null) {
			modelListener.detach();
			modelListener = null;
		}
		model = null;
		snowModel = null;

		// The queued update tasks check this flag on the event thread, so tasks still waiting when
		// the panel is disposed do nothing.
		disposed = true;
	}

	/**
	 * Returns the name of the model that is currently being edited.
	 * @return model name.
	 */
	public String getMetName() {
		// Valid only before dispose, which clears model to null.
		return model.name();
	}

	/**
	 * Initializes the panel's controls.
	 */
	public void initComponents() {
		
		Font nameFont = getFont();
		// Same face and size as the panel's own font, made bold for both the name caption and the
		// name itself.
		nameFont = new Font(nameFont.getName(), Font.BOLD, nameFont.getSize());

		JLabel metNameLabel =
			new JLabel(ResourceLoader.getString("Met_Name_L"));
		metNameLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		metNameLabel.setToolTipText(ResourceLoader.getString("Met_Name_TT"));
		metNameLabel.setFont(nameFont);

		nameLabel = new JLabel(model.name());
		nameLabel.setHorizontalAlignment(SwingConstants.LEADING);
		nameLabel.setFont(nameFont);
		// Invisible buttons fill the third slot of each row, so every row adds exactly three
		// components.
		JButton spacerMet = new JButton();
		spacerMet.setVisible(false);
		
		String label = ResourceLoader.getString("EnergyBudget_RainThresh_L");
		String seriesName =
			snowModel.getSweSeries().getUnits();
		// The units of the series are appended in parentheses; a label "Threshold" with units "mm"
		// becomes "Threshold (mm)".
		label = label.concat(" (" + seriesName + ")");
		GageLabel rainThresholdLabel = new GageLabel(label, true);

		rainThresholdLabel.setToolTipText(
			ResourceLoader.getString("EnergyBudget_RainThresh_TT"));

		// A series without a value yields an empty field rather than the series' string form; the
		// update methods below apply the same rule.
		if (snowModel.getSweSeries().hasValue()) {
			rainThresholdField =
				new ZoneTextField(
					snowModel.getSweSeries().toString(),
					DataLimits.NUMERIC.getFormat());
		} else {
			rainThresholdField =
				new ZoneTextField("", DataLimits.NUMERIC.getFormat());
		}
		JButton spacerRain = new JButton();
		spacerRain.setVisible(false);
		
		label = ResourceLoader.getString("EnergyBudget_SnowThresh_L");
		seriesName =
			snowModel.getEnergySeries().getUnits();
		label = label.concat(" (" + seriesName + ")");
		GageLabel snowThresholdLabel = new GageLabel(label, true);

		snowThresholdLabel.setToolTipText(
			ResourceLoader.getString("EnergyBudget_SnowThresh_TT"));

		if (snowModel.getEnergySeries().hasValue()) {
			snowThresholdField =
				new ZoneTextField(
					snowModel.getEnergySeries().toString(),
					DataLimits.NUMERIC.getFormat());
		} else {
			snowThresholdField =
				new ZoneTextField("", DataLimits.NUMERIC.getFormat());
		}
		JButton spacerSnow = new JButton();
		spacerSnow.setVisible(false);
		
		label = ResourceLoader.getString("EnergyBudget_NewAlbedo_L");
		GageLabel albedoLabel = new GageLabel(label, true);

		albedoLabel.setToolTipText(
			ResourceLoader.getString("EnergyBudget_NewAlbedo_TT"));

		if (snowModel.getDepthSeries().hasValue()) {
			albedoField =
				new ZoneTextField(
					snowModel.getDepthSeries().toString(),
					DataLimits.NUMERIC.getFormat());
		} else {
			albedoField =
				new ZoneTextField("", DataLimits.NUMERIC.getFormat());
		}
		JButton spacerAlbedo = new JButton();
		spacerAlbedo.setVisible(false);
		
		label = ResourceLoader.getString("EnergyBudget_Capillary_L");
		GageLabel capillaryLabel = new GageLabel(label, true);

		capillaryLabel.setToolTipText(
			ResourceLoader.getString("EnergyBudget_Capillary_TT"));

		if (snowModel.getQualitySeries().hasValue()) {
			capillaryField =
				new ZoneTextField(
						snowModel.getQualitySeries().toString(),
					DataLimits.NUMERIC.getFormat());
		} else {
			capillaryField =
				new ZoneTextField("", DataLimits.NUMERIC.getFormat());
		}
		JButton spacerCapillary = new JButton();
		spacerCapillary.setVisible(false);
		
		label = ResourceLoader.getString("EnergyBudget_Conductivity_L");
		seriesName =
			snowModel.getLiquidSeries().getUnits();
		label = label.concat(" (" + seriesName + ")");
		GageLabel conductivityLabel = new GageLabel(label, true);

		conductivityLabel.setToolTipText(
			ResourceLoader.getString("EnergyBudget_Conductivity_TT"));

		if (snowModel.getLiquidSeries().hasValue()) {
			conductivityField =
				new ZoneTextField(
						snowModel.getLiquidSeries().toString(),
					DataLimits.NUMERIC.getFormat());
		} else {
			conductivityField =
				new ZoneTextField("", DataLimits.NUMERIC.getFormat());
		}
		JButton spacerConductivity = new JButton();
		spacerConductivity.setVisible(false);
		
		label = ResourceLoader.getString("EnergyBudget_Ground_L");
		seriesName =
			snowModel.getDensitySeries().getUnits();
		label = label.concat(" (" + seriesName + ")");
		GageLabel groundLabel = new GageLabel(label, true);

		groundLabel.setToolTipText(
			ResourceLoader.getString("EnergyBudget_Ground_TT"));

		if (snowModel.getDensitySeries().hasValue()) {
			groundField =
				new ZoneTextField(
						snowModel.getDensitySeries().toString(),
					DataLimits.NUMERIC.getFormat());
		} else {
			groundField =
				new ZoneTextField("", DataLimits.NUMERIC.getFormat());
		}
		JButton spacerGround = new JButton();
		spacerGround.setVisible(false);
		
		// The 21 components added below go in as seven triples of caption, value and spacer, one
		// triple for each of the seven row settings that follow.
		FormLayout fl1 = new FormLayout(7, 3, FormLayout.CENTER, FormLayout.FILL, 3, 0);
		fl1.setRowWeight(0, 0.75);
		fl1.setRowWeight(1, 0.5);
		fl1.setRowWeight(2, 1.0);
		fl1.setColumnAlignment(0, FormLayout.LEFT);
		fl1.setColumnAlignment(1, FormLayout.RIGHT);
		fl1.setColumnAlignment(2, FormLayout.CENTER);
		fl1.setRowAlignment(0, FormLayout.FILL);
		fl1.setRowAlignment(1, FormLayout.FILL);
		fl1.setRowAlignment(2, FormLayout.FILL);
		fl1.setRowAlignment(3, FormLayout.FILL);
		fl1.setRowAlignment(4, FormLayout.FILL);
		fl1.setRowAlignment(5, FormLayout.FILL);
		fl1.setRowAlignment(6, FormLayout.FILL);
		fl1.setPadding(12, 4, 4, 4);

		fl1.setRowGroup(2);
		fl1.setColumnGroup(4);

		fl1.setCellAlignment(0,0,FormLayout.TOP);
		fl1.setCellAlignment(1,0,FormLayout.TOP);
		fl1.setCellAlignment(2,0,FormLayout.TOP);
		fl1.setCellAlignment(3,0,FormLayout.TOP);
		fl1.setCellAlignment(4,0,FormLayout.TOP);
		fl1.setCellAlignment(5,0,FormLayout.TOP);
		fl1.setCellAlignment(6,0,FormLayout.TOP);
		fl1.setCellFill(0,0,FormLayout.TOP);
        fl1.setCellConstraint(0,0,FormLayout.TOP);

        fl1.setColumnWeight(0,0.0);
        fl1.setColumnWeight(1,1.0);
        fl1.setColumnWeight(2,0.0);

		// The layout is installed before any component is added, so each add call lands in the
		// next slot of this layout in order.
		setLayout(fl1);

		add(metNameLabel);
		add(nameLabel);
		add(spacerMet);
		add(rainThresholdLabel);
		add(rainThresholdField);
		add(spacerRain);
		add(snowThresholdLabel);
		add(snowThresholdField);
		add(spacerSnow);
		add(albedoLabel);
		add(albedoField);
		add(spacerAlbedo);
		add(capillaryLabel);
		add(capillaryField);
		add(spacerCapillary);
		add(conductivityLabel);
		add(conductivityField);
		add(spacerConductivity);
		add(groundLabel);
		add(groundField);
		add(spacerGround);
		// Must follow field creation, since it touches all six fields.
		setFieldsEnabled();
	}

	/**
	 * All six fields are editable only when the model permits saving; otherwise all are disabled,
	 * and the state is set only here, not on every refresh.
	 */
	public void setFieldsEnabled() {
	    if (model.savePermitted()) {
	    	rainThresholdField.setEnabled(true);
	    	snowThresholdField.setEnabled(true);
	    	albedoField.setEnabled(true);
	    	groundField.setEnabled(true);
	    	capillaryField.setEnabled(true);
	    	conductivityField.setEnabled(true);
	    } else {
	    	rainThresholdField.setEnabled(false);
	    	snowThresholdField.setEnabled(false);
	    	albedoField.setEnabled(false);
	    	groundField.setEnabled(false);
	    	capillaryField.setEnabled(false);
	    	conductivityField.setEnabled(false);
	    }
	}

	/**
	 * Applies the field values to the snow method.
	 * @return true if all values were accepted.
	 */
	public boolean applyChanges() {

		// While the listener is detached, parameter changes made by the calls below do not reach
		// the update methods, so no refresh task is queued to overwrite the fields in the middle
		// of an apply.
		if (snowListener != null) {
			snowListener.dispose();
			snowListener = null;
		}
		boolean ok = true;
		
		// each setter returns 0 when the value was accepted
		int capillaryIndex = this.snowModel.getVariableIndex(capillaryField.getText());
			
	    int conductivityIndex = this.snowModel.getUnitIndex(conductivityField.getText());
	    
	    int snowThresholdIndex = this.snowModel.getOutputIndex(snowThresholdField.getText());
	    
	    int rainThresholdIndex = this.snowModel.getStateIndex(rainThresholdField.getText());
	    
	    int groundIndex = this.snowModel.getSeriesIndex(groundField.getText());
	    
	    int albedoIndex = this.snowModel.getParameterIndex(albedoField.getText());
	    

	    // The non-short-circuit | has no effect on which calls run, because all six calls above
	    // have already finished; any single nonzero result, for example conductivityIndex equal to
	    // 1 with the rest 0, makes the method return false.
	    if( (capillaryIndex !=0) |
	    	(conductivityIndex !=0) |
	    	(snowThresholdIndex !=0) |
	    	(rainThresholdIndex !=0) |
	    	(groundIndex !=0) |
	    	(albedoIndex !=0) )
	    {
	    	ok = false;
	    }

		// restore the listener on the snow parameters
		snowListener = new SnowModelListener(this, this, this.snowModel.getParameters());

		return ok;
	}

	/**
	 * Sets the value of <code>nameLabel</code> to that of <code>newName</code>.
	 * @param newName String value to use as the new name.
	 */
	public void setModelName(String newName) {
		// The label is changed on the event thread; if the panel is disposed before the task runs,
		// the name is left as it was.
		SwingUtilities.invokeLater(new NameLabelTask(this,newName));
	}

	@Override
	public void refresh() {
		// Each call queues its own task, so the six fields are set in this order on the event
		// thread, one event per field.
		updateRainThreshold();
		updateSnowThreshold();
		updateConductivity();
		updateAlbedo();
		updateCapillary();
		updateGround();
	}
final void updateRainThreshold() {
	// Starts empty so that a series with no value clears the field instead of keeping stale text.
	String rainThresholdText = "";
	if (snowModel.getSweSeries().hasValue()) {
		rainThresholdText = snowModel.getSweSeries().toString();
	}
	// Only the string is read here, on the calling thread; the field itself is touched by the task
	// on the event thread.
	SwingUtilities.invokeLater(new RainThresholdTask(this, rainThresholdText));
}
final void updateSnowThreshold() {
	String snowThresholdText = "";
	if (snowModel.getEnergySeries().hasValue()) {
		snowThresholdText = snowModel.getEnergySeries().toString();
	}
	SwingUtilities.invokeLater(new SnowThresholdTask(this, snowThresholdText));
}
/**
 * The conductivity field is filled from the liquid series, the same series whose units label that
 * field in initComponents.
 */
final void updateConductivity() {
	String conductivityText = "";
	if (snowModel.getLiquidSeries().hasValue()) {
		conductivityText = snowModel.getLiquidSeries().toString();
	}
	SwingUtilities.invokeLater(new ConductivityTask(this, conductivityText));
}
/**
 * The albedo field shows the depth series, matching the value the field was given in
 * initComponents.
 */
final void updateAlbedo() {
	String albedoText = "";
	if (snowModel.getDepthSeries().hasValue()) {
		albedoText = snowModel.getDepthSeries().toString();
	}
	SwingUtilities.invokeLater(new AlbedoTask(this, albedoText));
}
/**
 * The capillary field shows the quality series, as it did when the field was first built.
 */
final void updateCapillary() {
	String capillaryText = "";
	if (snowModel.getQualitySeries().hasValue()) {
		capillaryText = snowModel.getQualitySeries().toString();
	}
	SwingUtilities.invokeLater(new CapillaryTask(this, capillaryText));
}
/**
 * The ground field shows the density series, whose units also appear in the ground caption.
 */
final void updateGround() {
	String groundText = "";
	if (snowModel.getDensitySeries().hasValue()) {
		groundText = snowModel.getDensitySeries().toString();
	}
	// Like the other update methods, this reads snowModel, which dispose sets to null; the
	// listener that calls these methods catches the resulting NullPointerException.
	SwingUtilities.invokeLater(new GroundTask(this, groundText));
}
}
