/*
 * Formats the text on each change through the shared digit mask from CPFCNPJEditText. The mask is
 * attached in both constructors, so fields built in code and fields inflated from XML behave
 * alike.
 */
package swl.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText for a CEP, masked as "00.000-000" (10 characters when complete).
 */
public class CepEditText extends EditText {

	public CepEditText(Context context) {
		super(context);
		addTextChangedListener(CPFCNPJEditText.mascara(this, "##.###-###"));
	}

	public CepEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		addTextChangedListener(CPFCNPJEditText.mascara(this, "##.###-###"));
	}
}
