/**
 * Node is a mutable expression-tree node that can print itself as infix text, deep-copy itself,
 * compare itself structurally with another tree and build a new tree for its symbolic derivative.
 * Each node has a kind code that says which fields matter: numbers carry a value, variables and
 * functions carry an id, and unary and binary operators hang their operands on expr0 and expr1.
 * The static New factories fill in only those fields. Image, Copy, IsCopy and Derivative all
 * recurse down expr0 and expr1. Derivative never simplifies, so its results grow quickly and may
 * hold zero and one factors.
 */
class Node
{
	/**
	 * One of the KIND_ constants; Image, Derivative and IsCopy switch on it to pick which other
	 * fields to read.
	 */
	public int kind;
	/**
	 * Used only by KIND_VAR and KIND_FUNC nodes; it is left at 0 otherwise, and IsCopy still
	 * compares it.
	 */
	public int id;
	/**
	 * Set only for KIND_NUMBER nodes; Image reads value.re and value.im without a null check, so a
	 * number node must have one.
	 */
	public Complex value;
	/**
	 * Sole operand of KIND_FUNC, KIND_NEG and KIND_REC nodes, and the left operand of binary
	 * kinds.
	 */
	public Node expr0;
	/**
	 * Right operand of binary kinds; null for leaves and unary kinds.
	 */
	public Node expr1;

	/**
	 * Kinds 0 to 5 are leaves or unary nodes, and 6 and up are binary; Derivative returns an
	 * undefined node when no rule matches.
	 */
	public static final int KIND_UNDEFINED = 0;
	public static final int KIND_NUMBER = 1;
	public static final int KIND_VAR = 2;
	public static final int KIND_FUNC = 3;
	public static final int KIND_NEG = 4;
	public static final int KIND_REC = 5;
	public static final int KIND_COMMA = 6;
	public static final int KIND_OR = 7;
	public static final int KIND_AND = 8;
	public static final int KIND_EQ = 9;
	public static final int KIND_NE = 10;
	public static final int KIND_LT = 11;
	public static final int KIND_LE = 12;
	public static final int KIND_GT = 13;
	public static final int KIND_GE = 14;
	public static final int KIND_DOT = 15;
	public static final int KIND_CROSS = 16;
	public static final int KIND_ADD = 17;
	public static final int KIND_SUB = 18;
	public static final int KIND_MUL = 19;
	public static final int KIND_DIV = 20;
	public static final int KIND_REM = 21;
	public static final int KIND_MOD = 22;
	public static final int KIND_POW = 23;

	/**
	 * Ids used with NewVar; Derivative treats only ID_X and ID_T as the variable of
	 * differentiation, so every other id here, such as ID_PI, differentiates to 0.
	 */
	public static final int ID_I = 0x5001;
	public static final int ID_J = 0x5002;
	public static final int ID_PI = 0x5003;
	public static final int ID_E = 0x5004;
	public static final int ID_INFINITY = 0x5005;
	public static final int ID_NAN = 0x5006;

	public static final int ID_X = 0x5025;
	public static final int ID_T = 0x5026;

	/**
	 * Ids used with NewFunc; Derivative has a case for each one from ID_ABS to ID_REALONLY.
	 */
	public static final int ID_ABS = 0x6001;
	public static final int ID_ARG = 0x6002;
	public static final int ID_CONJ = 0x6003;
	public static final int ID_SIGN = 0x6004;
	public static final int ID_NOT = 0x6005;

	public static final int ID_INT = 0x6006;

	public static final int ID_CEIL = 0x6007;
	public static final int ID_FLOOR = 0x6008;

	public static final int ID_SQRT  = 0x6009;

