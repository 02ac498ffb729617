/*
 * Collects metafile records in memory and writes them as a Windows metafile of little-endian
 * 16-bit words. Each drawing or state call appends one record holding its function code and its
 * parameter words. The create calls also claim a slot in an object table and return it as the
 * handle that selectObject and deleteObject take; the table's largest size goes into the header.
 * writeWMF works out the sizes from the records, then writes the header, the records and an end
 * record. The placeable form adds a bounding-box header in front, and the clipboard path first
 * writes that form into a byte array.
 */
package rma.util.wmf;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A Windows metafile built record by record with GDI-style calls (pens,
 * brushes and fonts as object handles, lines, polygons, rectangles, ellipses
 * and text) and written as a plain or a placeable (Aldus) metafile, to a
 * stream or to the clipboard.
 */
public class WMF {

    public static final int PS_SOLID = 0;
    public static final int PS_DASH = 1;
    public static final int PS_DOT = 2;
    public static final int PS_DASHDOT = 3;
    public static final int PS_NULL = 5;
    public static final int BS_SOLID = 0;
    public static final int BS_NULL = 1;
    public static final int BS_HATCHED = 2;
    public static final int TRANSPARENT = 1;
    public static final int OPAQUE = 2;

    /** the clipboard flavor of the metafile bytes */
    public static final DataFlavor WMF_FLAVOR = new DataFlavor("image/x-wmf; class=java.io.InputStream", "Windows Metafile");

    private static final int META_EOF = 0x0000;
    private static final int META_SETBKMODE = 0x0102;
    private static final int META_SETMAPMODE = 0x0103;
    private static final int META_SETTEXTCOLOR = 0x0209;
    private static final int META_SETWINDOWORG = 0x020B;
    private static final int META_SETWINDOWEXT = 0x020C;
    private static final int META_LINETO = 0x0213;
    private static final int META_MOVETO = 0x0214;
    private static final int META_ELLIPSE = 0x0418;
    private static final int META_RECTANGLE = 0x041B;
    private static final int META_POLYGON = 0x0324;
    private static final int META_POLYLINE = 0x0325;
    private static final int META_TEXTOUT = 0x0521;
    private static final int META_SELECTOBJECT = 0x012D;
    private static final int META_DELETEOBJECT = 0x01F0;
    private static final int META_CREATEPENINDIRECT = 0x02FA;
    private static final int META_CREATEFONTINDIRECT = 0x02FB;
    private static final int META_CREATEBRUSHINDIRECT = 0x02FC;

    /** each record as its function followed by its parameter words */
    private final List _records = new ArrayList();
    /** the object table: true where a handle is in use */
    private final List _objects = new ArrayList();
    /**
     * The largest size the object table reached, written in the header as the number of objects a
     * player must hold.
     */
    private int _maxObjects = 0;

    public WMF() {
    }

    private void record(int function, int[] params) {
        // Records are kept without their size; writeWMF puts the two-word size in front when
        // writing.
        int[] r = new int[params.length + 1];
        r[0] = function;
        System.arraycopy(params, 0, r, 1, params.length);
        _records.add(r);
    }

    private static int[] colorRef(Color c) {
        // A COLORREF as two words: red in the low byte and green in the high byte, then blue.
        // Color(255, 128, 0) gives {0x80FF, 0}; alpha is dropped.
        return new int[] {(c.getGreen() << 8) | c.getRed(), c.getBlue()};
    }

    private int newObject() {
        // Reuses the lowest freed slot before growing the table, the same order in which a
        // metafile player fills its object table, so the handles returned match the player's
        // indexes.
        int i = _objects.indexOf(Boolean.FALSE);
        if (i < 0) {
            i = _objects.size();
            _objects.add(Boolean.TRUE);
        } else {
            _objects.set(i, Boolean.TRUE);
        }
        _maxObjects = Math.max(_maxObjects, _objects.size());
        return i;
    }

    /** number of records so far */
    public int getRecordCount() {
        return _records.size();
    }

    public void setWindowOrg(int x, int y) {
        // Metafile records store their parameters in reverse order, so y comes before x here and
        // in the other single-point records.
        record(META_SETWINDOWORG, new int[] {y, x});
    }

