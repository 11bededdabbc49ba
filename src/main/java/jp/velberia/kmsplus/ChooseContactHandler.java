/*
 * Applies DataLoadTask messages on the thread that built it: 0 appends a batch of row maps to the
 * chooser's list, 1 and 2 show and hide loading.
 */
package jp.velberia.kmsplus;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

class ChooseContactHandler extends Handler {
   final ContactChooser owner;
   
   ChooseContactHandler(ContactChooser owner) {
      this.owner = owner;
   }
   
   @Override
   public void handleMessage(Message msg) {
      switch(msg.what) {
         case 0:
            ArrayList datas = (ArrayList)msg.obj;
            // items is the list the adapter wraps, so the notify call redraws the list with the
            // new rows.
            owner.items.addAll(datas);
            owner.adapter.notifyDataSetChanged();
            break;
            
            // 开始加载数据
         case 1:
            owner.activity.showLoading();
            break;
          
            // 数据加载完成
         case 2:
            owner.activity.hideLoading();
            break;
      }
   }
}
