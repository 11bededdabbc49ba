/*
 * Responds to the add button on a block list page by opening an add-contact dialog, passing button
 * id 1 for a blacklist page and 2 for a whitelist page.
 */
package jp.velberia.kmsplus.block;

import android.content.Intent;
import android.view.View;

import jp.velberia.kmsplus.AddContactDialog;
import jp.velberia.kmsplus.ChooseContactActivity;

class AddBlockClickListener implements View.OnClickListener {

    final BlockListView page;

    AddBlockClickListener(BlockListView page) {
        this.page = page;
    }

    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(this.page.context, ChooseContactActivity.class);
        intent.putExtra("type", 0);
        int btnId = this.page.isBlacklistMode() ? 1 : 2;
        AddContactDialog addContactDialog = new AddContactDialog(this.page.activity,
                btnId);
        addContactDialog.showAddContactDialog();
    }
}
