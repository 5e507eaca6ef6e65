/*
 * Callers compare these strings with the situation column and store them there, so each value's
 * spelling, case and inner spaces must match the stored text exactly.
 */
package swl.costants;

/**
 * Order states, as stored in cabped.situacao.
 */
public class ConstantsPedido {

    public static final String STATUS_PEDIDO_PENDENTE = "PENDENTE";
    public static final String STATUS_PEDIDO_FATURADO = "FATURADO";
    public static final String STATUS_PEDIDO_TRANSMITIDO = "TRANSMITIDO";
    public static final String STATUS_NFPENDENTE = "NF PENDENTE";
    public static final String STATUS_NFGERADA = "NF GERADA";
    public static final String STATUS_NFTRANSMITIDA = "NF TRANSMITIDA";
    public static final String STATUS_NFAUTORIZADA = "NF AUTORIZADA";
}
