/*
 * Static helpers for text, numbers and dates: padding, centring and cutting strings to a fixed
 * width, formatting numbers with DecimalFormat and dates with SimpleDateFormat, removing accents
 * or non-digits, splitting text into pieces, and masking CPF and CNPJ numbers. No state is shared,
 * and each call builds its own formatter, so the methods can be called in any order. The CPF and
 * CNPJ formatters first reduce the input with soNumeros, then check its digit count through Valida
 * before slicing fixed positions.
 */
package swl.utils;

import android.widget.DatePicker;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

public class StrUteis {


    /**
     * Centres text in intTamanhoMax columns by alternating spaces, front first. For "ab" in 5
     * columns, three spaces are added: i=0 goes in front, i=1 at the end and i=2 in front, giving
     * "  ab ". When the count is odd, the front gets the extra space. Text longer than the width
     * is cut from the left.
     */
    public static String CentralizarString(String strTexto, int intTamanhoMax) {
        String strRetorno = "";

        if (strTexto.length() > intTamanhoMax) {
            //corta a string pois é maior que o tamanho maximo a ser centralizado
            strRetorno = strTexto.substring(0, intTamanhoMax);
        } else {
            strRetorno = strTexto;
            int intQtdEspacosAdd = intTamanhoMax - strTexto.length();

            if (intQtdEspacosAdd == 0) {
                // retorna a própria string pois não precisa centralizar
                strRetorno = strTexto;
            } else {
                for (int i = 0; i < intQtdEspacosAdd; i++) {
                    if (i % 2 == 0) //na posit par adiciona no inicio
                    {
                        strRetorno = " " + strRetorno;
                    } else //na posição impar adiciona no final
                    {
                        strRetorno += " ";
                    }
                }
            }
        }

        return strRetorno;
    }

    /**
     * Parses valorstr with Double.parseDouble, so the input must use '.' as its decimal mark, and
     * formats it with grouping and exactly casasDecimais places in the default locale. For
     * "1234.5" with 2 places, the result is "1,234.50", or "1.234,50" in a comma-decimal locale.
     * If parsing fails, as with "1,5", the result is "0.00".
     */
    public static String converteDecimal1 (String valorstr, int casasDecimais){
        String formatacao = "";
        String valor = "0";

        for (int x = 0; x < casasDecimais; x++)
            formatacao  = formatacao + "0";
        formatacao = "#,##0."+formatacao;

        DecimalFormat df = new DecimalFormat(formatacao);
        try{
            valor = df.format(Double.parseDouble(valorstr));
        }catch (Exception e){
            valor = "0.00";
        }
        return(valor);
    }

    /**
     * Same as converteDecimal1 but with no grouping separator, so "1234.5" with 2 places gives
     * "1234.50" (or "1234,50").
     */
    public static String converteDecimal2 (String valorstr, int casasDecimais){
        String formatacao = "";
        String valor = "0";

        for (int x = 0; x < casasDecimais; x++)
            formatacao  = formatacao + "0";
        formatacao = "###0."+formatacao;

        DecimalFormat df = new DecimalFormat(formatacao);
        try{
            valor = df.format(Double.parseDouble(valorstr));
        }catch (Exception e){
            valor = "0.00";
        }
        return(valor);
    }

    /**
     * Takes a Double instead of a string, so nothing is parsed. Any formatting failure falls back
     * to "0.00".
     */
    public static String converteDecimal3 (Double valorDouble, int casasDecimais){
        String formatacao = "";
        String valor = "0";

        for (int x = 0; x < casasDecimais; x++)
            formatacao  = formatacao + "0";
        formatacao = "#,##0."+formatacao;

        DecimalFormat df = new DecimalFormat(formatacao);
        try{
            valor = df.format(valorDouble);
        }catch (Exception e){
            valor = "0.00";
        }
        return(valor);
    }

    /**
     * Formats without grouping, like converteDecimal2, but has no fallback, so a formatting error
     * reaches the caller.
     */
    public static String converteDecimal4 (Double valorstr, int casasDecimais){
        String formatacao = "";

        for (int x = 0; x < casasDecimais; x++)
            formatacao  = formatacao + "0";
        formatacao = "###0."+formatacao;

        DecimalFormat df = new DecimalFormat(formatacao);
        return (df.format(valorstr));
    }

