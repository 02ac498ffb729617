package app.gui;

import java.text.MessageFormat;

/**
 * Lays out a component editor frame with a source element's results table, the same way as for a
 * sink, under the source's title.
 */
class SourceResultsTask extends SnkResultWindow {

	private final String subject;

	SourceResultsTask(ComponentEditorFrame w, String t, String s, ResultSet m, int mode, String filter,
			boolean b) {
		super(w, t, s, m, mode, filter, b);
		this.subject = t;
	}

	@Override
	public void run() {
		super.run();
		window.setTitle(MessageFormat.format(hms.ResourceLoader.getString("SrcTS_Title"), subject));
	}
}
