/*
 * Tests the wildcard and extension file filters against real files in a temporary folder,
 * including a directory that looks like a matching file. It also checks that the merge sort moves
 * a second list with its keys and keeps equal keys in order, and that the quick sort can sort
 * descending.
 */
package rma.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileFiltersTest {

    @Test
    void filtersKeepTheMatchingFiles(@TempDir File dir) throws Exception {
        String[] names = {"a.py", "B.PY", "c.txt", "sub.py"};
        for (int i = 0; i < 3; i++) {
            new File(dir, names[i]).createNewFile();
        }
        // A directory named like a .py file, used to test whether directories are accepted.
        new File(dir, names[3]).mkdir();

        WildCardFileFilter wild = new WildCardFileFilter("*.py");
        wild.setAcceptDirectories(false);
        // c.txt fails the pattern and the sub.py directory is refused, while B.PY passes, so the
        // match ignores case. The array is sorted because list order is not fixed, and uppercase
        // sorts before lowercase.
        String[] found = dir.list(wild);
        Arrays.sort(found);
        assertArrayEquals(new String[] {"B.PY", "a.py"}, found);
        assertTrue(new WildCardFileFilter("ba?in*.hms").matches("Basin1.hms"));
        // '?' takes exactly one character: in "bain" it takes the 'i', which leaves "n." where
        // "in" is needed.
        assertFalse(new WildCardFileFilter("ba?in*.hms").matches("bain.hms"));

        // Extensions are given with or without a leading dot and in any case.
        RMAFilenameFilter ext = new RMAFilenameFilter(new String[] {"txt", ".PY"}, "Text");
        assertTrue(ext.accept(new File(dir, "c.txt")));
        assertTrue(ext.accept(new File(dir, "B.PY")));
        // The directory is accepted until setAcceptDirectories(false) is called.
        assertTrue(ext.accept(new File(dir, "sub.py")));
        ext.setAcceptDirectories(false);
        assertFalse(ext.accept(new File(dir, "sub.py")));
        assertFalse(ext.accept(new File(dir, "c.dss")));
    }

    @Test
    void sortsKeepKeysAndRowsTogether() {
        java.util.List keys = new java.util.ArrayList(Arrays.asList("b", "a", "b", "a"));
        java.util.List rows = new java.util.ArrayList(Arrays.asList("b1", "a1", "b2", "a2"));
        // The rows follow their keys, and equal keys keep their input order (a1 before a2, b1
        // before b2).
        RMASort.mergeSort(keys, rows);
        assertArrayEquals(new Object[] {"a1", "a2", "b1", "b2"}, rows.toArray());
        java.util.List l = new java.util.ArrayList(Arrays.asList("b", "c", "a"));
        // false sorts descending.
        RMASort.quickSort(l, false);
        assertArrayEquals(new Object[] {"c", "b", "a"}, l.toArray());
    }
}
