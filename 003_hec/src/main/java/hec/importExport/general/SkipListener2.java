/*
 * Passes every action event to the shared ImportTable's skip method; the event object itself is
 * never read.
 */
package hec.importExport.general;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SkipListener2 implements ActionListener
{
	final ImportTable table;
	SkipListener2(ImportTable table)
	{
		super();
		this.table = table;
	}
	public void actionPerformed(ActionEvent e)
	{
		table.skip();
	}
}
