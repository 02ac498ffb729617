/*
 * Holds one process-wide server URL in a static field and builds a data access factory from it.
 * loadDbiUrl reads the "dbi.server" property into the field, and setDbiUrl writes it back, stores
 * the properties and updates the field. The host and port getters parse the field as a URI after
 * cutting off everything up to and including a case-insensitive "rmi:". getDbiDataAccessFactory
 * loads the URL itself when none is cached, so callers need no setup call first.
 */
package hec.webedit.client;

import hec.client.ClientApp;
import hec.db.ConnectionFactory;
import hec.db.DataAccessFactory;
import hec.db.DbConnection;
import hec.db.DbException;
import hec.lang.ClientAppCheck;

import java.net.URI;
import java.net.URISyntaxException;

public class DbiConfig
{
  /**
   * Null until loadDbiUrl or setDbiUrl runs; while it is null the host getter returns null and the
   * port getter returns Integer.MIN_VALUE.
   */
  protected static String dbiUrl = null;

  public static String getDbiUrl() {
    return DbiConfig.dbiUrl;
  }

  public static String getDbiHost() {
    try {
      if (DbiConfig.dbiUrl == null) {
        return null;
      }

      // Parses what follows "rmi:"; the stored URL keeps its scheme.
      String url = DbiConfig.dbiUrl;
      int index = url.toLowerCase().indexOf("rmi:");
      if (index != -1) {
        url = url.substring(index + 4);
      }

      URI uri = new URI(url);

      return uri.getHost();
    } catch (URISyntaxException e) {
      e.printStackTrace();

      return null;
    }
  }

  public static int getDbiPort() {
    try {
      if (DbiConfig.dbiUrl == null) {
        // Integer.MIN_VALUE means no URL or an unparsable one; a URL without a port gets -1 from
        // URI.getPort instead.
        return Integer.MIN_VALUE;
      }

      String url = DbiConfig.dbiUrl;
      int index = url.toLowerCase().indexOf("rmi:");
      if (index != -1) {
        url = url.substring(index + 4);
      }

      URI uri = new URI(url);

      return uri.getPort();
    } catch (URISyntaxException e) {
      e.printStackTrace();

      return Integer.MIN_VALUE;
    }
  }

  public static String loadDbiUrl() {
    WebEditProperties webEditProperties = WebEditProperties.getWebEditProperties();

    DbiConfig.dbiUrl = (String) webEditProperties.get("dbi.server");

    return DbiConfig.dbiUrl;
  }

  public static void setDbiUrl(final String url) {
    WebEditProperties webEditProperties = WebEditProperties.getWebEditProperties();

    webEditProperties.put("dbi.server", url);

    webEditProperties.store();

    DbiConfig.dbiUrl = url;
  }

  public static DataAccessFactory getDbiDataAccessFactory() throws DbException {
    if (DbiConfig.dbiUrl == null) {
      DbiConfig.loadDbiUrl();
    }

    String userName = null;

    WebEditProperties webEditProperties = WebEditProperties.getWebEditProperties();
    // Falls back to "db-dbi" when the property is absent.
    String dbPlugin = webEditProperties.getProperty("db.plugin", "db-dbi");

    DbConnection dbConnection = new DbConnection(dbPlugin);

    dbConnection.setDatabaseUrl(DbiConfig.dbiUrl);
    dbConnection.setShowSecurityLogin(true);

    // Takes the user from the running client application if there is one, otherwise from the
    // operating-system login name.
    if (ClientAppCheck.haveClientApp()) {
      userName = ClientApp.app().getUser();
    } else {
      userName = System.getProperty("user.name");
    }

    dbConnection.setUserName(userName);

    DataAccessFactory dataAccessFactory = ConnectionFactory.newInstance(dbConnection);

    return dataAccessFactory;
  }
}
