/*
 * Binds clear-stage rows and sets each row's progress bar from the ProgressInfo stored under the
 * row's "progress" key. Changing that object and redrawing the list therefore moves the bar.
 */
package jp.velberia.kmsplus.clear;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;

import com.ikingsoftjp.mguardprooem9.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ProgressAdapter extends SimpleAdapter {
    final PhoneClearMainActivity activity;
    public ProgressAdapter(PhoneClearMainActivity mainActivity, Context context, List<?extends Map<String, ?>> data,int resource, String[] from, int[] to) {
        super(context, data, resource, from, to);
        activity = mainActivity;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        HashMap<String,Object> item = (HashMap<String,Object>)getItem(position);
        // Every row map must hold a ProgressInfo under "progress", or the field reads below fail;
        // for example, max 40 with progress 10 shows a quarter-full bar.
        ProgressInfo progress = (ProgressInfo)item.get("progress");
        ProgressBar progressBar = (ProgressBar)view.findViewById(R.id.layout_progressbar);
        progressBar.setMax(progress.max);
        progressBar.setProgress(progress.progress);
        return view;
    }
    
}
