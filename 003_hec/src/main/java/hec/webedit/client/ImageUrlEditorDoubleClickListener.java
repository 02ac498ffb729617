/*
 * Opens the stored editor's image chooser on a double click. Single and triple clicks do nothing,
 * because the click count must equal exactly 2.
 */
package hec.webedit.client;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ImageUrlEditorDoubleClickListener
	extends MouseAdapter
{
	ImageUrlEditorDoubleClickListener(ImageUrlEditor editor)
	{
		this.editor = editor;
	}

	public void mouseClicked(MouseEvent me)
	{
		if(me.getClickCount() == 2)
			ImageUrlEditor.chooseImage(editor);
	}

	final ImageUrlEditor editor;
}
