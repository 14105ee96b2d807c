/*
 * A Border built from Insets, with a shared ZERO instance and a constructor that uses one size for
 * all four sides.
 */
package unnamed;

public class Padding extends Border {

	public static final Padding ZERO = new Padding(0);

	public Padding(int i) {
		this(i, i, i, i);
	}

	public Padding(int i, int x0, int x1, int x2) {
		super(new Insets(i, x0, x1, x2));
	}

	public Padding(Insets insets) {
		super(insets);
	}
}
