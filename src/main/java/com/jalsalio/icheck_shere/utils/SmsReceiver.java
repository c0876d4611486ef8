/*
 * Joins the bodies of all parts of an incoming SMS and posts the first verification code it finds
 * to the handler given at construction.
 */
package com.jalsalio.icheck_shere.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads an incoming SMS and hands the verification code in it (the first run of 4 to 8 digits)
 * to the handler as message 100098.
 */
public class SmsReceiver extends BroadcastReceiver {
    /**
     * The lookarounds stop a match inside a longer number: "123456789" yields nothing, while "code
     * 8427 sent" yields "8427".
     */
    private static final Pattern CODE = Pattern.compile("(?<![0-9])[0-9]{4,8}(?![0-9])");
    private final Handler handler;

    public SmsReceiver(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        StringBuilder body = new StringBuilder();
        // Parts are joined first, so a code split across a multipart message is still found.
        for (SmsMessage message : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
            if (message != null)
                body.append(message.getMessageBody());
        }
        Matcher matcher = CODE.matcher(body);
        // Only the first match is sent, as the message's obj; when nothing matches, nothing is
        // sent.
        if (matcher.find())
            handler.sendMessage(Message.obtain(handler, 100098, matcher.group()));
    }
}
