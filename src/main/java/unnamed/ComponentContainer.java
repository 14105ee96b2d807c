package unnamed;

public interface ComponentContainer {

	boolean isFocusable();

	boolean isEnabled();

	Widget getFirstItem();

	Widget getLastItem();

	String getTitle();
}
