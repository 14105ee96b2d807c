package unnamed;

public interface Bounds2
{
    double getWidthRatio();

    double getHeightRatio();

    int getX();

    int getY();
}
