/*
 * Chooses one of four contact screens from the intent's "type" extra. Types 0, 2 and 3 build a
 * ContactChooser in modes 0, 1 and 2, and type 1 builds a ContactAddManualView. Each branch takes
 * its title and layout from that helper, calls super.onCreate, then starts the helper.
 */
package jp.velberia.kmsplus;

import android.os.Bundle;

public class ChooseContactActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A missing extra reads as 0, which opens the ContactChooser in mode 0.
        int type = getIntent().getIntExtra("type", 0);
        switch (type) {
            case 0:
                ContactChooser contactChooser = new ContactChooser(this, this, 0);
                setTitleRes(contactChooser.getTitleRes());
                setContentLayoutId(contactChooser.getLayoutRes());

                // The helper is created first so its title and layout can be set before
                // super.onCreate; its views are started only after.
                super.onCreate(savedInstanceState);
                contactChooser.start();
                break;
            case 1:
                ContactAddManualView contactAddManualView = new ContactAddManualView(this, this);
                setTitleRes(contactAddManualView.getTitleRes());
                setContentLayoutId(contactAddManualView.getLayoutRes());

                super.onCreate(savedInstanceState);
                // Unlike the chooser branches, this view is set up with initViews rather than
                // start.
                contactAddManualView.initViews();
                break;
            case 2:
                ContactChooser singleContactChooser = new ContactChooser(this, this, 1);
                setTitleRes(singleContactChooser.getTitleRes());
                setContentLayoutId(singleContactChooser.getLayoutRes());

                super.onCreate(savedInstanceState);
                singleContactChooser.start();
                break;
            case 3:
                ContactChooser addContactChooser = new ContactChooser(this, this, 2);
                setTitleRes(addContactChooser.getTitleRes());
                setContentLayoutId(addContactChooser.getLayoutRes());

                super.onCreate(savedInstanceState);
                addContactChooser.start();
                break;
        }
    }
}