	public static final int ID_EXP  = 0x600a;
	public static final int ID_LOG  = 0x600b;
	public static final int ID_SIN  = 0x600c;
	public static final int ID_COS  = 0x600d;
	public static final int ID_TAN  = 0x600e;
	public static final int ID_COT  = 0x600f;
	public static final int ID_SEC  = 0x6010;
	public static final int ID_CSC  = 0x6011;
	public static final int ID_SINH = 0x6012;
	public static final int ID_COSH = 0x6013;
	public static final int ID_TANH = 0x6014;
	public static final int ID_COTH = 0x6015;
	public static final int ID_SECH = 0x6016;
	public static final int ID_CSCH = 0x6017;
	public static final int ID_ASIN  = 0x6018;
	public static final int ID_ACOS  = 0x6019;
	public static final int ID_ATAN  = 0x601a;
	public static final int ID_ACOT  = 0x601b;
	public static final int ID_ASEC  = 0x601c;
	public static final int ID_ACSC  = 0x601d;
	public static final int ID_ASINH = 0x601e;
	public static final int ID_ACOSH = 0x601f;
	public static final int ID_ATANH = 0x6020;
	public static final int ID_ACOTH = 0x6021;
	public static final int ID_ASECH = 0x6022;
	public static final int ID_ACSCH = 0x6023;
	public static final int ID_RE = 0x6024;
	public static final int ID_IM = 0x6025;

	public static final int ID_REALONLY = 0x6026;


	public static Node NewUndefined ()
	{
		Node node = new Node();
		node.kind = KIND_UNDEFINED;
		return node;
	}

	/**
	 * The Complex is stored by reference, not copied, so later changes to it show through this
	 * node.
	 */
	public static Node NewNumber (Complex value)
	{
		Node node = new Node();
		node.kind = KIND_NUMBER;
		node.value = value;
		return node;
	}

	public static Node NewNumber (double a_real)
	{
		Node node = new Node();
		node.kind = KIND_NUMBER;
		node.value = Complex.Number(a_real);
		return node;
	}

	public static Node NewVar (int id)
	{
		Node node = new Node();
		node.kind = KIND_VAR;
		node.id = id;
		return node;
	}

	/**
	 * Builds a one-argument function application; Image prints it as the id's name, a space, then
	 * the argument.
	 */
	public static Node NewFunc (int id, Node expr0)
	{
		Node node = new Node();
		node.kind = KIND_FUNC;
		node.id = id;
		node.expr0 = expr0;
		return node;
	}

	public static Node NewNeg (Node expr0)
	{
		Node node = new Node();
		node.kind = KIND_NEG;
		node.expr0 = expr0;
		return node;
	}

	public static Node NewRec (Node expr0)
	{
		Node node = new Node();
		node.kind = KIND_REC;
		node.expr0 = expr0;
		return node;
	}

	/**
	 * Derivative reads a comma pair as real part and imaginary part, returning Re(d expr0) +
	 * i*Re(d expr1).
	 */
	public static Node NewComma (Node expr0, Node expr1)
	{
		Node node = new Node();
		node.kind = KIND_COMMA;
		node.expr0 = expr0;
		node.expr1 = expr1;
		return node;
	}

	public static Node NewOr (Node expr0, Node expr1)
	{
		Node node = new Node();
		node.kind = KIND_OR;
		node.expr0 = expr0;
		node.expr1 = expr1;
		return node;
	}

	public static Node NewAnd (Node expr0, Node expr1)
	{
		Node node = new Node();
		node.kind = KIND_AND;
		node.expr0 = expr0;
		node.expr1 = expr1;
		return node;
	}

	public static Node NewEQ (Node expr0, Node expr1)
	{
		Node node = new Node();
		node.kind = KIND_EQ;
		node.expr0 = expr0;
		node.expr1 = expr1;
		return node;
	}

	public static Node NewNE (Node expr0, Node expr1)
	{
		Node node = new Node();
		node.kind = KIND_NE;
		node.expr0 = expr0;
		node.expr1 = expr1;
		return node;
	}

	public static Node NewLT (Node expr0, Node expr1)
	{
		Node node = new Node();
		node.kind = KIND_LT;
		node.expr0 = expr0;
		node.expr1 = expr1;
		return node;
	}

	public static Node NewLE (Node expr0, Node expr1)
	{
		Node node = new Node();
		node.kind = KIND_LE;
		node.expr0 = expr0;
		node.expr1 = expr1;
		return node;
	}

	public static Node NewGT (Node expr0, Node expr1)
	{
		Node node = new Node();
		node.kind = KIND_GT;
		node.expr0 = expr0;
		node.expr1 = expr1;
		return node;
	}

	public static Node NewGE (Node expr0, Node expr1)
	{
		Node node = new Node();
		node.kind = KIND_GE;
		node.expr0 = expr0;
		node.expr1 = expr1;
		return node;
	}

