/*
 * Title bar that finds its back button, title text and refresh button after inflation and sends
 * button clicks through the left and right listener classes.
 */
package jp.velberia.kmsplus;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ikingsoftjp.mguardprooem9.R;

public class TitleBar extends RelativeLayout {
	ImageButton backButton = null;
	ImageButton refreshButton = null;
	TextView titleView = null;
	TitleBarActionListener eventListener = null;

	public TitleBar(Context context) {
		super(context);
	}

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TitleBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private void bindClickListeners() {
		if (backButton != null) {
			backButton.setOnClickListener(new TitleBarLeftListener(this));
		}
		if (refreshButton != null) {
			refreshButton.setOnClickListener(new TitleBarRightListener(this));
		}
	}

	@Override
	protected void onFinishInflate() {
		// The child views are looked up only once inflation ends, so until then all three fields
		// are null.
		backButton = (ImageButton) findViewById(R.id.btnTitleBack);
		titleView = (TextView) findViewById(R.id.tvTitle);
		refreshButton = (ImageButton) findViewById(R.id.btnTitleRefresh);
	}

	public void setOnEventListener(TitleBarActionListener listener) {
		if (listener != null) {
			// Click listeners are bound only when a non-null listener is given, and only to
			// buttons the layout contains, so call this after inflation.
			eventListener = listener;
			bindClickListeners();
		}
	}

	public void setTitleText(String strTitle) {
		// The views are looked up again here, so the title can be set even before onFinishInflate
		// has filled the fields.
		backButton = (ImageButton) findViewById(R.id.btnTitleBack);
		titleView = (TextView) findViewById(R.id.tvTitle);
		titleView.setText(strTitle);
	}
}
