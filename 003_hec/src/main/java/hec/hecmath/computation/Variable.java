/*
 * Holds one named numeric value, with an optional integer quality, which computations read through
 * evaluate and getQuality and callers fill through the setValue, setQuality and setData overloads.
 * Each overload that changes state reaches setValue(double), setQuality(int) or
 * setData(double,int). The value paths apply normalization and the undefined check, and a
 * successful set notifies registered listeners with this variable. Three class-wide defaults are
 * copied into each instance at construction, so changing a default later only affects variables
 * created afterwards. The name is fixed at construction and is what toString and toNotation
 * return.
 */
package hec.hecmath.computation;

import java.util.HashSet;
import java.util.Set;

public class Variable implements Evaluable, Setable, Updatable {
	// ///////////////////////////////////////////
	// Constants
	// ///////////////////////////////////////////
	public final static String variableNamePattern = "\\$\\w+";

	// ///////////////////////////////////////////
	// Static
	// ///////////////////////////////////////////
	protected static Variable theInstance = null;
	/**
	 * Defaults copied by the protected constructor; the static setters change them only for
	 * instances constructed afterwards.
	 */
	protected static boolean tolerateUndefinedByDefault = false;
	protected static boolean exceptionOnUndefinedByDefault = false;
	protected static boolean allowDenormalByDefault = true;

	static {
		theInstance = new Variable();
	}

	// ///////////////////////////////////////////
	// Data
	// ///////////////////////////////////////////
	protected Set<UpdatableListener> listeners = null;
	protected String name = null;
	/**
	 * Meaningful only once isSet is true; evaluate throws instead of returning it before then.
	 */
	protected double value;
	protected boolean isSet = false;
	/**
	 * Read only while containsQuality is true; clearing that flag leaves the old number here, but
	 * getQuality then throws.
	 */
	protected int quality;
	protected boolean containsQuality = false;
	protected boolean tolerateUndefined = false;
	protected boolean exceptionOnUndefined = false;
	protected boolean allowDenormal = false;

	public static boolean getTolerateUndefinedByDefault() {
		return (tolerateUndefinedByDefault);
	}

	public static void setTolerateUndefinedByDefault(boolean tolerate) {
		tolerateUndefinedByDefault = tolerate;
	}

	public static boolean getExceptionOnUndefinedByDefault() {
		return (exceptionOnUndefinedByDefault);
	}

	public static void setExceptionOnUndefinedByDefault(boolean exceptionOnUndefined) {
		exceptionOnUndefinedByDefault = exceptionOnUndefined;
	}

	public static boolean getAllowDenormalByDefault() {
		return (allowDenormalByDefault);
	}

	public static void setAllowDenormalByDefault(boolean allowDenormal) {
		allowDenormalByDefault = allowDenormal;
	}

	/**
	 * Replaces NaN and both infinities with the constant that setValue and setData treat as
	 * undefined, and turns -0.0 into 0.0; other values pass through. Because -0.0 == 0.0 is true
	 * in Java, positive zero also takes the second branch and comes back as 0.0.
	 */
	public static double normalize(double value) {
		if (Double.isNaN(value) || Double.isInfinite(value)) {
			value = -3.4028234663852886E38;
		} else if (value == -0.0) {
			value = 0.0;
		}
		return (value);
	}

	public static boolean isVariableName(String var) {
		return (var.matches(variableNamePattern));
	}

	/**
	 * This constructor copies the class-wide defaults; every public constructor reaches it through
	 * Variable(String) before setName, so those instances start with the current defaults.
	 */
	protected Variable() {
		tolerateUndefined = tolerateUndefinedByDefault;
		exceptionOnUndefined = exceptionOnUndefinedByDefault;
		allowDenormal = allowDenormalByDefault;
	}

	public Variable(String name) throws ComputationException {
		this();
		setName(name);
	}

	public Variable(String name, double value) throws ComputationException {
		this(name);
		setValue(value);
	}

