/*
 * Loads classes by fully qualified name through reflection and keeps two parallel Vectors: one of
 * the classes, one of each class's public constructors. buildConstructors fills both Vectors. The
 * lookup methods then search them by comparing the toString text of classes and constructors. The
 * lookups that use paramTypes need buildConstructors to have run first, either directly or through
 * the two-argument constructor.
 */
package hec.server;

import java.lang.reflect.Constructor;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Contains a means to get, set defined constructors and their information
 *<p>
 * <p>Title: ConstructorRegistry</p>
 *
 * This class cannot be instantiated directly.  The subclasses like ObjectConstructorRegistry are instantiated instead.
 *
 */
public abstract class ConstructorRegistry
{
  /**
   * Holds one Constructor[] per loaded class, in the same order as classes.
   */
  private   Vector constructors = new Vector();
  private   Vector classes      = new Vector();

  private String[] typeNames;
  private Class[]  paramTypes;

  /**
   * constructor
   */
  public ConstructorRegistry() {}

  public ConstructorRegistry(String[] typenames, Class[] paramTypes) {
    this.typeNames  = typenames;
    this.paramTypes = paramTypes;
    this.constructors = buildConstructors(this.typeNames, this.paramTypes);
  }

  /**
   * build constuctors
   * @param typenames String[], type name list
   * @param paramTypes Class[], parameter type list
   * @return Vector, constructor list
   */
  public Vector buildConstructors(String[] typenames, Class[] paramTypes) {

    this.typeNames  = typenames;
    this.paramTypes = paramTypes;
    try {
      // A name that Class.forName cannot load jumps to the outer catch, so earlier names stay
      // registered and later ones are skipped.
      Class[] c = new Class[this.typeNames.length];
      for(int t=0 ; t < this.typeNames.length;t++ ) {
        c[t] = Class.forName(this.typeNames[t]);
        classes.addElement(c[t]);
        Constructor[] methods = c[t].getConstructors();
        constructors.addElement(methods);
      }

        for(int z=0;z < constructors.size();z++){
          Constructor[] ctors = (Constructor[])constructors.elementAt(z);
          for(int i=0 ;i < ctors.length;i++){
            try{
              System.out.println(ctors[i].toString());
            } catch (Exception ex) { throw ex; }
          }
        }

        for(int i=0 ;i < classes.size();i++){
          try{
            System.out.println(classes.elementAt(i).toString());
          } catch (Exception ex) { throw ex; }
        }

    } catch (Exception e) {
      System.out.println("exception: " + e.getMessage());
      e.printStackTrace();
    }

    // Returns the shared field itself, so a second call appends to what is already registered.
    return constructors;
  }

  public Constructor getTypeBuilder(String name)
  {
    for(int z=0;z < constructors.size();z++){
        Constructor[] ctors = (Constructor[])constructors.elementAt(z);
        for(int i=0 ;i< ctors.length;i++){
          for(int k=0; k < paramTypes.length;k++ ) {
            String aStr = ctors[i].toString();
            String bStr = "public " + name + "(";
            // Primitive types print without a keyword (int.class prints as "int"), so only
            // non-primitive types drop a leading token.
            StringTokenizer sTok = new StringTokenizer(paramTypes[k].toString());
            // skip the leading "class"/"interface" keyword
            if(!paramTypes[k].isPrimitive())
              sTok.nextToken();
            while(sTok.hasMoreElements())
              bStr +=sTok.nextToken();
            // For name hec.map.HMSMap and String.class, bStr becomes "public
            // hec.map.HMSMap(java.lang.String", which matches only a one-argument constructor of
            // that type, with or without a throws clause.
            if(aStr.equals(bStr+")") || aStr.startsWith(bStr+") throws "))
              return ctors[i];
          }
        }
    }
    return null;
  }

  public Class getClassType(String name)
  {
    for(int z=0;z < classes.size();z++){
      Class cls = (Class)classes.elementAt(z);
      // Only the "class " prefix is matched, so an interface name never matches.
      if(cls.toString().equals("class "+name))
        return cls;
    }
    return null;
  }

  public Constructor getParamBuilder(String name)
  {
    for(int z=0;z < constructors.size();z++){
        Constructor[] ctors = (Constructor[])constructors.elementAt(z);
        for(int i=0 ;i< ctors.length;i++){
          for(int k=0; k < paramTypes.length;k++ ) {
            String aStr = ctors[i].toString();
            StringTokenizer sTok = new StringTokenizer(ctors[i].toString(),"(");
            String token = sTok.nextToken();
            // Keeps the text before the first "(" and appends "(name)", so name must be the exact
            // parameter list, for example java.lang.Object.
            String bStr = token + "("+name+")";
            if(aStr.equals(bStr))
              return ctors[i];
          }
        }
    }
    return null;
  }

  public String[] getTypes()
  {
    return typeNames;
  }
  public Vector getConstructors()
  {
    return constructors;
  }
}
