/*
 * Navigation arguments for a screen that needs one non-null RegisterStepResponse under the key
 * registerInfo. Companion.fromBundle sets the class loader, then checks in order that the key is
 * present, that the type is Parcelable or Serializable, and that the value is non-null. It throws
 * on the first failed check. The static fromBundle delegates to it. Equality, hash and text form
 * follow the wrapped response.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavArgs;

import ir.dradevo.kilid.common.domain.model.RegisterStepResponse;

import java.io.Serializable;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class WithdrawalAuthCompletionFragmentArgs implements NavArgs {
   public final RegisterStepResponse registerInfo;
   public static final WithdrawalAuthCompletionFragmentArgs.Companion Companion;
   public static final int STABLE_VERSION = RegisterStepResponse.$stable;

   public WithdrawalAuthCompletionFragmentArgs(RegisterStepResponse registerInfo) {
      Intrinsics.checkNotNullParameter(registerInfo, "registerInfo");
      this.registerInfo = registerInfo;
   }

   public final RegisterStepResponse getRegisterInfo() {
      return this.registerInfo;
   }

   public static final WithdrawalAuthCompletionFragmentArgs fromBundle(Bundle bundle) {
      return WithdrawalAuthCompletionFragmentArgs.Companion.fromBundle(bundle);
   }

   @Override
   public String toString() {
      return "WithdrawalAuthCompletionFragmentArgs(registerInfo=" + this.registerInfo + ')';
   }

   @Override
   public int hashCode() {
      return this.registerInfo.hashCode();
   }

   @Override
   public boolean equals(Object other) {
      if (this != other) {
         if (other instanceof WithdrawalAuthCompletionFragmentArgs) {
            WithdrawalAuthCompletionFragmentArgs otherArgs = (WithdrawalAuthCompletionFragmentArgs)other;
            if (Intrinsics.areEqual(this.registerInfo, otherArgs.registerInfo)) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   static {
      // The Companion is created in the static block, and both fromBundle paths use this one
      // instance.
      Companion = new WithdrawalAuthCompletionFragmentArgs.Companion((DefaultConstructorMarker)null);
   }

   public static final class Companion {
      public Companion() {
      }

      public final WithdrawalAuthCompletionFragmentArgs fromBundle(Bundle bundle) {
         Intrinsics.checkNotNullParameter(bundle, "bundle");
         // The class loader has to be set before reading, so the Bundle can rebuild a
         // RegisterStepResponse from its stored form.
         bundle.setClassLoader(WithdrawalAuthCompletionFragmentArgs.class.getClassLoader());
         // A missing key is an error because this argument has no default value.
         if (!bundle.containsKey("registerInfo")) {
            throw new IllegalArgumentException("Required argument \"registerInfo\" is missing and does not have an android:defaultValue");
         } else {
            // Checked against the class itself, not the stored value, so it fails the same way for
            // any bundle.
            if (!Parcelable.class.isAssignableFrom(RegisterStepResponse.class) && !Serializable.class.isAssignableFrom(RegisterStepResponse.class)) {
               throw new UnsupportedOperationException(RegisterStepResponse.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            } else {
               // The cast requires the stored object to be a RegisterStepResponse; any other type
               // under this key fails with ClassCastException.
               RegisterStepResponse response = (RegisterStepResponse)bundle.get("registerInfo");
               // A key that is present but mapped to null is rejected separately from a missing
               // key.
               if (response == null) {
                  throw new IllegalArgumentException("Argument \"registerInfo\" is marked as non-null but was passed a null value.");
               } else {
                  return new WithdrawalAuthCompletionFragmentArgs(response);
               }
            }
         }
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
