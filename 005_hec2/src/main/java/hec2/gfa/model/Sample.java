package hec2.gfa.model;

import org.jdom.Element;

import rma.util.RMAConst;

/**
 * The events of a frequency analysis with the statistics found from them, following Bulletin
 * 17B: moments of the systematic record (in log10 space when the event list uses the log
 * transform), Grubbs-Beck low and high outlier tests, historic weighting, weighted skew and
 * plotting positions.
 * <p>
 * A missing value makes an event invalid and counts as incomplete or missing; a zero (or, with
 * the log transform, any value not above zero) makes it invalid and counts as zero. For maximum
 * data the low outliers are left out of the moments and the high outliers and historic events are
 * kept through the historic weighting; for minimum data the roles are swapped.
 */
public class Sample
{
	private EventList _eventList;
	private SampleStatistics _statistics = new SampleStatistics();
	private OutlierThresholds _outlierThresholds = new OutlierThresholds();
	private Report _report;
	private boolean _isMaximumData = true;

	public Sample(EventList eventList)
	{
		_eventList = eventList;
		countEvents();
	}

	/**
	 * Marks the events that cannot be used and counts the valid, systematic, zero and missing
	 * events.
	 */
	private void countEvents()
	{
		int systematic = 0;
		int valid = 0;
		int zero = 0;
		int missing = 0;
		for (int i = 0; i < _eventList.size(); i++) {
			Event event = _eventList.get(i);
			if (event.isHistoric()) {
				continue;
			}
			systematic++;
			double value = event.value;
			if (Double.isNaN(value) || RMAConst.isUndefinedValue(value)) {
				event.setValid(false);
				missing++;
			}
			else if (value == 0. || (_eventList.useLogTransform() && value < 0.)) {
				event.setValid(false);
				zero++;
			}
			else {
				event.setValid(true);
				valid++;
			}
		}
		_statistics.setNumberSystematicEvents(systematic);
		_statistics.setNumberValidEvents(valid);
		_statistics.setNumberZero(zero);
		_statistics.setNumberIncompleteMissing(missing);
	}

	public EventList getEventList() { return _eventList; }
	public SampleStatistics getStatistics() { return _statistics; }
	void setReport(Report report) { _report = report; }
	void setIsMaximumData(boolean isMaximumData) { _isMaximumData = isMaximumData; }
	void setOutlierThresholds(OutlierThresholds thresholds) { _outlierThresholds = thresholds; }

	public double getMean() { return _statistics.getMean(); }
	public double getStandardDeviation() { return _statistics.getStandardDeviation(); }
	public double getSkew() { return _statistics.getStationSkew(); }
	public int getNumberValidEvents() { return _statistics.getNumberValidEvents(); }
	public int getNumberSystematicEvents() { return _statistics.getNumberSystematicEvents(); }
	public int getNumberLowOutliers() { return _statistics.getNumberLowOutliers(); }
	public int getNumberHighOutliers() { return _statistics.getNumberHighOutliers(); }
	public int getNumberZeroMissing() { return _statistics.getNumberZero() + _statistics.getNumberIncompleteMissing(); }

	/** @return the value in the space the statistics are computed in (log10 or as is) */
	private double transform(double value)
	{
		return _eventList.useLogTransform() ? Math.log10(value) : value;
	}

	/** @return true for an outlier that is left out of the moments (low for maximum data) */
	private boolean isOmitted(Event event)
	{
		return _isMaximumData ? event.isLowOutlier() : event.isHighOutlier();
	}

	/** @return true for a high outlier of maximum data or a low one of minimum data */
	private boolean isRetainedOutlier(Event event)
	{
		return _isMaximumData ? event.isHighOutlier() : event.isLowOutlier();
	}

