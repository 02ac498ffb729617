/*
 * Fills a SummaryDialog with a diversion summary view when run. run sets the title from the
 * localized DivSum_Title pattern, with elementName as argument 0. It then replaces the content
 * pane's components with a new DivSummaryView, keeps that view in frame.content, and packs the
 * dialog to fit.
 */
package hms.gui.results;

import hms.ResourceLoader;
import app.gui.ResultSet;

import java.awt.Container;
import java.text.MessageFormat;

//------------------------------------------------------------------------------
/** DivisionSummaryFrameInit - initialize a diversion summary frame.
 */
class DivisionSummaryFrameInit implements Runnable {

	final SummaryDialog frame; // the frame
	final private String elementName;
	final private ResultSet resultSet;
	final private int elementType;
	final private String basinName;
	final private String pointName;
	/** constructor.
	*/
	DivisionSummaryFrameInit(SummaryDialog fr, String elname, ResultSet rset,
		int kind, String basin, String point) {
		frame = fr;
		elementName = elname;
		resultSet = rset;
		elementType = kind;
		basinName = basin;
		pointName = point;
	}

	/** run - call from the EDT to build the table. */
	public void run() {
		String text = ResourceLoader.getString("DivSum_Title");
		frame.setTitle(MessageFormat.format(text,elementName));
		Container contentPane = frame.getContentPane();
		// The content pane is cleared first, so running this again replaces the view instead of
		// adding a second one.
		contentPane.removeAll();
		// basinName, pointName and elementName fill the view constructor's basinName, divName and
		// runName parameters, in that order.
		frame.content = new DivSummaryView(resultSet,elementType,basinName,pointName,elementName);
		contentPane.add(frame.content);
		frame.pack();
	}
}
