package swl.utils;

import android.widget.EditText;

import java.text.DecimalFormat;

public class Eventos {

    /**
     * Formats a numeric field once it loses focus. A focused field is left unchanged and gives
     * false. A value that does not parse, or a disallowed negative, is replaced by the default and
     * gives false. Only an accepted value gives true.
     */
    public static boolean onExitEditTextValor(EditText pEditText, int pQuantidadeCasasDecimais, boolean pPermiteNegativo, int pPadraoCasoDigitacaoNegativoOuValor){

        String strFormat = StrUteis.fixarString("0", pQuantidadeCasasDecimais, "0");

        DecimalFormat df = new DecimalFormat("########0."+strFormat);

        try {

            // The focus check comes before parsing, so text that does not parse is only reset to
            // the default once the field has lost focus.
            if ( pEditText.isFocused() )
                return false;
            //Se a pessoa digitar um valor negativo
            else{
                Double valor = Double.parseDouble(pEditText.getText().toString().trim());

                if ( ! pPermiteNegativo ){
                    if ( valor < 0 ){
                        // The locale may format with a comma; replacing it with a dot keeps the
                        // text parseable by Double.parseDouble.
                        pEditText.setText(df.format(pPadraoCasoDigitacaoNegativoOuValor).replace(",", "."));
                        return false;
                    }
                }

                pEditText.setText(df.format(valor).replace(",", "."));
                return true;

            }

        }
        //Se o valor nao foi digitado ou conter apenas um
        //digito como . ou -, o valor definido por pPadrao para o campo.
        catch (Exception ex){
            pEditText.setText(df.format(pPadraoCasoDigitacaoNegativoOuValor).replace(",", "."));
            return false;
        }


    }
}
