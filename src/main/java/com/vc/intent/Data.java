package com.vc.intent;

import android.content.Intent;
import android.os.Bundle;

/** Intent helpers for the SDK's logs. */
public final class Data {
    private Data() {
    }

    /** The intent's data, categories and extras as text. */
    public static String dumpData(Intent intent) {
        StringBuilder out = new StringBuilder("data=").append(intent.getData())
                .append(" categories=").append(intent.getCategories());
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                out.append(' ').append(key).append('=').append(extras.get(key));
            }
        }
        return out.toString();
    }
}
