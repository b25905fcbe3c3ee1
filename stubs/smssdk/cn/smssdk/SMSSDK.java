/*
 * Stand-in for the SMS verification SDK that the sign-in screen uses (the real SDK is not served
 * by any registry). It makes a 4-digit code for a phone and "delivers" it by writing it to the
 * log under the tag SMSSDK; submitting a code checks it against the one last sent to that phone.
 */
package cn.smssdk;

import android.util.Log;

import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SMSSDK {

    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;

    static final List<EventHandler> handlers = new CopyOnWriteArrayList<EventHandler>();
    static final Map<String, String> sentCodes = new ConcurrentHashMap<String, String>();
    static final Random random = new SecureRandom();

    public static void registerEventHandler(EventHandler handler) {
        handlers.add(handler);
    }

    public static void unregisterEventHandler(EventHandler handler) {
        handlers.remove(handler);
    }

    public static void getVerificationCode(String country, String phone) {
        String code = String.format("%04d", random.nextInt(10000));
        sentCodes.put(country + " " + phone, code);
        Log.i("SMSSDK", String.format("+%s %s: %s", country, phone, code));
        afterEvent(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE);
    }

    public static void submitVerificationCode(String country, String phone, String code) {
        boolean matched = code != null && code.equals(sentCodes.get(country + " " + phone));
        afterEvent(EVENT_SUBMIT_VERIFICATION_CODE, matched ? RESULT_COMPLETE : RESULT_ERROR);
    }

    static void afterEvent(final int event, final int result) {
        new Thread("SMSSDK") {
            @Override
            public void run() {
                for (EventHandler handler : handlers) {
                    // This stub always passes null as data, unlike the real SDK, which passes a
                    // Throwable on error.
                    handler.afterEvent(event, result, null);
                }
            }
        }.start();
    }
}
