/*
 * Renders a simplified DANFE invoice and promissory notes as black-on-white bitmaps 576 px wide,
 * then sends them over Bluetooth to the printer configured in TConfig. An invoice prints through
 * this AsyncTask: onPreExecute checks the configured printer model and shows a progress dialog.
 * doInBackground then calls imprimirNotaFiscal, which connects, draws with getNotaFiscal, streams
 * the image through ESCP.ImageToEsc and disconnects; onPostExecute reports any error kept in
 * msgErro. Promissory notes follow the same path through the inner task
 * LeopardA7ImprimirPromissoria, internalImprimirPromissoria and getPromissoria. Both paths share
 * one Bluetooth object, the bitMapImpressao field and the Paint objects built in the constructor,
 * and each drawing routine advances a running top coordinate, so every block's position depends on
 * all blocks drawn before it.
 */
package swl.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.AsyncTask;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import swl.libsLeopardA7.BarCode;
import swl.libsLeopardA7.Bluetooth;
import swl.libsLeopardA7.ESCP;
import swl.local.R;
import swl.models.TConfig;
import swl.models.TNotaFiscal;
import swl.models.TPromissoriaImpressao;

/**
 * The Integer params are ignored by doInBackground, and its Boolean result is false on every path,
 * so onPostExecute judges success only from msgErro.
 */
public class LeopardA7 extends AsyncTask <Integer,Void,Boolean>{

    private Context contexto;
    private TNotaFiscal notaFiscal;
    private TConfig cfg;
    /**
     * One Bluetooth link per instance, used by both the invoice and the promissory path;
     * conectarImpressora skips opening it when it is already connected.
     */
    private Bluetooth bluetooth = new Bluetooth();
    /**
     * Holds the last rendered image; onPreExecute resets it to null and each print call overwrites
     * it right before streaming.
     */
    private Bitmap bitMapImpressao;
    /**
     * Null at construction; when non-null, getNotaFiscal draws it at (10,10) and moves the receipt
     * header text to its right.
     */
    private Bitmap bitMapLogo =  null;
    /**
     * Passed as the last argument to ESCP.ImageToEsc on both print paths.
     */
    private Integer densidade = 0x08;
    /**
     * An empty string means success: onPreExecute sets it to "" and doInBackground fills it from a
     * caught exception.
     */
    private String msgErro;
    private Paint fontTitleBold;
    private Paint fontText;
    private Paint fontTextBold;
    private Paint fontLegend;
    private Paint fontLegendBold;
    private Paint fontCompact;
    private Paint fontSerif;
    private Paint fontMonospace;

    /**
     * Base pixel sizes: layout rows mostly advance by size_text (32) or size_compact (20); the
     * condensed Antonio paints use 20, the plain and bold Antonio paints 22 and the large ones 32.
     */
    private int size_text = 32;
    private int size_legend = 22;
    private int size_compact = 20;

    /**
     * Thin outline stroke (width 2) shared by every box, the dashed cut lines and the final bitmap
     * copies; its dash effect is switched on and off around each dashed line.
     */
    private Paint p;
    /**
     * Thick stroke (width 6), drawn only for the frame around each promissory note.
     */
    private Paint p3;

    private Paint fontAntonioRegularCondensada;
    private Paint fontAntonioRegularCondensadaNegrito;
    private Paint fontAntonioRegularCondensadaCentralizada;
    private Paint fontAntonioRegularCondensadaADireita;
    private Paint fontAntonioRegular;
    private Paint fontAntonioRegularGrande;
    private Paint fontAntonioRegularGrandeDireita;
    private Paint fontAntonioRegularGrandeCentralizada;
    private Paint fontAntonioRegularNegrito;
    private Paint fontAntonioRegularNegritoCentralizada;
    private Paint fontLucidaConsolePequena;
    private Paint paintFundoCinza;

    /**
     * Método construtor
     */
    public LeopardA7(Context contexto, TNotaFiscal notaFiscal)
    {
        this.contexto = contexto;
        this.notaFiscal = notaFiscal;
        // Settings are loaded once here; the later model and Bluetooth address checks read from
        // this object.
        this.cfg = new TConfig();
        this.cfg.Carregar();

        // Must run after contexto is assigned, because the Antonio and Lucida paints load their
        // fonts from the application's assets.
        iniciarVariaveisFonteImpressora();
    }

