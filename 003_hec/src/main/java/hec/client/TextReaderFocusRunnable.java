package hec.client;

class TextReaderFocusRunnable implements Runnable
{
	final RmiTextFileReaderJDialog dialog;
	
	TextReaderFocusRunnable(RmiTextFileReaderJDialog dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public void run()
	{
        // Focus first, then place the caret, so the text opens at its start.
        dialog.jTA_text.requestFocus();
        // set the caret to the first line of text
		dialog.jTA_text.setCaretPosition(0);
	}
}
