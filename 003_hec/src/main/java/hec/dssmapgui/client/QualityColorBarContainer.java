package hec.dssmapgui.client;

/**
 * Container for all of the quality color bars
 */
public class QualityColorBarContainer extends ColorBarBaseContainer {

	/**
	 * Initialized with One quality color bar
	 */
	public QualityColorBarContainer() {
		setNumberOfColorBars(1);
	}

	/**
	 * Replaces every existing bar, so a count of zero leaves the container empty. Each new bar
	 * gets the container's current x limits.
	 */
	public void setNumberOfColorBars(int count) {
		colorBars.removeAllElements();
		for (int i = 0; i < count; i++) {
			QualityColorBar qcb = new QualityColorBar();
			qcb.setXLimits(_minXSet, _maxXSet);
			colorBars.add(qcb);
		}
	}

	/**
	 * Only the first bar's no-report time is used. With no bars this returns 0.
	 */
	public double getNoReportTime() {
		if (colorBars.size() > 0) {
			return ((QualityColorBar) colorBars.elementAt(0)).getNoReportTime();
		}
		return 0;
	}
}
