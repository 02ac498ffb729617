package hec.data.meta;

/**
 * A part of an SQL query (a clause or a whole statement) built from a query object.
 */
public interface SqlQuery
{
	String buildSqlQuery();

	StringBuffer buildSqlQuery(StringBuffer buffer);
}
