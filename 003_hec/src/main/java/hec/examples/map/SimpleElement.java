package hec.examples.map;

import hec.lang.NamedType;

/**
 * An element of the example map: a named point, line or region.
 */
public class SimpleElement extends NamedType {
}
