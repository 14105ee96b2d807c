/*
 * Swipe model that shows one point at a time from a vector of tab-separated "name, lat, lng"
 * strings. The SwipeView calls next or previous; these wrap the index around the vector, rebuild
 * the label card, replace the shared marker buffer with that single point and centre the map on
 * it. setPoints must run before the view pages, because the constructor may leave points null; it
 * sets the index one below the wanted entry so that the goNext it issues lands on that entry.
 */
package ir.belvovik.toolkit.parser.tehran;

import java.util.Vector;

import unnamed.SwipeModel;
import unnamed.ComponentGroup;
import unnamed.DataRecord;
import unnamed.Label;
import unnamed.Rectangle;
import unnamed.Size;
import unnamed.StringUtil;
import unnamed.SwipeView;
import unnamed.ToggleButton;
import unnamed.Widget;

public class PointNavigator extends Widget implements SwipeModel{
	private ToggleButton nextButton, prevButton;
	private Widget currentCard;
	private SwipeView pointList;
	private Vector points, markerBuffer;
	private ComponentGroup mapCanvas;
	/**
	 * Index of the shown point; -1 until the first next call.
	 */
	private int index = -1;
	public PointNavigator(ComponentGroup mapCanvas, Vector markerBuffer,Vector points) {
		super();
		this.mapCanvas = mapCanvas;
		this.markerBuffer=markerBuffer;
		this.points = points;
		pointList = new SwipeView(this,false, false, 3);
		addChild(pointList);

		// These first labels are replaced on each type 8 event: without mirroring, next reads "3>"
		// and previous reads "<1", matching keys 3 and 1 in NavigatorPanel.
		nextButton = new ToggleButton("<1");
		addChild(nextButton);

		nextButton.setSelectListener(new NextPointListener(this));

		prevButton = new ToggleButton("3>");
		addChild(prevButton);

		prevButton.setSelectListener(new PreviousPointListener(this));
	}

	public SwipeView getPointList() {
		return pointList;
	}

	public void setPoints(Vector points,int index) {
		this.points = points;
		// E.g. current = 2 sets the index to 1, so the next call moves to entry 2. The buttons are
		// focusable only when there is more than one point.
		this.index=index-1;
		prevButton.setFocusable(points.size() > 1);
		nextButton.setFocusable(points.size() > 1);
		pointList.goNext();
	}

	public boolean hasNext() {
		// Stepping wraps around rather than ending, so both directions report more whenever the
		// vector is not empty.
		return points.size() > 0;
	}

	public boolean hasPrevious() {
		return points.size() > 0;
	}

	public Widget next() {
		index++;
		// Wraps past the end back to 0; e.g. with 3 points, index 2 goes to 0.
		if (index >= points.size()) {
			index = 0;
		}
		showCurrentPoint();
		return currentCard;
	}

	public Widget previous() {
		index--;
		// Wraps below 0 to the last entry; e.g. with 3 points, index 0 goes to 2.
		if (index < 0) {
			index = points.size() - 1;
		}
		showCurrentPoint();
		return currentCard;
	}

	public String getTitle() {
		return null;
	}

	public void onEvent(int type, Object param) {
		if (type == 8) {
			Rectangle outer = getContentBounds();
			Size size = prevButton.getOrigin();
			// Because >> binds weaker than -, y is (height - button height) / 2, which centres the
			// button vertically.
			prevButton.setBoundsRect(outer.getX(), getHeight2() - size.getHeight() >> 1, size.getWidth(), size.getHeight());
			size = nextButton.getOrigin();
			nextButton.setBoundsRect(outer.getX() + outer.getWidth() - size.getWidth(), getHeight2() - size.getHeight() >> 1, size.getWidth(), size.getHeight());
			// The swipe list fills the width left between the two buttons.
			pointList.setBoundsRect(outer.getX() + prevButton.getWidth(), outer.getY(), outer.getWidth() - prevButton.getWidth() - nextButton.getWidth(), outer.getHeight());
			nextButton.setText(isMirrored() ? "<1" : "3>");
			prevButton.setText(isMirrored() ? "3>" : "<1");
		}
	}

	public Size getOrigin() {
		// Width is the horizontal insets plus all three children's preferred widths; height is the
		// largest of the vertical insets sum and each child's height.
		int height = getLayoutArea().top + getLayoutArea().bottom;
		int width = getLayoutArea().left + getLayoutArea().right;
		Widget[] widget = new Widget[] { pointList, nextButton, prevButton };
		for (int i = 0; i < widget.length; i++) {
			Size size = widget[i].getOrigin();
			height = Math.max(height, size.getHeight());
			width += size.getWidth();
		}
		return new Size(width, height);
	}

	void showCurrentPoint() {
		// Fields are [0] name, [1] latitude, [2] longitude; a missing field or a number that fails
		// to parse throws here.
		String[] markerData=StringUtil.splitByChar((String)points.elementAt(index),'\t');
		DataRecord markerPoint=new DataRecord(index,Double.parseDouble(markerData[1]),Double.parseDouble(markerData[2]),"marker1", "marker2", markerData[0]);
		// When built by NavigatorPanel, this buffer is the parser's markers vector, so clearing it
		// leaves only this point drawn.
		markerBuffer.removeAllElements();
		markerBuffer.addElement(markerPoint);
		mapCanvas.setPosition(markerPoint.getLatitude(),markerPoint.getLongitude());
		currentCard = new Label(markerData[0], 2);
		currentCard.setLayout(getStyle().getStyle("POPUP"));
	}
}
