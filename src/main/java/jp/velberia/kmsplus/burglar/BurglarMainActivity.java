/*
 * Main anti-theft screen. A header row leads to the handling screen, and a top row shows whether
 * protection is on along with the saved safe phone. A list offers five features, each stored as a
 * map of image, description and click action. SimpleAdapter binds only the image and description
 * to views; the OnClick value stays in the map. The top row is rebuilt on every resume so changes
 * made elsewhere appear on return, and a background thread is started at creation.
 */
package jp.velberia.kmsplus.burglar;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ikingsoftjp.mguardprooem9.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.velberia.kmsplus.BaseActivity;
import jp.velberia.kmsplus.CornerListView;

public class BurglarMainActivity extends BaseActivity {

    /**
     * Created in the constructor and handed to the base as the settings button listener before
     * super.onCreate.
     */
    private View.OnClickListener titleClickListener;

    public BurglarMainActivity() {
        titleClickListener = new SettingButtonListener(this);
    }

    /**
     * Pairs keys and values by index into one map and appends it. The loop runs over the keys'
     * length, so the values array must be at least as long. For example, three keys with two
     * values throw ArrayIndexOutOfBoundsException. A repeated key keeps its last value.
     */
    private void addEntry(List list, String as[], Object aobj[]) {
        HashMap hashmap = new HashMap();
        int i = as.length;
        for (int j = 0; j < i; j++) {
            hashmap.put(as[j], aobj[j]);
        }

        list.add(hashmap);
    }

    /**
     * Sets up the handling row: HandleButtonListener on click, a bottom-rounded background, title,
     * explanation and right arrow.
     */
    private void bindHeader() {
        View view = findViewById(R.id.control_burglared_phone);
        view.setOnClickListener(new HandleButtonListener(this));
        view.setBackgroundResource(R.drawable.list_corner_round_bottom);
        TextView textview = (TextView) view.findViewById(R.id.layout_lttext_lbtext_rimage_lttext);
        textview.setText(R.string.handle_burglared_phone);
        TextView textview1 = (TextView) view.findViewById(R.id.layout_lttext_lbtext_rimage_lbtext);
        textview1.setText(R.string.handle_burglared_phone_explain);
        ImageView imageview = (ImageView) view.findViewById(R.id.layout_lttext_lbtext_rimage_rimage);
        imageview.setBackgroundResource(R.drawable.arrow_right);
    }

    private void initFeatureList() {
        ArrayList arraylist = new ArrayList();
        String as[] = {
            "Image", "Desc", "OnClick"
        };

        // Integer.valueOf boxes the drawable id so it fits in the Object array; SimpleAdapter sets
        // an Integer value on an ImageView as an image resource.
        Object aobj[] = {
            Integer.valueOf(R.drawable.protection_suoding), getString(R.string.burglar_phone_lock), new LockPhoneStarter(this)
        };
        addEntry(arraylist, as, aobj);
        String as1[] = {
            "Image", "Desc", "OnClick"
        };

        Object aobj1[] = {
            Integer.valueOf(R.drawable.protection_baojing), getString(R.string.burglar_phone_alarm_sound), new SoundAlarmAction(this)
        };
        addEntry(arraylist, as1, aobj1);
        String as2[] = {
            "Image", "Desc", "OnClick"
        };

        Object aobj2[] = {
            Integer.valueOf(R.drawable.protection_dingwei), getString(R.string.burglar_phone_location_find), new BurglarLocationLauncher(this)
        };
        addEntry(arraylist, as2, aobj2);

        String as3[] = {
            "Image", "Desc", "OnClick"
        };
        Object aobj3[] = {
                Integer.valueOf(R.drawable.protection_xiaohui), getString(R.string.burglar_phone_data_delete), new DeletePhoneDataAction(this)
        };
        addEntry(arraylist, as3, aobj3);

        String as4[] = {
            "Image", "Desc", "OnClick"
        };
        Object aobj4[] = {
                Integer.valueOf(R.drawable.protection_huanka), getString(R.string.burglar_phone_sms_notify), new SimNotifyAction(this)
        };
        addEntry(arraylist, as4, aobj4);
        // The two arrays pair by position, so Image goes to the left image and Desc to the middle
        // text. OnClick has no view id and is not bound.
        SimpleAdapter simpleadapter = new SimpleAdapter(this, arraylist, R.layout.layout_limage_mtext_rimage,
            new String[] {
                "Image", "Desc"
            }, new int[] {
                R.id.layout_limage_mtext_rimage_limage, R.id.layout_limage_mtext_rimage_mtext
            });

        CornerListView cornerlistview = (CornerListView) findViewById(R.id.listview);
        cornerlistview.setAdapter(simpleadapter);
        cornerlistview.setSelector(R.drawable.list_corner_shape);
        cornerlistview.setOnItemClickListener(new MenuItemClickListener(this));
        // The item click listener receives the list position; the order of the addEntry calls
        // above fixes which feature sits at which position.
        cornerlistview.fitHeightToContent();
    }

    /**
     * When protection is on, the row shows the opened text and the label with the saved number,
     * and opens SmsControlButtonListener on click. Otherwise it shows the danger-styled not-opened
     * text, removes the second line with GONE, and uses OpenSetClickListener.
     */
    private void refreshOpenEntry() {
        View view = findViewById(R.id.open_burglar);
        view.setBackgroundResource(R.drawable.list_corner_round_top);
        TextView textview = (TextView) view.findViewById(R.id.layout_lttext_lbtext_rimage_lttext);
        ImageView imageview = (ImageView) view.findViewById(R.id.layout_lttext_lbtext_rimage_rimage);
        imageview.setBackgroundResource(R.drawable.arrow_right);
        TextView textview1 = (TextView) view.findViewById(R.id.layout_lttext_lbtext_rimage_lbtext);
        if (BurglarPrefs.isOpened(getBaseContext())) {
            textview.setText(R.string.burglar_opened_text);
            textview.setTextAppearance(getBaseContext(), R.style.myTextApprearence_medium_light);
            // Builds label, colon, number; for example, a label Safe phone and number 12345 give
            // Safe phone:12345.
            textview1.setText((new StringBuilder(String.valueOf(getString(R.string.set_safephone)))).append(":")
                .append(BurglarPrefs.getSafePhone(getBaseContext())).toString());
            textview1.setVisibility(View.VISIBLE);
            view.setOnClickListener(new SmsControlButtonListener(this));
        } else {
            textview.setText(R.string.burglar_no_opened);
            textview.setTextAppearance(getBaseContext(), R.style.myTextApprearence_medium_danger);
            textview1.setVisibility(View.GONE);
            view.setOnClickListener(new OpenSetClickListener(this));
        }
    }

    /**
     * Starts a new ServiceStarterThread on every call; onCreate calls it, so each recreation of
     * the activity starts another thread.
     */
    private void startPreload() {
        (new ServiceStarterThread(this)).start();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Title, layout and settings listener go to the base before super.onCreate, and the view
        // setup runs after it, once the layout's views exist.
        setTitleRes(R.string.title_burglar);
        setContentLayoutId(R.layout.activity_burglar_main);
        setSettingClickListener(titleClickListener);
        super.onCreate(bundle);
        bindHeader();
        initFeatureList();
        startPreload();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after super.onResume so protection state and number changed on other screens show
        // on return.
        refreshOpenEntry();
    }
}
