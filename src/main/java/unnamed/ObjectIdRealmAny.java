/*
 * Wraps an ObjectId held in a NativeRealmAny, tagged OBJECT_ID. toNativeRealmAny rebuilds a new
 * native value from the stored ObjectId.
 */
package unnamed;

import androidx.annotation.NonNull;

import io.realm.internal.core.NativeRealmAny;

import org.bson.types.ObjectId;

public final class ObjectIdRealmAny extends RealmAnyBase {
    public ObjectIdRealmAny(NativeRealmAny nativeRealmAny) {
        super(
                nativeRealmAny.asObjectId(),
                RealmTypes.ObjectIdType.OBJECT_ID,
                nativeRealmAny
        );
    }

    @NonNull
    @Override
    public NativeRealmAny toNativeRealmAny() {
        return new NativeRealmAny((ObjectId) super.get(ObjectId.class));
    }
}
