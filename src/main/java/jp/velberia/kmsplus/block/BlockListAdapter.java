/*
 * Renders block list rows through SimpleAdapter and adds behavior to each row: a background, its
 * data map as the tag, a click listener that opens the edit screen, and a listener on the delete
 * icon. The delete icon's view id depends on the list mode, matching the row layout BlockListView
 * chose for that mode.
 */
package jp.velberia.kmsplus.block;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.ikingsoftjp.mguardprooem9.R;

import java.util.List;

class BlockListAdapter extends SimpleAdapter {

    final BlockListView page;

    public BlockListAdapter(BlockListView page, Context context, List data, int resource,
            String[] from, int[] to) {
        super(context, data, resource, from, to);
        this.page = page;
    }
    
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Tags and listeners are set again on every call, because a recycled convertView still
        // carries the previous row's values.
        View ret = super.getView(position, convertView, parent);
        ret.setFocusable(true);
        ret.setClickable(true);
        ret.setBackgroundResource(R.drawable.list_corner_shape);
        ret.setTag(getItem(position));
        ret.setOnClickListener(new BlockItemClickListener(this));

        ImageView deleteImageView;
        // The id must exist in the layout given to the constructor, otherwise findViewById returns
        // null and setTag throws.
        if (page.isBlacklistMode())
            deleteImageView = (ImageView) ret.findViewById(R.id.layout_lttext_lbtext_rimage_rimage);
        else
            deleteImageView = (ImageView) ret.findViewById(R.id.layout_ltext_rimage_rimage);
        deleteImageView.setTag(getItem(position));
        deleteImageView.setOnClickListener(new BlockDeleteClickListener(this));

        return ret;
    }
}
