/*
 * Reads a table from a little-endian ByteBuffer through relative offsets: an int count and a
 * vector of entries read into FlatItem objects.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class FlatTable extends FlatBufferTable {

	public static FlatTable getRootAsTable(ByteBuffer byteBuffer) {
		return getRootAsTable(byteBuffer, new FlatTable());
	}

	public static FlatTable getRootAsTable(ByteBuffer byteBuffer, FlatTable obj) {
		byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
		// The int at the buffer's position is the root table's offset from that position; for
		// example, position 0 holding 12 puts the table at 12.
		return (obj).setAt(byteBuffer.getInt(byteBuffer.position()) + byteBuffer.position(), byteBuffer);
	}

	public FlatTable setAt(int offset, ByteBuffer byteBuffer) {
		initAt(offset, byteBuffer);
		return this;
	}

	public void initAt(int offset, ByteBuffer byteBuffer) {
		this.reset(offset, byteBuffer);
	}

	public FlatItem getVectorItem(FlatItem obj, int j) {
		int offset = this.fieldOffset(6);
		// A field offset of 0 gives null. Otherwise entry j sits at vectorStart plus j*4, and
		// indirect follows that 4-byte offset to the entry, so j=2 reads vectorStart+8.
		return offset != 0 ? obj.assign(this.indirect(vectorStart(offset) + j * 4), this.bb) : null;
	}

	public int getLength() {
		int offset = this.fieldOffset(6);
		return offset != 0 ? this.vectorLength(offset) : 0;
	}

	public int getCount() {
		int offset = this.fieldOffset(4);
		return offset != 0 ? this.bb.getInt(offset + this.bbPos) : 0;
	}
}
