package hec.model;

import hec.heclib.util.HecTime;

import java.lang.reflect.Field;

/**
 * This TriggerInterval is for Triggers that automatically repeat MONTHLY.
 *
 */
public class MonthlyRepeatInterval extends RepeatInterval {

    /** Create a new MonthlyRepeatInterval */
    public MonthlyRepeatInterval() {
        super();
    }

    /**
     * returns a cloned copy of this DataStruct as a DataStruct.
     *
     * @return DataStruct
     */
    public synchronized Object clone() throws CloneNotSupportedException {

        return (MonthlyRepeatInterval) super.clone();
    }

    public int getRepeatType() {
        return 3;
    }

    public String toString() {
        return "Monthly";
    }

    @Override
    protected void getNextTime(HecTime requestedStartHt,
                               HecTime expirationHt,
                               HecTime cacheStartHt,
                               HecTime cacheEndHt,
                               HecTime[] nextHt) {
        HecTime csht = new HecTime(requestedStartHt);
        HecTime ceht = new HecTime(cacheStartHt);
        // Both times move by _repeatNumber steps of this increment, so they stay the same distance
        // apart.
        int incrementValue = 43200;
        // advance both times until the cache start passes the expiration
        try {
        // The loop stops at the first cache start strictly after the expiration; a cache start
        // already past it is returned unchanged, and a non-positive _repeatNumber would never
        // advance.
        while (ceht.lessThanEqualTo(expirationHt)) {
            // increment both the requested start and the cache start
            csht.increment(_repeatNumber, incrementValue);
            ceht.increment(_repeatNumber, incrementValue);
        }
        } catch(IllegalArgumentException e) {
            throw e;
        }
        // Slot 0 receives the requested start and slot 1 the cache start, so nextHt must hold at
        // least two elements.
        nextHt[0] = csht;
        nextHt[1] = ceht;
    }

    public Object getFieldObject(Field f) {
        Object obj;
        try {
            obj = f.get(this);
        } catch (IllegalAccessException ex) {
            obj = super.getFieldObject(f);
        }
        return obj;
    }

    public boolean setFieldObject(Field f, Object v) {
        boolean status;
        try {
            f.set(this, v);
            status = true;
        } catch (IllegalAccessException iex) {
            status = super.setFieldObject(f, v);
        } catch (java.lang.IllegalArgumentException aex) {
            status = super.setFieldObject(f, v);
        }
        return status;
    }

}
