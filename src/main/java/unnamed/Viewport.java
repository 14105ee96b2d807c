package unnamed;

/**
 * Wrapper for 2D rectangle shape.
 */
public class Viewport
{
    private double y;

    private double x;

    private double height;

    private double width;

    /**
     * Empty rectangle.
     */
    public Viewport()
    {
        // All four fields keep Java's default 0.0, so this shape sits at the origin with no size.
        super();
    }


    /**
     * Four-param constructor.
     *
     * @param x Position on the x-axis.
     * @param y Position on the y-axis.
     * @param width
     * @param height
     */
    public Viewport(
        double x, double y, 
        double width, double height)
    {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }


    /**
     * @return width floating number.
     */
    public double getWidth()
    {
        return width;
    }
    
    
    public double getHeight()
    {
        return height;
    }


    /**
     * Get the left offset of the shape.
     *
     * @return Offset this.x. 
     */
    public double getX()
    {
        return x;
    }

    /**
     * Get the top offset of the shape.
     *
     * @return Offset this.y.
     */
    public double getY()
    {
        return y;
    }


    /**
     * Prints the fields as [y,x,height,width], not in the constructor's x, y, width, height order:
     * new Viewport(1, 2, 3, 4) prints [2.0,1.0,4.0,3.0].
     */
    public String toString()
    {
        return new StringBuffer()
        .append( "[" )
        .append( y )
        .append( "," )
        .append( x )
        .append( "," )
        .append( height )
        .append( "," )
        .append( width )
        .append( "]" )
        .toString();
    }
}
