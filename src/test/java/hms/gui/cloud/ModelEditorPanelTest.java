/*
 * Drives ModelEditorPanel through a stub subclass with two editable kinds, gage and meteorology,
 * that records each per-kind call it gets. The tests check the panel's whole-editor methods by
 * what they ask of those overrides. isInState and hasChanges follow the edit flags. commitEdits
 * and validateData commit pending kinds and report a refused commit. refresh reaches both kinds,
 * and release ends in dispose.
 */
package hms.gui.cloud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hms.NodeType;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ModelEditorPanelTest {

    /** An editor with gage edits and meteorology edits; the meteorology commit may be refused. */
    static class TwoKindEditor extends ModelEditorPanel {
        boolean gageEdited;
        boolean metEdited;
        boolean refuseMet;
        /**
         * Every kind that canClose is asked to commit is added here before the refusal check, so a
         * refused meteorology commit is still listed.
         */
        final List<NodeType> committed = new ArrayList<NodeType>();
        final List<NodeType> refreshed = new ArrayList<NodeType>();

        public boolean hasChanges(NodeType type) {
            return (type == NodeType.GAGE && gageEdited) || (type == NodeType.METEOROLOGY && metEdited);
        }

        public void refresh(NodeType type) {
            if (type == NodeType.GAGE || type == NodeType.METEOROLOGY) {
                refreshed.add(type);
            }
        }

        /**
         * Other kinds always close. An accepted commit clears that kind's flag, which is what
         * turns hasChanges and the MODIFIED state back off.
         */
        public boolean canClose(NodeType type) {
            if (type != NodeType.GAGE && type != NodeType.METEOROLOGY) {
                return true;
            }
            committed.add(type);
            if (type == NodeType.METEOROLOGY && refuseMet) {
                return false;
            }
            if (type == NodeType.GAGE) {
                gageEdited = false;
            }
            if (type == NodeType.METEOROLOGY) {
                metEdited = false;
            }
            return true;
        }

        public void dispose() {
            // disposed comes from ModelEditorPanel; setting it is how the second test sees release
            // reach dispose.
            disposed = true;
        }
    }

    @Test
    void commitsWhenEditedAndReportsARefusal() {
        TwoKindEditor editor = new TwoKindEditor();
        assertFalse(editor.isInState(NodeType.MODIFIED));

        editor.gageEdited = true;
        assertTrue(editor.isInState(NodeType.MODIFIED));
        assertTrue(editor.isInState(NodeType.GAGE));
        assertFalse(editor.isInState(NodeType.METEOROLOGY));
        assertTrue(editor.commitEdits());
        assertTrue(editor.committed.contains(NodeType.GAGE));
        assertFalse(editor.hasChanges());

        editor.committed.clear();
        // Nothing is pending after the gage commit, so validateData succeeds without calling
        // canClose at all.
        assertTrue(editor.validateData());
        assertTrue(editor.committed.isEmpty());

        editor.committed.clear();
        editor.gageEdited = true;
        editor.metEdited = true;
        editor.refuseMet = true;
        // With both kinds edited and meteorology refused, validateData fails. The refused kind was
        // still tried, and its flag stays set, so the editor is still MODIFIED.
        assertFalse(editor.validateData());
        assertTrue(editor.committed.contains(NodeType.METEOROLOGY));
        assertTrue(editor.isInState(NodeType.MODIFIED));
    }

    @Test
    void refreshReloadsEveryKindAndReleaseDisposes() {
        TwoKindEditor editor = new TwoKindEditor();
        editor.refresh();
        // The stub records only gage and meteorology, so two entries means each was refreshed
        // once.
        assertEquals(2, editor.refreshed.size());
        assertTrue(editor.refreshed.contains(NodeType.GAGE));
        assertTrue(editor.refreshed.contains(NodeType.METEOROLOGY));
        editor.release();
        assertTrue(editor.disposed);
    }
}
