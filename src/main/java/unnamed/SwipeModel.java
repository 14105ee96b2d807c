/*
 * Steps forward and back through a series of widgets and names the current one.
 */
package unnamed;

public interface SwipeModel {

	boolean hasNext();

	boolean hasPrevious();

	Widget next();

	Widget previous();

	String getTitle();
}
