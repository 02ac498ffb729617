package hec.data.tx;

import java.util.TreeMap;

/**
 * The time-series data set templates of a catalog, by description, in description order.
 */
public class DataSetTxCatalog extends TreeMap<String, DataSetTxTemplate>
{
	/** Adds a template under its description, replacing one of the same description. */
	public void add(DataSetTxTemplate template)
	{
		put(template.getDescriptionTx().toString(), template);
	}
}
