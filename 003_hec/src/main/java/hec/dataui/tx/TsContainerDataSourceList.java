/*
 * Builds a list of sources, each of which wraps one time series container, over a shared time
 * window in the default time zone. After the sources are initialized, each one is given the
 * containers of all the other sources as its comparison list.
 */
package hec.dataui.tx;

import hec.data.DataEditorListener;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import javax.swing.JFrame;

public class TsContainerDataSourceList extends DataSourceList {
	
	//----------------------------------------------------------------------------
	///
	/// Constructors
	///
	//----------------------------------------------------------------------------
	public TsContainerDataSourceList(HecTime startTime, HecTime endTime) {
		super(startTime, endTime, TimeZone.getDefault(), null);
	}

	public TsContainerDataSourceList(HecTime startTime, HecTime endTime, List tstcDataSourceList) {
		this(startTime,endTime);

		for(int i = 0; i < tstcDataSourceList.size(); ++i)
		{
			TimeSeriesContainer tstc = (TimeSeriesContainer) tstcDataSourceList.get(i);
			TsContainerDataSource tstcDataSource = new TsContainerDataSource(tstc);
			add(tstcDataSource);
		}
	}
	
	
	/**
	 * Only the sources already in the list receive the listener. Sources added later have to be
	 * registered on their own.
	 */
	public void addDataEditorListener(DataEditorListener listener)
	{
		for(int i = 0; i < size(); ++i)
		{
			get(i).addDataEditorListener(listener);
		}
	}
	
	public void removeDataEditorListener(DataEditorListener listener)
	{
		for(int i = 0; i < size(); ++i)
		{
			get(i).removeDataEditorListener(listener);
		}
	}
	
    
	public boolean initDataSources() {
		
		
		// The result of the superclass's initialization is returned unchanged, but the comparison
		// lists are built either way.
		boolean success = super.initDataSources();
		
		
		// hook up comparisons: each source is compared against all the others
		
		List tstCList = new ArrayList(size());
		for(int i = 0; i < size(); ++i)
		{
			TsContainerDataSource tsds = (TsContainerDataSource) get(i);
			tstCList.add(tsds.retrieveValueTsContainer());
		}
		
		for(int i = 0; i < size(); ++i)
		{
			TsContainerDataSource tsds = (TsContainerDataSource) get(i);
			
			// Each source gets its own copy of the list of all containers. Removing by equality
			// drops only the first container equal to that source's own container.
			List comparisonTs = new ArrayList(tstCList);
			comparisonTs.remove(tsds.retrieveValueTsContainer());
			tsds.setComparisonList(comparisonTs);
		}		
		return success;
	}
	
	
	public int filter(JFrame parentWindow) {
		return 0;
	}
	
}
