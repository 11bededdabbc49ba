/*
 * Handles the clear button on the memory screen. The selected processes are killed only if at
 * least one process row is checked; otherwise a toast reports that nothing is selected.
 */
package jp.velberia.kmsplus.clear;

import android.view.View;
import android.widget.Toast;

import com.ikingsoftjp.mguardprooem9.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

class MemoryClearClickListener implements View.OnClickListener {
    final MemoryClearActivity activity;

    MemoryClearClickListener(MemoryClearActivity memoryActivity) {
        activity = memoryActivity;
    }
    
    @Override
    public void onClick(View v) {
        ArrayList<HashMap<String,Object>> checked = new ArrayList<HashMap<String,Object>>(activity.processes);
        Iterator<HashMap<String,Object>> iterator = activity.processes.iterator();
        // Set to 1 by the first checked row, which also ends the loop; for example, with rows
        // unchecked, checked, checked, the loop stops at the second row.
        int checkedFlag = 0;
        while(true) {
            if (!iterator.hasNext()) break;
            HashMap<String,Object> item = iterator.next();
            if ((Boolean)item.get("checked")) {
                checkedFlag = 1;
                break;
            }
        }
        if (checkedFlag > 0) {
            activity.killSelectedProcesses();
        } else {
            Toast.makeText(activity.getBaseContext(),R.string.memoryClearEmpty,Toast.LENGTH_SHORT).show();
        }
    }
}
