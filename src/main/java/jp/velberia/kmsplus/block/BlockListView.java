/*
 * Builds and fills either the blacklist page or the whitelist page. The constructor inflates the
 * layout and wires the add button, the adapter and the list, then load starts a
 * BlockListLoadThread. That thread calls queryItems and posts the rows to the handler, and setData
 * later copies them into the adapter's backing list and shows or hides the empty tip. List type 1
 * means blacklist, and any other value means whitelist.
 */
package jp.velberia.kmsplus.block;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ikingsoftjp.mguardprooem9.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.velberia.kmsplus.AppVariant;

public class BlockListView implements BlockListPage {

    Activity activity;
    private SimpleAdapter adapter;
    Context context;
    Handler handler;
    /**
     * The same list object is shared with the adapter, so rows change only through in-place clear
     * and addAll, never by reassigning this field.
     */
    private List items;
    private int listType;
    private View rootView;

    public BlockListView(Handler hdl, Activity act, int type) {
        this.context = act.getBaseContext();
        this.activity = act;
        this.handler = hdl;
        this.listType = type;
        // Inflates the layout, wires the views and starts the first load before the constructor
        // returns.
        getView();
    }

    private void initViews() {
        Button addButton = (Button) this.rootView
                .findViewById(R.id.phone_block_blacklist_addbutton);
        addButton.setOnClickListener(new AddBlockClickListener(this));
        
        if (this.isBlacklistMode())
            addButton.setText(R.string.phone_block_add_black_list);
        else
            addButton.setText(R.string.phone_block_add_white_list);
        
        // Must exist before the adapter is built, because the adapter keeps this reference.
        this.items = new ArrayList();
        // Blacklist rows show a title, a block-mode subtitle and a delete image, while whitelist
        // rows show only a title and an image.
        if (this.isBlacklistMode()) {
            this.adapter = new BlockListAdapter(this, this.context, this.items,
                    R.layout.layout_lttext_lbtext_rimage, new String[] {
                            "title", "subtitle", "image" }, new int[] {
                            R.id.layout_lttext_lbtext_rimage_lttext,
                            R.id.layout_lttext_lbtext_rimage_lbtext,
                            R.id.layout_lttext_lbtext_rimage_rimage });
            
        } else {
            this.adapter = new BlockListAdapter(this, this.context, this.items,
                    R.layout.layout_ltext_rimage, new String[] { "title", "image" },
                    new int[] { R.id.layout_ltext_rimage_ltext,
                            R.id.layout_ltext_rimage_rimage });
        }

        ListView blackListView = (ListView) this.rootView
                .findViewById(R.id.phone_block_black_list);
        blackListView.setAdapter(this.adapter);
        blackListView.setSelector(R.drawable.list_corner_shape);
        blackListView.setOnItemClickListener(new BlockListItemClickListener(this));
    }
    
    /**
     * Runs on the load thread. Builds one map per stored entry with the keys info, title, subtitle
     * (blacklist only) and image, and returns an empty list when the store holds no entries.
     */
    final List queryItems()
    {
        List items = new ArrayList();
        List list;
        if (this.isBlacklistMode()) {
            list = BlockContactStore.getInstance(this.context).getBlacklist();
        } else {
            list = BlockContactStore.getInstance(this.context).getWhitelist();
        }
        if (list.isEmpty()) {
            return items;
        }
        for (Object object : list) {
            CallLogEntry entry = (CallLogEntry) object;
            
            Map map = new HashMap();
            String name = entry.name;
            String phone = entry.number;
            int blockType = entry.type;
            

            map.put("info", entry);
            // For example, the name "Ann" with the number "123" gives the title "Ann 123".
            map.put("title", SmsRecordConverter.mergeName(phone, name));
            if (this.isBlacklistMode()) {
            // When AppVariant.hasStore() is false, the mode name for value 1 is shown instead of
            // the mode for the entry's own type.
            map.put("subtitle", String.format("%s:%s", this.context.getString(R.string.phone_block_edit_block_mode),
                    PhoneBlockSettings.getBlockModeName(this.context, AppVariant.hasStore() ? blockType : 1)));
            }
            map.put("image", Integer.valueOf(R.drawable.block_delete_btn));
            items.add(map);
        }
        
        return items;
    }
    
    /**
     * Inflates only once; later calls return the same root view without loading again.
     */
    public View getView() {
        if (this.rootView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.rootView = inflater.inflate(R.layout.layout_phone_block_bwlist, null);
            initViews();
            load();
        }

        return this.rootView;
    }

    @Override
    public void load()
    {
        new BlockListLoadThread(this).start();
    }
    
    /**
     * Touches views, so it must run on the UI thread. data must be a List of row maps shaped like
     * those queryItems builds.
     */
    public void setData(Object data) {
        this.items.clear();
        this.items.addAll((List) data);
        this.adapter.notifyDataSetChanged();
        TextView emptyTip = (TextView) this.rootView
                .findViewById(R.id.phone_block_black_empty_tip);
        if (this.items.isEmpty()) {
            if (this.isBlacklistMode()) {
                emptyTip.setText(R.string.phone_block_blacklist_empty);
            } else {
                emptyTip.setText(R.string.phone_block_whitelist_empty);
            }
            emptyTip.setVisibility(View.VISIBLE);
        } else {
            emptyTip.setVisibility(View.GONE);
        }
    }
    
    /**
     * 1 selects blacklist mode; any other type, including 0, selects whitelist.
     */
    protected boolean isBlacklistMode()
    {
        return 1 == listType;
    }

}
