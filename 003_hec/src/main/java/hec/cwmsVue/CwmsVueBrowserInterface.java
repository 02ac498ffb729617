package hec.cwmsVue;

import java.util.Vector;

/**
 * Receives the time-series identifiers chosen in a CWMS browser.
 */
public interface CwmsVueBrowserInterface
{
	void replacePathnames(Vector pathnames);
}
