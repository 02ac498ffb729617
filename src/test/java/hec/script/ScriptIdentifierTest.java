/*
 * Checks that sorting ScriptIdentifiers puts an identifier with no user displayed name ahead of
 * one that has a name.
 */
package hec.script;

import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class ScriptIdentifierTest
{
	@Test
	void anIdentifierWithNoUserNameSortsFirst()
	{
		ScriptIdentifier named = new ScriptIdentifier();
		named.setUserDisplayedName("Stage");
		ScriptIdentifier unnamed = new ScriptIdentifier();
		ScriptIdentifier[] ids = {named, unnamed};
		Arrays.sort(ids);
		assertSame(unnamed, ids[0]);
	}
}
