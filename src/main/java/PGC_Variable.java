/*
 * Holds one named variable's record: its index, kind flags, coordinates, expression text, parsed
 * Node and plotting data.
 */
import java.util.Vector;

class PGC_Variable
{
	public int index;
	public String name;
	public boolean is_input = false;
	public boolean is_function = false;
	public boolean is_autoplot_var = false;
	public boolean is_autoincr_var = false;
	public boolean is_displayed = false;
	public Complex coordinates;
	public String expression;
	public Node node;
	public Vector plotting_vec;

}
