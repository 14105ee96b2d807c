/*
 * Contract for deciding whether a candidate string satisfies an expression.
 */
package unnamed;

public interface StringMatcher {

	public boolean matches(String candidate, String expression);
}
