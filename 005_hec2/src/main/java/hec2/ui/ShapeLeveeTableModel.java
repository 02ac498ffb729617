/*
 * Provides the table model for importing polyline shapes as levees; it adds one column that says
 * whether a levee follows the stream. importShapes counts the checked rows for a progress monitor,
 * can first remove all existing levees, and starts the Importer worker. The worker's "count" and
 * "note" property events drive the monitor, and a cancel on the monitor cancels the worker at the
 * next event. When the worker ends, it refills the table, reports the count or the error, and
 * closes the window that holds the table. setLeveeManager and setStreamAlignmentGlyph have to be
 * called before an import.
 */
package hec2.ui;

import hec.map.WorldPt;
import hec.map.aishape.ShapeImport;
import hec.map.aishape.ShapeImportTableModel;
import hec.map.aishape.stream.OrderedShapeStream;
import hec.map.streamAlignment.StreamAlignmentGlyph;
import hec.map.streamAlignment.StreamAlignmentIfc;
import hec.model.StreamElement;
import hec.model.StreamPolyLine;
import hec.watershed.model.Levee;
import hec.watershed.model.StreamSegmentIdentifier;

import hec2.editors.ImportLeveesDialog;
import hec2.model.LeveeShapeImport;
import hec2.util.Hec2I18n;
import hec2.watershed.model.LeveeManager;

import java.awt.EventQueue;
import java.awt.Window;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.ProgressMonitor;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import rma.swing.RmaJTable;

public class ShapeLeveeTableModel extends ShapeImportTableModel
{
	/**
	 * The single added column, placed after the base name column (0) and import-flag column (1).
	 */
	public final static int ONSTREAM_COLUMN = 2;

	private LeveeManager _leveeMgr;
	private StreamAlignmentGlyph _alignGlyph;
	private int _importCount;
	private String _type;
	/**
	 * getColumnName rebuilds this array when it is null, as it still is while super(table) runs,
	 * before the constructor body sets it.
	 */
	private String[] _header;
	/**
	 * Levees the worker added, in import order; getImportedLevees returns this list itself.
	 */
	private java.util.List<Levee> _importedLevees = new ArrayList<Levee>();
	private Importer _importer;
	private ProgressMonitor _monitor;

	public ShapeLeveeTableModel(final RmaJTable table)
	{
		super(table);
		_type = Hec2I18n.getI18n("LeveeShapeImport.Type").getText();
		_header = new  String[]{Hec2I18n.getI18n("ShapeCCPModel.Column.OnStream").getText()};
		EventQueue.invokeLater(new Runnable()
		{@Override
			public void run()
			{
				table.setCheckBoxCellEditor(ONSTREAM_COLUMN);
			}
		});
		
	}
	@Override
	public boolean importShapes()
	{
		return importShapes(0);
	}

	@Override
	public ShapeImport buildShapeImport(String name)
	{
		LeveeShapeImport oss = new LeveeShapeImport(name);
		oss.setType(_type);
		return oss;
	}

	/**
	 * Returns true as soon as the worker starts; results are reported in Importer.done.
	 */
	public boolean importShapes(double gapTolerance)
	{
		java.util.List<String> shapeImportNames = getShapeImportNames();
		int importCnt=0;
		for (int ii = 0; ii < shapeImportNames.size(); ii++)
		{
			String leveeName = shapeImportNames.get(ii);
			LeveeShapeImport oss = (LeveeShapeImport) getShapeImport(leveeName);
			if(oss.getImportShapes())
			{
				importCnt++;
			}
		}
		// The monitor's maximum is the number of checked rows, which matches the count the worker
		// fires for each levee; zero popup delays show the monitor at once.
		_monitor = new ProgressMonitor(_table, "Importing Levees", "", 0, importCnt);
		_monitor.setMillisToDecideToPopup(0);
		_monitor.setMillisToPopup(0);
		_monitor.setProgress(0);

		clearHighlights(true);
		if (getReplaceExisting())
		{
			_leveeMgr.removeAll();
		}
		_importer = new Importer();
		_importer.addPropertyChangeListener(new PropertyChangeListener()
		{
			@Override
			public void propertyChange(PropertyChangeEvent evt)
			{
				// Cancel is checked on each property event, so it takes effect the next time the
				// worker fires count or note.
				if(_monitor.isCanceled())
				{
					_importer.cancel(true);
				}
				else if ("count".equals(evt.getPropertyName()))
				{
					int progress = (Integer) evt.getNewValue();
					_monitor.setProgress(progress);
				}
				else if("note".equals(evt.getPropertyName()))
				{
					String note = evt.getNewValue().toString();
					_monitor.setNote(note);
				}
				
			}
		});
		_importer.execute();
		return true;
	}

