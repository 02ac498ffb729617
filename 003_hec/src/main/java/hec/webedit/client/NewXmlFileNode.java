/*
 * Represents an XML file in the tree that has no file behind it yet, so its key and title fall
 * back to the placeholder "untitled.xml" when the superclass returns null. Once the inherited
 * m_file is set, the popup menu and panel come from the superclass. Until then, the popup offers
 * only a disabled name header and Close File, and the panel is a new WebEditComponentPanel(true).
 */
package hec.webedit.client;

import java.io.File;
import java.io.FileNotFoundException;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

import rma.swing.tree.RmaTreeModel;

public class NewXmlFileNode extends XmlFileNode
{
	private String m_name = "untitled.xml";

	public NewXmlFileNode(RmaTreeModel model, File file)
	{
		super(model, null);
		this.setUserObject(m_name);
	}

	public Object getKey()
	{
		Object key = super.getKey();
		if(key != null)
			return key;
		return m_name;
	}

	public String getTitle()
	{
		String key = super.getTitle();
		if(key != null)
			return key;
		return m_name;
	}

	protected void buildPopupMenu(JPopupMenu popup, IWebEditNodeActions actionListener)
	{
		if(m_file != null)
			super.buildPopupMenu(popup, actionListener);
		else
		{
			JMenuItem item = new JMenuItem(m_name);
			item.setEnabled(false);
			popup.add(item);
			popup.add(new JSeparator());
			item = new JMenuItem("Close File");
			item.addActionListener(new NewXmlFileCloseListener(this, actionListener));
			popup.add(item);
		}
	}


	public WebEditComponentPanel buildPanel()
			throws FileNotFoundException
	{
		if(m_file != null)
		{
			try
			{
				return super.buildPanel();
			}
			catch(FileNotFoundException ex)
			{
				throw ex;
			}
		}

		return new WebEditComponentPanel(true);

	}


}
