package hec.map;

/**
 * Finds the class of a map tool (mouse adapter) by name; tools may come from plug-ins.
 */
public interface MapToolClassLoader {

    Class getMapToolClass(String name) throws ClassNotFoundException;
}
