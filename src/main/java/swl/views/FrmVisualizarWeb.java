/*
 * Shows a remote document inside a WebView. The address comes from the url extra and is wrapped in
 * the Google Docs viewer embed address. A loading label covers the hidden WebView until the page
 * finishes. Without the extra, a toast appears and nothing loads, but the close button still works
 * because its listener is set before the check.
 */
package swl.views;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import swl.local.R;
import swl.utils.Dialogo;

public class FrmVisualizarWeb extends Activity {

	private Button btnFechar;
	private WebView wvWeb;
	private String url = "";
	private TextView tvCarregando;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.frmvisualizarweb);
		
		this.btnFechar = (Button) findViewById(R.id.FrmVisualizarWebBtnFechar);
		this.wvWeb = (WebView) findViewById(R.id.FrmVisualizarWebWebView);
		this.tvCarregando = (TextView) findViewById(R.id.FrmVisualizarWebTvCarregando);
		
		btnFechar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FrmVisualizarWeb.this.finish();
			}
		});
		
		if (getIntent().getExtras() == null || !getIntent().getExtras().containsKey("url")) {
			Dialogo.showToast(FrmVisualizarWeb.this, "URL Não passada no extras, comunicar programador.");
			return;
		}
		else{
			String nomeArquivoLocal = getIntent().getExtras().getString("url");
			// Document is shown through the Google Docs viewer
			url = "http://docs.google.com/gview?embedded=true&url="+Uri.encode(nomeArquivoLocal);
			
			// The WebView stays hidden behind the loading label until onPageFinished swaps their
			// visibility.
			this.wvWeb.setVisibility(View.INVISIBLE);
			tvCarregando.setVisibility(View.VISIBLE);
			
			// The embedded viewer page needs JavaScript to render the document.
			this.wvWeb.getSettings().setJavaScriptEnabled(true);
			this.wvWeb.loadUrl(url);
			this.wvWeb.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					wvWeb.setVisibility(View.VISIBLE);
					tvCarregando.setVisibility(View.INVISIBLE);
				}
			});
		}
	}
}
