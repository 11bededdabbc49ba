/*
 * List row with a label and a right-arrow icon that opens a feedback email on click. Behaviour
 * depends on type, and only 1 has a label and an action; other types do nothing on click.
 */
package jp.velberia.kmsplus.phishing;

import android.content.Context;

import com.ikingsoftjp.mguardprooem9.R;

import jp.velberia.kmsplus.AppUtils;

class PhishingReportRow extends PhishingRowView {
    private int type;
    final PhishingActivity ownerActivity;
    private Context context;
    
    public PhishingReportRow(PhishingActivity phishingActivity, Context context, int type) {
        super(phishingActivity, context);
        this.ownerActivity = phishingActivity;
        this.type = type;
        this.context = context;
    }
    
    private int getTextResId() {
        int resId = 0;
        // Types other than 1 return 0, which bind passes straight to setText.
        switch (type) {
            case 1:
                resId = R.string.phishing_report;
                break;
            default:
        }
        return resId;
    }
    
    @Override
    protected void bind() {
        titleView.setText(getTextResId());
        iconView.setBackgroundResource(R.drawable.arrow_right);
    }
    
    @Override
    public void onItemClick() {
        switch (type) {
            case 1:
                // Passes an empty string where NoticeShareListener passes a url, and uses the
                // constructor's context rather than ownerActivity.
                AppUtils.sendFeedbackEmail(context, "");
                break;
            default:
        }
    }
}
