/*
 * Looks up an ICMS rule by id, product and state through the DAO; on failure it prints a stack
 * trace and rethrows a plain Exception carrying only the message.
 */
package swl.services;

import swl.dao.DAORegraTributariaICMS;
import swl.models.TRegraTributariaICMS;

public class ServiceRegraTributariaICMS extends ServiceGenericoApp<TRegraTributariaICMS>{
	
	public TRegraTributariaICMS FindRegra(int idRegra, int codigoProduto, String estado) throws Exception{
		
		try{
			
			return new DAORegraTributariaICMS().FindRegra(idRegra, codigoProduto, estado);
		}
		catch(Exception e){
			
			e.printStackTrace();
			
			throw new Exception(e.getMessage());
		}
	}
}
