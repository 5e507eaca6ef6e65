/*
 * Lets the user pick a date and returns it as dd/MM/yyyy. An optional dataInicial extra, in the
 * same format, limits the calendar to a window around that date and acts as the lowest date
 * accepted. The button writes dataSelecionada into the launching intent, returns it with result
 * code 1 and finishes.
 */
package swl.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import swl.local.R;
import swl.utils.Dialogo;

public class FrmSelecaoDataCalendario extends Activity {
	
	CalendarView calendario;
	Button botaoSelecionarData;
	DatePicker  datePicker;
	Date dataInicial;
	/**
	 * The caller must match result code 1, not RESULT_OK.
	 */
	private static int DATA_SELECIONADA = 1;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.frmselecaodatacalendario);
		
		this.calendario = (CalendarView) findViewById(R.id.FrmSelecaoDataCalendarioCalendario);
		this.botaoSelecionarData = (Button) findViewById(R.id.FrmSelecaoDataCalendarioSelecionarData);
		this.dataInicial = null;
		
		if (getIntent().getExtras() != null){
			
			if (getIntent().getExtras().containsKey("dataInicial")){
				try{
					dataInicial = new SimpleDateFormat("dd/MM/yyyy").parse(getIntent().getExtras().getString("dataInicial"));
					
					Calendar dataEncerramento = Calendar.getInstance();
					dataEncerramento.setTime(dataInicial);
					
					// Calendar range: from 60 days before to 120 days after the initial date
			    	dataEncerramento.add(Calendar.DATE, 120);
			    	long dataLimiteMaxDate = dataEncerramento.getTimeInMillis();
			    	this.calendario.setMaxDate(dataLimiteMaxDate);
			    		
			    	// The calendar already sits 120 days ahead, so going back 180 days leaves it
			    	// 60 days before dataInicial.
			    	dataEncerramento.add(Calendar.DATE, -180);
			    	long dataLimiteMinDate = dataEncerramento.getTimeInMillis();
			    	this.calendario.setMinDate(dataLimiteMinDate);
				}
				catch (Exception e) {
					e.printStackTrace();
					Dialogo.DialogoInformacao(e.getMessage(), this);
				}
			}
		}
		
		this.botaoSelecionarData.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(calendario.getDate());

				if ((dataInicial != null))
				{
					// A date before dataInicial is refused with a message, and the screen stays
					// open.
					if (dataInicial.after(cal.getTime())){
						try
						{
							Dialogo.DialogoInformacao(
									"A data selecionada não pode ser menor que: " + 
											sdf.format(dataInicial), FrmSelecaoDataCalendario.this);
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
						return;
					}
				}
			
		    	// The result reuses this activity's own launching intent, so the caller gets back
		    	// its original extras plus dataSelecionada.
		    	getIntent().putExtra("dataSelecionada", sdf.format(cal.getTime()));
		    	setResult(DATA_SELECIONADA, getIntent());
		    	finish();
			}
		});
		
	}

}