	/**
	 * Computes the mean, the standard deviation and the station skew of the valid systematic
	 * events that are not omitted outliers; with fewer than three such events the skew is NaN.
	 * @return the moments with the station skew
	 */
	public StatisticalMoments computeStatisticalMoments()
	{
		double sum = 0.;
		int n = 0;
		for (int i = 0; i < _eventList.size(); i++) {
			Event event = _eventList.get(i);
			if (event.isValid() && !event.isHistoric() && !isOmitted(event)) {
				sum += transform(event.value);
				n++;
			}
		}
		double mean = n > 0 ? sum / n : Double.NaN;
		double s2 = 0.;
		double s3 = 0.;
		for (int i = 0; i < _eventList.size(); i++) {
			Event event = _eventList.get(i);
			if (event.isValid() && !event.isHistoric() && !isOmitted(event)) {
				double d = transform(event.value) - mean;
				s2 += d * d;
				s3 += d * d * d;
			}
		}
		double stdDev = n > 1 ? Math.sqrt(s2 / (n - 1)) : Double.NaN;
		double skew = Double.NaN;
		if (n > 2 && stdDev > 0.) {
			skew = n * s3 / ((n - 1.) * (n - 2.) * stdDev * stdDev * stdDev);
		}
		_statistics.setMean(mean);
		_statistics.setStandardDeviation(stdDev);
		_statistics.setStationSkew(skew);
		_statistics.setStatisticType(1);
		return new StatisticalMoments(mean, stdDev, skew);
	}

	/**
	 * The Grubbs-Beck one-sided outlier test statistic at the 10 percent significance level for
	 * a sample of the given size.
	 */
	static double outlierFrequencyFactor(int numberEvents)
	{
		double logN = Math.log10(Math.max(numberEvents, 1));
		return -0.9043 + 3.345 * Math.sqrt(logN) - 0.4046 * logN;
	}

	/**
	 * Flags the valid systematic events below the low outlier threshold: the user's threshold
	 * when one is used, else mean - K(n) standard deviations.
	 * @param numberEvents the sample size the test statistic is taken for
	 */
	public void scanForLowOutliers(int numberEvents)
	{
		double threshold;
		if (_outlierThresholds.isUseLowOutlierThreshold()) {
			threshold = _outlierThresholds.getLowOutlierThreshold();
		}
		else {
			threshold = getMean() - outlierFrequencyFactor(numberEvents) * getStandardDeviation();
			if (_eventList.useLogTransform()) {
				threshold = Math.pow(10., threshold);
			}
		}
		int count = 0;
		for (int i = 0; i < _eventList.size(); i++) {
			Event event = _eventList.get(i);
			boolean outlier = event.isValid() && !event.isHistoric() && event.value < threshold;
			event.setLowOutlier(outlier);
			if (outlier) {
				count++;
			}
		}
		_statistics.setLowOutlierThreshold(threshold);
		_statistics.setNumberLowOutliers(count);
	}

	/**
	 * Flags the valid systematic events above the high outlier threshold: the user's threshold
	 * when one is used, else mean + K(n) standard deviations.
	 * @param numberEvents the sample size the test statistic is taken for
	 */
	public void scanForHighOutliers(int numberEvents)
	{
		double threshold;
		if (_outlierThresholds.isUseHighOutlierThreshold()) {
			threshold = _outlierThresholds.getHighOutlierThreshold();
		}
		else {
			threshold = getMean() + outlierFrequencyFactor(numberEvents) * getStandardDeviation();
			if (_eventList.useLogTransform()) {
				threshold = Math.pow(10., threshold);
			}
		}
		int count = 0;
		for (int i = 0; i < _eventList.size(); i++) {
			Event event = _eventList.get(i);
			boolean outlier = event.isValid() && !event.isHistoric() && event.value > threshold;
			event.setHighOutlier(outlier);
			if (outlier) {
				count++;
			}
		}
		_statistics.setHighOutlierThreshold(threshold);
		_statistics.setNumberHighOutliers(count);
	}

