/*
 * Binds each ContactRecord in the shared ContactList to a contact row view. It reuses a recycled
 * row and inflates a new one only when none is passed in.
 */
package jp.velberia.kmsplus.privacy;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ikingsoftjp.mguardprooem9.R;

/**
 * 联系人节点的适配器
 * 
 * getView方法能够控制联系人节点界面的显示效果
 */
class ContactNodeAdapter extends ArrayAdapter {

  final ContactPage panel;

	ContactList contacts = null;

  public ContactNodeAdapter(ContactPage panel, Context context, int resource,
      ContactList contacts_) {
    super(context, resource, contacts_);
    this.panel = panel;
    this.contacts = contacts_;
  }

  @Override
  public View getView(int position, View view, ViewGroup parent) {
    if (null == view) {
    	view = panel.activity.getLayoutInflater().inflate(R.layout.layout_privacy_contact_node, parent, false);
    }

    // Values are read by key: 0 holds an icon Drawable, 1 the name and 2 the phone number. Each is
    // cast here, so a record that stores another type under these keys throws ClassCastException.
    ContactRecord contactRecord = (ContactRecord) contacts.get(position);
    
    ImageView contactNodeIcon = (ImageView) view.findViewById(R.id.idContactNodeIcon);
    TextView contactNodeName = (TextView) view.findViewById(R.id.idContactNodeName);
    TextView contactNodePhoneNum = (TextView) view.findViewById(R.id.idContactNodePhoneNum);
    // A record with no icon shows the launcher icon instead.
    if(null == contactRecord.getValue(0)){
    	contactNodeIcon.setImageResource(R.drawable.ic_launcher);
    } else {
    	contactNodeIcon.setImageDrawable((Drawable) contactRecord.getValue(0));
    }
    contactNodeName.setText((String) contactRecord.getValue(1));
    contactNodePhoneNum.setText((String) contactRecord.getValue(2));
    // The record is attached to the row so it can be read back from the view later.
    view.setTag(contactRecord);
    
    return view;
  }
}
