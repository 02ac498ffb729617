/*
 * Provides the table model for choosing which imported point shapes become computation points; it
 * adds a reach column and on-stream and at-junction check boxes after the two base columns. Each
 * row is found by name through _shapeImportNames and _shapeImportHash, and cells are read and
 * written through its CcpShapeImport. fillModel gives each row the reach nearest its point and
 * marks it on stream. It then starts a background search for a nearby junction, whose results mark
 * rows at a junction only if the table is unchanged since. importShapes turns each checked row
 * into a ComputationPoint for the manager set by setCcpManager, and fillModel needs
 * setStreamAlignmentGlyph to have been called.
 */
package hec2.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.client.MapSchematic;

import hec.map.WorldPt;
import hec.map.aishape.ShapeImport;
import hec.map.aishape.ShapeImportTableModel;
import hec.map.streamAlignment.StreamAlignmentGlyph;
import hec.map.streamAlignment.StreamAlignmentIfc;
import hec.model.StreamElement;
import hec.model.StreamJunction;
import hec.watershed.model.ComputationPoint;

import hec2.map.aishape.CcpShapeImport;
import hec2.util.Hec2I18n;
import hec2.watershed.model.ComputationPointManager;

import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.SwingWorker;

import rma.swing.RmaJTable;

public class ShapeCcpTableModel extends ShapeImportTableModel
{
	/**
	 * Column indices follow the base model's columns 0 (name) and 1 (import flag), which
	 * getValueAt and setValueAt also handle directly.
	 */
	private static final int STREAM_COLUMN = 2;
	private static final int ONSTREAM_COLUMN = 3;
	private static final int ATJUNCTION_COLUMN = 4;

	/**
	 * Titles of the three added columns in the order stream, on-stream, at-junction;
	 * getColumnCount adds this array's length to the base count.
	 */
	private static String[] _header = new  String[]{Hec2I18n.getI18n("ShapeCCPModel.Column.Stream").getText(), 
		Hec2I18n.getI18n("ShapeCCPModel.Column.OnStream").getText(), 
		Hec2I18n.getI18n("ShapeCCPModel.Column.AtJunction").getText()};
	private ComputationPointManager _ccpMgr;
	private StreamAlignmentGlyph _alignGlyph;
	private int _importCnt;
	/**
	 * Raised by each fillModel call; a junction search applies its results only while the
	 * generation it captured still equals this value, so a newer fill makes older results stale.
	 */
	private int _fillGeneration;
	
	public ShapeCcpTableModel(final RmaJTable table)
	{
		super(table);
		// The check box editors are set on the event thread, after the constructor has returned.
		EventQueue.invokeLater(new Runnable()
		{@Override
			public void run()
			{
				table.setCheckBoxCellEditor(ONSTREAM_COLUMN);
				table.setCheckBoxCellEditor(ATJUNCTION_COLUMN);
				
			}
		});
		
	}
	
	/* (non-Javadoc)
	 * @see hec.map.aishape.ShapeImportTableModel#importShapes()
	 */
	@Override
	public boolean importShapes()
	{
		// A gap tolerance of zero is passed; after the import, every open map schematic repaints
		// so the new points show.
		if (importShapes(0))
		{
			java.util.List<MapSchematic> maps = Browser.getBrowserFrame().getMapSchematicList();
			for (int i = 0; i < maps.size(); i++)
			{
				maps.get(i).paintMap();
			}
			return true;
		}
		return false;
	}
	public ShapeImport buildShapeImport(String name)
	{
		return new CcpShapeImport(name);
	}
	
