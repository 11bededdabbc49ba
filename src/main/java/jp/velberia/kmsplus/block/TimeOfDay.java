/*
 * Holds an hour and a minute of the day, converts them to seconds since midnight and formats them
 * as 24-hour HH:mm.
 */
package jp.velberia.kmsplus.block;

import java.text.SimpleDateFormat;
import java.util.Calendar;

class TimeOfDay {
    int hour;
    int minute;

    public TimeOfDay() {
       
    }

    public TimeOfDay(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
    }
    
    public long toSeconds()
    {
        // For example, 7:30 gives 7*3600 + 30*60 = 27000.
        return hour * 60 * 60 + minute * 60;
    }
    
    @Override
    public String toString() {
        // Uses today's calendar with only the hour and minute replaced; the leftover seconds are
        // not shown.
        SimpleDateFormat formatter = new SimpleDateFormat(
                "HH:mm");
        Calendar nowTime = Calendar.getInstance();
        nowTime.set(Calendar.HOUR_OF_DAY, hour);
        nowTime.set(Calendar.MINUTE, minute);
        return formatter.format(nowTime.getTime());
    }
    
}
