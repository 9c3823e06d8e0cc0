/*
 * An empty Activity subclass; everything it does is Activity's own.
 */
package demo.xkl;

import android.app.Activity;

public class VideoActivity extends Activity {
}
