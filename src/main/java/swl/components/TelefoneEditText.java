package swl.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText for a phone number, masked as "(00)00000-0000". Ten digits or fewer keep the landline
 * form "(00)0000-0000", so a stored landline is shown and saved unchanged.
 */
public class TelefoneEditText extends EditText {

	public TelefoneEditText(Context context) {
		super(context);
		addTextChangedListener(CPFCNPJEditText.mascara(this, "(##)####-####", "(##)#####-####"));
	}

	public TelefoneEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		addTextChangedListener(CPFCNPJEditText.mascara(this, "(##)####-####", "(##)#####-####"));
	}
}
