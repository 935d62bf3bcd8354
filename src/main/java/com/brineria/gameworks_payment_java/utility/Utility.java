/*
 * Turns the device's ANDROID_ID into a short numeric text token.
 */
package com.brineria.gameworks_payment_java.utility;

import android.app.Activity;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

public class Utility {

    /** A CRC32 of the device's ANDROID_ID, as text. */
    public static String GetFakeDeviceCRC(Activity activity) {
        String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        CRC32 crc = new CRC32();
        // String.valueOf makes a null ID hash as the text "null" instead of throwing.
        crc.update(String.valueOf(androidId).getBytes(StandardCharsets.UTF_8));
        // The CRC is an unsigned 32-bit value, so the text is never negative.
        return Long.toString(crc.getValue());
    }
}
