/*
 * Holds one item with a rank, a latitude/longitude position, a label, a description and an
 * arbitrary value object. Position and value can change after construction. Rank, label and
 * description are set only by the constructor, and rank has no getter.
 */
package unnamed;

public class DataRecord {

	private int rank;
	private double latitude;
	private double longitude;
	private String label;
	private String description;
	private Object value;

	public DataRecord(int rank, double latitude, double longitude, String label, String description, Object value) {
		this.rank = rank;
		this.latitude = latitude;
		this.longitude = longitude;
		this.label = label;
		this.description = description;
		this.value = value;
	}

	public String getLabel() {
		return label;
	}

	public String getDescription() {
		return description;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}
}
