/*
 * Asks the user what to do with unsaved model changes in the current project and reports through
 * cont.value whether the caller may go on. Each confirmSave method first sets cont.value to true
 * and shows a Yes/No/Cancel dialog only when something needs handling. Yes saves, No closes the
 * model and reopens it by its name, and Cancel sets the value to false. Each method holds its own
 * lock for its whole body, and initLookAndFeel sets the Swing look and feel at most once.
 */
package hms.util;

import hec.heclib.util.booleanContainer;

import hms.Hms;
import hms.NodeType;
import hms.ResourceLoader;
import hms.gui.global.AbstractTableEditor;
import hms.model.Project;
import hms.model.basin.Basin;
import hms.model.met.MeteorologyManager;
import hms.model.project.ControlModel;

import java.awt.Component;
import java.text.MessageFormat;
import java.util.concurrent.locks.ReentrantLock;

import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class UnsavedChangesPrompt {
	/**
	 * Each confirm method has its own lock, so concurrent calls of one method run one at a time,
	 * while different methods can still overlap.
	 */
	private static ReentrantLock allLock = new ReentrantLock();
	private static ReentrantLock basinLock = new ReentrantLock();
	private static ReentrantLock metLock = new ReentrantLock();
	private static ReentrantLock controlLock = new ReentrantLock();
	private static ReentrantLock spareLock = new ReentrantLock();
	private static ReentrantLock lookAndFeelLock = new ReentrantLock();
	/**
	 * Read and written only under lookAndFeelLock. Once it is true, later calls return at once,
	 * even if setting the look and feel failed.
	 */
	private static boolean lookAndFeelSet = false;

	/**
	 * Uses the system look and feel when the lowercased os.name starts with "windows", and the
	 * cross-platform one otherwise. It also stops popup menus from consuming the click that closes
	 * them.
	 */
	public static void initLookAndFeel() {
		lookAndFeelLock.lock();
		try {
			if (lookAndFeelSet) {
				return;
			}
			try {
				if (System.getProperty("os.name").toLowerCase()
						.startsWith("windows")) {
					UIManager
							.setLookAndFeel(UIManager
									.getSystemLookAndFeelClassName());
				} else {
					UIManager
							.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
				}
				UIManager.put("PopupMenu.consumeEventOnClose", false);
			} catch (ClassNotFoundException | InstantiationException
					| IllegalAccessException | UnsupportedLookAndFeelException e) {
				// keep the default look and feel
			} finally {
				// Set in finally so that a failed attempt is not retried on the next call.
				lookAndFeelSet = true;
			}
		} finally {
			lookAndFeelLock.unlock();
		}
	}

	/**
	 * Gives one answer for all three models. cont.value stays true when none is dirty. Yes saves
	 * all three, and No reloads each model that is open. Cancel, or closing the dialog
	 * (CLOSED_OPTION, -1), gives false.
	 */
	public static void confirmSaveAll(Component source, booleanContainer cont) {
		allLock.lock();
		try {
			cont.value = true;
			Project project = Hms.hmsEngine().project();
			boolean dirty = false;
			Basin basin = project.basin();
			if (basin != null && basin.modelDirty()) {
				dirty = true;
			}
			MeteorologyManager met = project.met();
			if (met != null && met.modelDirty()) {
				dirty = true;
			}
			ControlModel control = project.control();
			if (control != null && control.modelDirty()) {
				dirty = true;
			}
			if (dirty) {
				int ans = JOptionPane.showConfirmDialog(source,
						ResourceLoader.getString("HandleAll"), project.name(),
						JOptionPane.YES_NO_CANCEL_OPTION);
				if (ans == JOptionPane.YES_OPTION) {
					project.saveBasin();
					project.saveMet();
					project.saveControl();
					cont.value = true;
				} else if (ans == JOptionPane.NO_OPTION) {
					// discard changes by reopening each model from disk
					if (basin != null) {
						// The name is read before closing because the reopen needs it after the
						// model is closed.
						String basinFile = basin.name();
						basin = null;
						project.closeBasin(false, true);
						project.openBasin(basinFile);
					}

					if (met != null) {
						String metFile = met.name();
						met = null;
						project.closeMet(false, true);
						project.openMet(metFile);
					}

					if (control != null) {
						String controlFile = control.name();
						control = null;
						project.closeControl(false, true);
						project.openControl(controlFile);
					}

					cont.value = true;
				} else {
					cont.value = false;
				}
			}
		} finally {
			allLock.unlock();
		}
	}

	/**
	 * Unlike the met and control prompts, this one asks even when the model is not dirty if a
	 * table editor, the dialog manager or the editor panel is editing a basin. Only on that path
	 * does Yes commit the open basin dialogs before saving, so their pending values reach the
	 * saved file.
	 */
	public static void confirmSaveBasin(Component source, booleanContainer cont) {
		basinLock.lock();
		try {
			cont.value = true;
			Project project = Hms.hmsEngine().project();
			Basin basin = project.basin();
			if (basin != null) {
				// an open editor or dialog may hold changes not yet in the model
				if (AbstractTableEditor.isEditing(NodeType.BASIN)
						|| Hms.hmsDialogManager().isDialogOpen(NodeType.BASIN)
						|| Hms.hmsFrame().editorPanel().isEditing(NodeType.BASIN)) {
					int ans = JOptionPane.showConfirmDialog(source,
							MessageFormat.format(
									ResourceLoader.getString("HandleBasin"),
									basin.name()), project.name(),
							JOptionPane.YES_NO_CANCEL_OPTION);
					if (ans == JOptionPane.YES_OPTION) {
						Hms.hmsDialogManager().commitDialogs(NodeType.BASIN);
						project.saveBasin();
						cont.value = true;
					} else if (ans == JOptionPane.NO_OPTION) {
						// No discards the edits by reopening the basin under the name it had
						// before closing.
						String basinFile = basin.name();
						basin = null;
						project.closeBasin(false, true);
						project.openBasin(basinFile);
						cont.value = true;
					} else {
						cont.value = false;
					}
				} else {
					// With no edit in progress, it asks only when the model itself is dirty, as
					// the met and control prompts do.
					if (basin.modelDirty()) {
						int ans = JOptionPane.showConfirmDialog(source,
								MessageFormat.format(
										ResourceLoader
												.getString("HandleBasin"),
										basin.name()), project.name(),
								JOptionPane.YES_NO_CANCEL_OPTION);
						if (ans == JOptionPane.YES_OPTION) {
							project.saveBasin();
							cont.value = true;
						} else if (ans == JOptionPane.NO_OPTION) {
							String basinFile = basin.name();
							basin = null;
							project.closeBasin(false, true);
							project.openBasin(basinFile);
							cont.value = true;
						} else {
							cont.value = false;
						}
					}
				}
			}
		} finally {
			basinLock.unlock();
		}
	}

	/**
	 * Prompts only when a met model is open and dirty. The model's name fills argument 0 of the
	 * HandleMet text, and the project name is the dialog title.
	 */
	public static void confirmSaveMet(Component source, booleanContainer cont) {
		metLock.lock();
		try {
			cont.value = true;
			Project project = Hms.hmsEngine().project();
			MeteorologyManager met = project.met();
			if (met != null && met.modelDirty()) {
				int ans = JOptionPane.showConfirmDialog(source,
						MessageFormat.format(ResourceLoader.getString("HandleMet"),
								met.name()), project.name(),
						JOptionPane.YES_NO_CANCEL_OPTION);
				if (ans == JOptionPane.YES_OPTION) {
					project.saveMet();
					cont.value = true;
				} else if (ans == JOptionPane.NO_OPTION) {
					String metFile = met.name();
					met = null;
					project.closeMet(false, true);
					project.openMet(metFile);
					cont.value = true;
				} else {
					cont.value = false;
				}
			}
		} finally {
			metLock.unlock();
		}
	}

	/**
	 * Works like confirmSaveMet, but for the control model and its HandleControl text.
	 */
	public static void confirmSaveControl(Component source, booleanContainer cont) {
		controlLock.lock();
		try {
			cont.value = true;
			Project project = Hms.hmsEngine().project();
			ControlModel control = project.control();
			if (control != null && control.modelDirty()) {
				int ans = JOptionPane.showConfirmDialog(source, MessageFormat
						.format(ResourceLoader.getString("HandleControl"),
								control.name()), project.name(),
						JOptionPane.YES_NO_CANCEL_OPTION);
				if (ans == JOptionPane.YES_OPTION) {
					project.saveControl();
					cont.value = true;
				} else if (ans == JOptionPane.NO_OPTION) {
					String controlFile = control.name();
					control = null;
					project.closeControl(false, true);
					project.openControl(controlFile);
					cont.value = true;
				} else {
					// Both Cancel and closing the dialog land here, so the caller should stop its
					// action.
					cont.value = false;
				}
			}
		} finally {
			controlLock.unlock();
		}
	}
}
