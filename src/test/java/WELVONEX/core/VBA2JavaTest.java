/*
 * Feeds a short VBA snippet through VBA2Java.parseVBA into an in-memory stream and checks the Java
 * lines it prints. The snippet covers a Dim declaration, a Function with a return type and a
 * trailing comment, an If/Else block, a Sub and a ByVal parameter.
 */
package WELVONEX.core;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Scanner;

import org.junit.Test;

public class VBA2JavaTest {

	@Test
	public void convertsDimFunctionAndIf() {
		String vba = "Dim total As Integer\n"
				+ "Public Function Twice(x) As Single ' doubles\n"
				+ "If x > 0 Then\n"
				+ "Twice = x * 2\n"
				+ "Else\n"
				+ "Twice = 0\n"
				+ "End If\n"
				+ "End Function\n"
				+ "Public Sub Init()\n"
				+ "Public Function Area(ByVal w As Single) As Single\n";
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		VBA2Java.parseVBA(new Scanner(vba), new PrintStream(bytes, true));
		// The output is split on any line break; index 0 is not checked, and the class header is
		// expected at index 1.
		String[] lines = bytes.toString().split("\\R");
		assertEquals("public class WELVONEX_convert {", lines[1]);
		assertEquals("int total ;", lines[2]);
		assertEquals("public float Twice(x) {// doubles", lines[3]);
		assertEquals("if (x > 0) {", lines[4]);
		assertEquals("Twice = x * 2;", lines[5]);
		assertEquals("} else {", lines[6]);
		// The Else body at index 7 is not checked; this closing brace ends the If block.
		assertEquals("}", lines[8]);
		assertEquals("public void Init(){", lines[10]);
		assertEquals("public float Area(float w ) {", lines[11]);
		assertEquals("}", lines[12]);
	}
}
