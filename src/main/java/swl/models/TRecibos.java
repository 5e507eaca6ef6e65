/*
 * Stores receipts in a SQLite table named recibos and prints them as markup text for a Bluetooth
 * printer. Each instance is both one receipt row and a loader. The two getlista methods query the
 * table, refill the shared lista field with new instances, and store the sum of their values in
 * valorTotalDaLista. The imprimirLista methods check that a printer address is set, reload lista,
 * and pass it to imprimeRecibos, which builds a report grouped by client with subtotals. Dates are
 * kept as yyyyMMdd text, and verificaECriaCampos is what creates the table and adds missing
 * columns.
 */
package swl.models;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import swl.utils.Dialogo;
import swl.utils.DppPrinter;
import swl.utils.StrUteis;
import swl.views.SEIActivity;

public class TRecibos {

    private String ID;
    private int codigoCliente;
    private String nomeCliente;
    private String situacao;
    private Date dataEmissao;
    private Float valor;
    /**
     * Starts at zero and is replaced only by the two list loaders, through the private setter.
     */
    private Float valorTotalDaLista = Float.parseFloat("0");

    /**
     * Shared by the loaders and the printing code. The loaders return this same object, so a list
     * a caller got earlier is cleared and refilled by the next load.
     */
    ArrayList<TRecibos> lista = new ArrayList<TRecibos>();

    /**
     * Matches the stored emissao column. Year-month-day order makes text comparison follow date
     * order, which the range query in getlistaDeRecibosPorData depends on.
     */
    SimpleDateFormat dfInvertido = new SimpleDateFormat("yyyyMMdd");
    SimpleDateFormat dfBrasileiro = new SimpleDateFormat("dd/MM/yyyy");
    /**
     * Used only to build generated IDs in inserir, to the second.
     */
    SimpleDateFormat dfInvertidoComHora = new SimpleDateFormat("yyyyMMddHHmmss");