	public static Node NewDot (Node expr0, Node expr1)
	{
		Node node = new Node();
		node.kind = KIND_DOT;
		node.expr0 = expr0;
		node.expr1 = expr1;
		return node;
	}

	public static Node NewCross (Node expr0, Node expr1)
	{
		Node node = new Node();
		node.kind = KIND_CROSS;
		node.expr0 = expr0;
		node.expr1 = expr1;
		return node;
	}

	public static Node NewAdd (Node expr0, Node expr1)
	{
		Node node = new Node();
		node.kind = KIND_ADD;
		node.expr0 = expr0;
		node.expr1 = expr1;
		return node;
	}

	public static Node NewSub (Node expr0, Node expr1)
	{
		Node node = new Node();
		node.kind = KIND_SUB;
		node.expr0 = expr0;
		node.expr1 = expr1;
		return node;
	}

	public static Node NewMul (Node expr0, Node expr1)
	{
		Node node = new Node();
		node.kind = KIND_MUL;
		node.expr0 = expr0;
		node.expr1 = expr1;
		return node;
	}

	public static Node NewDiv (Node expr0, Node expr1)
	{
		Node node = new Node();
		node.kind = KIND_DIV;
		node.expr0 = expr0;
		node.expr1 = expr1;
		return node;
	}

	public static Node NewRem (Node expr0, Node expr1)
	{
		Node node = new Node();
		node.kind = KIND_REM;
		node.expr0 = expr0;
		node.expr1 = expr1;
		return node;
	}

	public static Node NewMod (Node expr0, Node expr1)
	{
		Node node = new Node();
		node.kind = KIND_MOD;
		node.expr0 = expr0;
		node.expr1 = expr1;
		return node;
	}

	public static Node NewPow (Node expr0, Node expr1)
	{
		Node node = new Node();
		node.kind = KIND_POW;
		node.expr0 = expr0;
		node.expr1 = expr1;
		return node;
	}


	/**
	 * A context of precedence 0 that is not a right operand means only a top-level complex literal
	 * or comma could tie, and those stay unbracketed.
	 */
	public String Image () {
		return Image (0, false);
	}

