/*
 * Click handler for the shop banner. It opens a fixed shop web address with fixed query parameters
 * through ACTION_VIEW and keeps the main activity open.
 */
package jp.velberia.kmsplus;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class ShopBannerClickListener implements View.OnClickListener {
    final NewMainActivity activity;
    ShopBannerClickListener(NewMainActivity activity2) { activity = activity2; }
    @Override
    public void onClick(View v) {
        Uri uri = Uri.parse("http://shop.partner.example/shop/default.aspx?bannerid=ml22_KnYwZ0OI&excid=CPCyahodk_1306&exmid=CPC&exsid=yaho");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(intent);
    }
}
