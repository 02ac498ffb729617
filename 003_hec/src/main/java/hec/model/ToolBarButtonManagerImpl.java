/*
 * Manages the toolbar buttons of one ClientMode through the application's ToolBarButtonManager
 * interface. It keeps an item list, mirrors it as RmaJToolbarButton components in the mode's
 * panel, and stores it in a per-mode ".tbb" preferences file. Add and remove update list, panel
 * and file together, while load and resetDefaultToolbars rebuild both from a file. clearPending
 * lets the first add clear the panel when nothing has been loaded, and clearing does nothing while
 * ClientApp has no frame.
 */
package hec.model;

import hec.appInterface.IToolBarButtonItem;
import hec.client.ClientApp;
import hec.client.ClientMode;
import hec.csinterface.RmiFileManager;
import hec.io.Identifier;
import hec.lang.PreferencesConstants;
import hec.map.MapGlyph;
import hec.map.MapPanel;
import hec.map.ModeDrawingAttributeSet;
import hec.map.ModelDrawingAttributeSet;
import hec.map.ToolBarButtonItem;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Vector;

import javax.swing.JPanel;

import rma.swing.RmaGlyphButtonInfo;
import rma.swing.RmaJAttributeToolbarButton;
import rma.swing.RmaJToolbarButton;
import rma.util.RMAIO;

