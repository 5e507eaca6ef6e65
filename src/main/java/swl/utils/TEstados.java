package swl.utils;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

/**
 * The 27 Brazilian state codes (UF) in alphabetical order. The index in EstadosBrasileiros is the
 * position in the spinner filled by popularSpinnerEstados, so both share this one array.
 */
public class TEstados {

	private static final String[] ESTADOS = { "AC", "AL", "AM", "AP", "BA", "CE", "DF", "ES", "GO",
			"MA", "MG", "MS", "MT", "PA", "PB", "PE", "PI", "PR", "RJ", "RN", "RO", "RR", "RS", "SC",
			"SE", "SP", "TO" };

	public static String[] EstadosBrasileiros() {
		return ESTADOS;
	}

	public static void popularSpinnerEstados(Context contexto, Spinner spinner) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(contexto, android.R.layout.simple_spinner_item, EstadosBrasileiros());
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
	}
}
