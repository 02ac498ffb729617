package hms.map;

import hms.util.PersistentProperties;

import java.util.Properties;

/**
 * A thin wrapper class that provides a hook to override createProperties.
 */
public  class  HmsPropertiesFile
  extends PersistentProperties
{
  public HmsPropertiesFile()
  {
    super();
  }

  public HmsPropertiesFile(String filename_)
  {
    super(filename_);
  }

  /**
   * Returns the given properties unchanged.
   */
  @Override
  public Properties createProperties(Properties properties_)
  {
    return properties_;
  }

}
