/*
 * Carries one update check's parsed server fields and status code from UpdateCheckTask to
 * ApkDownloadTask.
 */
package jp.velberia.kmsplus;

class UpdateInfo {
    
    String downloadUrl;
    int latestVersion;
    int status;
    int versionCode;
    final AppUpdater owner;
    
    UpdateInfo(AppUpdater owner) {
        this.owner = owner;
    }
}
