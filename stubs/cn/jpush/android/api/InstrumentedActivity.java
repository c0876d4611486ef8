/*
 * Stand-in for the push client's InstrumentedActivity (the push SDK is not served by any registry
 * reached here): a plain Activity, which is all its callers use.
 */
package cn.jpush.android.api;

import android.app.Activity;

public class InstrumentedActivity extends Activity {
}
