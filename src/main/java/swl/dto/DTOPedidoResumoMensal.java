/*
 * Pairs a month-year label, held as a string, with the amount sold in that period. Both fields
 * have plain accessors and start as null and 0.
 */
package swl.dto;

public class DTOPedidoResumoMensal {
    private double valorVendido;

    public String getMesAno() {
        return mesAno;
    }

    public void setMesAno(String mesAno) {
        this.mesAno = mesAno;
    }

    private String mesAno;

    public double getValorVendido() {
        return valorVendido;
    }

    public void setValorVendido(double valorVendido) {
        this.valorVendido = valorVendido;
    }
}
