/*
 * A Data4jni built with only the Code4jni handle, so no file is named at construction. When
 * finalized by the garbage collector, it logs at INFO and prints which file is being closed before
 * running the parent finalizer.
 */
package hec.io;

import codebase.Code4jni;
import codebase.Data4jni;
import codebase.Error4unexpected;
import codebase.Error4usage;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

/** Extension of Data4jni that overrides finalize()
      to report which files are closed by the finalizer*/
    class Data4jni_LFDefault extends Data4jni {
        final DBFDataStorage storage;

        Data4jni_LFDefault(DBFDataStorage storage, Code4jni cb){
            super(cb);
            this.storage = storage;
        }

    protected synchronized void finalize ()
        throws IOException,
            Error4usage,
          Error4unexpected
    {
            Logger.getLogger(getClass().getName())
                  .log(Level.INFO, "Data4Jni.finalizer() - closing file " + fileName);
            // When fileName is null, the path of storage._id names the file instead. The logged
            // message above prints fileName as is.
            System.out.println("Data4Jni.finalizer() - closing file " +
                ((fileName == null) ? storage._id.getPath() : fileName));
            System.out.flush();
        super.finalize();
    }
    }
