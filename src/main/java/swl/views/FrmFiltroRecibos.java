/*
 * Lets the user pick a start and end date, checks the range, asks for confirmation, and then has
 * TRecibos print the receipts for that period. The pickers are read again when the user confirms,
 * so the printed range matches the dates shown at that moment.
 */
package swl.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import swl.local.R;
import swl.models.TRecibos;
import swl.utils.Dialogo;
import swl.utils.StrUteis;

public class FrmFiltroRecibos extends Activity {

	private DatePicker dpDataInicial;
	private DatePicker dpDataFinal;
	private Button btImprimir;


	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frmfiltrorecibos);

		dpDataInicial = (DatePicker) this.findViewById(R.id.frmFitroRecibosDataInicial);
		dpDataFinal = (DatePicker) this.findViewById(R.id.frmFitroRecibosDataFinal);
		btImprimir = (Button) this.findViewById(R.id.frmFitroRecibosBotaoImprimir);

		btImprimir.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only a start date after the end date is rejected, so a range of a single day is
				// allowed; on rejection a toast is shown and nothing is printed.
				if (StrUteis.getDataFromDatePicker(dpDataInicial).after(StrUteis.getDataFromDatePicker(dpDataFinal))) {
					Dialogo.showToast(FrmFiltroRecibos.this, "Data inicial não pode ser maior que a data final. Verifique...");
					return;
				}

				// Dialogo de confirmação
				AlertDialog.Builder builder = new AlertDialog.Builder(FrmFiltroRecibos.this);
				builder.setTitle("Confirmação");
				builder.setMessage("Deseja imprimir relatório de recibos do período selecionado?");
				builder.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Fecha o diálogo e efetua a impressão dos recibos
						TRecibos objRecibos = new TRecibos();
						// Printing runs from the dialog's positive button with this activity as
						// the context and the shared database.
						objRecibos.imprimirListaDeRecibosPorData(FrmFiltroRecibos.this, SEIActivity.bancoDados,
								StrUteis.getDataFromDatePicker(dpDataInicial),
								StrUteis.getDataFromDatePicker(dpDataFinal));
					}
				});
				builder.setNegativeButton("Não", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Não faz nada. Apenas fecha o diálogo.
					}
				});
				AlertDialog dialogConfirmacaoImpressao = builder.create();
				dialogConfirmacaoImpressao.show();
			}
		});
    }

}
