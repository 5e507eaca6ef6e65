/*
 * Maps one line item of an order to a database row and loads such a row back into an object. Each
 * field carries a column annotation giving its column name, SQL type, length, primary-key flag and
 * nullability, and the class annotation names the table, so the field list also describes the row
 * layout. getValores queries one row by order number and sequence, reads every column from the
 * cursor and passes them to setValores. setValores writes them into this same instance through the
 * individual setters and returns it. The object is therefore both the holder of one row and the
 * loader that fills it, so the fields, the annotations, the cursor reads and the setValores
 * parameters must stay in step.
 */
package swl.models;

import android.database.Cursor;

import swl.customannotations.AnnotationColuna;
import swl.customannotations.AnnotationTabela;
import swl.views.SEIActivity;

/**
 * The table name given here is the same literal written into the select in getValores; that query
 * does not read this annotation, so renaming the table means changing both places.
 */
@AnnotationTabela(nome = "itensped")
public class TPedidosItens {

    /**
     * The only field flagged as primary key, and a VARCHAR(30) string rather than a number, so it
     * is read back with getString. getValores does not look rows up by it; it filters on order
     * number and sequence instead.
     */
    @AnnotationColuna(nomeDoCampo = "iditensped", tipoDoCampo = "VARCHAR(30)", tamanhoDoCampo = 30, isChavePrimaria = true, isNulo = false)
    private String id;

    /**
     * Together with sequencia, this is one of the two values getValores filters on to find a row.
     */
    @AnnotationColuna(nomeDoCampo = "idnumeropedido", tipoDoCampo = "INTEGER", tamanhoDoCampo = 0, isChavePrimaria = false, isNulo = false)
    private int numeroPedido;

    @AnnotationColuna(nomeDoCampo = "cditem", tipoDoCampo = "INTEGER", tamanhoDoCampo = 0, isChavePrimaria = false, isNulo = false)
    private int codigoItem;

    @AnnotationColuna(nomeDoCampo = "dcitem", tipoDoCampo = "VARCHAR(80)", tamanhoDoCampo = 80, isChavePrimaria = false, isNulo = false)
    private String nomeItem;

    @AnnotationColuna(nomeDoCampo = "unitem", tipoDoCampo = "VARCHAR(8)", tamanhoDoCampo = 8, isChavePrimaria = false, isNulo = false)
    private String unItem;

    /**
     * Position of the item within its order. If two rows shared the same order number and
     * sequence, getValores would load only the first one the cursor returns.
     */
    @AnnotationColuna(nomeDoCampo = "sequencia", tipoDoCampo = "INTEGER", tamanhoDoCampo = 0, isChavePrimaria = false, isNulo = false)
    private int sequencia;

    /**
     * Every column from here through comissaovendidop is declared not null. The fields are float,
     * and getValores reads them with getFloat, so a REAL value from the database is narrowed to
     * single precision; 0.1, for instance, is kept as the nearest float and not exactly.
     */
    @AnnotationColuna(nomeDoCampo = "qtvendida", tipoDoCampo = "REAL", tamanhoDoCampo = 0, isChavePrimaria = false, isNulo = false)
    private float quantVendida;

    @AnnotationColuna(nomeDoCampo = "vlunitariovendido", tipoDoCampo = "REAL", tamanhoDoCampo = 0, isChavePrimaria = false, isNulo = false)
    private float valorUnitarioVendido;

    @AnnotationColuna(nomeDoCampo = "descontovendidov", tipoDoCampo = "REAL", tamanhoDoCampo = 0, isChavePrimaria = false, isNulo = false)
    private float descontoVendidoV;

    @AnnotationColuna(nomeDoCampo = "acrescimovendidov", tipoDoCampo = "REAL", tamanhoDoCampo = 0, isChavePrimaria = false, isNulo = false)
    private float acrescimoVendidoV;

    /**
     * Stored as supplied; nothing in this class computes it from the quantity, unit price,
     * discount and surcharge fields.
     */
    @AnnotationColuna(nomeDoCampo = "subtotalvendido", tipoDoCampo = "REAL", tamanhoDoCampo = 0, isChavePrimaria = false, isNulo = false)
    private float subTotalVendido;

    @AnnotationColuna(nomeDoCampo = "custounitariovendidov", tipoDoCampo = "REAL", tamanhoDoCampo = 0, isChavePrimaria = false, isNulo = false)
    private float custoUnitarioVendidoV;

