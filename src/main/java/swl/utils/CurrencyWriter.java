package swl.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Writes an amount in words in Brazilian Portuguese, in reais and centavos, in lower case, e.g.
 * 1234.5 gives "mil duzentos e trinta e quatro reais e cinquenta centavos". The amount is rounded
 * to centavos first.
 */
public class CurrencyWriter {

    private static final String[] UNIDADES = {"", "um", "dois", "três", "quatro", "cinco", "seis", "sete", "oito", "nove",
            "dez", "onze", "doze", "treze", "quatorze", "quinze", "dezesseis", "dezessete", "dezoito", "dezenove"};
    private static final String[] DEZENAS = {"", "", "vinte", "trinta", "quarenta", "cinquenta", "sessenta", "setenta", "oitenta", "noventa"};
    private static final String[] CENTENAS = {"", "cento", "duzentos", "trezentos", "quatrocentos", "quinhentos", "seiscentos",
            "setecentos", "oitocentos", "novecentos"};
    // Names of the groups of three digits, from the thousands up: singular, plural.
    private static final String[][] GRUPOS = {{"mil", "mil"}, {"milhão", "milhões"}, {"bilhão", "bilhões"}, {"trilhão", "trilhões"}};

    private static CurrencyWriter instance;

    public static synchronized CurrencyWriter getInstance() {
        if (instance == null)
            instance = new CurrencyWriter();
        return instance;
    }

    public String write(BigDecimal valor) {
        BigDecimal arredondado = valor.setScale(2, RoundingMode.HALF_UP);
        long reais = arredondado.longValue();
        int centavos = arredondado.remainder(BigDecimal.ONE).movePointRight(2).intValue();

        String textoReais = "";
        if (reais > 0) {
            textoReais = escreverInteiro(reais);
            // "um milhão de reais", but "um milhão e dez reais"
            boolean terminaEmMilhao = reais >= 1000000 && reais % 1000000 == 0;
            textoReais += (reais == 1) ? " real" : (terminaEmMilhao ? " de reais" : " reais");
        }

        String textoCentavos = "";
        if (centavos > 0)
            textoCentavos = escreverAteMil(centavos) + (centavos == 1 ? " centavo" : " centavos");

        if (textoReais.isEmpty() && textoCentavos.isEmpty())
            return "zero reais";
        if (textoCentavos.isEmpty())
            return textoReais;
        if (textoReais.isEmpty())
            return textoCentavos;
        return textoReais + " e " + textoCentavos;
    }

    /**
     * Groups of three digits from the highest; "e" goes before the last group when it is below a
     * hundred or a round hundred ("mil e cem", "mil e vinte", but "mil duzentos e trinta").
     */
    private String escreverInteiro(long numero) {
        int[] grupos = new int[GRUPOS.length + 1];
        for (int i = 0; i < grupos.length; i++) {
            grupos[i] = (int) (numero % 1000);
            numero /= 1000;
        }

        int ultimo = 0;
        while (grupos[ultimo] == 0)
            ultimo++;

        StringBuilder texto = new StringBuilder();
        for (int i = grupos.length - 1; i >= 0; i--) {
            if (grupos[i] == 0)
                continue;

            if (texto.length() > 0)
                texto.append(i == ultimo && (grupos[i] < 100 || grupos[i] % 100 == 0) ? " e " : " ");

            if (i == 0)
                texto.append(escreverAteMil(grupos[i]));
            else if (i == 1)
                texto.append(grupos[i] == 1 ? "mil" : escreverAteMil(grupos[i]) + " mil");
            else
                texto.append(escreverAteMil(grupos[i])).append(" ").append(GRUPOS[i - 1][grupos[i] == 1 ? 0 : 1]);
        }
        return texto.toString();
    }

    /**
     * 1 to 999.
     */
    private String escreverAteMil(int numero) {
        if (numero == 100)
            return "cem";

        String texto = CENTENAS[numero / 100];
        int resto = numero % 100;
        if (resto == 0)
            return texto;

        String textoResto = resto < 20 ? UNIDADES[resto]
                : DEZENAS[resto / 10] + (resto % 10 == 0 ? "" : " e " + UNIDADES[resto % 10]);

        return texto.isEmpty() ? textoResto : texto + " e " + textoResto;
    }
}
