/*
 * Handler that, for message code 1, takes a map from obj and passes its data list to the
 * BlockListPage stored under view. Every message, including other codes, then goes to the base
 * handler.
 */
package jp.velberia.kmsplus.block;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.List;

class PhoneBlockListHandler extends Handler {

    PhoneBlockListHandler() {
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
        case 1:
            HashMap hashmap = (HashMap) message.obj;
            BlockListPage blocklistpage = (BlockListPage) hashmap.get("view");
            List list = (List) hashmap.get("data");
            blocklistpage.setData(list);
            break;
        }
        super.handleMessage(message);
    }
}