	/**
	 * Creates a ComputationPoint for each checked row and counts in _importCnt those the manager
	 * accepts, then refills the table; it returns true even when some adds fail, which are only
	 * printed.
	 */
	public boolean importShapes(double gapTolerance)
	{
		clearHighlights(true);
		java.util.List<String> shapeImportNames = getShapeImportNames();
		_importCnt = 0;
		for (int ii = 0; ii < shapeImportNames.size(); ii++)
		{
			String ccpName = shapeImportNames.get(ii);
			CcpShapeImport oss = (CcpShapeImport) getShapeImport(ccpName);
			if (oss.getImportShapes())
			{
				String userName = oss.getUserName();
				// An empty user name is stored as null by setValueAt, so the shape's own name is
				// used instead.
				if (userName == null)
				{
					userName = ccpName;
				}
				oss.getStream();
				WorldPt wpt = oss.getPoint();
				ComputationPoint cp = (ComputationPoint) _ccpMgr.newDataObject(userName, "");
				StreamElement elem = (StreamElement)getValueAt(ii, STREAM_COLUMN);
				boolean onStream = Boolean.parseBoolean(getValueAt(ii, ONSTREAM_COLUMN).toString());
				// With a reach chosen, a row that is on stream and marked at a junction, and that
				// has a junction, takes the junction's location and index. Otherwise the point is
				// projected to a coordinate and station on the reach, and an on-stream point moves
				// onto the reach at that coordinate. With no reach, the shape's point is kept
				// unchanged.
				if (elem != null)
				{
					if(oss.getJunction()!=null && oss.isAtJunction()&&onStream)
					{
						StreamJunction junc = oss.getJunction();
						wpt = junc.getLocation();
						cp.setJunctionIndex(junc.getIndex());
					}
					else
					{
						double coord = elem.getCoordByLocation(wpt);
						cp.setStreamCoord(coord);
						double station = elem.getStationByCoord(coord);
						cp.setStreamStation(station);
						if (onStream)
						{
							WorldPt pointOnStream = elem.getLocationByCoord(coord);
							wpt = pointOnStream;
						}
					}
					cp.setSnapToStream(onStream);
					cp.setStreamIndex(elem.getIndex());
				}
				cp.setReferencePt(wpt);
				// addNewObject2 returns null when the manager rejects the point, and only accepted
				// points are counted.
				if (_ccpMgr.addNewObject2(cp) != null)
				{
					_importCnt++;
				}
				else
				{
					System.out.println("importShapes:failed to import " + oss);
				}
			
			}
		}
		// Refilling rebuilds the rows and restarts the reach and junction matching for what
		// remains.
		fillModel();
		
		return true;
	}

	public void setCcpManager(ComputationPointManager ccpMgr)
	{
		_ccpMgr = ccpMgr;
	}
	
	/**
	 * The alignment is captured now, but its element list is read on the event thread when the
	 * reach combo box editor is built.
	 */
	public void setStreamAlignmentGlyph(StreamAlignmentGlyph alignGlyph)
	{
		_alignGlyph = alignGlyph;
		final StreamAlignmentIfc alignment = (StreamAlignmentIfc) _alignGlyph.getMap();

		EventQueue.invokeLater(new Runnable()
		{@Override
			public void run()
			{
				Vector streams = alignment.getElementVector();
				_table.setComboBoxEditor(STREAM_COLUMN, streams);				
			}
		});

	}
	/**
	 * Flags a row whose shape name already names a computation point in the manager, and clears
	 * the flag otherwise.
	 */
	public void checkExistance(ShapeImport shapeImport)
	{
		String ccpName = shapeImport.getName();
		ComputationPoint cp = (ComputationPoint) _ccpMgr.getObject(ccpName);
		if(cp!=null)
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
		// The at-junction cell is editable only when a junction was found for the row and the row
		// is on stream; every other cell is editable.
		if (columnIndex==ATJUNCTION_COLUMN)
		{
			String shapeName = _shapeImportNames.get(rowIndex);
			CcpShapeImport shapeImport = (CcpShapeImport) _shapeImportHash.get(shapeName);
			Boolean onStream = (Boolean) getValueAt(rowIndex, ONSTREAM_COLUMN);
			return shapeImport.getJunction()!=null&&onStream;
		}
		return true;
	}


	@Override
	public Class getColumnClass(int columnIndex)
	{
		switch(columnIndex)
		{
			case STREAM_COLUMN:
				return Object.class;
			case ONSTREAM_COLUMN: case ATJUNCTION_COLUMN:
				return Boolean.class;
			default:
				return super.getColumnClass(columnIndex);
		}
	}

	@Override
	public String getColumnName(int columnIndex)
	{
		switch (columnIndex)
		{
			case STREAM_COLUMN:
				return _header[0];
			case ONSTREAM_COLUMN:
				return _header[1];
			case ATJUNCTION_COLUMN:
				return _header[2];
			default:
				return super.getColumnName(columnIndex);
		}

	}

