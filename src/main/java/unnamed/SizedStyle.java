/*
 * A style with integer width and height and its own Padding, passing false and name to BaseStyle.
 */
package unnamed;

public class SizedStyle extends BaseStyle {
    public int width;
    public int height;
    public Padding padding;

    public SizedStyle(int width, int height, Padding padding, String name) {
        super(false, name);
        this.width = width;
        this.height = height;
        // Stores a new Padding built from the argument rather than the argument reference itself.
        this.padding = new Padding(padding);
    }

    public Padding getPadding() {
        return padding;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }
}