    @AnnotationColuna(nomeDoCampo = "descontomaximounitariovendidov", tipoDoCampo = "REAL", tamanhoDoCampo = 0, isChavePrimaria = false, isNulo = false)
    private float descontoMaximoUnitarioVendidoV;

    /**
     * The unit and total columns here and below are separate fields, each set on its own; no code
     * in this class derives a total from its unit value and the quantity.
     */
    @AnnotationColuna(nomeDoCampo = "precotabeladototalvendidov", tipoDoCampo = "REAL", tamanhoDoCampo = 0, isChavePrimaria = false, isNulo = false)
    private float precoTabeladoTotalVendidoV;

    @AnnotationColuna(nomeDoCampo = "precotabeladounitariovendidov", tipoDoCampo = "REAL", tamanhoDoCampo = 0, isChavePrimaria = false, isNulo = false)
    private float precoTabeladoUnitarioVendidoV;

    @AnnotationColuna(nomeDoCampo = "vlipiunitario", tipoDoCampo = "REAL", tamanhoDoCampo = 0, isChavePrimaria = false, isNulo = false)
    private float valorIpiUnitario;

    @AnnotationColuna(nomeDoCampo = "vlipitotal", tipoDoCampo = "REAL", tamanhoDoCampo = 0, isChavePrimaria = false, isNulo = false)
    private float valorIpiTotal;

    @AnnotationColuna(nomeDoCampo = "vlicmsstunitario", tipoDoCampo = "REAL", tamanhoDoCampo = 0, isChavePrimaria = false, isNulo = false)
    private float valorIcmsSTUnitario;

    @AnnotationColuna(nomeDoCampo = "vlicmssttotal", tipoDoCampo = "REAL", tamanhoDoCampo = 0, isChavePrimaria = false, isNulo = false)
    private float valorIcmsSTTotal;

    @AnnotationColuna(nomeDoCampo = "vlfreteunitario", tipoDoCampo = "REAL", tamanhoDoCampo = 0, isChavePrimaria = false, isNulo = false)
    private float valorFreteUnitario;

    @AnnotationColuna(nomeDoCampo = "vlfretetotal", tipoDoCampo = "REAL", tamanhoDoCampo = 0, isChavePrimaria = false, isNulo = false)
    private float valorFreteTotal;

    @AnnotationColuna(nomeDoCampo = "vlsegurounitario", tipoDoCampo = "REAL", tamanhoDoCampo = 0, isChavePrimaria = false, isNulo = false)
    private float valorSeguroUnitario;

    @AnnotationColuna(nomeDoCampo = "vlsegurototal", tipoDoCampo = "REAL", tamanhoDoCampo = 0, isChavePrimaria = false, isNulo = false)
    private float valorSeguroTotal;

    @AnnotationColuna(nomeDoCampo = "vlodaunitario", tipoDoCampo = "REAL", tamanhoDoCampo = 0, isChavePrimaria = false, isNulo = false)
    private float valorODAUnitario;

    @AnnotationColuna(nomeDoCampo = "vlodatotal", tipoDoCampo = "REAL", tamanhoDoCampo = 0, isChavePrimaria = false, isNulo = false)
    private float valorODATotal;

    @AnnotationColuna(nomeDoCampo = "comissaounitariovendidov", tipoDoCampo = "REAL", tamanhoDoCampo = 0, isChavePrimaria = false, isNulo = false)
    private float comissaoUnitarioVendidoV;

    @AnnotationColuna(nomeDoCampo = "comissaototalvendidov", tipoDoCampo = "REAL", tamanhoDoCampo = 0, isChavePrimaria = false, isNulo = false)
    private float comissaoTotalVendidoV;

    @AnnotationColuna(nomeDoCampo = "comissaovendidop", tipoDoCampo = "REAL", tamanhoDoCampo = 0, isChavePrimaria = false, isNulo = false)
    private float comissaoVendidoP;

    /**
     * From here to the end the columns are declared nullable, yet every field except situacao is a
     * primitive float. With Android's SQLite cursor, getFloat on a NULL yields 0, so after
     * loading, a stored 0 and a NULL cannot be told apart.
     */
    @AnnotationColuna(nomeDoCampo = "qtfaturada", tipoDoCampo = "REAL", tamanhoDoCampo = 0, isChavePrimaria = false, isNulo = true)
    private float quantidadeFaturada;

    @AnnotationColuna(nomeDoCampo = "comissaounitariofaturadov", tipoDoCampo = "REAL", tamanhoDoCampo = 0, isChavePrimaria = false, isNulo = true)
    private float comissaoUnitarioFaturadoV;

