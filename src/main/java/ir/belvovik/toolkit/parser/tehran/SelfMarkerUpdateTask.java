package ir.belvovik.toolkit.parser.tehran;

import java.util.TimerTask;

import javax.microedition.location.Criteria;
import javax.microedition.location.LocationProvider;
import javax.microedition.location.QualifiedCoordinates;

import unnamed.Log;

/**
 * Reads the device position from the location API and moves the user's
 * marker there, then redraws the map it is on (SelfMarker.mapCanvas, set by
 * TehranParser). SelfMarker schedules it every minute.
 */
class SelfMarkerUpdateTask extends TimerTask {

	private final SelfMarker marker;

	SelfMarkerUpdateTask(SelfMarker marker, TehranParser parser) {
		this.marker = marker;
		// Registers itself on the marker, so the marker holds the task that updates it.
		marker.timerTask = this;
	}

	public void run() {
		try {
			// Default Criteria accepts any provider. getInstance returns null when none matches.
			LocationProvider provider = LocationProvider.getInstance(new Criteria());
			if (provider == null) {
				// no location provider: stop tracking
				SelfMarker.stopSelf(marker);
				return;
			}
			// Waits up to 30 seconds for a fix. A timeout throws, lands in the general catch and
			// is retried on the next run.
			QualifiedCoordinates position = provider.getLocation(30).getQualifiedCoordinates();
			if (position != null) {
				marker.latitude = position.getLatitude();
				marker.longitude = position.getLongitude();
				// The map is redrawn only once TehranParser has set mapCanvas.
				if (marker.mapCanvas != null) {
					marker.mapCanvas.refreshChildren();
				}
			}
		} catch (SecurityException e) {
			// the user refused the location permission
			SelfMarker.stopSelf(marker);
		} catch (Exception e) {
			// no fix this time; try again on the next run
			Log.log("SelfMarkerUpdateTask", 2, null, e);
		}
	}
}
