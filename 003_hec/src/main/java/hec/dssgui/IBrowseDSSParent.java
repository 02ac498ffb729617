package hec.dssgui;

/**
 * Receives the pathnames chosen in a DSS browse window (added to, or replacing, its own).
 */
public interface IBrowseDSSParent
{
	void addPathnames(DataReferenceSet pathnames);

	void replacePathnames(DataReferenceSet pathnames);
}
