/*
 * Base class for one row of the phone exam list. The constructor inflates the row layout and keeps
 * its icons, three texts and progress bar; subclasses set state in start, draw it in getView and
 * react in onItemClick. State 0 means not examined and 1 means fine, while PhoneExamMainActivity
 * treats 2 and 3 as needing action. waitForScan and wakeUp let a subclass block one thread on this
 * object's monitor until another thread signals it.
 */
package jp.velberia.kmsplus.exam;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ikingsoftjp.mguardprooem9.R;

@SuppressWarnings("unused")
abstract class ExamItem {
	public static final String EXAM_ITEM_TAG = "item_tag";
	protected String tag;
	protected int state = 0;
	protected Context context;
	protected View view;
	protected ImageView checkIcon;
	protected ImageView arrowIcon;
	protected TextView titleText;
	protected TextView detailText;
	protected TextView statusText;
	protected ProgressBar progressBar;
	/**
	 * Written by subclasses and scan listeners, and reach the bar only when updateProgress runs.
	 */
	protected int maxValue = 0;
	protected int progressValue = 0;
	/**
	 * Set by cancel and checked by subclass loops; reset and cancelScan clear it.
	 */
	protected boolean cancelled = false;

	/**
	 * 体检项对象
	 * @param ctx {@link android.content.Context}
	 */
	public ExamItem(Context ctx) {
		context = ctx;
		view = ((LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_li_mtt_mbt_rt_ri, null, false);
		checkIcon = (ImageView) view.findViewById(R.id.image1);
		checkIcon.setImageResource(R.drawable.marker_add_unchecked);
		arrowIcon = (ImageView) view.findViewById(R.id.image2);
		titleText = (TextView) view.findViewById(R.id.text1);
		detailText = (TextView) view.findViewById(R.id.text2);
		statusText = (TextView) view.findViewById(R.id.text3);
		progressBar = (ProgressBar) view.findViewById(R.id.layout_li_mtt_mbt_rt_ri_progressbar);
	}

	public abstract View getView(ViewGroup parent);

	/**
	 * 体检Item点击事件
	 */
	public void onItemClick() {
	}

	/**
	 * 开始体检
	 * @param progressHandler 更新体检描述文字的Handler
	 */
	public void start(Handler progressHandler) {
	}

	/**
	 * 更新体检描述文字
	 * @param objs 体检描述文字
	 */
	public void update(Object... objs) {
		updateProgress();
	}

	/**
	 * 该体检项是否有此标签
	 * @param tag 某标签
	 * @return 是否有此标签
	 */
	public boolean hasTag(String tag) {
		// A row without a tag never matches, even when the argument is null.
		return this.tag != null && this.tag.equals(tag);
	}

	protected void cancel() {
		cancelled = true;
	}

	/**
	 * 绑定列表项点击事件
	 * 根据状态判定是否需要添加点击事件
	 */
	public void bindClick() {
		arrowIcon.clearAnimation();
		arrowIcon.setVisibility(View.GONE);
		statusText.setVisibility(View.VISIBLE);

		// Any state other than 1, including 0, gets the danger color and arrow and keeps whatever
		// click listener the subclass set.
		if (state == 1) {
			statusText.setTextColor(context.getResources().getColor(R.color.safe));
			checkIcon.setImageResource(R.drawable.marker_add_checked);
			view.setOnClickListener(null);
		} else {
			statusText.setTextColor(context.getResources().getColor(R.color.danger));
			arrowIcon.setImageResource(R.drawable.arrow_right);
			checkIcon.setImageResource(R.drawable.marker_add_checked_danger);
		}

		hideProgress();
		// Called to refresh the texts for the new state; the parent argument is not used by the
		// shown subclasses.
		getView(null);
	}

	/**
	 * 体检Item恢复初始状态
	 */
	public void reset() {
		state = 0;
		cancelled = false;
	}

	/**
	 * 清除取消标记
	 */
	public void cancelScan() {
		// Only clears the flag, so loops that check cancelled keep running.
		cancelled = false;
	}

	/**
	 * 显示旋转箭头以及'正在扫描'文字
	 */
	public void showSpinner() {
		arrowIcon.setVisibility(View.VISIBLE);
		statusText.setVisibility(View.GONE);

		Animation anim = AnimationUtils.loadAnimation(context, R.drawable.spin_rotate_right);
		arrowIcon.setImageResource(R.drawable.block_msg_recover);
		arrowIcon.startAnimation(anim);
	}

	
	public int getState()
	{
		return state;
	}
	

	/* 体检项运行线程**/

	public synchronized void waitForScan() {
			try {
				// Waits on this object's monitor with no condition loop; an interrupt also ends
				// the wait and is swallowed, and a notifyAll sent before this call is not
				// remembered.
				wait();
			} catch (InterruptedException e) {
			}
		}
	public synchronized void wakeUp() {
			notifyAll();
	}


	/**
	 * update progress
	 */
	protected void updateProgress() {
		// The max is set before the progress, because ProgressBar clamps progress to the current
		// max.
		progressBar.setMax(maxValue);
		progressBar.setProgress(progressValue);
	}

	/**
	 * hide progress bar
	 */
	protected void hideProgress() {
		progressBar.setMax(0);
		progressBar.setProgress(0);
	}
}
