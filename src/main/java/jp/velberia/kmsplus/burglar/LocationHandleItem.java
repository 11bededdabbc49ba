/*
 * Sets up a HandleItem row for the location command. When the result is success it also reads the
 * latitude and longitude from the session. It shows them after the success text and makes the row
 * clickable.
 */
package jp.velberia.kmsplus.burglar;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.ikingsoftjp.mguardprooem9.R;

/**
 * 位置的处理对象
 */
class LocationHandleItem extends HandleItem {
	
	final BurglarHandleActivity handleActivity;
	/*
	 * 纬度
	 */
	String latitude = "0";
	/*
	 * 经度
	 */
	String longitude = "0";

	/**
	 * 位置的处理对象
	 * @param context 上下文
	 * @param handler 消息处理Handler
	 */
	public LocationHandleItem(BurglarHandleActivity activity, Context context, Handler handler) {
		super(activity, context, handler);
        this.handleActivity = activity;
		titleText.setText(R.string.burglar_phone_location_find);
		detailText.setVisibility(View.GONE);
		icon.setImageResource(R.drawable.protection_dingwei);
		label = "位置";
	}
	@Override
	public void startSpinner() {
		super.startSpinner();
	}
	@Override
	public int checkResult(Object... params) {
		int res = super.checkResult(params) ;
		// Coordinates are read only when the state is 2, which may have been set before this call.
		if (this.state == 2) {
			BurglarSession s = (BurglarSession) params[2];
			String phoneNumber = (String) params[0];
			latitude = s.getValue(phoneNumber, "gps_lat");
			longitude = s.getValue(phoneNumber, "gps_lon");
		}
		return res;
	}
	@Override
	public void stopSpinner() {
		super.stopSpinner();
	}
	@Override
	public View refreshView() {
		super.refreshView();
		if (this.state == 2) {
			// For example, latitude "35.6" and longitude "139.7" add "(<latitude>:35.6
			// <longitude>:139.7)" after the success text.
			detailText.append(String.format("(%s:%s %s:%s)",
					context.getString(R.string.latitude), latitude,
					context.getString(R.string.longitude), longitude));
			// Sets a new listener on each refresh in state 2; the new one replaces the old.
			this.itemView
					.setOnClickListener(new LocationClickListener(this));
		}
		return this.itemView;
	}
}
