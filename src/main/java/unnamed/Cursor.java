package unnamed;

/**
 * A pair of ints: a position (line, page or x) and a second number (column, offset, length or y).
 */
public class Cursor {
	private int first;
	private int second;

	/**
	 * Both numbers start at 0. The getters only differ in the names callers use.
	 */
	public Cursor() {
	}

	public Cursor(int first, int second) {
		this.first = first;
		this.second = second;
	}

	public int getX() {
		return first;
	}

	public int getY() {
		return second;
	}

	public int getLine() {
		return first;
	}

	public int getColumn() {
		return second;
	}

	public int getPage() {
		return first;
	}

	public int getOffset() {
		return second;
	}

	public void setLine(int line) {
		this.first = line;
	}

	public void setColumn(int column) {
		this.second = column;
	}
}
