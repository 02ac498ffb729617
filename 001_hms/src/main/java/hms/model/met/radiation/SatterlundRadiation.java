/*
 * Controller for the Satterlund method. It keeps no parameters of its own and creates
 * SatterlundRadiation2 calculators, named after their subbasins, which hold the gage names and
 * compute the values.
 */
package hms.model.met.radiation;

import hms.util.ParameterRecord;
import hms.model.met.MeteorologyManager;
import hms.model.met.MetSubbasin;

import java.io.PrintWriter;
import java.util.List;

public class SatterlundRadiation extends RadiationController 
{
	public SatterlundRadiation(MeteorologyManager manager, RadiationType type) 
	{
		super(manager,type);
	}
	
	public SatterlundRadiation(RadiationController source, MeteorologyManager manager) 
	{
		super(source,manager);
	}

	public RadiationMethod getMethod()
	{
		return RadiationMethod.SATTERLUND;
	}
	
	public void setStep(int step) 
	{
		// nothing to do
	}

	/**
	 * The source must be a SatterlundRadiation2, whose gage names the copy takes.
	 */
	public Radiation copyFor(Radiation source, MetSubbasin subbasin) 
	{
		SatterlundRadiation2 element = new SatterlundRadiation2((SatterlundRadiation2)source, subbasin);
		element.setName(subbasin.getSubbasinName());
		return element;
	}

	public Radiation createCalculator(MetSubbasin subbasin) 
	{
		SatterlundRadiation2 element = new SatterlundRadiation2(subbasin, getElementCount(), getRadiationType());
		element.setName(subbasin.getSubbasinName());
		return element;
	}

	/**
	 * Consumes only the first unprocessed End record and stops there, leaving later records for
	 * other readers.
	 */
	public void parseCommands(List commands) 
	{
		int count = commands.size();
		for (int i = 0; i < count; i++) {
			ParameterRecord p = (ParameterRecord) commands.get(i);	
			if (p.processed) {
				continue;
			}
			if (p.key.equalsIgnoreCase("End")) {
				p.processed = true;
				break;
			}
		}
	}
	
	/**
	 * Writes the base parameters and the End marker, then clears the refresh flag.
	 */
	public int writeParameters(PrintWriter writer)
	{
		super.writeParameters(writer);
		writer.println("End:");
		setNeedsRefresh(false);
		return 0;
	}
}
