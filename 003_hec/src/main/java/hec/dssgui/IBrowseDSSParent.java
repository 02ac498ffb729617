package hec.dssgui;

import java.util.Vector;

/**
 * Receives the data references chosen in a DSS browse window (added to, or replacing, its own).
 */
public interface IBrowseDSSParent
{
	void addPathnames(Vector dataReferences);

	void replacePathnames(Vector dataReferences);
}
