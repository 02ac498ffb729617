package hec.gfx2d;

import hec.csinterface.BaseDSSManager;
import hec.io.DSSIdentifier;
import hec.io.PairedDataContainer;

/**
 * Paired data read through a DSS manager; it is empty until load() reads it.
 */
public class SimpleDSSPairedData extends PairedDataSet implements SimpleDSSData
{
	protected BaseDSSManager _dssManager;
	protected DSSIdentifier _dssId;
	protected boolean _read;

	public SimpleDSSPairedData(BaseDSSManager dssManager, DSSIdentifier dssId)
	{
		super(new PairedDataContainer());
		_dssManager = dssManager;
		_dssId = dssId;
		name = dssId.getDSSPath();
	}

	public DSSIdentifier getDSSIdentifer()
	{
		return _dssId;
	}

	public BaseDSSManager getDSSManager()
	{
		return _dssManager;
	}

	/** Reads the record once; a failed read is reported and leaves the data empty. */
	public void load()
	{
		if (!_read)
		{
			try
			{
				PairedDataContainer pdc = _dssManager.readPairedDataContainer(_dssId);
				if (pdc != null)
				{
					setData(pdc);
					_read = true;
				}
			}
			catch (Exception e)
			{
				System.out.println("SimpleDSSPairedData: failed to read " + _dssId.getDSSPath() + ": " + e);
			}
		}
		super.load();
	}
}
