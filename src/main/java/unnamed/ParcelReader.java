/*
 * Decodes a Base64 string into an Android Parcel and reads Compose text style values back from it
 * in sequence. Small readers turn bytes into units, font weights, styles, synthesis flags,
 * decorations, shadows and transforms. readTextProperties loops over one-byte attribute ids,
 * checks how many bytes remain and fills a MutableSpanStyle that becomes a SpanStyle. All reads
 * share the parcel's cursor, so calls must follow the order in which the values were written.
 */
package unnamed;

import android.os.Parcel;
import android.util.Base64;

public final class ParcelReader {
    public final Parcel parcel = Parcel.obtain();

    public ParcelReader(String encoded) {
        byte[] bytes = Base64.decode(encoded, 0);
        this.parcel.unmarshall(bytes, 0, bytes.length);
        // unmarshall leaves the cursor at the end of the data; rewinding to 0 lets the first read
        // start at the first byte.
        this.parcel.setDataPosition(0);
    }

    public final byte readByte() {
        return this.parcel.readByte();
    }

    public final float readFloat() {
        return this.parcel.readFloat();
    }

    public final int readInt() {
        return this.parcel.readInt();
    }

    public final String readString() {
        return this.parcel.readString();
    }

    public final int available() {
        return this.parcel.dataAvail();
    }

    public final long readLongValue() {
        // Reads eight bytes as a signed long and passes them to ULongValue.create.
        return ULongValue.create(this.parcel.readLong());
    }

    public final long readColor() {
        return ColorValue.fromULong(readLongValue());
    }

    public final long readTime() {
        long amountUnit;
        long value;
        // One unit byte comes first: 1 selects sp, 2 em, anything else unspecified. An unspecified
        // unit reads no float and so uses one byte; bytes 1 then 14.0f give 14 sp in five bytes.
        byte type = readByte();
        if (type == 1) {
            amountUnit = TextUnitType.Companion.getSp();
        } else if (type == 2) {
            amountUnit = TextUnitType.Companion.getEm();
        } else {
            amountUnit = TextUnitType.Companion.getUnspecified();
        }
        if (TextUnitType.isSame(amountUnit, TextUnitType.Companion.getUnspecified())) {
            value = TextUnit.Companion.getUnspecified();
        } else {
            value = TextUnits.create(readFloat(), amountUnit);
        }
        return value;
    }

    public final float readScaledFloat() {
        return BaselineShift.create(readFloat());
    }

    public final int readStyle() {
        // 0 gives None, 1 All, 2 Style and 3 Weight; any other byte also gives None.
        byte index = readByte();
        if (index == 0) {
            return FontSynthesis.Companion.getNone();
        }
        if (index == 1) {
            return FontSynthesis.Companion.getAll();
        }
        if (index == 3) {
            return FontSynthesis.Companion.getWeight();
        }
        if (index == 2) {
            return FontSynthesis.Companion.getStyle();
        }
        return FontSynthesis.Companion.getNone();
    }

    public final int readCategory() {
        // Only 1 gives Italic; every other byte gives Normal.
        byte index = readByte();
        if (index == 0) {
            return FontStyle.Companion.getNormal();
        }
        if (index == 1) {
            return FontStyle.Companion.getItalic();
        }
        return FontStyle.Companion.getNormal();
    }

    // Each attribute is a one-byte id followed by its value; stops when too few bytes remain.
    public final SpanStyle readTextProperties() {
        // Starts from the constructor values passed here, and ids that never appear leave them as
        // they are.
        MutableSpanStyle properties = new MutableSpanStyle(0L, 0L, null, null, null, null, null, 0L, null, null, null, 0L, null, null, 16383, null);
        while (this.parcel.dataAvail() > 1) {
            byte attrId = readByte();
            // Id 0 and ids 13 and above consume only their id byte and set nothing.
            if (attrId != 1) {
                if (attrId == 2) {
                    // Each check equals the size of the value: 5 for a unit byte plus a float, 4
                    // for an int or float, 8 for a long or two floats and 1 for a byte. Too few
                    // bytes ends parsing and keeps what was read so far.
                    if (available() < 5) {
                        break;
                    }
                    properties.setFontSize(readTime());
                } else if (attrId == 3) {
                    if (available() < 4) {
                        break;
                    }
                    properties.setFontWeight(readWrapper());
                } else if (attrId == 4) {
                    if (available() < 1) {
                        break;
                    }
                    properties.setFontStyle(FontStyle.box(readCategory()));
                } else if (attrId == 5) {
                    if (available() < 1) {
                        break;
                    }
                    properties.setFontSynthesis(FontSynthesis.box(readStyle()));
                } else if (attrId == 6) {
                    // No size check here; readString reads whatever the parcel holds.
                    properties.setFontFeatureSettings(readString());
                } else if (attrId == 7) {
                    if (available() < 5) {
                        break;
                    }
                    properties.setLetterSpacing(readTime());
                } else if (attrId == 8) {
                    if (available() < 4) {
                        break;
                    }
                    properties.setBaselineShift(BaselineShift.box(readScaledFloat()));
                } else if (attrId != 9) {
                    if (attrId == 10) {
                        if (available() < 8) {
                            break;
                        }
                        properties.setBackground(readColor());
                    } else if (attrId == 11) {
                        if (available() < 4) {
                            break;
                        }
                        properties.setTextDecoration(readFlags());
                    } else if (attrId == 12) {
                        // The 20 bytes are an 8-byte color and three 4-byte floats.
                        if (available() < 20) {
                            break;
                        }
                        properties.setShadow(readBorder());
                    }
                } else if (available() < 8) {
                    break;
                } else {
                    properties.setGeometricTransform(readOffset());
                }
            } else if (available() < 8) {
                break;
            } else {
                properties.setColor(readColor());
            }
        }
        return properties.toSpanStyle();
    }

    public final TextDecoration readFlags() {
        int flags = readInt();
        TextDecoration.Companion decorations = TextDecoration.Companion;
        // Each flag is tested against its decoration's mask. Both masks set give the combined
        // underline and line-through decoration, and neither gives None.
        boolean hasIncludeFirstTop = (decorations.getUnderline().getMask() & flags) != 0;
        boolean hasIncludeLastBottom = (decorations.getLineThrough().getMask() & flags) != 0;
        return (hasIncludeFirstTop && hasIncludeLastBottom) ? decorations.combine(CollectionsKt.listOf(new TextDecoration[]{decorations.getUnderline(), decorations.getLineThrough()})) : hasIncludeFirstTop ? decorations.getUnderline() : hasIncludeLastBottom ? decorations.getLineThrough() : decorations.getNone();
    }

    public final Shadow readBorder() {
        // Java evaluates arguments left to right, so the parcel holds the color, then two floats
        // for DurationFactory.of, then the third float.
        return new Shadow(readColor(), DurationFactory.of(readFloat(), readFloat()), readFloat(), null);
    }

    public final GeometricTransform readOffset() {
        return new GeometricTransform(readFloat(), readFloat());
    }

    public final FontWeight readWrapper() {
        return new FontWeight(readInt());
    }
}
