/*
 * Click listener for the anti-theft row: with a ready SIM it opens the first setup screen for
 * result with request code 3 on the owner's activity; otherwise it shows an invalid-SIM toast.
 * Unlike BurglarCheckItem.onItemClick, it adds no item-tag extra and does not wait for the result.
 */
package jp.velberia.kmsplus.exam;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.ikingsoftjp.mguardprooem9.R;

import jp.velberia.kmsplus.burglar.BurglarOpenSet1Activity;
import jp.velberia.kmsplus.burglar.SimChangeHelper;

class BurglarClickListener implements View.OnClickListener {
    final BurglarCheckItem owner;

    BurglarClickListener(BurglarCheckItem burglarCheckItem) {
        owner = burglarCheckItem;
    }

    @Override
    public void onClick(View view) {
        if (SimChangeHelper.isSimReady(owner.context)) {
            Intent i = new Intent();
            i.setClass(owner.context, BurglarOpenSet1Activity.class);
            i.putExtra("from", "PhoneExamMainActivity");
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            owner.activity.startActivityForResult(i, 3);
            owner.activity.overridePendingTransition(0, 0);
        } else {
            Toast.makeText(owner.context, R.string.invalid_sim, Toast.LENGTH_SHORT).show();
        }
    }
}
