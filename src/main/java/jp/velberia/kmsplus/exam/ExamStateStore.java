/*
 * Reads and writes one integer exam state under "exam_state" in the private "phonesafe"
 * preferences; when nothing is stored yet, the state reads as 3.
 */
package jp.velberia.kmsplus.exam;

import android.content.Context;
import android.content.SharedPreferences;

public class ExamStateStore {
    public static int getExamState(Context context) {
        return context.getSharedPreferences("phonesafe", Context.MODE_PRIVATE).getInt("exam_state", 3);
    }

    public static void setExamState(Context context, int state) {
        SharedPreferences.Editor editor = context.getSharedPreferences("phonesafe", Context.MODE_PRIVATE).edit();
        editor.putInt("exam_state", state);
        // commit writes synchronously, so a getExamState call made afterwards sees the new value.
        editor.commit();
    }
}
