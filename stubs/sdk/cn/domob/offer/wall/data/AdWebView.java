// Stand-in for the Domob offer-wall SDK's web view.
// Runs the template with JavaScript and hands its action URLs (domob://<action>?...) to the URL
// listener.
package cn.domob.offer.wall.data;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class AdWebView extends WebView {
	public static final String SCHEME = "domob://";

	public interface UrlListener {
		void onUrlAction(AdWebView webView, String url);
	}

	private UrlListener urlListener;
	private int type;

	public AdWebView(Context context, int type) {
		super(context);
		this.type = type;
		getSettings().setJavaScriptEnabled(true);
		getSettings().setAllowFileAccess(true);
		setWebViewClient(new ActionClient());
	}

	public void setUrlListener(UrlListener listener) {
		this.urlListener = listener;
	}

	public void evaluate(String js) {
		evaluateJavascript(js, null);
	}

	class ActionClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url != null && url.startsWith(SCHEME)) {
				if (urlListener != null) {
					urlListener.onUrlAction(AdWebView.this, url);
				}
				return true;
			}
			return false;
		}
	}
}
