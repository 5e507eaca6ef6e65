package swl.components;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import swl.utils.StrUteis;

/**
 * Masks for document and number fields. In a mask, each '#' takes the next digit typed and every
 * other character is written as is, but only once a digit follows it, so erasing works backwards
 * through the separators. Digits beyond the mask are dropped.
 */
public class CPFCNPJEditText {

	public enum MaskType { CPF, CNPJ }

	/**
	 * Returns the watcher without attaching it, so the caller can swap the CPF and CNPJ watchers
	 * on the same field. The CNPJ keeps its "/", which tells a company apart from a person.
	 */
	public static TextWatcher insert(EditText campo, MaskType tipo) {
		return mascara(campo, tipo == MaskType.CPF ? "###.###.###-##" : "##.###.###/####-##");
	}

	/**
	 * Watcher for the first of mascaras that holds all the digits, or the last one when none does.
	 */
	static TextWatcher mascara(final EditText campo, final String... mascaras) {
		return new TextWatcher() {
			private boolean atualizando;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The setText below comes back here; that pass is skipped.
				if (atualizando)
					return;

				String numeros = StrUteis.soNumeros(s.toString());
				String mascara = mascaras[mascaras.length - 1];
				for (String m : mascaras) {
					if (m.replaceAll("[^#]", "").length() >= numeros.length()) {
						mascara = m;
						break;
					}
				}

				String formatado = aplicar(numeros, mascara);
				if (!formatado.equals(s.toString())) {
					atualizando = true;
					campo.setText(formatado);
					campo.setSelection(formatado.length());
					atualizando = false;
				}
			}
		};
	}

	static String aplicar(String numeros, String mascara) {
		StringBuilder resultado = new StringBuilder();
		int i = 0;
		for (char c : mascara.toCharArray()) {
			if (i >= numeros.length())
				break;
			if (c == '#')
				resultado.append(numeros.charAt(i++));
			else
				resultado.append(c);
		}
		return resultado.toString();
	}
}