	@Override
	public int getColumnCount()
	{
		// For example, a base count of 2 gives 5 columns, which matches indices up to
		// ATJUNCTION_COLUMN (4).
		return super.getColumnCount() + _header.length;
	}

	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex)
	{
		// Null is ignored, so the setValueAt(null, r, STREAM_COLUMN) call in fillModel leaves a
		// row's previous reach in place.
		if (aValue == null)
		{
			return;
		}
		String shapeName = _shapeImportNames.get(rowIndex);
		ShapeImport shapeImport = _shapeImportHash.get(shapeName);
		CcpShapeImport streamImport;
		Boolean bool;
		switch (columnIndex)
		{
			case 0:
				streamImport = (CcpShapeImport) shapeImport;
				// An empty name is stored as null, so getValueAt falls back to the shape name.
				if (aValue != null && aValue.toString().length() > 0)
				{
					streamImport.setUserName(aValue.toString());
				}
				else
				{
					streamImport.setUserName(null);
				}
				break;
			case 1:
				streamImport = (CcpShapeImport) shapeImport;
				if (aValue instanceof Boolean)
				{
					bool = (Boolean) aValue;
				}
				else
				{
					bool = Boolean.parseBoolean(aValue.toString());
				}
				shapeImport.setImportShapes(bool);
				break;
			case STREAM_COLUMN:
			{
				streamImport = (CcpShapeImport) shapeImport;
				StreamElement elem;
				// The editor may hand back a reach name, which is looked up on the glyph, or the
				// element itself; any other type leaves the reach unchanged.
				if(aValue instanceof String)
				{
					elem = _alignGlyph.findReach((String)aValue);
				}
				else if(aValue instanceof StreamElement)
				{
					elem = (StreamElement) aValue;
				}
				else
				{
					break;
				}
				streamImport.setStream(elem);
			}
				break;
			case ONSTREAM_COLUMN:
				streamImport = (CcpShapeImport) shapeImport;
				if (aValue instanceof Boolean)
				{
					bool = (Boolean) aValue;
				}
				else
				{
					bool = Boolean.parseBoolean(aValue.toString());
				}
				streamImport.setOnStream(bool);
				// Whether the at-junction cell is editable depends on this flag, so that cell is
				// refreshed too.
				fireTableCellUpdated(rowIndex, ATJUNCTION_COLUMN);
				break;
			case ATJUNCTION_COLUMN:
				streamImport = (CcpShapeImport) shapeImport;
				if (aValue instanceof Boolean)
				{
					bool = (Boolean) aValue;
				}
				else
				{
					bool = Boolean.parseBoolean(aValue.toString());
				}
				streamImport.setIsAtJunction(bool);
				break;
			default:
				super.setValueAt(aValue, rowIndex, columnIndex);
				break;
		}
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		String shapeName = _shapeImportNames.get(rowIndex);
		ShapeImport shapeImport = _shapeImportHash.get(shapeName);
		CcpShapeImport streamImport;
		switch (columnIndex)
		{
			case 0:
			{
				streamImport = (CcpShapeImport) shapeImport;
				String name = streamImport.getUserName();
				if (name != null && name.length() != 0)
				{
					return name;
				}
				return shapeName;
			}
			case 1:
				return shapeImport.getImportShapes();
			case STREAM_COLUMN:
				streamImport = (CcpShapeImport) shapeImport;
				return streamImport.getStream();
			case ONSTREAM_COLUMN:
				streamImport = (CcpShapeImport) shapeImport;
				return streamImport.isOnStream();
			case ATJUNCTION_COLUMN:
				streamImport = (CcpShapeImport) shapeImport;
				return streamImport.isAtJunction();
			default:
				return super.getValueAt(rowIndex, columnIndex);
		}
	}
	

	
	/**
	 * Rebuilds the rows from the base model, sets each row's nearest reach and turns on-stream on;
	 * a row with no nearby reach has nothing set, because null is ignored.
	 */
	public void fillModel()
	{
		super.fillModel();
		int rows = this.getRowCount();
		for (int r=0;r<rows;r++)
		{
			String shapeName = _shapeImportNames.get(r);
			CcpShapeImport shapeImport = (CcpShapeImport) _shapeImportHash.get(shapeName);
			StreamElement stream =  _alignGlyph.findNearestReach(shapeImport.getPoint());
			if (stream != null)
			{
				this.setValueAt(stream, r, STREAM_COLUMN);
				this.setValueAt(Boolean.TRUE, r, ONSTREAM_COLUMN);
			}
			else
			{
				this.setValueAt(null, r, STREAM_COLUMN);
			}
		}
		
		// When the glyph has an alignment, each row's shape, reach and point are copied on the
		// calling thread, and the junction search runs on those copies in a SwingWorker.
		StreamAlignmentIfc alignment =	 (StreamAlignmentIfc) _alignGlyph.getMap();
		if(alignment!=null)
		{
			final StreamAlignmentIfc fAlignment = alignment;
			// The counter is raised first, so no earlier search shares this generation.
			final int generation = ++_fillGeneration;
			final int snapCnt = this.getRowCount();
			final List<ShapeImport> snapShapes = new ArrayList<ShapeImport>(snapCnt);
			final List<StreamElement> snapReaches = new ArrayList<StreamElement>(snapCnt);
			final List<WorldPt> snapPoints = new ArrayList<WorldPt>(snapCnt);
			for (int r = 0; r < snapCnt; r++)
			{
				ShapeImport si = _shapeImportHash.get(_shapeImportNames.get(r));
				snapShapes.add(si);
				snapReaches.add(si instanceof CcpShapeImport ? ((CcpShapeImport) si).getStream() : null);
				snapPoints.add(si instanceof CcpShapeImport ? ((CcpShapeImport) si).getPoint() : null);
			}
			SwingWorker worker = new SwingWorker()
			{

				// This runs off the event thread and reads only the rows copied before it
				// started.
				@Override
				public Void doInBackground()
				{
					int rowCnt = snapShapes.size();
					for (int r = 0;r<rowCnt;r++)
					{
						ShapeImport shapeImport= snapShapes.get(r);
						if(shapeImport instanceof CcpShapeImport)
						{
							WorldPt point = snapPoints.get(r);
							StreamJunction junction = findNearestJunction(point,snapReaches.get(r),fAlignment);
							if(junction!=null)
							{
								// Each find is published as a one-entry list, so process receives
								// a list of lists; process also accepts bare entries.
								java.util.List l = new ArrayList<JunctionEntry>(1);
								l.add(new JunctionEntry(junction,r));
								publish(l);
							}
						}
					}
					return null;
				}

				// An entry applies only if no later fillModel ran, its row still exists and holds
				// the same shape, and that shape keeps the reach used in the search; for example,
				// picking another reach for row 3 before the result arrives drops row 3's
				// junction.
				private boolean isCurrent(JunctionEntry entry)
				{
					return generation == _fillGeneration && entry.row < getRowCount()
						&& _shapeImportHash.get(_shapeImportNames.get(entry.row)) == snapShapes.get(entry.row)
						&& ((CcpShapeImport) snapShapes.get(entry.row)).getStream() == snapReaches.get(entry.row);
				}
	
				@Override
				public void process(java.util.List list)
				{
					if(list==null||list.size()==0)
					{
						return;
					}
					for (int i=0;i<list.size();i++)
					{
						Object object = list.get(i);
						if (object instanceof java.util.List)
						{
							java.util.List ll = (java.util.List) object;
							for (int l=0;l<ll.size();l++)
							{
								object = ll.get(l);
								if(object instanceof JunctionEntry)
								{
									JunctionEntry entry = (JunctionEntry) object;
									if (isCurrent(entry))
									{
										setAtJunction(entry);
									}
								}

							}
						}
						else if(object instanceof JunctionEntry)
						{
							JunctionEntry entry = (JunctionEntry) object;
							if (isCurrent(entry))
							{
								ShapeCcpTableModel.this.setAtJunction(entry);
							}
						}

					}
				}
				
				// The table repaints once the worker finishes, so rows updated in process show
				// their new state.
				@Override
				protected void done()
				{
					super.done();
					_table.repaint();
				}
			};
			worker.execute();
		}
	}

	/**
	 * Stores the junction on the row's shape and checks at-junction through setValueAt; it is
	 * called from process, on the event thread.
	 */
	protected void setAtJunction(JunctionEntry entry)
	{
		String shapeName = _shapeImportNames.get(entry.row);
		CcpShapeImport shapeImport = (CcpShapeImport) _shapeImportHash.get(shapeName);
		shapeImport.setJunction(entry.junc);
		setValueAt(Boolean.TRUE, entry.row, ATJUNCTION_COLUMN);
	}
	private StreamJunction findNearestJunction(WorldPt point, StreamElement reach,StreamAlignmentIfc alignment)
	{
		new WorldPt();
		// The alignment performs the search, given the row's reach and point.
		StreamJunction junction = alignment.findStreamJunction(reach,point,10);
		return junction;	}

	
	/**
	 * Number of computation points that the manager accepted in the last importShapes call.
	 */
	public int getImportCount()
	{
		return _importCnt;
	}
	/**
	 * Pairs a found junction with its row index in the copy taken when the search started.
	 */
	public class JunctionEntry
	{
		StreamJunction junc;
		int row;

		public JunctionEntry(StreamJunction junction, int r)
		{
			junc = junction;
			row = r;
		}
	}

}
