/*
 * Plain holder, filled through its setters. Adapter_PedidoOnlineResumidoItem reads sequencia and
 * codigo as integers, the four texts as they are, and quantidade, valorUnitarioFinal,
 * valorTotalFinal and valorTotalFlex with two decimals; valorTotalCusto, numeroTabelaCliente and
 * percentualComissaoItem are not read there. Nothing here checks that a total equals the quantity
 * times the unit value.
 */
package swl.dto;

/**
 * One item of an order summary read from the server. Values are kept as received.
 */
public class DTOPedidoResumidoItem {

    /**
     * Printed as a plain integer; it is 0 until set.
     */
    private int sequencia;
    private int codigo;
    private String descricao;
    private String un;
    private String marca;
    private String referencia;
    /**
     * A double, so fractional quantities are kept; on screen 2.5 reads 2.50 and 0.333 reads 0.33.
     */
    private double quantidade;
    private double valorUnitarioFinal;
    private double valorTotalFinal;
    /**
     * Kept beside valorTotalFinal; no getter here derives either from the other.
     */
    private double valorTotalCusto;
    /**
     * Shown with two decimals; a negative value prints with a leading minus, as -12.50.
     */
    private double valorTotalFlex;
    /**
     * Primitive int, so it is 0 until set.
     */
    private int numeroTabelaCliente;
    private double percentualComissaoItem;

    public int getSequencia() {
        return sequencia;
    }

    public void setSequencia(int sequencia) {
        this.sequencia = sequencia;
    }

    public int getCodigo() {
        return codigo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getUn() {
        return un;
    }

    public void setUn(String un) {
        this.un = un;
    }

    public String getMarca() {
        return marca;
    }

    public void setMarca(String marca) {
        this.marca = marca;
    }

    public String getReferencia() {
        return referencia;
    }

    public void setReferencia(String referencia) {
        this.referencia = referencia;
    }

    public double getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(double quantidade) {
        this.quantidade = quantidade;
    }

    public double getValorUnitarioFinal() {
        return valorUnitarioFinal;
    }

    public void setValorUnitarioFinal(double valorUnitarioFinal) {
        this.valorUnitarioFinal = valorUnitarioFinal;
    }

    public double getValorTotalFinal() {
        return valorTotalFinal;
    }

    public void setValorTotalFinal(double valorTotalFinal) {
        this.valorTotalFinal = valorTotalFinal;
    }

    public double getValorTotalCusto() {
        return valorTotalCusto;
    }

    public void setValorTotalCusto(double valorTotalCusto) {
        this.valorTotalCusto = valorTotalCusto;
    }

    public double getValorTotalFlex() {
        return valorTotalFlex;
    }

    public void setValorTotalFlex(double valorTotalFlex) {
        this.valorTotalFlex = valorTotalFlex;
    }

    public int getNumeroTabelaCliente() {
        return numeroTabelaCliente;
    }

    public void setNumeroTabelaCliente(int numeroTabelaCliente) {
        this.numeroTabelaCliente = numeroTabelaCliente;
    }

    public double getPercentualComissaoItem() {
        return percentualComissaoItem;
    }

    public void setPercentualComissaoItem(double percentualComissaoItem) {
        this.percentualComissaoItem = percentualComissaoItem;
    }
}