    /**
     * Uses the default time zone, so the day shown is the local calendar day of the instant.
     */
    public static String dataParaStringBrasileira(Date data) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        return sdf.format(data);
    }

    public static String dataParaStringAmericana(Date data) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
        return sdf.format(data);
    }

    /**
     * SimpleDateFormat is lenient by default, so "31/02/2020" rolls over to 2 March 2020 rather
     * than failing. Text that cannot be parsed gives the current date and time instead of null.
     */
    public static Date stringParaDataBrasileira(String str){
        Date data;
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        try {
            data = sdf.parse(str);
        }catch (Exception ex){
            data = new Date();
        }
        return data;
    }


    /**
     * The pattern has no grouping, so the only comma a default-locale format can produce is the
     * decimal mark. Replacing it gives a dot-decimal string whatever the locale. For 1234.5f with
     * 2 places, a comma locale gives "1234,50" and this returns "1234.50".
     */
    public static String valorAmericano(float valor, int casasDecimais){

        String formatacao = "";

        for (int x = 1; x <= casasDecimais; x++)
            formatacao  = formatacao + "0";
        formatacao = "##########0."+formatacao;

        DecimalFormat df = new DecimalFormat(formatacao);
        return (df.format(valor).toString().replace(",", "."));

    }

    /**
     * Rounds valor to casasDecimais places by going through the dot-decimal string of
     * valorAmericano's logic and parsing it back. The result is still a float, so it holds only
     * the nearest binary value, not an exact decimal.
     */
    public static float valorAmericano2(float valor, int casasDecimais){

        String str_formatacao = "";

        for (int x = 1; x <= casasDecimais; x++)
            str_formatacao  = str_formatacao + "0";
        str_formatacao = "##########0."+str_formatacao;

        DecimalFormat df = new DecimalFormat(str_formatacao);
        String resultado = df.format(valor).toString().replace(",", ".");

        return (Float.parseFloat(resultado));

    }

    /**
     * Right-aligns str in tamanho characters, padding on the left with caracterPreencher. If the
     * trimmed text is too long, its first tamanho characters are kept instead.
     */
    public static String fixarString(String str, int tamanho, String caracterPreencher ){
        String  strResultado = "";

        if (str.trim().length() > tamanho){
            strResultado = str.trim().substring(0, tamanho);

        } else {
            String strCompor = "";
            for (int x = 0; x < tamanho; x++){
                strCompor = strCompor + caracterPreencher;
            }

            strCompor = strCompor + str;

            // Keeps the rightmost tamanho characters of fill plus text. For "42", 5 and "0":
            // "00000" + "42" gives "0000042", which becomes "00042". When the fill string is empty
            // and str is shorter than tamanho, the start index is negative and substring throws.
            strResultado = strCompor.substring((strCompor.length() - tamanho));
        }

        return(strResultado);
    }

    /**
     * Left-aligns str in tamanho characters by appending spaces and keeping the first tamanho. For
     * "ab" and 4 the result is "ab  ".
     */
    public static String fixarString1(String str, int tamanho){
        String strResultado = "";

        if (str.trim().length() > tamanho){
            strResultado = str.trim().substring(0, tamanho);

        } else {
            String strCompor = "";
            for (int x = 0; x < tamanho; x++){
                strCompor = strCompor + " ";
            }
            // The untrimmed str is used here, so leading spaces take up width, and text whose
            // trimmed form fits may still be cut at tamanho.
            strCompor       = str + strCompor;
            strResultado    = strCompor.substring(0, tamanho);
        }

        return strResultado;
    }


    /**
     * Replaces a fixed set of accented letters one by one: a, e, i, o and u with acute, grave,
     * circumflex or diaeresis, ã, õ, ñ and ç in both cases, and the lowercase ordinal marks ª and
     * º. replaceAll treats each pattern as a regex, but these characters have no special meaning
     * there. Any other character is left as it is.
     */
    public static String retiraAcentos(String str){
        String novoTexto = str;
        novoTexto = novoTexto.replaceAll("á", "a");
        novoTexto = novoTexto.replaceAll("é", "e");
        novoTexto = novoTexto.replaceAll("í", "i");
        novoTexto = novoTexto.replaceAll("ó", "o");
        novoTexto = novoTexto.replaceAll("ú", "u");
        novoTexto = novoTexto.replaceAll("à", "a");
        novoTexto = novoTexto.replaceAll("è", "e");
        novoTexto = novoTexto.replaceAll("ì", "i");
        novoTexto = novoTexto.replaceAll("ò", "o");
        novoTexto = novoTexto.replaceAll("ù", "u");
        novoTexto = novoTexto.replaceAll("â", "a");
        novoTexto = novoTexto.replaceAll("ê", "e");
        novoTexto = novoTexto.replaceAll("î", "i");
        novoTexto = novoTexto.replaceAll("ô", "o");
        novoTexto = novoTexto.replaceAll("û", "u");
        novoTexto = novoTexto.replaceAll("ä", "a");
        novoTexto = novoTexto.replaceAll("ë", "e");
        novoTexto = novoTexto.replaceAll("ï", "i");
        novoTexto = novoTexto.replaceAll("ö", "o");
        novoTexto = novoTexto.replaceAll("ü", "u");
        novoTexto = novoTexto.replaceAll("ã", "a");
        novoTexto = novoTexto.replaceAll("õ", "o");
        novoTexto = novoTexto.replaceAll("ñ", "n");
        novoTexto = novoTexto.replaceAll("ç", "c");
        novoTexto = novoTexto.replaceAll("ª", "a");
        novoTexto = novoTexto.replaceAll("º", "o");
        novoTexto = novoTexto.replaceAll("Á", "A");
        novoTexto = novoTexto.replaceAll("É", "E");
        novoTexto = novoTexto.replaceAll("Í", "I");
        novoTexto = novoTexto.replaceAll("Ó", "O");
        novoTexto = novoTexto.replaceAll("Ú", "U");
        novoTexto = novoTexto.replaceAll("À", "A");
        novoTexto = novoTexto.replaceAll("È", "E");
        novoTexto = novoTexto.replaceAll("Ì", "I");
        novoTexto = novoTexto.replaceAll("Ò", "O");
        novoTexto = novoTexto.replaceAll("Ù", "U");
        novoTexto = novoTexto.replaceAll("Â", "A");
        novoTexto = novoTexto.replaceAll("Ê", "E");
        novoTexto = novoTexto.replaceAll("Î", "I");
        novoTexto = novoTexto.replaceAll("Ô", "O");
        novoTexto = novoTexto.replaceAll("Û", "U");
        novoTexto = novoTexto.replaceAll("Ä", "A");
        novoTexto = novoTexto.replaceAll("Ë", "E");
        novoTexto = novoTexto.replaceAll("Ï", "I");
        novoTexto = novoTexto.replaceAll("Ö", "O");
        novoTexto = novoTexto.replaceAll("Ü", "U");
        novoTexto = novoTexto.replaceAll("Ã", "A");
        novoTexto = novoTexto.replaceAll("Õ", "O");
        novoTexto = novoTexto.replaceAll("Ñ", "N");
        novoTexto = novoTexto.replaceAll("Ç", "C");

        return novoTexto;
    }

    /**
     * Splits text into consecutive pieces. A piece is closed when the counter reaches
     * quantidadeDeCaracteres - 1 or at the last character. With "abcdefg" and 4, the pieces are
     * "abc", "def" and "g". Null or empty text gives an empty list.
     */
    public static ArrayList<String> getStringInArrayPorQuantidadeDeCaracteres(String str_texto, int quantidadeDeCaracteres){
        ArrayList<String> lista = new ArrayList<>();
        String str_temp = "";
        int cont = 0;
        if(str_texto == null){
            return lista;
        }
        for(int x=0; x<str_texto.length(); x++){
            str_temp = str_temp + str_texto.charAt(x);
            cont++;
            if(cont == (quantidadeDeCaracteres - 1) || x == str_texto.length() - 1){
                lista.add(str_temp);
                str_temp = "";
                cont = 0;
            }
        }
        return lista;
    }

    /**
     * DatePicker and Calendar both number months from 0, so the month is passed through unchanged.
     */
    public static Date getDataFromDatePicker(DatePicker datePicker){
        int day = datePicker.getDayOfMonth();
        int month = datePicker.getMonth();
        int year =  datePicker.getYear();

        Calendar calendar = Calendar.getInstance();
        // set(year, month, day) leaves the hour, minute and second of the current moment in place,
        // so the Date carries the present time of day.
        calendar.set(year, month, day);

        return calendar.getTime();
    }

    public static String valorPorExtenso(Double d_valor){

        // Going through String.valueOf gives the short decimal form, so 0.1 becomes 0.1 and not
        // the exact binary expansion the BigDecimal(double) constructor would produce.
        BigDecimal pBigDecimal = new BigDecimal(String.valueOf(d_valor));
        return CurrencyWriter.getInstance().write(pBigDecimal);
    }

    /**
     * Character.isDigit also accepts digits from other scripts, so those are kept along with 0-9.
     */
    public static String soNumeros(String str){
        StringBuffer aux = new StringBuffer();
        char c;
        for(int i = 0; i < str.length(); i++){
            c = str.charAt(i);
            if(Character.isDigit(c)){
                aux.append(str.charAt(i));
            }
        }

        return aux.toString();
    }

    /**
     * Only the count of 11 digits is checked, through Valida. "123.456.789-01" and "12345678901"
     * both give "123.456.789-01", and any other count gives the blank mask.
     */
    public static String getCPFFormatado(String cpf){

        cpf = StrUteis.soNumeros(cpf);

        if (!Valida.isValidCPF(cpf)){
            return "   .   .   -  ";
        }

        cpf =  cpf.substring(0, 3) +"."+ cpf.substring(3, 6) +"."+ cpf.substring(6, 9) + "-" + cpf.substring(9, 11);
        return cpf;
    }

    /**
     * Needs exactly 14 digits after soNumeros. "12345678901234" gives "12.345.678/9012-34", and
     * any other count gives the blank mask.
     */
    public static String getCNPJFormatado(String cnpj){

        cnpj = StrUteis.soNumeros(cnpj);

        if (!Valida.isValidCNPJ(cnpj)){
            return "  .   .   /    -  ";
        }

        cnpj =  cnpj.substring(0, 2) +"."+ cnpj.substring(2, 5) +"."+ cnpj.substring(5, 8) +"/"+ cnpj.substring(8, 12) + "-" + cnpj.substring(12, 14);
        return cnpj;
    }

    /**
     * A random UUID is 36 characters with four hyphens; removing them leaves 32 hexadecimal
     * characters.
     */
    public static String getGuidStr32(){
        UUID str32 =  UUID.randomUUID();
        return str32.toString().replace("-","");
    }

}
