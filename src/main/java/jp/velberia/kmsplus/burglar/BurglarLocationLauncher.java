/*
 * A BurglarAction whose execute starts BurglarLocationActivity from the stored context, with no
 * extras in the intent.
 */
package jp.velberia.kmsplus.burglar;

import android.content.Context;
import android.content.Intent;

class BurglarLocationLauncher implements BurglarAction {
    private Context context;

    public BurglarLocationLauncher(Context context) {
        this.context = context;
    }

    @Override
    public void execute() {
        Intent intent = new Intent(context, BurglarLocationActivity.class);
        context.startActivity(intent);
    }
}