    /**
     * Connects, renders the invoice and sends it; conectarImpressora either returns true or
     * throws, so the body inside the if runs whenever no exception occurs.
     */
    public void imprimirNotaFiscal()  throws Exception {
        try
        {
            if (conectarImpressora())
            {
                this.bitMapImpressao = this.getNotaFiscal();
                // Converts the bitmap through ESCP.ImageToEsc straight onto the output stream of
                // the link opened by conectarImpressora; the bitmap is rendered only after
                // connecting succeeds.
                ESCP.ImageToEsc(this.bitMapImpressao, this.bluetooth.Ostream, 0x08, this.densidade);

                // The link is closed only after a one-second pause following the transfer.
                Thread.sleep(1000);
                desconectarImpressora();
            }
        }
        catch (Exception e)
        {
            // Any failure in connecting, drawing or sending closes the link and is rethrown as a
            // plain Exception carrying only the message; a cause with no message gives an
            // Exception with no message, which doInBackground then reports through toString().
            e.printStackTrace();
            desconectarImpressora();
            throw new Exception(e.getMessage());
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // msgErro must be non-null before onPostExecute, which calls isEmpty on it.
        this.msgErro = "";
        this.bitMapImpressao = null;

        // Only the model whose stored name equals R.string.impressoraLeopardA7 exactly, case
        // included, may print invoices.
        if (!this.cfg.getModeloImpressora().equals(contexto.getString(R.string.impressoraLeopardA7)))
        {
            Dialogo.DialogoInformacao("Impressora não compatível com emissão de nota fiscal.", contexto);
            // After cancel, doInBackground returns at its first check and AsyncTask calls
            // onCancelled instead of onPostExecute, so on this path the progress dialog is neither
            // shown nor dismissed.
            cancel(true);
            return;
        }

        // Dismissed in onPostExecute, which runs after doInBackground whether or not printing
        // failed.
        Dialogo.showProgress(contexto, "Executando rotina de impressão...");
    }

    @Override
    protected Boolean doInBackground(Integer... params) {
        // Catches the cancel issued in onPreExecute when the printer model does not match.
        if (isCancelled()) return false;

        try
        {
            imprimirNotaFiscal();
        }
        catch(Exception e)
        {
            e.printStackTrace();
            // Errors are not rethrown across threads; they are kept for onPostExecute on the UI
            // thread, falling back to toString() when the message is null.
            this.msgErro = e.getMessage() != null ? e.getMessage() : e.toString();
        }
        return false;
    }

    /**
     * Returns true when a link already exists or has just been opened; each failure is thrown as
     * an Exception with a user-facing message, so it never returns false.
     */
    private boolean conectarImpressora() throws Exception
    {
        if (this.bluetooth.isConnected())
        {
            return true;
        }

        // Bluetooth must be enabled before any address is used.
        if (!this.bluetooth.Enable())
        {
            throw new Exception("Habilite o bluetooth para continuar.");
        }

        // A blank or whitespace-only address is rejected before any attempt to open it.
        if (this.cfg.getEnderecoImpressora().trim().isEmpty())
        {
            throw new Exception("Endereço da impressora não localizado na configuração.");
        }

        // Only the stored address from index 6 onward is passed to Open, so a 10-character value
        // sends its last 4 characters and a value shorter than 6 makes substring throw
        // StringIndexOutOfBoundsException; the error message still shows the full stored value.
        if (!this.bluetooth.Open(cfg.getEnderecoImpressora().substring(6)))
        {
            throw new Exception("Não foi possível efetuar a conexão com a impressora no endereço " + this.cfg.getEnderecoImpressora() + ".");
        }

        return true;
    }

    /**
     * Calling it with no open link does nothing and returns false, which lets both the success and
     * the error paths call it.
     */
    private boolean desconectarImpressora()
    {
        if (this.bluetooth.isConnected())
        {
            return this.bluetooth.Close();
        }
        else
        {
            return false;
        }
    }

    /**
     * Builds every Paint once; sizes come from the three size fields, e.g. the title size is
     * (int)(32 * 1.2) = 38.
     */
    private void iniciarVariaveisFonteImpressora() {
        // fontTitleBold
        this.fontTitleBold = new Paint(Color.BLACK);
        this.fontTitleBold.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
        this.fontTitleBold.setTextSize((int) (this.size_text * 1.2));

        // fontText
        this.fontText = new Paint(Color.BLACK);
        this.fontText.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
        this.fontText.setTextSize(this.size_text);

        // fontTextBold
        this.fontTextBold = new Paint(Color.BLACK);
        this.fontTextBold.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
        this.fontTextBold.setTextSize(this.size_text);

        // fontLegend
        this.fontLegend = new Paint(Color.BLACK);
        this.fontLegend.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
        this.fontLegend.setTextSize(this.size_legend);

        // fontCompact
        this.fontCompact = new Paint(Color.BLACK);
        this.fontCompact.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
        this.fontCompact.setTextSize(this.size_compact);

        // fontMonospace
        this.fontMonospace = new Paint(Color.BLACK);
        this.fontMonospace.setTypeface(Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL));
        this.fontMonospace.setTextSize(this.size_compact);

        // fontSerif
        this.fontSerif = new Paint(Color.BLACK);
        this.fontSerif.setTypeface(Typeface.create(Typeface.SERIF, Typeface.NORMAL));
        this.fontSerif.setTextSize(this.size_compact);

        // fontLegendBold
        this.fontLegendBold = new Paint(Color.BLACK);
        this.fontLegendBold.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
        this.fontLegendBold.setTextSize(this.size_legend);

        // fontAntonioRegularCondensada
        this.fontAntonioRegularCondensada = new Paint(Color.BLACK);
        // Each Antonio paint loads fonts/Antonio-Regular.ttf again through createFromAsset; a
        // missing asset makes createFromAsset throw, which fails the constructor.
        this.fontAntonioRegularCondensada.setTypeface(Typeface.create(
                Typeface.createFromAsset(this.contexto.getApplicationContext().getAssets(), "fonts/Antonio-Regular.ttf"),
                Typeface.NORMAL));
        this.fontAntonioRegularCondensada.setTextSize(this.size_compact);

        //fontAntonioRegularCondensadaNegrito
        this.fontAntonioRegularCondensadaNegrito = new Paint(Color.BLACK);
        this.fontAntonioRegularCondensadaNegrito.setTypeface(Typeface.create(
                Typeface.createFromAsset(this.contexto.getApplicationContext().getAssets(), "fonts/Antonio-Regular.ttf"),
                Typeface.BOLD));
        this.fontAntonioRegularCondensadaNegrito.setTextSize(this.size_compact);

        //fontAntonioRegularCondensadaCentralizada
        this.fontAntonioRegularCondensadaCentralizada = new Paint(Color.BLACK);
        this.fontAntonioRegularCondensadaCentralizada.setTypeface(Typeface.create(
                Typeface.createFromAsset(this.contexto.getApplicationContext().getAssets(), "fonts/Antonio-Regular.ttf"),
                Typeface.NORMAL));
        this.fontAntonioRegularCondensadaCentralizada.setTextSize(this.size_compact);
        // With CENTER alignment the x passed to drawText is the middle of the text, which is why
        // centred calls pass canvas.getWidth() / 2, i.e. 288.
        this.fontAntonioRegularCondensadaCentralizada.setTextAlign(Paint.Align.CENTER);

        //fontAntonioRegularCondensadaADireita
        this.fontAntonioRegularCondensadaADireita = new Paint(Color.BLACK);
        this.fontAntonioRegularCondensadaADireita.setTypeface(Typeface.create(
                Typeface.createFromAsset(this.contexto.getApplicationContext().getAssets(), "fonts/Antonio-Regular.ttf"),
                Typeface.NORMAL));
        this.fontAntonioRegularCondensadaADireita.setTextSize(this.size_compact);
        // With RIGHT alignment x is the text's right edge, so number columns such as the fatura
        // value at x 283 line up on their last digit.
        this.fontAntonioRegularCondensadaADireita.setTextAlign(Paint.Align.RIGHT);

        //fontAntonioRegular
        this.fontAntonioRegular = new Paint(Color.BLACK);
        this.fontAntonioRegular.setTypeface(Typeface.create(
                Typeface.createFromAsset(this.contexto.getApplicationContext().getAssets(), "fonts/Antonio-Regular.ttf"),
                Typeface.NORMAL));
        this.fontAntonioRegular.setTextSize(this.size_legend);

        //fontAntonioRegularGrande
        this.fontAntonioRegularGrande = new Paint(Color.BLACK);
        this.fontAntonioRegularGrande.setTypeface(Typeface.create(
                Typeface.createFromAsset(this.contexto.getApplicationContext().getAssets(), "fonts/Antonio-Regular.ttf"),
                Typeface.NORMAL));
        this.fontAntonioRegularGrande.setTextSize(this.size_text);


        //fontAntonioRegularGrandeDireita
        this.fontAntonioRegularGrandeDireita = new Paint(Color.BLACK);
        this.fontAntonioRegularGrandeDireita.setTypeface(Typeface.create(
                Typeface.createFromAsset(this.contexto.getApplicationContext().getAssets(), "fonts/Antonio-Regular.ttf"),
                Typeface.NORMAL));
        this.fontAntonioRegularGrandeDireita.setTextSize(this.size_text);
        this.fontAntonioRegularGrandeDireita.setTextAlign(Paint.Align.RIGHT);

        //fontAntonioRegularGrandeCentralizada
        this.fontAntonioRegularGrandeCentralizada = new Paint(Color.BLACK);
        this.fontAntonioRegularGrandeCentralizada.setTypeface(Typeface.create(
                Typeface.createFromAsset(this.contexto.getApplicationContext().getAssets(), "fonts/Antonio-Regular.ttf"),
                Typeface.NORMAL));
        this.fontAntonioRegularGrandeCentralizada.setTextSize(this.size_text);
        this.fontAntonioRegularGrandeCentralizada.setTextAlign(Paint.Align.CENTER);

        //fontAntonioRegularNegrito
        this.fontAntonioRegularNegrito = new Paint(Color.BLACK);
        this.fontAntonioRegularNegrito.setTypeface(Typeface.create(
                Typeface.createFromAsset(this.contexto.getApplicationContext().getAssets(), "fonts/Antonio-Regular.ttf"),
                Typeface.BOLD));
        this.fontAntonioRegularNegrito.setTextSize(this.size_legend);

        //fontAntonioRegularNegritoCentralizada
        this.fontAntonioRegularNegritoCentralizada = new Paint(Color.BLACK);
        this.fontAntonioRegularNegritoCentralizada.setTypeface(Typeface.create(
                Typeface.createFromAsset(this.contexto.getApplicationContext().getAssets(), "fonts/Antonio-Regular.ttf"),
                Typeface.BOLD));
        this.fontAntonioRegularNegritoCentralizada.setTextSize(this.size_legend);
        this.fontAntonioRegularNegritoCentralizada.setTextAlign(Paint.Align.CENTER);

        //fontLucidaConsolePequena
        this.fontLucidaConsolePequena = new Paint(Color.BLACK);
        this.fontLucidaConsolePequena.setTypeface(Typeface.create(
                Typeface.createFromAsset(this.contexto.getApplicationContext().getAssets(), "fonts/lucidaconsoleregular.ttf"),
                Typeface.NORMAL));
        // Fixed 18 px monospaced face, so the fixed-length slices of the amount in words in
        // getPromissoria get equal character widths.
        this.fontLucidaConsolePequena.setTextSize(18);
        this.fontLucidaConsolePequena.setTextAlign(Paint.Align.LEFT);


        this.p = new Paint(Color.BLACK);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(2);


        this.p3 = new Paint(Color.BLACK);
        p3.setStyle(Paint.Style.STROKE);
        p3.setStrokeWidth(6);


        this.paintFundoCinza = new Paint(Color.MAGENTA);
        paintFundoCinza.setStyle(Paint.Style.FILL);
        paintFundoCinza.setStrokeWidth(2);

    }

