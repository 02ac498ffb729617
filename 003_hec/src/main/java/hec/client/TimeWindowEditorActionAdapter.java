package hec.client;

import java.awt.event.ActionListener;

/**
 * An action of the time window editor's fields, handed to the editor by its subclasses.
 */
abstract class TimeWindowEditorActionAdapter implements ActionListener
{
    final TimeWindowEditor adaptee;

    TimeWindowEditorActionAdapter(TimeWindowEditor adaptee)
    {
        this.adaptee = adaptee;
    }
}
