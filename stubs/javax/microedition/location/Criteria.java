// Stand-in for JSR-179 (Location API 1.0) javax.microedition.location.Criteria, which no registry serves;
// only the members the app calls (the default criteria: any accuracy, any cost).
package javax.microedition.location;

public class Criteria {
	public Criteria() {
	}
}
