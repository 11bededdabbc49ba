/*
 * Holds the maximum and current values that ProgressAdapter applies to one row's progress bar.
 */
package jp.velberia.kmsplus.clear;

class ProgressInfo {
    final PhoneClearMainActivity activity;
    int max;
    int progress;
    
    public ProgressInfo(PhoneClearMainActivity mainActivity, int maxValue,int progressValue) {
        activity = mainActivity;
        max = maxValue;
        progress = progressValue;
    }
    
}
