package com.vc.data.chat;

import android.content.Context;
import android.text.SpannableString;

/** Chat smiles (":!:" and the like) shown as pictures; this build has no smile pictures, so the text stays as it is. */
public final class ChatSmiles {
    private ChatSmiles() {
    }

    public static SpannableString makeSmiles(SpannableString text, Context context) {
        return text;
    }
}
