/*
 * Hosts the private space's contact, SMS and call-log pages in a ViewPager with a matching tab
 * bar. The show_mode extra picks the database, privacy.db or privacy_fake.db, and only the real
 * mode gets a settings button. Pages are built first, tabs and page lists are filled next, and
 * only then is the pager adapter attached. A screen-off broadcast closes the activity, and
 * contacts returned from the picker are loaded on a background thread.
 */
package jp.velberia.kmsplus.privacy;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ikingsoftjp.mguardprooem9.R;

import java.util.ArrayList;
import java.util.Collections;

import jp.velberia.kmsplus.AppVariant;
import jp.velberia.kmsplus.BaseActivity;
import jp.velberia.kmsplus.TabBar;

public class PrivacyMainActivity extends BaseActivity
{
    private final String sortKey = "dateL";
    
    ContactPage contactPage = null;
    SmsPanel smsPage = null;
    CallLogPage callsPage = null;
    
    ViewPager pager = null;
    TabBar tabBar = null;
    
    int showMode = 0;
    String dbName = null;
    
    private ScreenOffReceiver screenOffReceiver = new ScreenOffReceiver(this);
    
    /**
     * Filled in tab order by addTab, so entry i is the page view and title for tab i.
     */
    final ArrayList pageViews = new ArrayList();
    final ArrayList pageTitles = new ArrayList();
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        showMode = getIntent().getIntExtra("show_mode", 0);
        // Any show_mode other than 0 opens the fake database; dbName is also read by other
        // screens, such as the SMS view started from the contact menu.
        dbName = showMode == 0 ? "privacy.db" : "privacy_fake.db";
        
        setTitleRes(R.string.title_secret_protect);
        setContentLayoutId(R.layout.activity_privacy_main);
        if (showMode == 0)
        {
            setSettingClickListener(new SettingsClickListener(this));
        }
        
        super.onCreate(savedInstanceState);
        
        // create page views
        contactPage = new ContactPage(this, this, R.layout.layout_privacy_contact_page);
        smsPage = new SmsPanel(this, this, R.layout.layout_privacy_sms_page);
        callsPage = new CallLogPage(this, this, R.layout.layout_privacy_calls_page);
        
        // init tab and pager
        initTabs();
        bindHeader();

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenOffReceiver, filter);
    }
    
    void sortList(ArrayList contacts)
    {
        Collections.sort(contacts, new DateDescComparator(this));
    }
    
    /**
     * Called by RefreshHandler once the pages are reloaded after a contact removal: ends the
     * loading indicator that removeContact showed.
     */
    void refreshCounts()
    {
        hideLoading();
    }
    
    private void addTab(TabBar tab, int index, int textRes, int titleRes, View page)
    {
        tab.addTab(index, getString(textRes));
        
        pageViews.add(page);
        pageTitles.add(getString(titleRes));
    }
    
    private void bindHeader()
    {
        pager = (ViewPager)findViewById(R.id.idPrivacyMainViewPager);
        // initTabs has already filled pageViews and pageTitles before this adapter is created.
        pager.setAdapter(createPagerAdapter());
        pager.setOnPageChangeListener(new PageChangeListener(this));
    }
    
    private void initTabs()
    {
        tabBar = (TabBar)findViewById(R.id.idPrivacyMainTab);
        
        int index = 0;
        
        // The SMS tab exists only in store variants, so without it calls take index 0 and contacts
        // index 1.
        if (AppVariant.hasStore())
        {
            addTab(tabBar, index++, R.string.strPrivacyPageSms, R.string.strPrivacyPageSms, smsPage.getRootView());
        }
        
        addTab(tabBar, index++, R.string.strPrivacyPageCalls, R.string.strPrivacyPageCalls, callsPage.getRootView());
        addTab(tabBar, index++, R.string.strPrivacyPageContact, R.string.strPrivacyPageContact, contactPage.getRootView());
        
        // listen to tab event
        tabBar.setOnEventListener(new PageSwitchListener(this));
    }
    
    private PagerAdapter createPagerAdapter()
    {
        return new PrivacyPagerAdapter(this);
    }
    
    @SuppressLint("HandlerLeak")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch (requestCode)
        {
        case 0: // contact picker
            // Only request code 0 with result code 1000 is handled; other results are ignored. The
            // "data" extra is read as an ArrayList.
            if (resultCode == 1000)
            {
                ContactEntryList contactList = new ContactEntryList((ArrayList)data.getSerializableExtra("data"));
                
                // load contacts and setup list view
                showLoading();
                
                // The loader runs on a new thread and reports back through the handler built here,
                // after the loading indicator has been shown.
                ImportRefreshHandler handler = new ImportRefreshHandler(this);
                ContactLoadTask task = new ContactLoadTask(this, contactList, handler);
                (new Thread(task)).start();
            }
            break;
        }
    }
    
    @Override
    protected void onDestroy()
    {
        // Pairs with the registration in onCreate; without it the receiver would outlive the
        // activity.
        unregisterReceiver(screenOffReceiver);
        super.onDestroy();
    }
}
