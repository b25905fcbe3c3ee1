/*
 * Stand-in for the SMS verification SDK's event callback (the real SDK is not served by any
 * registry). Built into the app from stubs/smssdk; see SMSSDK.
 */
package cn.smssdk;

public class EventHandler {

    /**
     * Called off the main thread when a request ends; result is SMSSDK.RESULT_COMPLETE (-1) on
     * success.
     */
    public void afterEvent(int event, int result, Object data) {
    }
}
