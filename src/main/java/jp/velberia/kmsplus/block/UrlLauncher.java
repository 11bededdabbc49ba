package jp.velberia.kmsplus.block;

/**
 * Click entry of a mode row; ModeItemClickListener refreshes it when the row is tapped.
 */
interface UrlLauncher extends Refreshable {
}
