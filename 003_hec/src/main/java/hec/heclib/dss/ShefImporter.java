package hec.heclib.dss;

import hec.heclib.util.HecTime;
import hec.heclib.util.Heclib;
import hec.io.TimeSeriesContainer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Reads the ".A" and ".E" messages of a SHEF text file (continuation lines ".A1", ".E1" ...
 * included) and writes their values as time series into a data file.
 * <p>
 * The sensor file (the form ShefSensorFileEditor edits) names, by gage id and PE code, the
 * interval in minutes and the A, B and F pathname parts; a value with no sensor line goes to
 * part B = its gage id, an irregular interval and empty A and F parts. The parameter file holds
 * lines "PE C-part units type" ("HG STAGE FT INST-VAL"); a PE code it does not name is its own
 * C part, with no units, as instantaneous values. Lines starting with "*" are comments.
 * Times are taken as written in the message (the time zone code is not applied).
 */
class ShefImporter
{
	/** Where the values of one gage and PE code go. */
	private static class Sensor
	{
		String aPart = "";
		String bPart;
		String fPart = "";
		int interval;
	}

	private final Map<String, Sensor> _sensors = new HashMap<String, Sensor>();
	private final Map<String, String[]> _parameters = new HashMap<String, String[]>();
	/** Values by gage id and PE code ("GAGE/PE"), by time in minutes. */
	private final Map<String, TreeMap<Integer, Double>> _series = new LinkedHashMap<String, TreeMap<Integer, Double>>();
	private final List<String> _failures = new ArrayList<String>();
	int linesRead;
	int valuesRead;

	void readSensors(String fileName) throws IOException
	{
		for (String line : lines(fileName)) {
			Sensor s = new Sensor();
			String gage = field(line, 1, 8);
			String pe = field(line, 9, 10).toUpperCase();
			String interval = field(line, 12, 15);
			s.interval = interval.length() > 0 ? Integer.parseInt(interval) : 0;
			s.aPart = field(line, 17, 32);
			s.bPart = field(line, 34, 49);
			s.fPart = field(line, 51, 66);
			if (s.bPart.length() == 0) {
				s.bPart = gage;
			}
			_sensors.put(gage.toUpperCase() + "/" + pe, s);
		}
	}

	void readParameters(String fileName) throws IOException
	{
		for (String line : lines(fileName)) {
			String[] words = line.trim().split("\\s+");
			if (words.length >= 2) {
				_parameters.put(words[0].toUpperCase(), words);
			}
		}
	}

	/** The lines of a file that are not blank or comments; none when no file is named or it is missing. */
	private static List<String> lines(String fileName) throws IOException
	{
		List<String> lines = new ArrayList<String>();
		if (fileName == null || !new File(fileName).isFile()) {
			return lines;
		}
		try (BufferedReader reader = new BufferedReader(new FileReader(fileName))) {
			for (String line = reader.readLine(); line != null; line = reader.readLine()) {
				if (line.trim().length() > 0 && !line.trim().startsWith("*")) {
					lines.add(line);
				}
			}
		}
		return lines;
	}

	/** The text of columns first to last (from 1), trimmed. */
	private static String field(String line, int first, int last)
	{
		if (line.length() < first) {
			return "";
		}
		return line.substring(first - 1, Math.min(last, line.length())).trim();
	}

	/** Reads the messages of a SHEF file. */
	void readShef(String fileName) throws IOException
	{
		StringBuilder message = null;
		String kind = null;
		try (BufferedReader reader = new BufferedReader(new FileReader(fileName))) {
			for (String line = reader.readLine(); line != null; line = reader.readLine()) {
				linesRead++;
				String t = line.trim();
				int colon = t.indexOf(':');
				if (colon >= 0) {
					t = t.substring(0, colon).trim();
				}
				String upper = t.toUpperCase();
				if ((upper.startsWith(".A") || upper.startsWith(".E")) && upper.length() > 2
						&& Character.isDigit(upper.charAt(2)) && message != null) {
					int blank = t.indexOf(' ');
					message.append('/').append(blank < 0 ? "" : t.substring(blank + 1));
					continue;
				}
				if (message != null) {
					decode(kind, message.toString());
					message = null;
				}
				if (upper.startsWith(".A ") || upper.startsWith(".E ")) {
					kind = upper.substring(0, 2);
					message = new StringBuilder(t.substring(3));
				}
			}
		}
		if (message != null) {
			decode(kind, message.toString());
		}
	}

