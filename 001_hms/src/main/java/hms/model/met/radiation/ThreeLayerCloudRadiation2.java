/*
 * Controller for the three-layer cloud method that has no parameters of its own. Reading consumes
 * records up to the first unprocessed End, and writing appends an End line after the inherited
 * parameters. Per-subbasin calculators are built as ThreeLayerCloudRadiation instances.
 */
package hms.model.met.radiation;

import hms.model.met.MeteorologyManager;
import hms.model.met.MetSubbasin;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.util.List;

/* 
 * This radiation method performs calculations based on inputed cloud
 * cover values, a location's latitude and longitude, and the time of
 * year. The resulting characteristics of the sun take into 
 * count the location's albedo.
 */
public class ThreeLayerCloudRadiation2 extends RadiationController {

	public ThreeLayerCloudRadiation2(MeteorologyManager met, RadiationType type) {
		super(met, type);
	}
	
	public ThreeLayerCloudRadiation2(ThreeLayerCloudRadiation2 source, MeteorologyManager met) {
		super(source, met);
	}

	@Override
	public void parseCommands(List records) {
		int size = records.size();
		for (int ii = 0; ii < size; ++ii) {
			ParameterRecord pr = (ParameterRecord)records.get(ii);
			// Only the first unprocessed End record is marked processed; records before it are
			// left for other parsers.
			if (!pr.processed && pr.key.equalsIgnoreCase("End")) {
				pr.processed = true;
				break;
			}
		} 
	}

	@Override
	public void setStep(int numberOfSteps) {
		return;
	}

	@Override
	public RadiationMethod getMethod() {
		return RadiationMethod.THREE_LAYER_CLOUD;
	}

	@Override
	public int writeParameters(PrintWriter out) {
		super.writeParameters(out);
		// Closes the block that parseCommands reads up to.
		out.println("End:");
		this.setNeedsRefresh(false);
		return 0;
	}

	@Override
	public Radiation copyFor(Radiation old, MetSubbasin subbasin) {
		// The old model must be a ThreeLayerCloudRadiation, or the cast throws ClassCastException.
		ThreeLayerCloudRadiation model = new ThreeLayerCloudRadiation((ThreeLayerCloudRadiation)old,subbasin);
		model.setName(subbasin.getSubbasinName());
		return model;
	}

	@Override
	public Radiation createCalculator(MetSubbasin subbasin) {
		// The controller's element count is passed as the new calculator's rank, together with the
		// controller's radiation type.
		ThreeLayerCloudRadiation model = new ThreeLayerCloudRadiation(subbasin, 
				getElementCount(), getRadiationType());
		model.setName(subbasin.getSubbasinName());
		return model;
	}

}