	public Variable(String name, double value, int quality) throws ComputationException {
		this(name);
		setData(value, quality);
	}

	public Variable(String name, Object noObj) throws ComputationException {
		this(name);
		if (noObj == null) {
			throw new ComputationException("Value cannot be null.");
		}
		// Accepts a Double, Integer or numeric String; a malformed String throws
		// NumberFormatException from Double.parseDouble, not ComputationException.
		double no;
		if (noObj instanceof Double) {
			no = ((Double) noObj).doubleValue();
		} else if (noObj instanceof Integer) {
			no = ((Integer) noObj).doubleValue();
		} else if (noObj instanceof String) {
			no = Double.parseDouble((String) noObj);
		} else {
			throw new ComputationException("Cannot parse value from type: " + noObj.getClass().getName());
		}
		setValue(no);
	}

	public Variable(String name, Object noObj, Object qualityObj) throws ComputationException {
		this(name);
		setData(noObj, qualityObj);
	}

	// ///////////////////////////////////////////
	// Implementation of Setable
	// ///////////////////////////////////////////

	public void setValue(double value) throws ComputationException {
		// Normalization runs only when denormal values are disallowed, so with allowDenormal true
		// a NaN or infinity is stored as is and never matches the undefined check below.
		if (!allowDenormal) {
			value = normalize(value);
		}
		// The value is stored before the undefined check, so when the exception is thrown this
		// field already holds the undefined constant while isSet keeps its previous state and no
		// listener is notified.
		this.value = value;
		if (this.value == -3.4028234663852886E38 && exceptionOnUndefined) {
			throw new ComputationException("Value cannot be undefined.");
		}
		isSet = true;
		// Listeners are called after every successful set, even when the new value equals the old
		// one.
		notifyListeners();
	}

	public void setValue(int value) throws ComputationException {
		setValue((double) value);
	}

	public void setValue(Double value) throws ComputationException {
		if (value == null) {
			throw new ComputationException("Value cannot be null.");
		}
		setValue(value.doubleValue());
	}

	public void setValue(Integer value) throws ComputationException {
		if (value == null) {
			throw new ComputationException("Value cannot be null.");
		}
		setValue((double) value.intValue());
	}

	public void setValue(String value) throws ComputationException {
		if (value == null) {
			throw new ComputationException("Value cannot be null.");
		}
		// An unparseable string throws NumberFormatException rather than ComputationException.
		setValue(Double.parseDouble(value));
	}

	public void setQuality(int quality) {
		this.quality = quality;
		containsQuality = true;
		notifyListeners();
	}

	public void setQuality(Integer qualityObj) throws ComputationException {
		if (qualityObj == null) {
			// A null quality only clears the flag; unlike setQuality(int), this path does not
			// notify listeners.
			containsQuality = false;
			return;
		}
		setQuality(qualityObj.intValue());
	}

	public void setQuality(String qualityStr) throws ComputationException {
		if (qualityStr == null) {
			containsQuality = false;
			return;
		}
		setQuality(Integer.parseInt(qualityStr));
	}

	public void setData(double value, int quality) throws ComputationException {
		if (!allowDenormal) {
			value = normalize(value);
		}
		this.value = value;
		if (this.value == -3.4028234663852886E38 && exceptionOnUndefined) {
			throw new ComputationException("Value cannot be undefined.");
		}
		// Value and quality are committed before one notification, so listeners are told once for
		// the pair rather than once per field.
		this.quality = quality;
		isSet = true;
		containsQuality = true;
		notifyListeners();
	}

