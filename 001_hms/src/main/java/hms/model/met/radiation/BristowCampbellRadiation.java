package hms.model.met.radiation;

import hms.util.ParameterRecord;
import hms.model.met.MeteorologyManager;
import hms.model.met.MetSubbasin;

import java.io.PrintWriter;
import java.util.List;

/**
 * Controller for the Bristow-Campbell short-wave method. It holds no parameters of its own; the
 * coefficients, monthly ranges and temperature gage live on each per-subbasin
 * BristowCampbellRadiation2.
 */
public class BristowCampbellRadiation extends RadiationController
{
	public BristowCampbellRadiation(MeteorologyManager manager, RadiationType type)
	{
		super(manager, type);
	}

	public BristowCampbellRadiation(BristowCampbellRadiation source, MeteorologyManager manager)
	{
		super(source, manager);
	}

	public RadiationMethod getMethod()
	{
		return RadiationMethod.BRISTOW_CAMPBELL;
	}

	public void setStep(int step)
	{
		// each calculator reads its gage for the run when its step starts
	}

	/**
	 * source must be a BristowCampbellRadiation2, or the cast throws ClassCastException.
	 */
	public Radiation copyFor(Radiation source, MetSubbasin subbasin)
	{
		BristowCampbellRadiation2 element =
			new BristowCampbellRadiation2((BristowCampbellRadiation2) source, subbasin);
		element.setName(subbasin.getSubbasinName());
		return element;
	}

	public Radiation createCalculator(MetSubbasin subbasin)
	{
		BristowCampbellRadiation2 element =
			new BristowCampbellRadiation2(subbasin, getElementCount(), getRadiationType());
		element.setName(subbasin.getSubbasinName());
		return element;
	}

	/**
	 * Consumes only the first unused End record, leaving the records after it for other parsers.
	 */
	public void parseCommands(List commands)
	{
		int count = commands.size();
		for (int i = 0; i < count; i++)
		{
			ParameterRecord p = (ParameterRecord) commands.get(i);
			if (p.processed)
				continue;
			if (p.key.equalsIgnoreCase("End"))
			{
				p.processed = true;
				break;
			}
		}
	}

	public int writeParameters(PrintWriter writer)
	{
		super.writeParameters(writer);
		writer.println("End:");
		setNeedsRefresh(false);
		return 0;
	}
}
