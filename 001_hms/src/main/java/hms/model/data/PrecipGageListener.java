package hms.model.data;

//fires when the precip gage model changes
class PrecipGageListener extends GageAdapter
{
	/**
	 * Mirrors precip-gage events into the data set. After detach, dataSet is null, and each later
	 * event ends in a caught NullPointerException, so it is dropped.
	 */
	private DataContext dataSet;
	private DataContext dataContext;

	public PrecipGageListener(DataContext dc, DataContext ds, DataStore model)
	{
		super(model);

		dataContext = dc;
		dataSet = ds;
	}

	public void detach()
	{
		super.detach();

		//and now get rid of ourself
		dataSet = null;
	}

	public void gageAdded(TimeSeriesGage source)
	{
		//only care about precip gages.
		try{
		if(source.getGageType().equals(TimeSeriesGageType.PRECIP_GAGE))
			dataSet.getOrCreateItemOfType(source.getGageName(), StormCategory.RECORDING);
		}catch(NullPointerException ignore){}
	}

	public void gageRemoved(TimeSeriesGage source)
	{
		//only care about precip gages.
		try{
		if(source.getGageType().equals(TimeSeriesGageType.PRECIP_GAGE))
			dataSet.removeItemNamed(source.getGageName());
		}catch(NullPointerException ignore){}
	}

	public void gageRenamed(String oldName, TimeSeriesGage source)
	{
		//only care about precip gages.
		try{
		if(source.getGageType().equals(TimeSeriesGageType.PRECIP_GAGE))
			dataSet.renameItem(oldName, source.getGageName());
		}catch(NullPointerException ignore){}
	}
}
