package swl.services;

import swl.models.TGrupoICMS;

public class ServiceGrupoICMS extends ServiceGenericoApp<TGrupoICMS>{

}
