package hec.server;

import java.io.File;

/**
 * Registry of map class constructors.
 *<p>
 * <p>Title: MapConstructorRegistry</p>
 *
 */
public class MapConstructorRegistry
  extends ConstructorRegistry {
  private String[] names;
  /**
   * Map classes are looked up by a constructor taking a single String.
   */
  private Class[] stringParamTypes = new Class[] {new String().getClass()};

  /**
   *  constructor
   */
  public MapConstructorRegistry() {

  }

  /**
   *  constructor - uses the default map classes
   */
  public MapConstructorRegistry(File mapDir) {

  // The map directory is unused; the two default map classes are always registered.

      System.out.println("No map directories found. Using default map classes.");
      names = new String[2];
      names[0] = "hec.map.HMSMap";
      names[1] = "hec.map.IconMap";
    super.buildConstructors(names, stringParamTypes);

  }

}
