/*
 * Interface for objects that expose three string values through getters.
 */
package ir.belvovik.toolkit;

public interface NamedValues {

	public String getPrimary();

	public String getSecondary();
	
	public String getTertiary();

}
