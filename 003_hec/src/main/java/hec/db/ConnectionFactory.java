package hec.db;

/**
 * Makes the data access factory for a connection.
 */
public class ConnectionFactory
{
	private ConnectionFactory()
	{
	}

	public static DataAccessFactory newInstance(DbConnection dbConnection)
	{
		return new DataAccessFactory(dbConnection);
	}
}
