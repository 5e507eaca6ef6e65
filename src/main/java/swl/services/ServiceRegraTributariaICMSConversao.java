/*
 * Finds the conversion for a tax rule and ICMS group through the DAO; on failure it prints the
 * stack trace and rethrows with the method name prefixed to the message.
 */
package swl.services;

import swl.dao.DAORegraTributariaICMSConversao;
import swl.models.TRegraTributariaICMSConversao;

public class ServiceRegraTributariaICMSConversao extends ServiceGenericoApp<TRegraTributariaICMSConversao>{
	
	public TRegraTributariaICMSConversao FindByIDRegraTributariaAndIDGrupoICMS(int idRegraTributaria,int idGrupoICMS) throws Exception{
		
		try{
			
			return new DAORegraTributariaICMSConversao().FindByIDRegraTributariaAndIDGrupoICMS(idRegraTributaria,idGrupoICMS);
		}
		catch(Exception e){
			
			e.printStackTrace();
			
			throw new Exception("[ServiceRegraTributariaICMSConversao.FindByIDRegraTributariaAndIDGrupoICMS Error] " + e.getMessage());
		}
	}
}
