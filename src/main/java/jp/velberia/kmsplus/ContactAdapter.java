/*
 * Binds contact rows: SimpleAdapter fills the icon, name and number from each row map, and getView
 * sets the checkbox from its "checked" flag.
 */
package jp.velberia.kmsplus;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SimpleAdapter;

import com.ikingsoftjp.mguardprooem9.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ContactAdapter extends SimpleAdapter{
   final ContactChooser owner;
   
   ContactAdapter(ContactChooser contactChooser,
         Context context, List<? extends Map<String, ?>> data,
         int resource, String[] from, int[] to) {
      super(context, data, resource, from, to);
      this.owner = contactChooser;
   }

   @Override
   public View getView(int position, View view, ViewGroup parent) {
      view = super.getView(position, view, parent);
      HashMap data = (HashMap)super.getItem(position);
      
      CheckBox checkBox = (CheckBox)view.findViewById(R.id.idContactCheckBox);
      // Rows come from loadContacts, which puts false here for every row it adds, so the Boolean
      // cast and unboxing have a value.
      checkBox.setChecked((Boolean)(data.get("checked")));
      
      checkBox.setTag(data);
      // The checkbox goes on the row view's tag and the row map on the checkbox's tag, so code
      // given only the clicked view can reach both.
      view.setTag(checkBox);
      
      return view;
   }
}
