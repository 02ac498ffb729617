/*
 * Checks the SQL that the location and parameter catalog queries build, and how catalogs made from
 * their rows are ordered. buildBaseCatalog reduces location rows to distinct, sorted base
 * locations, and reOrder sorts parameter rows.
 */
package hec.data.meta;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class LocationCatalogQueryTest
{
	/**
	 * Builds a row with one null entry for each location catalog column, then fills office,
	 * location and base location in the first three.
	 */
	private static List row(String office, String location, String base)
	{
		List row = new ArrayList(Arrays.asList(new String[LocationCatalogQuery.LOCATION_CATALOG_COLUMNS.length]));
		row.set(0, office);
		row.set(1, location);
		row.set(2, base);
		return row;
	}

	@Test
	void locationCatalogQueriesItsColumnsAndBuildsTheDistinctSortedBaseLocations() throws Exception
	{
		CatalogTemplate template = new LocationCatalogQuery().getCatalogTemplate();
		String sql = template.buildSqlQuery();
		assertEquals(true, sql.startsWith("SELECT db_office_id, location_id, base_location_id, sub_location_id"));
		assertEquals(true, sql.endsWith(" FROM cwms_cat.cat_location ORDER BY UPPER(base_location_id), UPPER(sub_location_id)"));

		List rows = new ArrayList();
		rows.add(row("SWT", "Keystone-Tailwater", "Keystone"));
		rows.add(row("SWT", "Arcadia", "Arcadia"));
		rows.add(row("SWT", "Keystone", "Keystone"));
		// Keystone appears twice and one row is all null. Only two rows remain, so the base
		// catalog drops the duplicate and the null base and sorts the rest, with Arcadia first.
		rows.add(row(null, null, null));
		CatalogTemplate baseTemplate = new CatalogTemplate("base", new String[]{LocationCatalogQuery.BASE_LOCATION_ID}, null, true, null, null);
		// The base template has one column, the base location id.
		Catalog base = BaseCatalogQuery.buildBaseCatalog(new Catalog(template, rows), LocationCatalogQuery.BASE_LOCATION_ID, baseTemplate);
		assertEquals(2, base.size());
		assertEquals("Arcadia", base.getRow(0).get(0));
		assertEquals("Keystone", base.getRow(1).get(0));
	}

	@Test
	void parameterCatalogSortsByBaseThenSubParameter() throws Exception
	{
		CatalogTemplate template = new ParameterCatalogQuery().getCatalogTemplate();
		assertEquals(true, template.buildSqlQuery().endsWith(" FROM cwms_cat.cat_parameter ORDER BY UPPER(base_parameter_id), UPPER(sub_parameter_id)"));
		List rows = new ArrayList();
		// ElevDiff has no sub parameter, while Elev-Tail has base Elev and sub Tail.
		rows.add(new ArrayList(Arrays.asList("ElevDiff", "ElevDiff", null, null, "SWT", "ft", "Feet", "Feet")));
		rows.add(new ArrayList(Arrays.asList("Elev-Tail", "Elev", "Tail", "Tailwater", "SWT", "ft", "Feet", "Feet")));
		Catalog catalog = new Catalog(template, rows);
		// reOrder puts Elev-Tail first even though it was added second, because its base Elev
		// comes before ElevDiff.
		catalog.reOrder();
		assertEquals("Elev-Tail", catalog.getRow(0).get(0));
	}
}