	/**
	 * Renders this subtree and wraps it in parentheses when its own precedence is below
	 * right_prec, or equal to it while it is a right operand. Precedence runs 0 comma, 1 or, 2
	 * and, 3 comparisons, 4 dot and cross, 5 add and sub, 6 mul, div, rem, mod and reciprocal, 7
	 * power, 8 function and negation, 9 atoms. For example, Sub(a, Sub(b, c)) prints as "a-(b-c)"
	 * and Sub(Sub(a, b), c) as "a-b-c".
	 */
	public String Image (
			int right_prec, boolean right_of)
	{

		int prec = 0;
		String image = null;
		switch (kind) {
			case KIND_UNDEFINED:
			{
				prec = 9;
				image = " NaN ";
				break;
			}
			case KIND_NUMBER:
			{
				// A real number is an atom; a complex one prints as "re,im" at comma precedence,
				// so it is bracketed in any operand position, for example "(2,3)+x".
				if (value.im == 0.0) {
					prec = 9;
					image = ImageDouble (value.re);
				} else {
					prec = 0;
					image = ImageDouble (value.re)
						+","+ImageDouble (value.im);
				}
				break;
			}
			case KIND_VAR:
			{
				prec = 9;
				// The printed name comes from PGC_Eval.LexIdName.
				image = PGC_Eval.LexIdName(id);
				break;
			}
			case KIND_FUNC:
			{
				prec = 8;
				// A function argument is printed at precedence 8, so sin of x+1 prints as "sin
				// (x+1)" and sin of x as "sin x".
				image = PGC_Eval.LexIdName(id)+" "+
					expr0.Image(prec, false);
				break;
			}
			case KIND_NEG:
			{
				prec = 8;
				// NewNeg(NewPow(x, 2)) prints "-(x^2)" because power's 7 is below 8.
				image = "-"+ expr0.Image(prec, false);
				break;
			}
			case KIND_REC:
			{
				prec = 6;
				// Printed as a right operand of a division, so a product argument gets brackets:
				// "1/(a*b)".
				image = "1/"+ expr0.Image (prec, true);
				break;
			}
			case KIND_COMMA:
			{
				prec = 0;
				image = expr0.Image (prec, false)
					+","+expr1.Image (prec, true);
				break;
			}
			case KIND_OR:
			{
				prec = 1;
				image = expr0.Image (prec, false)
					+" or "+expr1.Image (prec, true);
				break;
			}
			case KIND_AND:
			{
				prec = 2;
				image = expr0.Image (prec, false)
					+" and "+expr1.Image (prec, true);
				break;
			}
			case KIND_EQ:
			{
				prec = 3;
				image = expr0.Image (prec, false)
					+" == "+expr1.Image (prec, true);
				break;
			}
			case KIND_NE:
			{
				prec = 3;
				image = expr0.Image (prec, false)
					+" != "+expr1.Image (prec, true);
				break;
			}
			case KIND_LT:
			{
				prec = 3;
				image = expr0.Image (prec, false)
					+" < "+expr1.Image (prec, true);
				break;
			}
			case KIND_LE:
			{
				prec = 3;
				image = expr0.Image (prec, false)
					+" <= "+expr1.Image (prec, true);
				break;
			}
			case KIND_GT:
			{
				prec = 3;
				image = expr0.Image (prec, false)
					+" > "+expr1.Image (prec, true);
				break;
			}
			case KIND_GE:
			{
				prec = 3;
				image = expr0.Image (prec, false)
					+" >= "+expr1.Image (prec, true);
				break;
			}
			case KIND_DOT:
			{
				prec = 4;
				image = expr0.Image (prec, false)
					+" dot "+expr1.Image (prec, true);
				break;
			}
			case KIND_CROSS:
			{
				prec = 4;
				image = expr0.Image (prec, false)
					+" cross "+expr1.Image (prec, true);
				break;
			}
			case KIND_ADD:
			{
				prec = 5;
				image = expr0.Image (prec, false)
					+"+"+expr1.Image (prec, true);
				break;
			}
			case KIND_SUB:
			{
				prec = 5;
				image = expr0.Image (prec, false)
					+"-"+expr1.Image (prec, true);
				break;
			}
			case KIND_MUL:
			{
				prec = 6;
				image = expr0.Image (prec, false)
					+"*"+expr1.Image (prec, true);
				break;
			}
			case KIND_DIV:
			{
				prec = 6;
				image = expr0.Image (prec, false)
					+"/"+expr1.Image (prec, true);
				break;
			}
			case KIND_REM:
			{
				prec = 6;
				image = expr0.Image (prec, false)
					+" rem "+expr1.Image (prec, true);
				break;
			}
			case KIND_MOD:
			{
				prec = 6;
				image = expr0.Image (prec, false)
					+" mod "+expr1.Image (prec, true);
				break;
			}
			case KIND_POW:
			{
				prec = 7;
				image = expr0.Image (prec, false)
					+"^"+expr1.Image (prec, true);
				break;
			}
			// A kind code outside the known set prints a marker instead of throwing.
			default:
			{
				prec = 9;
				image = " INTERNAL-ERROR ";
				break;
			}

		}

		// Left-associative output: a tie on the left side needs no brackets. For power this gives
		// "(a^b)^c" printed as "a^b^c" and a^(b^c) printed with brackets.
		if (prec < right_prec)
			image = "("+image+")";
		else if (prec == right_prec && right_of)
			image = "("+image+")";

		return image;
	}


	/**
	 * Integral values print without a fractional part, so 2.0 gives "2" and 2.5 gives "2.5".
	 * Values outside the int range saturate in the cast, so the test fails and Double.toString is
	 * used; NaN and infinities also fail the test, while -0.0 passes and prints "0".
	 */
	public String ImageDouble (double x) {

		String image = "";

		if ((int)x == x)
			image = Integer.toString ((int)x);
		else
			image = Double.toString (x);

		return image;
	}

	
	/**
	 * Deep copy of the node structure that recurses through both children; a null input gives
	 * null.
	 */
	public static Node Copy (Node p)
	{
		Node r = null;

		if (p != null) {
			r = new Node();
			r.kind = p.kind;
			r.id = p.id;
			// Only the reference is copied, so the copy and the source share one Complex object.
			r.value = p.value;
			r.expr0 = Copy(p.expr0); 
			r.expr1 = Copy(p.expr1); 
		}

		return r;
	}

	
	public Node Copy ()
	{
		return Copy (this);
	}

	
	/**
	 * Structural equality: same kind, id and value parts plus equal subtrees; two nulls are equal
	 * and one null is not. The value parts use ==, so a NaN part never matches and 0.0 matches
	 * -0.0.
	 */
	public static boolean IsCopy (Node p, Node q)
	{
		boolean result = false;

		if (p == null && q == null) {
			result = true;
		} else if (p != null && q != null) {
			boolean value_equals = false;
			if (p.value == null && q.value == null) {
				value_equals = true;
			} else if (p.value != null && q.value != null) {
				if (p.value.re == q.value.re &&
					p.value.im == q.value.im) {
					value_equals = true;
				}
			}
			result = (p.kind == q.kind && p.id == q.id &&
				value_equals && IsCopy(p.expr0, q.expr0) &&
				IsCopy(p.expr1, q.expr1));
		}

		return result;
	}
	
