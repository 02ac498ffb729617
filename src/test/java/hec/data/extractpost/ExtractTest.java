/*
 * Parses Extract templates in two forms. A name=pathname form can carry a Units option, and a
 * name=>name derive form takes its DSS pathname and type from the target name. A template with
 * neither form is refused.
 */
package hec.data.extractpost;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class ExtractTest
{
	@Test
	void extractTemplateReadsItsPathnameUnitsAndTypeAndDerivesFromTheDeriveToSeries() throws Exception
	{
		Extract extract = new Extract("Keystone.Flow.Inst.1Hour.0.Obs=/SWT/KEYSTONE/FLOW//1HOUR/OBS/;Units=cfs");
		assertEquals("/SWT/KEYSTONE/FLOW//1HOUR/OBS/", extract.getDssPath());
		assertEquals("cfs", extract.getUnits().toString());
		// The Inst part of the name gives INST-VAL.
		assertEquals("INST-VAL", extract.getType());

		Extract derive = new Extract("Keystone.Flow.Inst.1Hour.0.Obs=>Keystone.Flow.Ave.1Day.1Day.Comp");
		// Ave gives PER-AVER. The pathname takes Keystone, Flow, 1DAY and Comp from the target
		// name and leaves the A and D parts empty.
		assertEquals("PER-AVER", derive.getType());
		assertEquals("//Keystone/Flow//1DAY/Comp/", derive.getDssPath());

		// No '=' or '=>' follows the name, so the constructor throws.
		assertThrows(Exception.class, () -> new Extract("Keystone.Flow.Inst.1Hour.0.Obs;Units=ft"));
	}
}
