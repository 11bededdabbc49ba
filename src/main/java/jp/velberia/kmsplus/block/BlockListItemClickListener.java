package jp.velberia.kmsplus.block;

import android.view.View;
import android.widget.AdapterView;

class BlockListItemClickListener implements AdapterView.OnItemClickListener {

    final BlockListView page;

    BlockListItemClickListener(BlockListView page) {
        this.page = page;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Row clicks are handled by the listeners the adapter sets on each row
    }
}
