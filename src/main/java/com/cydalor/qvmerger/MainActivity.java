/*
 * Main screen controller. onCreate builds every page up front. Each onResume starts a
 * StartPageTask thread, which picks a page by posting codes to MainHandler, and MainHandler
 * switches the content view on the UI thread. Pages call back through getApp, getMerger,
 * getHandler, showView and the cache-directory accessors. A ReloadReceiver listens for service
 * update broadcasts only between onResume and onPause. onCreate also starts background threads for
 * UpdateChecker and MakeFilesReadableTask.
 */
package com.cydalor.qvmerger;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.cydalor.qvmerger.merger.CacheFactory;
import com.cydalor.qvmerger.merger.MergerFactory;
import com.cydalor.qvmerger.tools.ProcessManager;
import com.cydalor.qvmerger.ui.BasePage;
import com.cydalor.qvmerger.ui.CacheDirPanel;
import com.cydalor.qvmerger.ui.CacheFilePage;
import com.cydalor.qvmerger.ui.MergedFilesPage;
import com.cydalor.qvmerger.ui.PlayerCachePage;
import com.cydalor.qvmerger.ui.PlayerSupportPage;
import com.cydalor.qvmerger.ui.PrepareMergerPage;
import com.cydalor.updater.UpdateChecker;
import com.cydalor.updater.view.LoadingDialog;

public class MainActivity extends BaseActivity {
    /**
     * Set from getApplication() like the inherited app, so both refer to the same object.
     */
    private CydaLorApplication app2 = null;
    private String cacheSrcDir;
    LoadingDialog progressDialog = null;
    PlayerSupportPage selectorPage = null;
    CacheDirPanel cacheDirPanel = null;
    PlayerCachePage playerCachePage = null;
    CacheFilePage cacheFilePage = null;
    PrepareMergerPage mergingPage = null;
    MergedFilesPage finishPage = null;
    /**
     * Set only by showView; onKeyDown forwards back presses to this page.
     */
    private BasePage currentView = null;

    /**
     * Stays null until selectMerger runs, so getMerger returns null before then.
     */
    private CacheFactory merger = null;

    Intent intent = null;

    private ReloadReceiver receiver = null;

    private ProcessManager helper = null;

    /**
     * A single Runnable is reused, and each onResume runs it on a new thread.
     */
    private Runnable startTask = new StartPageTask(this);

    public final void selectMerger(final int playerId) {
        merger = MergerFactory.getFactory(playerId);
    }

    /**
     * Built during field initialization on the UI thread, so the default Handler constructor binds
     * it to the main looper, and messages sent from worker threads are handled there.
     */
    Handler handler = new MainHandler(this);

    /**
     * Reads the preference again on each call and returns null when nothing has been saved.
     */
    public final String getCacheSrcDir() {
        cacheSrcDir = prefs.getString("pref_key_cachesrcdir", null);
        return cacheSrcDir;
    }

    public final void setCacheSrcDir(String dir) {
        cacheSrcDir = dir;
        prefs.edit().putString("pref_key_cachesrcdir", cacheSrcDir).commit();
    }

    /**
     * Replaces the whole content view and records the page for back handling. It must run on the
     * UI thread, which MainHandler ensures.
     */
    public final void showView(BasePage view) {
        currentView = view;
        setContentView(currentView.getView());
    }

    /**
     * The positive button goes to FinishClickListener; cancel just closes the dialog.
     */
    public final void showExitDialog() {
        new AlertDialog.Builder(this).setMessage(R.string.exittips)
                .setPositiveButton(R.string.ok, new FinishClickListener(this))
                .setNegativeButton(R.string.cancel, null).show();

    }

    public final CydaLorApplication getApp() {
        return app2;
    }

    public final CacheFactory getMerger() {
        return merger;
    }

    public final Handler getHandler() {
        return handler;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first because it sets prefs and app, which the directory accessors
        // need.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_layout);

        intent = this.getIntent();
        app2 = (CydaLorApplication) this.getApplication();

        progressDialog = new LoadingDialog(this);
        // StartPageTask sends 1025 to show this dialog again, then 1028 to hide it once a page is
        // chosen.
        progressDialog.show();

        receiver = new ReloadReceiver(this);

        // Each page gets this activity and is initialized right away. Pages use different init
        // method names.
        selectorPage = new PlayerSupportPage(MainActivity.this);
        selectorPage.initView();

        cacheDirPanel = new CacheDirPanel(MainActivity.this);
        cacheDirPanel.createView();

        playerCachePage = new PlayerCachePage(MainActivity.this);
        playerCachePage.initViews();

        cacheFilePage = new CacheFilePage(MainActivity.this);
        cacheFilePage.initView();

        mergingPage = new PrepareMergerPage(MainActivity.this);
        mergingPage.initView();

        finishPage = new MergedFilesPage(MainActivity.this);
        finishPage.initView();

        helper = ProcessManager.getInstance();

        UpdateChecker checker = new UpdateChecker(this, "com.cydalor.qvmerger",
                "http://storage.example/checkversion.php?package=com.cydalor.qvmerger",
                MainActivity.class);
        // The update check runs on its own thread so the UI thread is not blocked.
        new Thread(checker).start();

        new Thread(new MakeFilesReadableTask(this)).start();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event, with repeat count 0, goes to the current page. Repeats and
        // other keys return false without calling super.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            currentView.handleBack();
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        // Paired with the register call in onResume. super.onPause then runs BaseActivity's
        // shortcut check.
        unregisterReceiver(receiver);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // StartPageTask reads the intent stored in onCreate, so the same extras decide the page on
        // every resume.
        new Thread(startTask).start();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.cydalor.qvmerger.action_service_update");
        this.registerReceiver(receiver, filter);
    }

}
