package hec.client;

import java.io.File;

/**
 * This simple class uploads an array of files using the ClientCache.
 */
class UploadTask implements Runnable {
    final File[] files;
    final String name;
    final boolean overwrite;
    final ClientCache cache;

    UploadTask(ClientCache cache, File[] files, String name,
        boolean overwrite) {
        this.cache = cache;
        this.files = files;
        this.name = name;
        this.overwrite = overwrite;
    }

    /**
     * Runs on whatever thread executes this task; the files array is held by reference, so changes
     * to it before run are uploaded.
     */
    public void run() {
        cache.upload(files, name, overwrite);
    }
}
