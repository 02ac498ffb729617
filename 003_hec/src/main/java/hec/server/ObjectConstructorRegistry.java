package hec.server;

import java.util.Vector;

/**
 * Create Constructor objects and keep a registry them.
 *<p>
 * <p>Title: ObjectConstructorRegistry</p>
 *
 */
public class ObjectConstructorRegistry extends ConstructorRegistry
{


  private   String[] names;

  /**
   * Every registered class is matched against a one-argument constructor taking Object.
   */
  private   Class[]  objectParamTypes  = new Class[] { new Object().getClass() };


  /**
   * Constructor
   */
  public ObjectConstructorRegistry() {}

  /**
   * set constructor data and collect data info, like type names, constructors and classes
   * @param v Vector, type name vector
   */
  public ObjectConstructorRegistry(Vector v) {
    names = new String[v.size()];
    for(int i =0; i < v.size(); i++)
    {
      names[i] = (String)v.elementAt(i);
    }
    // Builds into the inherited lists; the superclass paramTypes is set by this call.
    super.buildConstructors(names,objectParamTypes);
  }

  public ObjectConstructorRegistry(String[] name)
  {
    this.names = name;
    super.buildConstructors(names,objectParamTypes);
  }


}
