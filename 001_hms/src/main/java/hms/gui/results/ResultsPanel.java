/*
 * Shows the results of one or more model elements side by side as a read-only table. A fixed
 * date-and-time table sits on the left, with one value column per matching series on the right,
 * and the two scroll together. Each DataDisplayInfo added through setDisplayInfo, addInfo or a
 * copy drop fetches an ElementResult from the store chosen by its type and gets a
 * TableTaskHandler, and infos, dataRefs and viewers stay index-aligned. rebuildTable collects the
 * series whose type name equals each info's key, merges all their times into one sorted row list
 * and builds fresh tables. Printing fits a font and counts pages on page index 0, then draws
 * headers and rows page by page.
 */
package hms.gui.results;

import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.heclib.util.HecTimeArray;
import hec.heclib.util.HecTimeComparator;

import hms.ResourceLoader;
import hms.model.Project;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.data.HmsTimeSeries;
import hms.model.data.TimeSeriesCategory;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.data.TimeSeriesTypeItem;
import hms.run.ElementResult;

import app.gui.ResultSet;
import hms.gui.components.table.AlignedCellRenderer;
import hms.gui.components.table.ChooserTable;
import hms.gui.components.table.GridTableModel;
import hms.gui.components.table.HeaderCellRenderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Acts as its own drop target, scroll listener for the value table, printable and selection
 * listener for both tables, so the panel is registered with each of those sources.
 */
