package hec.server;

import java.util.Properties;

/**
 * Contains a means to set properties for RMI server
 *<p>
 * <p>Title: RmiServerProperties</p>
 *
 */
public class RmiServerProperties extends ServerPropertiesBase
{
  private String name;

  /**
   * constructor.
   */
  public RmiServerProperties() {
    super(propertiesFileName);
  }
  /**
   * Static initialisers run when the class loads, so the name is set before the constructor passes
   * it to super.
   */
  private static String propertiesFileName = "hec.rmi.properties";

  /**
   * create properties for rmi server
   * @param props Properties
   * @return Properties
   */
  public Properties createProperties(Properties props)
  {
    // Puts the default server address into the given Properties and returns the same object.
    props.put("RMI.SERVER", "//localhost:8089/");
    return props;
  }

}
