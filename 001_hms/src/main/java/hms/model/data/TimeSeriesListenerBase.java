package hms.model.data;

/**
 * The listener a model component keeps on one paired data item. It registers itself with the
 * item when made and leaves it on dispose. The item's events come down to a few kinds (the data
 * changed, the item renamed, its DSS file or pathname moved, its unit system or interval
 * changed), and each kind is handed on to every name the owners' listeners override for it; the
 * hooks do nothing here.
 */
public abstract class TimeSeriesListenerBase implements PatternListener
{
	private DataSource source;

	protected TimeSeriesListenerBase(DataSource source)
	{
		this.source = source;
		if (source != null)
			source.addListener(this);
	}

	public DataSource getSource()
	{
		return source;
	}

	/** Leaves the item; the listener hears nothing more. */
	public void dispose()
	{
		if (source != null)
			source.removeListener(this);
		source = null;
	}

	public void reset()
	{
		dispose();
	}

	public void release()
	{
		dispose();
	}

	@Override
	public void detach()
	{
		dispose();
	}

	@Override
	public void closed()
	{
		source = null;
	}

	@Override
	public void sourceClosed()
	{
		source = null;
	}

	// the item's events

	@Override
	public void dataChanged()
	{
		onReload();
		onChange();
		onTableChanged();
		onValuesChanged();
		onDataChanged();
		notifyChange();
	}

	@Override
	public void valuesChanged()
	{
		dataChanged();
	}

	@Override
	public void externalFileChanged(boolean useExternalDssFile)
	{
		dataChanged();
	}

	@Override
	public void externalChanged(boolean useExternalFile)
	{
		dataChanged();
	}

	@Override
	public void useExternalChanged(boolean useExternalDss)
	{
		dataChanged();
	}

	@Override
	public void nameChanged(String newName)
	{
		dataCreated(newName);
		onPartChanged(newName);
		onRename(newName);
		onSeriesChanged(newName);
		onTableNameChanged(newName);
		onNameChanged(newName);
		notifyChange(newName);
	}

	@Override
	public void patternRenamed(String newName)
	{
		nameChanged(newName);
	}

	/** A description is not part of the data; nothing to tell. */
	@Override
	public void descriptionChanged(String description)
	{
	}

	@Override
	public void dssFileChanged(String newDssFileName)
	{
		dataDeleted(newDssFileName);
		onUnitsChanged(newDssFileName);
		onRenameTo(newDssFileName);
		onSeriesRemoved(newDssFileName);
		onTableChanged(newDssFileName);
		onFileChanged(newDssFileName);
		notifyChange2(newDssFileName);
		notifyEntryChange(newDssFileName);
	}

	@Override
	public void fileChanged(String newFile)
	{
		dssFileChanged(newFile);
	}

	@Override
	public void pathnameChanged(String newPathname)
	{
		dssFileChanged(newPathname);
	}

	@Override
	public void pathChanged(String newPath)
	{
		dssFileChanged(newPath);
	}

	@Override
	public void dssLocationChanged(String newDssFileName, String newPathname)
	{
		dataRenamed(newDssFileName, newPathname);
		onPathnameChanged(newDssFileName, newPathname);
		onRenameBoth(newDssFileName, newPathname);
		onSeriesFormatChanged(newDssFileName, newPathname);
		onTableReplaced(newDssFileName, newPathname);
		onUnitsChanged(newDssFileName, newPathname);
		notifyChange(newDssFileName, newPathname);
	}

	@Override
	public void pathPartsChanged(String newFile, String newPath)
	{
		dssLocationChanged(newFile, newPath);
	}

	@Override
	public void unitSystemChanged(int unitSystem)
	{
		referenceAdded(unitSystem);
		onIntervalChanged(unitSystem);
		onUnitsChange(unitSystem);
		onRowAdded(unitSystem);
		onUnitSystemChanged(unitSystem);
		notifyChange(unitSystem);
	}

	@Override
	public void intervalChanged(int newInterval)
	{
		referenceRemoved(newInterval);
		onCountChanged(newInterval);
		onStepChange(newInterval);
		onIntervalCountChanged(newInterval);
		onRowRemoved(newInterval);
		onUnitSystemConverted(newInterval);
		notifyChange2(newInterval);
		notifyFillChange(newInterval);
	}

	// hooks the owners' listeners override, by kind

	/** The data changed. */
	public void onReload() { }
	public void onChange() { }
	public void onTableChanged() { }
	public void onValuesChanged() { }
	public void onDataChanged() { }
	public void notifyChange() { }

	/** The item was renamed. */
	public void dataCreated(String newName) { }
	public void onPartChanged(String newName) { }
	public void onRename(String newName) { }
	public void onSeriesChanged(String newName) { }
	public void onTableNameChanged(String newName) { }
	public void onNameChanged(String newName) { }
	public void notifyChange(String newName) { }

	/** The item's DSS file or pathname moved. */
	public void dataDeleted(String location) { }
	public void onUnitsChanged(String location) { }
	public void onRenameTo(String location) { }
	public void onSeriesRemoved(String location) { }
	public void onTableChanged(String location) { }
	public void onFileChanged(String location) { }
	public void notifyChange2(String location) { }
	public void notifyEntryChange(String location) { }

	/** The item's DSS file and pathname moved together. */
	public void dataRenamed(String file, String pathname) { }
	public void onPathnameChanged(String file, String pathname) { }
	public void onRenameBoth(String file, String pathname) { }
	public void onSeriesFormatChanged(String file, String pathname) { }
	public void onTableReplaced(String file, String pathname) { }
	public void onUnitsChanged(String file, String pathname) { }
	public void notifyChange(String file, String pathname) { }

	/** The unit system changed. */
	public void referenceAdded(int unitSystem) { }
	public void onIntervalChanged(int unitSystem) { }
	public void onUnitsChange(int unitSystem) { }
	public void onRowAdded(int unitSystem) { }
	public void onUnitSystemChanged(int unitSystem) { }
	public void notifyChange(int unitSystem) { }

	/** The interval changed. */
	public void referenceRemoved(int interval) { }
	public void onCountChanged(int interval) { }
	public void onStepChange(int interval) { }
	public void onIntervalCountChanged(int interval) { }
	public void onRowRemoved(int interval) { }
	public void onUnitSystemConverted(int interval) { }
	public void notifyChange2(int interval) { }
	public void notifyFillChange(int interval) { }
}