public class ToolBarButtonManagerImpl implements hec.appInterface.ToolBarButtonManager,
		PreferencesConstants {
	private ClientMode clientMode;

	/**
	 * Items in insertion or file order; save writes them in this order, and each must be a
	 * ToolBarButtonItem for save's cast to succeed.
	 */
	private Vector buttons;

	/**
	 * Stays true until a file is loaded or the first add has cleared the panel.
	 */
	private boolean clearPending = true;

	private int selectedIndex = -1;

	/** constructor with mode being managed as parm */
	public ToolBarButtonManagerImpl(ClientMode mode) {
		this.clientMode = mode;

		buttons = new Vector();
	}

	/** Add given toolbar button item to toolbar */
	@Override
	public void addToolBarButton(IToolBarButtonItem b) {
		if (b == null)
			return;

		// The first add with nothing loaded removes the panel's existing buttons so they do not
		// remain next to the managed ones.
		if (clearPending) {
			clearToolBar();
			clearPending = false;
		}

		buttons.add(b);

		addButton(b);

		JPanel tbItems = clientMode.getToolBarItems();

		tbItems.revalidate();
		tbItems.repaint();

		// Each add rewrites the whole file from the list.
		save();
	}

	/** Removed all toolbar definition files and repopulates from defaults */
	@Override
	public void resetDefaultToolbars() {
		clearToolBar();
		buttons.clear();

		String fileName = this.getToolBarFileName();

		int p = PreferencesManager
				.getLocationForFile(fileName);

		// For locations 0 and 1 the stored copy is deleted through the remote file manager; other
		// values skip deletion.
		switch (p) {
		case 0:
		case 1:

			String rmiFileName = PreferencesManager.getFileName(fileName);
			RmiFileManager rm = (RmiFileManager) (ClientApp.app()
					.getFileManager().getRemote());

			try {
				rm.deleteFile(rmiFileName);
			} catch (RemoteException e) {
				System.out
						.println("resetDefaultToolbars: RMI Error with RmiFileManager removing file. Error "
								+ e);
			}
			break;
		}

		// Defaults come from location 2, or from location 3 when location 2 gives no reader.
		BufferedReader br = PreferencesManager.getBufferedReader(
				2, fileName);

		if (br == null)
			br = PreferencesManager.getBufferedReader(
					3, fileName);

		if (br != null) {
			// Prevents the next add from wiping the defaults just loaded.
			clearPending = false;
			load(br);

			try {
				br.close();
			} catch (IOException e) {
			}
		}

		JPanel tbItems = clientMode.getToolBarItems();

		tbItems.revalidate();
		tbItems.repaint();

	}

	/** Removes given button from toolbar panel */
	@Override
	public void removeToolBarButton(IToolBarButtonItem b) {
		if (b == null)
			return;

		JPanel tbItems = clientMode.getToolBarItems();
		Component[] c = tbItems.getComponents();

		for (int i = c.length - 1; i >= 0; i--) {
			if (c[i] instanceof RmaJToolbarButton) {
				RmaJToolbarButton but = (RmaJToolbarButton) c[i];
				RmaGlyphButtonInfo gbi = but.getGlyphButtonInfo();

				// A button matches when its attribute set name equals the item name, ignoring
				// case, and its glyph element equals the item's attribute name; only the first
				// match, from the end of the panel, is removed.
				if (gbi.getAttributeSetName().equalsIgnoreCase(b.getName())
						&& gbi.getGlyphElement().equals(b.getAttributeName())) {
					tbItems.remove(but);

					buttons.remove(b);

					// Detaching the map panel and the attribute listeners stops the removed button
					// from still reaching them.
					but
							.removeActionListener(ClientApp.frame()
									.getMapPanel());
					if (but instanceof RmaJAttributeToolbarButton)
						((RmaJAttributeToolbarButton) but).removeListeners();

					tbItems.revalidate();
					tbItems.repaint();

					// The file is rewritten only when a matching button was found.
					save();
					return;
				}
			}
		}
	}

	/** Indicates whether the given IToolBarButtonItem is contained in the managed
	 toolbar button list */
	@Override
	public boolean contains(IToolBarButtonItem b) {
		if (b == null)
			return false;

		return buttons.contains(b);
	}

	/** Writes toolbar list to persistent file */
	@Override
	public void save() {
		BufferedWriter bw = PreferencesManager.getBufferedWriter(
				0, RMAIO
						.userNameToFileName(clientMode.toString())
						+ ".tbb");

		if (bw != null) {
			try {
				save(bw);
			} catch (IOException e) {
				System.out
						.println("ToolBarButtonManager.save: error writing file "
								+ e);
			}
		}
	}

	/** Save toolbar button list using the given buffered writer */
	public void save(BufferedWriter bw) throws IOException {
		if (bw == null)
			return;

		try {
			for (int i = 0; i < buttons.size(); i++) {
				ToolBarButtonItem o = (ToolBarButtonItem) buttons.get(i);
				o.write(bw);
			}
		} finally {
			// Closed even if a write fails, so the caller's writer cannot be reused.
			bw.close();
		}
	}

	/** Read toolbar button persistent file */
	@Override
	public void load() {
		BufferedReader br = PreferencesManager
				.getBufferedReader(this.getToolBarFileName());

		if (br != null) {
			clearPending = false;

			load(br);

			try {
				br.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 *Loads toolbar button items from the supplied BufferedReader.
	 */
	public void load(BufferedReader reader) {
		// Clearing comes before the null check, so load(null) leaves an empty list and, when a
		// frame exists, an empty panel.
		buttons.clear();

		clearToolBar();

		if (reader == null)
			return;

		try {
			String s;
			while ((s = reader.readLine()) != null) {
				// The marker line starts an item block, whose remaining lines
				// ToolBarButtonItem.read consumes from the same reader.
				if (s.trim().startsWith("ToolBarButtonItemBegin")) {
					ToolBarButtonItem i = new ToolBarButtonItem();
					i.read(reader);
					buttons.add(i);
				}
			}
		} catch (IOException e1) {
		}

		// Panel buttons are built after reading stops, so items read before an IOException are
		// still shown.
		for (int i = 0; i < buttons.size(); i++)
			addButton((ToolBarButtonItem) buttons.get(i));
	}

	/** Clears the toolbar panel managed by the clientMode object.  It does
	 this by explicitly removing the toolbar listeners and invoking panel remove()
	 method.
	 */
	private void clearToolBar() {
		JPanel tbItems = clientMode.getToolBarItems();
		Component[] c = tbItems.getComponents();

		// Without a frame there is no map panel to detach, so the panel is left as it is.
		if (ClientApp.frame() == null)
			return;

		MapPanel mp = ClientApp.frame().getMapPanel();

		// Iterating backwards keeps the indexes for remove(i) valid; components that are not
		// toolbar buttons are kept.
		for (int i = c.length - 1; i >= 0; i--) {
			if (c[i] instanceof RmaJToolbarButton) {
				((RmaJToolbarButton) c[i]).removeActionListener(mp);
				if (c[i] instanceof RmaJAttributeToolbarButton)
					((RmaJAttributeToolbarButton) c[i]).removeListeners();

				tbItems.remove(i);
			}
		}
	}

	/** Builds the button definition for the given item and adds it to the
	 mode's toolbar */
	private void addButton(IToolBarButtonItem b) {
		ModelDrawingAttributeSet da = null;
		MapPanel mp = clientMode.getFrame().getMapPanel();

		// An item with no glyph id stays in the list and file but gets no panel button.
		if (b.getGlyphId() == null)
			return;

		Identifier id = b.getGlyphId();
		// Looks up the glyph by class, then the child glyph inside it when a child id is given;
		// the button then uses the child's class.
		MapGlyph g = mp.findGlyphOfClass(id.getClassName());

		if (b.getChildGlyphId() != null) {
			id = b.getChildGlyphId();
			if (g != null)
				g = g.findGlyphOfClass(id.getClassName());
		}

		ModeDrawingAttributeSet mda = ModeDrawingAttributeSet
				.getModeAttributeSet(clientMode.toString());

		if (mda != null)
			da = mda.getModelAttributeSet(b.getName());

		// The mode's named attribute set wins; the glyph's own set is the fallback only when the
		// item has an attribute name.
		if (da == null && g != null)
			if (b.getAttributeName() != null)
				da = g.getAttributeSet();

		RmaGlyphButtonInfo gb = new RmaGlyphButtonInfo(
				b.getUnselectedIconName(), b.getSelectedIconName(), id
						.getClassName(), b.getAttributeName(), "Tool Tip Text");

		gb.setNeedsBorder(true);

		if (da != null) {
			gb.setAttributeSetName(da.getName());
			// The button starts selected when the attribute set currently shows the item's
			// attribute.
			gb.setSelected(da.isAttributeShown(b.getAttributeName()));
		} else if (b.getAttributeName() != null)
			gb.setAttributeSetName(b.getName());

		gb.setToolTip(b.getToolTipText());
		clientMode.addToolBarButton(gb);
	}

	/** Returns string identifying the persistent file name used to store toolbar properties */
	private String getToolBarFileName() {
		return RMAIO.userNameToFileName(clientMode.toString()) + ".tbb";
	}
}
