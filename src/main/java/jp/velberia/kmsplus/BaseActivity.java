/*
 * Base activity that supplies a shared frame: a header with title, subtitle, back button and
 * optional setting button, plus a content area and a bottom area. Subclasses must call the
 * protected setters for content, title, icons and listeners before super.onCreate, because
 * onCreate inflates the frame, adds the stored views and binds the header from these fields only
 * once. It also forwards lifecycle events to AnalyticsTracker, reuses a single Toast, and applies
 * a default configuration to resources on every getResources call.
 */
package jp.velberia.kmsplus;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ikingsoftjp.mguardprooem9.R;

public class BaseActivity extends Activity {
	private String titleText = null;
	private String subtitleText = null;
	private View contentView = null;
	private View bottomView = null;
	private View.OnClickListener settingClickListener = null;
	private int backButtonRes = 0;
	private int settingIconRes = 0;
	private View.OnClickListener backClickListener = null;
	private Toast toast = null;
	private boolean doubleBackToExit = false;
	private long lastBackPressTime = 0;

	public BaseActivity() {
		super();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 
		setContentView(R.layout.activity_base);
		// The launching intent is returned as RESULT_OK by default, so a caller gets OK with its
		// own extras unless the subclass sets another result.
		this.setResult(Activity.RESULT_OK, getIntent());
		// The field is null unless setContentLayoutId or setContentBody ran first; the local
		// variable shadows it, so this.contentView is the stored view and contentView is the
		// frame.
		if (contentView != null) {
			FrameLayout contentView = (FrameLayout) this.findViewById(R.id.activity_base_context_view);
			contentView.addView(this.contentView);
		}
		
		if (bottomView != null) {
			FrameLayout bottomView = (FrameLayout) this.findViewById(R.id.activity_base_bottom);
        	bottomView.addView(this.bottomView);
        }
	
		bindHeader();
	}
	
	@Override
	public void onBackPressed() {
		// Hides any toast shown through showToast before the back press is handled.
		if (toast != null) {
			toast.cancel();
		}
		if (this.doubleBackToExit) {
			long current = System.currentTimeMillis();
			if (current - lastBackPressTime > 2000) {
				Toast.makeText(this.getApplicationContext(), R.string.retry_exit, 
						Toast.LENGTH_SHORT).show();
				lastBackPressTime = current;
			} else {
				finish();
				System.exit(0);
			}
		} else {
			super.onBackPressed();
		}
	}
	
	@Override
	protected void onStart() {
		AnalyticsTracker.getInstance().onActivityStart(this);
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		AnalyticsTracker.getInstance().onActivityStop(this);
		super.onStop();
	}

	public void showLoading(){
		Animation animation = AnimationUtils.loadAnimation(getBaseContext(), R.drawable.spin_rotate_right);
		ImageView loadView = (ImageView) this.findViewById(R.id.activity_base_context_loadprogress);
		loadView.setVisibility( View.VISIBLE );
		loadView.setAnimation(animation);
	}
	
	public void hideLoading(){
		ImageView loadView = (ImageView) this.findViewById(R.id.activity_base_context_loadprogress);
		loadView.setVisibility(View.GONE);
		loadView.clearAnimation();
	}
	
	/**
	 * 每次获取时将Resources的Configuration重置为默认值
	 */
	@Override
	public Resources getResources() {		
		// This runs on every resource lookup made through this method, including the getString in
		// setTitleRes, and updates the returned Resources object in place.
		Resources resources = super.getResources();
		Configuration config = new Configuration();
		config.setToDefaults();
		DisplayMetrics dm = resources.getDisplayMetrics();
		resources.updateConfiguration(config, dm);
		
		return resources;
	}

    @Override
    protected void onResume() {
    	AnalyticsTracker.getInstance().onActivityResume(this);
    	super.onResume();
    }

    @Override
    protected void onPause() {
    	AnalyticsTracker.getInstance().onActivityPause(this);
    	super.onPause();
    }

    /**
     * One touch listener instance is shared by the back and setting views and gives both the
     * pressed highlight.
     */
    private View.OnTouchListener touchListener = new HeaderTouchListener(this);
	
	private void bindHeader() {
        View headerView = this.findViewById(R.id.activity_base_header);
        View backView = headerView.findViewById(R.id.layout_header_backbutton_layout);
        // With no custom back icon, a click runs the supplied listener or finishes the activity.
        // With a custom icon, the text label is hidden, a click does nothing unless a listener was
        // supplied, and no touch highlight is attached.
        if (backButtonRes == 0) {
        	if (backClickListener == null) {
        		backView.setOnClickListener(new BackClickListener(this));
        	} else {
            	backView.setOnClickListener(backClickListener);
            }
        	backView.setOnTouchListener(touchListener);
        } else {
        	((ImageView)headerView.findViewById(R.id.layout_header_backbutton)).setBackgroundResource(backButtonRes);
        	headerView.findViewById(R.id.layout_header_backbutton_text).setVisibility(View.GONE);
        	if(backClickListener != null) {
        		backView.setOnClickListener(backClickListener);
        	}
        }

        
        ImageView tempImageView = (ImageView) headerView.findViewById(R.id.layout_header_setting);
        if (settingIconRes != 0) {
        	tempImageView.setImageResource(settingIconRes);
        	headerView.findViewById(R.id.layout_header_setting_text).setVisibility(View.GONE);
        }

        
        View settingView = headerView.findViewById(R.id.layout_header_setting_layout);
        
        // Without a setting listener the whole setting area is hidden, though the touch listener
        // is still attached to it.
        if (settingClickListener != null) {
        	settingView.setOnClickListener(settingClickListener);
        } else {
        	settingView.setVisibility(View.GONE);
        }
        settingView.setOnTouchListener(touchListener);
        
        ((TextView)headerView.findViewById(R.id.layout_header_title)).setText(titleText);
        TextView subtitleView = (TextView)headerView.findViewById(R.id.layout_header_subtitle);
        subtitleView.setText(subtitleText);
	}
	
	/**
	 * getToast and both showToast overloads create one Toast on first use and reuse it, so each
	 * message is shown on the same toast.
	 */
	public Toast getToast(){
		if(toast == null){
			toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
		}
		return toast;
	}
	
	public void showToast(int msgId){
		if( toast == null ){
			toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
		}
		toast.setText(msgId);
		toast.show();
	}
	
	public void showToast(String msg){
		if( toast == null ){
			toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
		}
		toast.setText(msg);
		toast.show();
	}
	
	/**
	 * Inflates with no parent so that onCreate can add the view to the content frame; this must be
	 * called before super.onCreate.
	 */
	protected void setContentLayoutId(int layoutId) {
		this.contentView = this.getLayoutInflater().inflate(layoutId, null);
	
	}

	protected void setContentBody(View view) {
		this.contentView = view;

	}
	
	protected void setTitleRes(int titleRes) {
		this.titleText = getString(titleRes);
	
	}
	
	protected void setTitleText(String text) {
		this.titleText = text;
	
	}

	protected void setSettingIconRes(int settingIconRes) {
		this.settingIconRes = settingIconRes;
	}

	protected void setBackButtonRes(int backButtonRes) {
		this.backButtonRes = backButtonRes;
	}

    protected void setSettingClickListener(View.OnClickListener listener) {
    	this.settingClickListener = listener;
    }	
	
    protected void setBackClickListener(View.OnClickListener listener) {
    	this.backClickListener =  listener;
    }
    
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Needs a focused view: getCurrentFocus() returns null when nothing has focus, and this
        // call would then throw.
        imm.hideSoftInputFromWindow(this.getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
    
}