	/**
	 * Adds the historic events (each marked historic) and keeps the number of them and the
	 * length of the historic period, from its first to its last year.
	 */
	public void addHistoricData(HistoricData historicData)
	{
		int count = 0;
		EventList historic = historicData.getHistoricEventList();
		if (historic != null) {
			for (int i = 0; i < historic.size(); i++) {
				Event event = new Event(historic.get(i));
				event.setHistoric(true);
				event.setValid(true);
				_eventList.add(event);
				count++;
			}
		}
		_statistics.setNumberHistoricEvents(count);
		int start = historicData.getHistoricPeriodStartYear();
		int end = historicData.getHistoricPeriodEndYear();
		int period = end >= start ? end - start + 1 : 0;
		_statistics.setHistoricPeriod(Math.max(period, _statistics.getNumberSystematicEvents()));
	}

	/**
	 * Weights the systematic record for the historic period (Bulletin 17B, appendix 6): with H
	 * the historic period, Z the historic events and retained outliers, N the systematic events
	 * used and L the omitted outliers, W = (H - Z) / (N + L); the moments are found from W times
	 * the systematic sums plus the sums of the Z events over H - W L years.
	 */
	public void computeAdjustedStatistics()
	{
		int h = _statistics.getHistoricPeriod();
		int z = 0;
		int n = 0;
		int l = 0;
		for (int i = 0; i < _eventList.size(); i++) {
			Event event = _eventList.get(i);
			if (!event.isValid()) {
				continue;
			}
			if (event.isHistoric() || isRetainedOutlier(event)) {
				z++;
			}
			else if (isOmitted(event)) {
				l++;
			}
			else {
				n++;
			}
		}
		if (h <= 0 || n + l == 0) {
			return;
		}
		double w = (double)(h - z) / (double)(n + l);
		double years = h - w * l;
		double sumN = 0.;
		double sumZ = 0.;
		for (int i = 0; i < _eventList.size(); i++) {
			Event event = _eventList.get(i);
			if (!event.isValid() || isOmitted(event)) {
				continue;
			}
			if (event.isHistoric() || isRetainedOutlier(event)) {
				sumZ += transform(event.value);
			}
			else {
				sumN += transform(event.value);
			}
		}
		double mean = (w * sumN + sumZ) / years;
		double s2N = 0., s2Z = 0., s3N = 0., s3Z = 0.;
		for (int i = 0; i < _eventList.size(); i++) {
			Event event = _eventList.get(i);
			if (!event.isValid() || isOmitted(event)) {
				continue;
			}
			double d = transform(event.value) - mean;
			if (event.isHistoric() || isRetainedOutlier(event)) {
				s2Z += d * d;
				s3Z += d * d * d;
			}
			else {
				s2N += d * d;
				s3N += d * d * d;
			}
		}
		double stdDev = Math.sqrt((w * s2N + s2Z) / (years - 1.));
		double skew = years / ((years - 1.) * (years - 2.)) * (w * s3N + s3Z) / (stdDev * stdDev * stdDev);
		_statistics.setMean(mean);
		_statistics.setStandardDeviation(stdDev);
		_statistics.setStationSkew(skew);
		_statistics.setSystematicWeight(w);
		_statistics.setStatisticType(2);
	}

	/**
	 * The mean square error of a station skew G from a record of n years (Bulletin 17B):
	 * 10^(A - B log10(n / 10)), A = -0.33 + 0.08|G| up to |G| = 0.9, else -0.52 + 0.30|G|;
	 * B = 0.94 - 0.26|G| up to |G| = 1.5, else 0.55.
	 */
	static double stationSkewMSE(double skew, int numberYears)
	{
		double g = Math.abs(skew);
		double a = g <= 0.9 ? -0.33 + 0.08 * g : -0.52 + 0.30 * g;
		double b = g <= 1.5 ? 0.94 - 0.26 * g : 0.55;
		return Math.pow(10., a - b * Math.log10(numberYears / 10.));
	}

