/*
 * A property editor panel that reports a fixed 150 by 350 preferred and minimum size while it
 * holds no components. Once anything is added it uses the superclass sizes. It keeps the
 * FormBuilderFrame it was built with.
 */
package hec.webedit.client;

import java.awt.Dimension;

@SuppressWarnings("serial")
class SizedPropertyEditorPanel extends WebEditPropertyEditorPanel
{
    final FormBuilderFrame frame;

    SizedPropertyEditorPanel(FormBuilderFrame frame)
    {
	super();
	this.frame = frame;
    }

    public Dimension getPreferredSize()
    {
	if (getComponentCount() < 1)
	{
	    return new Dimension(150, 350);
	}
	return super.getPreferredSize();
    }

    public Dimension getMinimumSize()
    {
	if (getComponentCount() < 1)
	{
	    return new Dimension(150, 350);
	}
	return super.getMinimumSize();
    }
}