    /**
     * A client code of 0 returns every receipt. Any other code filters on codigocliente. Rows are
     * ordered by client name and then id, so each client's rows are consecutive, which the
     * grouping in imprimeRecibos needs. Returns this.lista itself, not a copy.
     */
    public ArrayList<TRecibos> getlistaDeRecibosPorCliente(SQLiteDatabase bancoDeDados, int codigoDoCliente) {
        Cursor cursor;

        if (codigoDoCliente == 0) {
            cursor = bancoDeDados.rawQuery("select * from recibos order by nomecliente, id", null);
        } else {
            cursor = bancoDeDados.rawQuery("select * from recibos where codigocliente = '" +
                    String.valueOf(codigoDoCliente) + "' order by nomecliente, id", null);
        }

        // On an empty result the cursor is already after the last row, so the loop is skipped and
        // an empty list with a total of 0 is returned.
        cursor.moveToFirst();
        this.lista.clear();

        Float valorAtual;
        // The total is zeroed first and replaced only after the loop completes, so an exception
        // mid-loop leaves it at 0 instead of the previous list's total.
        setValorTotalDaLista(Float.parseFloat("0"));
        Float valorTotaldaLista = Float.parseFloat("0");
        while (!cursor.isAfterLast()) {
            TRecibos recibo = new TRecibos();

            // Defaults to the current time, so a row whose emissao fails to parse is still loaded
            // with today's date instead of being skipped.
            Date dataEmissao = new Date();

            try {
                dataEmissao = dfInvertido.parse(cursor.getString(cursor.getColumnIndex("emissao")));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            recibo.setID(cursor.getString(cursor.getColumnIndex("id")));
            recibo.setDataEmissao(dataEmissao);
            // The value is read as text and parsed. A non-numeric string throws
            // NumberFormatException out of the method.
            recibo.setValor(Float.valueOf(cursor.getString(cursor.getColumnIndex("valor"))));
            recibo.setCodigoCliente(cursor.getInt(cursor.getColumnIndex("codigocliente")));
            recibo.setNomeCliente(cursor.getString(cursor.getColumnIndex("nomecliente")));
            recibo.setSituacao(cursor.getString(cursor.getColumnIndex("situacao")));

            this.lista.add(recibo);

            // The total re-parses the same column. For example, rows with 10.50 and 4.25 give
            // 14.75.
            valorAtual = Float.parseFloat(cursor.getString(cursor.getColumnIndex("valor")));
            valorTotaldaLista += valorAtual;

            cursor.moveToNext();
        }

        cursor.close();

        setValorTotalDaLista(valorTotaldaLista);
        return this.lista;
    }



    /**
     * Both ends of the range are inclusive. Formatting with yyyyMMdd drops the time of day from
     * dataDe and dataAte, so the whole end day is included. Filling the list and the total works
     * exactly as in getlistaDeRecibosPorCliente.
     */
    public ArrayList<TRecibos> getlistaDeRecibosPorData(SQLiteDatabase bancoDeDados, Date dataDe, Date dataAte) {
        Cursor cursor;

        cursor = bancoDeDados.rawQuery("select * from recibos where emissao >= '" +
                dfInvertido.format(dataDe) + "' and emissao <= '" +
                dfInvertido.format(dataAte) + "' order by nomecliente, id", null);

        cursor.moveToFirst();
        this.lista.clear();

        Float valorAtual;
        Float valorTotaldaLista = Float.parseFloat("0");
        // Zeroed before the loop for the same reason as in the per-client loader.
        setValorTotalDaLista(valorTotaldaLista);
        while (!cursor.isAfterLast()) {
            TRecibos recibo = new TRecibos();

            Date dataEmissao = new Date();

            try {
                dataEmissao = dfInvertido.parse(cursor.getString(cursor.getColumnIndex("emissao")));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            recibo.setID(cursor.getString(cursor.getColumnIndex("id")));
            recibo.setDataEmissao(dataEmissao);
            recibo.setValor(Float.valueOf(cursor.getString(cursor.getColumnIndex("valor"))));
            recibo.setCodigoCliente(cursor.getInt(cursor.getColumnIndex("codigocliente")));
            recibo.setNomeCliente(cursor.getString(cursor.getColumnIndex("nomecliente")));
            recibo.setSituacao(cursor.getString(cursor.getColumnIndex("situacao")));

            this.lista.add(recibo);

            valorAtual = Float.parseFloat(cursor.getString(cursor.getColumnIndex("valor")));
            valorTotaldaLista += valorAtual;

            cursor.moveToNext();
        }

        cursor.close();

        setValorTotalDaLista(valorTotaldaLista);

        return this.lista;
    }




    /**
     * Returns false and prints the stack trace on any exception, including a duplicate primary
     * key. The situacao column is always written as PENDENTE, whatever this object holds.
     */
    public boolean inserir(SQLiteDatabase bancoDeDados, String identificacaoDoColaborador) {
        try {
            String ID = this.getID();
            // A missing ID becomes the collaborator identification, a dash, and a yyyyMMddHHmmss
            // timestamp. Two inserts by the same collaborator within one second produce the same
            // key, so the second insert fails and returns false.
            if (ID == null) {
                Date dataDoSistema = new Date();
                ID = identificacaoDoColaborador + "-" + dfInvertidoComHora.format(dataDoSistema);
            }

            // The default locale may use a comma as the decimal separator, so it is replaced with
            // a dot before the value goes into the REAL column. For example, 1234.5 formats as
            // 1234,50 and is stored as 1234.50.
            DecimalFormat df = new DecimalFormat("############0.00");

            String vDataEmissao = dfInvertido.format(this.getDataEmissao());
            String vValor = df.format(this.getValor()).trim().replace(",", ".");

            bancoDeDados.execSQL("insert into recibos (id, emissao, valor, codigocliente, nomecliente, situacao) values (?,?,?,?,?,'PENDENTE')",
                    new Object[] {
                            ID.trim(),
                            vDataEmissao,
                            vValor,
                            String.valueOf(this.getCodigoCliente()),
                            String.valueOf(this.getNomeCliente())
                    });

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }



    /**
     * Deletes by this object's ID. No matching row is not an error and still returns true. Any
     * exception returns false.
     */
    public boolean deletar(SQLiteDatabase bancoDeDados) {
        try {
            bancoDeDados.execSQL("delete from recibos where id = ?", new Object[] { this.getID() });
        } catch (Exception e) {
            return false;
        }

        return true;
    }




    /**
     * Empties the table but keeps its structure.
     */
    public boolean deletarTodos(SQLiteDatabase bancoDeDados)
    {
        try {
            bancoDeDados.execSQL("delete from recibos");
        } catch (Exception e) {
            return false;
        }

        return true;
    }




    /**
     * An empty static printer address on SEIActivity means no printer is configured. The user is
     * told, and the method returns false.
     */
    public boolean verificaConfiguracaoImpressora(Context contexto) {
        // Verifica configuração da impressora
        if (SEIActivity.enderecoBluetoothImpressora.equals("")) {
            Dialogo.showToast(contexto, "Impressora não configurada.");
            return false;
        }

        return true;
    }

    /**
     * Expects lista to be loaded already and sorted by client. Returns false, with a message, when
     * the list is empty, when connecting fails, or when building the text throws. A failure while
     * printing is reported but still returns true.
     */
    private boolean imprimeRecibos(Context contexto, String cabScreen) {

        if (lista.size()<=0) {
            Dialogo.showToast(contexto, "Não há registros para efetuar a impressão. Verifique...");
            return false;
        }


        DppPrinter impressora = new DppPrinter();

        try {
            // Conecta à impressora
            if (!impressora.conectarImpressora()) {
                Dialogo.showToast(contexto, "Erro ao conectar a impressora. Verifique se as conexões estão ativas.");
                return false;
            }
        } catch (Exception e) {
            Dialogo.showToast(contexto, "Erro ao conectar a impressora. Mensagem do erro: " + e.getMessage());
            return false;
        }

        StringBuffer printString;
        // Monta o relatório, agrupado por cliente com subtotais
        try {
            impressora.getImpressora();

            printString = new StringBuffer();

            printString.append("{reset}{s}==========================================" + "{br}");
            printString.append("{reset}{center}RELATORIO DE RECIBO/RECEBIMENTOS" + "{br}");
            printString.append("{reset}{s}==========================================" + "{br}");
            // The optional subheader, such as the period line from imprimirListaDeRecibosPorData,
            // is printed only when it is non-blank.
            if (!cabScreen.trim().equals("")) {
                printString.append("{reset}{center}{s}" + cabScreen.trim() + "{br}");
                printString.append("{reset}{s}==========================================" + "{br}");
            }
            printString.append("{reset}{s}Cliente                              Total" + "{br}");
            printString.append("{reset}{s}Recibo         Data                  Valor" + "{br}");
            printString.append("{reset}{s}==========================================" + "{br}");

            DecimalFormat df = new DecimalFormat("########0.00");

            String clienteAtual, clienteProcessado;

            // Starting with the first row's client means no subtotal is printed before the first
            // group.
            if (lista.size()>0) {
                // The grouping key joins the code and the name, so one code under two different
                // names forms two groups.
                clienteProcessado = String.valueOf(lista.get(0).getCodigoCliente()) + "-" + lista.get(0).getNomeCliente();
            } else {
                clienteProcessado = "";
            }

            Float subtotalCliente = Float.parseFloat("0");
            Float totalGeral = Float.parseFloat("0");
            boolean exibeCliente = true;

            for (int conta=0; conta<lista.size(); conta++)
            {
                clienteAtual = String.valueOf(lista.get(conta).getCodigoCliente()) + "-" + lista.get(conta).getNomeCliente();

                // When the client changes, the previous client's subtotal is printed before the
                // new header. For example, clients A, A, B with values 10, 5 and 7 print A's total
                // of 15.00 when B is reached, then B's 7.00 after the last row, then a grand total
                // of 22.00.
                if (!clienteAtual.equals(clienteProcessado)) {
                    printString.append("{reset}{right}Total: " + df.format(subtotalCliente) + "{br}");
                    printString.append("{reset}{s}------------------------------------------" + "{br}");
                    subtotalCliente = Float.parseFloat("0");
                    clienteProcessado = clienteAtual;
                    exibeCliente = true;
                }

                if (exibeCliente) {
                    exibeCliente = false;
                    printString.append("{reset}{s}" + clienteAtual + "{br}");
                }

                // Prints the last 14 characters of the ID, which is the timestamp part of IDs
                // generated by inserir. An ID shorter than 14 characters throws here, which the
                // catch reports as a form-building error and returns false. The value is fitted to
                // 16 characters by StrUteis.fixarString.
                printString.append("{reset}{s}" + lista.get(conta).getID().substring(lista.get(conta).getID().length()-14) + " " + dfBrasileiro.format(lista.get(conta).getDataEmissao()) + " " + StrUteis.fixarString(df.format(lista.get(conta).getValor()).replace(",","."),16," ") + "{br}");

                subtotalCliente += lista.get(conta).getValor();
                totalGeral += lista.get(conta).getValor();

                // The last row closes the final group, because no client change follows it.
                if (conta == lista.size()-1) {
                    printString.append("{reset}{right}Total: " + df.format(subtotalCliente) + "{br}");
                    printString.append("{reset}{s}------------------------------------------" + "{br}");
                }
            }

            printString.append("{reset}{right}{w}{h}TOTAL: {/w}R$ " + df.format(totalGeral) + "{br}");
            printString.append("{reset}{s}------------------------------------------" + "{br}");

            printString.append("{reset}{center}{s}ACME SOFTWARE (00)0000-0000" + "{br}");



        } catch (Exception e)
        {
            Dialogo.showToast(contexto, "Erro ao confeccionar formulário de impressão. Mensagem do erro: " + e.getMessage());
            return false;
        }


        try
        {
            // Sends the text and disconnects in one call. Errors are shown to the user, but the
            // method still reports success.
            impressora.imprimirTextoEDesconectarImpressora(printString,contexto,"");
        } catch (Exception e)
        {
            Dialogo.showToast(contexto, "Erro ao Imprimir. Mensagem do erro: " + e.getMessage());
        }

        return true;

    }


    /**
     * A codCliente of 0 prints every receipt. Returns false without loading anything when no
     * printer is configured.
     */
    public boolean imprimirListaDeRecibosPorCliente(Context contexto, SQLiteDatabase bancoDeDados, int codCliente) {

        if (!verificaConfiguracaoImpressora(contexto)) {
            return false;
        }

        this.lista.clear();
        this.lista = this.getlistaDeRecibosPorCliente(bancoDeDados,codCliente);

        return this.imprimeRecibos(contexto, "");
    }




    /**
     * The period is shown in dd/MM/yyyy in the report subheader.
     */
    public boolean imprimirListaDeRecibosPorData(Context contexto, SQLiteDatabase bancoDeDados, Date dataDe, Date dataAte) {

        if (!verificaConfiguracaoImpressora(contexto)) {
            return false;
        }

        this.lista.clear();
        this.lista = this.getlistaDeRecibosPorData(bancoDeDados,dataDe,dataAte);

        return this.imprimeRecibos(contexto, "PERIODO: De " + dfBrasileiro.format(dataDe) + " a " + dfBrasileiro.format(dataAte));
    }




    /**
     * Reads the receipt from the static SEIActivity.bancoDados, not from a parameter. The printer
     * is connected before the row is looked up, and an ID that is not found returns false with a
     * message.
     */
    public boolean imprimirReciboIndividual(Context contexto, String IDRecibo) {

        if (SEIActivity.enderecoBluetoothImpressora.equals("")) {
            Dialogo.showToast(contexto, "Impressora não configurada.");
            return false;
        }


        DppPrinter impressora = new DppPrinter();

        try {
            // Conecta à impressora
            if (!impressora.conectarImpressora()) {
                Dialogo.showToast(contexto, "Erro ao conectar a impressora. Verifique se as conexões estão ativas.");
                return false;
            }
        } catch (Exception e) {
            Dialogo.showToast(contexto, "Erro ao conectar a impressora. Mensagem do erro: " + e.getMessage());
            return false;
        }

        StringBuffer printString;


        try {

            printString = new StringBuffer();

            Cursor cEtiquetas = SEIActivity.bancoDados.rawQuery("select * from recibos where id = ?", new String[] { IDRecibo.trim() });
            cEtiquetas.moveToFirst();
            if (cEtiquetas.getCount() <= 0) {
                Dialogo.showToast(contexto, "Recibo '"+ IDRecibo + "' não localizado para a impressão");
                cEtiquetas.close();
                return false;
            }

            // Falls back to the current time if the stored date does not parse.
            Date vDataEmissao = new Date();
            try {
                vDataEmissao = dfInvertido.parse(cEtiquetas.getString(cEtiquetas.getColumnIndex("emissao")));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            DecimalFormat df = new DecimalFormat("#########0.00");

            // Preenchimento com asteriscos para cortar em largura fixa
            String vCliente = cEtiquetas.getString(cEtiquetas.getColumnIndex("nomecliente")) + "******************************************";
            // The 20-character prefix "a importancia de R$ " plus the 22 characters kept here
            // makes a 42-character line.
            String vValor = df.format(Float.valueOf(cEtiquetas.getString(cEtiquetas.getColumnIndex("valor")))) + "******************************";
            // The cursor is closed as soon as the name and value are read, before the text is
            // assembled.
            cEtiquetas.close();
            // A null company name throws here, and the catch below turns that into a false return
            // with a message.
            String vEmpresa = SEIActivity.fantasiaEmpresa.trim() + "****************************************";

            printString.append("{reset}{s}==========================================" + "{br}");
            printString.append("{reset}{center}{w}{h}RECIBO" + "{br}");
            printString.append("{reset}{s}{center}" + IDRecibo.trim() + "{br}");
            printString.append("{reset}{s}==========================================" + "{br}");
            printString.append("{reset}{s}Em " + dfBrasileiro.format(vDataEmissao) + ", recebemos de:" + "{br}");
            printString.append("{reset}{s}" + vCliente.substring(0,42) + "{br}");
            printString.append("{reset}{s}a importancia de R$ " + vValor.substring(0,22) + "{br}");
            printString.append("{reset}{s}referente pagamento de produtos adquiridos" + "{br}");
            printString.append("{reset}{s}na empresa:" + "{br}");
            printString.append("{reset}{s}" + vEmpresa.substring(0, 42) + "{br}");
            printString.append("{reset}{s}Duvidas e Esclarecimentos" + "{br}");
            printString.append("{reset}{s}Fone: " + SEIActivity.telefoneEmpresa + "{br}");
            printString.append("{reset}{s}------------------------------------------" + "{br}");
            printString.append("{reset}{s}" + "{br}");
            printString.append("{reset}{s}" + "{br}");
            printString.append("{reset}{s}" + "{br}");
            printString.append("{reset}{s}" + "{br}");
            printString.append("{reset}{s}{center}--------------------------------" + "{br}");
            printString.append("{reset}{s}{center}ACEITE/ASSINATURA DO VENDEDOR" + "{br}");
            printString.append("{reset}{s}{center}" + "{br}");
            printString.append("{reset}{s}{center}" + "{br}");
            printString.append("{reset}{s}------------------------------------------" + "{br}");

            printString.append("{reset}{center}{s}ACME SOFTWARE (00)0000-0000" + "{br}");

        } catch (Exception e) {
            Dialogo.showToast(contexto, "Erro ao confeccionar formulário de impressão. Mensagem do erro: " + e.getMessage());
            return false;
        }

        try {
            impressora.imprimirTextoEDesconectarImpressora(printString,contexto,"");
        } catch (Exception e)
        {
            Dialogo.showToast(contexto, "Erro ao Imprimir. Mensagem do erro: " + e.getMessage());
        }

        return true;
    }



    public String getID() {
        return ID;
    }
    public void setID(String ID) {
        this.ID = ID;
    }

    public Date getDataEmissao() {
        return dataEmissao;
    }
    public void setDataEmissao(Date dataEmissao) {
        this.dataEmissao = dataEmissao;
    }

    public Float getValor() {
        return valor;
    }
    public void setValor(Float valor) {
        this.valor = valor;
    }




    /**
     * Creates the table if it is missing, then checks each listed column by selecting it. A select
     * that throws is taken to mean the column is absent, so it is added with ALTER TABLE. The
     * ALTER sits outside the inner try, so if it fails the exception leaves the method.
     */
    public void verificaECriaCampos(SQLiteDatabase bancoDeDados) {

        ArrayList<String> listaNomes = new ArrayList<String>();
        ArrayList<String> listaTipos = new ArrayList<String>();
        ArrayList<String> valorDefault = new ArrayList<String>();

        // Declara nomes dos campos a serem verificados
        listaNomes.add("id");
        // The three lists are parallel: the same index in each describes one column, so adding a
        // column means adding to all three.
        listaTipos.add("VARCHAR(15) PRIMARY KEY");
        valorDefault.add("");

        listaNomes.add("emissao");
        listaTipos.add("INT NOT NULL");
        valorDefault.add("");

        listaNomes.add("valor");
        listaTipos.add("REAL NOT NULL");
        valorDefault.add("");

        listaNomes.add("codigocliente");
        listaTipos.add("INT NOT NULL");
        valorDefault.add("");

        listaNomes.add("nomecliente");
        listaTipos.add("VARCHAR(80) NOT NULL");
        valorDefault.add("");

        listaNomes.add("situacao");
        listaTipos.add("VARCHAR(80)");
        // situacao is the only column with a non-empty default, so it is the only one backfilled
        // after being added.
        valorDefault.add("PENDENTE");


        // Cria a tabela de recibos
        try {
            // Any error creating the table is ignored. The column loop below still runs.
            bancoDeDados.execSQL("CREATE TABLE IF NOT EXISTS recibos (id VARCHAR(15) NOT NULL PRIMARY KEY, emissao INT NOT NULL, valor REAL NOT NULL,codigocliente INT NOT NULL,nomecliente VARCHAR(80) NOT NULL,situacao VARCHAR(20) not null)");
        } catch (Exception e) {
        }


        for (int indice = 0; indice < listaNomes.size(); indice++) {
            try {
                // Verifica se já existe o campo na tabela
                Cursor colunaID = bancoDeDados.rawQuery("select " + listaNomes.get(indice).toString() + " from recibos",null);
                colunaID.moveToFirst();
                colunaID.close();
            } catch (Exception e) {
                // O campo não existe
                // Cria o campo
                bancoDeDados.execSQL("ALTER TABLE recibos ADD COLUMN " + listaNomes.get(indice).toString() + " " + listaTipos.get(indice).toString());

                try {
                    // Atribui ao campo acabado de criar o valor default estabelecido
                    if (!valorDefault.get(indice).toString().equals("")) {
                        // Writes the default as quoted text into every existing row. An empty
                        // default skips this step.
                        bancoDeDados.execSQL("update recibos set " + listaNomes.get(indice).toString() + " = '" + valorDefault.get(indice).toString().trim() + "'");
                    }
                } catch (Exception e2) {
                }
            }
        }
    }


    public int getCodigoCliente() {
        return codigoCliente;
    }
    public void setCodigoCliente(int codigoCliente) {
        this.codigoCliente = codigoCliente;
    }

    public String getNomeCliente() {
        return nomeCliente;
    }
    public void setNomeCliente(String nomeCliente) {
        this.nomeCliente = nomeCliente;
    }

    /**
     * Holds the sum of values from the most recent load, or 0 before any load.
     */
    public Float getValorTotalDaLista() {
        return valorTotalDaLista;
    }
    private void setValorTotalDaLista(Float valorTotalDaLista) {
        this.valorTotalDaLista = valorTotalDaLista;
    }

    public String getSituacao() {
        return situacao;
    }
    public void setSituacao(String situacao) {
        this.situacao = situacao;
    }
}
