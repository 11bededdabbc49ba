/*
 * The base row of the settings list holds the row's view, which subclasses inflate in getView, and
 * child rows that refresh along with it. The base onClick does nothing.
 */
package jp.velberia.kmsplus.anti;

import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class SettingItem
{

    SettingItem(AntiScanSettingActivity antiscansettingactivity)
    {
        activity = antiscansettingactivity;
        children = new ArrayList();
    }

    public void addChild(SettingItem item)
    {
        children.add(item);
    }

    public View getView()
    {
        return view;
    }

    public void onClick()
    {
    }

    public void refresh()
    {
        // Refreshes the children in insertion order, and each child refreshes its own children in
        // turn.
        Iterator it = children.iterator();
        do
        {
            if (!it.hasNext())
                return;
            SettingItem item = (SettingItem) it.next();
            item.refresh();
        } while (true);
    }

    final AntiScanSettingActivity activity;
    protected View view;
    protected List children;
}
