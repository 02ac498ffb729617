/*
 * Sends action, change, item and list selection events to a method of a target object, chosen by
 * name through reflection. Each listener callback hands its event to invoke. invoke asks
 * findMethod for a match on every event, then calls it either with the event or with no arguments,
 * depending on the parameter count of the method found.
 */
package rma.swing.event;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.EventObject;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A listener that calls a named public method of its target when an event
 * arrives: the method taking the event when the target has one, else the
 * method without arguments.
 */
public class ReflectListener implements ActionListener, ChangeListener, ItemListener, ListSelectionListener {

    protected final Object _target;
    protected final String _methodName;

    public ReflectListener(Object target, String methodName) {
        _target = target;
        _methodName = methodName;
    }

    public void actionPerformed(ActionEvent e) {
        invoke(e);
    }

    public void stateChanged(ChangeEvent e) {
        invoke(e);
    }

    public void itemStateChanged(ItemEvent e) {
        invoke(e);
    }

    public void valueChanged(ListSelectionEvent e) {
        invoke(e);
    }

    /**
     * Calls the target's method; a failure inside it is passed on as a
     * RuntimeException, a missing method as an IllegalArgumentException.
     */
    protected void invoke(EventObject e) {
        // The method is looked up again on each event, using this event's runtime class, so one
        // listener can serve several event types.
        Method m = findMethod(_target.getClass(), e.getClass());
        try {
            // findMethod returns only one-argument or no-argument methods, so the parameter count
            // alone decides how the call is made.
            if (m.getParameterTypes().length == 1) {
                m.invoke(_target, new Object[] {e});
            } else {
                m.invoke(_target, new Object[0]);
            }
        } catch (IllegalAccessException ex) {
            throw new IllegalArgumentException(_methodName + ": " + ex.getMessage());
        } catch (InvocationTargetException ex) {
            // Unwraps the target's own exception. Unchecked exceptions and errors are rethrown as
            // they are, and checked ones are wrapped in a RuntimeException.
            Throwable t = ex.getTargetException();
            if (t instanceof RuntimeException) {
                throw (RuntimeException) t;
            }
            if (t instanceof Error) {
                throw (Error) t;
            }
            throw new RuntimeException(t);
        }
    }

    private Method findMethod(Class cls, Class eventClass) {
        // First pass: walks from the target's class up through its superclasses and takes the
        // first declared method that has the name and one parameter accepting this event class.
        // For example, a method taking EventObject accepts an ActionEvent.
        for (Class c = cls; c != null; c = c.getSuperclass()) {
            Method[] methods = c.getDeclaredMethods();
            for (int i = 0; i < methods.length; i++) {
                Class[] params = methods[i].getParameterTypes();
                if (methods[i].getName().equals(_methodName) && params.length == 1
                        && params[0].isAssignableFrom(eventClass)) {
                    // Declared methods include non-public ones, and setAccessible lets those be
                    // invoked too.
                    methods[i].setAccessible(true);
                    return methods[i];
                }
            }
        }
        // Second pass, reached only when no method taking the event exists anywhere in the
        // hierarchy: takes the first no-argument method with the name.
        for (Class c = cls; c != null; c = c.getSuperclass()) {
            Method[] methods = c.getDeclaredMethods();
            for (int i = 0; i < methods.length; i++) {
                if (methods[i].getName().equals(_methodName) && methods[i].getParameterTypes().length == 0) {
                    methods[i].setAccessible(true);
                    return methods[i];
                }
            }
        }
        throw new IllegalArgumentException("No method " + _methodName + " in " + cls.getName());
    }
}
