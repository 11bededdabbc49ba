/*
 * Binds one call-log row per list item: SimpleAdapter fills the date, type icon and call-time
 * views from each row map, and getView adds the checkbox state and the label.
 */
package jp.velberia.kmsplus;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ikingsoftjp.mguardprooem9.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class CallLogAdapter extends SimpleAdapter {
   final ContactChooser owner;
   
   CallLogAdapter(ContactChooser contactChooser,
         Context context, List<? extends Map<String, ?>> data,
         int resource, String[] from, int[] to) {
      super(context, data, resource, from, to);
      this.owner = contactChooser;
   }

   @Override
   public View getView(int position, View view, ViewGroup parent) {
      view = super.getView(position, view, parent);
      HashMap data = (HashMap)super.getItem(position);
      CheckBox checkBox = (CheckBox)view.findViewById(R.id.idPrivacyChooseByCallsNodeCheckBox);
      
      // The "checked" value is unboxed, so each row map must hold a Boolean there; the call-log
      // loader puts false for every row it builds.
      checkBox.setChecked((Boolean)(data.get("checked")));
      checkBox.setTag(data);
      
      String name = (String)data.get("name");
      String phoneNumber = (String)data.get("phone_num");
      TextView textView = (TextView)view.findViewById(R.id.idPrivacyChooseByCallsNodeName);
      // The resolved name is null when no contact matched, and then the raw number is shown
      // instead.
      textView.setText(name != null ? name : phoneNumber);
      
      // The checkbox on the view's tag, and the row map on the checkbox's tag, let code holding
      // only the clicked view reach both.
      view.setTag(checkBox);
      return view;
   }     
}
