/*
 * Value holder for one named map point: a long time, latitude, longitude, description and image
 * URL. All fields are fixed in the constructor, read through getters, and are not checked, so any
 * of the strings may be null.
 */
package ir.belvovik.toolkit.parser.tehran;

public class MapPoint {

	private long time;
	private String name;
	private double latitude;
	private double longitude;
	private String description;
	private String imageUrl;

	public MapPoint(long time, String name, double latitude, double longitude, String description, String imageUrl) {
		super();
		this.time = time;
		this.name = name;
		this.latitude = latitude;
		this.longitude = longitude;
		this.description = description;
		this.imageUrl = imageUrl;
	}

	public long getTime() {
		return time;
	}

	public String getName() {
		return name;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getDescription() {
		return description;
	}

	public String getImageUrl() {
		return imageUrl;
	}

}
