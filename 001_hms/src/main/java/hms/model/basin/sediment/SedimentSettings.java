package hms.model.basin.sediment;

import hms.DimensionType;
import hms.ParameterValue;
import hms.util.NameUtil;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;

/**
 * Settings of a reach's sediment routing: the largest discharge the transport methods use (no cap
 * unless given) and the water temperature (20 degrees C, the standard reference, unless given).
 */
public class SedimentSettings {
	private final ParameterValue maxFlow =
			new ParameterValue(0.0, 1.0E10, 2, DimensionType.VOLUME_SMALL, "M3/S", "CFS");
	private SedimentRouteMethod routeMethod = SedimentRouteMethod.NONE;
	private final ParameterValue temperature =
			new ParameterValue(0.0, 40.0, 1, DimensionType.NON_DIMENSIONAL, "DEG C", "DEG C");

	public SedimentSettings() {
		maxFlow.setValue(1.0E10);
		temperature.setValue(20.0);
	}

	public SedimentSettings(SedimentSettings source) {
		routeMethod = source.routeMethod;
		maxFlow.setValue(source.maxFlow);
		temperature.setValue(source.temperature);
	}

	/** The route method of the reach these settings belong to. */
	public SedimentRouteMethod getRouteMethod() {
		return routeMethod;
	}

	void setRouteMethod(SedimentRouteMethod method) {
		routeMethod = method;
	}

	public ParameterValue getMaxFlow() {
		return maxFlow;
	}

	public ParameterValue getTemperature() {
		return temperature;
	}

	public void readProperties(List records) {
		for (Iterator it = records.iterator(); it.hasNext(); ) {
			ParameterRecord rec = (ParameterRecord) it.next();
			if (rec.processed)
				continue;
			String key = NameUtil.removeBlanks(rec.key);
			if (key.equalsIgnoreCase("MaximumTransportFlow")) {
				maxFlow.setValue(rec.value);
				rec.processed = true;
			} else if (key.equalsIgnoreCase("WaterTemperature")) {
				temperature.setValue(rec.value);
				rec.processed = true;
			}
		}
	}

	public void writeDetails(PrintWriter writer) {
		writer.println("     Maximum Transport Flow: " + maxFlow.format(2));
		writer.println("     Water Temperature: " + temperature.format(1));
	}
}
