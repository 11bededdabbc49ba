/*
 * Robolectric tests of OnlineAuthActivity's serial entry against LicenseServerStandIn, which is
 * started before the activity is built. An empty serial gets a prompt toast; a typed serial gets
 * the server's refusal toast and no licence is stored; the buy button opens the shop page.
 */
package jp.velberia.kmsplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.ikingsoftjp.mguardprooem9.R;

import jp.kms.auth.LicenseServerStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OnlineAuthActivityTest {

    private OnlineAuthActivity activity;

    @Before
    public void setUp() throws Exception {
        Singletons.reset(AppPreferences.class);
        LicenseServerStandIn.start();
        activity = Robolectric.buildActivity(OnlineAuthActivity.class).setup().get();
    }

    @Test
    public void emptySerialAsksForOne() {
        activity.findViewById(R.id.online_auth_button).performClick();
        // The prompt toast is present right after the click, with no waiting.
        assertEquals(activity.getString(R.string.please_input_correct_auth_code), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void typedSerialIsRefusedByLicenceServer() throws Exception {
        ((EditText) activity.findViewById(R.id.online_auth_code_edit)).setText("ABCD-1234");
        activity.findViewById(R.id.online_auth_button).performClick();
        // Polls up to 300 times at 50 ms for the refusal toast to be posted back to the main
        // thread.
        for (int i = 0; i < 300 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("入力いただいたシリアルは存在していません。", ShadowToast.getTextOfLatestToast());
        assertFalse(AppPreferences.getInstance(activity).isAuthCodeState());
        // After a refusal the activity stays open for another try.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void buyLinkOpensShop() {
        activity.findViewById(R.id.buy_auth_code_bt).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The buy button fires a plain view intent whose data is the shop's product-list page.
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.getDataString().startsWith("https://shop.example/shopping/products/list.php"));
    }
}
