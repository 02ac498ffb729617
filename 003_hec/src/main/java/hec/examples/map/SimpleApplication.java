/*
 * Runs a small map application. It registers itself with AppDaddy, builds the workspace and frame,
 * and answers application queries with fixed values or system properties. main constructs the
 * instance and only then makes its frame visible.
 */
package hec.examples.map;

import hec.appInterface.AppDaddy;
import hec.appInterface.Application;
import hec.io.Identifier;
import hec.map.appInterface.MapApplicationFrame;
import hec.map.appInterface.MapWorkspace;

import javax.swing.JOptionPane;

public class SimpleApplication implements Application {
	
	private SimpleApplicationFrame _frame;
	private SimpleWorkspace _workspace;
	
	public SimpleApplication () {
		super ();
		// Registration comes first, so the instance is already registered while the workspace and
		// frame are constructed.
		AppDaddy.setApp (this);
		_workspace = new SimpleWorkspace ();
		_frame = new SimpleApplicationFrame ();
		
		_frame.pack ();
		// This explicit size replaces the size pack computed just before, so the window opens at
		// 500 by 500, centred on screen.
		_frame.setSize (500, 500);
		_frame.setLocationRelativeTo (null);
	}
	
	
	public Identifier downLoadParameterFile () {
		return null;
	}
	public Identifier downLoadUnitsFile () {
		return null;
	}
	public String getAppType () {
		return "Map Example";
	}
	public String getApplicationProperty (String name) {
		return null;
	}
	public int getClientUnitSystem () {
		return 1;
	}
	public MapApplicationFrame getFrame () {
		return _frame;
	}
	public String getUser () {
		return System.getProperty ("user.name");
	}
	public String getWorkingDir () {
		return System.getProperty ("user.dir");
	}
	public MapWorkspace getWorkspace () {
		return _workspace;
	}
	public boolean isNetworked () {
		return false;
	}
	public void postError (String where, String what) {
		JOptionPane.showMessageDialog (_frame, what, where, JOptionPane.ERROR_MESSAGE);
	}
	

	
	public static void main(String[] args) {
		
		SimpleApplication app = new SimpleApplication ();
		app._frame.setVisible (true);
	}
}
