/*
 * Screen for the remote data-deletion command. Before super.onCreate it gives the base action
 * screen a title, the SMS command text (a fixed prefix joined with the burglar_password resource
 * string), an explanation and an attention text. Afterwards it hides the test button layout.
 */
package jp.velberia.kmsplus.burglar;

import android.os.Bundle;
import android.view.View;

import com.ikingsoftjp.mguardprooem9.R;

public class BurglarDeletePhoneDataActivity extends
    BurglarActionBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setTitleRes(R.string.burglar_phone_data_delete);
        setSmsCommand("削除#"+getString(R.string.burglar_password));
        setExplain(getString(R.string.delete_data_explain));
        setAttention(getString(R.string.delete_data_attion));
        super.onCreate(savedInstanceState);

        View testLayout = findViewById(R.id.layout_phone_burglar_test_button);
        testLayout.setVisibility(View.GONE);
    }
}
