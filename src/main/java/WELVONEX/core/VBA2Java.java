package WELVONEX.core;

import java.io.File;
import java.io.PrintStream;
import java.util.Scanner;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class VBA2Java {

	public static void main(String[] args) {
		// Asks for the VBA source file and writes the result next to it, with ".java" appended to
		// the full name, so "a.bas" becomes "a.bas.java".
		JFileChooser fc = new JFileChooser();
		if (fc.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
			try {
				// Any failure, such as an unreadable input file or an output file that cannot be
				// created, ends up in the catch below and is shown in a dialog.
				parseVBA(new Scanner(fc.getSelectedFile()), new PrintStream(
						new File(fc.getSelectedFile().getAbsolutePath()
								+ ".java")));
			} catch (Exception e) {
				e.printStackTrace();
				JOptionPane.showMessageDialog(null,
						"Error Occured when upload\n" + e.toString(), "Error",
						JOptionPane.ERROR_MESSAGE);
			}
		}

	}

	/**
	 * Prototype to convert VB code mannually.
	 * 
	 * @param in
	 * @param out
	 */
	public static void parseVBA(Scanner in, PrintStream out) {
		out.println("package WELVONEX.core;");
		out.println("public class WELVONEX_convert {");
		String comment = "";
		while (in.hasNextLine()) {
			// parse every line of VB code
			String line = in.nextLine();

			// join lines joined with _
			line = line.trim();
			// A trailing "_" continues the statement on the next line, so lines are joined before
			// any rewriting. For example, "x = a _" followed by "+ b" becomes "x = a  + b".
			while (line.endsWith("_")) {
				line = line.substring(0, line.length() - 1) + " "
						+ in.nextLine().trim();
			}
			
			if (line.length() == 0)
				continue;
			// remove '
			if (line.contains("'")) {
				// Text after the first apostrophe is kept as a "//" comment and printed after the
				// converted code, so it never gets a ";" or keyword rewrites.
				comment = "//" + line.substring(line.indexOf("'") + 1);
				line = line.substring(0, line.indexOf("'"));
				line = line.trim();
			} else {
				comment = "";
			}

			// remove "Option Explicit"
			line = line.replaceAll("Option Explicit", "");

			// Change Public and Private
			if (!line.contains("Function ") && !line.contains("Sub ")) {
				// Adding "Dim" lets the checkDefine call below turn "Public x As Long" into
				// "public long x".
				if (line.contains("Public ")) {
					line = line.replaceAll("Public ", "public Dim ");
				}
				if (line.contains("Private ")) {
					line = line.replaceAll("Private ", "private Dim ");
				}
			}

			// Change Dim Statement
			line = checkDefine(line, "Dim");
			line = checkDefine(line, "ByVal");

			// Change End Sub
			line = line.replaceAll("End Sub", "}");
			// P&S Public Sub->public void; private Sub->private void
			if (line.contains("Public Sub")) {
				// The "{" is added before the ";" is appended. The "{;" cleanup at the end removes
				// the extra character.
				line = line.replaceAll("Public Sub", "public void") + "{";
			}
			if (line.contains("Private Sub")) {
				line = line.replaceAll("Private Sub", "private void") + "{";
			}

			// substitute all Exit Function to return;
			line = line.replaceAll("Exit Function", "return");
			// substitute all End Function to }
			line = line.replaceAll("End Function", "}");
			// open the function body
			if (line.contains("Function ")) {
				// This must run before checkDefine, because checkDefine replaces the word
				// "Function" with the return type.
				line += "{";
			}
			// Parse return datatypes
			line = checkDefine(line, "Function");

			line = line.replace("Public ", "public ");
			line = line.replace("Private ", "private ");

			// end with ;
			if (line.length() != 0)
				line += ";";

			// else if
			line = line.replaceAll("ElseIf ", "} else if (");

			// end if -> }
			line = line.replaceAll("End If", "}");

			// If -> if; ) Then -> ) {; Else -> } else {

			line = line.replaceAll("If ", "if (");
			// "ElseIf " is rewritten before "If ". The result, "} else if (", is lowercase, so the
			// "If " rule cannot match it again.
			line = line.replaceAll(" Then", ") {");
			// This runs after ElseIf has been replaced, so it only changes a bare "Else".
			line = line.replaceAll("Else", "} else {");
			line = line.replaceAll(":", "");
			
			line = line.replaceAll(" And ", " && ");
			line = line.replaceAll(" Or ", " || ");
			
			// VBA(28) -> VBA[28]
			int start;
			// An index made only of digits inside parentheses becomes brackets, for example
			// "VBA(28)" becomes "VBA[28]". Any other parenthesis is left as it is. The replacement
			// keeps the same length, so i stays valid.
			for (int i = 0; i < line.length(); i++) {
				if (line.charAt(i) == '(') {
					start = i;
					i++;
					while (line.charAt(i) >= '0' && line.charAt(i) <= '9'){
						i++;
					}
					if (i > start + 1 && line.charAt(i) == ')'){
						line = line.substring(0,start)+"["+line.substring(start+1,i)+"]"+line.substring(i+1);
					}
				}
			}

			// Every non-empty line got a ";" above. These passes remove it again after braces and
			// remove doubled semicolons.
			while (line.contains(";;"))
				line = line.replace(";;", ";");
			while (line.contains("};"))
				line = line.replace("};", "}");
			while (line.contains("{;"))
				line = line.replace("{;", "{");
			// output
			out.print(line);
			if (comment.length() > 0)
				out.print(comment);
			out.println();
		}
		// Closes the class that was opened at the top of the output.
		out.println("}");
	}

	/**
	 * Convert VB "As" data types in Dim, ByVal and Function declarations to
	 * Java types.
	 * 
	 * @param line
	 * @param type
	 * @return
	 */
	public static String checkDefine(String line, String type) {
		String[] dataTypeVB = { "As Integer", "As Single", "As Double",
				"As String", "As Long" };
		// These line up with dataTypeVB by index. Single and Double both map to float.
		String[] dataTypeJava = { "int", "float", "float", "String", "long" };
		// Each pass handles one keyword. The earliest "As <type>" on the line picks the Java type,
		// and that "As" phrase is removed (only its first copy for ByVal, every copy otherwise).
		// For example, "Dim x As Integer" becomes "int x ".
		while (line.contains(type)) {
			int item = -1;
			int first = Integer.MAX_VALUE;
			for (int i = 0; i < dataTypeVB.length; i++) {
				int p;
				if (line.contains(dataTypeVB[i])) {
					p = line.indexOf(dataTypeVB[i]);
				} else {
					// A type that is absent gets MAX_VALUE, so it can never be the earliest match.
					p = Integer.MAX_VALUE;
				}
				if (p < first) {
					first = p;
					item = i;
				}
			}
			if (item > -1) {
				line = line.replaceFirst(type, dataTypeJava[item]);
				line = type.equals("ByVal") ? line.replaceFirst(dataTypeVB[item], "")
						: line.replaceAll(dataTypeVB[item], "");
			} else {
				// With no known "As" type the keyword cannot be replaced. The break stops an
				// endless loop and leaves the line as it is.
				System.out.println("Fail to convert define for line:\n" + line);
				break;
			}
		}
		return line;
	}
}
