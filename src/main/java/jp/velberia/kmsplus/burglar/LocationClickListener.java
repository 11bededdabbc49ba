package jp.velberia.kmsplus.burglar;

import android.content.Intent;
import android.view.View;

/**
 * Opens the map screen at the position a located item received.
 */
class LocationClickListener implements View.OnClickListener {
	final LocationHandleItem item;

	LocationClickListener(LocationHandleItem item) {
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(item.activity, GoogleMapLocateActivity.class);
		intent.putExtra("latitude", item.latitude);
		intent.putExtra("longitude", item.longitude);
		item.activity.startActivity(intent);
	}
}
