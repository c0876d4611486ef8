/*
 * Builds a DecodeHintType map from an intent's extras, keyed by each hint's enum name.
 */
package com.jalsalio.icheck_shere.activity.decode;

import android.content.Intent;
import android.os.Bundle;

import com.google.zxing.DecodeHintType;

import java.util.EnumMap;
import java.util.Map;

/**
 * The decode hints a caller passes as intent extras named after DecodeHintType values.
 */
public final class HintsParser {

    public static Map<DecodeHintType, Object> parse(Intent intent) {
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras != null) {
            for (DecodeHintType type : DecodeHintType.values()) {
                // Values are copied as stored, with no type check; a null intent or one without
                // extras gives an empty map.
                if (extras.containsKey(type.name()))
                    hints.put(type, extras.get(type.name()));
            }
        }
        return hints;
    }
}
