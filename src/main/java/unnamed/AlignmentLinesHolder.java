/*
 * Collects the positions of alignment lines for an owner layout node, expressed in the owner's
 * inner row coordinates, by gathering them from each placed child and from every row between that
 * child and the owner. Subclasses supply how a position moves from a row into its parent row's
 * space, which lines a row defines, and where those lines sit. The boolean flags record what a
 * change in these lines should trigger: markDirty turns them into measure or layout requests and
 * repeats the step up the parent chain, while updateParent picks the nearest node whose flags make
 * its lines required.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class AlignmentLinesHolder {
   public boolean alignmentParentChanged;
   public boolean alignmentLeadsToChange;
   public boolean parentLayoutRequired;
   public boolean ownerMeasureRequired;
   public boolean ownerLayoutRequired;
   public LayoutNode alignmentParent;
   public final LayoutNode owner;
   public boolean isDirty;
   /**
    * Line values are keyed by AlignmentLine and stored as whole pixels after rounding; a second
    * value for the same line is combined through AlignmentMerger rather than replacing the first.
    */
   public final Map alignmentLines;

   // Walks the position up to the owner's inner row and merges it into the stored line value.
   public final void computeLine(AlignmentLine line, int position, ColumnRow row) {
      // The same value goes into both components so the result can later be read as x or y,
      // depending on the line's orientation.
      long offset = FloatFinderScore.of((float)position, (float)position);

      while (true) {
         // The offset is converted from row into its parent's space before the stop check, so the
         // starting row's own transform is always applied.
         offset = this.computePosition(row, offset);
         row = row.getParentRow();
         Intrinsics.checkNotNull(row);
         // The walk needs the owner's inner row to be an ancestor of row; running past the root
         // yields null and fails the check above.
         if (Intrinsics.areEqual(row, this.owner.getInnerRow())) {
            break;
         }

         // An intermediate row that defines the same line itself replaces the accumulated offset
         // with its own position, and the walk continues from there. For example, a child line at
         // 10 passes a row that reports the line at 40: the offset becomes (40, 40), and only the
         // remaining rows' transforms still apply.
         if (this.getAlignmentLinesOf(row).containsKey(line)) {
            float linePosition = this.getLinePosition(row, line);
            offset = FloatFinderScore.of(linePosition, linePosition);
         }
      }

      // Horizontal lines are read from the y component and all other lines from x.
      int rounded = Math.round(line instanceof HorizontalAlignmentLine ? DurationMath.getY(offset) : DurationMath.getX(offset));
      Map lines = this.alignmentLines;
      int previous;
      if (lines.containsKey(line)) {
         previous = ((Number)MapUtils.getValue(this.alignmentLines, line)).intValue();
         rounded = AlignmentMerger.merge(line, previous, rounded);
      }

      lines.put(line, rounded);
   }

   public final LayoutNode getOwner() {
      return this.owner;
   }

   public final boolean isDirty() {
      return this.isDirty;
   }

   public final Map getAlignmentLines() {
      return this.alignmentLines;
   }

   /**
    * alignmentLeadsToChange is not part of this test; it only affects markDirty.
    */
   public final boolean getRequired() {
      boolean required;
      if (!this.alignmentParentChanged && !this.parentLayoutRequired && !this.ownerMeasureRequired && !this.ownerLayoutRequired) {
         required = false;
      } else {
         required = true;
      }

      return required;
   }

   public final boolean hasAlignmentParent() {
      // The cached parent is refreshed first so the answer reflects the current flags.
      this.updateParent();
      return this.alignmentParent != null;
   }

   public final boolean isLayoutRequired() {
      return this.alignmentLeadsToChange;
   }

   public final void markDirty() {
      // This holder and, through the recursive call below, every ancestor holder are marked dirty;
      // a node without a parent only sets its own flag and issues no requests.
      this.isDirty = true;
      LayoutNode parent = this.owner.getParentNode();
      if (parent != null) {
         // A measure request on the parent takes precedence, and a layout request is made only
         // when no measure was asked.
         if (this.alignmentParentChanged) {
            parent.requestMeasure();
         } else if (this.parentLayoutRequired || this.alignmentLeadsToChange) {
            parent.requestLayout();
         }

         if (this.ownerMeasureRequired) {
            this.owner.requestMeasure();
         }

         if (this.ownerLayoutRequired) {
            this.owner.requestLayout();
         }

         parent.getAlignmentLinesHolder().markDirty();
      }
   }

   public final void onAlignmentsChanged() {
      // The map is cleared first because computeLine merges with any value already stored, so
      // stale values would otherwise mix with the new ones.
      this.alignmentLines.clear();
      final class ChildLinesUpdater extends ArityLambda implements OneArgFunction {
         public ChildLinesUpdater() {
            super(1);
         }

         public final void updateChild(LayoutNode child) {
            if (!child.isPlaced()) {
               return;
            }
            // A dirty child is laid out first so its own lines are current before they are read.
            if (child.getAlignmentLinesHolder().isDirty()) {
               child.layoutChildren();
            }

            Map childLines = AlignmentLinesHolder.linesOf(child.getAlignmentLinesHolder());
            AlignmentLinesHolder holder = AlignmentLinesHolder.this;

            for (Map.Entry entry : (Set<Map.Entry>) childLines.entrySet()) {
               AlignmentLine line = (AlignmentLine)entry.getKey();
               AlignmentLinesHolder.mergeAlignmentLine(holder, line, ((Number)entry.getValue()).intValue(), child.getInnerRow());
            }

            // Walks the rows between the child's inner row and the owner's inner row, merging each
            // line those rows define at that row's level.
            ColumnRow row = child.getInnerRow().getParentRow();
            Intrinsics.checkNotNull(row);

            while(!Intrinsics.areEqual(row, AlignmentLinesHolder.this.getOwner().getInnerRow())) {
               Set lineKeys = AlignmentLinesHolder.this.getAlignmentLinesOf(row).keySet();
               AlignmentLinesHolder current = AlignmentLinesHolder.this;

               for (AlignmentLine line : (Set<AlignmentLine>) lineKeys) {
                  int position = current.getLinePosition(row, line);
                  AlignmentLinesHolder.mergeAlignmentLine(current, line, position, row);
               }

               row = row.getParentRow();
               Intrinsics.checkNotNull(row);
            }
         }

         @Override
         public Object invoke(Object node) {
            this.updateChild((LayoutNode)node);
            return Unit.INSTANCE;
         }
      }

      this.owner.forEachChild(new ChildLinesUpdater());

      Map lines = this.alignmentLines;
      Map ownerLines = this.getAlignmentLinesOf(this.owner.getInnerRow());
      // The owner inner row's own lines are written last with putAll, which overwrites any merged
      // value for the same line instead of merging with it.
      lines.putAll(ownerLines);
      this.isDirty = false;
   }

   // Picks the nearest node whose alignment lines are required, refreshing the previous one's parent if needed.
   public final void updateParent() {
      LayoutNode newParent;
      // A node whose lines are required is its own alignment parent.
      if (this.getRequired()) {
         newParent = this.owner;
      } else {
         LayoutNode parent = this.owner.getParentNode();
         if (parent == null) {
            return;
         }

         newParent = parent.getAlignmentLinesHolder().alignmentParent;
         // When the parent's choice is missing or no longer required, the current choice is kept
         // unless it, too, has stopped being required.
         if (newParent == null || !newParent.getAlignmentLinesHolder().getRequired()) {
            LayoutNode previous = this.alignmentParent;
            if (previous == null || previous.getAlignmentLinesHolder().getRequired()) {
               return;
            }

            // The old choice's parent is refreshed first, and its resulting alignment parent is
            // then adopted.
            LayoutNode previousParent = previous.getParentNode();
            if (previousParent != null) {
               AlignmentLinesHolder holder = previousParent.getAlignmentLinesHolder();
               if (holder != null) {
                  holder.updateParent();
               }
            }

            LayoutNode refreshedParent = previous.getParentNode();
            if (refreshedParent != null) {
               AlignmentLinesHolder holder = refreshedParent.getAlignmentLinesHolder();
               if (holder != null) {
                  newParent = holder.alignmentParent;
               } else {
                  newParent = null;
               }
            } else {
               newParent = null;
            }
         }
      }

      this.alignmentParent = newParent;
   }

   /**
    * Clears every request flag and the cached parent and marks the holder dirty; stored line
    * values are kept until the next onAlignmentsChanged.
    */
   public final void reset() {
      this.isDirty = true;
      this.alignmentParentChanged = false;
      this.parentLayoutRequired = false;
      this.alignmentLeadsToChange = false;
      this.ownerMeasureRequired = false;
      this.ownerLayoutRequired = false;
      this.alignmentParent = null;
   }

   public static final Map linesOf(AlignmentLinesHolder holder) {
      return holder.alignmentLines;
   }

   public static final void mergeAlignmentLine(
      AlignmentLinesHolder holder, AlignmentLine line, int position, ColumnRow row) {
      holder.computeLine(line, position, row);
   }

   public AlignmentLinesHolder(LayoutNode owner) {
      this.owner = owner;
      // The holder starts dirty, so the first onAlignmentsChanged pass computes the lines.
      this.isDirty = true;
      this.alignmentLines = (Map)(new HashMap());
   }

   public final void setMeasureRequired(boolean value) {
      this.parentLayoutRequired = value;
   }

   public final void setLayoutRequired(boolean value) {
      this.ownerLayoutRequired = value;
   }

   public final void setOwnerMeasureRequired(boolean value) {
      this.ownerMeasureRequired = value;
   }

   public final void setOwnerLayoutRequired(boolean value) {
      this.alignmentLeadsToChange = value;
   }

   public final void setPlaceRequired(boolean value) {
      this.alignmentParentChanged = value;
   }

   /**
    * Maps a position packed with FloatFinderScore.of from row's space into its parent row's space.
    */
   public abstract long computePosition(ColumnRow row, long position);

   public abstract Map getAlignmentLinesOf(ColumnRow row);

   public abstract int getLinePosition(ColumnRow row, AlignmentLine line);
}
