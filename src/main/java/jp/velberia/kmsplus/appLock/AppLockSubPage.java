/*
 * One page of the app-lock screen, listing launcher apps to lock (mode 0) or to release (mode 1).
 * onAction clears the shared items list, creates a new AppLockSubPageHandler and starts a
 * LockedListLoader thread. That thread fills the counters and posts each app to the handler, which
 * adds it to the list and updates the hint text. The adapters, click listeners, handler and loader
 * all work through this object's fields. The handler must exist before any lock or release button
 * is clicked.
 */
package jp.velberia.kmsplus.appLock;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ikingsoftjp.mguardprooem9.R;

import java.util.ArrayList;

import jp.velberia.kmsplus.AppUtils;

public class AppLockSubPage extends SettingItem {

    /**
     * These are the keys of each item map: display label, icon Drawable and package name.
     */
    static final String appNameKey = new String("app_name");
    static final String appIconKey = new String("app_icon");
    static final String packageNameKey = new String("package_name");

    View view = null;
    int mode = 0; // 0: lock, 1: unlock

    private boolean active = true;
    private Activity activity = null;
    ListView listView = null;
    TextView hintView = null;

    SimpleAdapter releaseAdapter = null;
    SimpleAdapter lockAdapter = null;
    /**
     * Backs both adapters and is changed by the handler and the click listeners. The attached
     * adapter must be notified after each change.
     */
    ArrayList items = new ArrayList();
    AppLockDatabase database;

    Handler handler;
    Context context;
    String homePackage;

    /**
     * The loader thread writes these, and the handler reads them to build the count text.
     */
    ArrayList lockedPackages = new ArrayList();
    int lockedCount = 0;
    int unlockedCount = 0;
    int totalCount;

    public AppLockSubPage(Activity ac, int mode) {
        this.mode = mode;
        activity = ac;
        LayoutInflater inflater = activity.getLayoutInflater();
        view = inflater.inflate(R.layout.activity_app_lock_sub, null);
        context = activity.getBaseContext();
        // The loader uses this to leave the home launcher out of the list.
        homePackage = AppUtils.getLauncherPackage(context);
        initViews();
    }

    private void initViews() {
        database = new AppLockDatabase(context);
        hintView = (TextView) view
                .findViewById(R.id.activity_app_lock_textview);
        listView = (ListView) view.findViewById(R.id.activity_app_lock_listview);
        final String[] from = {
                AppLockSubPage.appNameKey
        };
        final int[] to = {
                R.id.layout_app_lock_mttext
        };
        // Both adapters share items and bind only the app name. Icons and buttons are set in their
        // getView.
        releaseAdapter = new ReleaseItemAdapter(this, context, items,
                R.layout.layout_app_lock_item, from, to);
        lockAdapter = new LockItemAdapter(this, context, items,
                R.layout.layout_app_lock_not_billing, from, to);

        // Only releaseAdapter is attached, and it is the one the handler and listeners notify.
        listView.setAdapter(releaseAdapter);
    }

    public View getView() {
        return view;
    }

    @Override
    public void onAction() {
        // start loading job
        active = false;
        items.clear();
        // The handler is created on the thread calling onAction, so the loader's messages are
        // handled on that thread's looper.
        handler = new AppLockSubPageHandler(this);
        Thread thread = new Thread(new LockedListLoader(this));
        thread.start();
    }
}
