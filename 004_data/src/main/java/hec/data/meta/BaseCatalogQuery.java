package hec.data.meta;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public abstract class BaseCatalogQuery implements Serializable
{
	public abstract CatalogTemplate getCatalogTemplate();
	

	/**
	 * <p>Builds a base catalog.
	 * 
	 * @param unfilteredCatalog The Catalog to grab the base data from.
	 * @param identifier The text you want to sort on.
	 */
	public static Catalog buildBaseCatalog(Catalog unfilteredCatalog, String identifier, CatalogTemplate catalogTemplate)
	{
		String[] array = new String[1];
		array[0] = identifier;
		return buildBaseCatalog(unfilteredCatalog, array, catalogTemplate);
	}	
	
	
	/**
	 * <p>Builds a base catalog.
	 * 
	 * @param unfilteredCatalog The Catalog to grab the base data from.
	 * @param identifiers The text you want to sort on (e.g., base parameter
	 * 			ids, unit ids).
	 */
	public static Catalog buildBaseCatalog(Catalog unfilteredCatalog, String[] identifiers, CatalogTemplate catalogTemplate)
	{
		
		// Each identifier is turned into a column index of the unfiltered catalog; the cells are
		// cast to String.
		int[] correspondingIndexes = new int[identifiers.length];

		for (int idx = 0; idx < correspondingIndexes.length; idx++)
		{
	
			correspondingIndexes[idx] = unfilteredCatalog.getColumnIndex(identifiers[idx]);
		}
		
		List origCatalogList = unfilteredCatalog.getRows();
		// TreeMap keeps rows sorted by the key, case-sensitively; a repeated key keeps the last
		// row.
		Map catalogMap = new TreeMap();
		
		for (int origLookUpTableListIdx = 0; origLookUpTableListIdx < origCatalogList.size(); origLookUpTableListIdx++)
		{
			
			List row = (List)origCatalogList.get(origLookUpTableListIdx);
			StringBuffer compundKey = new StringBuffer();
			
			// Collect the identified values of the row and build a dot-separated key from them.
			List uniquRow = new ArrayList(correspondingIndexes.length);
			for (int correspondingIndexesIdx = 0; correspondingIndexesIdx < correspondingIndexes.length; correspondingIndexesIdx++)
			{
				String result = (String)row.get(correspondingIndexes[correspondingIndexesIdx]);
				if (result != null)
					compundKey.append(result);

				uniquRow.add(result);
				compundKey.append(".");
			}
				
			// Skip rows whose values are all null or empty; the map keeps one row per key.
			if (compundKey.length() > correspondingIndexes.length)
				catalogMap.put(compundKey.toString(), uniquRow);
				
		}
		
		ArrayList catalog = new ArrayList(catalogMap.values());
		
		return new Catalog(catalogTemplate, catalog);
	}
	
}
