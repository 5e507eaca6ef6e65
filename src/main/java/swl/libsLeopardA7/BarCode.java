package swl.libsLeopardA7;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;

/**
 * Desenha códigos de barras em um Canvas.
 */
public class BarCode
{
    /**
     * Larguras (em módulos) de barra, espaço, barra... de cada símbolo do Code 128, valores 0 a 106
     * (103-105: start A, B, C; 106: stop).
     */
    private static final String[] PADROES = {
            "212222", "222122", "222221", "121223", "121322", "131222", "122213", "122312", "132212", "221213",
            "221312", "231212", "112232", "122132", "122231", "113222", "123122", "123221", "223211", "221132",
            "221231", "213212", "223112", "312131", "311222", "321122", "321221", "312212", "322112", "322211",
            "212123", "212321", "232121", "111323", "131123", "131321", "112313", "132113", "132311", "211313",
            "231113", "231311", "112133", "112331", "132131", "113123", "113321", "133121", "313121", "211331",
            "231131", "213113", "213311", "213131", "311123", "311321", "331121", "312113", "312311", "332111",
            "314111", "221411", "431111", "111224", "111422", "121124", "121421", "141122", "141221", "112214",
            "112412", "122114", "122411", "142112", "142211", "241211", "221114", "413111", "241112", "134111",
            "111242", "121142", "121241", "114212", "124112", "124211", "411212", "421112", "421211", "212141",
            "214121", "412121", "111143", "111341", "131141", "114113", "114311", "411113", "411311", "113141",
            "114131", "311141", "411131", "211412", "211214", "211232", "2331112"};

    /**
     * Desenha os dígitos de texto em Code 128, conjunto C (dois dígitos por símbolo), com a barra mais
     * à esquerda em x e o topo em y. A largura do módulo é a maior que cabe em largura. Um último
     * dígito sem par é codificado no conjunto B.
     */
    public static void drawBarCode128C(Canvas canvas, String texto, int x, int y, int largura, int altura)
    {
        ArrayList<Integer> simbolos = new ArrayList<Integer>();
        simbolos.add(105);
        int i = 0;
        for (; i + 1 < texto.length(); i += 2)
            simbolos.add(Integer.parseInt(texto.substring(i, i + 2)));
        if (i < texto.length())
        {
            simbolos.add(100);
            simbolos.add(texto.charAt(i) - 32);
        }

        int soma = simbolos.get(0);
        for (int s = 1; s < simbolos.size(); s++)
            soma += simbolos.get(s) * s;
        simbolos.add(soma % 103);
        simbolos.add(106);

        int totalModulos = simbolos.size() * 11 + 2;
        int modulo = Math.max(1, largura / totalModulos);

        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL);

        int posicao = x;
        for (int simbolo : simbolos)
        {
            String padrao = PADROES[simbolo];
            for (int p = 0; p < padrao.length(); p++)
            {
                int w = (padrao.charAt(p) - '0') * modulo;
                if (p % 2 == 0)
                    canvas.drawRect(posicao, y, posicao + w, y + altura, paint);
                posicao += w;
            }
        }
    }
}