    /**
     * Maps the invoice model code to the label printed in the right-hand column: "55" gives "NF-e"
     * and any other code leaves the label empty.
     */
    private String getTituloNFeByModelo(String modelo)
    {
        if (modelo.equals("55"))
        {
            return "NF-e";
        }
        else
        {
            return "";
        }
    }

    /**
     * Draws the invoice from top to bottom on an oversized canvas, then copies the used part into
     * a bitmap of the final height; throws when no invoice was given.
     */
    public Bitmap getNotaFiscal() throws Exception
    {
        if (this.notaFiscal == null)
        {
            throw new Exception("Não há nota fiscal selecionada para impressão.");
        }

        int width = 576;
        // Drawing room grows with the item count at 2880 px per item, so 3 items give 8640 px;
        // only the part down to the rounded end height is kept.
        int heigth = 2880 * this.notaFiscal.getItens().size();
        // RGB_565 stores no alpha; the drawColor call below fills the canvas white before anything
        // else is drawn.
        Bitmap bitmapOriginal = Bitmap.createBitmap(width, heigth,Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmapOriginal);
        // top is the baseline of the next text row; every block below reads and advances it, so
        // moving or resizing one block shifts all later blocks.
        int top = 0;
        // left is used only for the receipt header text.
        int left = 0;

        // Fundo branco
        canvas.drawColor(Color.WHITE);

        // 1 - linha/coluna 1 item 1
        canvas.drawRect(0, 0, 431, 80, p);


        // 1 - linha/coluna 1 item 2
        canvas.drawRect(0, 80, 431, 160, p);


        /// 1 - linha/coluna 2
        canvas.drawRect(431, 0, 576, 160, p);


        // 2 - RECEBEMOS DE ... SAIDA
        if(this.bitMapLogo != null)
        {
            // With a logo 100 px wide, left becomes 120, the +10 below makes it 130, and top
            // becomes 10 + 32 = 42; without a logo the text starts at left 10 and top 32.
            canvas.drawBitmap(this.bitMapLogo,10,10,p);
            left = this.bitMapLogo.getWidth() + 10 + 10;
            top = 10;
        }
        left = left + 10;
        top = top + this.size_text;
        canvas.drawText("Recebemos de " + this.notaFiscal.getEmitenteRazaoSocial(),left, top, fontAntonioRegularCondensada);
        // The right column starts at x 431, and its labels are drawn at 431 + 20 = 451.
        canvas.drawText("1-SAÍDA",431 + 20, top, fontAntonioRegularCondensada);


        // 3 - texto dos produtos recebidos
        top = top + this.size_text;
        canvas.drawText("os produtos constantes na nota fiscal indicada ao lado.",left, top, fontAntonioRegularCondensada);
        canvas.drawText(this.getTituloNFeByModelo(this.notaFiscal.getModelo()),431 + 20, top, fontAntonioRegularCondensada);


        // 4 - linha com Número  da Nota-fiscal
        top = top + this.size_text;
        // The number goes through StrUteis.fixarString with 9 and "0" here but with 10 in the
        // issuer block below.
        canvas.drawText("N." + StrUteis.fixarString(String.valueOf(this.notaFiscal.getNumeroNotaFiscal()),9,"0"),431 + 20, top, fontAntonioRegular);


        // 5 - linha com "Data e Hora do Recebimento"
        canvas.drawText("Data e Hora do Recebimento",60, top + 10, fontAntonioRegular);

        // 6 - linha com Série e numero da nf
        top = top + this.size_text;
        canvas.drawText("Série " + StrUteis.fixarString(this.notaFiscal.getSerie(),3,"0"),431 + 20, top, fontAntonioRegularCondensada);

        // 7 - quadro de identificação do recebedor
        canvas.drawRect(0, top + 30, width, top + 150, p);


        // 8 - linha Identificação e Assinatura do Recebedor
        top = top + (this.size_text * 2);
        // top moves 2 * 32 = 64 past the series row, which puts this caption inside the recipient
        // box drawn just above, spanning 30 to 150 px below the previous baseline.
        canvas.drawText("Identificação e Assinatura do Recebedor",120, top, fontAntonioRegularCondensada);

        // 9 - linha pontilhada
        top = top + 100;
        // The dash pattern goes on the shared p and is cleared right after the line; without the
        // reset every later box would be drawn dashed.
        p.setPathEffect(new DashPathEffect(new float[]{10.0f,20.0f}, 0));
        canvas.drawLine(0, top, width, top, p);
        p.setPathEffect(null);

        // 10 - quadro do título

        top = top + this.size_text + 30;
        // The title box is 2 * 32 + 10 = 74 px tall, holding the large title row and the condensed
        // subtitle row.
        canvas.drawRect(0, top, 576, top +  this.size_text * 2+ 10, p);






        // 10.5 - DANFE Simplificado
        canvas.drawText("DANFE SIMPLIFICADO",180, top + this.size_text, fontAntonioRegularGrande);
        canvas.drawText("DOCUMENTO AUXILIAR DE NOTA FISCAL ELETRÔNICA",120, top + this.size_text * 2, fontAntonioRegularCondensada);

        // 10.7 - Emitente
        top = top + (this.size_text * 2) + 10;
        // Issuer block: a 170 px box split at x 431, filled with five text rows of 32 px each.
        canvas.drawRect(0, top, 431, top + 170, p);// 1 - linha/coluna 1 item 1
        canvas.drawRect(431, top, 576, top + 170, p);// 1 - linha/coluna 2
        top = top + this.size_text;
        canvas.drawText(this.notaFiscal.getEmitenteRazaoSocial() ,20, top, fontAntonioRegularCondensada);
        canvas.drawText(this.notaFiscal.getTipoNotaFiscal(),431 + 20, top, fontAntonioRegularCondensada);
        top = top + this.size_text;
        canvas.drawText(this.notaFiscal.getEmitenteEndereco() + ", " + this.notaFiscal.getEmitenteNumero()
                +  " - " + this.notaFiscal.getEmitenteBairro(),20, top, fontAntonioRegularCondensada);
        canvas.drawText(this.getTituloNFeByModelo(this.notaFiscal.getModelo()),431 + 20, top, fontAntonioRegularCondensada);
        top = top + this.size_text;
        canvas.drawText(this.notaFiscal.getEmitenteCidade() + "="  + this.notaFiscal.getEmitenteEstado()  + "      " + this.notaFiscal.getEmitenteCep(),20, top, fontAntonioRegularCondensada);
        canvas.drawText("N. " + StrUteis.fixarString(String.valueOf(this.notaFiscal.getNumeroNotaFiscal()),10,"0"),431 + 20, top, fontAntonioRegularCondensada);
        top = top + this.size_text;
        canvas.drawText("CNPJ " + this.notaFiscal.getEmitenteCNPJ()  + "     I.E.: " + this.notaFiscal.getEmitenteIE() ,20, top, fontAntonioRegularCondensada);
        canvas.drawText("Série " + StrUteis.fixarString(this.notaFiscal.getSerie(),3,"0"),431 + 20, top, fontAntonioRegularCondensada);
        top = top + this.size_text;
        canvas.drawText("TELEFONE: " + this.notaFiscal.getEmitenteTelefone(),20, top, fontAntonioRegularCondensada);

        // 10.8 - Chave de acesso
        top = top + (170 - this.size_text * 5);

        // The step above adds 170 - 5 * 32 = 10 to top, which puts this box's top exactly at the
        // bottom of the 170 px issuer box, since five rows of 32 were already advanced.
        canvas.drawRect(0, top, 576, top + this.size_text * 2 + 10, p);// 1 - linha/coluna 1
        top = top + this.size_text;
        canvas.drawText("CHAVE DE ACESSO",canvas.getWidth() / 2, top, fontAntonioRegularNegritoCentralizada);
        top = top + this.size_text;

        // The access key is drawn with its left edge at x 80 rather than centred.
        canvas.drawText(this.notaFiscal.getChaveDeAcesso(),80, top, fontAntonioRegular);
        // Gerar Codigo de Barras 128C
        top = top + 30;

        // The barcode call gets the access key, left offset 10, the current top, the page width
        // and 80; top then moves 105 to clear this row.
        BarCode.drawBarCode128C(canvas,this.notaFiscal.getChaveDeAcesso(),10,top,width,80);

        // 10.9 - Protocolo de Autorizacao
        top = top + 105;
        canvas.drawRect(0, top, width, top + (2 * this.size_text) + 10, p);
        top = top + this.size_text;
        canvas.drawText("PROTOCOLO DE AUTORIZAÇÃO DA NF-E",150, top, fontAntonioRegularNegrito);
        top = top + this.size_text ;
        // The protocol is drawn starting at a fixed x 155, under the heading that starts at 150.
        canvas.drawText(this.notaFiscal.getProtocoloAutorizacao(),155, top, fontAntonioRegularCondensada);

        // 10.10 - Natureza da Operacao
        top = top + 10;
        // The 10 added above brings top to the protocol box's bottom edge (its top + 2 * 32 + 10),
        // so the two boxes share an edge.
        canvas.drawRect(0, top, width, top + this.size_text * 2 + 10, p);
        top = top + this.size_text;
        canvas.drawText("NATUREZA DA OPERAÇÃO",200, top, fontAntonioRegularNegrito);
        top = top + this.size_text;
        canvas.drawText(this.notaFiscal.getNaturezaOperacao(),canvas.getWidth() / 2, top, fontAntonioRegularCondensadaCentralizada);

        top = top + 10;
        // Formatters are built on each call; SimpleDateFormat without a locale uses the device's
        // default locale and time zone.
        SimpleDateFormat sdfData = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat sdfHora = new SimpleDateFormat("HH:mm:ss");
        // Three decimals for quantities and two for money; grouping and decimal symbols follow the
        // default locale.
        DecimalFormat df3Dec = new DecimalFormat("###,##0.000");
        DecimalFormat df2Dec = new DecimalFormat("###,##0.00");


        // 11.1 - Destinatário
        canvas.drawRect(0, top, 431, top + 6 * this.size_text + 10, p);                 // 1 - linha/coluna 1 item 1
        // The right column is split into three boxes, top..top+74, top+74..top+138 and
        // top+138..top+202, so the last one ends level with the 202 px left box.
        canvas.drawRect(431, top, width, top + (2 * this.size_text) + 10, p);           // 1 - linha/coluna 2

        canvas.drawRect(431, top + (2 * this.size_text) + 10, width, top + (4 * this.size_text) + 10, p);           // 1 - linha/coluna 2
        canvas.drawRect(431, top + (4 * this.size_text) + 10, width, top + (6 * this.size_text) + 10, p);           // 1 - linha/coluna 2


        top = top + this.size_text;
        canvas.drawText("DESTINATÁRIO",20, top, fontAntonioRegularNegrito);
        canvas.drawText("EMISSÃO",431 + 20, top, fontAntonioRegularCondensada);

        top = top + this.size_text;
        canvas.drawText(this.notaFiscal.getDestinatarioRazaoSocial(),20, top, fontAntonioRegular);
        // Labels and values alternate down the right column: EMISSÃO and its date, SAÍDA and its
        // date, HORA and its time.
        canvas.drawText( sdfData.format(this.notaFiscal.getDataEmissao()),431 + 20, top, fontAntonioRegularCondensada);

        top = top + this.size_text;
        canvas.drawText(this.notaFiscal.getDestinatarioEndereco() + ", N. " + this.notaFiscal.getDestinatarioNumero()
                +  " - " + this.notaFiscal.getDestinatarioBairro(),20, top, fontAntonioRegularCondensada);
        canvas.drawText("SAÍDA",431 + 20, top, fontAntonioRegularCondensada);

        top = top + this.size_text;
        canvas.drawText(this.notaFiscal.getDestinatarioCidade() + "-" + this.notaFiscal.getDestinatarioEstado()  + "    "  + this.notaFiscal.getDestinatarioCep(),20, top, fontAntonioRegularCondensada);
        // The exit date cell and, below, the time cell stay blank when their values are null.
        if(this.notaFiscal.getDataSaida() != null)
            canvas.drawText( sdfData.format(this.notaFiscal.getDataSaida()),431 + 20, top, fontAntonioRegularCondensada);

        top = top + this.size_text;
        canvas.drawText("CNPJ " + this.notaFiscal.getDestinatarioCNPJ()  + "     I.E.: " + this.notaFiscal.getDestinatarioIE(),20, top, fontAntonioRegularCondensada);
        canvas.drawText("HORA",431 + 20, top, fontAntonioRegularCondensada);

        top = top + this.size_text;
        canvas.drawText(this.notaFiscal.getDestinatarioTelefone() ,20, top, fontAntonioRegularCondensada);
        if(this.notaFiscal.getHora() != null)
            canvas.drawText( sdfHora.format(this.notaFiscal.getHora()),431 + 20, top, fontAntonioRegularCondensada);

        // FATURAS
        top = top + 40;
        // qtde counts the faturas still to draw, and i indexes the next one.
        int qtde = this.notaFiscal.getFaturas().size();

        if(qtde > 0){
            canvas.drawRect(0, top, width, top + this.size_text + 10, p);
            canvas.drawText("FATURAS",250, top + this.size_text, fontAntonioRegularNegrito);

            top = top + this.size_text + 10;

            // duas faturas por linha
            int i = 0;
            // Each pass draws one 42 px row holding up to two faturas, left half 0–288 and right
            // half 288–576; with 3 faturas the first pass draws indexes 0 and 1 (qtde 3 to 1), and
            // the second draws index 2 on the left beside an empty right box (qtde 1 to 0).
            while(qtde > 0){
                canvas.drawRect(0, top, 288 , top + this.size_text + 10, p);
                canvas.drawText(this.notaFiscal.getFaturas().get(i).getNumeroDocumento() ,5, top + this.size_text, fontAntonioRegularCondensada);
                canvas.drawText(sdfData.format(this.notaFiscal.getFaturas().get(i).getVencimento()) ,130, top + this.size_text, fontAntonioRegularCondensada);
                // Values are right-aligned at 283 and, for the right half, 571, each 5 px inside
                // its half's right edge.
                canvas.drawText( df2Dec.format(this.notaFiscal.getFaturas().get(i).getValor()),283, top + this.size_text, fontAntonioRegularCondensadaADireita);

                i = i + 1;
                qtde = qtde - 1;

                // The right box is drawn even when there is no second fatura to put in it.
                canvas.drawRect(288, top , width, top + this.size_text + 10, p);
                if(qtde > 0){
                    canvas.drawText(this.notaFiscal.getFaturas().get(i).getNumeroDocumento() ,293, top + this.size_text, fontAntonioRegularCondensada);
                    canvas.drawText(sdfData.format(this.notaFiscal.getFaturas().get(i).getVencimento()) ,418, top + this.size_text, fontAntonioRegularCondensada);
                    canvas.drawText( df2Dec.format(this.notaFiscal.getFaturas().get(i).getValor()),571, top + this.size_text, fontAntonioRegularCondensadaADireita);
                    qtde = qtde - 1;
                }

                top = top + this.size_text + 10;

                // Together with the increment at 519, i advances by two per row, matching the two
                // cells drawn.
                i = i + 1;

            }

            // This extra 30 px gap follows only a fatura table; with no faturas the tax block
            // starts 40 px below the recipient's last baseline.
            top = top + 30;
        }




        // 11.8 - CÁLCULO DO IMPOSTO
        // 11.8.1
        canvas.drawRect(0, top, width, top + this.size_text + 10, p);// 1 - linha/coluna 1 item 1
        top = top + this.size_text;
        canvas.drawText("CÁLCULO DO IMPOSTO",canvas.getWidth() / 2, top, fontAntonioRegularNegritoCentralizada);
        // 11.8.2
        top = top + 10;
        // First tax row: five 110 px cells from x 0 to 440 and a last cell to 576; each value is
        // right-aligned 2 px inside its cell, at 108, 218, 328, 438 and 574, one compact row below
        // its label.
        canvas.drawRect(0, top, 110, top + ( 2* this.size_compact) + 10, p);
        canvas.drawText("B.C.ICMS",20, top + this.size_compact, fontAntonioRegularCondensada);
        canvas.drawText(df2Dec.format(this.notaFiscal.getICMSBaseCalculo()),108, top + ( 2* this.size_compact), fontAntonioRegularCondensadaADireita);

        // 11.8.3
        canvas.drawRect(110, top, 220, top + ( 2* this.size_compact) + 10, p);
        canvas.drawText("V.ICMS",140, top + this.size_compact, fontAntonioRegularCondensada);
        canvas.drawText(df2Dec.format(this.notaFiscal.getICMSValor()),218, top + ( 2* this.size_compact), fontAntonioRegularCondensadaADireita);

        // 11.8.4
        canvas.drawRect(220, top, 330, top + ( 2* this.size_compact) + 10, p);
        canvas.drawText("B.C.ICMS ST",230, top + this.size_compact, fontAntonioRegularCondensada);
        canvas.drawText(df2Dec.format(this.notaFiscal.getICMSSTBaseCalculo()),328, top + ( 2* this.size_compact), fontAntonioRegularCondensadaADireita);

        // 11.8.5
        canvas.drawRect(330, top, 440, top + ( 2* this.size_compact) + 10, p);
        canvas.drawText("V.ICMS ST",350, top + this.size_compact, fontAntonioRegularCondensada);
        canvas.drawText(df2Dec.format(this.notaFiscal.getICMSSTValor()),438, top + ( 2* this.size_compact), fontAntonioRegularCondensadaADireita);

        // 11.8.6
        canvas.drawRect(440, top, width, top + ( 2* this.size_compact) + 10, p);
        canvas.drawText("TOTAL PRODUTOS",450, top + this.size_compact, fontAntonioRegularCondensada);
        canvas.drawText(df2Dec.format(this.notaFiscal.getTotalDosProdutos()),574, top + ( 2* this.size_compact), fontAntonioRegularCondensadaADireita);

        // 11.9.1
        top = top + ( 2* this.size_compact) + 10;

        // Second row: 88 px cells at 0, 88, 176, 264 and 352, then 440 to 576, each 2 * 20 + 20 =
        // 60 px tall, 10 px taller than the first row, which fits the 32 px total drawn 15 px
        // lower.
        canvas.drawRect(0, top, 88, top + ( 2 * this.size_compact) + 20, p);
        canvas.drawText("V.FRETE",20, top + this.size_compact, fontAntonioRegularCondensada);
        canvas.drawText(df2Dec.format(this.notaFiscal.getFreteValor()),86, top + ( 2* this.size_compact), fontAntonioRegularCondensadaADireita);

        // 11.9.2
        canvas.drawRect(88, top, 176, top + ( 2 * this.size_compact) + 20, p);
        canvas.drawText("V.SEGURO",98, top + this.size_compact, fontAntonioRegularCondensada);
        canvas.drawText(df2Dec.format(this.notaFiscal.getSeguroValor()),174, top + ( 2* this.size_compact), fontAntonioRegularCondensadaADireita);

        // 11.9.3
        canvas.drawRect(176, top, 264, top + ( 2 * this.size_compact) + 20, p);
        canvas.drawText("DESCONTO",186, top + this.size_compact, fontAntonioRegularCondensada);
        canvas.drawText(df2Dec.format(this.notaFiscal.getDesconto()),262, top + ( 2* this.size_compact), fontAntonioRegularCondensadaADireita);

        // 11.9.4
        canvas.drawRect(264, top, 352, top + ( 2 * this.size_compact) + 20, p);
        canvas.drawText("V.OUTROS",274, top + this.size_compact, fontAntonioRegularCondensada);
        canvas.drawText(df2Dec.format(this.notaFiscal.getOutrasDespAcessValor()),350, top + ( 2* this.size_compact), fontAntonioRegularCondensadaADireita);

        // 11.9.5
        canvas.drawRect(352, top, 440, top + ( 2 * this.size_compact) + 20, p);
        canvas.drawText("IPI",375, top + this.size_compact, fontAntonioRegularCondensada);
        canvas.drawText(df2Dec.format(this.notaFiscal.getIPIValor()),438, top + ( 2* this.size_compact), fontAntonioRegularCondensadaADireita);

        // 11.9.6
        canvas.drawRect(440, top, width, top + ( 2 * this.size_compact) + 20, p);
        canvas.drawText("TOTAL NOTA",460, top + this.size_compact, fontAntonioRegularCondensada);
        canvas.drawText(df2Dec.format(this.notaFiscal.getTotalNotaFiscal()),574, top + ( 2* this.size_compact) + 15, fontAntonioRegularGrandeDireita);

        // 12 - linha produtos
        top = top + ( 2 * this.size_compact) + 20;
        // One text row of space separates the totals from the products heading box.
        top = top + this.size_text;
        canvas.drawRect(0, top, width, top + this.size_text + 10, p);// 1 - linha/coluna 1 item 1
        top = top + this.size_text;
        canvas.drawText("PRODUTOS",canvas.getWidth() / 2, top, fontAntonioRegularNegritoCentralizada);
        top = top + 10;
        // Each item gets one box 2 * 32 + 10 = 74 px tall, and top advances 32 + 32 + 10 = 74 per
        // item, so the boxes stack edge to edge.
        int qtdeItens = this.notaFiscal.getItens().size();
        for (int i = 0;  i < qtdeItens; i++)
        {
            canvas.drawRect(0, top, width, top + (this.size_text + this.size_text) + 10, p); // desenha um retângulo

            top = top + this.size_text;
            // The item code goes through StrUteis.fixarString with 6 and "0" before " - " and the
            // description.
            canvas.drawText(StrUteis.fixarString(String.valueOf(this.notaFiscal.getItens().get(i).getCodigo()),6,"0")
                                        + " - " + this.notaFiscal.getItens().get(i).getDescricao(),10, top, fontAntonioRegularCondensada);
            top = top + this.size_text;
            // Second item line: CFOP at x 80, quantity right-aligned at 296, unit at 306, "x" at
            // 336, unit price right-aligned at 416 and line total right-aligned at 556.
            canvas.drawText("CFOP: " + this.notaFiscal.getItens().get(i).getCfop(),80, top, fontAntonioRegularCondensada);

            // Quantidade
            canvas.drawText(
                    df3Dec.format(this.notaFiscal.getItens().get(i).getQuantidade()),296, top, fontAntonioRegularCondensadaADireita);
            // Unidade
            canvas.drawText(this.notaFiscal.getItens().get(i).getUn(),306, top, fontAntonioRegularCondensada);
            // x
            canvas.drawText("x",336, top, fontAntonioRegularCondensada);
            // Valor Unitario
            canvas.drawText(
                    df2Dec.format(this.notaFiscal.getItens().get(i).getValorUnitario()),416, top, fontAntonioRegularCondensadaADireita);
            // Valor Total
            canvas.drawText(
                    df2Dec.format(this.notaFiscal.getItens().get(i).getValorTotal()),556, top, fontAntonioRegularCondensadaADireita);

            top = top + 10;
        }


        //13 - linha informações adicionais
        ArrayList<String> strings = StrUteis.getStringInArrayPorQuantidadeDeCaracteres(this.notaFiscal.getInformacoesAdicionais(), 65);
        // linhasNfRef becomes the reference count plus one blank separator row when any reference
        // exists, and stays 0 when there are none.
        int linhasNfRef = this.notaFiscal.getNotasFiscaisReferenciadas().size();

        if(linhasNfRef > 0)
            linhasNfRef = linhasNfRef + 1;

            // Heading line, plus wrapped text lines, plus references, plus one blank line when any
            // reference exists. For example, 2 references and 3 text lines give 1 + 3 + 3 = 7, so
            // the box is 32 + 7 * 20 + 10 = 182 px, since the rows inside advance by size_compact,
            // which is 20.
            int linhas = 1+strings.size()+linhasNfRef;
        top = top + this.size_text;
        // Only with no text lines and no references (linhas == 1) does the box get the fixed
        // height 3 * 32 + 10 = 106 px.
        if(linhas < 2) // se for apenas 1
        {
            canvas.drawRect(0, top, width, top + (this.size_text * 3) + 10, p);
        }
        else {
            canvas.drawRect(0, top, width, top + this.size_text + (this.size_compact * linhas) + 10, p);
        }
        top = top + this.size_text;
        canvas.drawText("INFORMAÇÕES ADICIONAIS DA NOTA FISCAL",canvas.getWidth() / 2, top, fontAntonioRegularNegritoCentralizada);

        // 13 - continuação da linha informação adicionais, notas referenciadas
        top = top + this.size_text;
        // References print one per 20 px row, followed by one blank row, matching the extra row
        // counted in linhasNfRef.
        for (int i = 0; i < this.notaFiscal.getNotasFiscaisReferenciadas().size(); i++)
        {
            canvas.drawText("NF REFERENCIADA: NÚMERO: " + StrUteis.fixarString(String.valueOf(this.notaFiscal.getNotasFiscaisReferenciadas().get(i).getNumeroNF()), 9, "0")
                    + "     MODELO: " + this.notaFiscal.getNotasFiscaisReferenciadas().get(i).getModelo() +
                                        "    SÉRIE: " + this.notaFiscal.getNotasFiscaisReferenciadas().get(i).getSerie(),20, top, fontAntonioRegularCondensada);
            top = top + this.size_compact;
        }
        if(this.notaFiscal.getNotasFiscaisReferenciadas().size() > 0){
            top = top + this.size_compact; // pula uma linha
        }


        // 13 - continuação da linha informação adicionais, strings
        for (int i = 0; i < strings.size(); i++)
        {
            // Text rows start at x 20 and advance by size_compact, the same step the box height
            // above counts per row.
            canvas.drawText(strings.get(i),20, top, fontAntonioRegularCondensada);
            top = top + this.size_compact;
        }
        // Pairs with the fixed-height case above: top moves a further 20 + 2 = 22 px.
        if(linhas == 1) // se for apenas 1
        {
            top = top + this.size_compact + 2;
        }

        // 14 - linha pontilhada
        top = top + 105;
        // Same dash toggle as the receipt cut line; this line is drawn 105 px below the last text
        // row.
        p.setPathEffect(new DashPathEffect(new float[]{10.0f,20.0f}, 0));
        canvas.drawLine(0, top, width, top, p);
        p.setPathEffect(null);


        // fim adds 70 px below the cut line before rounding; exact multiples still gain a block,
        // so fim 1000 gives (15 + 1) * 64 = 1024 and fim 1024 gives 1088.
        int fim = top + 50  + 20;

        // altura final arredondada para múltiplo de 64
        int linhaUltimoPonto = ((fim / 64) + 1) * 64;

        // Drawing the tall canvas at (0,0) onto this bitmap keeps only the rows that fit its
        // rounded height, dropping the unused drawing room.
        Bitmap bitmapReajustado = Bitmap.createBitmap(bitmapOriginal.getWidth(), linhaUltimoPonto, Bitmap.Config.RGB_565);
        Canvas canvasReajustado = new Canvas(bitmapReajustado);
        canvasReajustado.drawBitmap(bitmapOriginal,0.0f,0.0f,p);

        return bitmapReajustado;
    }

