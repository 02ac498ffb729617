/*
 * Turns the cell grid selected in an ExcelPanel into one TimeSeriesContainer per numeric column.
 * The first selected row decides how many series exist and whether there is a time column. Each
 * later row is matched to those series by the order of its numeric cells, and the row's time is
 * stamped on every series. Row times are also checked for a constant step so that a regular series
 * gets an interval.
 */
package hec.dssgui.excel;

import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;
import hec.lang.Const;

import java.util.List;
import java.util.Vector;

import rma.util.RMAConst;
import rma.util.RMAIO;

public class ExcelToDSSImportCmd 
{
	protected ExcelPanel _panel;
	protected List _data;
	
	public ExcelToDSSImportCmd(ExcelPanel panel)
	{
		_panel = panel;
	}

	/**
	 * Each element of the selection is one row, itself a List of cells, and row k fills index k of
	 * every container's times and values arrays. Precondition: the selection holds at least one
	 * row, because row 0 is read without a size check.
	 */
	public Vector<TimeSeriesContainer> getTimeSeriesContainers() {
		_data = _panel.getSelectedData();
		Vector<TimeSeriesContainer> data = new Vector<TimeSeriesContainer>();
		int i;
		double dval;
		HecTime tm = new HecTime();
		TimeSeriesContainer tsc;
		Object obj;
		Object[] fst;
		boolean fTime = false;
		int currentInterval = Integer.MIN_VALUE;
		boolean fIrregular = false;
		
		// Get the first one to determine if there is a time column
		obj = _data.get(0);
		if (!(obj instanceof List))
			return data;
		else
		{
			fst = ((List)obj).toArray();
		}
		// how many rows to Copy data
		int numberValues = _data.size();
		
		// A text cell counts as a series only if it parses to a defined number; any other text
		// becomes the start time unless a time is already known.
		for (i=0; i<fst.length; i++)
		{
			obj = fst[i];
			if (obj instanceof HecTime)
			{
				fTime = true;
				tm = (HecTime)obj;
			}
			else if (obj instanceof Double)
			{
				tsc = new TimeSeriesContainer();
				tsc.times = new int[numberValues];
				tsc.values = new double[numberValues];
				dval = ((Double)obj).doubleValue();
				tsc.values[0] = dval;
				data.add(tsc);
			}
			else if (obj instanceof String)
			{
				dval = RMAIO.parseDouble(obj);
				if (Const.isDefined(dval))
				{
					tsc = new TimeSeriesContainer();
					tsc.times = new int[numberValues];
					tsc.values = new double[numberValues];
					tsc.values[0] = dval;
					data.add(tsc);
				}
				else if (!tm.isDefined())
				{
					tm.set((String)obj);
				}
			}
		}
		
		if (fTime == false)
		{
			// Without a HecTime cell in the first row, the selection must still pass
			// askForDataColumns; a false result returns the containers made so far, each holding
			// only its first value.
			if (!askForDataColumns())
			{
				return data;
			}
		}
		if (data.size() == 0)
		{
			// NOT A VALID SELECTION
			return data;
		}
		
		if (!tm.isDefined())
		{
			// A cell that gave only a date gets the time 2400, so a date-only column still
			// produces a defined time.
			if (tm.isDateDefined())
			{
				tm.setTime("2400");
			}
		}
		if (tm.isDefined())
		{
			for (i=0; i<data.size(); i++)
			{
				tsc = data.elementAt(i);
				tsc.times[0] = tm.value();
			}
		}
		
		// For the remaining selected ones
		int k;
		for (k=1; k<_data.size(); k++)
		{
			obj = _data.get(k);
			if (obj instanceof List)
			{
				tm.setUndefined(); // this must be selected on every row
				fst = ((List)obj).toArray();
				// vcntr counts the numeric or blank cells in this row: the n-th one goes to the
				// n-th container, and cells past the container count are dropped.
				int vcntr = 0;
				for (i=0; i<fst.length; i++)
				{
					obj = fst[i];
					if (obj instanceof HecTime)
					{
						tm = (HecTime)obj;
					}
					else if (obj instanceof Double && vcntr < data.size())
					{
						tsc =  data.elementAt(vcntr);
						dval = ((Double)obj).doubleValue();
						tsc.values[k] = dval;
						vcntr++;
					}
					else if (obj instanceof String)
					{
						dval = RMAIO.parseDouble(obj);
						if (RMAConst.isValidValue(dval))
						{
							if (vcntr < data.size())
							{
								tsc =  data.elementAt(vcntr);
								tsc.values[k] = dval;
							}
							vcntr++;
						}
						else if (((String)obj).length() == 0)
						{
							// A blank cell still takes a column slot and stores the constant
							// below, so the cells after it stay aligned with their series.
							if (vcntr < data.size())
							{
								tsc =  data.elementAt(vcntr);
								tsc.values[k] = -3.4028234663852886E38;
							}
							vcntr++;
						}
						else if (!tm.isDefined())
						{
							tm.set((String)obj);
						}
					}
				}
				
				if (!tm.isDefined())
				{
					if (tm.isDateDefined())
					{
						tm.setTime("2400");
					}		
				}	
				
				if (tm.isDefined())
				{
					// since all the times are equal (for a row)
					// put the same things into each container
					for (i=0; i<data.size(); i++)
					{
						tsc = data.elementAt(i);
						tsc.times[k] = tm.value();
					}
					// however...see if this is irregular
					tsc =  data.elementAt(0);
					// Example: row times 1000, 1060 and 1120 give an interval of 60; a fourth row
					// at 1200 breaks the step and marks the series irregular for good.
					if (k == 1) // always set current to the first one
					{
						currentInterval = tsc.times[1] - tsc.times[0];
					}
					
					// if not already irregular, test this out
					if (!fIrregular && k > 1)
					{
						if (tsc.times[k] - tsc.times[k-1] != currentInterval)
							fIrregular = true;
					}
				}
			}
		}
		
		for (i=0; i<data.size(); i++)
		{
			tsc = data.elementAt(i);
			tsc.numberValues = numberValues;
			if (fIrregular == false)
			{
				// The interval is applied only when every step matched and was positive. startTime
				// and endTime are set only when the first time is positive, and the end is the
				// last row's time.
				if (currentInterval > 0)
				{
					tsc.interval = currentInterval;
				}
			}
			if (numberValues > 0)
			{
				if (tsc.times[0] > 0)
				{
					tsc.startTime = tsc.times[0];
					tsc.endTime = tsc.times[numberValues-1];
				}
			}
		}
		return data;
	}
	
	/**
	 * Returns false when there is no row, when the first row is not a List or when it has no
	 * cells, and true otherwise.
	 */
	protected boolean askForDataColumns()
	{
		Object obj;
		
		int cols = 0;
		if (_data.size() > 0)
		{
			obj = (_data.get(0));
			if (!(obj instanceof List))
			{
				return false;
			}
			else
			{
				List selectedCells = (List)obj;
				cols = selectedCells.size();
			}
		}
		else
		{
			return false;
		}
		if (cols == 0)
		{
			return false;
		}

		String[] choices = new String[cols];
		
		for (int i=0; i<cols; i++)
		{
			choices[i] = String.valueOf(cols+1);
		}
		return true;		
	}


}
