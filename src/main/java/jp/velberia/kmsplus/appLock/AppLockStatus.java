package jp.velberia.kmsplus.appLock;

/**
 * The package last unlocked through the lock overlay; the watcher does not lock it again while it
 * stays in front.
 */
public class AppLockStatus {
	public static String unlockedPackage = null;
}
