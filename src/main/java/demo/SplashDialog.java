package demo;

import android.app.Dialog;
import android.content.Context;

import com.kr.xjljhxb.R;

/**
 * 启动页, shown over the game until it has loaded.
 */
public class SplashDialog extends Dialog {

    public SplashDialog(Context context) {
        super(context, R.style.Splash);
        setContentView(R.layout.splash_dialog);
    }

    public void showSplash() {
        show();
    }

    /**
     * The isShowing check makes a repeated hideSplash from the game harmless.
     */
    public void dismissSplash() {
        if (isShowing()) {
            dismiss();
        }
    }
}
