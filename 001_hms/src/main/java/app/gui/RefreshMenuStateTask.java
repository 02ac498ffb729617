/*
 * Disables the select-all, copy, layout and file-open items, then calls the owner's frame, help
 * and data menu refreshers in a fixed order. Unlike UpdateProjectMenuTask, this method does not
 * itself enable those four items again.
 */
package app.gui;

class RefreshMenuStateTask
implements Runnable
{
	final MainFrame2	owner;

	RefreshMenuStateTask( MainFrame2 frame2 )
	{
		this.owner = frame2;
	}

	@Override
	public void run()
	{
		owner.selectAllItem.setEnabled( false );
		owner.copyItem.setEnabled( false );
		owner.layoutItem.setEnabled( false );
		owner.fileOpenItem.setEnabled( false );
		owner.refreshFrameMenusM();
		owner.refreshFrameMenusN();
		owner.refreshFrameMenusE();
		owner.refreshFrameMenusG();
		owner.refreshFrameMenusI();
		owner.refreshFrameMenusK();
		owner.refreshFrameMenusQ();
		owner.refreshFrameMenusS();
		owner.refreshFrameMenusT();
		owner.refreshHelpMenus();
		owner.refreshDataMenus();
	}
}
