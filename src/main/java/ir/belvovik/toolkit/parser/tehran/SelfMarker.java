/*
 * A DataRecord whose value is SELF_MARKER, the string SelfMarkerListener matches, holding a
 * latitude and longitude that start at zero. Its constructor starts a Timer that runs
 * SelfMarkerUpdateTask after 3000 ms and then every 60000 ms. stopSelf clears the parser's GPS
 * tracker and cancels the timers.
 */
package ir.belvovik.toolkit.parser.tehran;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.ComponentGroup;
import unnamed.DataRecord;

class SelfMarker extends DataRecord {
    
    Timer timer;
    TimerTask timerTask;
    double latitude;
    double longitude;
    ComponentGroup mapCanvas;

	private final TehranParser parser;

	public SelfMarker(TehranParser parser) {
		super(Integer.MIN_VALUE, 0, 0, "TOOLKIT_MAP_SELF", "", "SELF_MARKER");
		this.parser = parser;
		latitude = 0;
		longitude = 0;
		timer = new Timer();
		timer.schedule(new SelfMarkerUpdateTask(this,parser), 3000, 60000);
	}

	private void cancelTimers() {
		TehranParser.setGpsTracker(null);
		// cancel timers
		timer.cancel();
		timerTask.cancel();
	}

    public double getLatitude() {
	return latitude;
    }

    public double getLongitude() {
	return longitude;
    }

	static void stopSelf(SelfMarker marker) {
		marker.cancelTimers();
	}
}
