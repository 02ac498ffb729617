package hec.model;

import hec.io.Identifier;

import java.io.Serializable;

/**
 * The RunProxy holds the Identifier of a Run and creates the Run from the Identifier's type when it is first
 * requested.
 *
 *
 */

public class RunProxy implements Serializable {

    protected Object _run;

    protected Identifier _id;

    public RunProxy() {
        this._run = null;
    }

    public RunProxy(Identifier id) {
        this();
        _id = id;
    }

    public Identifier getId() {
        return _id;
    }

    public Object getRun() {
        try {
        // The run is created once, on first request, from the identifier's type; a null type
        // returns null each time.
        if (_run == null && _id.getType() != null) {
            try {
                // If instantiation fails the error is printed and null is returned, so the next
                // call tries again.
                _run = Class.forName(_id.getType()).getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                System.out.println("Error Instantiating Run " + e);
                e.printStackTrace();
            }
        }
        } catch(Exception e) {
            throw e;
        }
        return _run;
    }

    public String getName() {
        // These accessors need an identifier; the no-argument constructor leaves it null.
        return _id.getName();
    }

    public String getDescription() {
        return _id.getDescription();
    }
}