	/**
	 * Builds a new tree for the derivative with respect to x or t using sum, product, quotient,
	 * power and chain rules; the receiver is not modified. REM, MOD, undefined nodes and unknown
	 * function ids leave node null, which becomes an undefined node at the end.
	 */
	public Node Derivative ()
	{
		Node node = null;
		
		switch (kind) {
			case KIND_UNDEFINED:
			{
				break;
			}
			case KIND_NUMBER:
			{
				node = NewNumber (0);
				break;
			}
			case KIND_VAR:
			{
				// Both ID_X and ID_T differentiate to 1; every other variable id is a constant
				// here.
				switch (id) {
					case Node.ID_X:
					case Node.ID_T:
						node = NewNumber (1);
						break;
					default:
						node = NewNumber (0);
						break;
				}
				break;
			}
			case KIND_FUNC:
			{
				// composite derivatives get multiplied by the inner derivative (chain rule)
				boolean is_composite = true;
				// Cases that do not set the flag keep true and are multiplied by expr0's
				// derivative after the switch; the ARG, CONJ, RE, IM and REALONLY cases clear it
				// because they already differentiate expr0 themselves.
				switch (id) {
					// Gives |u|/u, a copy of this abs node over a copy of u, which is then
					// multiplied by u'.
					case Node.ID_ABS:  node = NewDiv (Copy(),expr0.Copy()); is_composite = true; break;

				// Uses arg as atan(Im u / Re u), so the result is z'/(1+z^2) with z = Im u / Re u;
				// z' comes from the DIV rule below.
				case Node.ID_ARG: {
					Node a = NewFunc (Node.ID_RE,expr0.Copy());
					Node b = NewFunc (Node.ID_IM,expr0.Copy());
					Node z = NewDiv (b, a);
				
					node = NewDiv(z.Derivative(),NewAdd(NewNumber(1),NewPow(z,NewNumber(2))));
					is_composite = false;
					break;
				}

				// Returns Re(u') - i*Im(u') directly, so no chain factor is added.
				case Node.ID_CONJ: {
					node = NewSub(NewFunc(Node.ID_RE,expr0.Derivative()),
						NewMul(NewVar(Node.ID_I),NewFunc(Node.ID_IM,expr0.Derivative())));
					is_composite = false;
					break;
				}

				// Step-like and sign functions all get derivative 0, and the chain factor still
				// multiplies that zero.
				case Node.ID_SIGN: node = NewNumber(0); is_composite = true; break;
				case Node.ID_NOT: node = NewNumber(0); is_composite = true; break;
				case Node.ID_INT: node = NewNumber(0); is_composite = true; break;
				case Node.ID_CEIL: node = NewNumber(0); is_composite = true; break;
				case Node.ID_FLOOR: node = NewNumber(0); is_composite = true; break;
				case Node.ID_SQRT:
					// Builds 0.5/sqrt(u); the flag stays true, so the result is multiplied by u'.
					node = NewDiv(NewNumber(0.5),Copy());
					break;

				// exp differentiates to a copy of itself, so exp(u) gives exp(u)*u'.
				case Node.ID_EXP: node =Copy(); is_composite = true; break;
				case Node.ID_LOG: node = NewDiv(NewNumber(1),expr0.Copy()); is_composite = true; break;
				case Node.ID_SIN: node = NewFunc(Node.ID_COS,expr0.Copy()); is_composite = true; break;
				case Node.ID_SINH: node = NewFunc(Node.ID_COSH,expr0.Copy()); is_composite = true; break;

				case Node.ID_COS: node = NewNeg(NewFunc(Node.ID_SIN,expr0.Copy())); is_composite = true; break;
				case Node.ID_COSH: node = NewFunc(Node.ID_SINH,expr0.Copy()); is_composite = true; break;

				case Node.ID_TAN: node = NewPow(NewFunc(Node.ID_SEC,expr0.Copy()),NewNumber(2)); is_composite = true; break;
				case Node.ID_TANH: node = NewPow(NewFunc(Node.ID_SECH,expr0.Copy()),NewNumber(2)); is_composite = true; break;

				case Node.ID_COT: node = NewNeg(NewPow(NewFunc(Node.ID_CSC,expr0.Copy()),NewNumber(2))); is_composite = true; break;
				case Node.ID_COTH: node = NewNeg(NewPow(NewFunc(Node.ID_CSCH,expr0.Copy()),NewNumber(2))); is_composite = true; break;

				case Node.ID_SECH: node = NewMul (NewNeg(NewFunc(Node.ID_SECH,expr0.Copy())),NewFunc(Node.ID_TANH,expr0.Copy())); is_composite = true; break;
				case Node.ID_SEC: node = NewMul(NewFunc(Node.ID_SEC,expr0.Copy()),NewFunc(Node.ID_TAN,expr0.Copy())); is_composite = true; break;

				case Node.ID_CSCH: node = NewMul(NewNeg(NewFunc(Node.ID_CSCH,expr0.Copy())),NewFunc(Node.ID_COTH,expr0.Copy())); is_composite = true; break;

				case Node.ID_CSC: node = NewMul (NewNeg(NewFunc(Node.ID_CSC,expr0.Copy())),NewFunc(Node.ID_COT,expr0.Copy())); is_composite = true; break;

				// The inverse functions are written as powers with exponent -1, so asin(u) gives
				// (sqrt(1-u^2))^-1 * u'.
				case Node.ID_ASIN: node = NewPow (NewFunc(Node.ID_SQRT,NewSub(NewNumber(1),
							NewPow(expr0.Copy(),NewNumber(2)))),
							NewNumber(-1)); break;
				case Node.ID_ACOS: node = NewNeg(NewPow(NewFunc(Node.ID_SQRT,NewSub(NewNumber(1),
							NewPow(expr0.Copy(),NewNumber(2)))),
							NewNumber(-1))); break;
				case Node.ID_ATAN: node = NewPow(NewAdd(NewNumber(1),NewPow(expr0.Copy(),NewNumber(2))),
							NewNumber(-1)); break;
				case Node.ID_ACOT: node = NewNeg(NewPow(NewAdd(NewNumber(1),NewPow(expr0.Copy(),NewNumber(2))),
							NewNumber(-1))); break;
				case Node.ID_ASEC: node = NewPow(NewMul (expr0.Copy(),
									  NewFunc (Node.ID_SQRT,NewSub(NewPow(expr0.Copy(),NewNumber(2)),
													NewNumber(1)))),
						       NewNumber (-1)); break;
				case Node.ID_ACSC: node = NewNeg(NewPow(NewMul (expr0.Copy(),
									  NewFunc (Node.ID_SQRT,NewSub(NewPow(expr0.Copy(),NewNumber(2)),
													NewNumber(1)))),
						       NewNumber (-1))); break;
				case Node.ID_ASINH: node = NewPow(NewFunc(Node.ID_SQRT,NewAdd(NewPow(expr0.Copy(),NewNumber(2)),NewNumber(1))),
							 NewNumber (-1)); break;
				case Node.ID_ACOSH: node = NewPow (NewFunc(Node.ID_SQRT,NewSub(NewPow(expr0.Copy(),NewNumber(2)),NewNumber(1))),
							 NewNumber (-1)); break;
				case Node.ID_ATANH: node = NewPow(NewSub(NewNumber(1),NewPow(expr0.Copy(),NewNumber(2))),
							 NewNumber (-1)); break;
				case Node.ID_ACOTH: node = NewPow(NewSub(NewNumber(1),NewPow(expr0.Copy(),NewNumber(2))),
							 NewNumber (-1)); break;
				case Node.ID_ASECH: node = NewNeg(NewPow (NewFunc(Node.ID_SQRT,NewSub(NewPow(expr0.Copy(),NewNumber(2)),
								       NewPow(expr0.Copy(),NewNumber(4)))),
							 NewNumber (-1))); break;
				case Node.ID_ACSCH: node = NewNeg(NewPow (NewFunc(Node.ID_SQRT,NewAdd(NewPow(expr0.Copy(),NewNumber(2)),
								       NewPow(expr0.Copy(),NewNumber(4)))),
						       NewNumber (-1))); break;
				// Each wraps the inner derivative in the same function, giving Re(u'), Im(u') and
				// REALONLY(u').
				case Node.ID_RE: node = NewFunc(Node.ID_RE,expr0.Derivative()); is_composite = false; break;
				case Node.ID_IM: node = NewFunc(Node.ID_IM,expr0.Derivative()); is_composite = false; break;
				case Node.ID_REALONLY:{
					node = NewFunc(Node.ID_REALONLY,expr0.Derivative()); 
					is_composite = false; 
					break;
					}

				}
				// Example: sin(x^2) becomes Mul(cos(x^2), D(x^2)), and D(x^2) from the POW rule is
				// 2*x^(2-1)*1 + x^2*log(x)*0, left unsimplified.
				if (is_composite && node != null)
					node = NewMul(node,expr0.Derivative());
			
				break;
			}
			case KIND_NEG:
			{
				node = NewNeg(expr0.Derivative());
				break;
			}
			case KIND_REC:
			{
				// The reciprocal of u gives -u'/u^2.
				node = NewDiv (NewNeg(expr0.Derivative()),NewPow (expr0.Copy(),NewNumber(2)));
				break;
			}
			case KIND_COMMA:
			{
				Node dx = NewFunc(Node.ID_RE,expr0.Derivative());
				Node dy = NewFunc(Node.ID_RE,expr1.Derivative());

				node = NewAdd (dx,NewMul(NewVar(Node.ID_I),dy));
				break;
			}
			// Logical, comparison, dot and cross nodes all differentiate to the constant 0.
			case KIND_OR:
			case KIND_AND:
			case KIND_EQ:
			case KIND_NE:
			case KIND_LT:
			case KIND_LE:
			case KIND_GT:
			case KIND_GE:
			case KIND_DOT:
			case KIND_CROSS:
			{
				node = NewNumber(0);
				break;
			}
			case KIND_ADD:
			{
				node = NewAdd(expr0.Derivative(),expr1.Derivative());
				break;
			}
			case KIND_SUB:
			{
				node = NewSub (expr0.Derivative(),expr1.Derivative());
				break;
			}
			case KIND_MUL:
			{
				Node dux = expr0.Derivative();
				Node dvy = expr1.Derivative();

				// Product rule written as u*v' + u'*v, with fresh copies of both operands so the
				// new tree shares no nodes with this one.
				node = NewAdd (NewMul(expr0.Copy(),dvy),NewMul(dux,expr1.Copy()));
				break;
			}
			case KIND_DIV:
			{
				Node dpx = expr0.Derivative();
				Node dqy = expr1.Derivative();

				// Quotient rule (q*p' - q'*p)/q^2, where p is expr0 and q is expr1.
				node = NewDiv(NewSub(NewMul(expr1.Copy(),dpx),
					      NewMul(dqy,expr0.Copy())),
					      NewPow(expr1.Copy(),NewNumber(2)));
				break;
			}
			case KIND_POW:
			{
				Node dux = expr0.Derivative();
				Node dvy = expr1.Derivative();

				// General power rule v*u^(v-1)*u' + u^v*log(u)*v'. For a constant exponent v' is
				// 0, so the second term is there but multiplied by zero.
				node = NewAdd(NewMul(NewMul(expr1.Copy(), NewPow(expr0.Copy(),NewSub(expr1.Copy(),NewNumber(1)))),dux),
					      NewMul(NewMul(Copy(),NewFunc(Node.ID_LOG,expr0.Copy())),dvy));
				break;
			}
		}

		// Covers every path that left node null, so callers always get a node back.
		if (node == null)
			node = NewUndefined ();

		return node;
	}
	
}
