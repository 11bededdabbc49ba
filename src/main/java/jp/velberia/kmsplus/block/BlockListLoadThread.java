/*
 * Queries a page's rows off the UI thread and sends them to the page's handler as message what 1,
 * with a map holding the page under "view" and the row list under "data".
 */
package jp.velberia.kmsplus.block;

import android.os.Message;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class BlockListLoadThread extends Thread {

    final BlockListView parent;

    BlockListLoadThread(BlockListView parent) {
        this.parent = parent;
    }

    public void run() {
        List items = this.parent.queryItems();
        Map dataMap = new HashMap();
        dataMap.put("view", this.parent);
        dataMap.put("data", items);
        this.parent.handler.sendMessage(Message.obtain(
                this.parent.handler, 1,
                dataMap));
        super.run();
    }
}