	public void setData(Object valueObj, Object qualityObj) throws ComputationException {
		if (valueObj == null) {
			throw new ComputationException("Value cannot be null.");
		}
		double value;
		if (valueObj instanceof Double) {
			value = ((Double) valueObj).doubleValue();
		} else if (valueObj instanceof Integer) {
			value = ((Integer) valueObj).doubleValue();
		} else if (valueObj instanceof String) {
			value = Double.parseDouble((String) valueObj);
		} else {
			throw new ComputationException("Cannot parse value from type: " + valueObj.getClass().getName());
		}
		// With no quality the flag is cleared before setValue, so hasQuality becomes false even if
		// setValue then throws on an undefined value.
		if (qualityObj == null) {
			containsQuality = false;
			setValue(value);
			return;
		}
		int quality;
		// Quality may be an Integer or an integer String; a Double quality such as 3.0 is rejected
		// as an unparseable type.
		if (qualityObj instanceof Integer) {
			quality = ((Integer) qualityObj).intValue();
		} else if (qualityObj instanceof String) {
			quality = Integer.parseInt((String) qualityObj);
		} else {
			throw new ComputationException("Cannot parse quality from type: " + qualityObj.getClass().getName());
		}
		setData(value, quality);
	}

	// ///////////////////////////////////////////
	// Implementation of Evaluable
	// ///////////////////////////////////////////
	public double evaluate() throws ComputationException {
		// An unset variable fails loudly instead of returning the default 0.0 of the value field.
		if (isSet == false) {
			throw new ComputationException("Variable " + name + " has not been set.");
		}
		return (value);
	}

	public boolean hasQuality() {
		return (containsQuality);
	}

	public int getQuality() throws ComputationException {
		if (!containsQuality) {
			throw new ComputationException("Variable " + name + " does not have quality.");
		}
		return (quality);
	}

	// ///////////////////////////////////////////
	// Implementation of Updatable
	// ///////////////////////////////////////////
	public void registerListener(UpdatableListener listener) {
		// The listener set is created on first registration; registering the same listener twice
		// keeps one entry, so it is called once per update.
		if (listeners == null) {
			listeners = new HashSet();
		}
		listeners.add(listener);
	}

	public void unregisterListener(UpdatableListener listener) {
		if (listeners != null) {
			listeners.remove(listener);
		}
	}

	public void notifyListeners() {
		if (listeners != null) {
			// HashSet iteration order is unspecified, so the order in which listeners are called
			// is not fixed.
			for (UpdatableListener listener : listeners) {
				listener.dataUpdated(this);
			}
		}
	}

	// ///////////////////////////////////////////
	// Implementation of Object
	// ///////////////////////////////////////////
	public String toString() {
		return (name);
	}

	// ///////////////////////////////////////////
	// Other Public
	// ///////////////////////////////////////////
	public String toNotation(Constants.Notation notation) throws ComputationException {
		// Every listed notation prints the variable as its bare name; any other notation value
		// throws.
		switch (notation) {
		case ALGEBRAIC:
		case REVERSE_POLISH:
		case FORWARD_POLISH:
		case FORWARD_POLISH_PAIRED:
			return (name);
		default:
			throw new ComputationException("Invalid notation:" + notation);
		}
	}

	// ///////////////////////////////////////////
	// Other Protected
	// ///////////////////////////////////////////
	protected void setName(String name) throws ComputationException {
		// The name is required here because evaluate, getQuality and toString all report through
		// it.
		if (name == null) {
			throw new ComputationException("Variable name cannot be null.");
		}
		this.name = name;
	}

	public String getName() {
		return (name);
	}

	public boolean getTolerateUndefined() {
		return (tolerateUndefined);
	}

	public boolean getExceptionOnUndefined() {
		return (exceptionOnUndefined);
	}

	public boolean getAllowDenormal() {
		return (allowDenormal);
	}

	/**
	 * The instance setters override the copied defaults for this variable only.
	 */
	public void setTolerateUndefined(boolean tolerate) {
		tolerateUndefined = tolerate;
	}

	public void setExceptionOnUndefined(boolean exceptionOnUndefined) {
		this.exceptionOnUndefined = exceptionOnUndefined;
	}

	public void setAllowDenormal(boolean allowDenormal) {
		this.allowDenormal = allowDenormal;
	}
}
