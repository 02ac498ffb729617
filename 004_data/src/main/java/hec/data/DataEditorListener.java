package hec.data;

import java.util.List;

/**
 * Told by a data editor when its data is to be saved, saved under another name, plotted or
 * tabulated.
 */
public interface DataEditorListener
{
	void save(Object data);

	void saveAs(Object data);

	void plot(List data);

	void tabulate(List data);
}
