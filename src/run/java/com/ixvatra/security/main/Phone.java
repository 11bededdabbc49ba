/*
 * Prepares the servers on this machine and the phone's services, launches the app's launcher
 * activity, then loops: act carries out one input line, settle advances time and handles what the
 * app started, finished or sent, and print dumps the screen. The activity stack is kept by hand in
 * stack, and requests holds at the same index the intent each entry was started for result with,
 * so both lists are always added to and removed from together. resumed records which activity was
 * last resumed, so settle can tell when the front changed. An exception from an act is printed and
 * the loop goes on; an empty stack ends the process.
 */
package com.ixvatra.security.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.Telephony;
import android.support.v4.view.ViewPager;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.TextView;
import com.android.internal.telephony.ISms;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.bravotra.tapnowmarket.services.MarketStandInService;
import jp.velberia.kmsplus.privacy.SystemStore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowSubscriptionManager;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's part, not the app's: runs the app under Robolectric as a phone would. It starts the
 * launcher activity from the manifest, then reads one act a line from standard input and prints
 * the screen in front after each (README lists the acts).
 */
@RunWith(org.robolectric.RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port-xhdpi") // a phone's screen, not a square one
public class Phone {

    /**
     * Controllers of the app's activities in launch order; the last one is the screen in front,
     * and an entry stays here after finish() until settle removes it.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Holds, at the same index as stack, the intent an activity was started for result with, or
     * null when no result is expected.
     */
    private final List<Intent> requests = new ArrayList<>();
    /**
     * One controller per service class name: a second start reuses it, and it is dropped when the
     * service is stopped or stops itself.
     */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /**
     * Compared by identity, so print reports each Notification object once, while a new object
     * with the same title and text is reported again.
     */
    private final Set<Notification> shown = Collections.newSetFromMap(new IdentityHashMap<>());
    /**
     * The activity last brought to resumed state; settle compares it with top() to see whether a
     * different activity has come to the front and must be resumed.
     */
    private Activity resumed;
    /**
     * Counts start commands across all services, so each onStartCommand gets a new id, beginning
     * at 1.
     */
    private int startId;
    private Application app;

    /**
     * The servers and device state are set up before the launcher activity starts, so the app's
     * first requests at start-up find them.
     */
    @Test
    public void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // -Dphone.variant=N runs as the build of variant N would (AppContext reads it from the version string).
        Integer variant = Integer.getInteger("phone.variant");
        // Without the property, setVariant is not called at all.
        if (variant != null) {
            jp.velberia.kmsplus.AppVariant.setVariant(variant);
        }
        // The servers the app talks to, on this machine; -Dphone.malware and -Dphone.phishing list
        // what the cloud scan and URL check call bad (comma-separated MD5s and hosts).
        jp.kms.auth.LicenseServerStandIn.start();
        example.update.UpdateServerStandIn.start(300, new byte[0]);
        example.push.PushServerStandIn.start();
        example.cloudscan.CloudScanServerStandIn.start(setting("phone.malware"));
        example.phishing.PhishingServerStandIn.start(setting("phone.phishing"));
        // What a phone has beside the app: alarms that fire, a SIM with mobile data, the SMS and
        // call-log stores (the messaging and phone apps write to them), the market app's service,
        // a home screen.
        ShadowAlarmManager.setAutoSchedule(true);
        // Subscription 1 is made the default data subscription and mapped back to this same
        // TelephonyManager, so lookups by subscription id reach the one whose SIM state and
        // subscriber id are set below.
        TelephonyManager tm = app.getSystemService(TelephonyManager.class);
        ShadowSubscriptionManager.setDefaultDataSubscriptionId(1);
        shadowOf(tm).setTelephonyManagerForSubscriptionId(1, tm);
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(tm).setSubscriberId("440101234567890");
        // Robolectric has no SMS service; this one answers defaults so SmsManager reaches its shadow.
        ShadowServiceManager.addBinderService("isms", ISms.class,
                (ISms) Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class<?>[] {ISms.class}, (p, m, args) -> m.getReturnType() == int.class ? 1
                                : m.getReturnType() == boolean.class ? false : m.getReturnType() == IBinder.class ? new Binder() : null));
        // A home activity is registered so queries for ACTION_MAIN with CATEGORY_HOME find one
        // outside the app.
        ApplicationInfo home = new ApplicationInfo();
        home.packageName = "com.example.home";
        addActivity(home, Intent.CATEGORY_HOME);
        // One SystemStore class serves both the sms and the call-log authorities, so store and the
        // app read and write the same providers.
        Robolectric.setupContentProvider(SystemStore.class, "sms");
        Robolectric.setupContentProvider(SystemStore.class, CallLog.AUTHORITY);
        // A bindService for MarketStandInService receives the binder of an instance set up here.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MarketStandInService.class),
                Robolectric.setupService(MarketStandInService.class).onBind(new Intent()));
        // Priority -1000 puts this receiver after higher-priority receivers of the ordered
        // broadcast the sms act sends; it writes the inbox as the messaging app would.
        IntentFilter inbox = new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        inbox.setPriority(-1000);
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                for (SmsMessage m : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
                    // Each PDU becomes one unread inbox row with type 1; store adds the current
                    // time as date.
                    store("content://sms/inbox", "address", m.getOriginatingAddress(), "body", m.getMessageBody(), "type", 1, "read", 0);
                }
            }
        }, inbox);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // The first activity answering the launcher query is started; get(0) throws when the
        // manifest declares none, before any line is read.
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        main.setClassName(app, launcher.activityInfo.name);
        // Null because nothing waits for a result from the first screen.
        start(main, null);
        settle(3000);
        print();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // Reading stops at end of input, after which run returns; blank lines are skipped without
        // settling or printing.
        for (String line; (line = in.readLine()) != null; ) {
            if (line.trim().isEmpty()) {
                continue;
            }
            System.out.println("> " + line);
            try {
                // a splits into at most three parts so the last keeps its spaces, while words
                // splits at every space: for "type msg hello world", a is [type, msg, hello world]
                // and words has four entries, used for broadcast extras.
                act(line.trim().split(" ", 3), line.trim().split(" "));
            } catch (Exception e) {
                // A failing act prints its exception, and the screen is still settled and printed
                // before the next line.
                System.out.println("! " + e);
            }
            // "wait 2000" settles for 2000 ms; every other act gets 500 ms for the app to react.
            settle(line.startsWith("wait ") ? Integer.parseInt(line.substring(5).trim()) : 500);
            print();
        }
    }

    /**
     * An absent or empty property gives an empty array; "a,b" gives [a, b], with no trimming
     * around the commas.
     */
    private static String[] setting(String name) {
        String value = System.getProperty(name, "");
        return value.isEmpty() ? new String[0] : value.split(",");
    }

    private void act(String[] a, String[] words) throws Exception {
        switch (a[0]) {
            case "click": // click ID [N]: the N-th of several shown; a tap goes to the nearest clickable one
                View v = find(a[1], a.length > 2 ? Integer.parseInt(a[2]) : 0);
                // With no clickable ancestor the walk stops at the root view, which is then
                // clicked.
                while (!v.isClickable() && v.getParent() instanceof View) {
                    v = (View) v.getParent();
                }
                v.performClick();
                break;
            case "type":
                ((TextView) find(a[1])).setText(a.length > 2 ? a[2] : "");
                break;
            case "item":
                // item ID N taps row N of the list found at or inside the view: the adapter builds
                // the row fresh, with no recycled view, and performItemClick gets it with its
                // position and id; a missing list or a non-number N throws.
                AdapterView<?> list = list(find(a[1]));
                int n = Integer.parseInt(a[2]);
                list.performItemClick(list.getAdapter().getView(n, null, list), n, list.getAdapter().getItemId(n));
                break;
            case "page": // a swipe to page N of a pager
                ((ViewPager) find(a[1])).setCurrentItem(Integer.parseInt(a[2]));
                break;
            case "back":
                // Back is offered to an open dialog first, and to the activity in front only when
                // no dialog is showing.
                if (dialog() != null) {
                    dialog().onBackPressed();
                } else {
                    top().onBackPressed();
                }
                break;
            // Nothing happens here; run settles for the given time after the act.
            case "wait":
                break;
            case "broadcast":
                // Each word after the action must be key=value and becomes a String extra, split
                // at the first '=' only: "broadcast x.Y a=1 b=c=d" gives a="1" and b="c=d"; a word
                // without '=' throws, and nothing is sent.
                Intent intent = new Intent(words[1]);
                for (int i = 2; i < words.length; i++) {
                    String[] kv = words[i].split("=", 2);
                    intent.putExtra(kv[0], kv[1]);
                }
                app.sendBroadcast(intent);
                break;
            case "sms":
                Intent sms = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
                // The message goes as a single PDU in 3GPP format over an ordered broadcast, so
                // higher-priority receivers run before the inbox receiver.
                sms.putExtra("pdus", new Object[] {deliverPdu(a[1], a.length > 2 ? a[2] : "")});
                sms.putExtra("format", "3gpp");
                app.sendOrderedBroadcast(sms, null);
                break;
            case "install":
                // The APK text defaults to the package name when none is given.
                install(a[1], a.length > 2 ? a[2] : a[1]);
                break;
            case "call": // not answered: the phone app logs it as missed
                // Ringing, a second of settling, then idle; the missed-call row is stored only
                // after the call ends, with duration 0 and new set to 1.
                ring(TelephonyManager.CALL_STATE_RINGING, TelephonyManager.EXTRA_STATE_RINGING, a[1]);
                settle(1000);
                ring(TelephonyManager.CALL_STATE_IDLE, TelephonyManager.EXTRA_STATE_IDLE, a[1]);
                store(CallLog.Calls.CONTENT_URI.toString(), "number", a[1], "duration", 0,
                        "type", CallLog.Calls.MISSED_TYPE, "new", 1);
                break;
            default:
                System.out.println("! unknown act");
        }
    }

    /** A new app whose APK file holds the text, then PACKAGE_ADDED as the installer sends it. */
    private void install(String pkg, String text) throws IOException {
        // The file sits in the app's private phone_apps directory and is named after the package;
        // ISO-8859-1 writes each char up to 255 as one byte.
        File apk = new File(app.getDir("phone_apps", 0), pkg + ".apk");
        Files.write(apk.toPath(), text.getBytes(StandardCharsets.ISO_8859_1));
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = apk.getPath();
        shadowOf(app.getPackageManager()).installPackage(info);
        // The new package also gets a launcher activity, so queries for launchable apps list it.
        addActivity(info.applicationInfo, Intent.CATEGORY_LAUNCHER);
        // Robolectric's manifest receivers lose their <data> filters, so hand the broadcast over as the system would.
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.fromParts("package", pkg, null));
        // Each matching receiver gets onReceive directly on this thread, before install returns.
        for (BroadcastReceiver r : shadowOf(app).getReceiversForIntent(added)) {
            r.onReceive(app, added);
        }
    }

    /** An activity of the app that answers ACTION_MAIN in the category. */
    private void addActivity(ApplicationInfo ai, String category) {
        // The activity is named after the package with .Main appended; the intent it answers has
        // ACTION_MAIN and only the given category.
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = ai.packageName;
        ri.activityInfo.name = ai.packageName + ".Main";
        ri.activityInfo.applicationInfo = ai;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(category), ri);
    }

    /**
     * pairs alternates column name and value; each value is stored as its String.valueOf text, so
     * type 1 becomes "1". date is put first, so a date pair in the arguments replaces it; an odd
     * number of arguments throws on the missing value.
     */
    private void store(String uri, Object... pairs) {
        ContentValues values = new ContentValues();
        values.put("date", System.currentTimeMillis());
        for (int i = 0; i < pairs.length; i += 2) {
            values.put((String) pairs[i], String.valueOf(pairs[i + 1]));
        }
        app.getContentResolver().insert(Uri.parse(uri), values);
    }

    /**
     * The call state is set on the shadow before the broadcast, so a receiver that asks
     * TelephonyManager sees the same state the intent carries.
     */
    private void ring(int state, String extraState, String number) {
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setCallState(state, number);
        Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        intent.putExtra(TelephonyManager.EXTRA_STATE, extraState);
        intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
        app.sendBroadcast(intent);
    }

    /** An SMS-DELIVER PDU with no SMSC, the sender's number and a UCS-2 body. */
    static byte[] deliverPdu(String from, String body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        String digits = from.replace("+", "");
        out.write(0x00);
        out.write(0x04);
        out.write(digits.length());
        out.write(from.startsWith("+") ? 0x91 : 0x81);
        for (int i = 0; i < digits.length(); i += 2) {
            int lo = digits.charAt(i) - '0';
            int hi = i + 1 < digits.length() ? digits.charAt(i + 1) - '0' : 0x0f;
            out.write((hi << 4) | lo);
        }
        out.write(0x00);
        out.write(0x08);
        out.writeBytes(new byte[] {0x62, 0x21, (byte) 0x91, 0x21, 0x00, 0x00, 0x00});
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        out.write(text.length);
        out.writeBytes(text);
        return out.toByteArray();
    }

    /** The view itself when it is a list, else the first list shown inside it (on a pager's current page). */
    private static AdapterView<?> list(View v) {
        if (v instanceof AdapterView) {
            return (AdapterView<?>) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View child = ((ViewGroup) v).getChildAt(i);
            boolean onPage = !(v instanceof ViewPager) || child.getLeft() == v.getScrollX();
            AdapterView<?> found = child.getVisibility() == View.VISIBLE && onPage ? list(child) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Throws on an empty stack, which settle never leaves in place.
     */
    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    /** The dialog open over the screen in front, if any. */
    private Dialog dialog() {
        // Only the latest dialog is considered; it counts while showing and owned by the front
        // activity or by none.
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && (d.getOwnerActivity() == null || d.getOwnerActivity() == top()) ? d : null;
    }

    private View find(String name) {
        return find(name, 0);
    }

    /** The n-th view with the id that is on screen (a pager's pages and a list's rows repeat ids), in the open dialog first. */
    private View find(String name, int n) {
        // Looked up in the app's resources first, then in android's; getIdentifier gives 0 for a
        // name in neither.
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        id = id != 0 ? id : app.getResources().getIdentifier(name, "id", "android"); // an AlertDialog's button1..3
        List<View> found = new ArrayList<>();
        // Dialog views are gathered before the activity's, and the stable sort keeps that order
        // among views equally on screen.
        if (dialog() != null) {
            collect(dialog().getWindow().getDecorView(), id, found);
        }
        collect(top().getWindow().getDecorView(), id, found);
        // false sorts before true, so views with a visible rect come first: with two matches where
        // only the second is on screen, n 0 picks the second.
        found.sort(Comparator.comparing(v -> !v.getGlobalVisibleRect(new Rect()))); // on screen first
        // n counts from 0, so at least n + 1 matches are needed.
        if (found.size() <= n) {
            throw new IllegalArgumentException("no view " + name + " shown");
        }
        return found.get(n);
    }

    /**
     * Pre-order walk; isShown keeps only views whose whole ancestor chain is visible, while every
     * subtree is still searched.
     */
    private static void collect(View v, int id, List<View> found) {
        if (v.getId() == id && v.isShown()) {
            found.add(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), id, found);
        }
    }

    private void start(Intent intent, Intent forResult) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // Without CLEAR_TOP only the front activity is a candidate: at stays on it if it has the
        // class, else falls to -1. With CLEAR_TOP the search goes down to the nearest activity of
        // the class, so for [A, B, C] and B it stops at index 1.
        int at = stack.size() - 1;
        while (at >= 0 && (stack.get(at).get().getClass() != cls || (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) == 0 && at < stack.size() - 1)) {
            at--;
        }
        boolean singleTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
        if (at >= 0 && (singleTop || (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0)) { // the one found takes the intent
            // Everything above the one found is finished now and removed by settle later: for [A,
            // B, C] with CLEAR_TOP to B, C is finished.
            for (int i = at + 1; i < stack.size(); i++) {
                stack.get(i).get().finish();
            }
            // SINGLE_TOP hands the intent to the existing instance and adds nothing to the stack.
            if (singleTop) {
                stack.get(at).newIntent(intent);
                return;
            }
            // CLEAR_TOP alone replaces the found instance: it is finished too and a new one is
            // pushed, so [A, B, C] ends as [A, B'] once settle prunes.
            stack.get(at).get().finish();
        }
        // The activity at the end of the list, even one just finished above, is paused, saved and
        // stopped before the new one is created; resumed is null only before the first screen.
        if (resumed != null) {
            stack.get(stack.size() - 1).windowFocusChanged(false).pause().saveInstanceState(new Bundle()).stop();
        }
        // setup takes the new activity through create, start and resume; requests gets the result
        // request at the same index.
        stack.add(Robolectric.buildActivity(cls, intent).setup().windowFocusChanged(true));
        requests.add(forResult);
        resumed = top();
    }

    /** Runs the main looper and the app's threads for about ms, following activities and services. */
    private void settle(int ms) throws Exception {
        ShadowApplication inst = shadowOf(app);
        // Each 50 ms step sleeps in real time, letting background threads run, and moves the main
        // looper's clock by 50 ms; ms is rounded up to whole steps, so 500 gives 10 steps and 0
        // gives none.
        for (int t = 0; t < ms; t += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (!stack.isEmpty()) {
                frame(top().getWindow().getDecorView());
            }
            // The radio sends what the app texts and reports it sent.
            ShadowSmsManager radio = shadowOf(SmsManager.getDefault());
            ShadowSmsManager.TextSmsParams sent = radio.getLastSentTextMessageParams();
            if (sent != null) {
                // Cleared once read so the next step does not report the same text again; the
                // app's sent PendingIntent, if any, fires with RESULT_OK as the radio's report.
                radio.clearLastSentTextMessageParams();
                System.out.println("-- sms to " + sent.getDestinationAddress() + ": " + sent.getText());
                if (sent.getSentIntent() != null) {
                    sent.getSentIntent().send(app, Activity.RESULT_OK, null);
                }
            }
            // A started service is created once; later starts reach the same one; stopped, it is destroyed.
            for (Intent next; (next = inst.getNextStartedService()) != null; ) {
                ComponentName c = next.getComponent();
                // Starts aimed at another package, or without a component, are drained here and
                // not run.
                if (c != null && c.getPackageName().equals(app.getPackageName())) {
                    if (!services.containsKey(c.getClassName())) {
                        @SuppressWarnings("unchecked")
                        Class<? extends Service> cls = (Class<? extends Service>) Class.forName(c.getClassName());
                        services.put(c.getClassName(), Robolectric.buildService(cls, next).create());
                    }
                    // Each start reaches onStartCommand with flags 0 and the next startId.
                    services.get(c.getClassName()).withIntent(next).startCommand(0, ++startId);
                }
            }
            for (Intent next; (next = inst.getNextStoppedService()) != null; ) {
                // Stopping forgets the controller, so a later start creates a new service.
                if (next.getComponent() != null && services.containsKey(next.getComponent().getClassName())) {
                    services.remove(next.getComponent().getClassName()).destroy();
                }
            }
            // destroy returns its controller, so the predicate is true exactly for services that
            // stopped themselves, and && runs destroy only for those.
            services.values().removeIf(s -> shadowOf(s.get()).isStoppedBySelf() && s.destroy() != null);
            for (Intent next; (next = inst.getNextStartedActivity()) != null; ) {
                ComponentName c = next.getComponent();
                // Activities of the app join the stack, paired with the result request the front
                // activity made for this intent; any other target is only printed.
                if (c != null && c.getPackageName().equals(app.getPackageName())) {
                    start(next, stack.isEmpty() ? null : forResult(top(), next));
                } else {
                    System.out.println("-> " + next);
                }
            }
            // Finished activities leave the stack (a result goes to the one below); the one then on top resumes.
            for (int i = stack.size() - 1; i >= 0; i--) {
                Activity done = stack.get(i).get();
                if (done.isFinishing()) {
                    Intent request = requests.remove(i);
                    stack.remove(i).pause().stop().destroy();
                    if (request != null && i > 0) {
                        shadowOf(stack.get(i - 1).get()).receiveResult(request, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                    }
                }
            }
            // With no activity left the process ends, which also ends the input loop.
            if (stack.isEmpty()) {
                System.out.println("(app closed)");
                System.exit(0);
            }
            // A finish uncovered a different activity, so it is restarted, resumed and focused;
            // start already sets resumed for one it creates, so that one is not resumed twice.
            if (resumed != top()) {
                stack.get(stack.size() - 1).restart().resume().windowFocusChanged(true);
                resumed = top();
            }
        }
    }

    /** What drawing a frame does for scrolls under way (a pager's page change finishes). */
    private static void frame(View v) {
        // computeScroll runs on every view, parent before children, as a drawn frame would call
        // it.
        v.computeScroll();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            frame(((ViewGroup) v).getChildAt(i));
        }
    }

    /**
     * Only the front activity's next startActivityForResult counts, and only when its intent
     * filter-equals the started one, which ignores extras; peeking first leaves a non-matching
     * record in place. Null means no result is sent back.
     */
    private static Intent forResult(Activity from, Intent next) {
        ShadowActivity.IntentForResult r = shadowOf(from).peekNextStartedActivityForResult();
        return r != null && r.intent.filterEquals(next) ? shadowOf(from).getNextStartedActivityForResult().intent : null;
    }

    private void print() {
        // The activity's class name heads the dump, then an open dialog's views indented by two
        // spaces, then the activity's; new notifications and the latest toast follow, the toast
        // being reset so it prints once.
        System.out.println("== " + top().getClass().getName());
        if (dialog() != null) {
            System.out.println("-- dialog");
            print(dialog().getWindow().getDecorView(), "  ");
        }
        print(top().getWindow().getDecorView(), "");
        for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            if (shown.add(n)) {
                System.out.println("-- notification: " + shadowOf(n).getContentTitle() + ": " + shadowOf(n).getContentText());
            }
        }
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) {
            System.out.println("-- toast: " + toast);
            ShadowToast.reset();
        }
    }

    private void print(View v, String indent) {
        // An invisible or gone view hides its whole subtree, so nothing under it prints.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // shows is true for a text view with text, any checkable and any list.
        boolean shows = v instanceof TextView && ((TextView) v).getText().length() > 0 || v instanceof Checkable || v instanceof AdapterView;
        // The top byte of an id is 0x7f for the app's resources and 0x01 for android's; app ids
        // always print by name, android ids only when the view shows something, so a dialog's
        // button1 with text OK prints as button1 "OK".
        if (v.getId() > 0 && ((v.getId() >>> 24) == 0x7f || shows && (v.getId() >>> 24) == 0x01)) { // android's: button1, message...
            StringBuilder s = new StringBuilder(indent).append(app.getResources().getResourceEntryName(v.getId()));
            if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
                s.append(" \"").append(((TextView) v).getText()).append('"');
            }
            if (v instanceof Checkable) {
                s.append(((Checkable) v).isChecked() ? " [x]" : " [ ]");
            }
            if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
                s.append(" (").append(((AdapterView<?>) v).getAdapter().getCount()).append(" rows)");
            }
            System.out.println(s);
        } else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            // A text view without a printable id still shows its text, quoted.
            System.out.println(indent + "\"" + ((TextView) v).getText() + "\"");
        }
        // Children print at the same indent as their parent, so the dump stays flat and only the
        // dialog part is indented.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i), indent);
            }
        }
    }
}
