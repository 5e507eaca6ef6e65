/*
 * Holds the logged-in company, as a "code - description" string, and a request token in static
 * fields shared by the whole app.
 */
package swl.singleton;

public class SingletonOnLogin 
{
	private static String empresaAtiva;
	private static String tokenRequisicao = "";
	
	public static String getCodigoAndDescricaoEmpresaAtiva() {
		return empresaAtiva;
	}

	public static void setCodigoAndDescricaoEmpresaAtiva(String empresaAtiva) {
		SingletonOnLogin.empresaAtiva = empresaAtiva;
	}	
	
	public static int getCodigoEmpresaAtiva()
	{
		//Necessário para separar o código e descrição
		String valor = SingletonOnLogin.getCodigoAndDescricaoEmpresaAtiva();
		// For "3 - FILIAL" the first space is at index 1, so the substring is "3" and the result
		// is 3. A null value, or one with no space, throws.
		int indice = valor.indexOf(" ");
		valor = valor.substring(0, indice);
		return Integer.valueOf(valor);
	}

	public static void setTokenRequisicao(String tokenRequisicaoParm) {
		tokenRequisicao = tokenRequisicaoParm;
	}
	
	public static String getTokenRequisicao()
	{
		return tokenRequisicao;
	}
}
