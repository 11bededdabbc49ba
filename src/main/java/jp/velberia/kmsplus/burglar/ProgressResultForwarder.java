package jp.velberia.kmsplus.burglar;

import android.content.Context;

/**
 * 进度结果运送类
 * <br>
 * 重写{@link ResultCallback#onResult(String)}
 */
class ProgressResultForwarder extends ResultCallback {
    final DeleteDataTask owner;

	/**
	 * 进度结果运送类
	 * @param deletePhoneDataTask 删除数据异步任务。 {@link DeleteDataTask}
	 * @param context 上下文
	 */
	ProgressResultForwarder(DeleteDataTask deletePhoneDataTask,
			Context context) {
		super(context);
		this.owner = deletePhoneDataTask;
	}

	@Override
	public void onResult(String params) {
		owner.progressMessage = params;

		owner.publishProgress();

	}
}
