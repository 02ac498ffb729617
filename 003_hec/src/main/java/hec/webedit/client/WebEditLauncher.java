/*
 * main only constructs a JPanel and discards it; its arguments are ignored.
 */
package hec.webedit.client;

import javax.swing.JPanel;

public class WebEditLauncher
{
	
	public static void main(String [] outside) {
		new JPanel();
	}
}
