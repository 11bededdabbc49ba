/*
 * One row of the scheduled-scan settings list, used for three rows picked by scheduleType: 1 is
 * the scan mode, 2 the weekday and 3 the time of day. A click opens the matching dialog, and that
 * dialog's dismiss or time-set listener refreshes this row and reschedules the scan. refresh reads
 * the current mode from AppPreferences to set the row's text and to switch the title between the
 * normal and second colours.
 */
package jp.velberia.kmsplus.anti;

import android.app.TimePickerDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ikingsoftjp.mguardprooem9.R;

import java.util.Calendar;
import java.util.Date;

import jp.velberia.kmsplus.AppPreferences;

class ScheduleSettingItem extends SettingItem
{

    public ScheduleSettingItem(AntiScanSettingActivity settingActivity,
            int type)
    {
        super(settingActivity);
        activity = settingActivity;
        scheduleType = type;
    }

    private int scheduleType;
    private TextView titleView;
    private TextView valueView;
    final AntiScanSettingActivity activity;

    private String getSummaryText()
    {
        // Any other scheduleType leaves the summary empty.
        String summary = "";
        AppPreferences settings = AppPreferences.getInstance(activity
                .getBaseContext());
        switch (scheduleType)
        {
        case 1:
            summary = activity.getString(R.string.schedule_scan);
            break;

        case 2:
            summary = settings.getScheduleWeekday();
            break;

        case 3:
            summary = settings.getScheduleScanTimeText();
            break;
        }
        return summary;
    }

    @Override
    public View getView()
    {
        // The layout is inflated once and cached in view; later calls only refresh the text.
        if (view == null)
        {
            view = activity.getLayoutInflater().inflate(R.layout.layout_ltext_rtext_rimage, null);
            titleView = (TextView) view
                    .findViewById(R.id.layout_ltext_rtext_rimage_ltext);
            valueView = (TextView) view
                    .findViewById(R.id.layout_ltext_rtext_rimage_rtext);
            ImageView imgView = (ImageView) view
                    .findViewById(R.id.layout_ltext_rtext_rimage_rimage);
            imgView.setBackgroundResource(R.drawable.arrow_right);
        }
        refresh();
        return super.getView();
    }

    @Override
    public void onClick()
    {
        AppPreferences settings = AppPreferences.getInstance(activity
                .getBaseContext());
        int mode = settings.getScheduleScanMode();
        // Worked through: with mode 2, only the mode row opens and the other rows show a toast.
        // With mode 1, the weekday row does nothing while the mode and time rows open. With any
        // other mode, every row opens.
        if (2 == mode && scheduleType != 1)
        {
            activity.showToast(R.string.please_open_schedule_scan);
        }
        else if (1 != mode || scheduleType != 2)
        {
            switch (scheduleType)
            {
            case 1:
                ScanModeDialog modeDialog = new ScanModeDialog(activity);
                // Both dismiss listeners refresh this row and reschedule the scan, so the mode and
                // weekday dialogs behave the same when they close.
                modeDialog.setOnDismissListener(new ScheduleDismissListener(
                        this));
                modeDialog.show();
                break;

            case 2:
                WeekdaySelectDialog dialog = new WeekdaySelectDialog(
                        activity);
                dialog.setOnDismissListener(new ModeDismissListener(this));
                dialog.show();
                break;

            case 3:
                long scanTime = settings.getScheduleScanTime();
                Calendar cl = Calendar.getInstance();
                // The stored time is in milliseconds; only its hour and minute, in the default
                // time zone, seed the 24-hour picker.
                cl.setTime(new Date(scanTime));
                TimePickerDialog timeDialog = new TimePickerDialog(activity,
                        new ScheduleTimeSetListener(this),
                        cl.get(Calendar.HOUR_OF_DAY),
                        cl.get(Calendar.MINUTE), true);
                timeDialog.show();
                break;
            }
            super.onClick();
        }
    }

    @Override
    public void refresh()
    {
        // Nothing is updated until getView has found the text views.
        if (titleView != null && valueView != null)
        {
            String str = getSummaryText();
            titleView.setText(str);
            AppPreferences settings = AppPreferences.getInstance(activity
                    .getBaseContext());
            int mode = settings.getScheduleScanMode();
            if (2 == scheduleType)
            {
                // The weekday title takes the second colour when the mode is 1 or 2, and the time
                // title only when it is 2, matching the rows that onClick blocks.
                if (2 != mode && 1 != mode)
                    titleView.setTextColor(activity.getResources().getColor(
                            R.color.normal));
                else
                    titleView.setTextColor(activity.getResources().getColor(
                            R.color.second));
            }
            else if (3 == scheduleType)
                if (2 == mode)
                    titleView.setTextColor(activity.getResources().getColor(
                            R.color.second));
                else
                    titleView.setTextColor(activity.getResources().getColor(
                            R.color.normal));
            // Only the mode row shows a value on the right: the name of the current mode.
            if (scheduleType == 1)
            {
                str = AppPreferences.getInstance(activity.getBaseContext())
                        .getScheduleScanModeName(mode);
                valueView.setText(str);
            }
            super.refresh();
        }
    }
}
