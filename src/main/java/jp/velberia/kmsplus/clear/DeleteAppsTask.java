/*
 * Background task that deletes every file in SysFileClearPage.items. After each file it posts a
 * what 3 message with the app name. When the loop ends, the summed sizes go to
 * AppLogAlarms.addCleanedSpace, and a what 4 message carries a tip with the number of items
 * processed.
 */
package jp.velberia.kmsplus.clear;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.ikingsoftjp.mguardprooem9.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import jp.velberia.kmsplus.AppLogAlarms;

class DeleteAppsTask extends AsyncTask<Void, HashMap<String, Object>, Void> {
    private int deletedCount;
    private Handler handler;
    final SysFileClearPage owner;

    public DeleteAppsTask(SysFileClearPage activity, Handler handler1) {
        super();
        deletedCount = 0;
        owner = activity;
        handler = handler1;
    }

    protected Void deleteApps(Void params[]) {
        long l = 0L;
        // The loop walks a copy of owner.items, so changes to the owner's list during deletion do
        // not disturb this iteration.
        Object obj = new ArrayList();
        ((List) (obj)).addAll(owner.items);

        HashMap hashmap;
        HashMap hashmap1;
        HashMap item;
        String s;
        long l1;
        for (Iterator iterator = ((List) (obj)).iterator();
                iterator.hasNext(); handler.sendMessage(Message.obtain(handler, 3, hashmap1))) {
            item = (HashMap)iterator.next();
            // The count goes up for every item before deleteFile runs, whatever that call does.
            deletedCount = 1 + deletedCount;
            s = (String)item.get("path");
            // The size is read before the file is deleted; two files of 100 and 300 bytes leave l
            // at 400.
            l1 = owner.getFileSize(s);
            l += l1;
            owner.deleteFile(s);
            
            hashmap1 = new HashMap();
            hashmap1.put("appName", item.get("appName"));
            hashmap1.put("activity", owner);
        }

        AppLogAlarms.addCleanedSpace(owner.activity, l);
        hashmap = new HashMap();
        obj = new StringBuilder();
        String s1 = owner.context.getString(R.string.deleted_apk_count);
        s = ((StringBuilder) (obj)).append(s1).append(":").append(deletedCount).toString();
        hashmap.put("tip", s);
        hashmap.put("activity", owner);
        handler.sendMessage(Message.obtain(handler, 4, hashmap));
        return null;
    }

    public void onDeleteFinished() {
    }

	@Override
	protected Void doInBackground(Void... params) {
		return deleteApps(params);
	}
}
