package hms.model.met.radiation;

import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.data.DataIdentifier;
import hms.model.data.DataIdentifierSet;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Radiation method that takes its values from a solar radiation time-series gage.
 */
public class GageRadiation2
	extends Radiation
{
	/**
	 * An empty name means no gage is selected; getRecordCount reports that as a note, not an
	 * error.
	 */
	private String gageName = "";

	/**
	 * Listener bound to the named solar radiation gage. It is null when no name is set or no gage
	 * matches, and it is replaced whenever the name changes.
	 */
	private hms.model.met.radiation.GageSeriesListener gageHolder;

	/**
	 * Set only by getRecordCount. startStep reads gage values, and valueAt returns them, only
	 * while this is true.
	 */
	private boolean loaded;

	/**
	 * Gage values for the simulation, indexed by step. Rebuilt by startStep and null whenever
	 * nothing is loaded.
	 */
	private double[] values;

	/**
	 * Constructor.  Creates a new radiation data structure, setting all variables to default values.
	 *
	 * @param meteorologyElement The meteorology element associated with this radiation data structure
	 * @param elementRank The rank within the meteorology element of this radiation data structure
	 * @param type The type of radiation data this structure holds
	 */
	public GageRadiation2 (hms.model.met.MetSubbasin meteorologyElement, int elementRank, RadiationType type)
	{
		super (meteorologyElement, elementRank, type);

		gageName = "";

		gageHolder = null;
	}

	/**
	 * Constructor.  Copy the radiation data from another structure.
	 *
	 * @param rp The radiation data structure to be copied
	 * @param subbasin The subbasin this structure is attached to
	 */
	public GageRadiation2 (GageRadiation2 rp, hms.model.met.MetSubbasin subbasin)
	{
		super (rp, subbasin);

		gageName = new String (rp.gageName);

		gageHolder = null;

		// Bind to the gage only when a name is set; a name that matches no gage leaves gageHolder
		// null.
		if (gageName != null && gageName.length () > 0)
		{
			TimeSeriesGage e =
			 DataManager.findTimeSeriesGage (gageName, TimeSeriesGageType.SOLAR_RADIATION);

			if (e != null)
				gageHolder = new hms.model.met.radiation.GageSeriesListener (this, this, e);
		}
	}

	/**
	 * Clears memory allocations associated with this radiation structure
	 */
	@Override
	public void dispose ()
	{
		if (gageHolder != null)
		{
			// Detach before dropping the reference so the gage stops calling back into this
			// radiation.
			gageHolder.detach ();
			gageHolder = null;
		}

		super.dispose ();
	}

	@Override
	public RadiationMethod getMethod ()
	{
		return RadiationMethod.GAGE;
	}

	//---------- gage name functions ----------
	public synchronized String getGageName ()
	{
		return gageName;
	}

	//---------- loaded functions (are gages loaded?) ----------
	private boolean isLoaded ()
	{
		return loaded;
	}

	private void setLoaded (boolean state)
	{
		loaded = state;
	}

	//---------- Functions for Error Checking ----------

	/**
	 * Checks that the radiation gage is named, defined and valid, and reports any problems
	 * to the message list.
	 *
	 * @return The number of errors found.
	 */
	@Override
	public int getRecordCount ()
	{
		int n = 0;

		// Read once through the synchronized getter so every check below sees the same name.
		String gageName = getGageName ();

		// Empty name: a note here plus one error from the not-loaded check below, so n is 1. An
		// unknown gage also gives 1; a gage whose validate returns 3 gives 3.
		if (gageName == null || gageName.length () == 0)
		{
			setLoaded (false);

			Object[] objs = new Object[2];
			objs[0] = getRadiationType ().displayString ();
			objs[1] = getMeteorologyName ();
			ErrorProcessor.notifyError (21950, objs, ErrorLevel.NOTE,
			 ErrorDestination.DISPLAYLIST);
		}
		else
		{
			// Loaded stays true even for a missing or invalid gage; those problems are counted in
			// n instead.
			setLoaded (true);
			TimeSeriesGage e =
			 DataManager.findTimeSeriesGage (gageName, TimeSeriesGageType.SOLAR_RADIATION);

			if (e == null)
			{
				n++;
				Object[] objs = new Object[1];
				objs[0] = gageName;
				ErrorProcessor.notifyError (21951, objs, ErrorLevel.ERROR,
				 ErrorDestination.DISPLAYLIST);
			}
			else
			{
				int en = e.validate ();
				if (en > 0)
				{
					Object[] objs = new Object[1];
					objs[0] = getMeteorologyName ();

					ErrorProcessor.notifyError (21952, objs, ErrorLevel.ERROR,
					 ErrorDestination.DISPLAYLIST);
					n += en;
				}
			}
		}

		// Only reached with loaded false for a null or empty name.
		if (!isLoaded ())
		{
			n++;

			Object[] objs = new Object[1];
			objs[0] = getMeteorologyName ();
			ErrorProcessor.notifyError (21954, objs, ErrorLevel.ERROR,
			 ErrorDestination.DISPLAYLIST);
		}

		return n;
	}

	//---------- simulation functions ----------

	@Override
	public int advance (int currentStep, HecTime currentDate, int numberOfSteps)
	{
		// Always returns 0; when no gage data is loaded the missing value is recorded for the
		// step.
		recordRadiation (currentStep, valueAt (currentStep));

		return 0;
	}

	/**
	 * Returns the gage value at the given step, or the missing value when no gage data is loaded.
	 */
	private double valueAt (int index)
	{
		double[] data = null;

		if (isLoaded ())
		{
			data = values;
		}

		// This is -Float.MAX_VALUE widened to double, the same missing marker tested in
		// GriddedBristowCampbellRadiation2.loadGridValues.
		double value = -3.4028234663852886E38; // missing value
		if (data != null)
			value = data[index];

		return value;
	}

	//---------- Stuff to read and write data in the control and DSS files. ----------
	/**
	 * Attaches the parameters loaded from the control or DSS file
	 *
	 * @param newParams The list of parameters to attach
	 */
	@Override
	public void attachSeries (List newParams)
	{
		int count = newParams.size ();

		String key_Long_WaveRadiationGageName = "Long-WaveRadiationGageName";
		String key_Short_WaveRadiationGageName = "Short-WaveRadiationGageName";
		String key_RadiationGageName = "RadiationGageName";
		String key_EndRadiation = "EndRadiation";
		String key_BeginLong_WaveRadiation = "BeginLong-WaveRadiation";
		String key_EndLong_WaveRadiation = "EndLong-WaveRadiation";
		String key_BeginShort_WaveRadiation = "BeginShort-WaveRadiation";
		String key_EndShort_WaveRadiation = "EndShort-WaveRadiation";

		for (int i = 0; i < count; i++)
		{
			ParameterRecord e = (ParameterRecord) newParams.get (i);
			// Records already claimed by another parser are skipped so none is applied twice.
			if (e.processed)
				continue;

			if (e.key.equalsIgnoreCase (key_Long_WaveRadiationGageName))
			{
				// A long-wave key reaching a short-wave radiation is passed to the sibling
				// long-wave radiation, but only if that one is gage based; otherwise it stays
				// unhandled.
				if (isLongWave ())
				{
					setGageName (e.value);
					e.processed = true;
				}
				else
				{
					Radiation rp = getMeteorology ().getLongWaveRadiation ();
					if (rp != null && rp instanceof GageRadiation2)
					{
						((GageRadiation2) rp).setGageName (e.value);
						e.processed = true;
					}
				}
			}
			else if (e.key.equalsIgnoreCase (key_Short_WaveRadiationGageName))
			{
				if (isShortWave ())
				{
					setGageName (e.value);
					e.processed = true;
				}
				else
				{
					Radiation rp = getMeteorology ().getShortWaveRadiation ();
					if (rp != null && rp instanceof GageRadiation2)
					{
						((GageRadiation2) rp).setGageName (e.value);
						e.processed = true;
					}
				}
			}
			else if (e.key.equalsIgnoreCase (key_EndRadiation))
			{
				e.processed = true;
				return;
			}
			else if (e.key.equalsIgnoreCase (key_BeginLong_WaveRadiation))
			{
				e.processed = true;
			}
			else if (e.key.equalsIgnoreCase (key_EndLong_WaveRadiation))
			{
				e.processed = true;
			}
			else if (e.key.equalsIgnoreCase (key_BeginShort_WaveRadiation))
			{
				e.processed = true;
			}
			else if (e.key.equalsIgnoreCase (key_EndShort_WaveRadiation))
			{
				e.processed = true;
			}
			else if (e.key.equalsIgnoreCase (key_RadiationGageName))
			{
				setGageName (e.value);
				e.processed = true;
			}
		}
	}

	/**
	 * Writes the summary data for this radiation method to the export stream.
	 *
	 * @param writer The stream to which output should be written
	 *
	 * @return 0
	 */
	@Override
	public int writeSummary (PrintWriter writer)
	{
		super.writeSummary (writer);

		String gaugeName = getGageName ();
		if (gaugeName != null && gaugeName.length () > 0)
		{
			writer.println ("     Radiation Gage Name: " + gaugeName);
		}
		if (isShortWave ())
		{
			writer.println ("     End Short-Wave Radiation: ");
		}
		else if (isLongWave ())
		{
			writer.println ("     End Long-Wave Radiation: ");
		}

		// Export counts as saved, so the modified flag is cleared.
		setDerived (false);
		return 0;
	}

	public synchronized void setGageName (String arg)
	{
		// An equal name, per the comparer, changes nothing and sends no notification. A null on
		// either side always rebinds.
		if (gageName != null && arg != null)
		{
			if (DataSettings.getNameComparer ().equals (gageName, arg))
				return;
		}
		gageName = arg;

		// Detach the old listener before binding to the new gage.
		if (gageHolder != null)
		{
			gageHolder.detach ();
			gageHolder = null;
		}

		TimeSeriesGage e =
		 DataManager.findTimeSeriesGage (gageName, TimeSeriesGageType.SOLAR_RADIATION);

		if (e != null)
			gageHolder = new hms.model.met.radiation.GageSeriesListener (this, this, e);

		// Sent after every accepted change, even when no gage matches; it marks the radiation
		// modified and needing recompute.
		notifyGageChanged (gageName);
	}

	@Override
	public int loadSeries (String oldName, String newName, TimeSeriesGageType seriesType)
	{
		int n = super.loadSeries (oldName, newName, seriesType);

		// A renamed solar radiation gage that this radiation uses is followed to its new name; n
		// counts updated references.
		if (seriesType.equals (TimeSeriesGageType.SOLAR_RADIATION))
		{
			if (DataSettings.getNameComparer ().equals (oldName, getGageName ()))
			{
				setGageName (newName);
				n++;
			}
		}

		return n;
	}

	@Override
	public int loadSeriesByName (String oldName, TimeSeriesGageType seriestype)
	{
		int n = super.loadSeriesByName (oldName, seriestype);

		// A deleted gage that this radiation uses leaves it with an empty name.
		if (seriestype.equals (TimeSeriesGageType.SOLAR_RADIATION))
		{
			if (DataSettings.getNameComparer ().equals (oldName, getGageName ()))
			{
				setGageName ("");
				n++;
			}
		}

		return n;
	}

	@Override
	public void onSeriesChanged (DataIdentifierSet c)
	{
		super.onSeriesChanged (c);
		String gn = getGageName ();
		// The gage is listed as a data dependency only when a name is set.
		if (gn != null && gn.length () > 0)
		{
			c.add (new DataIdentifier (c, gn, TimeSeriesGageType.SOLAR_RADIATION));
		}
	}

	@Override
	public boolean isActiveAt (HecTime dateTime)
	{
		boolean b = super.isActiveAt (dateTime);
		if (b)
			return b;

		String aname = getGageName ();
		if (aname != null)
		{
			TimeSeriesGage data = DataManager.findTimeSeriesGage (aname, TimeSeriesGageType.SOLAR_RADIATION);
			if (data != null)
			{
				// Active when the gage changed after dateTime. The second timestamp is consulted
				// only while TimeSeriesGage.defaultEnabled is set.
				b = dateTime.lessThan (data.getLastModifiedTime ());
				if (!b && TimeSeriesGage.defaultEnabled)
				{
					b = dateTime.lessThan (data.getLastModifiedDateTime ());
				}
			}
		}

		return b;
	}

	//---------- Non-Data Gage Changes ----------
	private void notifyGageChanged (String gageName)
	{
		setDerived (true);
		setActive (true);

		Iterator itr;
		List ccl = getListeners ();
		// Copy under the list's lock, then call out unlocked, so callbacks can change the task
		// list without disturbing this loop.
		synchronized (ccl)
		{
			ccl = new ArrayList (ccl);
		}
		itr = ccl.iterator ();
		while (itr.hasNext ())
		{
			try
			{
				GageNameListener cc = (GageNameListener) itr.next ();
				cc.onGageNameChanged (gageName);
			}
			catch (java.lang.ClassCastException cce)
			{
			}
		}
	}

	@Override
	public void startStep (int steps)
	{
		super.startStep (steps);

		// Cleared first so a run that loads nothing never reuses values from an earlier run.
		values = null;

		HecTime startTime = DataManager.getSimulationStart ();
		HecTime endTime = DataManager.getSimulationEnd ();
		int timeintervalMinutes = DataManager.getTimeInterval ();

		//load code
		if (isLoaded ())
		{
			// Covers simulation start to end at the simulation interval. It relies on
			// getRecordCount having set the loaded flag beforehand.
			values =
			 readGageValues (getGageName (), TimeSeriesGageType.SOLAR_RADIATION, startTime, endTime,
			 timeintervalMinutes);
		}
		else
		{
			values = null;
		}
	}
}
