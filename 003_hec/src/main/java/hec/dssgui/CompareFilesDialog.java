/*
 * Shows a record-selection table and, for each checked row, reads the same pathname from two data
 * managers and opens a table frame that compares the two data sets. The constructor swaps the
 * inherited OK and Apply buttons for a Compare Records button and an Options button before filling
 * the table. Four option fields (ignore missing, coincident times, compare type and compare value)
 * are set through setOptions or the options dialog and are read each time compareRecords runs.
 */
package hec.dssgui;

import hec.dataTable.HecDataTableFrame;
import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecDouble;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class CompareFilesDialog extends SelectRecords
{
	protected CombinedDataManager _dataManager = null;

	protected CombinedDataManager _secondDataManager;
	
	protected boolean ignoreMissing = false;
	protected boolean coincidentTimes = false;
	protected int compareType = 0;
	/**
	 * A single mutable holder that starts at 0; setOptions and displayOptions write into it with
	 * set instead of replacing the reference.
	 */
	protected HecDouble compareValue = new HecDouble();

	public CompareFilesDialog(JFrame parent, Vector records, CombinedDataManager dataManager,
		CombinedDataManager secondDataManager)
	{
		super(parent);
		
		_dataManager = dataManager;
		_secondDataManager = secondDataManager;

		setTitle("Compare Records");
		changeButtons();
		populateTable(records);
		compareValue.set(0.);
	}

	protected void changeButtons()
	{
		cmdPanel.getButton("OK").setText("Compare Records");
		JButton apply = cmdPanel.getButton("Apply");
		cmdPanel.remove(apply);

		JButton options = new JButton("Options");
		options.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent ev)
				{
					displayOptions();
				}
			});
		selectButtons.setLayout(new GridLayout(1,3));
		selectButtons.add(options);
	}
	
	protected void setOptions(boolean ignoreMissing, boolean coincidentTimes, int compareType,
		HecDouble compareValue)
	{
		this.ignoreMissing = ignoreMissing;
		this.coincidentTimes = coincidentTimes;
		this.compareType = compareType;
		this.compareValue.set(compareValue);
	}


	protected void displayOptions()
	{
		CompareOptionsDialog dialog = new CompareOptionsDialog(this);
		// Only compareType and compareValue are passed into the dialog; the two boolean options
		// are read back from it but never sent to it.
		dialog.setOptions(compareType, compareValue);
		dialog.setVisible(true);
		// A canceled dialog leaves all four option fields unchanged.
		if(dialog.isCanceled())
			return;

		ignoreMissing = dialog.getIgnoreMissing();
		coincidentTimes = dialog.getCoincidentTimes();
		compareType = dialog.getCompareType();
		compareValue.set(dialog.getValue());
	}

	@Override
	void compareRecords(ActionEvent ev)
	{
		for(int i=0; i<_dataNamesTable.getRowCount(); i++)
		{
			// Column 0 holds the check state, and it is matched by its string form, so only a cell
			// whose text is "true" is compared.
			if(!_dataNamesTable.getCell(i, 0).toString().equals("true"))
				continue;

			Vector dataList = new Vector();
			String pathName = (String)_dataNamesTable.getValueAt(i, 1);

			DataReference ref = new DataReference(pathName, _dataManager.DSSFileName());
			// The record type is looked up in the first file only, and that type decides which
			// container is used for the reads from both files.
			int intDataType = _dataManager.recordType(ref.pathname());

			// 100-199: time series, 200-299: paired data
			if(intDataType >= 100 && intDataType < 200)
			{
				TimeSeriesContainer tsc = new TimeSeriesContainer();
				_dataManager.readData(ref, tsc);
	
				DataReference secondRef = new DataReference(pathName,
					_secondDataManager.DSSFileName());
				TimeSeriesContainer secondTsc = new TimeSeriesContainer();
				_secondDataManager.readData(secondRef, secondTsc);
		
				dataList.add(tsc);
				dataList.add(secondTsc);
				
				// Missing values are stripped before the coincident-time check, so they cannot
				// count as shared times.
				if(ignoreMissing)
				{
					TimeSeriesContainer tscData;
					for(int j=0; j<dataList.size(); j++)
					{
						Object obj = dataList.get(j);
						if(obj instanceof TimeSeriesContainer)
						{
							tscData = (TimeSeriesContainer)obj;
							tscData.removeAllMissing();
						}
					}
				}
				
				if(coincidentTimes)
				{
					int coincident = HecTimeSeries.getCoincidentTimes(dataList);
					// Returning here, and in the unsupported-type branch, stops the whole loop, so
					// checked rows after this one are not compared.
					if(coincident < 1)
					{						
						String message = "No coincident times shared among data sets";
						System.out.println(message);
						if (ListSelection.isInteractive())
							JOptionPane.showMessageDialog(this, message);
						return;
					}
				}
			}
			else if(intDataType >= 200 && intDataType < 300)
			{
				PairedDataContainer pdc = new PairedDataContainer();
				_dataManager.readData(ref, pdc);
			
				DataReference secondRef = new DataReference(pathName,
					_secondDataManager.DSSFileName());
				PairedDataContainer secondPdc = new PairedDataContainer();
				_secondDataManager.readData(secondRef, secondPdc);
					
				dataList.add(pdc);
				dataList.add(secondPdc);
			}
			else
			{
				JOptionPane.showMessageDialog(_parent, "Cannot tabulate this data type");
				return;
			}

			HecDataTableFrame dataTable = new HecDataTableFrame(_parent);
			int[] foundRecords = dataTable.getCompareDataSetOrdinates(dataList, compareType, -1,
				compareValue, ignoreMissing);
			// This cascades the frames so they do not stack exactly on top of each other: row 0
			// goes to 10, row 3 to 40, and every row from 49 on is placed at 500.
			int offset = i * 10 + 10;
			if(offset > 500) offset = 500;
			dataTable.setLocation(offset,offset);
			dataTable.setTitle(_dataManager.DSSFileName() + " verses "
				+ _secondDataManager.DSSFileName());
			dataTable.setVisible(true);
			// The ordinate indices found by the comparison are passed to the frame only after it
			// has been made visible.
			dataTable.setShownNextOrdinate(foundRecords);
		}
	}

	@Override
	void cancel(ActionEvent ev)
	{
		dispose();
	}
}