    public void setWindowExt(int width, int height) {
        record(META_SETWINDOWEXT, new int[] {height, width});
    }

    public void setMapMode(int mode) {
        record(META_SETMAPMODE, new int[] {mode});
    }

    public void setBkMode(int mode) {
        record(META_SETBKMODE, new int[] {mode});
    }

    public void setTextColor(Color c) {
        record(META_SETTEXTCOLOR, colorRef(c));
    }

    /** @return the handle of the new pen */
    public int createPenIndirect(int style, int width, Color c) {
        int[] cr = colorRef(c);
        // The pen width is a point whose y word is 0, followed by the two color words.
        record(META_CREATEPENINDIRECT, new int[] {style, width, 0, cr[0], cr[1]});
        return newObject();
    }

    /** @return the handle of the new brush */
    public int createBrushIndirect(int style, Color c, int hatch) {
        int[] cr = colorRef(c);
        record(META_CREATEBRUSHINDIRECT, new int[] {style, cr[0], cr[1], hatch});
        return newObject();
    }

    /**
     * @param height the character height (negative for the em height)
     * @return the handle of the new font
     */
    public int createFontIndirect(int height, int weight, boolean italic, boolean underline, String face) {
        // Nine LOGFONT words (height, width, escapement, orientation, weight, then byte pairs)
        // followed by 16 words for a 32-byte face name; fields not set stay 0.
        int[] p = new int[9 + 16];
        p[0] = height;
        p[4] = weight;
        // Italic is the low byte of this word and underline the high byte.
        p[5] = (italic ? 1 : 0) | ((underline ? 1 : 0) << 8);
        byte[] name = new byte[32];
        byte[] f = face == null ? new byte[0] : face.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
        // At most 31 bytes are copied, so the name always ends in a zero byte; characters outside
        // ISO-8859-1 become '?'.
        System.arraycopy(f, 0, name, 0, Math.min(31, f.length));
        for (int i = 0; i < 16; i++) {
            // Two name bytes go in each word, the first byte low.
            p[9 + i] = (name[2 * i] & 0xff) | ((name[2 * i + 1] & 0xff) << 8);
        }
        record(META_CREATEFONTINDIRECT, p);
        return newObject();
    }

    public void selectObject(int handle) {
        record(META_SELECTOBJECT, new int[] {handle});
    }

    public void deleteObject(int handle) {
        record(META_DELETEOBJECT, new int[] {handle});
        // A handle outside the table is still recorded but frees no slot.
        if (handle >= 0 && handle < _objects.size()) {
            _objects.set(handle, Boolean.FALSE);
        }
    }

    public void moveTo(int x, int y) {
        record(META_MOVETO, new int[] {y, x});
    }

    public void lineTo(int x, int y) {
        record(META_LINETO, new int[] {y, x});
    }

    private void poly(int function, int[] xs, int[] ys, int n) {
        // A point count followed by x,y pairs, in that order, unlike the single-point records.
        int[] p = new int[1 + 2 * n];
        p[0] = n;
        for (int i = 0; i < n; i++) {
            p[1 + 2 * i] = xs[i];
            p[2 + 2 * i] = ys[i];
        }
        record(function, p);
    }

    public void polyline(int[] xs, int[] ys, int n) {
        poly(META_POLYLINE, xs, ys, n);
    }

    public void polygon(int[] xs, int[] ys, int n) {
        poly(META_POLYGON, xs, ys, n);
    }

    public void rectangle(int left, int top, int right, int bottom) {
        // The parameters are reversed: bottom, right, top, left.
        record(META_RECTANGLE, new int[] {bottom, right, top, left});
    }

    public void ellipse(int left, int top, int right, int bottom) {
        record(META_ELLIPSE, new int[] {bottom, right, top, left});
    }

    public void textOut(int x, int y, String text) {
        byte[] b = text.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
        // The string is padded to whole words: "abc" is 3 bytes and 2 words, giving {3, 'a' | 'b'
        // << 8, 'c', y, x}.
        int words = (b.length + 1) / 2;
        int[] p = new int[1 + words + 2];
        p[0] = b.length;
        for (int i = 0; i < words; i++) {
            int lo = b[2 * i] & 0xff;
            int hi = 2 * i + 1 < b.length ? b[2 * i + 1] & 0xff : 0;
            p[1 + i] = lo | (hi << 8);
        }
        p[1 + words] = y;
        p[2 + words] = x;
        record(META_TEXTOUT, p);
    }

