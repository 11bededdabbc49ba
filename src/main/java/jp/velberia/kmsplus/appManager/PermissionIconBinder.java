/*
 * ViewBinder that puts Drawable values into ImageViews and returns false for anything else. On
 * false, SimpleAdapter falls back to its default binding for text and other views.
 */
package jp.velberia.kmsplus.appManager;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

class PermissionIconBinder implements SimpleAdapter.ViewBinder
{

    final PermissionActivity activity;

    PermissionIconBinder(PermissionActivity permissionactivity)
    {
        super();
        activity = permissionactivity;
    }

    @Override
    public boolean setViewValue(View view, Object data, String textRepresentation)
    {
        boolean ret = false;
        // Both checks are needed: an ImageView fed a non-Drawable value, such as a resource id, is
        // left to the default binding.
        if ((view instanceof ImageView) && (data instanceof Drawable))
        {
            ((ImageView) view).setImageDrawable((Drawable) data);
            ret = true;
        }
        return ret;
    }
}
