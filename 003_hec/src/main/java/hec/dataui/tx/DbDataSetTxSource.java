package hec.dataui.tx;

import hec.data.meta.Catalog;
import hec.data.meta.DescriptionTxCatalogQuery;
import hec.data.tx.DataSetTx;
import hec.data.tx.DataSetTxTemplate;
import hec.data.tx.DescriptionTx;
import hec.db.DataAccessFactory;
import hec.db.DbConnectionException;
import hec.db.DbIoException;
import hec.db.DbNoDataFoundException;
import hec.db.TimeSeriesDao;

import java.awt.Component;
import java.io.Serializable;

import rma.util.RMAIO;

/**
 * Storage and retrieval of data by means of a DataSetTxTemplate which likely originated from the database.
 *
 */
public class DbDataSetTxSource extends AbstractDataSource {
	
	protected DataSetTxTemplate _valueTemplate;
	protected DataAccessFactory _dataAccessFactory;
	
	/**
	 * Store rule passed unchanged to storeTimeSeriesData.
	 */
	protected int _storeRule = 101;
	protected boolean _blocking = true;
	protected boolean _overrideProtection = false;
	
	//----------------------------------------------------------------------------
	///
	/// Constructors
	///
	//----------------------------------------------------------------------------
	public DbDataSetTxSource(DataSetTxTemplate tsds, DataAccessFactory dbAccess) {
		// The name is the description text, and the template's times are passed straight through
		// in milliseconds.
		super(tsds.getDescriptionTx().toString(), tsds.getStartTime(), tsds.getEndTime());
		
		_startTime = tsds.getStartTime();
		_endTime = tsds.getEndTime();
		
		// A template with both times set counts as ready; otherwise init fills in the times and
		// office id on first retrieval.
		if(_startTime != Long.MIN_VALUE && _endTime != Long.MIN_VALUE)
		{
			_needToInit = false;
		}
		
		_valueTemplate = tsds;
		_dataAccessFactory = dbAccess;
		
	}
	
    /**
	 * Return the value in the source
	 * 
     * @return a DataSetTx
     */
	public Serializable retrieveValueData() {
		return retrieveValueTx();
	}

	protected boolean init() {
		if (_valueTemplate != null) {
			try {
				// The catalog is fetched once per call and cleared in finally, so every init or
				// store reads a fresh catalog.
				Catalog c = getTimeSeriesCatalog();
				_valueTemplate.setStartTime(_startTime);
				_valueTemplate.setEndTime(_endTime);
				
				String officeId = getOfficeId(c, _valueTemplate.getDescriptionTx());
				_valueTemplate.setOfficeId(officeId);
				_needToInit = false;
				return true;
			}
			catch (Exception tse) {
				tse.printStackTrace();
			}
			finally {
				clearTimeSeriesCatalog();
			}
		}
		return false;
	}
	
	private Catalog timeSeriesCatalog;
	
	protected Catalog getTimeSeriesCatalog() throws DbConnectionException, DbIoException {
		if(timeSeriesCatalog == null)
		{
			timeSeriesCatalog = _dataAccessFactory.getCatalogDao().getTimeSeriesCatalog();
		}
		return timeSeriesCatalog;
	}
	
	protected void clearTimeSeriesCatalog()
	{
		timeSeriesCatalog = null;
	}
    
	/**
	 * Return the metadata used to retrieve the value
     * @return a Serializable of metadata
     */

	public Serializable getRetrieveMetadata() {
		return getValueTemplate();
	}
	
	public DataSetTxTemplate getValueTemplate() {
		return _valueTemplate;
	}

	/**
	 * Get the DataSetTx specified by the DataSetTxTemplate.
     * @return primary DataSetTx
     */
	public DataSetTx retrieveValueTx() {
		return retrieveValueTx(null);
	}
	
	public DataSetTx retrieveValueTx( Component parent) {
		
		TimeSeriesDao dao;
		DataSetTx valueDscds = null;
		
		try { 
			dao = _dataAccessFactory.getTimeSeriesDao();
		}
		catch(DbConnectionException sqle)
		{
			RMAIO.postError(parent, sqle.getMessage());
			return null;
		}
		
		try {
			// If init fails, nothing is retrieved.
			if (_needToInit) {
				if (!init()) {
					return null;
				}
			}
			
			
			
			try {
				
				valueDscds = dao.retrieveDataSetTx(_valueTemplate);
			}
			catch (DbNoDataFoundException dbe) {
				// ok
				return null;
			}
			catch (DbIoException tse) {
				RMAIO.postError(parent, tse.getMessage());
				return null;
			}		
		}
		catch (DbConnectionException tse) {
			throw tse;
		}

		
		//Add empty quality values
		if (valueDscds != null) {
			// Empty quality values are added only to data that was actually retrieved.
			valueDscds.addEmptyQualityTx();
		}
		return valueDscds;
	}
	
	protected String getOfficeId(Catalog catalog, DescriptionTx dTx)
	{
		if(dTx == null) return null;
			
		
		
		String officeId = dTx.getOfficeId();
		// An office id already on the description wins; the catalog is queried only when it is
		// null or empty.
		if(officeId != null && officeId.length() > 0)
		{
			return officeId;
		}
		officeId = DescriptionTxCatalogQuery.getOfficeId(catalog, dTx);
		return officeId;
	}
	
	
	public void setStoreRule(int storeRule)
	{
		_storeRule = storeRule;
	}
	
	public void setBlocking(boolean noblocking)
	{
		_blocking = noblocking;
	}
	
	public void setOverrideProtection(boolean overrideProtectionRule)
	{
		_overrideProtection = overrideProtectionRule;
	}
	
	/**
	 * Store the revised input data.
     * @param serial is likely an instance of DataSetTx
     * @return success
     */
	public boolean storeRevisedData(Serializable serial)
	{
		if(serial instanceof DataSetTx)
		{
			return storeRevisedDataSetTx((DataSetTx) serial);
		}
		return false;
	}
	
	/**
	 * Store the revised input data along with user specified metadata. For example a new name might 
	 * be chosen for the value/metadata and this is called.
     * @return success
     */
	public boolean storeRevisedDataAs(Serializable serial)
	{
		return false;
	}
	
	
	public boolean storeRevisedDataSetTx(DataSetTx dst) {
		
		//writes a changeable input data series to database
		try {
			Catalog catalog = getTimeSeriesCatalog();
			TimeSeriesDao dao = _dataAccessFactory.getTimeSeriesDao();
			
			String officeId = getOfficeId(catalog, dst.getDescriptionTx());
			dst.setOfficeId(officeId);
			
			dao.storeTimeSeriesData(dst,_storeRule,_overrideProtection);
			
			// Commits only after a successful store; any database exception returns false without
			// a commit.
			dao.commitConnection();
			
			return true;
		}
		catch (DbConnectionException tse) {
			return false;
		}
		catch (DbIoException tse) {
			return false;
		}
		finally {
			clearTimeSeriesCatalog();
		}
	}
	
	//----------------------------------------------------------------------------
	///
	/// Return the unique String for this data source
	///
	//----------------------------------------------------------------------------
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("PRIMARY");
		buf.append("=");
		buf.append(_valueTemplate.getDescriptionTx().toString());
		buf.append("\n");
		return buf.toString();
	}

	public Serializable retrieveRawData()
	{
		return null;
	}
	
}
