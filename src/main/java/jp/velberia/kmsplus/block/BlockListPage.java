/*
 * Contract for a block list page: it supplies its view, accepts loaded row data and starts a load.
 */
package jp.velberia.kmsplus.block;

import android.view.View;

public interface BlockListPage {
	View getView();

	void setData(Object data);

	void load();
}
