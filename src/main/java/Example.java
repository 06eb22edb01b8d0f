/**
 * A short example of a caller: builds a few functions, keeps each in a PGC_Variable, and prints
 * each one with its derivative.
 */
class Example
{
	/**
	 * Builds x and t once and reuses the same node objects inside several trees, for example x
	 * appears twice in f and twice in h.
	 */
	public static void main (String[] args)
	{
		Node x = Node.NewVar (Node.ID_X);
		Node t = Node.NewVar (Node.ID_T);
		// The complex coefficient 1+2i used by h, which Image prints as "(1,2)".
		Complex c = new Complex();
		c.re = 1;
		c.im = 2;

		PGC_Variable[] vars = {
			NewFunction ("f", Node.NewMul (Node.NewPow (x, Node.NewNumber (2)), Node.NewFunc (Node.ID_SIN, x))),
			NewFunction ("g", Node.NewDiv (Node.NewFunc (Node.ID_EXP, t), Node.NewAdd (Node.NewNumber (1), t))),
			NewFunction ("h", Node.NewAdd (Node.NewMul (Node.NewNumber (c), x), Node.NewFunc (Node.ID_LOG, x)))
		};

		// Prints the expression string stored at creation, then a fresh Image of the unsimplified
		// derivative.
		for (PGC_Variable var : vars) {
			System.out.println (var.name + " = " + var.expression);
			System.out.println (var.name + "' = " + var.node.Derivative ().Image ());
		}

		Node f = vars[0].node;
		// The first line compares f with a deep copy of it, and the second compares f with its
		// derivative, a different tree.
		System.out.println ("IsCopy (f, copy of f) = " + Node.IsCopy (f, f.Copy ()));
		System.out.println ("IsCopy (f, f') = " + Node.IsCopy (f, f.Derivative ()));
	}

	/**
	 * The expression is a String taken from Image once, so a later change to node does not update
	 * it.
	 */
	static PGC_Variable NewFunction (String name, Node node)
	{
		PGC_Variable var = new PGC_Variable();
		var.name = name;
		var.is_function = true;
		var.node = node;
		var.expression = node.Image ();
		return var;
	}

}
