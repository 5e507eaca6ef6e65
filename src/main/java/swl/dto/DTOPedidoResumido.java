/*
 * Holds a summarized order: its number, timestamp, seller and customer identification, item and
 * installment counts, flex balance, total and item list. It has only getter and setter pairs, with
 * no validation and no derived values. quantidadeItens is stored on its own and is not computed
 * from itens, so the two stay consistent only if the code filling the object keeps them aligned.
 * Numeric fields start at 0 and object fields start at null.
 */
package swl.dto;

import java.util.ArrayList;
import java.util.Date;

public class DTOPedidoResumido {

    private int numeroDavPedido;
    /**
     * The Date reference is stored and returned as given. A caller that changes the returned Date
     * also changes this object's value.
     */
    private Date dataHora;
    private int vendedorCodigo;
    private String vendedorNome;
    private int clienteCodigo;
    private String clienteNome;
    /**
     * The trade name is kept separately from clienteNome; its accessors sit at the end of the
     * class.
     */
    private String clienteFantasia;
    private int quantidadeItens;
    private int quantidadeParcelas;
    private double saldoFlex;
    private double totalPedido;
    /**
     * This list is not initialized, so getItens returns null until setItens is called. setItens
     * stores the list reference it receives.
     */
    private ArrayList<DTOPedidoResumidoItem> itens;

    public int getNumeroDavPedido() {
        return numeroDavPedido;
    }

    public void setNumeroDavPedido(int numeroDavPedido) {
        this.numeroDavPedido = numeroDavPedido;
    }

    public Date getDataHora() {
        return dataHora;
    }

    public void setDataHora(Date dataHora) {
        this.dataHora = dataHora;
    }

    public int getVendedorCodigo() {
        return vendedorCodigo;
    }

    public void setVendedorCodigo(int vendedorCodigo) {
        this.vendedorCodigo = vendedorCodigo;
    }

    public String getVendedorNome() {
        return vendedorNome;
    }

    public void setVendedorNome(String vendedorNome) {
        this.vendedorNome = vendedorNome;
    }

    public int getClienteCodigo() {
        return clienteCodigo;
    }

    public void setClienteCodigo(int clienteCodigo) {
        this.clienteCodigo = clienteCodigo;
    }

    public String getClienteNome() {
        return clienteNome;
    }

    public void setClienteNome(String clienteNome) {
        this.clienteNome = clienteNome;
    }

    public int getQuantidadeItens() {
        return quantidadeItens;
    }

    public void setQuantidadeItens(int quantidadeItens) {
        this.quantidadeItens = quantidadeItens;
    }

    public int getQuantidadeParcelas() {
        return quantidadeParcelas;
    }

    public void setQuantidadeParcelas(int quantidadeParcelas) {
        this.quantidadeParcelas = quantidadeParcelas;
    }

    public double getSaldoFlex() {
        return saldoFlex;
    }

    public void setSaldoFlex(double saldoFlex) {
        this.saldoFlex = saldoFlex;
    }

    public double getTotalPedido() {
        return totalPedido;
    }

    public void setTotalPedido(double totalPedido) {
        this.totalPedido = totalPedido;
    }

    public ArrayList<DTOPedidoResumidoItem> getItens() {
        return itens;
    }

    public void setItens(ArrayList<DTOPedidoResumidoItem> itens) {
        this.itens = itens;
    }

    public String getClienteFantasia() {
        return clienteFantasia;
    }

    public void setClienteFantasia(String clienteFantasia) {
        this.clienteFantasia = clienteFantasia;
    }
}
