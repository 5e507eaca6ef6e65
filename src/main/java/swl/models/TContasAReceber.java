/*
 * Keeps the CRMOV table in SQLite in shape and turns one client's rows into receivable documents
 * with interest, fine and running totals. verificaECriaCampos creates the table and adds any of
 * its ten columns that a probe query cannot find. The inner TListaDocumentosCR, held in lista,
 * reads a client's rows in due-date order, builds a TDocumentoCR per row, lets each compute days
 * overdue, interest and fine against a tolerance, folds it into the totals, and then loads the
 * client's receipt total through TRecibos. The outer getters and setters stand apart from this
 * flow.
 */
package swl.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class TContasAReceber {

    /**
     * Plain value holders; neither verificaECriaCampos nor the inner document list reads or writes
     * these outer fields.
     */
    private int chave;
    private int codigoCliente;
    private String documento;
    private Date dataEmissao;
    private Date dataVencimento;
    private String tipo;
    private String portador;
    private double valor;
    private double percentualJuros;
    private double percentualMulta;

    /**
     * Brings CRMOV to the expected columns. It creates the whole table when absent, then probes
     * each listed column by selecting it. When a probe throws, it adds that column with its listed
     * type and, if a default is listed, writes that default into every row. On a table that
     * already has all ten columns it only runs the probes.
     */
    public void verificaECriaCampos(SQLiteDatabase db){

        // Three parallel lists indexed together: name, column type for ALTER TABLE, and default
        // value. An entry added to one must go into all three at the same position, or the loop
        // pairs a name with the wrong type.
        ArrayList nomeDosCamposDaTabela = new ArrayList();
        ArrayList tipoDosCamposDaTabela = new ArrayList();
        ArrayList valorPadrao = new ArrayList();

        nomeDosCamposDaTabela.add("chave");
        tipoDosCamposDaTabela.add("INTEGER NOT NULL PRIMARY KEY");
        valorPadrao.add("");

        nomeDosCamposDaTabela.add("codigocliente");
        tipoDosCamposDaTabela.add("INT not null");
        valorPadrao.add("");

        nomeDosCamposDaTabela.add("documento");
        tipoDosCamposDaTabela.add("VARCHAR(30) not null");
        valorPadrao.add("");

        nomeDosCamposDaTabela.add("emissao");
        tipoDosCamposDaTabela.add("date NOT NULL");
        valorPadrao.add("");

        nomeDosCamposDaTabela.add("vencimento");
        tipoDosCamposDaTabela.add("date NOT NULL");
        valorPadrao.add("");

        nomeDosCamposDaTabela.add("tipo");
        tipoDosCamposDaTabela.add("VARCHAR(30) NOT NULL");
        valorPadrao.add("");

        nomeDosCamposDaTabela.add("portador");
        tipoDosCamposDaTabela.add("VARCHAR(30) NOT NULL");
        valorPadrao.add("");

        nomeDosCamposDaTabela.add("valor");
        tipoDosCamposDaTabela.add("REAL NOT NULL");
        valorPadrao.add("");

        nomeDosCamposDaTabela.add("pjuros");
        tipoDosCamposDaTabela.add("REAL NOT NULL");
        valorPadrao.add("");

        nomeDosCamposDaTabela.add("pmulta");
        tipoDosCamposDaTabela.add("REAL");
        // Only pmulta has a default, so it is the only column back-filled after being added; an
        // empty string means no back-fill.
        valorPadrao.add("0");

        //Cria a tabela se não existir
        String sql = "CREATE TABLE IF NOT EXISTS CRMOV (chave INTEGER NOT NULL PRIMARY KEY, codigocliente INT not null, documento VARCHAR(30) not null, emissao date NOT NULL,vencimento date NOT NULL,tipo VARCHAR(30) NOT NULL, portador VARCHAR(30) NOT NULL,valor REAL NOT NULL,pjuros REAL NOT NULL,pmulta REAL NOT NULL)";
        // A failed CREATE is swallowed so the column probes still run.
        try {
            db.execSQL(sql);
        }
        catch (Exception ex){}

        //verifica e cria os campos
        for(int i=0;i < nomeDosCamposDaTabela.size();i++) {
            try {
                // Selecting a missing column makes rawQuery throw, which sends control to the
                // catch; an existing column just yields a cursor that is closed at once.
                String sqlVerificaCampo = "select " + nomeDosCamposDaTabela.get(i).toString() + " from CRMOV";

                Cursor PEDCursor;

                PEDCursor = db.rawQuery(sqlVerificaCampo, null);
                PEDCursor.moveToFirst();
                PEDCursor.close();
            }catch(Exception ex1){

                // This ALTER sits outside any try, so if it fails the method ends with that
                // exception and the later columns go unchecked.
                db.execSQL("ALTER TABLE CRMOV ADD COLUMN " + nomeDosCamposDaTabela.get(i).toString() + " " + tipoDosCamposDaTabela.get(i).toString());

                try{
                    // The default is trimmed and quoted, so pmulta becomes '0' in every row,
                    // including rows that existed before the column was added.
                    if (!valorPadrao.get(i).toString().equals("")){
                        db.execSQL("update CRMOV set " + nomeDosCamposDaTabela.get(i).toString() + " = '" + valorPadrao.get(i).toString().trim() + "'");
                    }
                }catch(Exception ex2){}
            }
        }
    }


    public int getChave() {
        return chave;
    }

    public void setChave(int chave) {
        this.chave = chave;
    }

    public int getCodigoCliente() {
        return codigoCliente;
    }

    public void setCodigoCliente(int codigoCliente) {
        this.codigoCliente = codigoCliente;
    }

    public String getDocumento() {
        return documento;
    }

    public void setDocumento(String documento) {
        this.documento = documento;
    }

    public Date getDataEmissao() {
        return dataEmissao;
    }

    public void setDataEmissao(Date dataEmissao) {
        this.dataEmissao = dataEmissao;
    }

    public Date getDataVencimento() {
        return dataVencimento;
    }

    public void setDataVencimento(Date dataVencimento) {
        this.dataVencimento = dataVencimento;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getPortador() {
        return portador;
    }

    public void setPortador(String portador) {
        this.portador = portador;
    }

    public double getValor() {
        return valor;
    }

    public void setValor(double valor) {
        this.valor = valor;
    }

    public double getPercentualJuros() {
        return percentualJuros;
    }

    public void setPercentualJuros(double percentualJuros) {
        this.percentualJuros = percentualJuros;
    }

    public double getPercentualMulta() {
        return percentualMulta;
    }

    public void setPercentualMulta(double percentualMulta) {
        this.percentualMulta = percentualMulta;
    }

    /**
     * Created with each TContasAReceber. TDocumentoCR and TListaDocumentosCR are inner classes, so
     * their instances need an enclosing TContasAReceber.
     */
    public TListaDocumentosCR lista = new TListaDocumentosCR();

    /**
     * One receivable row with its percentages as read, plus the derived days overdue, interest,
     * fine and total; only calculaValores sets the derived values, since their setters are
     * private.
     */
    public class TDocumentoCR{
        private int codigoCliente;
        private String numeroDocumento;
        private Date dataEmissao;
        private Date dataVencimento;
        private String tipoDeDocumento;
        private String portador;
        private float Valor;
        private float percentualJuros;
        private float percentualMulta;
        private int diasAtraso;
        private float valorJuros;
        private float valorMulta;
        private float valorComJuros;

        public TDocumentoCR() {}

        public int getCodigoCliente() {
            return codigoCliente;
        }

        public void setCodigoCliente(int codigoCliente) {
            this.codigoCliente = codigoCliente;
        }

        public String getNumeroDocumento() {
            return numeroDocumento;
        }

        public void setNumeroDocumento(String numeroDocumento) {
            this.numeroDocumento = numeroDocumento;
        }

        public Date getDataEmissao() {
            return dataEmissao;
        }

        public void setDataEmissao(Date dataEmissao) {
            this.dataEmissao = dataEmissao;
        }

        public Date getDataVencimento() {
            return dataVencimento;
        }

        public void setDataVencimento(Date dataVencimento) {
            this.dataVencimento = dataVencimento;
        }

        public String getTipoDeDocumento() {
            return tipoDeDocumento;
        }

        public void setTipoDeDocumento(String tipoDeDocumento) {
            this.tipoDeDocumento = tipoDeDocumento;
        }

        public String getPortador() {
            return portador;
        }

        public void setPortador(String portador) {
            this.portador = portador;
        }

        public float getValor() {
            return Valor;
        }

        public void setValor(float valor) {
            Valor = valor;
        }

        public float getPercentualJuros() {
            return percentualJuros;
        }

        public void setPercentualJuros(float percentualJuros) {
            this.percentualJuros = percentualJuros;
        }

        public float getPercentualMulta() {
            return percentualMulta;
        }

        public void setPercentualMulta(float percentualMulta) {
            this.percentualMulta = percentualMulta;
        }

        public int getDiasAtraso() {
            return diasAtraso;
        }

        private void setDiasAtraso(int diasAtraso) {
            this.diasAtraso = diasAtraso;
        }

        public float getValorJuros() {
            return valorJuros;
        }

        private void setValorJuros(float valorJuros) {
            this.valorJuros = valorJuros;
        }

        public float getValorMulta() {
            return valorMulta;
        }

        private void setValorMulta(float valorMulta) {
            this.valorMulta = valorMulta;
        }

        public float getValorComJuros() {
            return valorComJuros;
        }

        private void setValorComJuros(float valorComJuros) {
            this.valorComJuros = valorComJuros;
        }


        /**
         * Days overdue are whole days from the due date to now, truncated by integer division over
         * 86,400,000 ms. Interest accrues per day at a thirtieth of the monthly rate, and the fine
         * is charged once; both apply only past the tolerance. Example: valor 300, pjuros 3,
         * pmulta 2, 10 days late, tolerance 5 gives daily interest 300*3/100/30 = 0.3, juros 3,
         * multa 6 and valorComJuros 309.
         */
        private void calculaValores(int toleranciaParametro){
            // A null due date makes the subtraction throw; the catch prints it, and the derived
            // fields keep their earlier values, 0 on a fresh document.
            try{
                long milissegundos = new Date().getTime() - getDataVencimento().getTime();
                long dias = milissegundos / (1000*60*60*24);

                int tolerancia = toleranciaParametro;

                // With tolerance 10 and 10 days late the test fails, so a late document inside the
                // tolerance is treated like one not yet due: no charges and diasAtraso 0. The dias
                // > 0 check keeps a negative tolerance from charging documents due today or later.
                if ((dias > 0) && (dias > tolerancia)) {
                    Float jurosPorDia = getValor() * getPercentualJuros() / 100 / 30;
                    setValorJuros(jurosPorDia * dias);
                    setValorMulta(getValor() * getPercentualMulta() / 100);
                } else{
                    setValorJuros(0);
                    setValorMulta(0);
                    dias = 0; //Não tem dias em atraso!!!
                }
                // Set on both branches, so diasAtraso is above 0 only for charged documents, which
                // is what adicionar and getDocumentos test.
                setDiasAtraso((int) dias);
                setValorComJuros(getValor() + getValorJuros() + getValorMulta());
            }
            catch (Exception ex){ex.printStackTrace();}
        }
    }


    /**
     * Accumulates documents and their totals. Every total grows only through adicionar and nothing
     * resets it, so calling getDocumentos twice on one list counts each row twice.
     */
    public class TListaDocumentosCR{
        public ArrayList<TDocumentoCR> documentos;

        private int totalDeDocumentos = 0;
        private float totalGeralDevido = 0;
        private float totalGeralDevidoComJuros = 0;
        private float totalVencido = 0;
        private float totalVencidoComJuros = 0;
        private float totalAVencer = 0;
        private float totalJuros = 0;
        private float totalMulta = 0;
        private float totalDeRecibos = 0;
        /**
         * Starts as OK; getDocumentos can only ever change it to NÃO OK.
         */
        private String situacaoOK = "OK";

        public TListaDocumentosCR() {
            documentos = new ArrayList<TDocumentoCR>();
        }

        /**
         * Loads one client's CRMOV rows ordered by vencimento, charging each document with the
         * given tolerance before adding it. With no rows it returns at once, so the totals stay as
         * they were and totalDeRecibos is not loaded.
         */
        public void getDocumentos(SQLiteDatabase db,Integer CODCLI, int toleranciaParametro){

            String sql = "select * from CRMOV where codigocliente = '" + CODCLI + "' order by vencimento";

            Cursor DebitosCR = db.rawQuery(sql, null);
            DebitosCR.moveToFirst();

            if(DebitosCR.getCount() <= 0){
                DebitosCR.close();
                return;
            }

            String data_vencimento = "";
            String data_movimento="";

            // Dates are read as eight-digit yyyyMMdd text after single quotes are stripped.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
            // These holders outlive each iteration. If a row's date fails to parse, the document
            // gets the previous row's date, or the time of this call on the first row.
            Date convertedDate = new Date();
            Date DataDeVencimento = new Date();

            while (DebitosCR.isAfterLast() == false) {

                TDocumentoCR documento = new TDocumentoCR();

                data_movimento = DebitosCR.getString(DebitosCR.getColumnIndex("emissao")).toString().trim().replace("'", "");

                try {
                    convertedDate = dateFormat.parse(data_movimento);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                //DATA DO VENCIMENTO
                data_vencimento = DebitosCR.getString(DebitosCR.getColumnIndex("vencimento")).toString().trim().replace("'", "");
                try {
                    DataDeVencimento = dateFormat.parse(data_vencimento);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Percentages may be stored with a decimal comma, which is turned into a dot so
                // Float.parseFloat accepts it, e.g. 2,5 becomes 2.5.
                String multa = DebitosCR.getString(DebitosCR.getColumnIndex("pmulta")).toString().trim().replace(",",".");
                String juros = DebitosCR.getString(DebitosCR.getColumnIndex("pjuros")).toString().trim().replace(",",".");
                float percentualMulta = Float.parseFloat(multa);
                float percentualJuros = Float.parseFloat(juros);

                documento.setCodigoCliente(CODCLI);
                documento.setDataEmissao(convertedDate);
                documento.setDataVencimento(DataDeVencimento);
                documento.setNumeroDocumento(DebitosCR.getString(DebitosCR.getColumnIndex("documento")).toString().trim().replace("'", ""));
                documento.setPortador(DebitosCR.getString(DebitosCR.getColumnIndex("portador")).toString().trim().replace("'", ""));
                documento.setTipoDeDocumento(DebitosCR.getString(DebitosCR.getColumnIndex("tipo")).toString().trim().replace("'", ""));
                documento.setValor(Float.parseFloat(DebitosCR.getString(DebitosCR.getColumnIndex("valor")).toString().trim()));
                documento.setPercentualJuros(percentualJuros);
                documento.setPercentualMulta(percentualMulta);
                // Must run before adicionar, which reads the derived fields it sets.
                documento.calculaValores(toleranciaParametro);

                //Atualiza a situação para não ok se houver um doc. em atraso !
                if (documento.getDiasAtraso() > 0){setSituacaoOK("NÃO OK");}

                // Because rows arrive ordered by vencimento, documentos ends up in due-date order.
                this.adicionar(documento);

                DebitosCR.moveToNext();
            }
            DebitosCR.close();
            // Reached only when at least one row exists; the receipt total replaces any earlier
            // value instead of adding to it.
            TRecibos recibos = new TRecibos();
            recibos.getlistaDeRecibosPorCliente(db,CODCLI);
            this.totalDeRecibos = recibos.getValorTotalDaLista();
        }

        /**
         * Overdue means diasAtraso above 0; those amounts go to the vencido totals and all others
         * to totalAVencer, so totalGeralDevido equals totalVencido plus totalAVencer up to float
         * rounding. Example: a 300 document charged to 309 and a 200 one not yet due give
         * totalGeralDevido 500, totalGeralDevidoComJuros 509, totalVencido 300,
         * totalVencidoComJuros 309 and totalAVencer 200.
         */
        public void adicionar(TDocumentoCR documento){
            TDocumentoCR doc = new TDocumentoCR();

            this.setTotalDeDocumentos(this.getTotalDeDocumentos()+1);
            this.setTotalGeralDevido(this.getTotalGeralDevido() + documento.Valor);
            this.setTotalGeralDevidoComJuros(this.getTotalGeralDevidoComJuros() + documento.getValorComJuros());

            if (documento.diasAtraso > 0){
                this.setTotalVencido(this.getTotalVencido() + documento.Valor);
                this.setTotalVencidoComJuros(this.getTotalVencidoComJuros() + documento.getValorComJuros());
            } else{
                this.setTotalAVencer(this.getTotalAVencer() + documento.Valor);
            }

            // Interest and fine are added for every document; for documents not overdue,
            // calculaValores left both at 0.
            this.setTotalJuros(this.getTotalJuros() + documento.valorJuros);
            this.setTotalMulta(this.getTotalMulta() + documento.valorMulta);

            documentos.add(documento);
        }

        public int getTotalDeDocumentos() {return totalDeDocumentos;}

        /**
         * The totals have private setters, so only adicionar changes them.
         */
        private void setTotalDeDocumentos(int totalDeDocumentos) {this.totalDeDocumentos = totalDeDocumentos;}

        public float getTotalGeralDevido() {return this.totalGeralDevido;}

        private void setTotalGeralDevido(float totalGeralDevido) {this.totalGeralDevido = totalGeralDevido;}

        public float getTotalGeralDevidoComJuros() {return totalGeralDevidoComJuros;}

        private void setTotalGeralDevidoComJuros(float totalGeralDevidoComJuros) {this.totalGeralDevidoComJuros = totalGeralDevidoComJuros;}

        public float getTotalVencido() {return totalVencido;}

        private void setTotalVencido(float totalVencido) {
            this.totalVencido = totalVencido;
        }

        public float getTotalVencidoComJuros() {return totalVencidoComJuros;}

        private void setTotalVencidoComJuros(float totalVencidoComJuros) {this.totalVencidoComJuros = totalVencidoComJuros;}

        public float getTotalAVencer() {return totalAVencer;}

        private void setTotalAVencer(float totalAVencer) {
            this.totalAVencer = totalAVencer;
        }

        public float getTotalJuros() {return totalJuros;}

        private void setTotalJuros(float totalJuros) {
            this.totalJuros = totalJuros;
        }

        public float getTotalMulta() {return totalMulta;}

        private void setTotalMulta(float totalMulta) {this.totalMulta = totalMulta;}

        public String getSituacaoOK() {return situacaoOK;}

        private void setSituacaoOK(String situacaoOK) {this.situacaoOK = situacaoOK;}

        public float getTotalDeRecibos() {return totalDeRecibos;}

    }
}