	/** Decodes one message: "GAGE DATE [ZONE] element/element/..." */
	private void decode(String kind, String text)
	{
		String[] elements = text.split("/");
		String[] header = elements[0].trim().split("\\s+");
		HecTime time = new HecTime();
		int[] date = new int[3];
		if (header.length < 2 || !setDate(date, header[1])) {
			_failures.add(kind + " " + text + "   (no gage id and date)");
			return;
		}
		String gage = header[0].toUpperCase();
		int minuteOfDay = 24 * 60;
		time.setYearMonthDay(date[0], date[1], date[2], minuteOfDay);
		int start = 1;
		if (header.length > 2) {
			elements[0] = "";
			for (int i = 2; i < header.length; i++) {
				if (!isZone(header[i])) {
					elements[0] += header[i] + " ";
				}
			}
			start = 0;
		}
		String pe = null;
		int increment = 0;
		for (int i = start; i < elements.length; i++) {
			String e = elements[i].trim().toUpperCase();
			if (e.length() == 0) {
				continue;
			}
			if (e.startsWith("DI")) {
				increment = increment(e);
			}
			else if (e.startsWith("D")) {
				minuteOfDay = minuteOfDay(minuteOfDay, e);
				if (minuteOfDay < 0) {
					_failures.add(kind + " " + text + "   (bad date element " + e + ")");
					return;
				}
				time.setYearMonthDay(date[0], date[1], date[2], minuteOfDay);
			}
			else if (kind.equals(".E")) {
				if (pe == null && Character.isLetter(e.charAt(0))) {
					pe = e.substring(0, Math.min(2, e.length()));
					continue;
				}
				if (pe == null || increment <= 0) {
					_failures.add(kind + " " + text + "   (no parameter or increment for " + e + ")");
					return;
				}
				add(gage, pe, time, e);
				time.add(increment);
			}
			else {
				String[] words = e.split("\\s+");
				if (words.length < 2 || words[0].length() < 2) {
					_failures.add(kind + " " + text + "   (bad element " + e + ")");
					continue;
				}
				add(gage, words[0].substring(0, 2), time, words[1]);
			}
		}
	}

	private static boolean isZone(String word)
	{
		return word.length() <= 2 && Character.isLetter(word.charAt(0));
	}

