/*
 * Lists SMS blocking keywords. KeywordLoadThread loads them in the background, and updateKeywords
 * copies the result into the list the adapter was built on and notifies it. The add button is
 * wired to AddKeywordClickListener.
 */
package jp.velberia.kmsplus.block;

import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.ikingsoftjp.mguardprooem9.R;

import java.util.ArrayList;
import java.util.List;

import jp.velberia.kmsplus.BaseActivity;

public class PhoneBlockSmsKeywordActivity extends BaseActivity {

	/**
	 * Static handler shared by all instances of this screen.
	 */
	static final Handler handler = new SmsKeywordHandler();

    List keywords = new ArrayList();
    SimpleAdapter adapter;

	private void setupViews() {
		// Setup listview
		adapter = new KeywordAdapter(this, getBaseContext(), keywords,
				R.layout.layout_ltext_rimage,
				new String[]{"keyword"},
				new int[]{R.id.layout_ltext_rimage_ltext});

		((ListView)findViewById(R.id.phone_block_sms_keyword_listview)).setAdapter(adapter);
		((Button)findViewById(R.id.phone_block_sms_keyword_addbutton))
				.setOnClickListener(new AddKeywordClickListener(this));
		// Loading starts only after the adapter exists, since updateKeywords notifies it.
		loadKeywords();
	}

	private void loadKeywords() {
		new KeywordLoadThread(this).start();
	}

	/**
	 * Clears and refills the same list instance the adapter holds; assigning a new list would
	 * leave the adapter showing the old one. Adapter notification must run on the UI thread.
	 */
	protected void updateKeywords(List newList) {
		keywords.clear();
		keywords.addAll(newList);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTitleRes(R.string.phone_block_add_sms_keyword_title);
    	setContentLayoutId(R.layout.activity_phone_block_sms_keyword);

        super.onCreate(savedInstanceState);
        setupViews();
    }
}
