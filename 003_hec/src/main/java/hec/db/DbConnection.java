package hec.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * How to reach the database: the plug-in name, the JDBC URL and the user. The password is
 * taken from the system property "hec.db.password" (none when unset); the security login
 * is asked for only when the host program shows one.
 */
public class DbConnection
{
	private final String _plugin;
	private String _databaseUrl;
	private String _userName;
	private boolean _showSecurityLogin;
	private Connection _connection;

	public DbConnection(String plugin)
	{
		_plugin = plugin;
	}

	public String getPlugin()
	{
		return _plugin;
	}

	public void setDatabaseUrl(String databaseUrl)
	{
		_databaseUrl = databaseUrl;
	}

	public String getDatabaseUrl()
	{
		return _databaseUrl;
	}

	public void setUserName(String userName)
	{
		_userName = userName;
	}

	public String getUserName()
	{
		return _userName;
	}

	public void setShowSecurityLogin(boolean show)
	{
		_showSecurityLogin = show;
	}

	public boolean getShowSecurityLogin()
	{
		return _showSecurityLogin;
	}

	/**
	 * The open connection, opened (without auto-commit) on first use.
	 * @throws DbConnectionException when no URL is set or the database refuses the connection
	 */
	public synchronized Connection getConnection()
	{
		try {
			if (_connection == null || _connection.isClosed()) {
				if (_databaseUrl == null) {
					throw new DbConnectionException("No database URL set");
				}
				_connection = DriverManager.getConnection(_databaseUrl, _userName,
					System.getProperty("hec.db.password"));
				_connection.setAutoCommit(false);
			}
			return _connection;
		}
		catch (SQLException e) {
			throw new DbConnectionException("Cannot connect to " + _databaseUrl + ": " + e.getMessage(), e);
		}
	}

	public synchronized void commit()
	{
		try {
			getConnection().commit();
		}
		catch (SQLException e) {
			throw new DbIoException("Commit failed: " + e.getMessage(), e);
		}
	}
}
