package hec.examples.map;

import hec.io.HecFileImpl;

/**
 * A file of the example workspace: a local file on disk.
 */
public class SimpleFile extends HecFileImpl {

    public SimpleFile(String path) {
        super(path);
    }
}
