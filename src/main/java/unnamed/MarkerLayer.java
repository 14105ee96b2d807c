/*
 * Builds a layer of markers for the records around a position. resize asks the data source for
 * records inside a box centred on (lat, lon), sized from the content widget's pixel size and the
 * projection ratios, and replaces all children with one BlinkingIcon per record. The record
 * nearest the centre, within an eighth of the box on each axis, becomes the selected, focused
 * marker. findIndex and onKey then let FIRE dispatch that marker's source.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

/**
 * A layer that shows markers for the records around a position and
 * selects the one nearest to it.
 */
public class MarkerLayer extends ItemBase {
	
	private RegionFinder dataSource;
	
	private MapProjection projection;
		

	private SelectListener markerListener = new NavigationListener(this);

	private BlinkingIcon selectedMarker;
	/**
	 * Creates a new instance over the given records and projection.
	 * 
	 * @param dataSource the source of the records
	 * @param projection the projection of positions to the screen
	 */
	public MarkerLayer(RegionFinder dataSource, MapProjection projection) {
		super();
		this.dataSource = dataSource;
		this.projection = projection;
		setIndex(1);
	}
	
	/**
	 * Integer.MAX_VALUE outranks any other child's index when ComponentGroup.handleKey picks the
	 * child that gets the key; -1 leaves the key to others.
	 */
	public int findIndex(int cmd, int repeat) {
		return (repeat == 8 && selectedMarker != null) ? Integer.MAX_VALUE : -1;
	}

	public void resize(double lat, double lon) {
		int w = getContent().getWidth();
		int h = getContent().getHeight2();
		double bbW = (h * projection.getWidthRatio()/projection.getPixelHeight());
		double bbH = (w * projection.getHeightRatio()/projection.getPixelWidth());

		// Half extents: bbW = 0.08 queries lat ± 0.04.
		double height = bbW / 2;
		double width = bbH / 2;

		Vector records = dataSource.findIntersections(lat - height, lon - width, lat + height, lon + width);
		
		// An eighth of the full box, so with bbW = 0.08 a record must lie within 0.01 of lat to be
		// selectable.
		double selectionMargin = Math.abs(bbW/8);
		double minSelectionD = Math.abs(bbH/8);

		// With no records the layer is emptied and nothing stays selected.
		if (records == null || records.size() <= 0) {
			removeAllChildren();
			selectedMarker = null;
		}
		else {
			beginUpdate();
			removeAllChildren();
			selectedMarker = null;
			double minDistance = Double.MAX_VALUE;
			for (int index = 0; index < records.size(); index++) {
				
				DataRecord record = (DataRecord) records.elementAt(index);
				double x = record.getLatitude(); 
				double y = record.getLongitude();
				BlinkingIcon marker = new BlinkingIcon(record);
				marker.addChangeListener(markerListener);
				
				marker.setStyle(getStyle());
				
				Size size = marker.getOrigin();

				
				// Offsets from the centre are scaled to pixels and shifted by half the content
				// size. Subtracting the full marker height and half its width puts the marker's
				// bottom centre on the record's point.
				marker.setBoundsRect(
						(int) ((projection.getPixelWidth()*(y - lon))/projection.getHeightRatio()) - (size.getWidth() >> 1) + (w >> 1) ,
						(int) ((projection.getPixelHeight()*(x - lat))/projection.getWidthRatio()) - size.getHeight() + (h >> 1),
						size.getWidth(), size.getHeight());
				
				double diffX = x - lat;
				double diffY = y - lon;
				
				// the nearest marker close to the position gets selected
				if (Math.abs(diffX) < selectionMargin && Math.abs(diffY) < minSelectionD) {
					double distance = (diffX*diffX + diffY*diffY); 
					if (distance < minDistance) {
						selectedMarker = marker;
						minDistance = distance;
					}
				} 
				addChild(marker);
			}
			
			// Only the closest candidate is focused, after all markers are built.
			if (selectedMarker != null) {
				selectedMarker.setFocused(true);
			}
			
		}
		repaint();
		endUpdate();
	}
	
	public boolean isMirrored() {
		return false;
	}
	
	/**
	 * Only points that fall on a marker count, so presses elsewhere pass through to lower
	 * children.
	 */
	public boolean isSelectable(int x, int y) {
		final int rx = isMirrored() ? getWidth() - x : x;
		return childAt(rx, y) != null;
	}

	public void onKey(int type, int key, int keycode, boolean modifier) {
		if (type == 1) {
			if (keycode == Canvas.FIRE) {
				if (selectedMarker != null) {
					dispatchEvent(selectedMarker.getSource());
				}
			}
		}
	}

	public void setMarkerListener(SelectListener l) {
		addChangeListener(l);
	}

	BlinkingIcon getSelectedMarker() {
		return selectedMarker;
	}

	void setSelectedMarker(BlinkingIcon marker) {
		selectedMarker = marker;
	}

	static BlinkingIcon getSelectedMarker(MarkerLayer layer) {
		return layer.selectedMarker;
	}

	static BlinkingIcon setSelectedMarker(MarkerLayer layer, BlinkingIcon marker) {
		layer.selectedMarker = marker;
		return marker;
	}
}
