/*
 * Row holder for the CLIENTEFORMAPAGAMENTOINDISPONIVEL table: a text primary key plus two integer
 * columns, IDFORMAPAGAMENTO and IDCLIENTE, each with a getter and setter; it extends TEntidade.
 */
package swl.models;

import swl.customannotations.AnnotationColuna;
import swl.customannotations.AnnotationTabela;

@AnnotationTabela(nome = "CLIENTEFORMAPAGAMENTOINDISPONIVEL")
public class TClienteFormaPagamentoIndisponivel extends TEntidade {

    /**
     * The key is text of up to 32 characters rather than an integer, so callers must supply it;
     * nothing in this class generates it.
     */
    @AnnotationColuna(isChavePrimaria = true, tipoDoCampo = "VARCHAR(32)", isNulo = false,nomeDoCampo = "IDCLIENTEFORMAPAGAMENTOINDISPONIVEL", tamanhoDoCampo = 32)
    private String IDCLIENTEFORMAPAGAMENTOINDISPONIVEL;

    @AnnotationColuna(isChavePrimaria = false, tipoDoCampo = "INTEGER", isNulo = false,nomeDoCampo = "IDFORMAPAGAMENTO", tamanhoDoCampo = 0)
    private int IDFORMAPAGAMENTO;

    /**
     * IDCLIENTE is public while the other two fields are private, so it can also be set directly.
     */
    @AnnotationColuna(isChavePrimaria = false, tipoDoCampo = "INTEGER", isNulo = false,nomeDoCampo = "IDCLIENTE", tamanhoDoCampo = 0)
    public int IDCLIENTE;

    public String getIDCLIENTEFORMAPAGAMENTOINDISPONIVEL() {
        return IDCLIENTEFORMAPAGAMENTOINDISPONIVEL;
    }

    public void setIDCLIENTEFORMAPAGAMENTOINDISPONIVEL(String IDCLIENTEFORMAPAGAMENTOINDISPONIVEL) {
        this.IDCLIENTEFORMAPAGAMENTOINDISPONIVEL = IDCLIENTEFORMAPAGAMENTOINDISPONIVEL;
    }

    public int getIDCLIENTE() {
        return IDCLIENTE;
    }

    public void setIDCLIENTE(int IDCLIENTE) {
        this.IDCLIENTE = IDCLIENTE;
    }

    public int getIDFORMAPAGAMENTO() {
        return IDFORMAPAGAMENTO;
    }

    public void setIDFORMAPAGAMENTO(int IDFORMAPAGAMENTO) {
        this.IDFORMAPAGAMENTO = IDFORMAPAGAMENTO;
    }
}
