/*
 * Immutable description of a stroke drawn on a shape. Its appearance values, geometry endpoints,
 * trim, cap and join style, dash pattern and hidden flag are all fixed at construction and exposed
 * through getters. createContent turns the description into a StrokeContent bound to a given
 * drawable and layer context, passing this object so the content can use these values.
 */
package unnamed;

import java.util.List;

public class ShapeStroke implements ContentSource {

    public final String name;
    public final ColorValue color;
    public final OpacityValue opacity;
    public final WidthValue width;
    public final PointValue startValue;
    public final PointValue endValue;
    public final FloatValue trimValue;
    public final StrokeTypes.LineCapType lineCap;
    public final StrokeTypes.LineJoinType joinType;
    /**
     * Stored as a primitive, so it always has a value, unlike the object-typed fields, which may
     * be null.
     */
    public final float miterLimit;
    /**
     * Raw List with no element type enforced; the constructor keeps the caller's reference without
     * copying, so later changes to that list show through getDashes.
     */
    public final List dashes;
    /**
     * Exposed by getDashOffset rather than a getter matching the field name.
     */
    public final FloatValue dashOffsetValue;
    public final boolean hidden;

    public ShapeStroke(
            String name,
            ColorValue color,
            OpacityValue opacity,
            WidthValue width,
            PointValue startValue,
            PointValue endValue,
            FloatValue trimValue,
            StrokeTypes.LineCapType lineCap,
            StrokeTypes.LineJoinType joinType,
            float miterLimit,
            List dashes,
            FloatValue dashOffsetValue,
            boolean hidden
    ) {
        this.name = name;
        this.color = color;
        this.opacity = opacity;
        this.width = width;
        this.startValue = startValue;
        this.endValue = endValue;
        this.trimValue = trimValue;
        this.lineCap = lineCap;
        this.joinType = joinType;
        this.miterLimit = miterLimit;
        this.dashes = dashes;
        this.dashOffsetValue = dashOffsetValue;
        this.hidden = hidden;
    }

    @Override
    public ContentNode createContent(DrawableContext drawableContext, LayerContext layerContext) {
        // Builds a new StrokeContent on every call instead of caching one, so each layer gets its
        // own content node.
        return new StrokeContent(drawableContext, layerContext, this);
    }

    public StrokeTypes.LineCapType getLineCap() {
        return lineCap;
    }

    public FloatValue getDashOffset() {
        return dashOffsetValue;
    }

    public PointValue getEndValue() {
        return endValue;
    }

    public OpacityValue getOpacity() {
        return opacity;
    }

    public ColorValue getColor() {
        return color;
    }

    public StrokeTypes.LineJoinType getJoinType() {
        return joinType;
    }

    public List getDashes() {
        return dashes;
    }

    public float getMiterLimit() {
        return miterLimit;
    }

    public String getName() {
        return name;
    }

    public WidthValue getWidth() {
        return width;
    }

    public PointValue getStartValue() {
        return startValue;
    }

    public FloatValue getTrimValue() {
        return trimValue;
    }

    public boolean isHidden() {
        return hidden;
    }
}
