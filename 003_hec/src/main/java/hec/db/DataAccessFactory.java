/*
 * Both DAO getters check the one shared DbConnection before handing it to a new DAO.
 */
package hec.db;

/**
 * Hands out the data access objects of one database connection.
 */
public class DataAccessFactory
{
	private final DbConnection _dbConnection;

	public DataAccessFactory(DbConnection dbConnection)
	{
		_dbConnection = dbConnection;
	}

	public DbConnection getDbConnection()
	{
		return _dbConnection;
	}

	public TimeSeriesDao getTimeSeriesDao()
	{
		// Calling getConnection first opens the connection, so a missing URL or a refused login
		// fails here with DbConnectionException rather than at the first query.
		_dbConnection.getConnection();
		return new TimeSeriesDao(_dbConnection);
	}

	public CatalogDao getCatalogDao()
	{
		_dbConnection.getConnection();
		return new CatalogDao(_dbConnection);
	}
}
