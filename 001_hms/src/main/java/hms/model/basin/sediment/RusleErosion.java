package hms.model.basin.sediment;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.BasinModel;
import hms.model.data.SeriesWindow;
import hms.util.NameUtil;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;

/**
 * Revised universal soil loss equation (RUSLE) applied to each runoff event of a subbasin: the
 * event's soil loss is A = R K LS C P (tonnes per hectare), with R the rainfall-runoff erosivity of
 * the event, K the soil erodibility, LS the topographic factor, C the cover and management factor
 * and P the support practice factor; the yield is A times the subbasin area (km2 x 100 ha).
 */
public class RusleErosion extends SedimentComponent
{
	private double erosivity = -1.0;
	private double erodibility = -1.0;
	private double topographic = -1.0;
	private double cover = -1.0;
	private double practice = -1.0;
	private int timeStep;
	private boolean adjusted;

	public RusleErosion(BasinModel basin)
	{
		super(basin);
	}

	public RusleErosion(RusleErosion orig, BasinModel basin)
	{
		super(orig, basin);
		erosivity = orig.erosivity;
		erodibility = orig.erodibility;
		topographic = orig.topographic;
		cover = orig.cover;
		practice = orig.practice;
	}

	@Override
	public SedimentMethod getGradeScale()
	{
		return SedimentMethod.RUSLE;
	}

	@Override
	public void setTimeStep(int step)
	{
		timeStep = step;
	}

	/** The event yields to spread; returns how many. */
	@Override
	public int setGrains(List list)
	{
		grains = list;
		return list.size();
	}

	@Override
	public int setAdjusted(boolean flag)
	{
		adjusted = flag;
		return 0;
	}

	/** Number of factors of the equation. */
	@Override
	public int getComponentCount()
	{
		return 5;
	}

	@Override
	public synchronized void copyFrom(SedimentComponent orig)
	{
		super.copyFrom(orig);
		if (orig instanceof RusleErosion)
		{
			RusleErosion other = (RusleErosion) orig;
			erosivity = other.erosivity;
			erodibility = other.erodibility;
			topographic = other.topographic;
			cover = other.cover;
			practice = other.practice;
		}
	}

	/** Reports a factor that is missing or negative, then the base checks. */
	@Override
	public int validate()
	{
		int errors = super.validate();
		if (erosivity < 0.0 || erodibility < 0.0 || topographic < 0.0 || cover < 0.0 || practice < 0.0)
		{
			Object[] args = { getBasin().getName() };
			ErrorProcessor.notifyError(45321, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errors++;
		}
		return errors;
	}

	@Override
	protected boolean computeYields(List windows, List yields)
	{
		for (Iterator it = windows.iterator(); it.hasNext(); )
		{
			SeriesWindow window = (SeriesWindow) it.next();
			double hectares = getBasin().getArea().getSiValue().value() * 100.0;
			double loss = erosivity * erodibility * topographic * cover * practice;
			yields.add(new GrainRecord(loss * hectares));
		}
		return true;
	}

	@Override
	public void readProperties(List lst)
	{
		for (Iterator it = lst.iterator(); it.hasNext(); )
		{
			ParameterRecord rec = (ParameterRecord) it.next();
			if (rec.processed)
				continue;
			String key = NameUtil.removeBlanks(rec.key);
			if (key.equalsIgnoreCase("Erosivity")) {
				erosivity = Double.parseDouble(rec.value.trim());
				rec.processed = true;
			}
			else if (key.equalsIgnoreCase("Erodibility")) {
				erodibility = Double.parseDouble(rec.value.trim());
				rec.processed = true;
			}
			else if (key.equalsIgnoreCase("TopographicFactor")) {
				topographic = Double.parseDouble(rec.value.trim());
				rec.processed = true;
			}
			else if (key.equalsIgnoreCase("CoverFactor")) {
				cover = Double.parseDouble(rec.value.trim());
				rec.processed = true;
			}
			else if (key.equalsIgnoreCase("PracticeFactor")) {
				practice = Double.parseDouble(rec.value.trim());
				rec.processed = true;
			}
		}
		super.readProperties(lst);
	}

	@Override
	public synchronized void writeDetails(PrintWriter writer)
	{
		super.writeDetails(writer);
		writer.println("     Erosivity: " + erosivity);
		writer.println("     Erodibility: " + erodibility);
		writer.println("     Topographic Factor: " + topographic);
		writer.println("     Cover Factor: " + cover);
		writer.println("     Practice Factor: " + practice);
	}
}
