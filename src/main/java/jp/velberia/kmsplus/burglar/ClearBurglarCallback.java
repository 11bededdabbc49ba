/*
 * On a confirmed password dialog, turns protection off together with the SIM-change lock-screen
 * and SMS-notification flags, so neither of those switches stays on without protection. A declined
 * result leaves all three unchanged.
 */
package jp.velberia.kmsplus.burglar;

class ClearBurglarCallback implements DismissCallback {
	final SwitchSettingItem parent;
	
	ClearBurglarCallback(SwitchSettingItem parent) {
		this.parent = parent;
	}

	@Override
	public void onDismissed(ConfirmResult result) {
		if (result.isConfirmed()) {
			BurglarPrefs.setOpened(parent.activity
					.getBaseContext(), false);
			BurglarPrefs.setSimChangeLockScreen(
					parent.activity.getBaseContext(), false);
			BurglarPrefs.setSimChangeSmsNotification(
					parent.activity.getBaseContext(), false);
		}
	}
}
