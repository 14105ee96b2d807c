package unnamed;

/** Thrown by XmlReader to stop parsing (end of input or end of the root tag). */
class StopParseException extends Exception {
	/**
	 * Carries no message; the type alone signals the stop.
	 */
	StopParseException() {
	}
}
