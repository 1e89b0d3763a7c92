/*
 * A full-size layout hosts a single web view that loads an HTML offer template, from the app's
 * files directory if a copy is there and from the bundled asset otherwise, and acts as the bridge
 * between that page and native code. The page asks for actions by loading URLs whose host names
 * the action; handleUrl turns each one into reporter events, dialogs, download or launch tasks,
 * toasts or outside intents. Data goes back to the page by evaluating JavaScript functions, posted
 * to the UI thread, whose names the page supplies through a callback query parameter. The view
 * also receives events from launch tasks, in-app dialogs and downloads, and turns most of them
 * into reporter events. The offers list, the callback names and the readiness flags are shared
 * between the URL dispatch and these pushes.
 */
package cn.domob.offer.wall.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.domob.offer.wall.data.OfferResponse.Offer;
import cn.domob.offer.wall.data.a.InAppDialog;
import cn.domob.offer.wall.data.a.LaunchTask;
import cn.domob.offer.wall.download.DownloadManager;
import cn.domob.offer.wall.download.DownloadTask;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Implements four listener interfaces, so this one view receives launch, in-app page,
 * download-manager and download-task events and needs no separate listener objects.
 */
public class OfferWallView extends RelativeLayout implements LaunchTask.Listener, InAppDialog.Callback,
        DownloadManager.Listener, DownloadTask.Listener {

    /**
     * Name of the page's JavaScript function that goBack calls when the back key is pressed.
     */
    private static final String JS_BACK = "back";
    /**
     * Query parameter names read from action URLs in handleUrl.
     */
    private static final String PARAM_TRS = "trs";
    private static final String PARAM_IDS = "ids";
    private static final String PARAM_URL = "url";
    private static final String PARAM_MSG = "msg";
    private static final String PARAM_NAME = "name";
    private static final String PARAM_ID = "id";
    private static final String PARAM_EMAIL = "email";
    /**
     * Host names that select an action in handleUrl; any other host falls through to the
     * unknown-action branch.
     */
    private static final String HOST_INAPP = "inapp";
    private static final String HOST_LAUNCH = "launch";
    private static final String HOST_TOAST = "toast";
    private static final String HOST_DOWNLOAD = "download";
    private static final String HOST_OUTAPP = "outapp";
    private static final String HOST_INIT_TEMPLATE = "initTemplate";
    private static final String HOST_REFRESH = "refresh";
    private static final String HOST_INIT_APPEAL = "initAppeal";
    private static final String HOST_IMP_REPORT = "impReport";
    private static final String HOST_APPEAL_INFO = "appealinfo";
    private static final String HOST_CLOSE = "close";
    /**
     * Query parameter that carries the name of the page function to call back with data.
     */
    private static final String PARAM_CALLBACK = "callback";
    private static final String JS_APPEAL_RESULT = "appealResult";
    private static Logger LOG = new Logger(OfferWallView.class.getSimpleName());

    Context context;
    AdWebView webView;
    Reporter reporter;
    OfferWallListener listener;
    /**
     * wasHidden remembers that the window went GONE so the next VISIBLE can trigger a refresh;
     * windowFocused only mirrors the last focus change.
     */
    boolean wasHidden, windowFocused;
    /**
     * Default page function names, used until the page sends its own through initTemplate, refresh
     * or initAppeal.
     */
    String initTemplateCallback = "initTemplateCallback";
    String appealCallback = "appealCallback";

    /**
     * Offers last pushed to the page; OfferInfo.parse resolves clicked items against this list.
     */
    ArrayList<Offer> offers = new ArrayList<Offer>();

    WallHost wallHost;

    /**
     * templateInitialized is set once the page reports it is ready; the offers are pushed from
     * initTemplate only if dataLoaded is already true.
     */
    boolean templateInitialized = false, dataLoaded = false;

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        this.windowFocused = hasWindowFocus;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Only GONE counts as hidden: GONE then VISIBLE calls notifyRefresh once, while INVISIBLE
        // then VISIBLE does nothing.
        if (visibility == GONE) {
            wasHidden = true;
        }
        if (wasHidden && visibility == VISIBLE) {
            wasHidden = false;
            notifyRefresh();
        }
    }

    /**
     * Asks the reporter to reload and then tells the listener right after reload returns.
     */
    public void refreshWall() {
        reporter.reload();
        if (listener != null) {
            listener.onRefreshed(this);
        }
    }

    public void setListener(OfferWallListener listener) {
        this.listener = listener;
    }

    public OfferWallView(Context context) {
        this(context, null);
    }

    /**
     * wallHost may be null; every use of it below checks for null first.
     */
    public OfferWallView(Context context, WallHost wallHost) {
        super(context);
        this.context = context;
        // The cast to Activity later in this constructor needs context to be an Activity, or it
        // throws ClassCastException.
        this.webView = new AdWebView(context, 0);
        this.reporter = new Reporter(this, wallHost);
        this.wallHost = wallHost;
        this.setBackgroundColor(Color.TRANSPARENT);

        // Every action URL from the page is routed to handleUrl; its boolean result is dropped
        // here.
        webView.setUrlListener(new AdWebView.UrlListener() {

            @Override
            public void onUrlAction(AdWebView webView, String urlString) {
                handleUrl(webView, urlString);
            }
        });
        // load template
        String templateLocation = getContext().getFilesDir().getAbsolutePath() + File.separator
                + "domob_android_ow_tpl/index.html";
        // A template copy in the files directory takes priority over the asset bundled with the
        // app.
        File tplFile = new File(templateLocation);
        if (tplFile.exists()) {
            webView.loadUrl("file://" + templateLocation);
        } else {
            webView.loadUrl("file:///android_asset/index.html");
        }

        // The back key is consumed only on ACTION_DOWN and handed to the page's back function; the
        // matching key-up returns false and goes on to the default handling.
        webView.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    goBack();
                    return true;
                }
                return false;
            }
        });

        this.addView(webView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));

        ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    // Dispatches the action URLs sent by the template page; returns false for unknown actions.
    private boolean handleUrl(AdWebView webView, String urlString) {
        Uri uri = Uri.parse(urlString);
        String host = uri.getHost();
        if (host.equals(HOST_INIT_TEMPLATE)) {
            // init Template
            initTemplateCallback = uri.getQueryParameter(PARAM_CALLBACK);
            templateInitialized = true;
            if (dataLoaded) {
                // A ready page with no offers still gets its callback, with an empty argument, so
                // it is not left waiting.
                if (reporter.getWallData().getOffers() == null) {
                    // 无数据。。。
                    pushEmptyOffers();
                } else {
                    presentWall(reporter.getWallData().getResponseJson(), reporter.getWallData().getOffers());
                }
            }
            return true;
        } else if (host.equals(HOST_REFRESH)) {
            // refresh
            initTemplateCallback = uri.getQueryParameter(PARAM_CALLBACK);
            refreshWall();
            return true;
        } else if (host.equals(HOST_INIT_APPEAL)) {
            // init appeal
            appealCallback = uri.getQueryParameter(PARAM_CALLBACK);
            // The callback name was just stored in appealCallback, which sendAppealInfo reads.
            sendAppealInfo(appealCallback);
            return true;
        } else if (host.equals(HOST_IMP_REPORT)) {
            // report
            String trs = uri.getQueryParameter(PARAM_TRS);
            String offerIds = uri.getQueryParameter(PARAM_IDS);
            reporter.reportList("show_list", offerIds, trs);
            return true;
        } else if (host.equals(HOST_APPEAL_INFO)) {
            // appeal_info
            String name = uri.getQueryParameter(PARAM_NAME);
            String offerId = uri.getQueryParameter(PARAM_ID);
            String email = uri.getQueryParameter(PARAM_EMAIL);
            // The appeal is sent only when a name is present; a non-empty email is saved on its
            // own either way.
            if (!Utils.isEmpty(name)) {
                reporter.sendAppeal(name, offerId, email);
            }
            if (!Utils.isEmpty(email)) {
                OfferWallManager.getInstance().saveEmail(context, email);
            }
            return true;
        } else if (host.equals(HOST_CLOSE)) {
            ((Activity) getContext()).runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Close clears this view's children, tells the listener, reports wall_close
                    // and then asks the host to close.
                    OfferWallView.this.removeAllViews();
                    if (listener != null) {
                        listener.onClosed(OfferWallView.this);
                    }
                    reporter.report("wall_close", null, null);
                    if (wallHost != null) {
                        wallHost.close();
                    }
                }
            });
            return true;
        }

        // Every host that gets past the branches above is parsed into an OfferInfo, unknown hosts
        // included, before any action runs.
        OfferInfo item = OfferInfo.parse(urlString, offers);
        LOG.info("点击广告信息:" + item.toString());
        // The click is reported before the action, so it is counted even if the dialog, download
        // or launch then fails.
        if (host.equals(HOST_INAPP) || host.equals(HOST_DOWNLOAD) || host.equals(HOST_LAUNCH) || host.equals(HOST_TOAST)
                || host.equals(HOST_OUTAPP)) {
            reporter.reportClick("item_clicked", item.getOfferId(), item.getSource());
        }
        if (host.equals(HOST_INAPP)) {
            try {
                String oriUrl = uri.getQueryParameter(PARAM_URL);
                // getQueryParameter has already decoded the value once; this decodes it a second
                // time before the in-app dialog opens it.
                oriUrl = URLDecoder.decode(oriUrl, "UTF-8");
                new InAppDialog(context, oriUrl, null, this, item).build().show();
            } catch (Exception e) {
                LOG.error(e);
            }
        } else if (host.equals(HOST_DOWNLOAD)) {
            // The download manager is initialised with this view as listener before getInstance is
            // used, then tracks the item before the task starts.
            DownloadManager.init(context, this);
            DownloadManager.getInstance().track(item);
            new DownloadTask(context, uri, item, this).start(context);
        } else if (host.equals(HOST_LAUNCH)) {
            new LaunchTask(context, uri, this, item).start();
        } else if (host.equals(HOST_TOAST)) {
            String toastMsg = uri.getQueryParameter(PARAM_MSG);
            showToast(toastMsg);
        } else if (host.equals(HOST_OUTAPP)) {
            String oriUrl = uri.getQueryParameter(PARAM_URL);
            Intent intent = null;
            try {
                // A failure while resolving the intent is swallowed and leaves intent null, which
                // selects the plain ACTION_VIEW fallback below.
                intent = Utils.resolveIntent(context, Uri.parse(oriUrl));
            } catch (Exception e) {
            }
            try {
                if (intent == null) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(oriUrl));
                }
                context.startActivity(intent);
            } catch (Exception e) {
                LOG.error(e);
            }

        } else {
            // Returning false for unknown hosts is what onLaunchFailsafe uses to choose its
            // failure report.
            LOG.warn("Action_url:" + host);
            return false;
        }
        return true;
    }

    protected void presentWall(final String offersJson, final ArrayList<Offer> ofs) {

        ((Activity) getContext()).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // The offers list is replaced before the page is called, so clicks after this
                // resolve against the new set.
                offers = ofs;
                webView.evaluate(String.format(initTemplateCallback + "(%s)", buildOfferJson(offersJson)));
                webView.invalidate();
                reporter.report("wall_present", null, null);
                if (listener != null) {
                    listener.onPresented(OfferWallView.this);
                }
                if (wallHost != null && wallHost.getCallback() != null) {
                    wallHost.getCallback().onAddWallSucess();
                }
            }
        });

    }

    /**
     * Calls the page's init function with an empty argument, for example initTemplateCallback().
     */
    protected void pushEmptyOffers() {
        ((Activity) getContext()).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                webView.evaluate(String.format(initTemplateCallback + "(%s)", ""));
                webView.invalidate();
            }
        });
    }

    private void showToast(final String msg) {
        ((Activity) getContext()).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
            }
        });

    }

    private JSONObject buildOfferJson(String str) {
        List<String> packages = PackageUtils.getInstalledPackages(context);

        JSONObject objects = null;
        try {
            objects = new JSONObject(new JSONTokener(str));
            JSONArray offersArray = objects.optJSONArray("todo_list");
            if (offersArray != null) {
                int length = offersArray.length();
                for (int i = 0; i < length; i++) {
                    if (packages.contains(offersArray.getJSONObject(i).optString("pkg"))) {
                        offersArray.getJSONObject(i).put("installed", true);
                    } else {
                        offersArray.getJSONObject(i).put("installed", false);
                    }
                }
            }
            DomobOfferWallErrorInfo.getInstance(objects.toString());
        } catch (Exception e) {
            LOG.error(e);
        }
        return objects;
    }

    /**
     * Loads the offers JSON from the manager and passes it to the page's appeal function on the UI
     * thread.
     */
    protected void sendAppealInfo(String callback) {
        ((Activity) getContext()).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                JSONObject objects = OfferWallManager.getInstance().getOffersJson(context);
                webView.evaluate(String.format(appealCallback + "(%s)", objects));
            }
        });

    }

    /**
     * Tells the page an appeal result is available by calling its appealResult function.
     */
    protected void notifyAppealResult() {
        ((Activity) getContext()).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                webView.evaluate(JS_APPEAL_RESULT + "()");
            }
        });

    }

    /**
     * Leaves back navigation to the page instead of finishing the activity.
     */
    protected void goBack() {
        ((Activity) getContext()).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                webView.evaluate(JS_BACK + "()");
            }
        });

    }

    /**
     * Calls the page's refresh function; onWindowVisibilityChanged uses it when the window returns
     * from GONE.
     */
    protected void notifyRefresh() {
        ((Activity) getContext()).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                webView.evaluate(HOST_REFRESH + "()");
            }
        });

    }

    @Override
    public void onInstallSuccess(OfferInfo offerInfo) {
        reporter.report("install_success", offerInfo.getOfferId(), offerInfo.getSource());
    }

    @Override
    public void onActivated(OfferInfo offerInfo) {
        // A toast is shown only for a non-empty message, and a toast failure is logged so the
        // activation report below still goes out.
        try {
            if (offerInfo.getMessage() != null && !offerInfo.getMessage().equals("")) {
                Toast.makeText(context, offerInfo.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            LOG.error(e);
        }
        reporter.reportAct("act", offerInfo.getOfferId(), offerInfo.getSource());
    }

    @Override
    public void onDownloadFinished(OfferInfo offerInfo) {
        reporter.report("download_finish", offerInfo.getOfferId(), offerInfo.getSource());
        // A finished download is recorded in the manager as both downloaded, by package name, and
        // clicked, by URL.
        OfferWallManager.getInstance().markDownloaded(context, offerInfo.getOfferId(), offerInfo.getPackageName());
        OfferWallManager.getInstance().markClicked(context, offerInfo.getOfferId(), offerInfo.getUrl());
    }

    @Override
    public void onDownloadFailed(OfferInfo offerInfo) {
        reporter.report("download_failed", offerInfo.getOfferId(), offerInfo.getSource());
    }

    /**
     * Pausing sends no report.
     */
    @Override
    public void onDownloadPaused(OfferInfo offerInfo) {

    }

    @Override
    public void onDownloadStarted(OfferInfo offerInfo) {
        reporter.report("download_start", offerInfo.getOfferId(), offerInfo.getSource());
    }

    /**
     * Resuming sends no report.
     */
    @Override
    public void onDownloadResumed(OfferInfo offerInfo) {

    }

    @Override
    public void onDownloadCanceled(OfferInfo offerInfo) {
        reporter.report("download_cancel", offerInfo.getOfferId(), offerInfo.getSource());
    }

    @Override
    public void onDownloadRepeated(OfferInfo offerInfo) {
        // A repeated download request is reported and the user gets a short toast instead of a
        // second download.
        reporter.report("download_repeat", offerInfo.getOfferId(), offerInfo.getSource());
        try {
            Toast.makeText(context, "App下载中", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            LOG.error(e);
        }
    }

    @Override
    public void onLoadSuccess(OfferInfo offerInfo) {
        reporter.report("load_success", offerInfo.getOfferId(), offerInfo.getSource());
    }

    @Override
    public void onLoadFailed(OfferInfo offerInfo) {
        reporter.report("load_failed", offerInfo.getOfferId(), offerInfo.getSource());
    }

    @Override
    public void onLoadCanceled(OfferInfo offerInfo) {
        reporter.report("load_cancel", offerInfo.getOfferId(), offerInfo.getSource());
    }

    /**
     * Web events and their data are ignored by this view.
     */
    @Override
    public void onWebEvent(String event, WebView webView, OfferInfo offerInfo) {

    }

    @Override
    public void onWebEventData(String event, String data, OfferInfo offerInfo) {

    }

    @Override
    public void onLandingPageClosed(OfferInfo offerInfo) {
        reporter.report("close_lp", offerInfo.getOfferId(), offerInfo.getSource());
    }

    @Override
    public void onLaunchSuccess(OfferInfo offerInfo) {
        // A successful launch sends an activation report as well as la_success.
        reporter.reportAct("act", offerInfo.getOfferId(), offerInfo.getSource());
        reporter.report("la_success", offerInfo.getOfferId(), offerInfo.getSource());
    }

    @Override
    public void onLaunchFailed(String dest, OfferInfo offerInfo) {
        reporter.report("la_failed", offerInfo.getOfferId(), offerInfo.getSource());
    }

    @Override
    public void onLaunchFailsafe(String dest, OfferInfo offerInfo) {
        boolean success = handleUrl(null, dest + "&id=" + offerInfo.getOfferId());
        if (success) {
            reporter.report("la_failsafe_success", offerInfo.getOfferId(), offerInfo.getSource());
        } else {
            reporter.report("la_failsafe_failed", offerInfo.getOfferId(), offerInfo.getSource());
        }
    }

}
