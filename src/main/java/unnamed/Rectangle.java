/*
 * Mutable integer rectangle with an origin and a size. union grows it in place to the bounding box
 * of both rectangles. contains tests a point in outer coordinates, while containsRect and
 * containsLocal test against a box at 0,0 with this rectangle's size.
 */
package unnamed;

public class Rectangle
{
    public static final Rectangle EMPTY = new Rectangle(0, 0, 0, 0);
    private int  x;
    private int  y;
    private int width;
    private int height;
    
    public Rectangle (int x, int y, int width, int height)
    {
        this.x      = x;
        this.y      = y;
        this.width  = width;
        this.height = height;
    }
    
    public void union (Rectangle r)
    {
        // The far edges are computed before x and y change, because width and height are rebuilt
        // from them. For example, (5,5,10,10) with (0,8,4,4) gives maxX 15 and maxY 15, and then
        // (0,5,15,10).
        int maxX = Math.max( x  + width , r.x + r.width);
        int maxY = Math.max( y  + height, r.y + r.height);
        
        x = Math.min(x, r.x);
        y = Math.min(y, r.y);
        
        width = maxX - x;
        height = maxY - y;
    }

    public int getX ()
    { 
        return x; 
    }
    public int getY ()
    { 
        return y; 
    }
    public int getWidth ()
    { 
        return width; 
    }
    public int getHeight ()
    { 
        return height; 
    }
    
    /**
     * Half-open test: the left and top edges are inside, while x + width and y + height are
     * outside.
     */
    public boolean contains (int indexX, int indexY)
    {
        if (!(x <= indexX)) {
            return false;
        }
        if (!(indexX < x + width)) {
            return false;
        }

        if (!(y <= indexY)) {
            return false;
        }

        return indexY < y + height;
    }

    /**
     * Ignores this rectangle's x and y; r must fit within the box from 0,0 to width,height.
     */
    public boolean containsRect (Rectangle r)
    { 
        return r.x >= 0 &&  r.y >= 0 && r.x + r.width <= width && r.y + r.height <= height; 
    }
    public boolean containsLocal (int indexX, int indexY)
    {
        return indexX >= 0 && indexX < width && indexY >= 0 && indexY < height;
    }

    @Override
    public String toString () {
        return new StringBuffer ().append("Rectangle[").append (x).append (",").append (y).append (",").append (width).append (",").append (height).append ("]").toString ();
    }

    @Override
    public boolean equals (Object obj)
    {
        if (!(obj instanceof Rectangle)) {
            return false;
        }
        Rectangle other = (Rectangle) obj;
        return x == other.x && y == other.y && width == other.width && height == other.height;
    }
    
    @Override
    public int hashCode ()
    {
        // Combines the same four fields that equals compares, so equal rectangles give equal
        // hashes.
        int prime = 59;
        int result = 7;
        result = prime * result + x;
        result = prime * result + y;
        result = prime * result + width;
        result = prime * result + height;
        return result;
    }
}
