package hec.webedit.client;

/**
 * A tree node standing for a form file: closing it closes its forms and leaves the tree.
 */
public interface IWebEditFileNode
{
	void closeFile(IWebEditNodeActions actions);
}
