/*
 * Content observer that calls every registered ChangeCallback, in registration order, with the
 * context given at construction whenever a change is reported. No callback can stop the rest.
 */
package jp.velberia.kmsplus.core;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ContentChangeDispatcher extends ContentObserver {
    private Context context;
    private List callbacks;

    public ContentChangeDispatcher(Context ctx, Handler handler) {
        super(handler);
        context = null;
        context = ctx;
        callbacks = new ArrayList();
    }

    public void addCallback(ChangeCallback callback) {
        callbacks.add(callback);
    }

    @Override
    public void onChange(boolean flag) {
        // The empty loop body is intended, because each callback is invoked in the for update
        // clause.
        for (Iterator iterator = callbacks.iterator(); iterator.hasNext(); ((ChangeCallback) iterator.next()).onChanged(context))
            ;
        super.onChange(flag);
    }
}
