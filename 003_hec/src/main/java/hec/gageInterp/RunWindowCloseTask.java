/*
 * Renders the run window's output and only then restores the default cursor.
 */
package hec.gageInterp;

import java.awt.Cursor;

class RunWindowCloseTask
    implements Runnable
{

    RunWindowCloseTask( RunWindow owner )
    {
        window = owner;
    }

    @Override
    public void run()
    {
        RunWindow.renderOutputOf( window );
        window.setCursor( Cursor.getDefaultCursor() );
    }

    final RunWindow window;
}