    /**
     * Gera a imagem das notas promissórias.
     */
    public Bitmap getPromissoria(ArrayList<TPromissoriaImpressao> promissoria) throws Exception
    {
        int width = 576;
        // The height budgets 20 text rows (640 px) per note plus one 32 px row, so 2 notes give
        // 1312 px; each note actually advances top by 620 px, and an empty list yields a blank 32
        // px bitmap.
        int heigth = (this.size_text * 20) * promissoria.size() + (this.size_text * 1);

        Bitmap bitmapOriginal = Bitmap.createBitmap(width, heigth,Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmapOriginal);
        // Fundo branco
        canvas.drawColor(Color.WHITE);
        int top = 0;

        // Two-decimal money format, also used for the interest percentage.
        DecimalFormat df2Dec = new DecimalFormat("###,###,###,##0.00");

        for (int i = 0; i < promissoria.size(); i++ )
        {
            TPromissoriaImpressao item = promissoria.get(i);

            double valor = item.getValorPromissoria();
            // The amount, its words in upper case and a long run of asterisks form one string,
            // which is cut into fixed slices below so the asterisks fill the space after the
            // words.
            String valorPorExtenso = "R$" + df2Dec.format(valor) + " (" + StrUteis.valorPorExtenso(valor).toUpperCase()
                    + " **************************************************************************************************************************************************************************";
            String emitenteRazaoSocial = item.getEmitenteRazaoSocial();
            String emitenteCPFCNPJ = item.getEmitenteCPFCNPJ();
            String clienteNome = item.getClienteNome();
            String clienteCPFCNPJ = item.getClienteCPFCNPJ();
            double percentualJuros = item.getPercentualJuros();

            top = top + this.size_text;
            // 2 - Nota Promissoria
            canvas.drawText("NOTA PROMISSÓRIA",0, top, fontAntonioRegularGrande);
            // The frame starts 32 - 8 = 12 px below the heading baseline and is 17 * 32 = 544 px
            // tall, and every text row of the note, down to the CPF/CNPJ at 512 px below the frame
            // top, falls inside it.
            top = top + this.size_compact - 8;

            canvas.drawRect(0, top, 576, top + (this.size_text * 17), p3);

            top = top + (this.size_text) * 3;
            canvas.drawText("Aos dias _______/________/____________ pagarei por esta única via de nota",10, top, fontAntonioRegularCondensada);
            top = top + this.size_text;
            canvas.drawText("promissória, a:",10, top, fontAntonioRegularCondensada);
            top = top + this.size_text;
            // The payee name is drawn with a run of asterisks after it.
            canvas.drawText(emitenteRazaoSocial + "**************************************************",10, top, fontAntonioRegularCondensada);
            top = top + this.size_text;
            canvas.drawText("CNPJ No. " + emitenteCPFCNPJ + " ou em sua moeda corrente a quantia de R$:",10, top, fontAntonioRegularCondensada);
            top = top + this.size_text;

            // valor por extenso em três linhas de largura fixa
            canvas.drawText(valorPorExtenso.substring(0, 50),10, top, fontLucidaConsolePequena);
            top = top + this.size_text;
            // The slices are characters 0–49, 50–98 and 99–129, i.e. 50, 49 and 31 characters; the
            // assembled text must be at least 130 characters long, or substring throws
            // StringIndexOutOfBoundsException.
            canvas.drawText(valorPorExtenso.substring(50, 99),10, top, fontLucidaConsolePequena);
            top = top + this.size_text;
            // This closes the parenthesis opened before the words, after the third slice.
            canvas.drawText(valorPorExtenso.substring(99, 130) + ").",10, top, fontLucidaConsolePequena);

            top = top + (2 * this.size_text);
            // The interest percentage uses the same two-decimal money format as the amount.
            canvas.drawText("Após vencimento juros de " + df2Dec.format(percentualJuros) + "% ao mês.",10, top, fontAntonioRegularCondensada);

            top = top + (this.size_text * 3);
            // The signature line and the debtor's name and CPF/CNPJ are centred on x 288.
            canvas.drawText("_______________________________________________________________________",canvas.getWidth() / 2, top, fontAntonioRegularCondensadaCentralizada);
            top = top + this.size_text;
            canvas.drawText(clienteNome,canvas.getWidth() / 2, top, fontAntonioRegularCondensadaCentralizada);
            top = top + this.size_text;
            canvas.drawText(clienteCPFCNPJ,canvas.getWidth() / 2, top, fontAntonioRegularCondensadaCentralizada);

            // Leaves 64 px before the next note; with this step each note advances top by 620 px
            // in total.
            top = top + (this.size_text * 2);
        }
        // The copy has the same height as the original, so the result keeps exactly the height
        // computed above.
        Bitmap bitmapReajustado = Bitmap.createBitmap(bitmapOriginal.getWidth(), heigth, Bitmap.Config.RGB_565);
        Canvas canvasReajustado = new Canvas(bitmapReajustado);
        canvasReajustado.drawBitmap(bitmapOriginal,0.0f,0.0f,p);
        return bitmapReajustado;
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        // No progress is published by either task; this override only forwards to the superclass.
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);

