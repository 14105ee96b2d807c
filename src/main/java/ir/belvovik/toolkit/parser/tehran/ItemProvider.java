/*
 * Answers every region query with the held parser's marker vector from TehranParser.getMarkers,
 * whatever the four bounds passed in.
 */
package ir.belvovik.toolkit.parser.tehran;

import java.util.Vector;

import unnamed.RegionFinder;

class ItemProvider implements RegionFinder {

    private final TehranParser parser;

    ItemProvider(TehranParser parser) {
	this.parser = parser;
    }

    public Vector findIntersections(double x1, double y1, double x2, double y2) {
	return TehranParser.getMarkers(this.parser);
    }
}
