package hms.model.basin.sediment;

/**
 * One value for each grain class of a sediment context, for example the load of each class in
 * one interval.
 */
public class GradeValues {
	protected final double[] values;

	public GradeValues(SedimentContext context) {
		values = new double[context.getGradeCount()];
	}

	public GradeValues(GradeValues source) {
		values = source.values.clone();
	}

	public GradeValues(int gradeCount) {
		values = new double[gradeCount];
	}

	public int getGradeCount() {
		return values.length;
	}

	public double getValue(int grade) {
		return values[grade];
	}

	public void setValue(int grade, double value) {
		values[grade] = value;
	}

	public double get(int grade) {
		return values[grade];
	}

	public void set(int grade, double value) {
		values[grade] = value;
	}

	/** Takes the values of the other, class by class. */
	public void set(GradeValues other) {
		System.arraycopy(other.values, 0, values, 0, Math.min(values.length, other.values.length));
	}

	public void add(GradeValues other) {
		for (int i = 0; i < Math.min(values.length, other.values.length); i++)
			values[i] += other.values[i];
	}

	public void clear() {
		java.util.Arrays.fill(values, 0.0);
	}

	/** Sum over the classes. */
	public double getTotal() {
		double total = 0.0;
		for (int i = 0; i < values.length; i++)
			total += values[i];
		return total;
	}
}
