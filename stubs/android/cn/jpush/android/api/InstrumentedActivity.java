// Stand-in for JPush's InstrumentedActivity (an Activity base class that adds push statistics hooks).
package cn.jpush.android.api;

import android.app.Activity;

public class InstrumentedActivity extends Activity {
}
