package swl.libsLeopardA7;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Converte imagens em comandos ESC/POS para a impressora Leopard A7.
 */
public class ESCP
{
    /**
     * Envia o bitmap como imagem raster (GS v 0, modo normal), em blocos de linhasPorBloco linhas.
     * Um pixel é impresso (preto) quando sua luminância (0-255) é menor que densidade * 16; quanto
     * maior a densidade, mais escura a impressão.
     */
    public static void ImageToEsc(Bitmap bitmap, OutputStream saida, int linhasPorBloco, int densidade) throws IOException
    {
        int largura = bitmap.getWidth();
        int altura = bitmap.getHeight();
        int bytesPorLinha = (largura + 7) / 8;
        int limiar = densidade * 16;
        int[] pixels = new int[largura];

        for (int inicio = 0; inicio < altura; inicio += linhasPorBloco)
        {
            int linhas = Math.min(linhasPorBloco, altura - inicio);
            byte[] bloco = new byte[8 + bytesPorLinha * linhas];
            bloco[0] = 0x1D;
            bloco[1] = 'v';
            bloco[2] = '0';
            bloco[3] = 0;
            bloco[4] = (byte) (bytesPorLinha & 0xFF);
            bloco[5] = (byte) (bytesPorLinha >> 8);
            bloco[6] = (byte) (linhas & 0xFF);
            bloco[7] = (byte) (linhas >> 8);

            for (int l = 0; l < linhas; l++)
            {
                bitmap.getPixels(pixels, 0, largura, 0, inicio + l, largura, 1);
                for (int x = 0; x < largura; x++)
                {
                    int cor = pixels[x];
                    int luminancia = (Color.red(cor) * 299 + Color.green(cor) * 587 + Color.blue(cor) * 114) / 1000;
                    if (luminancia < limiar)
                        bloco[8 + l * bytesPorLinha + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
            saida.write(bloco);
        }
        saida.flush();
    }
}
