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
 * Modified universal soil loss equation (MUSLE) for each runoff event of a subbasin: the event's
 * sediment yield (tonnes) is Y = 11.8 (Q qp)^0.56 K LS C P, with Q the runoff volume (m3) and qp
 * the peak flow (m3/s) of the event, K the soil erodibility, LS the topographic factor, C the
 * cover and management factor and P the support practice factor.
 */
public class MusleErosion extends SedimentComponent
{
	private double erodibility = -1.0;
	private double topographic = -1.0;
	private double cover = -1.0;
	private double practice = -1.0;
	private int timeStep;
	private boolean adjusted;

	public MusleErosion(BasinModel basin)
	{
		super(basin);
	}

	public MusleErosion(MusleErosion orig, BasinModel basin)
	{
		super(orig, basin);
		erodibility = orig.erodibility;
		topographic = orig.topographic;
		cover = orig.cover;
		practice = orig.practice;
	}

	@Override
	public SedimentMethod getGradeScale()
	{
		return SedimentMethod.MUSLE;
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

	/** Factor i of the equation (0 K, 1 LS, 2 C, 3 P); negative while not given. */
	public double getFactor(int i)
	{
		return i == 0 ? erodibility : i == 1 ? topographic : i == 2 ? cover : practice;
	}

	public void setFactor(int i, double value)
	{
		if (i == 0) erodibility = value;
		else if (i == 1) topographic = value;
		else if (i == 2) cover = value;
		else practice = value;
		notifyListeners();
	}

	/** Number of factors of the equation. */
	@Override
	public int getComponentCount()
	{
		return 4;
	}

	@Override
	public synchronized void copyFrom(SedimentComponent orig)
	{
		super.copyFrom(orig);
		if (orig instanceof MusleErosion)
		{
			MusleErosion other = (MusleErosion) orig;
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
		if (erodibility < 0.0 || topographic < 0.0 || cover < 0.0 || practice < 0.0)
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
			double volume = window.getVolume();
			double peak = window.getMaxValue();
			double yield = 11.8 * Math.pow(volume * peak, 0.56) * erodibility * topographic * cover * practice;
			yields.add(new GrainRecord(yield));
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
			if (key.equalsIgnoreCase("Erodibility")) {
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
		writer.println("     Erodibility: " + erodibility);
		writer.println("     Topographic Factor: " + topographic);
		writer.println("     Cover Factor: " + cover);
		writer.println("     Practice Factor: " + practice);
	}
}
