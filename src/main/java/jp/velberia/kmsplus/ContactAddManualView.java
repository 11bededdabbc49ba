/*
 * Holds the views of the manual add-contact screen shown by ChooseContactActivity and wires their
 * listeners. Cancel finishes the activity, OK validates and returns the contact, and a text
 * watcher normalizes the phone number as it is typed. The title and layout resource ids are fixed
 * in the constructor and exposed through getters. initViews must run after the activity shows that
 * layout, because it finds the views by id on the activity and the listeners rely on the fields it
 * sets.
 */
package jp.velberia.kmsplus;

import android.content.Context;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ikingsoftjp.mguardprooem9.R;

class ContactAddManualView {
    final ChooseContactActivity activity;
    TextView hintView;
    EditText phoneNumEdit;
    EditText nameEdit;
    private Button cancelButton, okButton;
    Context context;

    private int titleRes;
    private int layoutRes;

    public int getTitleRes() { return titleRes; }
    public int getLayoutRes() { return layoutRes; } 

    public ContactAddManualView(final ChooseContactActivity activity, Context ctx) {
        this.activity = activity;
        // Every view field stays null until initViews runs. The context is taken from ctx at the
        // end of the constructor.
        hintView = null;
        phoneNumEdit = null;
        nameEdit = null;
        cancelButton = null;
        okButton = null;
        this.context = null;
        titleRes = R.string.strPrivacyNewContact;
        layoutRes = R.layout.activity_privacy_add_contact_manual;

        
        this.context = ctx;
    }

    public void initViews() {
        // findViewById returns null when the layout is not shown, and setting the listeners below
        // would then throw.
        hintView = (TextView) activity.findViewById(R.id.idPrivacyAddContactManualHint);
        phoneNumEdit = (EditText) activity.findViewById(R.id.idPrivacyAddContactManualPhoneNum);
        nameEdit = (EditText) activity.findViewById(R.id.idPrivacyAddContactManualName);
        cancelButton = (Button) activity.findViewById(R.id.idPrivacyAddContactManualCancelButton);
        okButton = (Button) activity.findViewById(R.id.idPrivacyAddContactManualOkButton);
        cancelButton.setOnClickListener(new ManualAddCancelClickListener(this));
        okButton.setOnClickListener(new SaveContactClickListener(this));
        // The watcher reads hintView and phoneNumEdit from this object, so it is attached only
        // after both fields are set.
        phoneNumEdit.addTextChangedListener(new PhoneNumTextWatcher(this));

    }
}
