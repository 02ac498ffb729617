/*
 * Writes object graphs with HecAsciiSerializer and reads them back with HecAsciiDeserializer into
 * fresh instances. The first test passes the text through AsciiSerializerFormatter before reading,
 * so the formatted text must still parse. The second test covers a Hashtable and input that is not
 * a serialized block.
 */
package hec.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

class HecAsciiSerializerTest
{
	static class Part
	{
		String name = "";
		double[] depths;
		Part next;
	}

	static class Whole
	{
		int count;
		String note;
		List parts = new ArrayList();
		/**
		 * The field is transient and starts at 7; the round trip expects it not to be written or
		 * restored.
		 */
		transient int skipped = 7;
		/**
		 * The counter and the Number field test a holder object and a value of an abstract
		 * declared type; each must come back with its value and the right type.
		 */
		AtomicInteger runs = new AtomicInteger();
		Number size;
	}

	@Test
	void writesAndReadsBackAnObjectGraphThroughTheFormatter()
	{
		Whole w = new Whole();
		w.count = 3;
		// The embedded line break and the '=' in the part's name check that text looking like the
		// format's own separators survives the round trip.
		w.note = "two\nlines";
		Part p = new Part();
		p.name = "a=b";
		p.depths = new double[] { 1.5, 2.5 };
		w.parts.add(p);
		w.parts.add("text");
		w.runs.set(4);
		w.size = Long.valueOf(12);

		StringWriter out = new StringWriter();
		assertTrue(new HecAsciiSerializer(new BufferedWriter(out)).serializeObject(w));
		String formatted = new AsciiSerializerFormatter().format(out.toString());

		Whole back = new Whole();
		// Setting the target to 0 makes the later check tell a restored value apart from the
		// default of 7.
		back.skipped = 0;
		assertTrue(new HecAsciiDeserializer(new BufferedReader(new StringReader(formatted))).deserializeObject(back));
		assertEquals(3, back.count);
		assertEquals("two\nlines", back.note);
		Part pb = (Part)back.parts.get(0);
		assertEquals("a=b", pb.name);
		assertEquals(2.5, pb.depths[1]);
		// The part's next link is never set, so a null written out must read back as null, not an
		// empty object.
		assertNull(pb.next);
		assertEquals("text", back.parts.get(1));
		assertEquals(0, back.skipped);
		assertEquals(4, back.runs.get());
		assertEquals(Long.valueOf(12), back.size);
	}

	@Test
	void readsMapsAndRefusesText()
	{
		Hashtable table = new Hashtable();
		table.put(Long.valueOf(4), "four");
		StringWriter out = new StringWriter();
		new HecAsciiSerializer(new BufferedWriter(out)).serializeObject(table);
		Hashtable back = new Hashtable();
		assertTrue(new HecAsciiDeserializer(new BufferedReader(new StringReader(out.toString()))).deserializeObject(back));
		assertEquals("four", back.get(Long.valueOf(4)));
		// Input that does not start a serialized block makes deserializeObject return false, not
		// throw.
		assertFalse(new HecAsciiDeserializer(new BufferedReader(new StringReader("not a block"))).deserializeObject(back));
	}
}
