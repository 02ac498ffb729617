package hec.model;

import hec.heclib.util.HecTime;
import hec.io.AsciiSerializable;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * How often something repeats: every _repeatNumber days, months or years, as the subclass
 * says.
 */
public abstract class RepeatInterval implements AsciiSerializable, Serializable, Cloneable {

	/** the number of the subclass's steps (days, months, years) between repeats */
	protected int _repeatNumber = 1;

	/** the number of steps between repeats */
	public int getRepeatNumber() {
		return _repeatNumber;
	}

	public void setRepeatNumber(int repeatNumber) {
		_repeatNumber = repeatNumber;
	}

	/** the code of the repeat type (1 daily) */
	public abstract int getRepeatType();

	/**
	 * Moves copies of two times on by this interval until the second passes the end time, and
	 * puts them in nextTimes[0] and nextTimes[1].
	 */
	protected abstract void getNextTime(HecTime startTime, HecTime endTime,
										HecTime currentTime, HecTime oldestTime,
										HecTime[] nextTimes);

	public synchronized Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	public Object getFieldObject(Field field) {
		try {
			return field.get(this);
		} catch (IllegalAccessException iae) {
			return null;
		}
	}

	public boolean setFieldObject(Field field, Object value) {
		try {
			field.set(this, value);
			return true;
		} catch (IllegalAccessException iae) {
			return false;
		} catch (IllegalArgumentException iare) {
			return false;
		}
	}
}
