package jp.velberia.kmsplus.tapnow;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.ikingsoftjp.mguardprooem9.R;

/**
 * Landing screen after plan cancellation. It shows a layout and finishes at once.
 */
public class TapnowTransparentActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transparent);
        Log.i("tqtest", "TapnowTransparentActivity");
        finish();
    }
}
