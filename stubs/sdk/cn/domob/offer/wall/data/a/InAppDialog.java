// Stand-in for the Domob offer-wall SDK's in-app landing page.
// A dialog with a web view on the offer's page, reporting load, cancel and close to its callback.
package cn.domob.offer.wall.data.a;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.domob.offer.wall.data.OfferInfo;

public class InAppDialog {

	public interface Callback {
		void onLoadSuccess(OfferInfo info);

		void onLoadFailed(OfferInfo info);

		void onLoadCanceled(OfferInfo info);

		void onWebEvent(String event, WebView webView, OfferInfo info);

		void onWebEventData(String event, String data, OfferInfo info);

		void onLandingPageClosed(OfferInfo info);
	}

	private Context context;
	private String url;
	private String title;
	private Callback callback;
	private OfferInfo info;

	public InAppDialog(Context context, String url, String title, Callback callback, OfferInfo info) {
		this.context = context;
		this.url = url;
		this.title = title;
		this.callback = callback;
		this.info = info;
	}

	public Dialog build() {
		Dialog dialog = new Dialog(context);
		if (title != null) {
			dialog.setTitle(title);
		}
		WebView webView = new WebView(context);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String pageUrl) {
				callback.onLoadSuccess(info);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				callback.onLoadFailed(info);
			}
		});
		dialog.setContentView(webView);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				callback.onLoadCanceled(info);
			}
		});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				callback.onLandingPageClosed(info);
			}
		});
		webView.loadUrl(url);
		return dialog;
	}
}
