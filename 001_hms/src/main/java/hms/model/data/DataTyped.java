/*
 * Implemented by types that report an integer data type code.
 */
package hms.model.data;

public interface DataTyped {
	public int dataType();
}