	/**
	 * Finds the weighted skew, (MSE(regional) G + MSE(G) regional) / (MSE(regional) + MSE(G)),
	 * and adopts the skew the parameters choose: none (0), the station, the regional or the
	 * weighted skew, rounded as they ask.
	 * @param numberYears the record length the station skew's mean square error is taken for
	 */
	public void computeWeightedSkew(SkewParameters parameters, int numberYears)
	{
		double stationSkew = _statistics.getStationSkew();
		double regionalSkew = parameters.getRegionalSkew();
		double regionalMSE = parameters.getRegionalSkewMSE();
		double stationMSE = stationSkewMSE(stationSkew, numberYears);
		double weightedSkew = (regionalMSE * stationSkew + stationMSE * regionalSkew) / (regionalMSE + stationMSE);
		_statistics.setStationSkewMSE(stationMSE);
		_statistics.setRegionalSkew(regionalSkew);
		_statistics.setRegionalSkewMSE(regionalMSE);
		_statistics.setWeightedSkew(weightedSkew);
		double adopted;
		switch (parameters.getSkewType()) {
			case NONE:
				adopted = 0.;
				break;
			case STATION:
				adopted = stationSkew;
				break;
			case REGIONAL:
				adopted = regionalSkew;
				break;
			default:
				adopted = weightedSkew;
				break;
		}
		if (parameters.isRoundSkewToTenth()) {
			adopted = Math.round(adopted * 10.) / 10.;
		}
		else if (parameters.isRoundAdoptedSkew()) {
			double scale = Math.pow(10., parameters.getNumberSkewDecimalPlaces());
			adopted = Math.round(adopted * scale) / scale;
		}
		_statistics.setAdoptedSkew(adopted);
	}

	/**
	 * Gives each valid event its plotting position in percent, the most extreme first:
	 * 100 (m - a) / (n + 1 - a - b), with a and b from the formula (Weibull 0, median 0.3,
	 * Hazen 0.5, or the user's). When the record is weighted for a historic period (and historic
	 * events are used), the historic events and retained outliers take ranks 1 to Z in that
	 * period and the others the weighted rank W m - (W - 1)(Z + 0.5). Invalid events get NaN.
	 * @param historicAdjusted true for the final positions, which use the historic weighting
	 */
	public void computePlottingPositions(PlottingPositionParameters parameters, boolean historicAdjusted)
	{
		double a;
		double b;
		switch (parameters.getPlottingPositionType()) {
			case MEDIAN:
				a = b = 0.3;
				break;
			case HAZEN:
				a = b = 0.5;
				break;
			case OTHER:
				a = parameters.getPpConstantA();
				b = parameters.getPpConstantB();
				break;
			default:
				a = b = 0.;
				break;
		}
		if (_isMaximumData) {
			_eventList.sortByValueDescending();
		}
		else {
			_eventList.sortByValueAscending();
		}
		boolean weighted = historicAdjusted && _statistics.getNumberHistoricEvents() > 0
				&& _statistics.getHistoricPeriod() > 0;
		double w = weighted ? _statistics.getSystematicWeight() : 1.;
		double n = weighted ? _statistics.getHistoricPeriod() : _eventList.getNumberValidEvents();
		int z = 0;
		if (weighted) {
			for (int i = 0; i < _eventList.size(); i++) {
				Event event = _eventList.get(i);
				if (event.isValid() && (event.isHistoric() || isRetainedOutlier(event))) {
					z++;
				}
			}
		}
		int rank = 0;
		int extremeRank = 0;
		for (int i = 0; i < _eventList.size(); i++) {
			Event event = _eventList.get(i);
			if (!event.isValid()) {
				event.setPlotPosition(Double.NaN);
				continue;
			}
			rank++;
			double m = rank;
			if (weighted) {
				if (event.isHistoric() || isRetainedOutlier(event)) {
					extremeRank++;
					m = extremeRank;
				}
				else {
					m = w * rank - (w - 1.) * (z + 0.5);
				}
			}
			event.setPlotPosition(100. * (m - a) / (n + 1. - a - b));
		}
	}

	/** Writes the sample's statistics under the given data set element. */
	void saveResultContent(Element dataSet)
	{
		_statistics.saveResultContent(dataSet);
	}

	/** Reads back the statistics saved under the given data set element. */
	void loadResultContent(Element dataSet)
	{
		_statistics.loadResultContent(dataSet);
	}
}
