package com.android.support.easydetect;

import java.util.function.BooleanSupplier;

/** Stands where the Xposed bridge stands on the main thread's stack of a hooked app. */
class XposedBridge {

    static boolean call(BooleanSupplier check) {
        return check.getAsBoolean();
    }
}
