/**
 * A complex number re + i*im. Node reads and sets both parts directly.
 */
class Complex
{
	public double re;
	public double im;

	public static Complex Number (double a_real)
	{
		Complex c = new Complex();
		c.re = a_real;
		c.im = 0.0;
		return c;
	}

}
