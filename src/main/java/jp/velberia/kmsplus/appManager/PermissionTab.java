/*
 * Contract for a tab: handle an activity result, report whether a refresh is needed, and refresh.
 */
package jp.velberia.kmsplus.appManager;

import android.content.Intent;

public abstract class PermissionTab
{

    public PermissionTab()
    {
    }

    public abstract void onResult(int i, int j, Intent intent);

    public abstract boolean needsRefresh();

    public abstract void refresh();
}
