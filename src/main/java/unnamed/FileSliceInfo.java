/*
 * Immutable value pairing a slice count with the bytes per slice, compared and hashed by both
 * fields.
 */
package unnamed;

public final class FileSliceInfo {
   public final int slicingCount;
   public final long bytesPerFileSlice;

   public FileSliceInfo(int slicingCount, long bytesPerFileSlice) {
      this.slicingCount = slicingCount;
      this.bytesPerFileSlice = bytesPerFileSlice;
   }

   public final long getBytesPerFileSlice() {
      return this.bytesPerFileSlice;
   }

   public final int getSlicingCount() {
      return this.slicingCount;
   }

   @Override
   public boolean equals(Object other) {
      // Identity returns true at once; any non-FileSliceInfo, including null, yields false.
      if (this != other) {
         if (other instanceof FileSliceInfo) {
            FileSliceInfo info = (FileSliceInfo)other;
            if (this.slicingCount == info.slicingCount && this.bytesPerFileSlice == info.bytesPerFileSlice) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   @Override
   public int hashCode() {
      // Example: slicingCount 2 and bytesPerFileSlice 5 give 2 * 31 + 5 = 67, since Long.hashCode
      // of a small non-negative value is the value itself.
      return this.slicingCount * 31 + Long.hashCode(this.bytesPerFileSlice);
   }

   @Override
   public String toString() {
      return "FileSliceInfo(slicingCount=" + this.slicingCount + ", bytesPerFileSlice=" + this.bytesPerFileSlice + ")";
   }
}
