/*
 * Holds a computation's grain classes in an array, finest first; the copy constructor shares the
 * source's array rather than copying it.
 */
package hms.model.basin.sediment;

/**
 * The grain classes of a sediment computation, finest first.
 */
public class SedimentContext {
	private final GrainSize[] grades;

	public SedimentContext(GrainSize[] grades) {
		this.grades = grades;
	}

	public SedimentContext(SedimentContext source) {
		this.grades = source.grades;
	}

	public int getGradeCount() {
		return grades.length;
	}

	/**
	 * An index outside 0 to count minus one throws ArrayIndexOutOfBoundsException.
	 */
	public GrainSize getGrade(int index) {
		return grades[index];
	}

	public GrainSize getGrainClass(int index) {
		return grades[index];
	}
}