	public void setLeveeManager(LeveeManager leveeMgr)
	{
		_leveeMgr = leveeMgr;
	}
	public void setStreamAlignmentGlyph(StreamAlignmentGlyph alignGlyph)
	{
		_alignGlyph = alignGlyph;
	}


	@Override
	public void checkExistance(ShapeImport shapeImport)
	{
		String streamName = shapeImport.getName();
		Levee levee = (Levee) _leveeMgr.getObject(streamName);
		if(levee!=null)
		{
			shapeImport.addExistsError();
		}
		else
		{
			shapeImport.removeExistsError();
		}
	}


	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#isCellEditable(int, int)
	 */
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
		return true;
		
	}




	@Override
	public String getColumnName(int columnIndex)
	{
		if(columnIndex==ONSTREAM_COLUMN)
		{
			if(_header==null)
			{
				_header = new  String[]{Hec2I18n.getI18n("ShapeCCPModel.Column.OnStream").getText()};				
			}
			return _header[0];
		}
		else
		{
			return super.getColumnName(columnIndex);
		}

	}

	@Override
	public int getColumnCount()
	{
		// Fixed at three, so ONSTREAM_COLUMN (2) is the last index.
		return 3;
	}

	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex)
	{
		if(aValue==null)
		{
			return;
		}
		String shapeName = _shapeImportNames.get(rowIndex);
		ShapeImport shapeImport = _shapeImportHash.get(shapeName);
		if(columnIndex==0)
		{
			OrderedShapeStream streamImport = (OrderedShapeStream) shapeImport;
			if(aValue!=null&&aValue.toString().length()>0)
			{
				streamImport.setUserName(aValue.toString());
			}
			else
			{
				streamImport.setUserName(null);
			}
		}
		else if (columnIndex == ONSTREAM_COLUMN)
		{
			LeveeShapeImport lsi = (LeveeShapeImport) shapeImport;
			// The value is parsed from its string form, so a Boolean or the text "true" sets the
			// flag and anything else clears it.
			lsi.setFollowsStream(Boolean.parseBoolean(aValue.toString()));
		}
		else
		{
			super.setValueAt(aValue, rowIndex, columnIndex);
		}
		
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		String shapeName = _shapeImportNames.get(rowIndex);
		OrderedShapeStream shapeImport = (OrderedShapeStream) _shapeImportHash.get(shapeName);
		if (columnIndex == 0)
		{
			String name = shapeImport.getUserName();
			if (name != null && name.length() != 0)
			{
				return name;
			}
			return shapeName;
		}
		else if (columnIndex == ONSTREAM_COLUMN)
		{
			LeveeShapeImport lsi = (LeveeShapeImport) shapeImport;
			return lsi.followsStream();
		}
		else
		{
			return super.getValueAt(rowIndex, columnIndex);
		}
		
	}

	public int getImportCount()
	{
		return _importCount;
	}
	public java.util.List<Levee> getImportedLevees()
	{
		return _importedLevees;
	}

	/**
	 * Runs the import off the event thread, reading the table's rows and writing to the levee
	 * manager, _importCount and _importedLevees.
	 */
	public class Importer extends SwingWorker<Object,Object>
	{


		private String _note;


		@Override
		protected Object doInBackground() throws Exception
		{

			java.util.List<String> shapeImportNames = getShapeImportNames();
			StreamAlignmentIfc alignment = (StreamAlignmentIfc)_alignGlyph.getMap();
			WorldPt wptbest = new WorldPt();
			double side = 0;
			StreamSegmentIdentifier ssId = null;
			List<StreamSegmentIdentifier> streamSegments = new ArrayList<StreamSegmentIdentifier>();
			// Reset on each run; done reads it through getImportCount.
			_importCount = 0;
			int cnt=0;
			for (int ii = 0; ii < shapeImportNames.size()&& !(isCancelled()); ii++)
			{
				String leveeName = shapeImportNames.get(ii);
				LeveeShapeImport oss = (LeveeShapeImport) getShapeImport(leveeName);
				String userName = oss.getUserName();
				if(userName!=null&&userName.length()>0)
				{
					leveeName = userName;
				}
				if(oss.getImportShapes())
				{
					// The count fired is the number of levees started before this one, because
					// cnt++ yields the old value, so the monitor shows 0 at the first levee.
					firePropertyChange("count", null, cnt++);
					System.out.println("importShapes:importing "+leveeName);
					 setNote(leveeName);
					StreamPolyLine streamPolyLine = oss.getStreamPolyLine();

					WorldPt wpt = (WorldPt) streamPolyLine.pts.get(0);
					if(oss.followsStream())
					{
						// each levee gets its own segment list
						streamSegments = new ArrayList<StreamSegmentIdentifier>();
						StreamElement lastElem = alignment.findNearestReach(wpt,wptbest);
						double sStation = lastElem.getStationByLocation(wpt);
						double eStation = sStation;
						lastElem.getCoordByStation(sStation);
						// Consecutive vertices nearest the same reach extend the current segment's
						// end station; a change of reach closes the segment and opens one on the
						// new reach. For example, vertices p0 and p1 near A and p2 near B give A
						// from p0's to p1's station and B from p2's station to itself.
						for(int i=1;i<streamPolyLine.pts.size();i++)
						{
							// from pt1 to pt2
							wpt = (WorldPt) streamPolyLine.pts.get(i);
							StreamElement elem = alignment.findNearestReach(wpt,wptbest);
							if(elem!=lastElem)
							{
								StreamSegmentIdentifier ssid = new StreamSegmentIdentifier(lastElem.getName(),lastElem.getIndex(),sStation,eStation);
								streamSegments.add(ssid);
								// The new start station is measured on the reach being entered,
								// elem, after it replaces lastElem.
								lastElem = elem;
								sStation = lastElem.getStationByLocation(wpt);
								eStation = sStation;
							}
							else
							{
								eStation = lastElem.getStationByLocation(wpt);
							}
						}
						ssId = new StreamSegmentIdentifier(lastElem.getName(),lastElem.getIndex(),sStation,eStation);
						streamSegments.add(ssId);						
						side = lastElem.getLine().getNearestLocationSigned(wpt,new WorldPt());
					}
					Levee levee = (Levee) _leveeMgr.newDataObject(leveeName, "");
					if(oss.followsStream())
					{
						// A negative signed offset of the last vertex from its reach gives bank 1,
						// and zero or a positive offset gives -1.
						int bank = side<0?1:-1;
						levee.setFollowsStream(true);
						levee.setAveOffset(50);
						levee.setBank(bank);
						levee.setStreamSegmentList(streamSegments);
					}
					levee.setStreamAlignment(alignment);
					levee.setLine(streamPolyLine);
					// Only levees that the manager accepts are counted and kept.
					if (_leveeMgr.addNewObject2(levee)!=null)
					{
						_importedLevees.add(levee);
						_importCount++;
					}
				}
			}

			return null;
		}
	
		/**
		 * SwingWorker drops property events whose old and new values are equal, so a repeated name
		 * does not reach the monitor.
		 */
		private void setNote(String note)
		{
			this.firePropertyChange("note", _note, note);
			_note = note;
			
		}
		@Override
		public void done()
		{
			// Runs on the event thread: it closes the monitor, refills the table, then reports the
			// result.
			_monitor.close();
			fillModel();
			int cnt = getImportCount();
			String msg;
			Throwable error = null;
			if(!isCancelled())
			{
				// get rethrows a failure in doInBackground wrapped in an exception, and its cause
				// is reported; get is skipped after a cancel, where it would throw.
				try
				{
					get();
				}
				catch (Exception e)
				{
					error = e.getCause() != null ? e.getCause() : e;
				}
			}
			if(error != null)
			{
				msg = "Importing levees failed: " + error;
			}
			else if(cnt == 1)
			{
				msg =  Hec2I18n.getI18n("ImportLeveeDialog.Msg.OneImportSuccessfully").format(String.valueOf(cnt));
			}
			else
			{
				msg = Hec2I18n.getI18n("ImportLeveeDialog.Msg.ManyImportSuccessfully").format(String.valueOf(cnt));
			}
			JOptionPane.showMessageDialog(_table, msg);
			// An ImportLeveesDialog is closed through closeDialog, and any other window that holds
			// the table is only hidden.
			Window w = SwingUtilities.windowForComponent(_table);
			if(w instanceof ImportLeveesDialog)
			{
				((ImportLeveesDialog) w).closeDialog();
			}
			else
			{
				w.setVisible(false);
			}
		}
	}

	
}