	/** Reads the date of a header, YYYYMMDD, YYMMDD or MMDD (the current year), into year, month and day. */
	private static boolean setDate(int[] date, String text)
	{
		try {
			if (text.length() == 8) {
				date[0] = Integer.parseInt(text.substring(0, 4));
			}
			else if (text.length() == 6) {
				date[0] = 2000 + Integer.parseInt(text.substring(0, 2));
			}
			else if (text.length() == 4) {
				HecTime now = new HecTime();
				now.setCurrent();
				date[0] = now.year();
			}
			else {
				return false;
			}
			date[1] = Integer.parseInt(text.substring(text.length() - 4, text.length() - 2));
			date[2] = Integer.parseInt(text.substring(text.length() - 2));
			return date[1] >= 1 && date[1] <= 12 && date[2] >= 1 && date[2] <= 31;
		}
		catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * The minute of the day a date element sets: "DHhh[mm]" the hour (and minute), "DNmm" the
	 * minute of the hour set before; other date elements leave it. @return -1 for a bad element
	 */
	private static int minuteOfDay(int minuteOfDay, String element)
	{
		try {
			String digits = element.substring(2);
			if (element.startsWith("DH") && digits.length() >= 2) {
				int hour = Integer.parseInt(digits.substring(0, 2));
				return hour * 60 + (digits.length() >= 4 ? Integer.parseInt(digits.substring(2, 4)) : 0);
			}
			if (element.startsWith("DN") && digits.length() >= 2) {
				int hour = minuteOfDay / 60;
				return (hour == 24 ? 23 : hour) * 60 + Integer.parseInt(digits.substring(0, 2));
			}
			return minuteOfDay;
		}
		catch (NumberFormatException e) {
			return -1;
		}
	}

	/** "DIN15" 15 minutes, "DIH01" an hour, "DID01" a day. @return minutes, or 0 */
	private static int increment(String element)
	{
		if (element.length() < 4) {
			return 0;
		}
		try {
			int n = Integer.parseInt(element.substring(3).replace("+", ""));
			switch (element.charAt(2)) {
			case 'N': return n;
			case 'H': return n * 60;
			case 'D': return n * 1440;
			default: return 0;
			}
		}
		catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Adds a value; "M", "MM" and -9999 are missing, a trailing qualifier letter is dropped. */
	private void add(String gage, String pe, HecTime time, String text)
	{
		String v = text.trim().split("\\s+")[0];
		double value;
		if (v.startsWith("M") || v.length() == 0) {
			value = Heclib.UNDEFINED_DOUBLE;
		}
		else {
			while (v.length() > 0 && Character.isLetter(v.charAt(v.length() - 1))) {
				v = v.substring(0, v.length() - 1);
			}
			try {
				value = Double.parseDouble(v);
			}
			catch (NumberFormatException e) {
				_failures.add(gage + " " + pe + " " + time.dateAndTime() + "   (bad value " + text + ")");
				return;
			}
			if (value == -9999) {
				value = Heclib.UNDEFINED_DOUBLE;
			}
		}
		String key = gage + "/" + pe.toUpperCase();
		TreeMap<Integer, Double> values = _series.get(key);
		if (values == null) {
			values = new TreeMap<Integer, Double>();
			_series.put(key, values);
		}
		values.put(time.value(), value);
		valuesRead++;
	}

	/** Writes each gage's series of each PE code into the file. @return the number of records that failed */
	int write(String dssFileName, int[] recordsWritten)
	{
		int failed = 0;
		for (Map.Entry<String, TreeMap<Integer, Double>> entry : _series.entrySet()) {
			String gage = entry.getKey().substring(0, entry.getKey().indexOf('/'));
			String pe = entry.getKey().substring(entry.getKey().indexOf('/') + 1);
			Sensor s = _sensors.get(entry.getKey());
			if (s == null) {
				s = new Sensor();
				s.bPart = gage;
			}
			String[] parameter = _parameters.get(pe);
			TimeSeriesContainer tsc = new TimeSeriesContainer();
			tsc.times = new int[entry.getValue().size()];
			tsc.values = new double[tsc.times.length];
			int i = 0;
			for (Map.Entry<Integer, Double> v : entry.getValue().entrySet()) {
				tsc.times[i] = v.getKey();
				tsc.values[i++] = v.getValue();
			}
			tsc.numberValues = i;
			tsc.interval = s.interval;
			tsc.units = parameter != null && parameter.length > 2 ? parameter[2] : "";
			tsc.type = parameter != null && parameter.length > 3 ? parameter[3] : "INST-VAL";
			String ePart = s.interval > 0 ? HecTimeSeriesBase.getEPartFromInterval(s.interval)
					: HecTimeSeriesBase.getAppropriateEPart(tsc.times);
			tsc.fullName = "/" + s.aPart + "/" + s.bPart + "/" + (parameter != null ? parameter[1] : pe) + "//" + ePart
					+ "/" + s.fPart + "/";
			tsc.setStartEnd();
			HecTimeSeries ts = new HecTimeSeries();
			if (ts.setDSSFileName(dssFileName) != 0 || ts.write(tsc) != 0) {
				_failures.add(tsc.fullName + "   (not written)");
				failed++;
			}
			else {
				recordsWritten[0]++;
			}
		}
		return failed;
	}

	int numberFailures()
	{
		return _failures.size();
	}

	/** Writes the messages and values that could not be imported, one a line. */
	void writeFailures(String fileName) throws IOException
	{
		if (fileName == null || fileName.trim().length() == 0) {
			return;
		}
		try (PrintWriter out = new PrintWriter(new FileWriter(fileName))) {
			for (String f : _failures) {
				out.println(f);
			}
		}
	}
}
