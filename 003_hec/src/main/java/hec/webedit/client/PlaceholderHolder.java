/*
 * Declares a public class with no fields, constructors or methods.
 */
package hec.webedit.client;

public class PlaceholderHolder
{
}
