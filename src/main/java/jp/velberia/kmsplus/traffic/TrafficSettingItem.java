/*
 * Base settings row. The constructor only stores the title, summary and icon. createView inflates
 * a single view on its first call, caches it and its child views, and calls refresh on every call.
 * Subclasses override refresh to fill summaryView or switchView from preferences, and onClick for
 * the tap action. Those views stay null until createView has run once.
 */
package jp.velberia.kmsplus.traffic;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ikingsoftjp.mguardprooem9.R;

/**
 * TrafficSettingActivity中显示的每个设置项
 * BaseTrafficSetItem、TrafficMonthItem、TrafficCheckDayItem等均继承自该类
 *
 */
class TrafficSettingItem {
    final TrafficSettingActivity activity;

    private Context context;
    private int titleRes;
    private String summary;
    private int iconRes;
    /**
     * Inflated once and reused; the three view fields below point into it.
     */
    private View itemView;
    protected TextView titleView;
    protected TextView summaryView;
    protected ImageView switchView;

    /**
     * 构建方法
     *
     * @param activity
     * @param context
     * @param title
     * @param summary
     * @param icon
     */
    public TrafficSettingItem(TrafficSettingActivity activity, Context context, int title, String summary, int icon) {
        this.activity = activity;
        this.context = context;
        this.titleRes = title;
        this.summary = summary;
        this.iconRes = icon;
    }

    /**
     * 使每个设置项的view在初始化（未选择）和取消选择状态下均执行相应的显示动作
     *
     */
    public void refresh() {
        // to override if needed
    }

    /**
     * 选择项被选择时执行该方法，用于弹出下一级的对话框
     *
     */
    public void onClick() {
        // to override if needed
    }

    /**
     * 设置当前设置项的各个view元素，如标题，图标等
     *
     * @return View
     */
    public View createView() {
        // Inflation and view lookups happen only on the first call; later calls just refresh the
        // cached view.
        if (itemView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            itemView = inflater.inflate(R.layout.layout_ltext_rtext_rimage,
                    null);
            titleView = (TextView) itemView
                    .findViewById(R.id.layout_ltext_rtext_rimage_ltext);
            titleView.setText(titleRes);
            summaryView = (TextView) itemView
                    .findViewById(R.id.layout_ltext_rtext_rimage_rtext);
            // An empty or null summary hides the right-hand text; subclasses that need it make it
            // visible again in refresh.
            if (!TextUtils.isEmpty(summary)) {
                summaryView.setText(summary);
            } else {
                summaryView.setVisibility(View.GONE);
            }
            switchView = (ImageView) itemView
                    .findViewById(R.id.layout_ltext_rtext_rimage_rimage);
            // Icon 0 means no right-hand image; switch rows pass 0 and set their own image in
            // refresh.
            if (iconRes != 0) {
                switchView.setBackgroundResource(iconRes);
            } else {
                switchView.setVisibility(View.GONE);
            }
        }
        // Runs on every call, the first one included, after the child views exist.
        refresh();
        return itemView;
    }
}
