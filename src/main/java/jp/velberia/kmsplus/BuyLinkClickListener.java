/*
 * Opens the purchase page in a browser and passes a version value as the bb query parameter.
 */
package jp.velberia.kmsplus;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class BuyLinkClickListener implements View.OnClickListener {
	final OnlineAuthActivity activity;

	BuyLinkClickListener(OnlineAuthActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri ;
        // Variant 321 sends a fixed value; every other variant sends
        // VersionNames.getVersionName().
        if(AppVariant.isVariant321()){
        	uri =Uri.parse("https://shop.example/shopping/products/list.php?category_id=6&&bb=3.7");
        }else{
        	uri =Uri.parse("https://shop.example/shopping/products/list.php?category_id=6&&bb="+VersionNames.getVersionName());
        }
        
        intent.setData(uri);
        // The view intent is started in a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);		
	}

}