    @AnnotationColuna(nomeDoCampo = "comissaototalfaturadov", tipoDoCampo = "REAL", tamanhoDoCampo = 0, isChavePrimaria = false, isNulo = true)
    private float comissaoTotalFaturadoV;

    @AnnotationColuna(nomeDoCampo = "comissaofaturadop", tipoDoCampo = "REAL", tamanhoDoCampo = 0, isChavePrimaria = false, isNulo = true)
    private float comissaoFaturadoP;

    /**
     * Unlike the lowercase names around it, this column name is mixed case; getValores asks the
     * cursor for exactly this spelling, so the annotation and that lookup string have to be kept
     * identical.
     */
    @AnnotationColuna(nomeDoCampo = "saldoFlexUtilizado", tipoDoCampo = "REAL", tamanhoDoCampo = 0, isChavePrimaria = false, isNulo = true)
    private float saldoFlexUtilizado;

    /**
     * The only nullable String column. getString returns null for a NULL value, so getSituacao can
     * return null after getValores.
     */
    @AnnotationColuna(nomeDoCampo = "situacao", tipoDoCampo = "VARCHAR(30)", tamanhoDoCampo = 30, isChavePrimaria = false, isNulo = true)
    private String situacao;

    /**
     * Last column read in getValores and last parameter of setValores. Adding a column needs a
     * field, its annotation, a cursor read in getValores, and a parameter plus setter call in
     * setValores, all in the same relative position.
     */
    @AnnotationColuna(nomeDoCampo = "valorTabelado", tipoDoCampo = "REAL", tamanhoDoCampo = 0, isChavePrimaria = false, isNulo = true)
    private float valorTabelado;