    private static void word(OutputStream out, int w) throws IOException {
        out.write(w & 0xff);
        // The low byte goes first; values are cut to 16 bits, so -1 writes FF FF.
        out.write((w >> 8) & 0xff);
    }

    private static void dword(OutputStream out, long d) throws IOException {
        // The low word goes first.
        word(out, (int) (d & 0xffff));
        word(out, (int) ((d >> 16) & 0xffff));
    }

    /** writes the metafile without the placeable header */
    public void writeWMF(OutputStream out) throws IOException {
        // Sizes are in 16-bit words. The header is 9 words, and each record is its two-word size
        // plus its function and parameters. The end record adds 3, which is also the smallest
        // possible largest record.
        long total = 9;
        int maxRecord = 3;
        for (int i = 0; i < _records.size(); i++) {
            int size = ((int[]) _records.get(i)).length + 2;
            total += size;
            maxRecord = Math.max(maxRecord, size);
        }
        total += 3;
        // Header: metafile type 1, header length of 9 words, version 0x0300, total size, object
        // count, largest record, and an unused zero word.
        word(out, 1);
        word(out, 9);
        word(out, 0x0300);
        dword(out, total);
        word(out, _maxObjects);
        dword(out, maxRecord);
        word(out, 0);
        for (int i = 0; i < _records.size(); i++) {
            int[] r = (int[]) _records.get(i);
            dword(out, r.length + 2);
            for (int k = 0; k < r.length; k++) {
                word(out, r[k]);
            }
        }
        dword(out, 3);
        word(out, META_EOF);
    }

    /**
     * Writes the placeable header (bounding box in metafile units, and the
     * units per inch) and the metafile.
     */
    public void writePlaceableWMF(OutputStream out, int x, int y, int width, int height, int unitsPerInch)
            throws IOException {
        // The two key words, a zero handle, the bounding box as left, top, right, bottom, the
        // units per inch and a zero reserved double word; each value is cut to 16 bits when
        // written.
        int[] h = {0xCDD7, 0x9AC6, 0, x, y, x + width, y + height, unitsPerInch, 0, 0};
        int checksum = 0;
        for (int i = 0; i < h.length; i++) {
            word(out, h[i]);
            // The checksum is the XOR of the ten header words before it.
            checksum ^= h[i] & 0xffff;
        }
        word(out, checksum);
        writeWMF(out);
    }

    /** the bytes of the placeable metafile */
    public byte[] toPlaceableBytes(int x, int y, int width, int height, int unitsPerInch) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            writePlaceableWMF(bos, x, y, width, height, unitsPerInch);
        } catch (IOException e) {
            // Writing to a ByteArrayOutputStream does not throw, so the checked exception is
            // rethrown unchecked instead of being declared.
            throw new IllegalStateException(e.toString());
        }
        return bos.toByteArray();
    }

    /**
     * Puts the placeable metafile on the system clipboard.
     */
    public void writePlaceableWMFToClipboard(int x, int y, int width, int height, int unitsPerInch) {
        Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
        MetafileSelection sel = new MetafileSelection(toPlaceableBytes(x, y, width, height, unitsPerInch));
        // The selection serves as both the contents and the owner; losing ownership needs no
        // cleanup.
        cb.setContents(sel, sel);
    }

    /**
     * The metafile bytes as clipboard contents.
     */
    static class MetafileSelection implements Transferable, ClipboardOwner {
        final byte[] bytes;

        MetafileSelection(byte[] b) {
            bytes = b;
        }

        public DataFlavor[] getTransferDataFlavors() {
            return new DataFlavor[] {WMF_FLAVOR};
        }

        public boolean isDataFlavorSupported(DataFlavor flavor) {
            return WMF_FLAVOR.equals(flavor);
        }

        public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
            if (!isDataFlavorSupported(flavor)) {
                throw new UnsupportedFlavorException(flavor);
            }
            // A new stream for each request, so each reader starts at the first byte.
            return new ByteArrayInputStream(bytes);
        }

        public void lostOwnership(Clipboard clipboard, Transferable contents) {
        }
    }
}
