/*
 * Runs the online serial check in the background and reports the outcome on the UI thread.
 * doInBackground sends the activity's current code through AuthUtils.onlineAuth, and onPostExecute
 * stores the result, then either returns to the main screen or shows the message for the returned
 * code.
 */
package jp.velberia.kmsplus;

import android.os.AsyncTask;
import android.util.Log;

class OnlineAuthTask extends AsyncTask<Void, Void, Integer> {

	final OnlineAuthActivity activity;

	OnlineAuthTask(OnlineAuthActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(Integer result) {

		Log.d("OnlineAuthActivity", "online auth, result:" + result);
		String authCode = "";
		boolean authState = false;
		// Only code 1 is a success; every other result stores an empty code and a false state,
		// replacing whatever was saved before.
		if (result.intValue() == 1) {
			authCode = activity.getAuthCode();
			authState = true;
		}
		AuthUtils.saveAuthResult(activity.getBaseContext(), authCode,
				authState);

		// Codes 2 to 8 each show a specific message, with 6 and 7 sharing one; any other code,
		// including a network failure, shows the default message.
		switch (result.intValue()) {
		case 1:
			activity.returnToMain();
			break;
		case 2:
			activity.showToast("入力いただいたシリアルで登録できるライセンス数を超えています。");
			break;
		case 3:
			activity.showToast("入力いただいたシリアルは存在していません。");
			break;
		case 4:
			activity.showToast("入力いただいたシリアルとセキュリティのバージョンが一致していません。");
			break;
		case 5:
			activity.showToast("入力いただいたシリアルは有効期限が切れています。");
			break;
		case 6:
			activity.showToast("入力いただいたシリアルは無効化されています。");
			break;
		case 7:
			activity.showToast("入力いただいたシリアルは無効化されています。");
			break;
		case 8:
			activity.showToast("シリアル番号を入力してください。");
			break;
		default:
			activity.showToast("認証に失敗しました。ネットワーク接続状態をご確認ください。");
			break;
		}

		super.onPostExecute(result);
	}

	@Override
	protected Integer doInBackground(Void... params) {
		return AuthUtils
				.onlineAuth(activity.getBaseContext(), activity.getAuthCode());
	}
}