    /**
     * The accessors below only read or write their field, with no checks or conversions;
     * setValores uses the setters to fill the whole object.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getNumeroPedido() {
        return numeroPedido;
    }

    public void setNumeroPedido(int numeroPedido) {
        this.numeroPedido = numeroPedido;
    }

    public int getCodigoItem() {
        return codigoItem;
    }

    public void setCodigoItem(int codigoItem) {
        this.codigoItem = codigoItem;
    }

    public String getNomeItem() {
        return nomeItem;
    }

    public void setNomeItem(String nomeItem) {
        this.nomeItem = nomeItem;
    }

    public String getUnItem() {
        return unItem;
    }

    public void setUnItem(String unItem) {
        this.unItem = unItem;
    }

    public int getSequencia() {
        return sequencia;
    }

    public void setSequencia(int sequencia) {
        this.sequencia = sequencia;
    }

    public float getQuantVendida() {
        return quantVendida;
    }

    public void setQuantVendida(float quantVendida) {
        this.quantVendida = quantVendida;
    }

    public float getValorUnitarioVendido() {
        return valorUnitarioVendido;
    }

    public void setValorUnitarioVendido(float valorUnitarioVendido) {
        this.valorUnitarioVendido = valorUnitarioVendido;
    }

    public float getDescontoVendidoV() {
        return descontoVendidoV;
    }

    public void setDescontoVendidoV(float descontoVendidoV) {
        this.descontoVendidoV = descontoVendidoV;
    }

    public float getAcrescimoVendidoV() {
        return acrescimoVendidoV;
    }

    public void setAcrescimoVendidoV(float acrescimoVendidoV) {
        this.acrescimoVendidoV = acrescimoVendidoV;
    }

    public float getSubTotalVendido() {
        return subTotalVendido;
    }

    public void setSubTotalVendido(float subTotalVendido) {
        this.subTotalVendido = subTotalVendido;
    }

    public float getCustoUnitarioVendidoV() {
        return custoUnitarioVendidoV;
    }

    public void setCustoUnitarioVendidoV(float custoUnitarioVendidoV) {
        this.custoUnitarioVendidoV = custoUnitarioVendidoV;
    }

    public float getDescontoMaximoUnitarioVendidoV() {
        return descontoMaximoUnitarioVendidoV;
    }

    public void setDescontoMaximoUnitarioVendidoV(float descontoMaximoUnitarioVendidoV) {
        this.descontoMaximoUnitarioVendidoV = descontoMaximoUnitarioVendidoV;
    }

    public float getPrecoTabeladoTotalVendidoV() {
        return precoTabeladoTotalVendidoV;
    }

    public void setPrecoTabeladoTotalVendidoV(float precoTabeladoTotalVendidoV) {
        this.precoTabeladoTotalVendidoV = precoTabeladoTotalVendidoV;
    }

    public float getPrecoTabeladoUnitarioVendidoV() {
        return precoTabeladoUnitarioVendidoV;
    }

    public void setPrecoTabeladoUnitarioVendidoV(float precoTabeladoUnitarioVendidoV) {
        this.precoTabeladoUnitarioVendidoV = precoTabeladoUnitarioVendidoV;
    }

    public float getValorIpiUnitario() {
        return valorIpiUnitario;
    }

    public void setValorIpiUnitario(float valorIpiUnitario) {
        this.valorIpiUnitario = valorIpiUnitario;
    }

    public float getValorIpiTotal() {
        return valorIpiTotal;
    }

    public void setValorIpiTotal(float valorIpiTotal) {
        this.valorIpiTotal = valorIpiTotal;
    }

    public float getValorIcmsSTUnitario() {
        return valorIcmsSTUnitario;
    }

    public void setValorIcmsSTUnitario(float valorIcmsSTUnitario) {this.valorIcmsSTUnitario = valorIcmsSTUnitario;}

    public float getValorIcmsSTTotal() {
        return valorIcmsSTTotal;
    }

    public void setValorIcmsSTTotal(float valorIcmsSTTotal) {this.valorIcmsSTTotal = valorIcmsSTTotal;}

    public float getValorFreteUnitario() {
        return valorFreteUnitario;
    }

    public void setValorFreteUnitario(float valorFreteUnitario) {
        this.valorFreteUnitario = valorFreteUnitario;
    }

    public float getValorFreteTotal() {
        return valorFreteTotal;
    }

    public void setValorFreteTotal(float valorFreteTotal) {
        this.valorFreteTotal = valorFreteTotal;
    }

    public float getValorSeguroUnitario() {
        return valorSeguroUnitario;
    }

    public void setValorSeguroUnitario(float valorSeguroUnitario) {
        this.valorSeguroUnitario = valorSeguroUnitario;
    }

    public float getValorSeguroTotal() {
        return valorSeguroTotal;
    }

    public void setValorSeguroTotal(float valorSeguroTotal) {
        this.valorSeguroTotal = valorSeguroTotal;
    }

    public float getValorODAUnitario() {
        return valorODAUnitario;
    }

    public void setValorODAUnitario(float valorODAUnitario) {
        this.valorODAUnitario = valorODAUnitario;
    }

    public float getValorODATotal() {
        return valorODATotal;
    }

    public void setValorODATotal(float valorODATotal) {
        this.valorODATotal = valorODATotal;
    }

    public float getComissaoUnitarioVendidoV() {
        return comissaoUnitarioVendidoV;
    }

    public void setComissaoUnitarioVendidoV(float comissaoUnitarioVendidoV) {
        this.comissaoUnitarioVendidoV = comissaoUnitarioVendidoV;
    }

    public float getComissaoTotalVendidoV() {
        return comissaoTotalVendidoV;
    }

    public void setComissaoTotalVendidoV(float comissaoTotalVendidoV) {
        this.comissaoTotalVendidoV = comissaoTotalVendidoV;
    }

    public float getComissaoVendidoP() { return comissaoVendidoP;}

    public void setComissaoVendidoP(float comissaoVendidoP) {this.comissaoVendidoP = comissaoVendidoP;}

    public float getQuantidadeFaturada() {
        return quantidadeFaturada;
    }

    public void setQuantidadeFaturada(float quantidadeFaturada) {
        this.quantidadeFaturada = quantidadeFaturada;
    }

    public float getComissaoUnitarioFaturadoV() {
        return comissaoUnitarioFaturadoV;
    }

    public void setComissaoUnitarioFaturadoV(float comissaoUnitarioFaturadoV) {
        this.comissaoUnitarioFaturadoV = comissaoUnitarioFaturadoV;
    }

    public float getComissaoTotalFaturadoV() {
        return comissaoTotalFaturadoV;
    }

    public void setComissaoTotalFaturadoV(float comissaoTotalFaturadoV) {
        this.comissaoTotalFaturadoV = comissaoTotalFaturadoV;
    }

    public float getComissaoFaturadoP() {
        return comissaoFaturadoP;
    }

    public void setComissaoFaturadoP(float comissaoFaturadoP) {this.comissaoFaturadoP = comissaoFaturadoP;}

    public String getSituacao() {
        return situacao;
    }

    public void setSituacao(String situacao) {this.situacao = situacao;}

    /**
     * Finds the row whose idnumeropedido and sequencia equal the arguments, loads it into this
     * instance and returns this. If no row matches it returns null and leaves every field as it
     * was. For example, getValores(120, 3) fills the object from the row of order 120 with
     * sequence 3. It uses the static handle SEIActivity.bancoDados, which must already be set
     * before this is called.
     */
    public TPedidosItens getValores(int idPedido, int sequencia) {

        // Both ints are turned into quoted text. SQLite compares a text literal with an
        // INTEGER-affinity column by first converting the text to a number, so '120' still matches
        // the stored 120. Selecting every column lets each getColumnIndex call below find its
        // name.
        final Cursor cr = SEIActivity.bancoDados.rawQuery("select * from itensped where idnumeropedido = \'"+ String.valueOf(idPedido)+"\' and sequencia = \'"+ String.valueOf(sequencia) +"\'" , null);
        try {
        // moveToFirst returns false on an empty result, but that result is ignored; the count
        // check that follows decides which path runs.
        cr.moveToFirst();
        if (cr.getCount() > 0) {
            // Argument order must match setValores' parameter order exactly. Most arguments are
            // floats, so swapping two columns still compiles and silently stores values in the
            // wrong fields. getColumnIndex gives -1 for a name absent from the result, and reading
            // index -1 throws instead of returning a default.
            return setValores(
                    cr.getString(cr.getColumnIndex("iditensped")),
                    cr.getInt(cr.getColumnIndex("idnumeropedido")),
                    cr.getInt(cr.getColumnIndex("cditem")),
                    cr.getString(cr.getColumnIndex("dcitem")),
                    cr.getString(cr.getColumnIndex("unitem")),
                    cr.getInt(cr.getColumnIndex("sequencia")),
                    cr.getFloat(cr.getColumnIndex("qtvendida")),
                    cr.getFloat(cr.getColumnIndex("vlunitariovendido")),
                    cr.getFloat(cr.getColumnIndex("descontovendidov")),
                    cr.getFloat(cr.getColumnIndex("acrescimovendidov")),
                    cr.getFloat(cr.getColumnIndex("subtotalvendido")),
                    cr.getFloat(cr.getColumnIndex("custounitariovendidov")),
                    cr.getFloat(cr.getColumnIndex("descontomaximounitariovendidov")),
                    cr.getFloat(cr.getColumnIndex("precotabeladototalvendidov")),
                    cr.getFloat(cr.getColumnIndex("precotabeladounitariovendidov")),
                    cr.getFloat(cr.getColumnIndex("vlipiunitario")),
                    cr.getFloat(cr.getColumnIndex("vlipitotal")),
                    cr.getFloat(cr.getColumnIndex("vlicmsstunitario")),
                    cr.getFloat(cr.getColumnIndex("vlicmssttotal")),
                    cr.getFloat(cr.getColumnIndex("vlfreteunitario")),
                    cr.getFloat(cr.getColumnIndex("vlfretetotal")),
                    cr.getFloat(cr.getColumnIndex("vlsegurounitario")),
                    cr.getFloat(cr.getColumnIndex("vlsegurototal")),
                    cr.getFloat(cr.getColumnIndex("vlodaunitario")),
                    cr.getFloat(cr.getColumnIndex("vlodatotal")),
                    cr.getFloat(cr.getColumnIndex("comissaounitariovendidov")),
                    cr.getFloat(cr.getColumnIndex("comissaototalvendidov")),
                    cr.getFloat(cr.getColumnIndex("comissaovendidop")),
                    cr.getFloat(cr.getColumnIndex("qtfaturada")),
                    cr.getFloat(cr.getColumnIndex("comissaounitariofaturadov")),
                    cr.getFloat(cr.getColumnIndex("comissaototalfaturadov")),
                    cr.getFloat(cr.getColumnIndex("comissaofaturadop")),
                    cr.getFloat(cr.getColumnIndex("saldoFlexUtilizado")),
                    cr.getString(cr.getColumnIndex("situacao")),
                    cr.getFloat(cr.getColumnIndex("valorTabelado"))
            );
        }
        // Reached only when the query returns no rows; the finally block still closes the cursor.
        return null;
        } finally {
            // Runs on every path: either return, or an exception from any getter call. The cursor
            // therefore does not stay open after this method exits.
            cr.close();
        }
    }

