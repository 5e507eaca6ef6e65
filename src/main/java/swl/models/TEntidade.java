/*
 * Empty base class extended by TCRChequesFuturos and TClienteFormaPagamentoIndisponivel.
 */
package swl.models;

public class TEntidade {}
