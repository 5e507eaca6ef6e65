/*
 * Screen with a search field and a city list from layout frmselecaocidade. All three text watcher
 * callbacks are empty, so typing has no effect, and no adapter is set on lvCidades.
 */
package swl.views;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ListView;

import swl.local.R;

public class FrmSelecaoCidade extends Activity {

	EditText		edtPesquisa;
	ListView		lvCidades;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frmselecaocidade);
		
		this.edtPesquisa = (EditText) findViewById(R.id.FrmSelecaoCidadeTvPesquisa);
		this.lvCidades = (ListView) findViewById(R.id.FrmSelecaoCidadeLvCidades);
		
		// Each change to the search text reaches these callbacks, but none of them acts on it.
		this.edtPesquisa.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

}
