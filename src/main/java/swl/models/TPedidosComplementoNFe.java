/*
 * Maps a PEDIDOSCOMPLEMENTONFE row that pairs a remessa access key with an order number. The class
 * extends TEntidade and exposes its three annotated fields through plain getters and setters.
 */
package swl.models;

import swl.customannotations.AnnotationColuna;
import swl.customannotations.AnnotationTabela;

@AnnotationTabela(nome = "PEDIDOSCOMPLEMENTONFE")
public class TPedidosComplementoNFe extends TEntidade {

	/**
	 * This primary key is limited to 32 characters, fewer than the 50 used for the access-key
	 * column below.
	 */
	@AnnotationColuna(isChavePrimaria = true, isNulo = false, nomeDoCampo = "IDPEDIDOSCOMPLEMENTONFE", tamanhoDoCampo = 32, tipoDoCampo = "VARCHAR(32)")
    private String id;
	@AnnotationColuna(isChavePrimaria = false, isNulo = false, nomeDoCampo = "CHAVEACESSONFEREMESSA", tamanhoDoCampo = 50, tipoDoCampo = "VARCHAR(50)")
	private String chaveAcessoNFRemessa;
	/**
	 * numeroPedido is a primitive int, so it reads as 0 until setNumeroPedido is called.
	 */
	@AnnotationColuna(isChavePrimaria = false, isNulo = false, nomeDoCampo = "NUMEROPEDIDO", tamanhoDoCampo = 0, tipoDoCampo = "INTEGER")
	private int numeroPedido;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

	public String getChaveAcessoNFRemessa() {
		return chaveAcessoNFRemessa;
	}

	public void setChaveAcessoNFRemessa(String chaveAcessoNFRemessa) {
		this.chaveAcessoNFRemessa = chaveAcessoNFRemessa;
	}

	public int getNumeroPedido() {
		return numeroPedido;
	}

	public void setNumeroPedido(int numeroPedido) {
		this.numeroPedido = numeroPedido;
	}
}
