/*
 * Helpers that apply a clip region to a DrawCanvas, from a Bounds rectangle's four edges, from
 * explicit coordinates, or from a path. The $default variants take a bit mask of omitted
 * arguments. When the clip-op bit is set, they substitute ClipOps.Companion.defaultOp() before
 * delegating to the canvas. Any non-null marker is rejected with UnsupportedOperationException.
 */
package unnamed;

public abstract class ClipKt {
   /**
    * Unpacks the Bounds into left, top, right and bottom so the canvas's coordinate overload does
    * the work; clipPathBounds below does the same but passes a ClipMode.
    */
   public static void clipRectBounds(DrawCanvas canvas, Bounds clipRect, int clipOp) {
      canvas.clipRect(clipRect.getLeft(), clipRect.getTop(), clipRect.getRight(), clipRect.getBottom(), clipOp);
   }

   public static void clipPathBounds(DrawCanvas canvas, Bounds clipRect, ClipMode clipOp) {
      canvas.clipRectWithMode(clipRect.getLeft(), clipRect.getTop(), clipRect.getRight(), clipRect.getBottom(), clipOp);
   }

   public static void clipPath$default(DrawCanvas canvas, ShapePath path, int clipOp, int mask, Object marker) {
      if (marker != null) {
         throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: clipPath-mtrdD-E");
      } else {
         // Bit value 2 marks clipOp, the second argument after path, as omitted.
         if ((mask & 2) != 0) {
            clipOp = ClipOps.Companion.defaultOp();
         }

         canvas.clipPath(path, clipOp);
      }
   }

   public static void clipRectFloat$default(DrawCanvas canvas, float left, float top, float right, float bottom, int clipOp, int mask, Object marker) {
      if (marker != null) {
         throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: clipRect-N_I0leg");
      } else {
         // Bit value 16 stands for the fifth argument, clipOp, after the four edges. For example,
         // mask 16 keeps the given coordinates and replaces only the op.
         if ((mask & 16) != 0) {
            clipOp = ClipOps.Companion.defaultOp();
         }

         canvas.clipRect(left, top, right, bottom, clipOp);
      }
   }

   public static void clipRect$default(DrawCanvas canvas, Bounds clipRect, int clipOp, int mask, Object marker) {
      if (marker != null) {
         throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: clipRect-mtrdD-E");
      } else {
         // Same bit layout as clipPath$default: bit value 2 is clipOp, the argument after the
         // Bounds.
         if ((mask & 2) != 0) {
            clipOp = ClipOps.Companion.defaultOp();
         }

         canvas.clipBounds(clipRect, clipOp);
      }
   }
}
