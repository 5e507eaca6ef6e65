/*
 * Holds a static list of two server descriptors built on first access. When a server fails it is
 * moved to the end of the list, so a caller that always tries the first entry moves on to the next
 * server.
 */
package swl.singleton;

import java.util.ArrayList;

import swl.dto.DTOServidorSWL;

public class SingletonProxySWL 
{
	private static ArrayList<DTOServidorSWL> listaServidores;
	
	public static ArrayList<DTOServidorSWL> getListaServidores()
	{
		// Builds the list only once; later calls return the same list, including any reordering
		// done by SinalizarFalhaNoServidor.
		if (SingletonProxySWL.listaServidores == null)
		{
			SingletonProxySWL.listaServidores = new ArrayList<DTOServidorSWL>();
			DTOServidorSWL servidor1 = new DTOServidorSWL();
			servidor1.setUrlServidor("http://srv1.servidor.example:60004");
			servidor1.setNomeServidor("SERVIDORSWL");
			servidor1.setNomeBancoDados("SGCSWL");
			SingletonProxySWL.listaServidores.add(servidor1);
			DTOServidorSWL servidor2 = new DTOServidorSWL();
			servidor2.setUrlServidor("https://srv3.servidor.example:443");
			servidor2.setNomeServidor("WIN-SERVIDOR02");
			servidor2.setNomeBancoDados("SGCSWL");
			SingletonProxySWL.listaServidores.add(servidor2);
		}
			
		return SingletonProxySWL.listaServidores;
	}
	
	/**
	 * Rotates the server at indice to the end: with [A, B], signalling 0 gives [B, A]. The list
	 * must already be built by getListaServidores.
	 */
	public static void SinalizarFalhaNoServidor(int indice)
	{
		DTOServidorSWL servidor = SingletonProxySWL.listaServidores.get(indice);
		SingletonProxySWL.listaServidores.remove(indice);
		SingletonProxySWL.listaServidores.add(servidor);
	}
}