    /**
     * Copies all 35 values into this object and returns this, so getValores can hand back the
     * filled instance in a single return expression. There is no validation: null strings and any
     * float, negative or not, are accepted as given.
     */
    public TPedidosItens setValores(
            String id,
            int numeroPedido,
            int codigoItem,
            String nomeItem,
            String unItem,
            int sequencia,
            float quantVendida,
            float valorUnitarioVendido,
            float descontoVendidoV,
            float acrescimoVendidoV,
            float subTotalVendido,
            float custoUnitarioVendidoV,
            float descontoMaximoUnitarioVendidoV,
            float precoTabeladoTotalVendidoV,
            float precoTabeladoUnitarioVendidoV,
            float valorIpiUnitario,
            float valorIpiTotal,
            float valorIcmsSTUnitario,
            float valorIcmsSTTotal,
            float valorFreteUnitario,
            float valorFreteTotal,
            float valorSeguroUnitario,
            float valorSeguroTotal,
            float valorODAUnitario,
            float valorODATotal,
            float comissaoUnitarioVendidoV,
            float comissaoTotalVendidoV,
            float comissaoVendidoP,
            float quantidadeFaturada,
            float comissaoUnitarioFaturadoV,
            float comissaoTotalFaturadoV,
            float comissaoFaturadoP,
            float saldoFlexUtilizado,
            String situacao,
            float valorTabelado
            ) {

        // Each value goes through its setter instead of being assigned straight to the field.
        // Anything a setter does therefore also applies to rows loaded by getValores.
        setId(id);
        setNumeroPedido(numeroPedido);
        setCodigoItem(codigoItem);
        setNomeItem(nomeItem);
        setUnItem(unItem);
        setSequencia(sequencia);
        setQuantVendida(quantVendida);
        setValorUnitarioVendido(valorUnitarioVendido);
        setDescontoVendidoV(descontoVendidoV);
        setAcrescimoVendidoV(acrescimoVendidoV);
        setSubTotalVendido(subTotalVendido);
        setCustoUnitarioVendidoV(custoUnitarioVendidoV);
        setDescontoMaximoUnitarioVendidoV(descontoMaximoUnitarioVendidoV);
        setPrecoTabeladoTotalVendidoV(precoTabeladoTotalVendidoV);
        setPrecoTabeladoUnitarioVendidoV(precoTabeladoUnitarioVendidoV);
        setValorIpiUnitario(valorIpiUnitario);
        setValorIpiTotal(valorIpiTotal);
        setValorIcmsSTUnitario(valorIcmsSTUnitario);
        setValorIcmsSTTotal(valorIcmsSTTotal);
        setValorFreteUnitario(valorFreteUnitario);
        setValorFreteTotal(valorFreteTotal);
        setValorSeguroUnitario(valorSeguroUnitario);
        setValorSeguroTotal(valorSeguroTotal);
        setValorODAUnitario(valorODAUnitario);
        setValorODATotal(valorODATotal);
        setComissaoUnitarioVendidoV(comissaoUnitarioVendidoV);
        setComissaoTotalVendidoV(comissaoTotalVendidoV);
        setComissaoVendidoP(comissaoVendidoP);
        setQuantidadeFaturada(quantidadeFaturada);
        setComissaoUnitarioFaturadoV(comissaoUnitarioFaturadoV);
        setComissaoTotalFaturadoV(comissaoTotalFaturadoV);
        setComissaoFaturadoP(comissaoFaturadoP);
        // These two setters are declared after this method; declaration order inside a class does
        // not affect calls, so they are applied like the others.
        setSaldoFlexUtilizado(saldoFlexUtilizado);
        setSituacao(situacao);
        setValorTabelado(valorTabelado);

        // Returning this and not a new object means any reference already held to this instance
        // sees the loaded values.
        return this;
    }

    /**
     * Filled from the mixed-case column saldoFlexUtilizado. After a load it holds 0 when that
     * column is NULL.
     */
    public float getSaldoFlexUtilizado() {
        return saldoFlexUtilizado;
    }

    public void setSaldoFlexUtilizado(float saldoFlexUtilizado) {
        this.saldoFlexUtilizado = saldoFlexUtilizado;
    }

    /**
     * Filled from the column valorTabelado, the last value setValores assigns. As with the other
     * nullable floats, it reads 0 when the stored value is NULL.
     */
    public float getValorTabelado() {
        return valorTabelado;
    }

    public void setValorTabelado(float valorTabelado) {
        this.valorTabelado = valorTabelado;
    }
}