public class ResultsPanel extends JPanel
	implements DropTargetListener, AdjustmentListener, Printable, ListSelectionListener {

	/**
	 * Replaced wholesale on every rebuild: buildTables removes its children and lays out the two
	 * scroll panes with a GridBagLayout.
	 */
	protected JPanel contentPanel;
	protected ResultSet parentView;
	/**
	 * Date and time columns for each merged row; its scroll pane has no scrollbars and is moved by
	 * adjustmentValueChanged.
	 */
	protected ChooserTable timeTable;
	protected ChooserTable valueTable;
	/**
	 * Shown above the table after a rebuild in which at least one info was reported as not current
	 * by its store.
	 */
	protected JLabel expiredLabel;

	/**
	 * Index-aligned per value column: seriesList, timeArrays, precisions and columnHeaders get one
	 * entry each for every series accepted by rebuildTable, in the same order.
	 */
	protected Vector seriesList;
	protected Vector timeArrays;
	/**
	 * Sorted distinct times of all columns; one table row per entry.
	 */
	protected ArrayList mergedTimes;
	/**
	 * Per-column read cursors used while merging: rowIndexes holds the next unread position in
	 * each time array and rowCounts its length.
	 */
	protected int[] rowIndexes;
	protected int[] rowCounts;
	protected Vector columnHeaders;
	protected Vector precisions;

	protected Project project;

	protected DataDisplayInfo displayInfo;
	/**
	 * Index-aligned with dataRefs and viewers, so the same position in each list belongs to one
	 * info.
	 */
	protected ArrayList infos;
	// ElementResults of the infos, in the order they were added.
	protected ArrayList dataRefs;
	/**
	 * TableTaskHandler per info, detached when the info is removed or the panel is released.
	 */
	protected ArrayList viewers;

	/**
	 * Vertical drawing offset within the current page, in page units relative to the imageable
	 * area.
	 */
	protected double pageY;
	/**
	 * Next table row to print; it carries over from one page to the next.
	 */
	protected int pageStartRow;
	/**
	 * Last page index passed to print, starting at -1 so the first call for page 0 only records
	 * the index.
	 */
	protected int currentPage = -1;
	protected Font printFont;
	/**
	 * Right edge of each printed column, time columns first, filled by printColumnHeaders and read
	 * by printRows.
	 */
	protected int [] columnX;
	/**
	 * Page count computed by fitFontAndPaginate; print answers NO_SUCH_PAGE for any index at or
	 * beyond it.
	 */
	protected int pageCount;

	public ResultsPanel(ResultSet parentView_,Project project) {
		super();
		parentView=parentView_;
		this.project=project;
		timeArrays=new Vector();
		seriesList=new Vector();
		columnHeaders=new Vector();
		precisions = new Vector();
		infos=new ArrayList();
		dataRefs=new ArrayList();
		viewers=new ArrayList();
		displayInfo=null;
		setLayout(new BorderLayout());

		contentPanel=new JPanel();
		contentPanel.setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(10,10,10,10));
		add(contentPanel,BorderLayout.CENTER);

		// Starts hidden; rebuildTable turns it on or off.
		expiredLabel = new JLabel(ResourceLoader.getString("HmsTable_ExecutionExpired"));
		expiredLabel.setBorder(new EmptyBorder(10,11,0,0));
		expiredLabel.setVisible(false);
		add(expiredLabel,BorderLayout.NORTH);

		// Registering the panel with a DropTarget is what routes drag events to the
		// DropTargetListener methods below.
		new DropTarget(this,this);
	}

	/**
	 * Disposes the element results, detaches the table task handlers and removes the
	 * reference to the parent.
	 */
	public void release(){
		// Hides the panel first so it is not painted while its results are being disposed.
		setVisible(false);
		// Dispose all ElementResults.
		Iterator iter = dataRefs.iterator();
		while(iter.hasNext()){
		    ElementResult ref = (ElementResult)iter.next();
			ref.dispose();	
		}
		// Clean up table task handlers.
		iter = viewers.iterator();
		while(iter.hasNext()){
			TableTaskHandler handler = (TableTaskHandler)iter.next();
			handler.detach();
		}

		// Dropping the parent reference is why close must read parentView before calling release.
		parentView=null;
	}

	public void close(){
		// The parent is saved here because release sets parentView to null.
		ResultSet output=parentView;
		release();
		try{
			// If no parent view was set, the NullPointerException from this call is caught and
			// ignored.
			output.close();
			output=null;
		}
		catch(NullPointerException npe){ }
	}

	/**
	 * Set the item currently being displayed by this view.
 	 */
	public synchronized void setDisplayInfo(DataDisplayInfo info_){

		
		// The info becomes the displayed one only when addInfo found result data for it, or when
		// an equal info was already present.
		if(addInfo(info_)){
			displayInfo=info_;
		}
	}

	/**
	 * Add a DataDisplayInfo to those being kept track of by this view. Returns false if no
	 * result data could be obtained for it.
	 */
	public boolean addInfo(DataDisplayInfo info_){
		// A matching info already tracked counts as success, so the same element and series is
		// never fetched twice.
		if(containsInfo(info_)){
			return true;
		}
		// The info is recorded before its result is fetched, and taken out again if no result is
		// found.
		infos.add(info_);
		ElementResult tsgData_=null;
		// Type 1 infos are read from the time-series store; the store also decides whether the
		// stored result is current, which sets the info's expired flag.
		if(info_.getType()==1){
			tsgData_=DataManager
							  .getTimeSeriesStore()
							  .getElementResult(info_.getRunId()
							  		,info_.getElementId()
							  		,false);
			if(DataManager.getTimeSeriesStore().isResultCurrent(info_.getRunId(), info_.getElementId())){
				info_.setExpired(false);
			}
			else{
				info_.setExpired(true);
			}
		}
		else if(info_.getType()==2){
			tsgData_=DataManager
							  .getGridStore()
							  .getElementResult(info_.getRunId()
							  		,info_.getElementId()
							  		,false);
			if(DataManager.getGridStore().isResultCurrent(info_.getRunId(), info_.getElementId())){
				info_.setExpired(false);
			}
			else{
				info_.setExpired(true);
			}
		}
		else if(info_.getType()==4){
			tsgData_=DataManager
							  .getBasinStore()
							  .getElementResult(info_.getRunId()
							  		,info_.getElementId()
							  		,false);
			if(DataManager.getBasinStore().isResultCurrent(info_.getRunId(), info_.getElementId())){
				info_.setExpired(false);
			}
			else{
				info_.setExpired(true);
			}
		}
		else if(info_.getType()==3){
			tsgData_=DataManager
							  .getPairedDataStore()
							  .getDaaElementResult(info_.getRunId()
							  		,info_.getPointId()
							  		,info_.getElementId()
							  		,false);
							  		
			if(DataManager.getPairedDataStore().isDaaResultCurrent(info_.getRunId(), info_.getPointId(), info_.getElementId())){
				info_.setExpired(false);
			}
			else{
				info_.setExpired(true);
			}
		}
		
		// dataRefs and viewers grow only when a result was found; otherwise infos shrinks back.
		if(tsgData_!=null){
			dataRefs.add(tsgData_);
		}
		else{
			// The info was appended last above, so removing the last entry undoes exactly that add
			// and keeps infos aligned with dataRefs and viewers.
			infos.remove(infos.size()-1);
			return false;
		}
		// At this point a result was found, so the handler is always created and viewers gains one
		// non-null entry in step with dataRefs.
		TableTaskHandler handler=null;
		if(tsgData_!=null){
			handler=new TableTaskHandler(this,this,tsgData_);
			handler.setInfo(info_);
		}
		viewers.add(handler);
		return true;
		
	}

	/**
	 * Equality here is DataDisplayInfo.matches, not equals; on the first match it stops and
	 * returns true, and an empty list gives false.
	 */
	private boolean containsInfo(DataDisplayInfo info_){
		Iterator infoIterator=infos.iterator();
		boolean found=false;
		while(infoIterator.hasNext()){
			DataDisplayInfo current_ = (DataDisplayInfo)infoIterator.next();
			if(current_.matches(info_)){
				found=true;
				break;
			}
		}
		return found;
	}

	/**
	 * True if any tracked info has the given type and a run id that the configured name matcher
	 * treats as equal to id_.
	 */
	public synchronized boolean hasInfoWithId(int type_,String id_){
		boolean found=false;
		Iterator infoIterator=infos.iterator();
		while(infoIterator.hasNext()){
			DataDisplayInfo info_=(DataDisplayInfo)infoIterator.next();
			if((info_.getType()==type_)
					&&(DataSettings.getNameMatcher().equals(
							info_.getRunId(),
							id_
						)
					)
				){
				found=true;
				break;
			}
		}
		return found;
	}

	public synchronized void removeInfo(DataDisplayInfo info_){
		// Clears the displayed info when it matches, even if the info itself is not tracked.
		if(displayInfo!=null&&displayInfo.matches(info_)){
			displayInfo=null;
		}
		if(containsInfo(info_)){
			// The index comes from indexOf, which uses equals, and is applied to dataRefs and
			// viewers because the three lists share positions.
			int ctr_=infos.indexOf(info_);
			infos.remove(info_);
			ElementResult tsgItem_=(ElementResult)dataRefs.get(ctr_);
			
			// A null result is tolerated, and the finally block still removes its slot so the
			// lists stay aligned.
			try{
				tsgItem_.dispose();
			}
			catch(NullPointerException npe){

			}
			finally{
				dataRefs.remove(ctr_);
			}
			
			// Same pattern for the handler: detach if present, always remove the slot.
			TableTaskHandler handler_=(TableTaskHandler)viewers.get(ctr_);
			try{
				handler_.detach();
			}
			catch(NullPointerException npe){
				
			}
			finally{
				viewers.remove(ctr_);
			}
			
		}
	}

	public synchronized int getInfoCount(){
		return infos.size();
	}

	/**
	 * Builds the table once the window has added its infos.
	 */
	public void build(){
		// Builds the table from whatever infos have been added so far; call it after adding them.
		rebuildTable();
	}

	/**
	 * Recomputes every column from the tracked infos and replaces the tables. The column lists are
	 * cleared first, so calling it again after adding or removing infos gives a fresh table rather
	 * than appended columns.
	 */
	public synchronized void rebuildTable(){

		// These maps only count distinct runs, elements and keys; their sizes decide below whether
		// any columns are built.
		HashMap uniqueRuns_=new HashMap();
		HashMap uniqueDaas_=new HashMap();
		HashMap uniqueElements_=new HashMap();
		HashMap uniqueKeys_=new HashMap();

		Iterator infoIterator=infos.iterator();
		timeArrays.clear();
		seriesList.clear();
		columnHeaders.clear();
		precisions.clear();
		boolean needsUpdate=false;

		while(infoIterator.hasNext()){
			DataDisplayInfo info_=(DataDisplayInfo)infoIterator.next();
			uniqueRuns_.put(info_.getRunId()
									  ,new Boolean(true));
			uniqueDaas_.put(info_.getPointId()
									  ,new Boolean(true));
			uniqueElements_.put(info_.getElementId()
										  ,new Boolean(true));
			uniqueKeys_.put(info_.getSeriesKey()
									  ,new Boolean(true));
		}

		int rcount_=uniqueRuns_.size();
		int ecount_=uniqueElements_.size();
		int kcount_=uniqueKeys_.size();
		// With no infos all three counts are zero, no columns are added, and the rebuild yields
		// empty tables.
		if((rcount_>0)&&(ecount_>0)&&(kcount_>0)){

			infoIterator=infos.iterator();
			int max_=infos.size();
			for(int i=0;i<max_;i++){
				DataDisplayInfo info_=(DataDisplayInfo)infos.get(i);
				// Any expired info marks the whole table as needing an update, which shows
				// expiredLabel at the end.
				if(info_.isExpired()){
					needsUpdate=true;
				}
				else{

				}
				// dataRefs is read by the info's own position, relying on infos and dataRefs being
				// index-aligned.
				ElementResult tsgItem_=(ElementResult)dataRefs.get(i);
				if(tsgItem_!=null){
					// Each series of the element result is checked, and one info can add several
					// columns if several series share the key.
					List tsList_=tsgItem_.getSeriesByCategory(
		   				TimeSeriesCategory.ALL
		       		);
					Iterator j=tsList_.iterator();
					while(j.hasNext()){
						HmsTimeSeries series_=(HmsTimeSeries)j.next();
						// Series are matched by the name of their type against the info's key.
						if(series_.getTypeItem().toString().equalsIgnoreCase(info_.getSeriesKey())){
							HecDoubleArray tDoubles = new HecDoubleArray();
							series_.getData(tDoubles);
							// Series without defined data are skipped, so they produce neither a
							// column nor times for the merge.
							if(tDoubles.isDefined()){
								seriesList.add(series_);
								HecTimeArray tArray=new HecTimeArray();
								series_.getTimes(tArray);
								timeArrays.add(tArray);
								// The precision is stored per column so buildTables can format
								// every value of that series with it.
								precisions.add(new Integer(getPrecisionFor(series_.getTypeItem())));
								String header_=null;
								// The header is a multi-line string: a source line that depends on
								// the type, a point line for type 3 only, then element, series key
								// and units.
								if(info_.getType()==1){
									header_=ResourceLoader.getString("Table_RunHeader")
															.concat(" \""+info_.getRunId()+"\"\n");
								}
								else if(info_.getType()==2){
									header_=ResourceLoader.getString("Table_OptHeader")
															.concat(" \""+info_.getRunId()+"\"\n");
								}
								else if(info_.getType()==4){
									header_=ResourceLoader.getString("Table_ForHeader")
															.concat(" \""+info_.getRunId()+"\"\n");
								}
								else if(info_.getType()==3){
									header_=ResourceLoader.getString("Table_DaaHeader")
															.concat(" \""+info_.getRunId()+"\"\n")
															.concat(ResourceLoader.getString("Table_DaaPointHeader"))
															.concat(" \""+info_.getPointId()+"\"\n");
								}
								// header_ is non-null here only for types 1 to 4. Those are the
								// only types addInfo accepts, so any info in the list has one of
								// them.
								header_=header_.concat(ResourceLoader.getString("Table_ElementHeader"))
															.concat(" \""+info_.getElementId()+"\"\n")
															.concat(info_.getSeriesKey()+"\n")
															.concat("("+series_.units()+")");
								columnHeaders.add(header_);
							}
						}
					}
				}
				
			}
		}

		// Columns must be collected before the merge, and the merge must finish before buildTables
		// reads mergedTimes.
		buildMergedTimes();
		buildTables();

		if(needsUpdate){
			expiredLabel.setVisible(true);
		}
		else{
			expiredLabel.setVisible(false);
		}
	}
	
	/**
	 * Maps a series type to the decimal precision configured in the model for its quantity group:
	 * flow, stage, area, storage, temperature, depth, sediment load or concentration. Any type not
	 * listed keeps the default of 3.
	 */
	private int getPrecisionFor (TimeSeriesTypeItem series) {
		int rtnValue = 3; // the default precision for time series.

		TimeSeriesTypeEnum tste = series.getType();

		if (tste.equals(TimeSeriesTypeEnum.BASEFLOW) ||
			tste.equals(TimeSeriesTypeEnum.CHANNEL_LOSS) ||
			tste.equals(TimeSeriesTypeEnum.COMBINED_INFLOW) ||
			tste.equals(TimeSeriesTypeEnum.DIRECT_RUNOFF) ||
			tste.equals(TimeSeriesTypeEnum.DIVERTED_FLOW) ||
			tste.equals(TimeSeriesTypeEnum.LOCAL_FLOW) ||
			tste.equals(TimeSeriesTypeEnum.OBSERVED_FLOW) ||
			tste.equals(TimeSeriesTypeEnum.OUTFLOW) ||
			tste.equals(TimeSeriesTypeEnum.RESIDUAL_FLOW) ||
			tste.equals(TimeSeriesTypeEnum.SIMULATED_FLOW) ||
			tste.equals(TimeSeriesTypeEnum.SIMULATED_LOCAL_FLOW) ||
		    tste.equals(TimeSeriesTypeEnum.AUXILIARY_FLOW)
		) {

			rtnValue = DataManager.getModel().getFlowPrecision();

		}
		else if (tste.equals(TimeSeriesTypeEnum.OBSERVED_STAGE) ||
				tste.equals(TimeSeriesTypeEnum.OBSERVED_RESERVOIR_ELEVATION) ||
				tste.equals(TimeSeriesTypeEnum.RESERVOIR_ELEVATION) ||
				tste.equals(TimeSeriesTypeEnum.RESIDUAL_STAGE) ||
				tste.equals(TimeSeriesTypeEnum.STAGE) ||
				tste.equals(TimeSeriesTypeEnum.STAGE_SIM) ||
				tste.equals(TimeSeriesTypeEnum.TAILWATER_STAGE) ||
			    tste.equals(TimeSeriesTypeEnum.AUX_TAILWATER_STAGE) ||
			    tste.equals(TimeSeriesTypeEnum.CHANNEL_STAGE)
		) {

			rtnValue = DataManager.getModel().getStagePrecision();
		}
		else if ( tste.equals(TimeSeriesTypeEnum.RESERVOIR_AREA) )
		{
			rtnValue = DataManager.getModel().getAreaPrecision();
		}
		else if ( tste.equals(TimeSeriesTypeEnum.STORAGE) ||
				tste.equals(TimeSeriesTypeEnum.RESERVOIR_EVAPORATION)) {

			rtnValue = DataManager.getModel().getStoragePrecision();
		}
		else if (tste.equals(TimeSeriesTypeEnum.TEMPERATURE) ||
				tste.equals(TimeSeriesTypeEnum.AIR_TEMPERATURE)) {
			rtnValue = DataManager.getModel().getTemperaturePrecision();
		}
		else if (
		tste.equals(TimeSeriesTypeEnum.INCREMENTAL_PRECIP) ||
		tste.equals(TimeSeriesTypeEnum.CUMULATIVE_PRECIP) ||
		tste.equals(TimeSeriesTypeEnum.PRECIP_EXCESS) ||
		tste.equals(TimeSeriesTypeEnum.CUMULATIVE_EXCESS) ||
		tste.equals(TimeSeriesTypeEnum.PRECIP_LOSS) ||
		tste.equals(TimeSeriesTypeEnum.CUMULATIVE_LOSS) ||
		tste.equals(TimeSeriesTypeEnum.LWASS) ||
		tste.equals(TimeSeriesTypeEnum.CUMULATIVE_LWASS) ||
		tste.equals(TimeSeriesTypeEnum.SWE) ||
		tste.equals(TimeSeriesTypeEnum.OBSERVED_SWE) ||
		tste.equals(TimeSeriesTypeEnum.RESIDUAL_SWE) ||
		tste.equals(TimeSeriesTypeEnum.COLD_CONTENT) ||
		tste.equals(TimeSeriesTypeEnum.SNOW_LIQUID_WATER) ||
		tste.equals(TimeSeriesTypeEnum.POTENTIAL_ET) ||
		tste.equals(TimeSeriesTypeEnum.CANOPY_ET) ||
		tste.equals(TimeSeriesTypeEnum.SURFACE_ET) ||
		tste.equals(TimeSeriesTypeEnum.SOIL_ET) ||
		tste.equals(TimeSeriesTypeEnum.CANOPY_EXCESS) ||
		tste.equals(TimeSeriesTypeEnum.CANOPY_STORAGE) ||
		tste.equals(TimeSeriesTypeEnum.SURFACE_STORAGE) ||
		tste.equals(TimeSeriesTypeEnum.INFILTRATION) ||
		tste.equals(TimeSeriesTypeEnum.SOIL_PERCOLATION) ||
		tste.equals(TimeSeriesTypeEnum.SOIL_STORAGE) ||
		tste.equals(TimeSeriesTypeEnum.MOISTURE_DEFICIT) ||
		tste.equals(TimeSeriesTypeEnum.DEFICIT_RECOVERY) ||
		tste.equals(TimeSeriesTypeEnum.GW1_PERCOLATION) ||
		tste.equals(TimeSeriesTypeEnum.GW1_RELEASE) ||
		tste.equals(TimeSeriesTypeEnum.GW1_STORAGE) ||
		tste.equals(TimeSeriesTypeEnum.GW2_PERCOLATION) ||
		tste.equals(TimeSeriesTypeEnum.GW2_RELEASE) ||
		tste.equals(TimeSeriesTypeEnum.GW2_STORAGE)
		)
		{
			rtnValue = DataManager.getModel().getDepthPrecision();
		}
		else if (
		tste.equals(TimeSeriesTypeEnum.SEDIMENT_LOAD) ||
		tste.equals(TimeSeriesTypeEnum.BOTTOM_SEDIMENT) ||
		tste.equals(TimeSeriesTypeEnum.COMBINED_SEDIMENT) ||
		tste.equals(TimeSeriesTypeEnum.DIVERTED_SEDIMENT) ||
		tste.equals(TimeSeriesTypeEnum.RETAINED_SEDIMENT) ||
		tste.equals(TimeSeriesTypeEnum.AUXILIARY_SEDIMENT) ||
		tste.equals(TimeSeriesTypeEnum.ACTIVE_BED_SEDIMENT) ||
		tste.equals(TimeSeriesTypeEnum.INACTIVE_BED_SEDIMENT) ||
		tste.equals(TimeSeriesTypeEnum.TOTAL_BED_SEDIMENT) ||
		tste.equals(TimeSeriesTypeEnum.SUSPENDED_SEDIMENT) ||
		tste.equals(TimeSeriesTypeEnum.OBSERVED_SEDIMENT) ||
		tste.equals(TimeSeriesTypeEnum.RESIDUAL_SEDIMENT)
		)
		{
			rtnValue = DataManager.getModel().getSedimentLoadPrecision();
		}
		else if (
		tste.equals(TimeSeriesTypeEnum.SEDIMENT_CONCENTRATION) ||
		tste.equals(TimeSeriesTypeEnum.WQ_CBOD) ||
		tste.equals(TimeSeriesTypeEnum.WQ_CHLOROPHYLL_A) ||
		tste.equals(TimeSeriesTypeEnum.WQ_DISSOLVED_OXYGEN) ||
		tste.equals(TimeSeriesTypeEnum.WQ_INORGANIC_PHOSPHORUS) ||
		tste.equals(TimeSeriesTypeEnum.WQ_NH4) ||
		tste.equals(TimeSeriesTypeEnum.WQ_NO2) ||
		tste.equals(TimeSeriesTypeEnum.WQ_NO3) ||
		tste.equals(TimeSeriesTypeEnum.WQ_ORGANIC_NITROGEN) ||
		tste.equals(TimeSeriesTypeEnum.WQ_ORGANIC_PHOSPHORUS) ||
		tste.equals(TimeSeriesTypeEnum.WQ_AUXILIARY_CBOD) ||
		tste.equals(TimeSeriesTypeEnum.WQ_AUXILIARY_CHLOROPHYLL_A) ||
		tste.equals(TimeSeriesTypeEnum.WQ_AUXILIARY_DISSOLVED_OXYGEN) ||
		tste.equals(TimeSeriesTypeEnum.WQ_AUXILIARY_INORGANIC_PHOSPHORUS) ||
		tste.equals(TimeSeriesTypeEnum.WQ_AUXILIARY_NH4) ||
		tste.equals(TimeSeriesTypeEnum.WQ_AUXILIARY_NO2) ||
		tste.equals(TimeSeriesTypeEnum.WQ_AUXILIARY_NO3) ||
		tste.equals(TimeSeriesTypeEnum.WQ_AUXILIARY_ORGANIC_NITROGEN) ||
		tste.equals(TimeSeriesTypeEnum.WQ_AUXILIARY_ORGANIC_PHOSPHORUS) ||
		tste.equals(TimeSeriesTypeEnum.WQ_COMBINED_CBOD) ||
		tste.equals(TimeSeriesTypeEnum.WQ_COMBINED_CHLOROPHYLL_A) ||
		tste.equals(TimeSeriesTypeEnum.WQ_COMBINED_DISSOLVED_OXYGEN) ||
		tste.equals(TimeSeriesTypeEnum.WQ_COMBINED_INORGANIC_PHOSPHORUS) ||
		tste.equals(TimeSeriesTypeEnum.WQ_COMBINED_NH4) ||
		tste.equals(TimeSeriesTypeEnum.WQ_COMBINED_NO2) ||
		tste.equals(TimeSeriesTypeEnum.WQ_COMBINED_NO3) ||
		tste.equals(TimeSeriesTypeEnum.WQ_COMBINED_ORGANIC_NITROGEN) ||
		tste.equals(TimeSeriesTypeEnum.WQ_COMBINED_ORGANIC_PHOSPHORUS) ||
		tste.equals(TimeSeriesTypeEnum.WQ_DIVERTED_CBOD) ||
		tste.equals(TimeSeriesTypeEnum.WQ_DIVERTED_CHLOROPHYLL_A) ||
		tste.equals(TimeSeriesTypeEnum.WQ_DIVERTED_DISSOLVED_OXYGEN) ||
		tste.equals(TimeSeriesTypeEnum.WQ_DIVERTED_INORGANIC_PHOSPHORUS) ||
		tste.equals(TimeSeriesTypeEnum.WQ_DIVERTED_NH4) ||
		tste.equals(TimeSeriesTypeEnum.WQ_DIVERTED_NO2) ||
		tste.equals(TimeSeriesTypeEnum.WQ_DIVERTED_NO3) ||
		tste.equals(TimeSeriesTypeEnum.WQ_DIVERTED_ORGANIC_NITROGEN) ||
		tste.equals(TimeSeriesTypeEnum.WQ_DIVERTED_ORGANIC_PHOSPHORUS) ||
		tste.equals(TimeSeriesTypeEnum.WQ_POOL_CBOD) ||
		tste.equals(TimeSeriesTypeEnum.WQ_POOL_CHLOROPHYLL_A) ||
		tste.equals(TimeSeriesTypeEnum.WQ_POOL_DISSOLVED_OXYGEN) ||
		tste.equals(TimeSeriesTypeEnum.WQ_POOL_INORGANIC_PHOSPHORUS) ||
		tste.equals(TimeSeriesTypeEnum.WQ_POOL_NH4) ||
		tste.equals(TimeSeriesTypeEnum.WQ_POOL_NO2) ||
		tste.equals(TimeSeriesTypeEnum.WQ_POOL_NO3) ||
		tste.equals(TimeSeriesTypeEnum.WQ_POOL_ORGANIC_NITROGEN) ||
		tste.equals(TimeSeriesTypeEnum.WQ_POOL_ORGANIC_PHOSPHORUS)
		)
		{
			rtnValue = DataManager.getModel().getConcentrationPrecision();
		}
		
		return rtnValue;
	}

	/**
	 * Merges the times of all time arrays into one sorted list of distinct times.
	 */
	private ArrayList buildMergedTimes(){
		// With no time arrays nothing is merged, and mergedTimes is left empty.
		if((timeArrays==null)||(timeArrays.size()<1)){
			mergedTimes=new ArrayList();
			// The empty-input path returns null but still sets mergedTimes to an empty list, which
			// is what buildTables reads.
			return null;
		}

		HecTimeArray tempTimes=null;
		HecTime tempTime=null;

		int tArraySize=timeArrays.size();

		// New cursors are created for every merge, so each column is read from its first element.
		rowIndexes=new int[tArraySize];
		rowCounts=new int[tArraySize];
		for(int i=0;i<tArraySize;i++){
			tempTimes=(HecTimeArray)timeArrays.get(i);
			rowCounts[i]=tempTimes.numberElements();
		}

		mergedTimes=new ArrayList();
		tempTimes=null;
		tempTime=null;
		ArrayList listToSort=new ArrayList();

		while(hasRemainingTimes()){
			listToSort.clear();
			for(int i=0;i<tArraySize;i++){
				if(rowIndexes[i]<rowCounts[i]){
					// Only arrays not yet exhausted take part. hasRemainingTimes guarantees at
					// least one, so get(0) after sorting is safe.
					listToSort.add(((HecTimeArray)timeArrays.get(i)).element(rowIndexes[i]));
				}
			}

			Collections.sort(listToSort,new HecTimeComparator());
			// The smallest pending time becomes the next row.
			tempTime=(HecTime) listToSort.get(0);
			mergedTimes.add(tempTime);

			// Every array whose current element equals that time advances, which is what removes
			// duplicates across columns.
			for(int i=0;i<tArraySize;i++){
				if(rowIndexes[i]<rowCounts[i]
						&&((HecTimeArray)timeArrays.get(i)).element(rowIndexes[i]).equalTo(tempTime)){
					rowIndexes[i]++;
				}
			}
		}
		return mergedTimes;
	}

	/**
	 * Returns true while at least one array still has unread times; the merge loop ends when all
	 * cursors reach their counts.
	 */
	private boolean hasRemainingTimes(){
		boolean remaining=false;
		for(int i=0;i<rowIndexes.length;i++){
			if(rowIndexes[i]<rowCounts[i]){
				remaining=true;
				break;
			}
		}
		return remaining;
	}

	/**
	 * Builds both tables from mergedTimes and the column lists. It must run after
	 * buildMergedTimes, because the row count and the alignment below depend on it.
	 */
	private JPanel buildTables(){
		// The old tables stop notifying this panel before they are replaced; new listeners are
		// added after layout.
		if(timeTable!=null){
			timeTable.getSelectionModel().removeListSelectionListener(this);
		}
		if(valueTable!=null){
			valueTable.getSelectionModel().removeListSelectionListener(this);
		}
		int rows=mergedTimes.size();
		int cols=timeArrays.size();


		//date and time table headers
		String [] tHeaders=new String[2];
		// The date and time headers are padded with blank lines so their header text spans several
		// lines like the multi-line value headers.
		tHeaders[0]=ResourceLoader.getString("Table_DateHeader")+" \n \n \n \n";
		tHeaders[1]=ResourceLoader.getString("Table_TimeHeader")+" \n \n \n \n";

		//value table cols
		String [] vHeaders=new String[cols];
		for(int i=0;i<cols;i++){
			vHeaders[i]=(String) columnHeaders.get(i);
		}


		//rows
		Object [][] tData=new Object[rows][2];
		for(int i=0;i<rows;i++){
			tData[i][0]=DataSettings.formatDate(
								(HecTime) mergedTimes.get(i));
			tData[i][1]=DataSettings.formatTime((HecTime) mergedTimes.get(i),
								false);
		}

		//cols
		Object [][] valData=new Object[rows][cols];
		for(int i=0;i<cols;i++){
			HmsTimeSeries series_=(HmsTimeSeries) seriesList.get(i);
			HecTimeArray tArray=new HecTimeArray();
			HecDoubleArray dArray = new HecDoubleArray();
			// Each series is read again here; its own time array walks along the merged rows.
			series_.read(tArray, dArray);
			dArray.setPrecision((Integer)precisions.get(i));

			int ctr=0;

			// Rows whose time is missing from this series stay empty.
			for(int j=0;j<rows;j++){
				if(ctr<tArray.numberElements()
						&&((HecTime)mergedTimes.get(j)).equalTo(tArray.element(ctr))){
					valData[j][i]=dArray.element(ctr).string(false);
					ctr++;
				}
				else{
					valData[j][i]="";
				}
			}
		}

		GridTableModel timeModel=new GridTableModel(tData,tHeaders);
		timeModel.setColumnEditable(false,0);
		timeModel.setColumnEditable(false,1);
		// Every cell in both models is non-editable; sorting, popup menus and the column chooser
		// are turned off below.
		timeTable =new ChooserTable(timeModel);

		GridTableModel valueModel=new GridTableModel(valData,vHeaders);
		for(int i=0;i<vHeaders.length;i++){
			valueModel.setColumnEditable(false,i);
		}

		valueTable=new ChooserTable(valueModel);

		TableColumnModel tcm=timeTable.getColumnModel();

		TableColumn tCol = tcm.getColumn(0);
		AlignedCellRenderer field_renderer_1 = new AlignedCellRenderer();
		field_renderer_1.setHorizontalAlignment(SwingConstants.LEADING);
		tCol.setCellRenderer(field_renderer_1);
		tCol.setHeaderRenderer(new HeaderCellRenderer());

		// The fixed widths of 80 and 50 plus borders are matched by the 131-pixel scroll pane
		// width set below.
		tCol.setMinWidth(80);
		tCol.setPreferredWidth(80);
		tCol.setMaxWidth(80);

		tCol = tcm.getColumn(1);
		field_renderer_1 = new AlignedCellRenderer();
		field_renderer_1.setHorizontalAlignment(SwingConstants.LEADING);
		tCol.setCellRenderer(field_renderer_1);
		tCol.setHeaderRenderer(new HeaderCellRenderer());

		tCol.setMinWidth(50);
		tCol.setPreferredWidth(50);
		tCol.setMaxWidth(50);

		TableColumnModel vcm=valueTable.getColumnModel();
		for(int i=0;i<cols;i++){
			TableColumn tempCol = vcm.getColumn(i);
			AlignedCellRenderer alignedRenderer = new AlignedCellRenderer();
			alignedRenderer.setHorizontalAlignment(SwingConstants.CENTER);
			tempCol.setCellRenderer(alignedRenderer);
			tempCol.setHeaderRenderer(new HeaderCellRenderer());
			tempCol.setMinWidth(35);
			tempCol.setPreferredWidth(75);
			tempCol.setMaxWidth(200);
		}


		JScrollPane tScroll=new JScrollPane(timeTable);

		// The time table has no scrollbars; it follows the value table through
		// adjustmentValueChanged.
		tScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
		tScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

		tScroll.setMinimumSize(new Dimension(131,100));
		tScroll.setMaximumSize(new Dimension(131,100));
		tScroll.setPreferredSize(new Dimension(131,100));

		timeTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		timeTable.getTableHeader().setReorderingAllowed(false);
		timeTable.setPopupMenuEnabled(false);
		timeTable.setSortingEnabled(false);
		timeTable.setColumnChooserEnabled(false);


		JScrollPane vScroll=new JScrollPane(valueTable);
		// The value pane always shows both scrollbars.
		vScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		vScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);

		valueTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// Value columns can be dragged into a new order, while the time columns cannot.
		valueTable.getTableHeader().setReorderingAllowed(true);
		valueTable.setPopupMenuEnabled(false);
		valueTable.setSortingEnabled(false);
		valueTable.setColumnChooserEnabled(false);



		contentPanel.removeAll();

		contentPanel.setLayout(new GridBagLayout());

		GridBagConstraints gbc=new GridBagConstraints();
		gbc.anchor=GridBagConstraints.NORTHWEST;
		gbc.weighty=1;
		gbc.gridwidth=1;
		gbc.gridheight=1;
		gbc.gridx=0;
		gbc.gridy=0;
		gbc.weightx=0;
		gbc.fill=GridBagConstraints.VERTICAL;
		// The 19-pixel bottom inset on the time pane lines its last row up above the value pane's
		// horizontal scrollbar.
		gbc.insets=new Insets(0,0,19,0);
		contentPanel.add(tScroll,gbc);
		gbc.gridx=1;
		gbc.weightx=1;
		gbc.fill=GridBagConstraints.BOTH;
		gbc.insets=new Insets(0,0,0,0);
		contentPanel.add(vScroll,gbc);

		contentPanel.revalidate();
		contentPanel.repaint();

		// Listeners are attached only after both tables exist, because the handlers reference
		// both.
		vScroll.getVerticalScrollBar().addAdjustmentListener(this);
		timeTable.getSelectionModel().addListSelectionListener(this);
		valueTable.getSelectionModel().addListSelectionListener(this);

		return contentPanel;
	}

	/**
	 * The printing system may call print more than once for the same page. Pagination runs on each
	 * call with page index 0, and a page is drawn only on the repeated call.
	 */
	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex){

		if(pageIndex==0){
			fitFontAndPaginate(pageFormat);
		}

		if(pageIndex > pageCount-1){
			return (NO_SUCH_PAGE);
		}

		Graphics2D g2d = (Graphics2D)graphics;
		Color cColor=g2d.getColor();
		Font gFont=g2d.getFont();
		// The table's own font is saved so the screen font can be restored after printing switches
		// to printFont.
		Font tFont=valueTable.getFont();

		double pfx=pageFormat.getImageableX();
		double pfy=pageFormat.getImageableY();
		// Drawing is moved to the imageable origin and moved back at the end, so header and row
		// code work from 0,0.
		g2d.translate(pfx,pfy);

		g2d.setColor(Color.BLACK);


		timeTable.setFont(printFont);
		valueTable.setFont(printFont);


		pageY=0;
		// A page is drawn only on the second call for the same index.
		if(currentPage==pageIndex){
			if(pageIndex==0){
				// Pagination moves pageStartRow past the last row, so it is reset before page 0 is
				// drawn; later pages continue from where the previous page stopped.
				pageStartRow=0;
			}
			int headerHeight=printColumnHeaders(graphics,pageFormat);
			pageY=pageY + headerHeight;
			printRows(graphics,pageFormat);
		}


		// Recording the index is what lets the next call for the same page draw it.
		currentPage=pageIndex;

		g2d.translate(-pfx,-pfy);
		g2d.setColor(cColor);
		g2d.setFont(gFont);
		timeTable.setFont(tFont);
		valueTable.setFont(tFont);

		return (PAGE_EXISTS);
	}

	/**
	 * Draws rows from pageStartRow down the page until fewer than three line heights of space
	 * remain, advancing pageStartRow for the next page. Cells are drawn in the first two columns
	 * from the time model and in the rest from the value model.
	 */
	private void printRows(Graphics g,PageFormat pf){
		Graphics2D g2 = (Graphics2D) g;

		int lineHeight=valueTable.getRowHeight()+2;
		int width = (int) pf.getImageableWidth();

		Font tf=g.getFont();
		int currentSize=tf.getSize();
		// Cell text is drawn one point smaller than the current font; the original font is
		// restored for the page number.
		g.setFont(new Font(tf.getName(),tf.getStyle(),currentSize-1));

		TableModel timeModel=timeTable.getModel();
		TableModel valueModel=valueTable.getModel();
		int rows=valueTable.getRowCount();
		int cols=valueTable.getColumnCount()+2;
		int sideX;
		int sideY=(int) (pageY);

		for (int y = pageStartRow; y < rows; y++) {
			sideX=0;
			for(int x=0;x<cols;x++){
				// A vertical separator at each column's left edge; the right edge comes from
				// columnX filled by printColumnHeaders.
				g2.drawLine(sideX,sideY,sideX,sideY+lineHeight);

				String txt;
				if(x<2){
					// pageStartRow equals y on every pass because both advance together, so each
					// printed row reads its own model row.
					txt=timeModel.getValueAt(pageStartRow,x).toString();
				}
				else{
					txt=valueModel.getValueAt(pageStartRow,x-2).toString();
				}
				g2.drawString(txt,sideX+4,sideY+lineHeight-4);
				sideX=columnX[x];
			}
			g2.drawLine(width,sideY,width,sideY+lineHeight);
			sideY=sideY+lineHeight;
			g2.drawLine(0, sideY, width, sideY);

			pageStartRow++;
			// The break leaves room for the page number below the last row.
			if (sideY + (lineHeight*3) > pf.getImageableHeight()) {
				break;
			}
		}
		// Page number, centered below the rows.
		if(pageCount>1){
			g.setFont(tf);
			String pageInfo = "Page "+ (currentPage);
			Rectangle2D r2D = tf.getStringBounds(pageInfo, g2.getFontRenderContext());
			int cp = (int)(pf.getImageableWidth() - r2D.getWidth()) / 2;
			int py = sideY+(int)(1.5*lineHeight);
			// When the rows end more than 72 units above the bottom, the page number is placed 36
			// units from the bottom instead.
			if(py < pf.getImageableHeight() -72){
				py = (int)pf.getImageableHeight() - 36; //Half inch up from bottom
			}
			g.drawString("Page "+ (currentPage + 1),cp,py);
		}
	}

	/**
	 * Lays out printed column positions and draws the header box with every header line, returning
	 * the header height plus 4 so print can place rows below it.
	 */
	private int printColumnHeaders(Graphics g,PageFormat pf){
		Graphics2D g2 = (Graphics2D) g;

		double width = pf.getImageableWidth();

		int cols = valueTable.getColumnCount() + 2;
		columnX = new int[cols];
		int vX;
		int bX=0;
		// Any width left over beyond the on-screen table widths is spread evenly across all
		// columns after a 4-unit gap per column.
		int nColWidth=( (int) width - (4*cols) - (timeTable.getWidth()+valueTable.getWidth()) )/cols;
		vX=valueTable.getX();
		bX=vX;
		int vY=valueTable.getY();

		for (int x = 0; x < cols; x++) {
			int colWidth;
			if(x<2){
				colWidth=timeTable.getColumnModel().getColumn(x).getWidth()+nColWidth;
			}
			else{
				colWidth=valueTable.getColumnModel().getColumn(x-2).getWidth()+nColWidth;
			}
			// columnX holds each column's right edge; the next column starts 4 units further
			// right.
			columnX[x]=colWidth+vX;
			vX=vX+colWidth+4;
		}
		int cHeight=valueTable.getTableHeader().getHeight();
		// The number of text lines the header can hold, from the header height divided by the row
		// height; it sets where the first line is drawn.
		int iSize=(int) (cHeight/valueTable.getRowHeight()+0.5);

		// The header is drawn at the current pageY, and the matching translate at the end restores
		// the origin.
		g2.translate(0, pageY);


		g2.drawRect(bX, vY, (int)width, cHeight+4);

		int startX=bX+4;
		int startY=vY+(cHeight/(iSize));

		Vector v=new Vector();

		TableColumnModel tcm=timeTable.getColumnModel();
		TableColumnModel vcm=valueTable.getColumnModel();

		for(int i=0;i<cols;i++){
			String headerText="";
			if(i<2){
				headerText=(tcm.getColumn(i).getHeaderValue()).toString();
			}
			else{
				headerText=(vcm.getColumn(i-2).getHeaderValue()).toString();
			}
			// Header texts are drawn line by line.
			BufferedReader tBR = new BufferedReader(new StringReader(headerText));
			v.clear();
			try{

				String s;
				while ((s = tBR.readLine()) != null) {
					v.addElement(s);
				}
			}
			catch (IOException e) {
				e.printStackTrace();
			}

			int yent=startY;
			for(int j=0;j<v.size();j++){
				g2.drawString((String)v.get(j),startX,yent);
				yent=yent+valueTable.getRowHeight();
			}
			startX=columnX[i]+4;
		}
		for(int i=0;i<cols-1;i++){
			g2.drawLine(columnX[i],vY,columnX[i],vY+cHeight+4);
		}
		g2.translate(0, -pageY);
		return cHeight+4;
	}

	/**
	 * Shrinks the font until the tables fit the page width and counts the pages needed.
	 */
	private int fitFontAndPaginate(PageFormat pf){

		int valueWidth=timeTable.getWidth()+valueTable.getWidth();

		//Fit original Font to pageFormat.
		Font tFont=valueTable.getFont();
		String fontName=tFont.getName();
		int fontStyle=tFont.getStyle();
		int fontSize=tFont.getSize();

		Font printN=new Font(fontName,fontStyle,fontSize);

		while (valueWidth > pf.getImageableWidth()) {
			fontSize--;
			if(fontSize==3){
				// smallest usable font size reached
				break;
			}
			Font smallerFont=new Font(fontName,fontStyle,fontSize);
			timeTable.setFont(smallerFont);
			// Laying out the tables again after each font change is what makes getWidth reflect
			// the smaller font.
			timeTable.doLayout();
			valueTable.setFont(smallerFont);
			valueTable.doLayout();
			printN=smallerFont;
			valueWidth=timeTable.getWidth()+valueTable.getWidth();
		}

		int header = valueTable.getTableHeader().getHeight() + 4;
		int lineHeight=valueTable.getRowHeight()+2;


		pageY=0;
		pageCount = 0;
		pageStartRow = 0;

		// Each page holds one header and then rows while three line heights of space remain. With
		// height 700, header 54 and line height 18, a page takes 33 rows.
		while (pageStartRow < valueTable.getRowCount()) {
			pageY += header;
			while (pageStartRow < valueTable.getRowCount() && pageY + (lineHeight*3) < pf.getImageableHeight()) {
				pageY += lineHeight;
				pageStartRow++;
			}
			pageCount++;
			pageY = 0;
		}

		// Restores the screen font; the fitted font is used only during print calls.
		timeTable.setFont(tFont);
		valueTable.setFont(tFont);

		printFont=printN;
		return pageCount;
	}

	/**
	 * Moves the time table's viewport to the value table's vertical position so rows stay side by
	 * side.
	 */
	public void adjustmentValueChanged(AdjustmentEvent e){
		// Keep the time table scrolled along with the value table.
		Rectangle viewRect=((JViewport)valueTable.getParent()).getViewRect();
		((JViewport)timeTable.getParent()).setViewPosition(new Point(0,viewRect.y));
	}

	/**
	 * Keeps the selections of the time and value tables apart: a selection in one table
	 * clears the selection in the other.
	 */
	public void valueChanged ( ListSelectionEvent e ) {
		ListSelectionModel lsm = null;
		ListSelectionModel lsm2 = null;

		// Both branches do the same thing, so the result does not depend on whether the selection
		// is still adjusting.
		if ( e.getValueIsAdjusting() ) {

			lsm = ( ( ListSelectionModel ) e.getSource() );
			if (lsm.equals(timeTable.getSelectionModel())){
				lsm2=valueTable.getSelectionModel();
				// The listener is removed while clearing the other table, so the clear does not
				// call valueChanged again and loop back.
				lsm2.removeListSelectionListener(this);
				lsm2.clearSelection();
				lsm2.addListSelectionListener(this);

			}
			else if ( lsm.equals(valueTable.getSelectionModel())){
				lsm2=timeTable.getSelectionModel();
				lsm2.removeListSelectionListener(this);
				lsm2.clearSelection();
				lsm2.addListSelectionListener(this);
			}

		}
		else {

			lsm = ( ( ListSelectionModel ) e.getSource() );
			if (lsm.equals(timeTable.getSelectionModel())){
				lsm2=valueTable.getSelectionModel();
				lsm2.removeListSelectionListener(this);
				lsm2.clearSelection();
				lsm2.addListSelectionListener(this);


			}
			else if ( lsm.equals(valueTable.getSelectionModel())){
				lsm2=timeTable.getSelectionModel();
				lsm2.removeListSelectionListener(this);
				lsm2.clearSelection();
				lsm2.addListSelectionListener(this);

			}

		}
	}

	public void dragEnter(DropTargetDragEvent dtde){
		acceptDragIfCopy(dtde);
	}

	public void dragExit(DropTargetEvent dte){

	}

	public void dragOver(DropTargetDragEvent dtde){
		acceptDragIfCopy(dtde);
	}

	public void dropActionChanged(DropTargetDragEvent dtde){
		acceptDragIfCopy(dtde);
	}

	/**
	 * Only copy drags are accepted; any other action is rejected while the drag is over the panel.
	 */
	private void acceptDragIfCopy(DropTargetDragEvent dtde){
		int action_=dtde.getDropAction();
		if(action_==DnDConstants.ACTION_COPY){
			dtde.acceptDrag(action_);
		}
		else{
			dtde.rejectDrag();
		}
	}

	public void drop(DropTargetDropEvent dtde){
		int action_=dtde.getDropAction();
		Transferable xfer_=dtde.getTransferable();
		// A drop is taken only for a copy action whose data offers the DataDisplayInfo flavor.
		if((action_==DnDConstants.ACTION_COPY)&&(xfer_.isDataFlavorSupported(
										DataDisplayInfo.getDataFlavor()
										)
								)){
			dtde.acceptDrop(action_);
			try{
				List dpv_=(List)xfer_.getTransferData(
										DataDisplayInfo.getDataFlavor()
										);
				for(int i=0;i<dpv_.size();i++){
					try{
						DataDisplayInfo info=(DataDisplayInfo)dpv_.get(i);
						if(!containsInfo(info)){
							// Each new info is added through setDisplayInfo, so the last info with
							// results becomes the displayed one.
							setDisplayInfo(info);
						}
					}
					catch(ClassCastException cce){
						// entries of other types are skipped
					}
				}
				// The table is rebuilt once after all dropped infos are added, not once per info.
				rebuildTable();
				dtde.dropComplete(true);
				return;
			}
			catch(Exception e){
				e.printStackTrace();
				dtde.dropComplete(false);
				return;
			}
		}
		else{
			dtde.rejectDrop();
		}
	}
}
