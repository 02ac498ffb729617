package hec.dssgui;

/**
 * The viewer's name for the observable that marks itself changed before it notifies; the
 * work is done by hec.util.ObservableClass.
 */
public class ObservableClass extends hec.util.ObservableClass
{
}
