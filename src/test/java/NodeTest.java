/*
 * Checks Node from outside: how Image places parentheses in infix text, that Copy builds a
 * separate tree which IsCopy matches until one part changes, and that Derivative applies its rules
 * without simplifying.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class NodeTest
{
	/**
	 * Shared leaves that are reused in many trees, so no test may change x or t themselves.
	 */
	static Node x = Node.NewVar (Node.ID_X);
	static Node t = Node.NewVar (Node.ID_T);

	@Test
	public void ImagePrintsInfixWithTheNeededParentheses ()
	{
		Complex c = new Complex();
		c.re = 1;
		c.im = 2;

		assertEquals ("x^2*sin x", Node.NewMul (Node.NewPow (x, Node.NewNumber (2)),
			Node.NewFunc (Node.ID_SIN, x)).Image ());
		// Only a right operand that is itself a subtraction gets parentheses; a left one, as in
		// the next line, does not.
		assertEquals ("x-(x-t)", Node.NewSub (x, Node.NewSub (x, t)).Image ());
		assertEquals ("x-t-x", Node.NewSub (Node.NewSub (x, t), x).Image ());
		assertEquals ("(1,2)*x", Node.NewMul (Node.NewNumber (c), x).Image ());
		assertEquals ("1/(x*t)", Node.NewRec (Node.NewMul (x, t)).Image ());
		assertEquals ("-pi+2.5 rem e", Node.NewAdd (Node.NewNeg (Node.NewVar (Node.ID_PI)),
			Node.NewRem (Node.NewNumber (2.5), Node.NewVar (Node.ID_E))).Image ());
		// The undefined node prints with a space on each side, which gives the double space after
		// "or".
		assertEquals ("x < t or  NaN ", Node.NewOr (Node.NewLT (x, t), Node.NewUndefined ()).Image ());
	}

	@Test
	public void CopyIsMatchedByIsCopyAndAChangedCopyIsNot ()
	{
		Node f = Node.NewMul (Node.NewNumber (3), Node.NewFunc (Node.ID_LOG, x));
		Node copy = f.Copy ();

		assertNotSame (f.expr1, copy.expr1);
		assertTrue (Node.IsCopy (f, copy));

		// Changing the copy's inner argument leaves f unchanged, which shows Copy did not share
		// that function node.
		copy.expr1.expr0 = t;
		assertFalse (Node.IsCopy (f, copy));
		assertEquals ("3*log x", f.Image ());

		Node nan = Node.NewNumber (Double.NaN);
		// NaN never equals itself, so a NaN number fails IsCopy even against its own copy.
		assertFalse (Node.IsCopy (nan, nan.Copy ()));
	}

	@Test
	public void DerivativeAppliesTheRulesUnsimplified ()
	{
		assertEquals ("3*1+0*x", Node.NewMul (Node.NewNumber (3), x).Derivative ().Image ());
		assertEquals ("cos (x^2)*(2*x^(2-1)*1+x^2*log x*0)",
			Node.NewFunc (Node.ID_SIN, Node.NewPow (x, Node.NewNumber (2))).Derivative ().Image ());
		assertEquals ("1+0", Node.NewAdd (t, Node.NewVar (Node.ID_PI)).Derivative ().Image ());
		assertEquals ("re 1", Node.NewFunc (Node.ID_RE, x).Derivative ().Image ());
		assertEquals ("-(sqrt (x^2-x^4)^-1)*1", Node.NewFunc (Node.ID_ASECH, x).Derivative ().Image ());
		assertEquals ("-(sqrt (x^2+x^4)^-1)*1", Node.NewFunc (Node.ID_ACSCH, x).Derivative ().Image ());
		// Remainder and an unknown function id both give an undefined node.
		assertEquals (Node.KIND_UNDEFINED, Node.NewRem (x, t).Derivative ().kind);
		assertEquals (Node.KIND_UNDEFINED, Node.NewFunc (0x6fff, x).Derivative ().kind);
	}

}
