/*
 * A mutable pair of double coordinates, x and y, in public fields.
 */
package app.shared;

public final class Point2 {
    public double x;
    public double y;
}
