package unnamed

import android.os.Parcel
import android.os.Parcelable
import android.util.SparseArray
import android.view.View

/**
 * The saved state of a compound view that saves its children itself: their states travel inside
 * it, so two such views on one screen do not mix up children with the same ids.
 */
class CustomSaveInstanceState : View.BaseSavedState {
    var childrenStates: SparseArray<Parcelable>? = null

    constructor(superState: Parcelable?) : super(superState)

    private constructor(source: Parcel, loader: ClassLoader?) : super(source, loader) {
        childrenStates = source.readSparseArray(loader)
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        super.writeToParcel(out, flags)
        out.writeSparseArray(childrenStates)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.ClassLoaderCreator<CustomSaveInstanceState> =
            object : Parcelable.ClassLoaderCreator<CustomSaveInstanceState> {
                override fun createFromParcel(source: Parcel, loader: ClassLoader?) = CustomSaveInstanceState(source, loader)
                override fun createFromParcel(source: Parcel) = CustomSaveInstanceState(source, null)
                override fun newArray(size: Int) = arrayOfNulls<CustomSaveInstanceState>(size)
            }
    }
}