        // Closes the dialog opened in onPreExecute whether or not printing succeeded.
        Dialogo.dismissProgress();


        // msgErro is non-empty only when doInBackground caught an exception.
        if (!this.msgErro.isEmpty())
        {
            Dialogo.DialogoInformacao("Ocorreu um problema na operação. " + this.msgErro, this.contexto);
        }


    }

    public void imprimirPromissoria(ArrayList<TPromissoriaImpressao> promissoria )
    {
        // Starts a new task on each call; unlike the invoice path, nothing here checks the
        // configured printer model before printing.
        new LeopardA7ImprimirPromissoria(promissoria).execute();
    }

    /**
     * Same connect, render, send, pause and disconnect sequence as imprimirNotaFiscal, but drawn
     * by getPromissoria, on this object's shared Bluetooth link and bitMapImpressao field.
     */
    public void internalImprimirPromissoria(ArrayList<TPromissoriaImpressao> promissoria ) throws  Exception
    {
        try
        {
            if (conectarImpressora())
            {
                this.bitMapImpressao = this.getPromissoria(promissoria);
                ESCP.ImageToEsc(this.bitMapImpressao, this.bluetooth.Ostream, 0x08, this.densidade);
                Thread.sleep(1000);
                desconectarImpressora();
            }
        }
        catch (Exception e)
        {
            // Failures close the link and are rethrown with only their message, which the inner
            // task stores in erro.
            e.printStackTrace();
            desconectarImpressora();
            throw new Exception(e.getMessage());
        }
    }

    /**
     * Runs internalImprimirPromissoria off the UI thread; as a non-static inner class it reaches
     * the outer contexto and the outer printing methods.
     */
    private class LeopardA7ImprimirPromissoria extends AsyncTask<Void, Void, Void> {

        private ArrayList<TPromissoriaImpressao> listaPpromissoriaImpressao;
        private Bitmap bitMapImpressao;
        private String erro;

        public LeopardA7ImprimirPromissoria (ArrayList<TPromissoriaImpressao> listaPpromissoriaImpressao) {
            super();
            this.listaPpromissoriaImpressao = listaPpromissoriaImpressao;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // erro starts empty so that onPostExecute can compare it with "" after a run with no
            // error.
            this.erro = "";
            this.bitMapImpressao = null;

            Dialogo.showProgress(contexto, "Imprimindo promissória(s)...");
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // Nothing in this task cancels it, so this check matters only if the caller cancels it
            // before it runs.
            if (isCancelled()) return null;

            try
            {
                internalImprimirPromissoria(this.listaPpromissoriaImpressao);
            }

            catch (Exception e) {
               e.printStackTrace();
                // As on the invoice path, a null message falls back to the exception's toString().
                this.erro = e.getMessage() != null ? e.getMessage() : e.toString();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Dismisses the dialog shown in onPreExecute before any error is reported.
            Dialogo.dismissProgress();
            // Only a caught exception leaves erro non-empty, and its text is appended to the fixed
            // error prefix.
            if(!this.erro.equals(""))
            {
                Dialogo.DialogoInformacao("Erro ao imprimir promissória. Mensagem do erro: " + this.erro, contexto);
            }
        }
    }
}
