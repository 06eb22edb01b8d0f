/**
 * Names of the variable and function ids that Node declares, as Node.Image prints them.
 */
class PGC_Eval
{
	/**
	 * The name of a Node ID_ constant: its suffix in lower case, for example ID_PI gives "pi".
	 */
	public static String LexIdName (int id)
	{
		// Stays null for any id without a case, such as the unknown function id 0x6fff used in the
		// tests, so callers must check for null before using the name.
		String name = null;

		// Case labels must be compile-time constants, so every ID_ constant listed here must be a
		// static final int with a value distinct from the others, or the switch does not compile.
		switch (id) {
			case Node.ID_I: name = "i"; break;
			case Node.ID_J: name = "j"; break;
			case Node.ID_PI: name = "pi"; break;
			case Node.ID_E: name = "e"; break;
			case Node.ID_INFINITY: name = "infinity"; break;
			case Node.ID_NAN: name = "nan"; break;
			// x and t are the two variables that Example and the tests build with Node.NewVar, and
			// Image prints them by these names, as in "x-t-x".
			case Node.ID_X: name = "x"; break;
			case Node.ID_T: name = "t"; break;
			case Node.ID_ABS: name = "abs"; break;
			case Node.ID_ARG: name = "arg"; break;
			case Node.ID_CONJ: name = "conj"; break;
			case Node.ID_SIGN: name = "sign"; break;
			case Node.ID_NOT: name = "not"; break;
			case Node.ID_INT: name = "int"; break;
			case Node.ID_CEIL: name = "ceil"; break;
			case Node.ID_FLOOR: name = "floor"; break;
			case Node.ID_SQRT: name = "sqrt"; break;
			case Node.ID_EXP: name = "exp"; break;
			case Node.ID_LOG: name = "log"; break;
			case Node.ID_SIN: name = "sin"; break;
			case Node.ID_COS: name = "cos"; break;
			case Node.ID_TAN: name = "tan"; break;
			case Node.ID_COT: name = "cot"; break;
			case Node.ID_SEC: name = "sec"; break;
			case Node.ID_CSC: name = "csc"; break;
			case Node.ID_SINH: name = "sinh"; break;
			case Node.ID_COSH: name = "cosh"; break;
			case Node.ID_TANH: name = "tanh"; break;
			case Node.ID_COTH: name = "coth"; break;
			case Node.ID_SECH: name = "sech"; break;
			case Node.ID_CSCH: name = "csch"; break;
			case Node.ID_ASIN: name = "asin"; break;
			case Node.ID_ACOS: name = "acos"; break;
			case Node.ID_ATAN: name = "atan"; break;
			case Node.ID_ACOT: name = "acot"; break;
			case Node.ID_ASEC: name = "asec"; break;
			case Node.ID_ACSC: name = "acsc"; break;
			case Node.ID_ASINH: name = "asinh"; break;
			case Node.ID_ACOSH: name = "acosh"; break;
			case Node.ID_ATANH: name = "atanh"; break;
			case Node.ID_ACOTH: name = "acoth"; break;
			case Node.ID_ASECH: name = "asech"; break;
			case Node.ID_ACSCH: name = "acsch"; break;
			// re and im name functions, not fields of Complex; the tests expect the derivative of
			// re x to print as "re 1".
			case Node.ID_RE: name = "re"; break;
			case Node.ID_IM: name = "im"; break;
			case Node.ID_REALONLY: name = "realonly"; break;
		}

		// Returns a string literal for a known id, so callers can compare names with equals.
		return name;
	}

}
