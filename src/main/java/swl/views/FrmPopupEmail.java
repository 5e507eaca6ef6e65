/*
 * Shows a popup for entering an e-mail address. The window is sized to 80% of the screen width and
 * 50% of its height, and prefilled from the "enderecoemail" extra when present. Confirming puts
 * the address back into the launching intent and returns it with result code 1. Cancelling returns
 * RESULT_OK with no new address.
 */
package swl.views;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import swl.local.R;
import swl.utils.Dialogo;

public class FrmPopupEmail extends Activity {
	
/**
 * A value of 1 is distinct from RESULT_OK (-1), which cancel returns, so the caller can tell a
 * filled address from a cancel by the result code.
 */
private final int constResultadoEmailPreenchido = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.popupemail);
         
         final EditText edtEmail =(EditText) findViewById(R.id.frmPopupEmailEdtEmail);
         Button btEmail = (Button)findViewById(R.id.frmPopupEmailBtEmail);
         Button btCancelar = (Button) findViewById(R.id.frmPopupEmailBtCancelar);
        
        //Responsável por obter a resolução da tela do dispositivo em questão
        DisplayMetrics metricas = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metricas);
         
        //Nos atributos abaixo, armazenamos a largura e altura do dispositivo.
        int width = metricas.widthPixels;
        int height = metricas.heightPixels;
     
        //A seguir editamos os atributos internos da activity
         //para definir o tamanho da janela
        Window window = getWindow();
        // For example, a 1080x1920 display gives an 864x960 window.
        window.setLayout((int) (width*.8), (int) (height*.5));
        
        // Needs the launching intent to carry extras, since getExtras() is dereferenced directly.
        if (getIntent().getExtras().containsKey("enderecoemail")){
        	edtEmail.setText(getIntent().getExtras().getString("enderecoemail"));
        	edtEmail.selectAll();
        	edtEmail.setFocusable(true);
        }

        btEmail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Checks only for non-empty text containing "@", so "a@" passes.
				if (edtEmail.getText().toString().isEmpty() || (!edtEmail.getText().toString().contains("@"))) {
					Dialogo.showToast(FrmPopupEmail.this,"Endereço de e-mail inválido.");
				}else{
					// Writes into this activity's own intent and returns it as result data, so any
					// extras the caller sent come back along with the address.
					FrmPopupEmail.this.getIntent().putExtra("enderecoemail", edtEmail.getText().toString());
					FrmPopupEmail.this.setResult(constResultadoEmailPreenchido, FrmPopupEmail.this.getIntent());
					FrmPopupEmail.this.finish();
				}
			}
		});
        
        btCancelar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cancel uses RESULT_OK and adds no address, so only result code 1 means an
				// address was entered.
				FrmPopupEmail.this.setResult(RESULT_OK);
				FrmPopupEmail.this.finish();
			}
		});
	}
}
